/*
 * Helpers shared by the job tests and AppStart. They drive the app on Robolectric's main looper
 * while BackendServer and FaceServiceServer answer on real threads. waitUntil mixes fake-clock
 * idling with real sleeps for that reason, and click idles after each tap.
 */
package com.norralio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norralio.util.FileUtliClass;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.backend.BackendServer;
import stubs.face.FaceServiceServer;

/** What the job tests and the start command do as a user: start the stand-in servers, click, wait, read the screen. */
public final class Robot {
    private Robot() {
    }

    /**
     * Starts the stand-in servers, and puts the app's download folder back on this test's storage: Robolectric gives
     * each test new storage, while FileUtliClass.ALBUM_PATH and FileProvider's roots are kept from earlier tests.
     */
    public static void servers() throws Exception {
        BackendServer.start();
        FaceServiceServer.start();
        // The external storage root becomes the parent of ALBUM_PATH, so the download folder sits
        // directly under this test's storage.
        ShadowEnvironment.setExternalStorageDirectory(new File(FileUtliClass.ALBUM_PATH).getParentFile().toPath());
        // FileProvider keeps its path roots in a static cache. Clearing it makes content URIs be
        // built again from the storage set above.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper, in fake and real time, until done holds (at most 15 s of real time). */
    public static boolean waitUntil(BooleanSupplier done) {
        // The deadline is measured in real milliseconds, not in looper time.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // Returns false instead of throwing, so callers wrap it in assertTrue or may
                // ignore it.
                return false;
            }
            // Each round moves the fake clock on by 50 ms and runs the tasks that fall due. The 10
            // ms real sleep lets server and download threads post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return true;
    }

    /** Lets pending work run: ButterKnife re-enables clicks through the looper, so idle after each click. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Starts the activity that from started, the way Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        // A null intent gives the message "started null"; a non-null one is compared by component
        // class name.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup drives the new activity through create, start and resume, as a real launch would.
        return controller.setup().get();
    }

    /** The texts of the shown TextViews (buttons and edits included) under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view hides its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts that are empty or whitespace only are skipped, and kept texts are trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
