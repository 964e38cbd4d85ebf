/*
 * Lets the logged-in user replace their phone number. When the new-number field reaches 11
 * characters, it asks the server whether that number is already taken (tag 2). The send-code
 * button asks for a verification code (tag 3) and locks itself during a 90-second countdown that
 * runs on handler messages. The confirm button checks all inputs on the device before sending the
 * change (tag 1). callback branches on the tag; a successful change updates the in-memory user and
 * the saved phone preference, then closes the screen.
 */
package com.norralio.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.norralio.common.UrlCommon;
import com.norralio.info.BaseInfo;
import com.norralio.util.HttpCallBack;
import com.norralio.util.Validator;
import com.norralio.wisemansociety.BaseActivity;
import com.norralio.wisemansociety.R;
import com.loopj.android.http.RequestParams;

public class ChangePhoneActivity extends BaseActivity implements HttpCallBack.CallBack {


    @Bind(R.id.image_back)
    ImageView imageBack;
    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.phone_number)
    EditText phoneNumber;
    @Bind(R.id.new_phone_number)
    EditText newPhoneNumber;
    @Bind(R.id.code)
    EditText code;
    @Bind(R.id.send_code)
    TextView sendCode;
    @Bind(R.id.sure)
    TextView sure;
    private HttpCallBack httpCallBack;
    private String phone;
    /**
     * Both the text watcher and the confirm click write this, and callback reads it when the tag 1
     * reply arrives. It therefore holds the number last read from the new-number field.
     */
    private String new_phone;
    private String verify_code;
    /**
     * afterTextChanged reads this length and relies on onTextChanged having already stored the
     * current text.
     */
    private CharSequence temp;
    private int time = 90;
    private static final int DAOJISHI = 114;
    /**
     * Each DAOJISHI message is one tick. A send-code click shows 90s and posts the first tick.
     * Ticks then show 89, 88 and so on down to 1, one second apart. The tick that finds time at 1
     * restores the button's text, background and clickability and sets time back to 90, so the
     * button stays locked for about 90 seconds.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DAOJISHI) {

                if (time > 1) {
                    time--;
                    sendCode.setText(time + "s");
                    handler.sendEmptyMessageDelayed(DAOJISHI, 1000);
                } else {
                    time = 90;
                    sendCode.setBackgroundResource(R.drawable.frame_blue);
                    // Removes any DAOJISHI tick still queued, so no leftover tick keeps counting
                    // after the reset.
                    handler.removeMessages(DAOJISHI);
                    sendCode.setClickable(true);
                    sendCode.setText("发送验证码");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        ButterKnife.bind(this);
        httpCallBack = new HttpCallBack();


        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued ticks so the handler stops changing the views of a screen that is gone.
        handler.removeCallbacksAndMessages(null);
    }

    protected void initView() {
        titleText.setText("修改手机号码");
        newPhoneNumber.addTextChangedListener(textWatcher);
    }

    /**
     * 监听
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;

        }

        @Override
        public void afterTextChanged(Editable s) {

            new_phone = newPhoneNumber.getText().toString();
            // Only an exact length of 11 starts the availability check. Typing the 11th character
            // sends one request, and any later edit that keeps the length at 11 sends another.
            if (temp.length() == 11) {

                httpCallBack.onCallBack(ChangePhoneActivity.this);
                RequestParams params = new RequestParams();
                params.put("phone", new_phone);

                httpCallBack.httpBack("http://app.example:8080/system/applogin.asp?action=occupyPhone",
                        params, 2, new TypeToken<BaseInfo<String>>() {
                        }.getType());
            }

        }
    };

    @Override
    public void callback(Object callBackObject, int tag) {
        // Tag 1 is the confirmed change and tag 2 is the availability check. Any other tag, such
        // as the 3 used when sending a code, gets no handling here.
        if (tag == 1) {
            BaseInfo baseInfo = (BaseInfo) callBackObject;
            if (baseInfo.isSuccess()) {
                UrlCommon.userDTO.setPhone(new_phone);
                editor.putString("phone", new_phone);
                editor.commit();
                Toast.makeText(ChangePhoneActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(ChangePhoneActivity.this, baseInfo.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } else if (tag == 2) {
            BaseInfo baseInfo = (BaseInfo) callBackObject;
            if (!baseInfo.isSuccess()) {
                // Clearing the field also fires the watcher, but at 0 characters it sends no
                // request.
                newPhoneNumber.setText("");
                UrlCommon.showToast(ChangePhoneActivity.this, "该号码已被注册");
            }
        }

    }

    @Override
    public void callbackFailure(String msg, int tag) {
        // Any failed request, including the code request, only shows this message. A countdown
        // already started keeps running.
        Toast.makeText(ChangePhoneActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @OnClick({R.id.image_back, R.id.send_code, R.id.sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.send_code:
                phone = newPhoneNumber.getText().toString();
                if (phone == null || phone.trim().equals("")) {
                    Toast.makeText(this, "请填写手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    httpCallBack.onCallBack(ChangePhoneActivity.this);
                    RequestParams params = new RequestParams();
                    params.put("phone", phone);
                    httpCallBack.httpBack("http://app.example:8080/system/applogin.asp?action=pushPhoneCode", params, 3,
                            new TypeToken<BaseInfo<String>>() {
                            }.getType());
                    // The countdown starts when the request is sent, not when the server answers,
                    // so the button stays locked for the full period even if the request fails.
                    sendCode.setText(time + "s");
                    sendCode.setClickable(false);
                    sendCode.setBackgroundColor(Color.GRAY);
                    handler.sendEmptyMessageDelayed(DAOJISHI, 1000);
                }
                break;
            case R.id.sure:
                phone = phoneNumber.getText().toString();
                new_phone = newPhoneNumber.getText().toString();
                verify_code = code.getText().toString();
                // Checks run in a fixed order and stop at the first failure: blank old number,
                // blank new number, old number different from the stored user's phone, either
                // number rejected by Validator.isMobile, then blank code. For example, an old
                // number with one wrong digit gets the mismatch message before any format check.
                if (phone == null || phone.trim().equals("")) {
                    Toast.makeText(this, "请填写原手机号码", Toast.LENGTH_SHORT).show();
                } else if (new_phone == null || new_phone.trim().equals("")) {
                    Toast.makeText(this, "请填写新手机号码", Toast.LENGTH_SHORT).show();
                } else if (!phone.equals(UrlCommon.userDTO.getPhone())) {
                    Toast.makeText(this, "原手机号码不正确", Toast.LENGTH_SHORT).show();
                } else if (!Validator.isMobile(phone)) {
                    Toast.makeText(ChangePhoneActivity.this, "请填写正确的原手机号码", Toast.LENGTH_SHORT).show();

                } else if (!Validator.isMobile(new_phone)) {
                    Toast.makeText(ChangePhoneActivity.this, "请填写正确的新手机号码", Toast.LENGTH_SHORT).show();

                } else if (verify_code == null || verify_code.trim().equals("")) {
                    Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
                } else {
                    httpCallBack.onCallBack(ChangePhoneActivity.this);
                    RequestParams params = new RequestParams();
                    params.put("id", UrlCommon.userDTO.getId());
                    params.put("phone", new_phone);
                    params.put("oldphone", phone);
                    params.put("code", verify_code);
                    httpCallBack.httpBack("http://app.example:8080/system/applogin.asp?action=eidtPhone",
                            params, 1, new TypeToken<BaseInfo<String>>() {
                            }.getType());
                }
                break;
        }
    }
}
