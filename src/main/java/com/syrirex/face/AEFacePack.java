/*
 * Keeps one process-wide face capture setup. AEYE_Init prepares detection and then liveness,
 * AEYE_SetListener stores the callback, and AEYE_SetParameter stores a copy of the options.
 * AEYE_BeginRecog only starts AEFaceCaptureActivity and puts nothing in the Intent, so the
 * listener and parameters must be set before it is called.
 */
package com.syrirex.face;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrirex.sdk.AEFaceAlive;
import com.syrirex.sdk.AEFaceDetect;

/**
 * Entry of the face capture: prepares detection and liveness, keeps the listener and the parameters, and opens the
 * capture screen (AEFaceCaptureActivity).
 */
public class AEFacePack {
    /**
     * Created on first getInstance call and never replaced, so every caller shares one listener
     * and one parameter Bundle.
     */
    private static AEFacePack mInstance = null;
    private AEFaceInterface mListener = null;
    private Bundle mParameter = new Bundle();

    public static AEFacePack getInstance() {
        if (mInstance == null) {
            mInstance = new AEFacePack();
        }
        return mInstance;
    }

    /**
     * Prepares face detection and liveness. Returns 0 on success, otherwise the failing step's code.
     */
    public int AEYE_Init(Context context) {
        // Both initialisations always run, even when detection fails. A nonzero detection code
        // wins: ret -2 returns -2 whatever liveness gave, while ret 0 with alive 3 returns 3.
        int ret = AEFaceDetect.getInstance().AEYE_FaceDetect_Init(context, null);
        long alive = AEFaceAlive.getInstance().AEYE_Alive_InitVIS(context, null);
        return ret != 0 ? ret : (int) alive;
    }

    public void AEYE_SetListener(AEFaceInterface listener) {
        mListener = listener;
    }

    /**
     * Keeps the capture parameters: ModelOverTime (seconds), AliveSwitch (0 off), AliveMotionNum, AliveFirstMotion
     * (AEFaceAlive.POSE_*), ColorTopBarBg, ColorBottomBarBg, ShowBackButton, and the others FaceActivity sets.
     */
    public void AEYE_SetParameter(Bundle bundle) {
        // The Bundle copy constructor copies the mappings, so later puts on the caller's bundle do
        // not reach the stored parameters.
        mParameter = new Bundle(bundle);
    }

    public boolean isAliveOff() {
        // A missing key defaults to 1, so liveness stays on unless AliveSwitch is set to exactly
        // 0.
        return mParameter.getInt("AliveSwitch", 1) == 0;
    }

    /** Opens the capture screen; the result comes through the listener's onFinish. */
    public void AEYE_BeginRecog(Activity activity) {
        activity.startActivity(new Intent(activity, AEFaceCaptureActivity.class));
    }

    /**
     * Package-private, so only classes of com.syrirex.face can read the listener and parameters.
     */
    AEFaceInterface getListener() {
        return mListener;
    }

    Bundle getParameter() {
        return mParameter;
    }
}
