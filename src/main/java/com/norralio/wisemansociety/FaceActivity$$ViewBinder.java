/*
 * Wires FaceActivity's views by ID. findRequiredView fails when the layout lacks an ID, and
 * castView assigns the view to its field. The back and submit buttons both call the same
 * onViewClicked, which tells them apart by view ID. unbind nulls the three fields but leaves the
 * click listeners on the buttons.
 */
package com.norralio.wisemansociety;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FaceActivity$$ViewBinder<T extends com.norralio.wisemansociety.FaceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.real_name, "field 'realName'");
    target.realName = finder.castView(view, R.id.real_name, "field 'realName'");
    view = finder.findRequiredView(source, R.id.id_card, "field 'idCard'");
    target.idCard = finder.castView(view, R.id.id_card, "field 'idCard'");
    view = finder.findRequiredView(source, R.id.image_back, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled,
    // which damps rapid double taps on either button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.commot, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.titleText = null;
    target.realName = null;
    target.idCard = null;
  }
}
