/*
 * Resets a forgotten password by phone verification. Typing an 11-character phone number triggers
 * a registration check with key 2. The send-code button requests a verification code with key 3
 * and starts a 90-second countdown driven by handler. The confirm button validates the inputs and
 * posts phone, new password and code with key 1. All three requests share one HttpCallBack whose
 * replies arrive in callback or callbackFailure, told apart by key.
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
import com.norralio.wisemansociety.BaseActivity;
import com.norralio.wisemansociety.R;
import com.loopj.android.http.RequestParams;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity implements HttpCallBack.CallBack {

    @Bind(R.id.image_back)
    ImageView imageBack;
    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.phone_number)
    EditText phoneNumber;//手机号
    @Bind(R.id.login_pwd)
    EditText loginPwd;//登录密码
    @Bind(R.id.login_pwd_agin)
    EditText loginPwdAgin;//再次输入登录密码
    @Bind(R.id.code)
    EditText code;//验证码
    @Bind(R.id.send_code)
    TextView sendCode;//发送验证码
    @Bind(R.id.sure)
    TextView sure;//确定
    /**
     * Holds the latest text from onTextChanged. afterTextChanged reads its length, relying on
     * onTextChanged running first for the same edit.
     */
    private CharSequence temp;
    private HttpCallBack httpCallBack;
    private String phone;//手机号
    private String pwd;//密码
    private String pwd_agin;//确认密码
    private String verify_code;//验证码
    /**
     * Message what value used for each countdown tick.
     */
    private static final int DAOJISHI = 114;
    /**
     * Seconds left on the send-code button. It counts from 90 down to 1 and is reset to 90 when
     * the button is enabled again.
     */
    private int time = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        ButterKnife.bind(this);
        httpCallBack = new HttpCallBack();
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so handleMessage cannot touch the views of a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
    }

    protected void initView() {
        titleText.setText("找回密码");
        phoneNumber.addTextChangedListener(textWatcher);
    }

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
            phone = phoneNumber.getText().toString();
            // Fires on every edit that leaves exactly 11 characters, so retyping the last digit
            // sends the check again; shorter or longer input sends nothing.
            if (temp.length() == 11) {
                httpCallBack.onCallBack(ForgetPwdActivity.this);
                RequestParams params = new RequestParams();
                params.put("phone", phone);
                httpCallBack.httpBack("http://api.example:8080/system/applogin.asp?action=occupyPhone", params, 2,
                        new TypeToken<BaseInfo<String>>() {
                        }.getType());
            }
        }
    };

    @Override
    public void callback(Object object, int key) {
        // Key 1 is the password reset: success closes the page, and any other reply shows a fixed
        // failure toast.
        if (key == 1) {
            if (((BaseInfo) object).isSuccess()) {
                finish();
            } else {
                Toast.makeText(ForgetPwdActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
            }
        } else if (key == 2) {
            if (((BaseInfo) object).isSuccess()) {
                UrlCommon.showToast(ForgetPwdActivity.this, "该手机号尚未注册");
                phoneNumber.setText("");
            }
        }

    }

    @Override
    public void callbackFailure(String failure, int key) {
        Toast.makeText(ForgetPwdActivity.this, failure, Toast.LENGTH_SHORT).show();
    }


    @OnClick({R.id.image_back, R.id.sure, R.id.send_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.send_code:
                //点击发送验证码
                phone = phoneNumber.getText().toString();
                if (phone == null || phone.trim().equals("")) {
                    Toast.makeText(ForgetPwdActivity.this, "请填写手机号码", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    httpCallBack.onCallBack(ForgetPwdActivity.this);
                    RequestParams params = new RequestParams();
                    params.put("phone", phone);
                    httpCallBack.httpBack("http://api.example:8080/system/applogin.asp?action=pushPhoneCode", params, 3,
                            new TypeToken<BaseInfo<String>>() {
                            }.getType());
                    // The countdown starts as soon as the request is sent, not on its reply, so
                    // the button is disabled even if sending the code fails.
                    sendCode.setText(time + "s");
                    sendCode.setClickable(false);
                    sendCode.setBackgroundColor(Color.GRAY);
                    handler.sendEmptyMessageDelayed(DAOJISHI, 1000);
                }
                break;
            case R.id.sure:
                //点击确定
                phone = phoneNumber.getText().toString();
                pwd = loginPwd.getText().toString();
                pwd_agin = loginPwdAgin.getText().toString();
                verify_code = code.getText().toString();

                // Checks run in this order and stop at the first failure: phone, password,
                // confirmation, match, code, then length 6 to 20. Because the match comes first,
                // the length checks see equal strings; for example, "12345" typed twice passes the
                // match and fails with the too-short message.
                if (phone == null || phone.trim().equals("")) {
                    Toast.makeText(ForgetPwdActivity.this, "请填写手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pwd == null || pwd.trim().equals("")) {
                    Toast.makeText(ForgetPwdActivity.this, "请填写登录密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pwd_agin == null || pwd_agin.trim().equals("")) {
                    Toast.makeText(ForgetPwdActivity.this, "请确认登录密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!pwd.equals(pwd_agin)) {
                    Toast.makeText(ForgetPwdActivity.this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (verify_code == null || verify_code.trim().equals("")) {
                    Toast.makeText(ForgetPwdActivity.this, "请填写验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pwd.length() < 6 || pwd_agin.length() < 6) {
                    Toast.makeText(ForgetPwdActivity.this, "密码长度不可小于6位", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pwd.length() > 20 || pwd_agin.length() > 20) {
                    Toast.makeText(ForgetPwdActivity.this, "密码长度不可大于20位", Toast.LENGTH_SHORT).show();
                    return;
                }
                httpCallBack.onCallBack(ForgetPwdActivity.this);
                RequestParams params = new RequestParams();
                params.put("phone", phone);
                // pwd_agin equals pwd at this point, so either value could be sent.
                params.put("newPassword", pwd_agin);
                params.put("code", verify_code);
                httpCallBack.httpBack("http://api.example:8080/system/applogin.asp?action=forgetPassword",
                        params,
                        1,
                        new TypeToken<BaseInfo<String>>() {
                        }.getType());
                break;
        }
    }

    /**
     * Created with no looper argument while the activity is built, so it runs on the main thread
     * and may update sendCode directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DAOJISHI:
                    // Each tick lowers time by one and schedules the next tick a second later.
                    // When a tick finds time at 1, the button is restored instead. Starting from
                    // 90, the label runs from 90s down to 1s over about 90 seconds before the
                    // button is re-enabled.
                    if (time > 1) {
                        time--;
                        sendCode.setText(time + "s");
                        handler.sendEmptyMessageDelayed(DAOJISHI, 1000);
                    } else {
                        time = 90;
                        // Restores the blue frame background that the gray color replaced when the
                        // countdown began.
                        sendCode.setBackgroundResource(R.drawable.frame_blue);
                        handler.removeMessages(DAOJISHI);
                        sendCode.setClickable(true);
                        sendCode.setText("发送验证码");
                    }
                    break;

                default:
                    break;
            }
        }
    };
}
