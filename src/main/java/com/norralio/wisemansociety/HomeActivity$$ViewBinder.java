/*
 * Connects HomeActivity's view fields and click handlers to the inflated home layout. bind looks
 * up each id in source through the Finder, casts the view to the field's declared type and stores
 * it on the target. For clickable ids it also attaches a listener that forwards to one of the two
 * onViewClicked overloads. unbind later nulls the same fields. bind must run after the layout is
 * set, because every lookup is required and a missing id stops binding with the quoted field
 * description.
 */
package com.norralio.wisemansociety;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norralio.view.RoundImageView;
import com.norralio.view.SlidingMenu;
import com.norralio.view.TextViewAd;

/**
 * Generic over T so the same binder serves HomeActivity and any subclass, since it only touches
 * fields and methods HomeActivity declares.
 */
public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for ids; HomeActivity passes itself through
   * ButterKnife.bind(this). The single local view is reused so that each listener is attached to
   * the view found just before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a failed lookup reports which
    // binding needed the id.
    view = finder.findRequiredView(source, R.id.head_title, "field 'headTitle' and method 'onViewClicked'");
    target.headTitle = finder.castView(view, R.id.head_title, "field 'headTitle'");
    // ButterKnife's debouncing listener drops a further click that arrives before the previous one
    // has finished dispatching, so a double tap on any bound view opens at most one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.social, "field 'social' and method 'onViewClicked'");
    target.social = finder.castView(view, R.id.social, "field 'social'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Label views get no listener; lookup and cast are done in one expression because the view is
    // not needed afterwards.
    target.socialText = finder.castView(finder.findRequiredView(source, R.id.social_text, "field 'socialText'"), R.id.social_text, "field 'socialText'");
    target.halfHome = finder.castView(finder.findRequiredView(source, R.id.half_home, "field 'halfHome'"), R.id.half_home, "field 'halfHome'");
    view = finder.findRequiredView(source, R.id.human_logo, "field 'humanLogo' and method 'onViewClicked'");
    target.humanLogo = finder.castView(view, R.id.human_logo, "field 'humanLogo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // idMenu is never clicked directly; head_title toggles it and content closes it through the
    // activity's handlers.
    target.idMenu = finder.castView(finder.findRequiredView(source, R.id.id_menu, "field 'idMenu'"), R.id.id_menu, "field 'idMenu'");
    view = finder.findRequiredView(source, R.id.content, "field 'content' and method 'onViewClicked'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    // content is the only id routed to the no-argument overload, which closes the menu instead of
    // entering the id switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.head_pic, "field 'headPic' and method 'onViewClicked'");
    target.headPic = finder.castView(view, R.id.head_pic, "field 'headPic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_info, "field 'editInfo' and method 'onViewClicked'");
    target.editInfo = finder.castView(view, R.id.edit_info, "field 'editInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.change_pwd, "field 'changePwd' and method 'onViewClicked'");
    target.changePwd = finder.castView(view, R.id.change_pwd, "field 'changePwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.share, "field 'share' and method 'onViewClicked'");
    target.share = finder.castView(view, R.id.share, "field 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.setting, "field 'setting' and method 'onViewClicked'");
    target.setting = finder.castView(view, R.id.setting, "field 'setting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.logout, "field 'logout' and method 'onViewClicked'");
    target.logout = finder.castView(view, R.id.logout, "field 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.down, "field 'down' and method 'onViewClicked'");
    target.down = finder.castView(view, R.id.down, "field 'down'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.service, "field 'service' and method 'onViewClicked'");
    target.service = finder.castView(view, R.id.service, "field 'service'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.archives, "field 'archives' and method 'onViewClicked'");
    target.archives = finder.castView(view, R.id.archives, "field 'archives'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Each icon is followed by its label, and the activity's initView positions both with the same
    // margins.
    target.archivesText = finder.castView(finder.findRequiredView(source, R.id.archives_text, "field 'archivesText'"), R.id.archives_text, "field 'archivesText'");
    view = finder.findRequiredView(source, R.id.obtain, "field 'obtain' and method 'onViewClicked'");
    target.obtain = finder.castView(view, R.id.obtain, "field 'obtain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.obtainText = finder.castView(finder.findRequiredView(source, R.id.obtain_text, "field 'obtainText'"), R.id.obtain_text, "field 'obtainText'");
    view = finder.findRequiredView(source, R.id.questions, "field 'questions' and method 'onViewClicked'");
    target.questions = finder.castView(view, R.id.questions, "field 'questions'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.questionsText = finder.castView(finder.findRequiredView(source, R.id.questions_text, "field 'questionsText'"), R.id.questions_text, "field 'questionsText'");
    view = finder.findRequiredView(source, R.id.train, "field 'train' and method 'onViewClicked'");
    target.train = finder.castView(view, R.id.train, "field 'train'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.trainText = finder.castView(finder.findRequiredView(source, R.id.train_text, "field 'trainText'"), R.id.train_text, "field 'trainText'");
    view = finder.findRequiredView(source, R.id.rights, "field 'rights' and method 'onViewClicked'");
    target.rights = finder.castView(view, R.id.rights, "field 'rights'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rightsText = finder.castView(finder.findRequiredView(source, R.id.rights_text, "field 'rightsText'"), R.id.rights_text, "field 'rightsText'");
    view = finder.findRequiredView(source, R.id.technical, "field 'technical' and method 'onViewClicked'");
    target.technical = finder.castView(view, R.id.technical, "field 'technical'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.technicalText = finder.castView(finder.findRequiredView(source, R.id.technical_text, "field 'technicalText'"), R.id.technical_text, "field 'technicalText'");
    // name, sampleView1 and backPic are filled later by onResume, showNotice and initView rather
    // than by clicks.
    target.name = finder.castView(finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
    target.sampleView1 = finder.castView(finder.findRequiredView(source, R.id.sampleView1, "field 'sampleView1'"), R.id.sampleView1, "field 'sampleView1'");
    target.backPic = finder.castView(finder.findRequiredView(source, R.id.back_pic, "field 'backPic'"), R.id.back_pic, "field 'backPic'");
    // The last four ids bind only a listener and no field; their views are not kept, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.face_true, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.shijiuda, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.letter_box, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ss_search, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Nulls every field set in bind, in the same order, so the target no longer holds the views. The
   * listeners attached in bind are not removed here and still capture the target.
   */
  @Override public void unbind(T target) {
    target.headTitle = null;
    target.social = null;
    target.socialText = null;
    target.halfHome = null;
    target.humanLogo = null;
    target.idMenu = null;
    target.content = null;
    target.headPic = null;
    target.editInfo = null;
    target.changePwd = null;
    target.share = null;
    target.setting = null;
    target.logout = null;
    target.down = null;
    target.service = null;
    target.archives = null;
    target.archivesText = null;
    target.obtain = null;
    target.obtainText = null;
    target.questions = null;
    target.questionsText = null;
    target.train = null;
    target.trainText = null;
    target.rights = null;
    target.rightsText = null;
    target.technical = null;
    target.technicalText = null;
    target.name = null;
    target.sampleView1 = null;
    target.backPic = null;
  }
}
