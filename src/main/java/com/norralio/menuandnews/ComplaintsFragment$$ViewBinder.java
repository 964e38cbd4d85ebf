/*
 * Finds each view a ComplaintsFragment needs in its inflated layout, casts it to the field's
 * declared type and stores it in that field, and sends the send button's clicks to onViewClicked.
 * unbind later clears every field, so bind and unbind must cover the same fields. ButterKnife.bind
 * and ButterKnife.unbind on the fragment reach these two methods.
 */
package com.norralio.menuandnews;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norralio.wisemansociety.R;

public class ComplaintsFragment$$ViewBinder<T extends ComplaintsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout without one of these ids fails at bind
   * time. The quoted description names the missing field. castView then checks the view against
   * the field type, EditText or TextView.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.complaints_name, "field 'complaintsName'");
    target.complaintsName = finder.castView(view, R.id.complaints_name, "field 'complaintsName'");
    view = finder.findRequiredView(source, R.id.home_add, "field 'homeAdd'");
    target.homeAdd = finder.castView(view, R.id.home_add, "field 'homeAdd'");
    view = finder.findRequiredView(source, R.id.phone_number, "field 'phoneNumber'");
    target.phoneNumber = finder.castView(view, R.id.phone_number, "field 'phoneNumber'");
    view = finder.findRequiredView(source, R.id.company_name, "field 'companyName'");
    target.companyName = finder.castView(view, R.id.company_name, "field 'companyName'");
    view = finder.findRequiredView(source, R.id.fr_name, "field 'frName'");
    target.frName = finder.castView(view, R.id.fr_name, "field 'frName'");
    view = finder.findRequiredView(source, R.id.fz_name, "field 'fzName'");
    target.fzName = finder.castView(view, R.id.fz_name, "field 'fzName'");
    view = finder.findRequiredView(source, R.id.company_address, "field 'companyAddress'");
    target.companyAddress = finder.castView(view, R.id.company_address, "field 'companyAddress'");
    view = finder.findRequiredView(source, R.id.company_phone, "field 'companyPhone'");
    target.companyPhone = finder.castView(view, R.id.company_phone, "field 'companyPhone'");
    view = finder.findRequiredView(source, R.id.fact, "field 'fact'");
    target.fact = finder.castView(view, R.id.fact, "field 'fact'");
    view = finder.findRequiredView(source, R.id.request, "field 'request'");
    target.request = finder.castView(view, R.id.request, "field 'request'");
    // The send view is found once and used twice, as the field value and as the click source. That
    // is why its description names both the field and the method.
    view = finder.findRequiredView(source, R.id.send, "field 'send' and method 'onViewClicked'");
    target.send = finder.castView(view, R.id.send, "field 'send'");
    // DebouncingOnClickListener ignores further clicks until the main thread has run its next
    // queued task. A quick double tap on send therefore reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.birthday, "field 'birthday'");
    target.birthday = finder.castView(view, R.id.birthday, "field 'birthday'");
    view = finder.findRequiredView(source, R.id.neirong, "field 'neirong'");
    target.neirong = finder.castView(view, R.id.neirong, "field 'neirong'");
    view = finder.findRequiredView(source, R.id.neirong1, "field 'neirong1'");
    target.neirong1 = finder.castView(view, R.id.neirong1, "field 'neirong1'");
  }

  /**
   * Clears the same fields that bind set, so the fragment holds no views from a destroyed layout.
   * The click listener is attached to the send view itself, not to a field, and nothing here
   * removes it.
   */
  @Override
  public void unbind(T target) {
    target.complaintsName = null;
    target.homeAdd = null;
    target.phoneNumber = null;
    target.companyName = null;
    target.frName = null;
    target.fzName = null;
    target.companyAddress = null;
    target.companyPhone = null;
    target.fact = null;
    target.request = null;
    target.send = null;
    target.birthday = null;
    target.neirong = null;
    target.neirong1 = null;
  }
}
