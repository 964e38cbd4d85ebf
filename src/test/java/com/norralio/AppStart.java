/*
 * Walks the launch path once with Robot's helpers. FlashActivity is set up, which shows the
 * privacy dialog, and the dialog is agreed to. The loop then prints Flash each time its jump text
 * changes until Flash finishes. Home is built from the Intent that Flash started.
 */
package com.norralio;

import android.app.Dialog;
import android.widget.TextView;

import com.norralio.wisemansociety.FlashActivity;
import com.norralio.wisemansociety.HomeActivity;
import com.norralio.wisemansociety.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README), not a test: surefire leaves it out unless named with -Dtest=AppStart.
 * Starts the stand-in servers, opens the launcher activity under Robolectric, agrees to the privacy dialog,
 * waits out the countdown to Home and prints the texts that each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Robot.servers();
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        // The dialog must already be showing when setup returns, or privacy is null and the next
        // line fails.
        Dialog privacy = ShadowDialog.getLatestDialog();
        show("隐私政策对话框", Robot.texts(privacy.getWindow().getDecorView()).toString());
        Robot.click(privacy.findViewById(R.id.agree));
        TextView jump = flash.findViewById(R.id.jump);
        // A one-element array, because the lambda can only capture effectively final locals but
        // the last seen text must change.
        String[] last = {""};
        while (!flash.isFinishing()) {
            // waitUntil gives up after 15 s and its result is ignored here, so a slow countdown
            // only makes the loop wait again.
            Robot.waitUntil(() -> !jump.getText().toString().equals(last[0]) || flash.isFinishing());
            // Skips the print when the wait ended because Flash finished rather than because the
            // text changed.
            if (!jump.getText().toString().equals(last[0])) {
                last[0] = jump.getText().toString();
                show("启动页 FlashActivity", Robot.texts(flash.getWindow().getDecorView()).toString());
            }
        }
        // Throws AssertionError if Flash started nothing or an activity other than Home.
        HomeActivity home = Robot.follow(flash, HomeActivity.class);
        TextView notice = home.findViewById(R.id.sampleView1);
        // Home is printed only after the notice view has text.
        Robot.waitUntil(() -> notice.getText().length() > 0);
        show("首页 HomeActivity", Robot.texts(home.getWindow().getDecorView()).toString());
    }
    private static void show(String screen, String texts) {
        System.out.println("== " + screen + ": " + texts);
    }
}
