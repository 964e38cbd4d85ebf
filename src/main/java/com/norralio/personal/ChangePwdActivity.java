/*
 * Lets the user change their password. The old password is compared with the copy read from
 * preferences when the screen opens. The new password must be entered twice and pass length checks
 * before the change is sent to the server. When the server reports success, the stored copy is
 * replaced and the screen closes.
 */
package com.norralio.personal;

import android.os.Bundle;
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

public class ChangePwdActivity extends BaseActivity implements HttpCallBack.CallBack {
    private HttpCallBack httpCallBack;
    private String old_pwd;
    private String new_pwd;
    private String new_pwd_agin;
    /**
     * Read once in onCreate, so this screen does not see a change to the stored password made
     * while it is open.
     */
    private String saved_pwd;

    @Bind(R.id.image_back)
    ImageView imageBack;
    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.old_pwd)
    EditText oldPwd;
    @Bind(R.id.new_pwd)
    EditText newPwd;
    @Bind(R.id.new_pwd_agin)
    EditText newPwdAgin;
    @Bind(R.id.sure)
    TextView sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        ButterKnife.bind(this);
        httpCallBack = new HttpCallBack();
        saved_pwd = sharedPreferences.getString("password", "");

        initView();
    }

    protected void initView() {
        titleText.setText("修改密码");
    }

    @Override
    public void callback(Object callBackObject, int tag) {

        // This screen's only request uses tag 1.
        if (tag == 1) {
            BaseInfo baseInfo = (BaseInfo) callBackObject;
            if (baseInfo.isSuccess()) {
                // new_pwd still holds the value from the last confirm click, which is the value
                // that was sent.
                editor.putString("password", new_pwd);
                editor.commit();
                Toast.makeText(ChangePwdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(ChangePwdActivity.this, baseInfo.getMsg(), Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void callbackFailure(String msg, int tag) {
        Toast.makeText(ChangePwdActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @OnClick({R.id.image_back, R.id.sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.sure:
                old_pwd = oldPwd.getText().toString();
                new_pwd = newPwd.getText().toString();
                new_pwd_agin = newPwdAgin.getText().toString();
                // Checks stop at the first failure, in this order: blank fields, the two new
                // entries differing, the old password differing from saved_pwd, then length. The
                // blank checks trim, but the later checks use the raw text, so spaces count toward
                // equality and length.
                if (old_pwd == null || old_pwd.trim().equals("")) {
                    Toast.makeText(this, "请输入旧密码", Toast.LENGTH_SHORT).show();
                } else if (new_pwd == null || new_pwd.trim().equals("")) {
                    Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
                } else if (new_pwd_agin == null || new_pwd_agin.trim().equals("")) {
                    Toast.makeText(this, "请确认新密码", Toast.LENGTH_SHORT).show();
                } else if (!(new_pwd.equals(new_pwd_agin))) {
                    Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                } else if (!(saved_pwd.equals(old_pwd))) {
                    Toast.makeText(this, "旧密码不正确", Toast.LENGTH_SHORT).show();
                } else if (new_pwd.length() < 6 || new_pwd_agin.length() < 6) {
                    Toast.makeText(this, "密码长度不可小于6位", Toast.LENGTH_SHORT).show();
                } else if (new_pwd.length() > 20 || new_pwd_agin.length() > 20) {
                    Toast.makeText(this, "密码长度不可大于20位", Toast.LENGTH_SHORT).show();
                } else {
                    httpCallBack.onCallBack(ChangePwdActivity.this);
                    RequestParams params = new RequestParams();
                    // Sends the user id and the new and old passwords. The reply comes back to
                    // callback with tag 1.
                    params.put("id", UrlCommon.userDTO.getId());
                    params.put("password", new_pwd);
                    params.put("oldpassword", old_pwd);
                    httpCallBack.httpBack("http://app.example:8080/system/applogin.asp?action=eidtPassword",
                            params, 1, new TypeToken<BaseInfo<String>>() {
                            }.getType());
                }
                break;
        }
    }
}
