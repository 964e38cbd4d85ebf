package com.syrirex.face;

/**
 * Callbacks of a capture session started by AEFacePack.AEYE_BeginRecog.
 */
public interface AEFaceInterface {
    /** A pose step begins: id is the pose, name its prompt. */
    void onStart(int id, String name);

    /** The user should correct the pose: id is the pose, msg the prompt. */
    void onPrompt(int id, String msg);

    /** Progress of the current pose: id is the pose, process its value. */
    void onProcess(int id, String process);

    /**
     * The session ended. value 0: captured, data is {"images":{"0":base64 JPEG},"rect":{"0":"left top right bottom"}};
     * -1 liveness failed, -4 timeout, -9 cancelled, -10 camera error (data "{}").
     */
    void onFinish(int value, String data);
}
