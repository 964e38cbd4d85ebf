package com.syrirex.android.face;

import android.graphics.Rect;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the face SDK's native face recogniser (UtilFaceRecog over its JNI library, which can't be had).
 * A feature is the face box of the grey picture scaled to a GRID x GRID grey grid, less its mean, scaled to length
 * 1. The raw score of two features is 800 * max(cosine, 0) - 600, so that AEFaceRecog's (raw + 600) / 800 gives
 * the cosine similarity itself: 1.0 for the same face, about 0 for unrelated ones.
 */
public class UtilFaceRecog {
    private static final int GRID = 16;
    private static UtilFaceRecog mInstance = null;
    private final Set<Long> mHandles = new HashSet<Long>();
    private long mLastHandle = 0;

    public static UtilFaceRecog getInstance() {
        if (mInstance == null) {
            mInstance = new UtilFaceRecog();
        }
        return mInstance;
    }

    public String getVersion() {
        return "stand-in 1.0";
    }

    /** A new recogniser handle, never 0. */
    public long FaceRecCreate() {
        mHandles.add(++mLastHandle);
        return mLastHandle;
    }

    public void FaceRecDestroy(long handle) {
        mHandles.remove(handle);
    }

    /** True when the model file name is there in dir. */
    public boolean FaceRecUnserialize(long handle, String name, String dir) {
        return new File(dir, name).isFile();
    }

    /** True when the comparison model file is there. */
    public boolean FaceRecUnserializeFLTVec(String path) {
        return new File(path).isFile();
    }

    /** The feature of the face in rect; null for an unknown handle or a box outside the picture. */
    public float[] FaceRecTransform(long handle, byte[] data, int width, int height, Rect rect) {
        Rect box = new Rect(rect);
        if (!mHandles.contains(handle) || !box.intersect(0, 0, width, height)) {
            return null;
        }
        float[] feature = new float[GRID * GRID];
        float mean = 0;
        for (int gy = 0; gy < GRID; gy++) {
            int y0 = box.top + gy * box.height() / GRID;
            int y1 = Math.max(y0 + 1, box.top + (gy + 1) * box.height() / GRID);
            for (int gx = 0; gx < GRID; gx++) {
                int x0 = box.left + gx * box.width() / GRID;
                int x1 = Math.max(x0 + 1, box.left + (gx + 1) * box.width() / GRID);
                float sum = 0;
                for (int y = y0; y < y1; y++) {
                    for (int x = x0; x < x1; x++) {
                        sum += data[y * width + x] & 0xff;
                    }
                }
                feature[gy * GRID + gx] = sum / ((y1 - y0) * (x1 - x0));
                mean += feature[gy * GRID + gx] / feature.length;
            }
        }
        float norm = 0;
        for (int i = 0; i < feature.length; i++) {
            feature[i] -= mean;
            norm += feature[i] * feature[i];
        }
        norm = (float) Math.sqrt(norm);
        for (int i = 0; norm > 0 && i < feature.length; i++) {
            feature[i] /= norm;
        }
        return feature;
    }

    /** Raw likeness of two features, from -600 (unrelated) to 200 (the same). */
    public float FaceRecCalcJointBaysianScore(float[] feature1, float[] feature2) {
        float cosine = 0;
        for (int i = 0; i < feature1.length; i++) {
            cosine += feature1[i] * feature2[i];
        }
        return 800 * Math.max(cosine, 0) - 600;
    }
}
