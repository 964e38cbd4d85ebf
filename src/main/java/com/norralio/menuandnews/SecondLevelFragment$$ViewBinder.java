/*
 * Binds the tablayout and viewPager fields of a SecondLevelFragment to the views with those ids,
 * failing if either is missing. unbind nulls both when the fragment's view is destroyed.
 */
package com.norralio.menuandnews;

import android.view.View;

import butterknife.ButterKnife;

import com.norralio.wisemansociety.R;

public class SecondLevelFragment$$ViewBinder<T extends SecondLevelFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tablayout, "field 'tablayout'");
    target.tablayout = finder.castView(view, R.id.tablayout, "field 'tablayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    target.tablayout = null;
    target.viewPager = null;
  }
}
