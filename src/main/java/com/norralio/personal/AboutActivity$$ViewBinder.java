/*
 * Connects AboutActivity's back button and two text fields to their views in the layout when bind
 * runs, and clears those fields again in unbind. Clicks on the back button go to onViewClicked,
 * which closes the screen.
 */
package com.norralio.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norralio.wisemansociety.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This one lookup fills the field and also gets the click listener, so the description names
    // both. If the layout has no view with this id, findRequiredView throws with the quoted text.
    view = finder.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = finder.castView(view, R.id.image_back, "field 'imageBack'");
    // The debouncing listener ignores a second tap that arrives before it turns itself back on, so
    // a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.titleText = finder.castView(finder.findRequiredView(source, R.id.title_text, "field 'titleText'"), R.id.title_text, "field 'titleText'");
    target.version = finder.castView(finder.findRequiredView(source, R.id.version, "field 'version'"), R.id.version, "field 'version'");
  }

  @Override public void unbind(T target) {
    target.imageBack = null;
    target.titleText = null;
    target.version = null;
  }
}
