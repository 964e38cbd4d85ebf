/*
 * Drives HomeActivity under Robolectric against the stub backend. It checks the user header, the
 * sliding menu, the notice link, the update download, logout and re-login, sharing, timer release
 * and the double-back exit. setUp signs in the first backend user before any activity is built.
 * home() then launches the activity with or without runtime permissions. When permissions are
 * missing, home() consumes the permission-request intent, so later Robot.nextStarted calls see
 * only the intents that a test itself triggers.
 */
package com.norralio.wisemansociety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norralio.Robot;
import com.norralio.common.UrlCommon;
import com.norralio.info.SystemuserT;
import com.norralio.menuandnews.ImageTextActivity;
import com.norralio.personal.LoginActivity;
import com.norralio.util.FileUtliClass;
import com.norralio.view.SlidingMenu;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    @Before
    public void setUp() throws Exception {
        Robot.servers();
        // Puts the first backend user in the static session field, so HomeActivity starts already
        // logged in.
        UrlCommon.userDTO = new Gson().fromJson(BackendServer.data("users").get(0), SystemuserT.class);
        // commit() writes synchronously, so the phone is stored before setUp returns and before
        // any activity reads the preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("phone", UrlCommon.userDTO.getPhone()).commit();
    }

    private static HomeActivity home(boolean granted) {
        if (granted) {
            // With all three permissions granted, the activity needs no permission request, and
            // homeNoticeUpdateAndMenu relies on this to reach the update dialog.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // setup() runs create, start, resume and visible, so views exist and startup requests have
        // been sent when this returns.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        if (!granted) {
            // Robolectric records a runtime permission request as a started intent with this
            // action. Taking it here checks that permissions were asked for and also removes it
            // from the queue.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Robot.nextStarted(home).getAction());
        }
        return home;
    }

    private static AlertDialog click(HomeActivity home, int id) {
        // Returning the latest AlertDialog only works because the clicked view opens its dialog
        // synchronously. Callers use this for the logout and share buttons.
        Robot.click(home.findViewById(id));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void homeNoticeUpdateAndMenu() throws Exception {
        HomeActivity home = home(true);
        assertEquals(UrlCommon.userDTO.getUserName(), ((TextView) home.findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.logout).getVisibility());
        SlidingMenu menu = home.findViewById(R.id.id_menu);
        // A positive scroll offset means the menu starts scrolled out of view; clicking the title
        // must animate it back to 0.
        assertTrue(menu.getScrollX() > 0);
        Robot.click(home.findViewById(R.id.head_title));
        assertTrue(Robot.waitUntil(() -> {
            // Robolectric does no drawing, so each poll calls computeScroll itself to let the menu
            // step its scroll towards 0.
            menu.computeScroll();
            return menu.getScrollX() == 0;
        }));
        TextView notice = home.findViewById(R.id.sampleView1);
        // The notice text arrives asynchronously from the stub backend, so the test waits for it
        // before reading it.
        assertTrue(Robot.waitUntil(() -> notice.getText().length() > 0));
        assertEquals("关于调整社保缴费基数的通知", notice.getText().toString());
        Robot.click(notice);
        Intent article = Robot.nextStarted(home);
        assertEquals(ImageTextActivity.class.getName(), article.getComponent().getClassName());
        // Clicking the notice opens ImageTextActivity, passing the backend's article id as the
        // "id" extra.
        assertEquals("art-22", article.getStringExtra("id"));

        // With storage granted, the update check runs and finds a newer server version, so an
        // update dialog appears on its own.
        assertTrue(Robot.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Robot.texts(update.getWindow().getDecorView()).contains("修复已知问题，优化使用体验。"));
        // The positive button starts the download, and the install intent is started
        // asynchronously afterwards, hence the wait.
        Robot.click(update.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(Robot.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null));
        Intent install = Robot.nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent goes through the app's FileProvider authority, so its data is a
        // content Uri rather than a file path.
        assertEquals("com.norralio.wisemansociety.fileProvider", install.getData().getAuthority());
        // The downloaded bytes are saved as update.apk under FileUtliClass.ALBUM_PATH and must
        // match the served file exactly, trailing newline included.
        assertEquals("Stand-in file app-release.apk\n", new String(Files.readAllBytes(
                new File(FileUtliClass.ALBUM_PATH + "update.apk").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void updateOnlyWhenServerVersionNewerAndPermissionsGranted() {
        // Phone state and camera are granted but storage is not, so the activity still asks, using
        // REQUEST_CODE_ASK_STORAGE.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        HomeActivity denied = home(false);
        assertEquals(HomeActivity.REQUEST_CODE_ASK_STORAGE, shadowOf(denied).getLastRequestedPermission().requestCode);
        // A denial fed back through onRequestPermissionsResult only shows the manual-enable toast;
        // no update dialog may follow.
        denied.onRequestPermissionsResult(HomeActivity.REQUEST_CODE_ASK_STORAGE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("获取权限失败，请手动开启", ShadowToast.getTextOfLatestToast());
        // Setting the installed versionCode to 4 leaves the server without a newer version. So
        // even with storage granted, the second activity must not show the dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 4;
        HomeActivity current = home(false);
        current.onRequestPermissionsResult(HomeActivity.REQUEST_CODE_ASK_STORAGE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The wait lasts at least three seconds and until the notice has loaded, giving any
        // asynchronous update check time to show a dialog. Its boolean result is ignored; only the
        // elapsed time matters.
        long end = System.currentTimeMillis() + 3000;
        TextView notice = current.findViewById(R.id.sampleView1);
        Robot.waitUntil(() -> System.currentTimeMillis() > end && notice.getText().length() > 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void logoutCancelKeepsUserConfirmClearsThenPushAliasAtLogin() {
        HomeActivity home = home(false);
        SystemuserT user = UrlCommon.userDTO;
        AlertDialog confirm = click(home, R.id.logout);
        assertTrue(Robot.texts(confirm.getWindow().getDecorView()).contains("确定退出登录？"));
        // Cancel must only dismiss the dialog: the same user object stays, nothing is started and
        // the stored phone is kept.
        Robot.click(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(confirm.isShowing());
        assertSame(user, UrlCommon.userDTO);
        assertNull(Robot.nextStarted(home));
        assertTrue(home.sharedPreferences.contains("phone"));

        confirm = click(home, R.id.logout);
        // Confirming clears the session user and the stored phone, sets the push alias to a fixed
        // value and navigates to LoginActivity.
        Robot.click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertNull(UrlCommon.userDTO);
        assertFalse(home.sharedPreferences.contains("phone"));
        assertEquals("aaaa", alias(home));
        LoginActivity login = Robot.follow(home, LoginActivity.class);
        // Signing in as the second user shows that the alias follows whoever logs in rather than
        // keeping the first user's value.
        JsonObject other = BackendServer.data("users").get(1).getAsJsonObject();
        ((EditText) login.findViewById(R.id.phone_number)).setText(other.get("phone").getAsString());
        ((EditText) login.findViewById(R.id.login_pwd)).setText(other.get("password").getAsString());
        Robot.click(login.findViewById(R.id.login));
        assertTrue(Robot.waitUntil(login::isFinishing));
        // String.replace turns every hyphen in the id into an underscore; for example an id
        // "ab-12-cd" becomes the alias "ab_12_cd".
        assertEquals(other.get("id").getAsString().replace("-", "_"), alias(login));
    }

    /**
     * Reads the push alias from the "jpush" preferences; the result is null when no alias has been
     * stored.
     */
    private static String alias(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null);
    }

    @Test
    public void shareAppThroughBoardAndChooser() {
        HomeActivity home = home(false);
        AlertDialog board = click(home, R.id.share);
        assertEquals("示例服务", shadowOf(board).getTitle().toString());
        // Item index 3 is the entry checked by its label. Choosing it wraps an ACTION_SEND intent
        // in a system chooser.
        assertEquals("微信", shadowOf(board).getItems()[3].toString());
        shadowOf(board).clickOnItem(3);
        Intent chooser = Robot.nextStarted(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is three newline-separated lines, ending with the download link.
        assertEquals("示例服务APP下载\n点此即可下载示例服务APP\nhttp://www.service.example/app.html",
                send.getStringExtra(Intent.EXTRA_TEXT));
        // The success toast is already shown once the chooser is started; no result from the
        // chosen app is simulated.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timerReleasedAtDestroy() {
        // The activity is built directly rather than through home(), since only the timer matters
        // and the permission intent is never checked.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.destroy();
        // java.util.Timer throws IllegalStateException from schedule once it has been cancelled,
        // so this proves that destroying the activity cancelled its timer.
        assertThrows(IllegalStateException.class, () -> home.get().timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1));
    }

    @Test
    public void backTwiceQuits() {
        HomeActivity home = home(false);
        // The first back press only warns with a toast and keeps the activity.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // The status starts at -1, so a recorded 0 proves that System.exit(0) was actually
        // requested.
        int[] status = {-1};
        // Quitting calls System.exit. This security manager records the status and throws instead
        // of letting the JVM exit, while checkPermission allows everything else, including
        // removing the manager again.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            // The immediate second press finishes the activity and then exits; the
            // SecurityException thrown by checkExit is expected here.
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } catch (SecurityException expected) {
        } finally {
            // Removing the manager in finally keeps later tests from having their exits blocked.
            System.setSecurityManager(null);
        }
        // isFinishing can only be true here if finish ran before the exit call, because the
        // exception stops everything after it.
        assertTrue(home.isFinishing());
        assertEquals(0, status[0]);
    }
}
