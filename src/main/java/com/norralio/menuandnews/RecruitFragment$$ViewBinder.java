/*
 * Binds the recruitList field of a RecruitFragment to the pull-to-refresh list in the fragment's
 * view, and nulls it in unbind, which lets the fragment's network callbacks detect a destroyed
 * view.
 */
package com.norralio.menuandnews;

import android.view.View;

import butterknife.ButterKnife;

import com.norralio.wisemansociety.R;

public class RecruitFragment$$ViewBinder<T extends RecruitFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recruit_list, "field 'recruitList'");
    target.recruitList = finder.castView(view, R.id.recruit_list, "field 'recruitList'");
  }

  @Override
  public void unbind(T target) {
    target.recruitList = null;
  }
}
