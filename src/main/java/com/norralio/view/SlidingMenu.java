/*
 * A HorizontalScrollView whose scroll position is the menu state: scrollX 0 shows the menu, and
 * scrollX equal to the menu width shows only the content. Child widths are fixed on the first
 * measure, and layout changes reapply the current state. On release the view snaps to open or
 * closed.
 */
package com.norralio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 侧滑菜单：唯一的子控件是横向LinearLayout，其第一个子控件为菜单（屏宽的80%），第二个为内容（屏宽）。
 * 初始关闭（滚动到内容），松手时按滑过的距离打开或关闭。
 */
public class SlidingMenu extends HorizontalScrollView {

    private int screenWidth;
    private int menuWidth;
    private boolean once;
    private boolean isOpen;

    /**
     * Only this two-argument constructor is present, the one layout inflation uses.
     */
    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // once makes the child widths get set a single time, before the first super.onMeasure uses
        // them. The expected child structure is assumed; any other structure throws
        // ClassCastException or NullPointerException.
        if (!once) {
            LinearLayout wrapper = (LinearLayout) getChildAt(0);
            View menu = wrapper.getChildAt(0);
            View content = wrapper.getChildAt(1);
            menuWidth = (int) (screenWidth * 0.8f);
            menu.getLayoutParams().width = menuWidth;
            content.getLayoutParams().width = screenWidth;
            once = true;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Applies the stored state after each size change, so the first layout leaves the view
            // closed at menuWidth.
            scrollTo(isOpen ? 0 : menuWidth, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Example: a 1080 px screen gives an 864 px menu. Releasing at scrollX 500 (≥432)
            // closes it, and releasing at 300 opens it. Returning true consumes the up event, so
            // the base class does not fling past the snap target.
            if (getScrollX() >= menuWidth / 2) {
                closeMenu();
            } else {
                openMenu();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void openMenu() {
        smoothScrollTo(0, 0);
        // isOpen changes at once, while the smooth scroll is still under way.
        isOpen = true;
    }

    public void closeMenu() {
        smoothScrollTo(menuWidth, 0);
        isOpen = false;
    }

    public void toggle() {
        if (isOpen) {
            closeMenu();
        } else {
            openMenu();
        }
    }
}
