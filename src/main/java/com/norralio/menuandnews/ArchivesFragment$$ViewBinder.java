/*
 * Connects ArchivesFragment's annotated fields to views: bind looks each one up by id in source,
 * casts it to the field's type and stores it, and attaches a click handler to check. unbind sets
 * the four fields back to null.
 */
package com.norralio.menuandnews;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norralio.wisemansociety.R;

public class ArchivesFragment$$ViewBinder<T extends ArchivesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.check, "field 'check' and method 'onViewClicked'");
    target.check = finder.castView(view, R.id.check, "field 'check'");
    // DebouncingOnClickListener filters out repeat taps that arrive in quick succession, so a fast
    // double tap does not start two searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.archives_list, "field 'archivesList'");
    target.archivesList = finder.castView(view, R.id.archives_list, "field 'archivesList'");
    view = finder.findRequiredView(source, R.id.edit_name, "field 'editName'");
    target.editName = finder.castView(view, R.id.edit_name, "field 'editName'");
  }

  /**
   * Once this runs, the fragment's view fields are null, so code running later must not touch
   * them.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.check = null;
    target.archivesList = null;
    target.editName = null;
  }
}
