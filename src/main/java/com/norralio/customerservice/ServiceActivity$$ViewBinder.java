/*
 * Connects ServiceActivity's layout to its fields and click handler: bind looks up the title, chat
 * list and question views by id and stores them on the target, then routes clicks on the back and
 * send views to onViewClicked; unbind clears the three fields.
 */
package com.norralio.customerservice;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norralio.wisemansociety.R;

public class ServiceActivity$$ViewBinder<T extends ServiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks the id, and the description string names the
    // field in that error.
    target.titleText = finder.castView(finder.findRequiredView(source, R.id.title_text, "field 'titleText'"), R.id.title_text, "field 'titleText'");
    target.chatList = finder.castView(finder.findRequiredView(source, R.id.chat_list, "field 'chatList'"), R.id.chat_list, "field 'chatList'");
    target.question = finder.castView(finder.findRequiredView(source, R.id.question, "field 'question'"), R.id.question, "field 'question'");
    view = finder.findRequiredView(source, R.id.image_back, "method 'onViewClicked'");
    // The debouncing listener drops a second click that arrives before the first is handled, so a
    // quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // Send shares the same handler; onViewClicked tells the two views apart by id.
    view = finder.findRequiredView(source, R.id.send, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.titleText = null;
    target.chatList = null;
    target.question = null;
  }
}
