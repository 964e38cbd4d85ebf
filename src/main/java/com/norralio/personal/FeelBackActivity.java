/*
 * Collects user feedback and posts it to the server. onCreate fills the device field with the
 * model and OS version, first asking for READ_PHONE_STATE on Android 6.0 and later. It also
 * pre-fills the phone number from the logged-in user in UrlCommon.userDTO. Tapping commit sends
 * phone model, description and phone through HttpCallBack with key 1. The reply returns through
 * callback or callbackFailure, and a successful reply closes the page.
 */
package com.norralio.personal;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.norralio.common.UrlCommon;
import com.norralio.info.BaseInfo;
import com.norralio.util.HttpCallBack;
import com.norralio.util.SystemUtil;
import com.norralio.wisemansociety.BaseActivity;
import com.norralio.wisemansociety.R;
import com.loopj.android.http.RequestParams;

/**
 * 意见反馈
 */
public class FeelBackActivity extends BaseActivity implements HttpCallBack.CallBack {
    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.phone_state)
    EditText phoneState;
    @Bind(R.id.phone_number)
    EditText phoneNumber;
    @Bind(R.id.question)
    EditText question;
    private HttpCallBack httpCallBack;
    /**
     * Request code matched in onRequestPermissionsResult to recognise the reply to the
     * READ_PHONE_STATE request.
     */
    public static final int REQUEST_CODE_READ_PHONESTATE = 123;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feel_back);
        ButterKnife.bind(this);
        httpCallBack = new HttpCallBack();
        // From API 23 the permission is requested at runtime. Until the user answers, the device
        // field stays empty, and it is filled in onRequestPermissionsResult only if access is
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(FeelBackActivity.this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(FeelBackActivity.this, new String[]{
                                Manifest.permission.READ_PHONE_STATE
                        },
                        REQUEST_CODE_READ_PHONESTATE);
            } else {
                setPhoneState();
            }
        } else {//6.0以下
            setPhoneState();
        }
        // When userDTO is null the phone field is left empty for the user to type.
        if (UrlCommon.userDTO != null) {
            phoneNumber.setText(UrlCommon.userDTO.getPhone());
        }
        titleText.setText("意见反馈");
    }

    @OnClick({R.id.image_back, R.id.commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.commit:
                String number = phoneNumber.getText().toString();
                String model = phoneState.getText().toString();
                String describes = question.getText().toString();
                // Only the description is required; the phone number and device model are sent
                // even when empty.
                if (describes == null || describes.trim().equals("")) {
                    UrlCommon.showToast(FeelBackActivity.this, "请您输入意见");
                    return;
                }
                RequestParams params = new RequestParams();
                params.put("phoneModel", model);
                params.put("describes", describes);
                params.put("phone", number);

                // Hands this activity to httpCallBack before the request so the reply comes back
                // to callback or callbackFailure. The key 1 passed to httpBack is what callback
                // checks.
                httpCallBack.onCallBack(FeelBackActivity.this);
                httpCallBack.httpBack("http://api.example:8080/system/appset.asp",
                        params,
                        1,
                        new TypeToken<BaseInfo<String>>() {
                        }.getType());
                break;
        }
    }

    @Override
    public void callbackFailure(String failure, int key) {
        UrlCommon.showToast(FeelBackActivity.this, failure);
    }


    //请求权限之后
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_READ_PHONESTATE) {
            // An empty grantResults skips the fill, as does a denial; in both cases the device
            // field is left for the user.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setPhoneState();
            }
        }
    }

    /**
     * @Title: setPhoneState
     * @Description: 显示手机型号和版本
     * @reutrn void
     */
    private void setPhoneState() {
        phoneState.setText(SystemUtil.getSystemModel() + "  版本：" + SystemUtil.getSystemVersion());
    }

    @Override
    public void callback(Object object, int key) {
        // A reply whose isSuccess is false is ignored, so the page stays open with the input kept.
        if (key == 1 && ((BaseInfo) object).isSuccess()) {
            UrlCommon.showToast(FeelBackActivity.this, "提交成功");
            finish();
        }
    }

}
