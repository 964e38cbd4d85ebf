/*
 * Connects ForgetPwdActivity to its layout. bind finds the back button, title, phone field, both
 * password fields, code field and the send-code and confirm buttons in source, and stores them in
 * the target. The back, send-code and confirm buttons also get click listeners that all call
 * onViewClicked(View), which switches on the view id. unbind clears the eight fields.
 */
package com.norralio.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norralio.wisemansociety.R;

public class ForgetPwdActivity$$ViewBinder<T extends ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // For buttons that are both a field and a click target, the found view is kept in view so the
    // same instance is cast into the field and given the listener.
    view = finder.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = finder.castView(view, R.id.image_back, "field 'imageBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    target.titleText = finder.castView(finder.findRequiredView(source, R.id.title_text, "field 'titleText'"), R.id.title_text, "field 'titleText'");
    target.phoneNumber = finder.castView(finder.findRequiredView(source, R.id.phone_number, "field 'phoneNumber'"), R.id.phone_number, "field 'phoneNumber'");
    target.loginPwd = finder.castView(finder.findRequiredView(source, R.id.login_pwd, "field 'loginPwd'"), R.id.login_pwd, "field 'loginPwd'");
    target.loginPwdAgin = finder.castView(finder.findRequiredView(source, R.id.login_pwd_agin, "field 'loginPwdAgin'"), R.id.login_pwd_agin, "field 'loginPwdAgin'");
    target.code = finder.castView(finder.findRequiredView(source, R.id.code, "field 'code'"), R.id.code, "field 'code'");
    // The debouncing listener ignores repeat clicks until it re-enables itself, which keeps a
    // quick double tap from sending two code requests.
    view = finder.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'onViewClicked'");
    target.sendCode = finder.castView(view, R.id.send_code, "field 'sendCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sure, "field 'sure' and method 'onViewClicked'");
    target.sure = finder.castView(view, R.id.sure, "field 'sure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Listeners set in bind remain on the views after the fields are nulled.
   */
  @Override public void unbind(T target) {
    target.imageBack = null;
    target.titleText = null;
    target.phoneNumber = null;
    target.loginPwd = null;
    target.loginPwdAgin = null;
    target.code = null;
    target.sendCode = null;
    target.sure = null;
  }
}
