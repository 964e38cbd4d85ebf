/*
 * Covers a logged-in user changing the password, changing the phone and editing the profile, each
 * opened from Home, against the back-end stub. setUp adds a fresh user with password abc123 and
 * sets up the state a login leaves through Users.login. The test keeps the JsonObject that
 * Users.add put into the stub's users data, so after a screen finishes it reads the stub's updated
 * values straight from user. Each test checks the places a change must reach: the stub record,
 * UrlCommon.userDTO and the "userInfo" preferences.
 */
package com.norralio.personal;

import static com.norralio.personal.Users.toast;
import static com.norralio.personal.Users.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norralio.Robot;
import com.norralio.common.UrlCommon;
import com.norralio.wisemansociety.HomeActivity;
import com.norralio.wisemansociety.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** Jobs 6 to 8 for a logged-in user: change password, change phone, edit profile, from Home's menu. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {
    /**
     * The same object the stub's list holds, so server-side edits show up here without a lookup.
     */
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        Robot.servers();
        user = Users.add("abc123");
        Users.login(user);
    }

    private static UpdataPersonalActivity openProfile() {
        HomeActivity home = Users.home();
        Robot.click(home.findViewById(R.id.edit_info));
        return Robot.follow(home, UpdataPersonalActivity.class);
    }

    @Test
    public void changePassword() {
        HomeActivity home = Users.home();
        Robot.click(home.findViewById(R.id.change_pwd));
        ChangePwdActivity change = Robot.follow(home, ChangePwdActivity.class);
        type(change, R.id.old_pwd, "abc124");
        type(change, R.id.new_pwd, "new789");
        type(change, R.id.new_pwd_agin, "new789");
        Robot.click(change.findViewById(R.id.sure));
        // Asserted straight after the click, with no wait, so a wrong old password is reported
        // before any reply is needed.
        assertTrue(toast("旧密码不正确"));
        type(change, R.id.old_pwd, "abc123");
        Robot.click(change.findViewById(R.id.sure));
        assertTrue(Robot.waitUntil(change::isFinishing));
        assertTrue(toast("修改成功"));
        // The stub's record and the saved preferences must both hold the new password.
        assertEquals("new789", user.get("password").getAsString());
        assertEquals("new789", change.getSharedPreferences("userInfo", 0).getString("password", null));
    }

    @Test
    public void aFailedPasswordChangeIsTold() throws Exception {
        // Built directly instead of through Home; the login from setUp is all it needs.
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        type(change, R.id.old_pwd, "abc123");
        type(change, R.id.new_pwd, "new789");
        type(change, R.id.new_pwd_agin, "new789");
        // Stopping the stub makes the request fail; finally restarts it so later tests still have
        // a server even if the assertion throws.
        BackendServer.stop();
        try {
            Robot.click(change.findViewById(R.id.sure));
            // String.valueOf turns a missing toast into "null" instead of throwing, and startsWith
            // lets the message carry extra detail after the fixed prefix.
            assertTrue(Robot.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("网络请求失败")));
        } finally {
            BackendServer.start();
        }
        // A failed request must leave the screen open so the user can try again.
        assertFalse(change.isFinishing());
    }

    @Test
    public void changePhone() {
        String oldPhone = user.get("phone").getAsString();
        String newPhone = Users.freshPhone();
        UpdataPersonalActivity profile = openProfile();
        Robot.click(profile.findViewById(R.id.change_phone));
        ChangePhoneActivity change = Robot.follow(profile, ChangePhoneActivity.class);
        // The current number goes first, and the code is then sent to the new number, which is
        // where the test reads it.
        type(change, R.id.phone_number, oldPhone);
        type(change, R.id.new_phone_number, newPhone);
        Robot.click(change.findViewById(R.id.send_code));
        // Starts the same 90-second countdown as registration.
        assertEquals("90s", ((TextView) change.findViewById(R.id.send_code)).getText().toString());
        assertTrue(Robot.waitUntil(() -> BackendServer.lastCode(newPhone) != null));
        type(change, R.id.code, "12345");
        Robot.click(change.findViewById(R.id.sure));
        assertTrue(Robot.waitUntil(() -> toast("验证码错误")));
        type(change, R.id.code, BackendServer.lastCode(newPhone));
        Robot.click(change.findViewById(R.id.sure));
        assertTrue(Robot.waitUntil(change::isFinishing));
        assertTrue(toast("修改成功"));
        assertEquals(newPhone, user.get("phone").getAsString());
        assertEquals(newPhone, UrlCommon.userDTO.getPhone());
        assertEquals(newPhone, change.getSharedPreferences("userInfo", 0).getString("phone", null));
    }

    @Test
    public void editProfileWithAvatar() throws Exception {
        UpdataPersonalActivity profile = openProfile();
        String phone = user.get("phone").getAsString();
        // Masking keeps the first three digits and everything from index 7 on, so 15712345678
        // shows as 157****5678.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7),
                ((TextView) profile.findViewById(R.id.phone_number)).getText().toString());
        assertEquals("周七", ((EditText) profile.findViewById(R.id.real_name)).getText().toString());
        type(profile, R.id.real_name, "王五");
        ((RadioButton) ((RadioGroup) profile.findViewById(R.id.gender)).getChildAt(1)).setChecked(true);
        Robot.click(profile.findViewById(R.id.head_portrait));
        Users.pickAvatar(profile);
        Robot.click(profile.findViewById(R.id.sure));
        assertTrue(Robot.waitUntil(profile::isFinishing));
        assertTrue(toast("完善成功"));
        assertEquals("王五", user.get("userName").getAsString());
        assertEquals(2, user.get("sex").getAsInt());
        // The birth date keeps the default from Users.add, so saving the profile leaves fields it
        // does not show unchanged.
        assertEquals("1990-01-01", user.get("birthDate").getAsString());
        // The uploaded avatar's name must match in the stub record and the logged-in user.
        assertEquals(user.get("headPic").getAsString(), UrlCommon.userDTO.getHeadPic());
        Users.assertAvatarUploaded(user);
        assertEquals("王五", UrlCommon.userDTO.getUserName());
    }
}
