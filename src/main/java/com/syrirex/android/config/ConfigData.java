/*
 * Copies a raw resource, found by name at run time, into a folder under the app's files directory.
 * It saves the application context so getDestDir can locate that folder. getDestDir depends on
 * that saved context, so it works only after a copy has been made.
 */
package com.syrirex.android.config;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where the SDK keeps its model files: copied out of res/raw into a folder of the app's own.
 */
public class ConfigData {
    private static Context mContext = null;

    /**
     * Copies res/raw/name to getDestDir()/name.ext and returns that path.
     */
    public static String copyRawFileToDest(Context context, String name, String ext) {
        // The application context is kept rather than the caller's, so this static field holds no
        // Activity.
        mContext = context.getApplicationContext();
        File dest = new File(getDestDir(), name + "." + ext);
        // getIdentifier returns 0 when no raw resource has that name.
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        try {
            InputStream in = context.getResources().openRawResource(id);
            OutputStream out = new FileOutputStream(dest);
            byte[] buf = new byte[8192];
            int len;
            // Overwrites any existing file of that name. An IOException is printed and the path is
            // returned anyway.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dest.getAbsolutePath();
    }

    /**
     * The model folder, under the files folder of the context given to the last copyRawFileToDest.
     */
    public static String getDestDir() {
        File dir = new File(mContext.getFilesDir(), "aeye");
        // mkdirs runs on every call, so the folder exists before a copy.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
