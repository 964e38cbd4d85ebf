/*
 * Wires FlashActivity's picture and skip views, failing if either ID is missing. Clicks on the
 * skip view go to the no-argument onViewClicked, and unbind nulls both fields.
 */
package com.norralio.wisemansociety;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FlashActivity$$ViewBinder<T extends com.norralio.wisemansociety.FlashActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = finder.castView(view, R.id.pic, "field 'pic'");
    view = finder.findRequiredView(source, R.id.jump, "field 'jump' and method 'onViewClicked'");
    target.jump = finder.castView(view, R.id.jump, "field 'jump'");
    // The skip view is both a field and a click target, so the listener goes on the view just
    // cast.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.pic = null;
    target.jump = null;
  }
}
