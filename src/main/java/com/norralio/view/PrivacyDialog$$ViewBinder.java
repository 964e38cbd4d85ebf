/*
 * A ButterKnife binder for PrivacyDialog: bind finds the three views in the dialog's content,
 * assigns them to its fields, and routes clicks on agree and disAgree to the dialog's single
 * onClick; unbind clears the fields. The fields must not be private because they are assigned
 * directly.
 */
package com.norralio.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norralio.wisemansociety.R;

public class PrivacyDialog$$ViewBinder<T extends PrivacyDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, so binding fails early
    // instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.agree, "field 'agree' and method 'onClick'");
    target.agree = finder.castView(view, R.id.agree, "field 'agree'");
    // The debouncing listener ignores a click that arrives right after another, preventing a
    // double tap from firing the callback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.disAgree, "field 'disAgree' and method 'onClick'");
    target.disAgree = finder.castView(view, R.id.disAgree, "field 'disAgree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.content = null;
    target.agree = null;
    target.disAgree = null;
  }
}
