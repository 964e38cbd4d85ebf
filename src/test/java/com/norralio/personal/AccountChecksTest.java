/*
 * Runs each register and change-password validation case through one activity and checks the toast
 * it shows. Each case breaks one field, and the first failing check names it. After all cases, the
 * tests check that nothing was registered or changed. LONG has 21 characters, one more than the
 * largest length allowed.
 */
package com.norralio.personal;

import static com.norralio.personal.Users.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.norralio.Robot;
import com.norralio.wisemansociety.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The register and change-password checks: each stops the request with its own message. */
@RunWith(RobolectricTestRunner.class)
public class AccountChecksTest {
    private static final String LONG = "abcdefghij1234567890x";

    @Before
    public void setUp() throws Exception {
        Robot.servers();
    }

    @Test
    public void registerChecksStopBeforePosting() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String phone = Users.freshPhone();
        String[][] cases = {
                {"", "abc123", "abc123", "1", "请填写手机号码"},
                {"12345678901", "abc123", "abc123", "1", "请填写正确的手机号码"},
                {phone, " ", "abc123", "1", "请填写登录密码"},
                {phone, "abc123", "", "1", "请确认登录密码"},
                {phone, "abc12", "abc12", "1", "密码长度不可小于6位"},
                {phone, LONG, LONG, "1", "密码长度不可大于20位"},
                {phone, "abc123", "abc124", "1", "两次密码不一致"},
                {phone, "abc123", "abc123", " ", "请填写验证码"}};
        for (String[] c : cases) {
            // The same activity serves every case, and all fields are retyped each time, so no
            // case inherits input from the one before.
            type(register, R.id.phone_number, c[0]);
            type(register, R.id.login_pwd, c[1]);
            type(register, R.id.login_pwd_agin, c[2]);
            type(register, R.id.code, c[3]);
            Robot.click(register.findViewById(R.id.register));
            // The expected message doubles as the assertion's label, so a failure names the case.
            assertEquals(c[4], c[4], ShadowToast.getTextOfLatestToast());
        }
        assertNull(ShadowDialog.getLatestDialog());
        // The fresh phone is used in most cases, and no user with it exists afterwards, so no case
        // registered.
        assertNull(Users.find(phone));
        assertFalse(register.isFinishing());
    }

    @Test
    public void changePasswordChecksStopBeforePosting() {
        JsonObject user = Users.add("abc123");
        // A logged-in user with the known old password, so only the new-password checks can fail.
        Users.login(user);
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        String[][] cases = {
                {" ", "new789", "new789", "请输入旧密码"},
                {"abc123", "", "new789", "请输入新密码"},
                {"abc123", "new789", " ", "请确认新密码"},
                {"abc123", "new789", "new788", "两次密码不一致"},
                {"abc123", "new78", "new78", "密码长度不可小于6位"},
                {"abc123", LONG, LONG, "密码长度不可大于20位"}};
        for (String[] c : cases) {
            type(change, R.id.old_pwd, c[0]);
            type(change, R.id.new_pwd, c[1]);
            type(change, R.id.new_pwd_agin, c[2]);
            Robot.click(change.findViewById(R.id.sure));
            assertEquals(c[3], c[3], ShadowToast.getTextOfLatestToast());
        }
        // Exactly one toast per case, so no click showed a second message.
        assertEquals(cases.length, ShadowToast.shownToastCount());
        Robot.idle();
        // Idles so any pending callback runs, then checks that the user's password is still the
        // old one.
        assertEquals("abc123", user.get("password").getAsString());
        assertFalse(change.isFinishing());
    }
}
