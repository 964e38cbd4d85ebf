/*
 * Wires the views of ResultActivity's layout into its fields and sends their clicks to the
 * activity's handler. bind looks up each id with findRequiredView, which fails when the view is
 * missing, and then casts it to the field's type. unbind clears the same fields so the activity no
 * longer holds the views. Both click targets share onViewClicked, which tells them apart by view
 * id.
 */
package com.norralio.wisemansociety;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ResultActivity$$ViewBinder<T extends ResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only names the field in the error raised when this id is absent from
    // the layout.
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.imgRecog, "field 'imgRecog'");
    target.imgRecog = finder.castView(view, R.id.imgRecog, "field 'imgRecog'");
    view = finder.findRequiredView(source, R.id.imgModel, "field 'imgModel'");
    target.imgModel = finder.castView(view, R.id.imgModel, "field 'imgModel'");
    view = finder.findRequiredView(source, R.id.msgRecog, "field 'msgRecog'");
    target.msgRecog = finder.castView(view, R.id.msgRecog, "field 'msgRecog'");
    view = finder.findRequiredView(source, R.id.msgAlive, "field 'msgAlive'");
    target.msgAlive = finder.castView(view, R.id.msgAlive, "field 'msgAlive'");
    view = finder.findRequiredView(source, R.id.msgMax, "field 'msgMax'");
    target.msgMax = finder.castView(view, R.id.msgMax, "field 'msgMax'");
    view = finder.findRequiredView(source, R.id.msgMin, "field 'msgMin'");
    target.msgMin = finder.castView(view, R.id.msgMin, "field 'msgMin'");
    view = finder.findRequiredView(source, R.id.msgAvg, "field 'msgAvg'");
    target.msgAvg = finder.castView(view, R.id.msgAvg, "field 'msgAvg'");
    // btRephoto is both stored in a field and given a listener, so its lookup message names the
    // field and the method.
    view = finder.findRequiredView(source, R.id.btRephoto, "field 'btRephoto' and method 'onViewClicked'");
    target.btRephoto = finder.castView(view, R.id.btRephoto, "field 'btRephoto'");
    // DebouncingOnClickListener drops a click that arrives right after another one, so a double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.msgThreshold, "field 'msgThreshold'");
    target.msgThreshold = finder.castView(view, R.id.msgThreshold, "field 'msgThreshold'");
    // image_back gets a listener but no field, which is why unbind below does not touch it.
    view = finder.findRequiredView(source, R.id.image_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are nulled here; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.titleText = null;
    target.imgRecog = null;
    target.imgModel = null;
    target.msgRecog = null;
    target.msgAlive = null;
    target.msgMax = null;
    target.msgMin = null;
    target.msgAvg = null;
    target.btRephoto = null;
    target.msgThreshold = null;
  }
}
