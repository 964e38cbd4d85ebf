/*
 * Runs the face check from Home: FaceActivity checks the name and ID number and asks the face stub
 * whether the person is registered, AEFaceCaptureActivity runs the liveness prompts on camera
 * frames, and ResultActivity shows the comparison. setUp grants the needed permissions and
 * registers a front camera with ShadowCamera so the capture screen can open one, and frames go in
 * through the shadow camera's preview callback. captured skips the camera by calling onFinish with
 * a ready payload, and the failure test stops the face stub partway to check each error toast.
 */
package com.norralio.wisemansociety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norralio.Robot;
import com.norralio.common.UrlCommon;
import com.norralio.info.SystemuserT;
import com.syrirex.face.AEFaceCaptureActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.face.FaceServiceServer;

@RunWith(RobolectricTestRunner.class)
public class FaceJobTest {

    @Before
    public void setUp() throws Exception {
        Robot.servers();
        // An empty user object, not null, so the screens treat someone as logged in.
        UrlCommon.userDTO = new SystemuserT();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera id 0 is registered as front-facing.
        ShadowCamera.addCameraInfo(0, info);
    }

    /** An NV21 640x480 frame: plain grey, or with a bright oval face in the middle. */
    static byte[] frame(boolean face) {
        // NV21 holds a full Y plane plus a VU plane half its size: 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        // 128 is the neutral chroma value for the VU bytes; the loop below overwrites every Y
        // byte.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                // The face is an ellipse centred on the middle pixel, with half-widths of 60 px
                // across and 85 px down.
                double dx = (x - 319.5) / 60, dy = (y - 239.5) / 85;
                // Y is 210 inside the ellipse and 75 elsewhere, so a frame without a face is a
                // flat 75.
                nv21[y * 640 + x] = (byte) (face && dx * dx + dy * dy <= 1 ? 210 : 75);
            }
        }
        return nv21;
    }

    @Test
    public void faceCheck() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Robot.click(home.findViewById(R.id.face_true));
        FaceActivity face = Robot.follow(home, FaceActivity.class);
        EditText name = face.findViewById(R.id.real_name);
        EditText id = face.findViewById(R.id.id_card);

        Robot.click(face.findViewById(R.id.commot));
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        name.setText("张伟");
        id.setText("110101199003074531");
        Robot.click(face.findViewById(R.id.commot));
        assertEquals("身份证校验码错误，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
        name.setText("赵六");
        // A valid ID number under a name the stub does not know is refused after the lookup, and
        // no screen is started.
        id.setText("110101199003074530");
        Robot.click(face.findViewById(R.id.commot));
        assertTrue(Robot.waitUntil(() -> "未找到该用户的登记信息，请核对姓名和身份证号".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(face).peekNextStartedActivity());

        // The same ID number with the registered name passes and starts the capture screen.
        name.setText("张伟");
        Robot.click(face.findViewById(R.id.commot));
        assertTrue(Robot.waitUntil(() -> shadowOf(face).peekNextStartedActivity() != null));
        AEFaceCaptureActivity capture = Robot.follow(face, AEFaceCaptureActivity.class);
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        TextView prompt = capture.findViewById(R.id.aeface_prompt);
        // Two faceless frames leave the open-mouth prompt, three face frames move it to the blink
        // prompt, and six more end the capture.
        shadowOf(camera).invokePreviewCallback(frame(false));
        shadowOf(camera).invokePreviewCallback(frame(false));
        assertEquals("请张嘴", prompt.getText().toString());
        for (int i = 0; i < 3; i++) {
            shadowOf(camera).invokePreviewCallback(frame(true));
        }
        assertEquals("请眨眼", prompt.getText().toString());
        assertFalse(capture.isFinishing());
        for (int i = 0; i < 6; i++) {
            shadowOf(camera).invokePreviewCallback(frame(true));
        }
        assertTrue(capture.isFinishing());

        ResultActivity result = Robot.follow(face, ResultActivity.class);
        TextView message = result.findViewById(R.id.msgThreshold);
        // The result fields fill in only after the service replies, so the test waits for both the
        // message and the model image.
        assertTrue(Robot.waitUntil(() -> message.getText().length() > 0
                && ((ImageView) result.findViewById(R.id.imgModel)).getDrawable() != null));
        assertEquals("认证通过", message.getText().toString());
        assertEquals("活体检测成功", ((TextView) result.findViewById(R.id.msgAlive)).getText().toString());
        for (int view : new int[]{R.id.msgMax, R.id.msgMin, R.id.msgAvg}) {
            int score = Integer.parseInt(((TextView) result.findViewById(view)).getText().toString());
            // Each of the max, min and average scores must be at least 85.
            assertTrue("score " + score, score >= 85);
        }
        assertNotNull(((ImageView) result.findViewById(R.id.imgRecog)).getDrawable());
    }

    /** FaceActivity once this person's capture of one 1x1 picture is done: it has started ResultActivity. */
    private static FaceActivity captured(String name, String idCard) {
        FaceActivity face = Robolectric.buildActivity(FaceActivity.class).setup().get();
        ((EditText) face.findViewById(R.id.real_name)).setText(name);
        ((EditText) face.findViewById(R.id.id_card)).setText(idCard);
        Robot.click(face.findViewById(R.id.commot));
        // The capture intent is only started after the stub lookup, hence the wait.
        assertTrue(Robot.waitUntil(() -> Robot.nextStarted(face) != null));
        // The payload has the shape the screen reads: an images map and a rect map, both keyed by
        // frame index.
        face.onFinish(0, "{\"images\":{\"0\":\"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==\"},"
                + "\"rect\":{\"0\":\"0 0 1 1\"}}");
        return face;
    }

    @Test
    public void resultFailuresShowMessages() throws Exception {
        // A person with no registered photo gets both toasts from the result screen.
        Robot.follow(captured("赵敏", "320102198805120018"), ResultActivity.class);
        assertTrue(Robot.waitUntil(() -> ShadowToast.showedToast("未找到登记的底片")
                && ShadowToast.showedToast("未登记人脸底片，无法比对")));

        FaceActivity face = captured("张伟", "110101199003074530");
        ResultActivity result;
        synchronized (FaceServiceServer.class) { // the service answers once the screen is up, so the submission waits
            result = Robot.follow(face, ResultActivity.class);
        }
        // Polls up to 1000 times 10 ms, 10 s in all, until both result strings are set, so the
        // stub stops only after the first replies.
        for (int i = 0; i < 1000 && (ReflectionHelpers.getField(result, "resultComStr") == null
                || ReflectionHelpers.getField(result, "resultModelStr") == null); i++) {
            Thread.sleep(10);
        }
        // With the stub gone, every later request fails.
        FaceServiceServer.stop();
        int shown = ShadowToast.shownToastCount();
        // Exactly one more toast must appear; the max score stays "0" and the threshold message
        // stays empty.
        assertTrue(Robot.waitUntil(() -> ShadowToast.shownToastCount() == shown + 1));
        assertEquals("网络请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals("0", ((TextView) result.findViewById(R.id.msgMax)).getText().toString());
        assertEquals(0, ((TextView) result.findViewById(R.id.msgThreshold)).getText().length());

        // A second ResultActivity with the same intent makes two failing requests, so the count
        // rises by two more.
        Robolectric.buildActivity(ResultActivity.class, result.getIntent()).setup();
        assertTrue(Robot.waitUntil(() -> ShadowToast.shownToastCount() == shown + 3));
        assertEquals("网络请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());

        // Resubmitting from FaceActivity fails as well, adding one more toast.
        Robot.click(face.findViewById(R.id.commot));
        assertTrue(Robot.waitUntil(() -> ShadowToast.shownToastCount() == shown + 4));
        assertEquals("网络请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
