/*
 * Drives the login, registration and password-reset screens end to end under Robolectric, against
 * the back-end stubs that Robot.servers starts before each test. The tests check the toasts the
 * screens show and what lands in UrlCommon.userDTO, in the stub's user records and in the
 * "userInfo" preferences. openLogin reaches LoginActivity the way a user does, through Home's head
 * picture. Every flow ends in logIn, so each test shows that the new or changed credentials really
 * work. setUp clears UrlCommon.userDTO because it is static and would otherwise carry a login from
 * one test into the next.
 */
package com.norralio.personal;

import static com.norralio.personal.Users.toast;
import static com.norralio.personal.Users.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norralio.Robot;
import com.norralio.common.UrlCommon;
import com.norralio.wisemansociety.HomeActivity;
import com.norralio.wisemansociety.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.BackendServer;

/** Jobs 3 to 5: login, register, forgot password, each from Home's login entry. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    @Before
    public void setUp() throws Exception {
        Robot.servers();
        UrlCommon.userDTO = null;
    }

    private static LoginActivity openLogin() {
        HomeActivity home = Users.home();
        // With no user set, which setUp ensures, the head picture leads to LoginActivity, and
        // follow returns that started screen.
        Robot.click(home.findViewById(R.id.head_pic));
        return Robot.follow(home, LoginActivity.class);
    }

    private static void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.phone_number, phone);
        type(login, R.id.login_pwd, password);
        Robot.click(login.findViewById(R.id.login));
        // Success shows only as the screen finishing after the server replies, so this waits
        // instead of asserting at once; the phone check then ties the stored user to the number
        // just typed.
        assertTrue(Robot.waitUntil(login::isFinishing));
        assertEquals(phone, UrlCommon.userDTO.getPhone());
    }

    @Test
    public void login() {
        JsonObject user = Users.add("abc123");
        String phone = user.get("phone").getAsString();
        LoginActivity login = openLogin();
        // An empty form is refused before any request, and the phone is checked before the
        // password, as the order of the two toasts shows.
        Robot.click(login.findViewById(R.id.login));
        assertTrue(toast("请填写手机号码"));
        type(login, R.id.phone_number, phone);
        Robot.click(login.findViewById(R.id.login));
        assertTrue(toast("请填写登录密码"));
        // A password one character off: the error toast comes back from the server, hence the
        // wait, and afterwards no user is set and the screen stays open.
        type(login, R.id.login_pwd, "abc124");
        Robot.click(login.findViewById(R.id.login));
        assertTrue(Robot.waitUntil(() -> toast("账号/密码错误")));
        assertNull(UrlCommon.userDTO);
        assertFalse(login.isFinishing());
        logIn(login, phone, "abc123");
        assertEquals("周七", UrlCommon.userDTO.getUserName());
        // After a good login the typed password is kept in the "userInfo" preferences under
        // "password".
        assertEquals("abc123", login.getSharedPreferences("userInfo", 0).getString("password", null));
    }

    @Test
    public void registerWithAvatarThenLogin() throws Exception {
        LoginActivity login = openLogin();
        Robot.click(login.findViewById(R.id.register));
        RegisterActivity register = Robot.follow(login, RegisterActivity.class);
        // A number the stub already holds is refused as soon as it is typed, with no click, and
        // the field is emptied.
        type(register, R.id.phone_number, "13800001111");
        assertTrue(Robot.waitUntil(() -> toast("该号码已被注册")));
        assertEquals("", ((TextView) register.findViewById(R.id.phone_number)).getText().toString());

        String phone = Users.freshPhone();
        type(register, R.id.phone_number, phone);
        TextView send = register.findViewById(R.id.send_code);
        Robot.click(send);
        // The countdown starts at 90s with the button disabled. Traced: 1s later it reads 89s, 88s
        // more gives 1s, one more second restores the label and the click, 90 seconds in all.
        assertEquals("90s", send.getText().toString());
        assertFalse(send.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("89s", send.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(88));
        assertEquals("1s", send.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("发送验证码", send.getText().toString());
        assertTrue(send.isClickable());
        // The send request runs on its own, so the code is read from the stub only once it has
        // recorded one for this phone.
        assertTrue(Robot.waitUntil(() -> BackendServer.lastCode(phone) != null));

        type(register, R.id.login_pwd, "pw1234");
        type(register, R.id.login_pwd_agin, "pw1234");
        // A made-up code passes the form checks but the server rejects it.
        type(register, R.id.code, "12345");
        Robot.click(register.findViewById(R.id.register));
        assertTrue(Robot.waitUntil(() -> toast("验证码错误")));
        type(register, R.id.code, BackendServer.lastCode(phone));
        type(register, R.id.real_name, "赵六");
        ((RadioButton) ((RadioGroup) register.findViewById(R.id.gender)).getChildAt(1)).setChecked(true);
        // head_portrait starts the image picker, and pickAvatar answers it with a picture.
        Robot.click(register.findViewById(R.id.head_portrait));
        Users.pickAvatar(register);
        Robot.click(register.findViewById(R.id.register));
        assertTrue(Robot.waitUntil(register::isFinishing));
        assertTrue(toast("注册成功"));
        JsonObject user = Users.find(phone);
        assertEquals("赵六", user.get("userName").getAsString());
        assertEquals(2, user.get("sex").getAsInt());
        Users.assertAvatarUploaded(user);

        // The login screen is still open beneath the finished register screen, so the same
        // instance is reused.
        logIn(login, phone, "pw1234");
    }

    /** A code sent to a mistyped (10-digit) number, then the screen closed: no crash, and the countdown stops. */
    @Test
    public void codeCountdownsStopWithTheirScreen() {
        Users.login(Users.add("abc123"));
        // The same check runs on each screen that has a send-code button.
        for (Class<? extends Activity> screen : Arrays.asList(RegisterActivity.class, ForgetPwdActivity.class, ChangePhoneActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            // substring(1) drops the leading 1 of the 11-digit fresh number, leaving 10 digits,
            // such as 57 followed by eight digits.
            String phone = Users.freshPhone().substring(1);
            // On ChangePhoneActivity the code goes to the new number, so that field takes the
            // phone.
            type(controller.get(), screen == ChangePhoneActivity.class ? R.id.new_phone_number : R.id.phone_number, phone);
            TextView send = controller.get().findViewById(R.id.send_code);
            Robot.click(send);
            // The wait needs both a recorded code and at least half a second after the click, so
            // the reply has arrived before the screen is torn down.
            long replied = System.currentTimeMillis() + 500;
            assertTrue(Robot.waitUntil(() -> BackendServer.lastCode(phone) != null && System.currentTimeMillis() > replied));
            controller.pause().stop().destroy();
            String shown = send.getText().toString();
            // Two seconds of main-looper time must leave the label unchanged, which shows the
            // countdown stopped with the screen; the message names the screen that failed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(screen.getSimpleName(), shown, send.getText().toString());
        }
    }

    @Test
    public void forgotPasswordThenLogin() {
        String phone = Users.add("old123").get("phone").getAsString();
        LoginActivity login = openLogin();
        Robot.click(login.findViewById(R.id.forget_pwd));
        ForgetPwdActivity forget = Robot.follow(login, ForgetPwdActivity.class);
        // An unregistered number is refused as soon as it is typed, and the field is cleared.
        type(forget, R.id.phone_number, Users.freshPhone());
        assertTrue(Robot.waitUntil(() -> toast("该手机号尚未注册")));
        assertEquals("", ((TextView) forget.findViewById(R.id.phone_number)).getText().toString());

        type(forget, R.id.phone_number, phone);
        Robot.click(forget.findViewById(R.id.send_code));
        assertTrue(Robot.waitUntil(() -> BackendServer.lastCode(phone) != null));
        type(forget, R.id.login_pwd, "new456");
        type(forget, R.id.login_pwd_agin, "new456");
        type(forget, R.id.code, BackendServer.lastCode(phone));
        Robot.click(forget.findViewById(R.id.sure));
        // The screen finishing is the only sign that the reset was accepted.
        assertTrue(Robot.waitUntil(forget::isFinishing));

        logIn(login, phone, "new456");
    }
}
