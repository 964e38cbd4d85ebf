/*
 * Static helpers around one folder on external storage: a check for whether a file exists, and a
 * JPEG save that reports the saved path to a single registered callback. The callback is
 * process-wide static state, so the last onCallBack call wins, and saveBitmap needs at least one
 * registration before it runs.
 */
package com.norralio.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 应用在外部存储上的文件夹：下载的文件、保存的头像
 */
public class FileUtliClass {

    public static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/wisemansociety/";

    /**
     * 图片保存后接收其路径
     */
    public interface ImageUrlCallBack {
        void callbackImageUri(String path);
    }

    /**
     * Holds only one listener at a time; a new registration replaces the previous one.
     */
    private static ImageUrlCallBack imageUrlCallBack;

    public static void onCallBack(ImageUrlCallBack callBack) {
        imageUrlCallBack = callBack;
    }

    public static boolean fileIsExists(String name) {
        // name is relative to ALBUM_PATH and must include any extension, unlike saveBitmap, which
        // adds .jpg itself.
        return new File(ALBUM_PATH + name).exists();
    }

    /**
     * 把图片存为ALBUM_PATH下的name.jpg，并把路径交给注册的ImageUrlCallBack
     */
    public static void saveBitmap(Bitmap bitmap, String name) {
        File dir = new File(ALBUM_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(ALBUM_PATH + name + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On a write error the callback is not called, so the caller receives no path.
            return;
        }
        imageUrlCallBack.callbackImageUri(file.getPath());
    }
}
