/*
 * Binds ArticleFragment's one view field: bind finds the required article_list view in source and
 * casts it into articleList. unbind sets it back to null, which the fragment's network callbacks
 * check.
 */
package com.norralio.menuandnews;

import android.view.View;

import butterknife.ButterKnife;

import com.norralio.wisemansociety.R;

public class ArticleFragment$$ViewBinder<T extends ArticleFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.article_list, "field 'articleList'");
    target.articleList = finder.castView(view, R.id.article_list, "field 'articleList'");
  }

  @Override public void unbind(T target) {
    target.articleList = null;
  }
}
