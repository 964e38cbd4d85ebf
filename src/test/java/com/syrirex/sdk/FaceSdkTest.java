/*
 * Exercises the face SDK singletons for detection, liveness and recognition on synthetic grey
 * frames. Each frame has a uniform background with a bright filled oval as a face, a ring oval as
 * a different face, or no oval at all. AEFaceDetect and AEFaceAlive take the frames as raw bytes;
 * AEFaceRecog takes Base64 PNG strings or plain float feature vectors, and its scores then drive
 * NativeManager template updates. The singletons keep their init state, listener and parameters
 * between tests, so each test initialises them and sets a fresh listener.
 */
package com.syrirex.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Base64;

import com.syrirex.android.data.NativeManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FaceSdkTest {
    /**
     * The face is 120 by 170 pixels, centred at (320, 240), the middle of the 640 by 480 frames.
     */
    private static final Rect FACE = new Rect(260, 155, 380, 325);
    private final Context context = RuntimeEnvironment.getApplication();

    /** Grey data on a plain background of 75: a bright oval inscribed in face (a ring when ring), or nothing. */
    private static byte[] gray(int width, int height, Rect face, boolean ring) {
        byte[] data = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // r is the pixel centre's elliptical distance from the face centre, equal to 1 on
                // the oval's edge; a null face gives 2, so every pixel is background. For example,
                // pixel x 260 on the centre row gives (260.5 - 320) * 2 / 120 ≈ -0.99, just inside
                // the oval.
                double r = face == null ? 2 : Math.hypot((x + 0.5 - face.exactCenterX()) * 2 / face.width(),
                        (y + 0.5 - face.exactCenterY()) * 2 / face.height());
                // Ring frames leave the inner part, where r is below 0.6, at background. The value
                // 210 does not fit a signed byte and is stored as -46, which is why readers mask
                // with 0xff.
                data[y * width + x] = (byte) (r <= 1 && !(ring && r < 0.6) ? 210 : 75);
            }
        }
        return data;
    }

    private static Bitmap bitmap(int width, int height, Rect face, boolean ring) {
        byte[] data = gray(width, height, face, ring);
        int[] argb = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xff restores the 0 to 255 value before it is used for all three
            // channels of an opaque pixel.
            argb[i] = Color.rgb(data[i] & 0xff, data[i] & 0xff, data[i] & 0xff);
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static String base64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the grey values survive the round trip; NO_WRAP keeps the Base64
        // text on one line.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private static AEFaceAliveListener recorder(final List<String> events) {
        return new AEFaceAliveListener() {
            @Override
            public int onAlivePose(int pose, boolean passed) {
                events.add("pose " + pose + " " + passed);
                // On a pass, pose 0 moves to POSE_MOUTH_OPEN and any other pose moves to the next
                // number; on a failure the same pose is kept. The returned pose is the one that
                // later frame callbacks report.
                return passed ? (pose == 0 ? AEFaceAlive.POSE_MOUTH_OPEN : pose + 1) : pose;
            }

            @Override
            public void onAliveFrame(int pose, double value, Object time) {
                events.add("frame " + pose);
            }

            @Override
            public void onAliveFinish(int code, Object time) {
                events.add("finish " + code);
            }
        };
    }

    @Test
    public void sdkCalls() {
        AEFaceDetect detect = AEFaceDetect.getInstance();
        assertEquals(0, detect.AEYE_FaceDetect_Init(context, null));
        // A frame without an oval yields null, while the oval frame yields exactly FACE as its
        // first rectangle.
        assertNull(detect.AEYE_FaceDetect(gray(640, 480, null, false), 640, 480));
        byte[] face = gray(640, 480, FACE, false);
        assertEquals(FACE, detect.AEYE_FaceDetect(face, 640, 480)[0]);

        AEFaceAlive alive = AEFaceAlive.getInstance();
        assertEquals(0, alive.AEYE_Alive_InitVIS(context, null));
        List<String> events = new ArrayList<>();
        alive.AEYE_Alive_setAliveListenerVIS(recorder(events));
        // With parameter 2 and seven identical face frames, the expected log runs as follows: pose
        // 0 passes, two frames come at the mouth-open pose (reported as 5), a pass moves to 6,
        // three frames come at 6, and finish code 0 follows.
        alive.AEYE_Alive_setAliveParamVIS(2);
        for (int i = 0; i < 7; i++) {
            alive.AEYE_Alive_DetectVIS(face, 640, 480, FACE, new int[180], i);
        }
        assertEquals(Arrays.asList("pose 0 true", "frame 5", "frame 5", "pose 5 true", "frame 6", "frame 6",
                "frame 6", "finish 0"), events);

        AEFaceRecog recog = AEFaceRecog.getInstance();
        assertEquals(0, recog.AEYE_FACEON_Init(context, null));
        String a = base64(bitmap(640, 480, FACE, false));
        // a2 is the same oval at half size, in a smaller frame and at another position, so it
        // should still match a; b, the ring, should not.
        String a2 = base64(bitmap(320, 240, new Rect(100, 80, 160, 165), false));
        String b = base64(bitmap(640, 480, FACE, true));
        assertTrue(recog.AEYE_FaceRecogScore(a, a2) > 0.95);
        assertTrue(recog.AEYE_FaceRecogScore(a, b) < 0.8);
        // GetHighestScore puts the best index first, here 1 for a within the list (b, a).
        assertEquals(1, recog.AEYE_FACEON_GetHighestScore(a2, Arrays.asList(b, a))[0], 0);
        List<AEFaceRecog.AERecogData> top = recog.AEYE_FACEON_GetSortScore(a2, Arrays.asList(b, a, b), 2);
        assertEquals(2, top.size());
        // For string input, getImage returns the original Base64 string.
        assertEquals(a, top.get(0).getImage());

        NativeManager templates = new NativeManager(context);
        String name = "sdk" + System.nanoTime();
        templates.addModel(name, a);
        templates.setModelUpdate(true);
        templates.setUpdateThreshold(0.9);
        // a2 scores above 0.95 against the single template a, which clears the 0.9 threshold, so
        // a2 is appended after a.
        double[] match = recog.AEYE_FACEON_GetHighestScore(a2, templates.getModels(name));
        assertEquals(1, templates.addRecog(name, a2, match[1]));
        assertEquals(Arrays.asList(a, a2), templates.getModels(name));
    }

    @Test
    public void scoreMappingAndOrder() {
        AEFaceRecog recog = AEFaceRecog.getInstance();
        recog.AEYE_FACEON_Init(context, null);
        float[] src = {1, 0};
        float[] s0 = {0, 1};
        float[] s6 = {0.6f, 0.8f};
        float[] s8 = {0.8f, 0.6f};
        // For these unit vectors the score equals their dot product, 1 * 0.6 + 0 * 0.8 = 0.6; a
        // null feature gives -1.
        assertEquals(0.6, recog.AEYE_FaceRecogScore(src, s6), 1e-6);
        assertEquals(-1, recog.AEYE_FaceRecogScore(src, null), 0);
        // The null entry is skipped, and ties keep the earliest index: src appears at 2 and at 4,
        // so the result is {2, 1}. An empty list gives {-1, -1}.
        assertArrayEquals(new double[]{2, 1}, recog.AEYE_FACEON_GetHighestScore(src,
                Arrays.asList(null, s6, src, s8, src)), 1e-6);
        assertArrayEquals(new double[]{-1, -1}, recog.AEYE_FACEON_GetHighestScore(src,
                Collections.<float[]>emptyList()), 0);
        List<String> order = new ArrayList<>();
        // For vector input, getImage is the list index as text. Equal scores keep list order (2
        // before 4), and 0.8 times 10 rounds to 8.
        for (AEFaceRecog.AERecogData d : recog.AEYE_FACEON_GetSortScore(src, Arrays.asList(s6, s0, src, s8, src), 3)) {
            order.add(d.getImage() + "=" + Math.round(d.getScore() * 10));
        }
        assertEquals(Arrays.asList("2=10", "4=10", "3=8"), order);

        // A plain 240-pixel square yields a feature even without a face, while a 200-pixel square
        // yields none.
        assertNotNull(recog.AEYE_GetFeature(bitmap(240, 240, null, false)));
        assertNull(recog.AEYE_GetFeature(bitmap(200, 200, null, false)));
        byte[] face = gray(640, 480, FACE, false);
        // After AEYE_FaceExtract_Destory the byte overload returns null. Re-initialising restores
        // it, which also leaves the singleton usable for the other tests.
        recog.AEYE_FaceExtract_Destory();
        assertNull(recog.AEYE_GetFeature(face, 640, 480, FACE));
        recog.AEYE_FaceExtract_Init(context, null);
        assertNotNull(recog.AEYE_GetFeature(face, 640, 480, FACE));
    }

    @Test
    public void aliveParamErrorAndFirstFrame() {
        AEFaceAlive alive = AEFaceAlive.getInstance();
        alive.AEYE_Alive_InitVIS(context, null);
        List<String> events = new ArrayList<>();
        alive.AEYE_Alive_setAliveListenerVIS(recorder(events));
        byte[] face = gray(640, 480, FACE, false);
        byte[] none = gray(640, 480, null, false);
        alive.AEYE_Alive_setAliveParamVIS(1);
        // A 35-element array is rejected with ERROR_PARAM, after which even a valid call returns
        // ERROR_END until the parameter is set again.
        assertEquals(AEFaceAlive.ERROR_PARAM, alive.AEYE_Alive_DetectVIS(face, 640, 480, FACE, new int[35], 0));
        assertEquals(AEFaceAlive.ERROR_END, alive.AEYE_Alive_DetectVIS(face, 640, 480, FACE, new int[180], 0));

        // Setting the parameter again starts a new session, in which a frame with no face returns
        // RETURN_NEXT.
        alive.AEYE_Alive_setAliveParamVIS(1);
        assertEquals(AEFaceAlive.RETURN_NEXT, alive.AEYE_Alive_DetectVIS(none, 640, 480, null, new int[180], 0));
        alive.AEYE_Alive_DetectVIS(none, 640, 480, null, new int[180], 0);
        for (int i = 0; i < 3; i++) {
            alive.AEYE_Alive_DetectVIS(face, 640, 480, FACE, new int[180], 0);
        }
        // After the finish, further frames return ERROR_END. The first session logs a pass at pose
        // 0 and finish -31. The second logs a pass at pose 0, one failed mouth-open check, three
        // frames at 5 and finish 0.
        assertEquals(AEFaceAlive.ERROR_END, alive.AEYE_Alive_DetectVIS(face, 640, 480, FACE, new int[180], 0));
        assertEquals(Arrays.asList("pose 0 true", "finish -31", "pose 0 true", "pose 5 false", "frame 5", "frame 5",
                "frame 5", "finish 0"), events);
    }
}
