/*
 * Walks the service screens under Robolectric against the stubs that Robot.servers starts: opinion
 * mailbox, feedback, about, settings, customer-service chat, common questions and the
 * social-security page. Unlike the account tests, login here reads a seeded record from the stub's
 * "users" data straight into UrlCommon.userDTO, and login(0) and login(1) pick that record by
 * position. stored finds a submitted record in the stub by a field value, so each submission adds
 * a System.nanoTime suffix to find only the record this run made. texts collects the strings shown
 * in a screen's window for content checks.
 */
package com.norralio.personal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norralio.Robot;
import com.norralio.common.UrlCommon;
import com.norralio.customerservice.ServiceActivity;
import com.norralio.info.SystemuserT;
import com.norralio.questions.QuestionsActivity;
import com.norralio.wisemansociety.HomeActivity;
import com.norralio.wisemansociety.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceScreensJobTest {

    @Before
    public void setUp() throws Exception {
        Robot.servers();
        UrlCommon.userDTO = null;
    }

    private static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static void login(int index) {
        // The index picks a seeded record by position; feedbackFromSettingsIsStored relies on
        // record 1 carrying the phone it expects.
        UrlCommon.userDTO = new Gson().fromJson(BackendServer.data("users").get(index), SystemuserT.class);
    }

    private static JsonObject stored(String key, String field, String value) {
        // Returns the first record whose field equals value, or null if none does; every record
        // under key must have that field, or getAsString fails.
        for (JsonElement e : BackendServer.data(key)) {
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<String> texts(Activity activity) {
        return Robot.texts(activity.getWindow().getDecorView());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void opinionMailboxNeedsLoginAndStoresTheLetter() {
        HomeActivity home = home();
        // With no user, the mailbox button leads to LoginActivity first; after login(0) the same
        // button reaches CollectActivity.
        Robot.click(home.findViewById(R.id.letter_box));
        Robot.follow(home, LoginActivity.class);
        login(0);
        Robot.click(home.findViewById(R.id.letter_box));
        CollectActivity collect = Robot.follow(home, CollectActivity.class);
        // Both empty-field toasts are read at once, so these checks run locally: the theme first,
        // then the content.
        Robot.click(collect.findViewById(R.id.submit));
        assertEquals("请您输入主题。", ShadowToast.getTextOfLatestToast());
        // The nanoTime suffix makes the title unique, so stored finds only this letter.
        String title = "信箱主题" + System.nanoTime();
        type(collect, R.id.theme, title);
        Robot.click(collect.findViewById(R.id.submit));
        assertEquals("请您输入问题或意见建议。", ShadowToast.getTextOfLatestToast());
        type(collect, R.id.suggest, "窗口排队太久");
        Robot.click(collect.findViewById(R.id.submit));
        assertTrue(Robot.waitUntil(() -> "提交成功，感谢您的意见！".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject opinion = stored("opinions", "title", title);
        assertEquals("窗口排队太久", opinion.get("content").getAsString());
        // The letter is filed under the logged-in user's id.
        assertEquals(UrlCommon.userDTO.getId(), opinion.get("userid").getAsString());
        // The form is cleared after a successful submission.
        assertEquals("", ((EditText) collect.findViewById(R.id.theme)).getText().toString());
    }

    @Test
    public void feedbackFromSettingsIsStored() {
        // Granted before the screen is built, so feedback can read phone state, as the phoneModel
        // check below needs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        login(1);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Robot.click(setting.findViewById(R.id.feel_back));
        FeelBackActivity feedback = Robot.follow(setting, FeelBackActivity.class);
        // The phone field is filled in from the logged-in user's record.
        assertEquals("13900002222", ((EditText) feedback.findViewById(R.id.phone_number)).getText().toString());
        Robot.click(feedback.findViewById(R.id.commit));
        assertEquals("请您输入意见", ShadowToast.getTextOfLatestToast());
        String describes = "反馈" + System.nanoTime();
        type(feedback, R.id.question, describes);
        Robot.click(feedback.findViewById(R.id.commit));
        assertTrue(Robot.waitUntil(feedback::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = stored("feedbacks", "describes", describes);
        assertEquals("13900002222", stored.get("phone").getAsString());
        // The stored phone model carries the same version label that the phone-state field shows.
        assertTrue(stored.get("phoneModel").getAsString().contains("版本："));
    }

    @Test
    public void feedbackAsksForThePhoneStateItShows() {
        FeelBackActivity feedback = Robolectric.buildActivity(FeelBackActivity.class).setup().get();
        // Built without the permission granted, the screen asks for exactly READ_PHONE_STATE.
        ShadowActivity.PermissionsRequest request = shadowOf(feedback).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        // An empty result array, as when the request is cancelled, leaves the phone-state field
        // empty.
        feedback.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[0]);
        EditText phoneState = feedback.findViewById(R.id.phone_state);
        assertEquals("", phoneState.getText().toString());
        // Granting it fills the field with text that includes the version label.
        feedback.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(phoneState.getText().toString().contains("版本："));
    }

    @Test
    public void aboutShowsTheManifestVersion() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Robot.click(setting.findViewById(R.id.about_us));
        AboutActivity about = Robot.follow(setting, AboutActivity.class);
        assertEquals("版本号：1.0.3", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void settingsOpenFromHome() {
        HomeActivity home = home();
        Robot.click(home.findViewById(R.id.setting));
        SettingActivity setting = Robot.follow(home, SettingActivity.class);
        assertTrue(texts(setting).containsAll(Arrays.asList("设置", "意见反馈", "关于我们")));
        // The back arrow finishes the settings screen.
        Robot.click(setting.findViewById(R.id.image_back));
        assertTrue(setting.isFinishing());
    }

    @Test
    public void serviceChatAnswersWithLinks() {
        HomeActivity home = home();
        Robot.click(home.findViewById(R.id.service));
        ServiceActivity service = Robot.follow(home, ServiceActivity.class);
        ListView chat = service.findViewById(R.id.chat_list);
        assertTrue(texts(service).contains("您好，请问有什么可以帮您？"));
        // A question of only spaces is refused, and the chat keeps just its greeting row, so the
        // count stays 1.
        type(service, R.id.question, "  ");
        Robot.click(service.findViewById(R.id.send));
        assertEquals("请输入您的问题", ShadowToast.getTextOfLatestToast());
        assertEquals(1, chat.getCount());
        type(service, R.id.question, "档案");
        Robot.click(service.findViewById(R.id.send));
        // One question adds two rows, the user's line and the answer, so the count goes from 1 to
        // 3; waiting for the sixth link line makes sure the whole answer is shown.
        assertTrue(Robot.waitUntil(() -> chat.getCount() == 3 && texts(service).contains("6、档案借阅登记表")));
        List<String> texts = texts(service);
        assertTrue(texts.containsAll(Arrays.asList("档案", "帮您查找到以下内容：", "1、档案查询", "3、档案转递办理流程")));
        // The input box is cleared after sending.
        assertEquals("", ((EditText) service.findViewById(R.id.question)).getText().toString());
    }

    @Test
    public void questionsListTheirArticles() {
        HomeActivity home = home();
        Robot.click(home.findViewById(R.id.questions));
        QuestionsActivity questions = Robot.follow(home, QuestionsActivity.class);
        // The list loads on its own thread, so the test waits for one title before checking the
        // rest.
        assertTrue(Robot.waitUntil(() -> texts(questions).contains("失业保险金怎么领取")));
        assertTrue(texts(questions).containsAll(Arrays.asList("常见问题", "社保卡丢失怎么办", "养老保险缴费年限怎么查")));
    }

    @Test
    public void socialSecurityNeedsLoginAndShowsTheUsersRecords() throws Exception {
        HomeActivity home = home();
        Robot.click(home.findViewById(R.id.ss_search));
        Robot.follow(home, LoginActivity.class);
        login(0);
        Robot.click(home.findViewById(R.id.ss_search));
        SocialSecurityActivity social = Robot.follow(home, SocialSecurityActivity.class);
        // The page URL carries the logged-in user's id as a query parameter, and comparing the
        // whole string also pins the host and path.
        String url = shadowOf((WebView) social.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("http://app.example:8080/system/socialSecurity.asp?userId=" + UrlCommon.userDTO.getId(), url);
        String page;
        try (InputStream in = new URL(url).openStream()) {
            // The "\A" delimiter makes Scanner return the whole stream as one token, so page is
            // the full body.
            page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        // The page is the assertion message, so a failure shows what was served.
        assertTrue(page, page.contains("张三 社保缴费记录") && page.contains("<td>2024-05</td><td>医疗保险</td>"));
        assertTrue(page, !page.contains("4500"));
    }
}
