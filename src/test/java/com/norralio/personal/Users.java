/*
 * Shared helpers for the personal tests. They add and look up users directly in the back-end
 * stub's "users" data, set up the state a login leaves, open Home, type into fields, read the
 * latest toast and answer the image picker. freshPhone draws random numbers starting with 157 and
 * retries until the stub holds none with that number, so added users never clash with seeded or
 * earlier ones. pickAvatar must follow the click that starts the picker, because it takes the
 * screen's next started intent.
 */
package com.norralio.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norralio.Robot;
import com.norralio.common.UrlCommon;
import com.norralio.info.SystemuserT;
import com.norralio.wisemansociety.HomeActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** Helpers of the account tests: own users on the back-end stand-in, typing, the picked avatar. */
final class Users {
    private static final Random RANDOM = new Random();

    static String freshPhone() {
        String phone;
        do {
            // "%08d" pads 0 to 99999999 to eight digits, so 42 gives 15700000042, always 11
            // digits.
            phone = String.format("157%08d", RANDOM.nextInt(100000000));
        } while (find(phone) != null);
        return phone;
    }

    static JsonObject find(String phone) {
        for (JsonElement user : BackendServer.data("users")) {
            // Every record must have a phone field, or getAsString fails.
            if (user.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject add(String password) {
        JsonObject user = new JsonObject();
        user.addProperty("id", UUID.randomUUID().toString());
        user.addProperty("phone", freshPhone());
        user.addProperty("password", password);
        // These defaults are what the profile tests compare against: the seeded name, sex 1, the
        // birth date and an empty avatar name.
        user.addProperty("userName", "周七");
        user.addProperty("sex", 1);
        user.addProperty("birthDate", "1990-01-01");
        user.addProperty("headPic", "");
        BackendServer.data("users").add(user);
        return user;
    }

    /** What a login leaves behind: the user in UrlCommon and the saved phone and password. */
    static void login(JsonObject user) {
        // The record has the JSON shape Gson maps onto SystemuserT, so the logged-in user matches
        // the stub.
        UrlCommon.userDTO = new Gson().fromJson(user, SystemuserT.class);
        // commit writes synchronously, so a screen built right after this sees the saved phone and
        // password.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit()
                .putString("phone", user.get("phone").getAsString())
                .putString("password", user.get("password").getAsString()).commit();
    }

    static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static boolean toast(String text) {
        // Only the most recent toast is compared; calling equals on text also covers the case
        // where no toast was shown.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Plays the picker: a real picture in the device's Pictures folder comes back as its result. */
    static void pickAvatar(Activity screen) throws IOException {
        Intent request = Robot.nextStarted(screen);
        // Confirms that the click really started the picker before answering it.
        assertEquals(MultiImageSelectorActivity.class.getName(), request.getComponent().getClassName());
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png");
        picture.getParentFile().mkdirs();
        // A blank 64x48 RGB PNG: its content does not matter, only that it is a real image file on
        // disk.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        // The picker's result is one path under the "select_result" extra, delivered to the screen
        // as the answer to its request.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
    }

    /** The avatar the user record names is served by the back-end. */
    static void assertAvatarUploaded(JsonObject user) throws IOException {
        String name = user.get("headPic").getAsString();
        HttpURLConnection con = (HttpURLConnection) new URL("http://app-server.example/system_heardPic/userIcon/" + name).openConnection();
        // The avatar name is the failure message; the served file must be named .jpg and have a
        // body.
        assertEquals(name, 200, con.getResponseCode());
        assertTrue(name.endsWith(".jpg") && con.getContentLength() > 0);
    }
}
