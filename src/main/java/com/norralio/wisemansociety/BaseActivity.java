/*
 * Base screen for the app's activities. onCreate makes the status bar translucent, builds one
 * Gson, opens the private "userInfo" preferences with a single editor, and records the status bar
 * height. Subclasses must call super.onCreate before they use any of these public fields.
 */
package com.norralio.wisemansociety;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norralio.util.DensityUtil;
import com.norralio.util.SystemStatusManager;

public class BaseActivity extends Activity {

    public int state_height;

    public GsonBuilder builder;

    public Gson gson;

    public SharedPreferences sharedPreferences;

    public SharedPreferences.Editor editor;

    public Activity mActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        SystemStatusManager tintManager = new SystemStatusManager(this);
        tintManager.setTranslucentStatus(R.color.transparent_color);

        builder = new GsonBuilder();
        gson = builder.create();

        sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        // One editor is kept for the activity's lifetime. Its writes only reach the file when a
        // caller runs commit, as FlashActivity does.
        editor = sharedPreferences.edit();

        //获取屏幕状态栏高度
        state_height = DensityUtil.getStatusBarHeight(BaseActivity.this);

    }
}
