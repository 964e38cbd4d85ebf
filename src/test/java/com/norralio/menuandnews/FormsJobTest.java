/*
 * Robolectric tests for the training sign-up form and the labour complaint form. Each form is
 * reached through the home screen and its menu tab, then filled, sent, and checked twice: once by
 * the latest toast and once by what the stub backend stored. The validation tests fill one field
 * at a time, because each click shows only the first failing check, so the order of messages in a
 * test is the order of the form's checks. Every test clears UrlCommon.userDTO first, so a user
 * left in that static by an earlier test never carries over.
 */
package com.norralio.menuandnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norralio.Robot;
import com.norralio.common.UrlCommon;
import com.norralio.wisemansociety.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FormsJobTest {

    @Before
    public void setUp() throws Exception {
        Robot.servers();
        UrlCommon.userDTO = null;
    }

    /**
     * Returns the first record in the backend collection under key whose field, read as a string,
     * equals value, or null when no record matches. Every record in the collection must carry that
     * field, because Gson's get returns null for a missing member and getAsString would then
     * throw.
     */
    private static JsonObject stored(String key, String field, String value) {
        for (JsonElement e : BackendServer.data(key)) {
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The index is a child position inside the gender RadioGroup. The sign-up test picks 1 and
     * expects the stored gender to be the second button's text.
     */
    private static void gender(SignUpFragment form, int index) {
        ((RadioButton) ((RadioGroup) form.getView().findViewById(R.id.gender)).getChildAt(index)).setChecked(true);
    }

    /**
     * Reads the toast right after the click without waiting, so this only fits messages the form
     * shows before any request is sent.
     */
    private static void sendExpecting(SignUpFragment form, String toast) {
        Robot.click(form.send);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trainingSignUpIsStored() {
        SignUpFragment form = QueryJobTest.open(R.id.train, "在线报名", SignUpFragment.class);
        form.name.setText("赵报名");
        Robot.click(form.birthday);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 0 means the empty field opens the picker on January.
        assertEquals(0, date.getDatePicker().getMonth());
        // The month passed here is 0-based, so 4 is May. The field then reads "1992-5-12", which
        // shows the form adds one to the month and writes no leading zeros.
        date.updateDate(1992, 4, 12);
        Robot.click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1992-5-12", form.birthday.getText().toString());
        gender(form, 1);
        form.employmentNumber.setText("JY2024001");
        form.phoneNumber.setText("13712345678");
        Robot.click(form.sblx);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Lets the item click be handled before the label is read back.
        Robot.idle();
        assertEquals("焊工", form.sblx.getText().toString());
        Robot.click(form.send);
        // The success toast comes only after the asynchronous reply, so this waits instead of
        // reading the toast at once.
        assertTrue(Robot.waitUntil(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject registr = stored("onlineRegistrs", "name", "赵报名");
        assertEquals("1992-5-12", registr.get("birthday").getAsString());
        assertEquals("女", registr.get("gender").getAsString());
        // The item picked at index 1 is stored as "2", not as its label.
        assertEquals("2", registr.get("sbnr").getAsString());
        assertEquals("13712345678", registr.get("phone").getAsString());
        assertEquals("m3-signup", registr.get("modelId").getAsString());
        // The cleared name field shows the form resets itself after a successful send.
        assertEquals("", form.name.getText().toString());
    }

    @Test
    public void signUpChecksStopTheRequest() {
        SignUpFragment form = QueryJobTest.open(R.id.train, "在线报名", SignUpFragment.class);
        sendExpecting(form, "学员姓名不能为空");
        form.name.setText("钱未报");
        sendExpecting(form, "出生日期不能为空");
        form.birthday.setText("1990-2-1");
        sendExpecting(form, "请选择性别");
        gender(form, 0);
        sendExpecting(form, "就业证号不能为空");
        form.employmentNumber.setText("JY1");
        sendExpecting(form, "联系电话不能为空");
        // This number has eleven digits and is still refused, so the phone check tests more than
        // length.
        form.phoneNumber.setText("12345678901");
        sendExpecting(form, "请填写正确联系电话");
        form.phoneNumber.setText("13712345678");
        sendExpecting(form, "请选择培训内容");
        // Waits until no request is running, so a send that had slipped through would already have
        // reached the backend before the null check.
        assertTrue(Robot.waitUntil(QueryJobTest::quiet));
        assertNull(stored("onlineRegistrs", "name", "钱未报"));
    }

    /**
     * Every field gets a valid value, so a test can blank one field at a time and hit exactly that
     * field's check.
     */
    private static ComplaintsFragment fillComplaint(String complainant, String company) {
        ComplaintsFragment form = QueryJobTest.open(R.id.rights, "劳动投诉", ComplaintsFragment.class);
        form.complaintsName.setText(complainant);
        // The birthday field takes an age here; "35" is stored as the integer age 35.
        form.birthday.setText("35");
        form.homeAdd.setText("示例市和平路1号");
        form.phoneNumber.setText("13712345678");
        form.companyName.setText(company);
        form.frName.setText("王法人");
        form.fzName.setText("李负责");
        form.companyAddress.setText("示例市工业园3号");
        form.companyPhone.setText("0571-88000009");
        form.fact.setText("拖欠工资三个月");
        form.request.setText("支付拖欠工资");
        return form;
    }

    @Test
    public void labourComplaintIsStored() {
        ComplaintsFragment form = fillComplaint("周投诉", "示例欠薪公司");
        Robot.click(form.send);
        assertTrue(Robot.waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject complaint = stored("complaints", "name", "周投诉");
        assertEquals("示例欠薪公司", complaint.get("complaintName").getAsString());
        assertEquals(35, complaint.get("age").getAsInt());
        assertEquals("王法人", complaint.get("corporation").getAsString());
        assertEquals("李负责", complaint.get("complaintDesignation").getAsString());
        assertEquals("m4-complaint", complaint.get("modelId").getAsString());
        assertEquals("", form.complaintsName.getText().toString());
    }

    @Test
    public void complaintNamesEachEmptyFieldAndPostsNothing() {
        ComplaintsFragment form = fillComplaint("", "示例未投公司");
        Robot.click(form.send);
        assertEquals("投诉人不可为空", ShadowToast.getTextOfLatestToast());
        form.complaintsName.setText("吴未投");
        form.companyName.setText("");
        Robot.click(form.send);
        assertEquals("被投诉单位不可为空", ShadowToast.getTextOfLatestToast());
        form.companyName.setText("示例未投公司");
        form.companyPhone.setText("");
        Robot.click(form.send);
        assertEquals("单位电话不可为空", ShadowToast.getTextOfLatestToast());
        form.companyPhone.setText("0571-88000009");
        // A phone-like eleven-digit number in the age field is refused with the age message.
        form.birthday.setText("13712345678");
        Robot.click(form.send);
        assertEquals("请填写正确年龄", ShadowToast.getTextOfLatestToast());
        assertTrue(Robot.waitUntil(QueryJobTest::quiet));
        assertNull(stored("complaints", "name", "吴未投"));
        // Also searched by company name, because the complainant name was empty on the first
        // failed send.
        assertNull(stored("complaints", "complaintName", "示例未投公司"));
    }

    /** The user leaves the screen (the fragment goes) before the answer comes. */
    private static void sendAndLeave(Fragment form, View send) {
        // performClick fires the handler directly, and commitNow removes the fragment at once, so
        // the reply can only arrive after the fragment is gone.
        send.performClick();
        form.getFragmentManager().beginTransaction().remove(form).commitNow();
    }

    @Test
    public void signUpAnswerIsToldAfterLeaving() {
        SignUpFragment form = QueryJobTest.open(R.id.train, "在线报名", SignUpFragment.class);
        form.name.setText("孙离开");
        form.birthday.setText("1990-1-1");
        gender(form, 0);
        form.employmentNumber.setText("JY2");
        form.phoneNumber.setText("13712345678");
        Robot.click(form.sblx);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        sendAndLeave(form, form.send);
        // The toast still appears although the fragment that sent the request has been removed.
        assertTrue(Robot.waitUntil(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void formsWithoutServerSaySo() throws Exception {
        ComplaintsFragment form = fillComplaint("郑断网", "示例断网公司");
        // The activity is taken before leaving, because a removed fragment no longer reaches its
        // host.
        FragmentActivity menu = form.getActivity();
        // The server is restarted in finally, so later tests are not left without a backend when
        // an assertion fails.
        BackendServer.stop();
        try {
            sendAndLeave(form, form.send);
            assertTrue(Robot.waitUntil(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast())));
            // A fresh sign-up fragment loads its training list when it is created. With the server
            // stopped, that load fails and shows its own toast; empty arguments are enough for it
            // to start.
            SignUpFragment signUp = new SignUpFragment();
            signUp.setArguments(new Bundle());
            menu.getSupportFragmentManager().beginTransaction().add(android.R.id.content, signUp).commitNow();
            assertTrue(Robot.waitUntil(() -> "培训内容加载失败".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            BackendServer.start();
        }
    }
}
