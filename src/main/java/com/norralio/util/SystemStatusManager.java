/*
 * Lets an Activity's content run under the status bar and colours the bar, choosing the method by
 * API level. Below KitKat it does nothing.
 */
package com.norralio.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：页面内容延伸到状态栏下，状态栏取给定颜色
 */
public class SystemStatusManager {

    private Activity activity;

    public SystemStatusManager(Activity activity) {
        this.activity = activity;
    }

    public void setTranslucentStatus(int colorRes) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag is cleared because while it is set, the colour from
            // setStatusBarColor does not show.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // These layout flags put content under the status bar while keeping insets stable.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(activity.getResources().getColor(colorRes));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no bar colour API, so only the translucent flag is set and colorRes is
            // ignored.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
