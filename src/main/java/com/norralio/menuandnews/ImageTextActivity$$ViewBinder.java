/*
 * Generated view binding for ImageTextActivity. bind finds and casts seven required views from the
 * activity and attaches debounced click listeners to three of them. The back image calls the
 * no-argument onViewClicked, while the enlarge and shrink text views both call onViewClicked(View)
 * with the clicked view, so the activity tells them apart by id. unbind clears every bound field.
 */
package com.norralio.menuandnews;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norralio.wisemansociety.R;

public class ImageTextActivity$$ViewBinder<T extends ImageTextActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each view that needs both a field and a listener, so each
        // listener goes onto the view just looked up.
        View view;
        view = finder.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onViewClicked'");
        target.imageBack = finder.castView(view, R.id.image_back, "field 'imageBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.titleText = finder.castView(finder.findRequiredView(source, R.id.title_text, "field 'titleText'"), R.id.title_text, "field 'titleText'");
        target.newsTitle = finder.castView(finder.findRequiredView(source, R.id.news_title, "field 'newsTitle'"), R.id.news_title, "field 'newsTitle'");
        target.time = finder.castView(finder.findRequiredView(source, R.id.time, "field 'time'"), R.id.time, "field 'time'");
        target.webView = finder.castView(finder.findRequiredView(source, R.id.webView, "field 'webView'"), R.id.webView, "field 'webView'");
        // Required lookup; the description names both the field and the method, so a missing id
        // reports both.
        view = finder.findRequiredView(source, R.id.large, "field 'large' and method 'onViewClicked'");
        target.large = finder.castView(view, R.id.large, "field 'large'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.small, "field 'small' and method 'onViewClicked'");
        target.small = finder.castView(view, R.id.small, "field 'small'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * After this runs, the activity's view fields are null, so code touching them must run only
     * while the activity is bound.
     */
    @Override
    public void unbind(T target) {
        target.imageBack = null;
        target.titleText = null;
        target.newsTitle = null;
        target.time = null;
        target.webView = null;
        target.large = null;
        target.small = null;
    }
}
