/*
 * Static holder of app-wide values plus a toast helper, read directly by the activities; userDTO
 * is a plain static field that any screen may read or replace.
 */
package com.norralio.common;

import android.content.Context;
import android.widget.Toast;

import com.norralio.info.SystemuserT;

/**
 * Values shared by every screen: the logged-in user, the "my downloads" preferences name and the
 * face service addresses.
 */
public class UrlCommon {

    /**
     * The logged-in user; null when logged out.
     */
    public static SystemuserT userDTO;

    /**
     * Preferences name and key of the "my downloads" list.
     */
    public static final String down = "down";

    // The face service's login host; a setting so that runs and tests point at the stand-in.
    public static final String FACE_HOST_LOGIN = System.getProperty("face.host.login", "203.0.113.1");
    // The face service's service host; a setting so that runs and tests point at the stand-in.
    public static final String FACE_HOST_SERVICE = System.getProperty("face.host.service", "203.0.113.10");

    /**
     * Shows msg briefly (LENGTH_SHORT) over the given context; call it from the UI thread, since a
     * Toast needs a thread with a Looper.
     */
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
