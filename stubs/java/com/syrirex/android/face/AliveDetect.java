package com.syrirex.android.face;

import java.io.File;

/**
 * Stand-in for the face SDK's native liveness detector (AliveDetect over its JNI library, which can't be had).
 * A pose passes once a face has been found in FRAMES frames in a row; a frame without a face restarts the pose
 * and reports -4 (pose not right). After the asked number of poses the session ends. Through the in/out arrays:
 * isFirst[0] 1 starts a pose step (read) and marks the pose as passed (written); detectTimes[0] counts the poses
 * still to pass; aliveStatus[0] becomes 0 when the last one passes; poseValue[0] is the pose's progress (0 to 1).
 */
public class AliveDetect {
    private static final int FRAMES = 3;
    private static AliveDetect mInstance = null;
    private int mSeen = 0;

    public static AliveDetect getInstance() {
        if (mInstance == null) {
            mInstance = new AliveDetect();
        }
        return mInstance;
    }

    public String getVersion() {
        return "stand-in 1.0";
    }

    /** 0 when both model files are there, -1 otherwise. */
    public long InitAliveModel(String poseModelPath, String blinkMouthModelPath) {
        mSeen = 0;
        return new File(poseModelPath).isFile() && new File(blinkMouthModelPath).isFile() ? 0 : -1;
    }

    public long DetectAliveStatus(int[] isFirst, int faceDet, int[] pose, int[] aliveStatus, double[] poseValue,
            byte[] gray, int width, int height, int[] faceInfo, int[] detectTimes, int[] msgInfo,
            double[] threshold) {
        if (isFirst[0] == 1) {
            mSeen = 0;
        }
        isFirst[0] = 0;
        mSeen = faceDet == 1 ? mSeen + 1 : 0;
        poseValue[0] = (double) mSeen / FRAMES;
        if (faceDet != 1) {
            msgInfo[0] = -4;
        } else if (mSeen >= FRAMES) {
            mSeen = 0;
            detectTimes[0]--;
            if (detectTimes[0] <= 0) {
                aliveStatus[0] = 0;
            } else {
                isFirst[0] = 1;
            }
        }
        return 0;
    }

    public void UnInitAliveModel() {
    }
}
