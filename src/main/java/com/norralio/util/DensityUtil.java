/*
 * Static helpers that convert dp to pixels, read the status bar height and measure a view's
 * natural size.
 */
package com.norralio.util;

import android.content.Context;
import android.view.View;

/**
 * 尺寸换算
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 1.5 gives 15 +
        // 0.5, which casts to 15, and 3 dp gives 4.5 + 0.5, which casts to 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Zero when the platform has no status_bar_height resource.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 控件不受约束时测量出的宽度
     */
    public static int getWidth(View view) {
        // UNSPECIFIED lets the view take whatever size it wants; measure overwrites the view's
        // measured size until the next layout pass measures it again.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredWidth();
    }

    /**
     * 控件不受约束时测量出的高度
     */
    public static int getHeight(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }
}
