/*
 * Connects RegisterActivity's layout views to its fields and later clears them. bind looks up each
 * id in source through the finder, casts the view to the field's type and stores it on target. For
 * the five ids whose description names onViewClicked, it also attaches a click listener that
 * forwards to that single method, so the activity's switch handles every click. bind must run
 * before any bound field is read, and after unbind every field is null again.
 */
package com.norralio.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norralio.view.RoundImageView;
import com.norralio.wisemansociety.R;

/**
 * T is bounded by RegisterActivity so the fields can be assigned directly; this only compiles
 * while those fields stay non-private and the class stays in the same package.
 */
public class RegisterActivity$$ViewBinder<T extends com.norralio.personal.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is only used to word the error raised when the id is missing from the
    // layout or the view has the wrong type; a required lookup fails instead of leaving the field
    // null.
    view = finder.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = (ImageView) finder.castView(view, R.id.image_back, "field 'imageBack'");
    // The debouncing listener drops a second click that arrives right after the first, so a quick
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The same view variable is reused for every id, so a listener must be attached before the
    // next lookup replaces it; ids without a method in their description get no listener.
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = (TextView) finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.phone_number, "field 'phoneNumber'");
    target.phoneNumber = (EditText) finder.castView(view, R.id.phone_number, "field 'phoneNumber'");
    view = finder.findRequiredView(source, R.id.login_pwd, "field 'loginPwd'");
    target.loginPwd = (EditText) finder.castView(view, R.id.login_pwd, "field 'loginPwd'");
    view = finder.findRequiredView(source, R.id.login_pwd_agin, "field 'loginPwdAgin'");
    target.loginPwdAgin = (EditText) finder.castView(view, R.id.login_pwd_agin, "field 'loginPwdAgin'");
    view = finder.findRequiredView(source, R.id.code, "field 'code'");
    target.code = (EditText) finder.castView(view, R.id.code, "field 'code'");
    view = finder.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'onViewClicked'");
    target.sendCode = (TextView) finder.castView(view, R.id.send_code, "field 'sendCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.head_image, "field 'headImage'");
    target.headImage = (RoundImageView) finder.castView(view, R.id.head_image, "field 'headImage'");
    view = finder.findRequiredView(source, R.id.head_portrait, "field 'headPortrait' and method 'onViewClicked'");
    target.headPortrait = (RelativeLayout) finder.castView(view, R.id.head_portrait, "field 'headPortrait'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.real_name, "field 'realName'");
    target.realName = (EditText) finder.castView(view, R.id.real_name, "field 'realName'");
    view = finder.findRequiredView(source, R.id.birthday, "field 'birthday' and method 'onViewClicked'");
    target.birthday = (TextView) finder.castView(view, R.id.birthday, "field 'birthday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.register, "field 'register' and method 'onViewClicked'");
    target.register = (TextView) finder.castView(view, R.id.register, "field 'register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // main and yanglao are bound for access only and receive no click listener.
    view = finder.findRequiredView(source, R.id.main, "field 'main'");
    target.main = (LinearLayout) finder.castView(view, R.id.main, "field 'main'");
    view = finder.findRequiredView(source, R.id.yanglao, "field 'yanglao'");
    target.yanglao = (EditText) finder.castView(view, R.id.yanglao, "field 'yanglao'");
  }

  /**
   * Nulls exactly the fields bound above so the activity stops holding its views; a field added to
   * bind must also be cleared here. Listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.imageBack = null;
    target.titleText = null;
    target.phoneNumber = null;
    target.loginPwd = null;
    target.loginPwdAgin = null;
    target.code = null;
    target.sendCode = null;
    target.headImage = null;
    target.headPortrait = null;
    target.realName = null;
    target.birthday = null;
    target.register = null;
    target.main = null;
    target.yanglao = null;
  }
}
