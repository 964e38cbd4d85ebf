/*
 * Connects FeelBackActivity to its layout. bind fills the title and the three input fields from
 * source and attaches click listeners to the back and commit buttons, which have no fields of
 * their own. Both listeners call the same onViewClicked(View) with the clicked view, so the
 * activity can switch on its id.
 */
package com.norralio.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norralio.wisemansociety.R;

public class FeelBackActivity$$ViewBinder<T extends FeelBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.titleText = finder.castView(finder.findRequiredView(source, R.id.title_text, "field 'titleText'"), R.id.title_text, "field 'titleText'");
    target.phoneState = finder.castView(finder.findRequiredView(source, R.id.phone_state, "field 'phoneState'"), R.id.phone_state, "field 'phoneState'");
    target.phoneNumber = finder.castView(finder.findRequiredView(source, R.id.phone_number, "field 'phoneNumber'"), R.id.phone_number, "field 'phoneNumber'");
    target.question = finder.castView(finder.findRequiredView(source, R.id.question, "field 'question'"), R.id.question, "field 'question'");
    // The local view is reused: here it holds the back button, and below it holds the commit
    // button.
    view = finder.findRequiredView(source, R.id.image_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.commit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the four fields only; the listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.titleText = null;
    target.phoneState = null;
    target.phoneNumber = null;
    target.question = null;
  }
}
