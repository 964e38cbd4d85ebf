package com.syrirex.android.util.recog;

import android.graphics.Rect;

import java.io.File;

/**
 * Stand-in for the face SDK's native face detector (GraphicsUtil over its JNI library, which can't be had).
 * The face is the part of the grey frame that stands out from its background: the pixels that differ from the mean
 * of the frame's border by more than THRESHOLD. Their bounding box is the face, when they cover at least
 * 1/MIN_SHARE of the frame; a plain frame has none. The point and angle buffers are left as they are.
 */
public class GraphicsUtil {
    private static final int THRESHOLD = 40;
    private static final int MIN_SHARE = 400;
    private static GraphicsUtil mInstance = null;

    public static GraphicsUtil getInstance() {
        if (mInstance == null) {
            mInstance = new GraphicsUtil();
        }
        return mInstance;
    }

    public String getVersion() {
        return "stand-in 1.0";
    }

    /** True when the model file is there. */
    public boolean DetectionInit(String modelPath) {
        return new File(modelPath).isFile();
    }

    /** Faces in a grey video frame (width * height bytes first); null when there is none. */
    public Rect[] DetectFaces(byte[] data, int width, int height, int[] angle, int[] point) {
        return detect(data, width, height);
    }

    /** Faces in a grey still picture; null when there is none. */
    public Rect[] DetectFaces_Img(byte[] data, int width, int height, int[] angle, int[] point) {
        return detect(data, width, height);
    }

    public void DetectionDestroy() {
    }

    private Rect[] detect(byte[] data, int width, int height) {
        long sum = 0;
        for (int x = 0; x < width; x++) {
            sum += (data[x] & 0xff) + (data[(height - 1) * width + x] & 0xff);
        }
        for (int y = 0; y < height; y++) {
            sum += (data[y * width] & 0xff) + (data[y * width + width - 1] & 0xff);
        }
        int background = (int) (sum / (2 * (width + height)));
        int left = width, top = height, right = -1, bottom = -1, count = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (Math.abs((data[y * width + x] & 0xff) - background) > THRESHOLD) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                    count++;
                }
            }
        }
        if (count == 0 || count < width * height / MIN_SHARE) {
            return null;
        }
        return new Rect[]{new Rect(left, top, right + 1, bottom + 1)};
    }
}
