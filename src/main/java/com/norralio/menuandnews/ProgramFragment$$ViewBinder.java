/*
 * Assigns the pull-to-refresh list in ProgramFragment's inflated view to programList on bind and
 * clears it on unbind; the fragment's HTTP callbacks test that null.
 */
package com.norralio.menuandnews;

import butterknife.ButterKnife;

import com.norralio.wisemansociety.R;

public class ProgramFragment$$ViewBinder<T extends ProgramFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.programList = finder.castView(finder.findRequiredView(source, R.id.program_list, "field 'programList'"), R.id.program_list, "field 'programList'");
  }

  @Override public void unbind(T target) {
    target.programList = null;
  }
}
