/*
 * Wires the twelve view fields of a RecruitDetailsActivity to the views in its layout and clears
 * them again. bind looks up each view by resource id through the finder, casts it into the
 * matching field, and attaches a debounced click listener to the back image that calls
 * onViewClicked. unbind nulls the same fields. bind has to run after the layout is set, because
 * every lookup is required.
 */
package com.norralio.menuandnews;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norralio.wisemansociety.R;

public class RecruitDetailsActivity$$ViewBinder<T extends RecruitDetailsActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each pair of lines uses the same id twice. findRequiredView fails with the quoted
    // description if the view is absent, and castView converts the view to the field's declared
    // type, so a layout missing any of these ids stops binding at that point.
    View view;
    view = finder.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = finder.castView(view, R.id.image_back, "field 'imageBack'");
    // ButterKnife's DebouncingOnClickListener suppresses repeat clicks that arrive in quick
    // succession, so a double tap on the back image calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Each of the remaining views is bound as a field only, with no listener attached.
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.gangwei, "field 'gangwei'");
    target.gangwei = finder.castView(view, R.id.gangwei, "field 'gangwei'");
    view = finder.findRequiredView(source, R.id.xinzi, "field 'xinzi'");
    target.xinzi = finder.castView(view, R.id.xinzi, "field 'xinzi'");
    view = finder.findRequiredView(source, R.id.daiyu, "field 'daiyu'");
    target.daiyu = finder.castView(view, R.id.daiyu, "field 'daiyu'");
    view = finder.findRequiredView(source, R.id.number, "field 'number'");
    target.number = finder.castView(view, R.id.number, "field 'number'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.com_name, "field 'comName'");
    target.comName = finder.castView(view, R.id.com_name, "field 'comName'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.gangweiyaoqiu, "field 'gangweiyaoqiu'");
    target.gangweiyaoqiu = finder.castView(view, R.id.gangweiyaoqiu, "field 'gangweiyaoqiu'");
    view = finder.findRequiredView(source, R.id.gangweizhize, "field 'gangweizhize'");
    target.gangweizhize = finder.castView(view, R.id.gangweizhize, "field 'gangweizhize'");
  }

  @Override
  public void unbind(T target) {
    target.imageBack = null;
    target.titleText = null;
    target.gangwei = null;
    target.xinzi = null;
    target.daiyu = null;
    target.number = null;
    target.phone = null;
    target.comName = null;
    target.image = null;
    target.address = null;
    target.gangweiyaoqiu = null;
    target.gangweizhize = null;
  }
}
