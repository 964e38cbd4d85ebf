/*
 * Finds the enclosure layout and the file_list pull-to-refresh scroll view in a DownFragment's
 * layout, casts them and stores them in their fields. Binding fails if either id is missing.
 * unbind sets both to null.
 */
package com.norralio.menuandnews;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.norralio.wisemansociety.R;

public class DownFragment$$ViewBinder<T extends DownFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.enclosure, "field 'enclosure'");
    target.enclosure = finder.castView(view, R.id.enclosure, "field 'enclosure'");
    view = finder.findRequiredView(source, R.id.file_list, "field 'fileList'");
    target.fileList = finder.castView(view, R.id.file_list, "field 'fileList'");
  }

  @Override
  public void unbind(T target) {
    target.enclosure = null;
    target.fileList = null;
  }
}
