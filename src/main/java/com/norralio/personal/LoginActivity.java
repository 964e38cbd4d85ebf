/*
 * Runs the login screen: it checks that the phone and password are not blank, posts them through
 * HttpCallBack, and handles the parsed reply in callback. onCreate must bind the views and create
 * httpCallBack before any click arrives. A request tagged 1 comes back as a BaseInfo<SystemuserT>.
 * On success the user is stored in UrlCommon, given a push alias, and saved through editor, and
 * then the screen closes.
 */
package com.norralio.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.norralio.common.UrlCommon;
import com.norralio.info.BaseInfo;
import com.norralio.info.SystemuserT;
import com.norralio.util.HttpCallBack;
import com.norralio.wisemansociety.BaseActivity;
import com.norralio.wisemansociety.R;
import com.loopj.android.http.RequestParams;

public class LoginActivity extends BaseActivity implements HttpCallBack.CallBack {

    @Bind(R.id.image_back)
    ImageView imageBack;
    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.phone_number)
    EditText phoneNumber;
    @Bind(R.id.login_pwd)
    EditText loginPwd;
    @Bind(R.id.forget_pwd)
    TextView forgetPwd;
    @Bind(R.id.register)
    TextView register;
    @Bind(R.id.login)
    TextView login;
    /**
     * These fields keep the values from the last login tap, because the asynchronous callback
     * needs them to save the credentials.
     */
    private String phone;
    private String pwd;
    private HttpCallBack httpCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding has to come after setContentView so the ids exist, and before initView, which
        // uses titleText.
        ButterKnife.bind(this);
        httpCallBack = new HttpCallBack();
        initView();
    }

    protected void initView() {
        titleText.setText("登  录");
    }

    @OnClick({R.id.forget_pwd, R.id.register, R.id.login, R.id.image_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.forget_pwd:
                startActivity(new Intent(this,ForgetPwdActivity.class));
                break;
            case R.id.register:
                startActivity(new Intent(this,RegisterActivity.class));
                break;
            case R.id.login:
                phone = phoneNumber.getText().toString();
                pwd = loginPwd.getText().toString();

                // trim makes input that is only spaces, such as "  ", count as empty. The values
                // sent to the server are not trimmed.
                if (phone == null || phone.trim().equals("")) {
                    Toast.makeText(this, "请填写手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pwd == null || pwd.trim().equals("")) {
                    Toast.makeText(this, "请填写登录密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // This activity is registered as the receiver before the request is sent, so the
                // reply reaches callback or callbackFailure.
                httpCallBack.onCallBack(this);
                RequestParams requestParams = new RequestParams();
                requestParams.put("phone", phone);
                requestParams.put("password", pwd);

                // The 1 is the tag that callback switches on. The TypeToken carries the generic
                // type so the reply can be parsed into BaseInfo<SystemuserT>.
                httpCallBack.httpBack("http://login.example:8080/system/applogin.asp", requestParams, 1, new TypeToken<BaseInfo<SystemuserT>>() {
                }.getType());

                break;
        }
    }

    @Override
    public void callback(Object object, int type) {
        // Replies with any other tag are ignored.
        switch (type) {
            case 1:
                BaseInfo<SystemuserT> baseInfo = (BaseInfo<SystemuserT>)object;
                   if(baseInfo.isSuccess()){
                      // The static UrlCommon.userDTO holds the logged-in user where other screens
                      // can read it.
                      UrlCommon.userDTO = baseInfo.getObj();
                       //设置JPush  alias（别名） 通过注册人id
                       JPushInterface.setAlias(this,1,baseInfo.getObj().getId().replace("-","_"));
                       remember(phone,pwd,baseInfo.getObj().getId());
                   }else{
                       Toast.makeText(this, "账号/密码错误", Toast.LENGTH_SHORT).show();
                   }
                break;
        }
    }

    @Override
    public void callbackFailure(String s,int type) {
        // Every request failure shows the same message as wrong credentials, whatever s holds.
        Toast.makeText(this, "账号/密码错误", Toast.LENGTH_SHORT).show();
    }
    /**
     * editor comes from BaseActivity. commit writes the values synchronously, and finish closes
     * the screen only after a successful login.
     */
    private void remember(String phone, String pwd,String id) {
        editor.putString("phone", phone);
        editor.putString("password", pwd);
        editor.putString("userId",id);
        editor.commit();
        finish();
    }
}
