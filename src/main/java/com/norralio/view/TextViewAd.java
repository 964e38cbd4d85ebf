/*
 * A single-line TextView that moves through a list of ADEnity items every three seconds. Each item
 * shows its front text, optionally coloured, followed by its back text. A self-reposting Runnable
 * drives the rotation: setmTexts restarts it and onDetachedFromWindow stops it. A click reports
 * the item currently on screen.
 */
package com.norralio.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.norralio.info.ADEnity;

import java.util.List;

/**
 * 滚动公告：每隔几秒换下一条，点击时把当前条目的mUrl交给onClickLitener
 */
public class TextViewAd extends TextView {

    public interface onClickLitener {
        void onClick(String mUrl);
    }

    private static final int INTERVAL = 3000;

    private List<ADEnity> mTexts;
    private int index;
    private Integer frontColor;
    private onClickLitener onClickLitener;

    /**
     * Advances with wrap-around, e.g. index 2 of 3 items goes to 0, then posts itself again to
     * keep the loop going.
     */
    private Runnable next = new Runnable() {
        @Override
        public void run() {
            index = (index + 1) % mTexts.size();
            show();
            postDelayed(this, INTERVAL);
        }
    };

    public TextViewAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a list is set, or with an empty list, are ignored.
                if (onClickLitener != null && mTexts != null && !mTexts.isEmpty()) {
                    onClickLitener.onClick(mTexts.get(index).getmUrl());
                }
            }
        });
    }

    public void setOnClickLitener(onClickLitener onClickLitener) {
        this.onClickLitener = onClickLitener;
    }

    /**
     * A null list throws NullPointerException at isEmpty.
     */
    public void setmTexts(List<ADEnity> mTexts) {
        this.mTexts = mTexts;
        index = 0;
        // Removing the pending runnable first keeps a second call from running two loops at once.
        removeCallbacks(next);
        if (mTexts.isEmpty()) {
            setText("");
            return;
        }
        show();
        // A single item is shown without rotating.
        if (mTexts.size() > 1) {
            postDelayed(next, INTERVAL);
        }
    }

    /**
     * 每条前半部分（mFront）的文字颜色
     */
    public void setFrontColor(int frontColor) {
        this.frontColor = frontColor;
        if (mTexts != null && !mTexts.isEmpty()) {
            show();
        }
    }

    private void show() {
        ADEnity ad = mTexts.get(index);
        SpannableStringBuilder text = new SpannableStringBuilder(ad.getmFront());
        // frontColor stays null until it is set, leaving the front part in the view's normal
        // colour.
        if (frontColor != null) {
            text.setSpan(new ForegroundColorSpan(frontColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The span is EXCLUSIVE_EXCLUSIVE and set before appending, so the back text does not take
        // the colour.
        text.append(ad.getmBack());
        setText(text);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(next);
    }
}
