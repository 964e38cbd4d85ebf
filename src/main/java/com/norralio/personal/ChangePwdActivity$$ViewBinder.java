/*
 * Connects ChangePwdActivity's six view fields to the layout. Clicks on the back and confirm
 * buttons go to onViewClicked(View), which tells them apart by id. unbind sets the fields back to
 * null.
 */
package com.norralio.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norralio.wisemansociety.R;

public class ChangePwdActivity$$ViewBinder<T extends ChangePwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup fills imageBack and carries the listener. If the layout lacks this id,
    // findRequiredView throws with the quoted description.
    view = finder.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = finder.castView(view, R.id.image_back, "field 'imageBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleText = finder.castView(finder.findRequiredView(source, R.id.title_text, "field 'titleText'"), R.id.title_text, "field 'titleText'");
    target.oldPwd = finder.castView(finder.findRequiredView(source, R.id.old_pwd, "field 'oldPwd'"), R.id.old_pwd, "field 'oldPwd'");
    target.newPwd = finder.castView(finder.findRequiredView(source, R.id.new_pwd, "field 'newPwd'"), R.id.new_pwd, "field 'newPwd'");
    target.newPwdAgin = finder.castView(finder.findRequiredView(source, R.id.new_pwd_agin, "field 'newPwdAgin'"), R.id.new_pwd_agin, "field 'newPwdAgin'");
    view = finder.findRequiredView(source, R.id.sure, "field 'sure' and method 'onViewClicked'");
    target.sure = finder.castView(view, R.id.sure, "field 'sure'");
    // Both listeners pass the clicked view to the same method, so the id switch in onViewClicked
    // must cover every id bound here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears only the fields. The click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.imageBack = null;
    target.titleText = null;
    target.oldPwd = null;
    target.newPwd = null;
    target.newPwdAgin = null;
    target.sure = null;
  }
}
