/*
 * Converts a Base64 string to a Bitmap, and a Bitmap to one grey byte per pixel.
 */
package com.syrirex.android.uitls;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

/**
 * Picture helpers of the SDK.
 */
public class BitmapUtils {

    /**
     * Decodes a base64 encoded picture (JPEG, PNG, ...); null when it is no picture.
     */
    public static Bitmap convertStringToBitmap(String base64) {
        // Base64.decode throws IllegalArgumentException for text that is not valid Base64.
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * The picture's grey data: one luminance byte a pixel, row by row.
     */
    public static byte[] getImageGrayData(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];
        // Reads all pixels at once into a width*height int array, with a stride equal to the
        // width.
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] gray = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // The integer weights sum to 1000, so white gives 255 and pure red gives 255*299/1000
            // = 76; alpha is ignored. Values above 127 come out negative as Java bytes, so readers
            // need & 0xff.
            gray[i] = (byte) ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000);
        }
        return gray;
    }
}
