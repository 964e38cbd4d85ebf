/*
 * Opens a camera and feeds each preview frame to face detection and, unless liveness is off, to
 * the liveness checker. It reports at most one result through the AEFacePack listener, then
 * finishes. The results are 0 with face JSON on success; -1 when liveness ends without success or
 * with no saved face frame; -4 on timeout; -9 on back; and -10 when the camera cannot be opened or
 * previewed. mDone makes finishWith act once and stops frame processing after it. Preview starts
 * when both camera and surface exist, whichever comes second.
 */
package com.syrirex.face;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norralio.wisemansociety.R;
import com.syrirex.sdk.AEFaceAlive;
import com.syrirex.sdk.AEFaceAliveListener;
import com.syrirex.sdk.AEFaceDetect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The SDK's capture screen: runs every preview frame of the (front) camera through face detection and liveness,
 * and hands the frame with the face to AEFaceInterface.onFinish when liveness ends (with liveness off: at the first
 * frame with a face). The camera is opened in onResume; the preview is shown once the surface is there.
 */
public class AEFaceCaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback,
        AEFaceAliveListener {
    /**
     * The number of poses after pose 0; pose % POSE_COUNT + 1 keeps passed poses in 1..6, so 6
     * wraps to 1.
     */
    private static final int POSE_COUNT = 6;
    private static final String NO_DATA = "{}";

    private SurfaceHolder mHolder;
    private TextView mPrompt;
    private Camera mCamera = null;
    private int mWidth;
    private int mHeight;
    private boolean mSurfaceReady = false;
    private boolean mDone = false;
    private boolean mAliveOff;
    private int mFirstMotion;
    /**
     * The most recent frame and rectangle where a face was found. They are kept so a face is still
     * available at the end of liveness even if the last frame had none.
     */
    private byte[] mFaceFrame = null;
    private Rect mFaceRect = null;
    private final Handler mHandler = new Handler();
    /**
     * Posted in onCreate for ModelOverTime seconds; finishWith and onDestroy cancel it.
     */
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            finishWith(-4, NO_DATA);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeface_capture);
        Bundle param = AEFacePack.getInstance().getParameter();
        findViewById(R.id.aeface_top_bar).setBackgroundColor(param.getInt("ColorTopBarBg", Color.BLACK));
        View back = findViewById(R.id.aeface_back);
        // ShowBackButton 1 shows the button; any other value hides it but keeps its space, since
        // INVISIBLE is used rather than GONE.
        back.setVisibility(param.getInt("ShowBackButton", 1) == 1 ? View.VISIBLE : View.INVISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mPrompt = (TextView) findViewById(R.id.aeface_prompt);
        mPrompt.setBackgroundColor(param.getInt("ColorBottomBarBg", Color.TRANSPARENT));
        // Entry 0 of aeface_poses is the opening prompt; the array needs entries for poses 0
        // through 6.
        mPrompt.setText(getResources().getStringArray(R.array.aeface_poses)[0]);
        mHolder = ((SurfaceView) findViewById(R.id.aeface_preview)).getHolder();
        mHolder.addCallback(this);

        mAliveOff = AEFacePack.getInstance().isAliveOff();
        // The pose asked for once pose 0 passes; the default is POSE_MOUTH_OPEN.
        mFirstMotion = param.getInt("AliveFirstMotion", AEFaceAlive.POSE_MOUTH_OPEN);
        if (!mAliveOff) {
            AEFaceAlive.getInstance().AEYE_Alive_setAliveListenerVIS(this);
            AEFaceAlive.getInstance().AEYE_Alive_setAliveParamVIS(param.getInt("AliveMotionNum", 3));
        }
        // The default 30 seconds becomes 30000 ms; the long factor keeps large values from
        // overflowing int.
        mHandler.postDelayed(mTimeout, param.getInt("ModelOverTime", 30) * 1000L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the front camera if there is one, else camera 0
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                id = i;
                break;
            }
        }
        try {
            // Camera.open throws RuntimeException when the camera is in use or unavailable. That,
            // like having no camera, ends with -10.
            mCamera = Camera.getNumberOfCameras() > 0 ? Camera.open(id) : null;
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            finishWith(-10, NO_DATA);
            return;
        }
        // mWidth and mHeight must match the frames, because detection, liveness and toBitmap all
        // index the buffer with them.
        Camera.Size size = mCamera.getParameters().getPreviewSize();
        mWidth = size.width;
        mHeight = size.height;
        // Set on every resume because onPause clears it before releasing.
        mCamera.setPreviewCallback(this);
        // If the surface survived the pause, surfaceCreated will not fire again, so preview starts
        // here. Otherwise surfaceCreated starts it once the surface exists.
        if (mSurfaceReady) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            // Clearing the callback before stopPreview and release keeps frames from arriving for
            // a released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mTimeout);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finishWith(-9, NO_DATA);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Marks the surface gone, so a later onResume waits for surfaceCreated.
        mSurfaceReady = false;
    }

    private void startPreview() {
        // Covers surfaceCreated arriving before onResume has opened the camera; onResume then
        // starts preview itself.
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            finishWith(-10, NO_DATA);
        }
    }

    /**
     * data is an NV21 frame: its leading width * height bytes (the Y plane) are the grey data.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mDone) {
            return;
        }
        // The detector fills these 180 ints with face points, which are then passed on to
        // liveness.
        int[] point = new int[180];
        Rect[] faces = AEFaceDetect.getInstance().AEYE_FaceDetectWithPoint(data, mWidth, mHeight, point);
        // Only the first detected face is used.
        Rect face = faces == null ? null : faces[0];
        if (face != null) {
            mFaceFrame = data;
            mFaceRect = face;
        }
        if (mAliveOff) {
            if (face != null) {
                finishWith(0, faceData());
            }
        } else {
            // Every frame goes to liveness, with face null when none was found, together with the
            // current time in milliseconds.
            AEFaceAlive.getInstance().AEYE_Alive_DetectVIS(data, mWidth, mHeight, face, point,
                    System.currentTimeMillis());
        }
    }

    /**
     * The first pose is AliveFirstMotion, each next one the following pose (after POSE_EYE_BLINK comes
     * POSE_FACE_LEFT).
     */
    @Override
    public int onAlivePose(int pose, boolean passed) {
        if (passed) {
            // Example: a passed pose 3 becomes 4, 6 becomes 1, and 0 becomes mFirstMotion. The
            // returned value is the pose now prompted.
            pose = pose == 0 ? mFirstMotion : pose % POSE_COUNT + 1;
        }
        String text = getResources().getStringArray(R.array.aeface_poses)[pose];
        mPrompt.setText(text);
        // A passed pose reports onStart for the next pose; a failed one reports onPrompt with the
        // same pose.
        if (passed) {
            AEFacePack.getInstance().getListener().onStart(pose, text);
        } else {
            AEFacePack.getInstance().getListener().onPrompt(pose, text);
        }
        return pose;
    }

    @Override
    public void onAliveFrame(int pose, double value, Object time) {
        // Each liveness measurement is forwarded with its value as text.
        AEFacePack.getInstance().getListener().onProcess(pose, String.valueOf(value));
    }

    @Override
    public void onAliveFinish(int code, Object time) {
        // Success also needs a saved frame with a face; otherwise the result is -1.
        if (code == 0 && mFaceFrame != null) {
            finishWith(0, faceData());
        } else {
            finishWith(-1, NO_DATA);
        }
    }

    private void finishWith(int value, String data) {
        // Keeps a late callback, the timeout or a back press from reporting a second result.
        if (mDone) {
            return;
        }
        mDone = true;
        mHandler.removeCallbacks(mTimeout);
        AEFacePack.getInstance().getListener().onFinish(value, data);
        finish();
    }

    /**
     * {"images":{"0":"base64 JPEG of the last frame with a face"},"rect":{"0":"left top right bottom"}}
     */
    private String faceData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90; NO_WRAP keeps the Base64 on one line inside the JSON string.
        toBitmap(mFaceFrame, mWidth, mHeight).compress(Bitmap.CompressFormat.JPEG, 90, out);
        JSONObject images = new JSONObject();
        images.put("0", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        JSONObject rect = new JSONObject();
        // The rectangle is in preview-frame pixels, as four space-separated numbers.
        rect.put("0", mFaceRect.left + " " + mFaceRect.top + " " + mFaceRect.right + " " + mFaceRect.bottom);
        JSONObject json = new JSONObject();
        json.put("images", images);
        json.put("rect", rect);
        return json.toJSONString();
    }

    private static Bitmap toBitmap(byte[] nv21, int width, int height) {
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // After the luma bytes, NV21 stores V and U interleaved at half resolution, one
                // pair per 2x2 block. Example at 640x480, pixel (3,5): uv = 307200 + 2*640 + 2 =
                // 308482, with V there and U at 308483.
                int l = nv21[y * width + x] & 0xff;
                int uv = width * height + (y / 2) * width + (x & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                // Usual YUV-to-RGB coefficients; clamp rounds each channel and bounds it to
                // 0..255.
                argb[y * width + x] = Color.rgb(clamp(l + 1.402f * v), clamp(l - 0.344f * u - 0.714f * v),
                        clamp(l + 1.772f * u));
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float c) {
        // Examples: 300.4 gives 255, -3 gives 0 and 127.6 gives 128.
        return Math.max(0, Math.min(255, Math.round(c)));
    }
}
