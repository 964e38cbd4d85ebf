/*
 * Decodes an image file in two passes. The first reads only the bounds to pick a power-of-two
 * sample size; the second decodes the pixels at that reduced size.
 */
package com.norralio.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片缩小
 */
public class PictureUtil {

    /**
     * 按不小于reqWidth x reqHeight的最大2的幂次采样率解码图片
     */
    public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode allocates no pixels and only fills
        // outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int inSampleSize = 1;
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        // Example: 4000x3000 with req 1000x750 gives halves 2000x1500. Sample sizes 1 and 2 pass
        // the test, so the size ends at 4 and the bitmap decodes at 1000x750.
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
