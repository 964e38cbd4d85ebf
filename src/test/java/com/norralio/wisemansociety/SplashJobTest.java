/*
 * Tests FlashActivity's first-run privacy dialog, auto-login from stored credentials, splash
 * picture, skip countdown and hand-off to HomeActivity. start() seeds the stored phone, password
 * and privacy flag before building the activity. idleFor() advances the paused main looper clock,
 * so the one-second countdown runs deterministically. Each exit path also checks that no late
 * countdown tick opens HomeActivity once the splash has finished, been left or been destroyed.
 */
package com.norralio.wisemansociety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norralio.Robot;
import com.norralio.common.UrlCommon;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SplashJobTest {

    @Before
    public void setUp() throws Exception {
        Robot.servers();
        // Clearing the session user lets the auto-login test observe it being set.
        UrlCommon.userDTO = null;
    }

    private static FlashActivity start(String phone, String password, boolean firstRun) {
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("phone", phone).putString("password", password).putBoolean("privacy", firstRun).commit();
        return Robolectric.buildActivity(FlashActivity.class).setup().get();
    }

    private static void idleFor(int seconds) {
        // Moves the main looper's clock forward and runs every task that falls due in that span,
        // such as the per-second countdown updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void splashAgreeAutoLoginPictureAndSkip() {
        JsonObject user = BackendServer.data("users").get(0).getAsJsonObject();
        FlashActivity flash = start(user.get("phone").getAsString(), user.get("password").getAsString(), true);
        Dialog privacy = ShadowDialog.getLatestDialog();
        ImageView pic = flash.findViewById(R.id.pic);
        // Auto-login and the picture download both complete while the privacy dialog is still
        // open. The picture is recognised by its 64-pixel bitmap width.
        assertTrue(Robot.waitUntil(() -> UrlCommon.userDTO != null && pic.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth() == 64));
        assertEquals(user.get("userName").getAsString(), UrlCommon.userDTO.getUserName());
        assertEquals(user.get("id").getAsString().replace("-", "_"),
                flash.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
        assertTrue(flash.getSharedPreferences("userInfo", Context.MODE_PRIVATE).contains("userId"));
        TextView jump = flash.findViewById(R.id.jump);
        assertTrue(privacy.isShowing());
        // Nothing is started before the user agrees.
        assertNull(Robot.nextStarted(flash));
        Robot.click(privacy.findViewById(R.id.agree));
        assertFalse(privacy.isShowing());
        // Agreeing starts the countdown at 3 seconds and stores privacy as false, so later
        // launches skip the dialog.
        assertEquals("跳过3s", jump.getText().toString());
        assertFalse(flash.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("privacy", true));
        Robot.click(jump);
        HomeActivity home = Robot.follow(flash, HomeActivity.class);
        // HomeActivity receives the splash image path as its "name" extra.
        assertEquals("upload/flash/home_back.png", home.getIntent().getStringExtra("name"));
        assertTrue(flash.isFinishing());
        // Five idle seconds cover the rest of the countdown. Draining every queued intent proves
        // that skipping left no tick that opens HomeActivity a second time.
        idleFor(5);
        for (Intent next; (next = Robot.nextStarted(flash)) != null; ) {
            assertFalse(next.toString(), String.valueOf(next.getComponent()).contains("HomeActivity"));
        }
    }

    @Test
    public void privacyLinkOpensPolicyAndDisagreeQuits() {
        FlashActivity flash = start("", "", true);
        Dialog privacy = ShadowDialog.getLatestDialog();
        TextView content = privacy.findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        // The first clickable span covers the bracketed policy title; calling its onClick acts as
        // a tap.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(content);
        PureWebViewActivity policy = Robot.follow(flash, PureWebViewActivity.class);
        assertEquals("隐私政策", ((TextView) policy.findViewById(R.id.title_text)).getText().toString());
        // The opened PureWebViewActivity shows the policy title and loads the policy URL into its
        // webview field.
        assertEquals("http://www.vendor.example/service.html", shadowOf(policy.webview).getLastLoadedUrl());
        // Disagreeing finishes the splash, and the following five idle seconds must not start
        // HomeActivity.
        Robot.click(privacy.findViewById(R.id.disAgree));
        assertTrue(flash.isFinishing());
        idleFor(5);
        for (Intent next; (next = Robot.nextStarted(flash)) != null; ) {
            assertFalse(next.toString(), String.valueOf(next.getComponent()).contains("HomeActivity"));
        }
    }

    @Test
    public void laterRunCountsDownWithoutDialogToHome() {
        // A privacy flag of false is a later run: no dialog is shown and the countdown starts at
        // once.
        FlashActivity flash = start("", "", false);
        assertNull(ShadowDialog.getLatestDialog());
        TextView jump = flash.findViewById(R.id.jump);
        assertEquals("跳过3s", jump.getText().toString());
        // Each idle second lowers the label by one without navigating, down to 0.
        for (String shown : new String[]{"跳过2s", "跳过1s", "跳过0s"}) {
            idleFor(1);
            assertEquals(shown, jump.getText().toString());
            assertNull(Robot.nextStarted(flash));
        }
        // One second after the label shows 0, the splash finishes and starts HomeActivity, four
        // seconds after launch in all.
        idleFor(1);
        assertTrue(flash.isFinishing());
        assertEquals(HomeActivity.class.getName(), Robot.nextStarted(flash).getComponent().getClassName());
    }

    @Test
    public void backDuringTheCountdownOpensNoHome() {
        // Only the privacy flag is written, so this launch shows no dialog and starts counting
        // immediately.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putBoolean("privacy", false).commit();
        ActivityController<FlashActivity> splash = Robolectric.buildActivity(FlashActivity.class).setup();
        idleFor(1);
        // Back is pressed after one second, followed by the full teardown. Five more idle seconds
        // outlast the remaining countdown, yet nothing may be started.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        idleFor(5);
        assertNull(Robot.nextStarted(splash.get()));
    }
}
