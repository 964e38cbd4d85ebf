package com.syrirex.sdk;

/**
 * Listener of a liveness session run by AEFaceAlive.
 */
public interface AEFaceAliveListener {
    /**
     * pose 0 with passed true asks for the first pose; a passed pose asks for the next one; passed false means the
     * face does not show the current pose. Returns the pose to detect.
     */
    int onAlivePose(int pose, boolean passed);

    /** A frame of the current pose was checked; value is the detector's pose value. */
    void onAliveFrame(int pose, double value, Object time);

    /** The session ended: 0 liveness passed, otherwise an error. */
    void onAliveFinish(int code, Object time);
}
