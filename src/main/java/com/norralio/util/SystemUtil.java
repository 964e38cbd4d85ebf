/*
 * Static helpers that read the app's own version from PackageManager and device facts from Build
 * and TelephonyManager.
 */
package com.norralio.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 版本号与设备信息
 */
public class SystemUtil {

    public static int getLocalVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns 0 when the package info cannot be read; the version name falls back to an empty
        // string the same way.
        return info == null ? 0 : info.versionCode;
    }

    public static String getLocalVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * Looks up this app's own package with no extra flags. A NameNotFoundException is printed and
     * turned into null.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 设备IMEI；没有读取权限（Android 10起普通应用均无）时为空串
     */
    public static String getIMEI(Context context) {
        // getDeviceId throws SecurityException without READ_PHONE_STATE; both that and a null id
        // become an empty string.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
