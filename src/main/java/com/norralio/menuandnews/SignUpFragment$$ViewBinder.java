/*
 * Connects the sign-up fragment's fields to the views of its inflated layout and wires three of
 * those views to its click handler. bind takes the fragment and its root view, and handles each id
 * in turn: it fetches the view, fails if the id is absent, and casts the view to the field's type.
 * The birthday, sblx and send views all forward to the same onClick, which tells them apart by
 * view id. unbind only clears the fields.
 */
package com.norralio.menuandnews;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norralio.wisemansociety.R;

public class SignUpFragment$$ViewBinder<T extends com.norralio.menuandnews.SignUpFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the layout lacks the id, so every
    // field is non-null once bind returns; the quoted text only names the field in that error.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.id_number, "field 'idNumber'");
    target.idNumber = finder.castView(view, R.id.id_number, "field 'idNumber'");
    view = finder.findRequiredView(source, R.id.birthday, "field 'birthday' and method 'onClick'");
    target.birthday = finder.castView(view, R.id.birthday, "field 'birthday'");
    // The debouncing listener drops a second click that arrives before the main thread has run
    // again, so a quick double tap on send does not post twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.employment_number, "field 'employmentNumber'");
    target.employmentNumber = finder.castView(view, R.id.employment_number, "field 'employmentNumber'");
    view = finder.findRequiredView(source, R.id.phone_number, "field 'phoneNumber'");
    target.phoneNumber = finder.castView(view, R.id.phone_number, "field 'phoneNumber'");
    view = finder.findRequiredView(source, R.id.sblx, "field 'sblx' and method 'onClick'");
    target.sblx = finder.castView(view, R.id.sblx, "field 'sblx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.e_mail, "field 'eMail'");
    target.eMail = finder.castView(view, R.id.e_mail, "field 'eMail'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.send, "field 'send' and method 'onClick'");
    target.send = finder.castView(view, R.id.send, "field 'send'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Listeners set in bind stay on the views; only the field references are dropped, and the
   * fragment's send callback checks for this through name.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.idNumber = null;
    target.birthday = null;
    target.employmentNumber = null;
    target.phoneNumber = null;
    target.sblx = null;
    target.address = null;
    target.eMail = null;
    target.content = null;
    target.send = null;
  }
}
