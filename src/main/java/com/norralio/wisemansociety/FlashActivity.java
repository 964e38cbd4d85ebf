/*
 * Splash screen. On create it logs in again with the phone and password saved in preferences and
 * requests the splash images, while a skip countdown runs. On first launch the countdown waits
 * until the privacy dialog is accepted. One handler drives everything: countdown ticks once a
 * second until a jump message opens HomeActivity with name and finishes. HTTP replies come back
 * through callback with mark 1 for login and mark 2 for pictures.
 */
package com.norralio.wisemansociety;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.norralio.common.UrlCommon;
import com.norralio.info.BaseInfo;
import com.norralio.info.FlashPic;
import com.norralio.info.SystemuserT;
import com.norralio.util.HttpCallBack;
import com.norralio.view.PrivacyDialog;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FlashActivity extends BaseActivity implements HttpCallBack.CallBack{
    private HttpCallBack httpCallBack;
    @Bind(R.id.pic)
    ImageView pic;
    @Bind(R.id.jump)
    TextView jump;

    /**
     * Read from preferences in onCreate, or empty strings when nothing is saved. remember writes
     * them back only after a successful login.
     */
    private String phone;

    private String password;

    private static final int INTENTACTION = 111;

    private static final int DAOJISHI = 112;

    private static final int SHOWPICS = 113;

    /**
     * Seconds shown on the skip label; each DAOJISHI tick lowers it by one.
     */
    private int time = 3;

    private Bitmap bitmap;

    /**
     * Images with anchorType 0 go to pics and the first one is shown. The others go to back_pics,
     * whose first imgurl becomes name.
     */
    private List<FlashPic> pics = new ArrayList<>();
    private List<FlashPic> back_pics = new ArrayList<>();

    /**
     * Passed to HomeActivity; it stays null if no image with a non-zero anchorType has arrived
     * before the jump.
     */
    private String name;
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case INTENTACTION://页面跳转
                    Intent intent = new Intent(FlashActivity.this,HomeActivity.class);
                    intent.putExtra("name",name);
                    startActivity(intent);
                    finish();
                    break;
                // Trace with time 3: the label starts at 3s, then shows 2s, 1s and 0s on
                // successive ticks. The tick after 0s posts INTENTACTION, so the jump comes about
                // four seconds after the countdown starts.
                case DAOJISHI:
                    if (time > 0) {
                        time--;
                        jump.setText("跳过"+time+"s");
                        handler.sendEmptyMessageDelayed(DAOJISHI,1000);
                    }else {
                        handler.sendEmptyMessage(INTENTACTION);
                    }
                    break;
                case SHOWPICS:
                    showPic();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flags are set before setContentView so the first layout pass uses them.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_flash);
        ButterKnife.bind(this);

        // Registers this activity as the listener, so both requests report to callback or
        // callbackFailure with the mark they were sent with.
        httpCallBack = new HttpCallBack();
        httpCallBack.onCallBack(this);

        phone = sharedPreferences.getString("phone","");
        password = sharedPreferences.getString("password","");

        // Login request with mark 1, using the stored credentials (empty strings if none are
        // saved).
        RequestParams params = new RequestParams();
        params.put("phone",phone);
        params.put("password",password);
        httpCallBack.httpBack("http://api.vendor.example:8080/system/applogin.asp",params,1,new TypeToken<BaseInfo<SystemuserT>>(){}.getType());

        //判断是否是第一次开启应用
        boolean isFirstRun  = sharedPreferences.getBoolean("privacy",true);
        // The privacy flag defaults to true, so the dialog shows until agreeClick stores false.
        // Agreeing starts the countdown; disagreeing finishes the activity with no countdown.
        if (isFirstRun){
            PrivacyDialog privacyDialog = new PrivacyDialog(this);
            privacyDialog.setOnBtnClick(new PrivacyDialog.BtnClick() {
                @Override
                public void gotoPrivacy() {
                    Intent intent = new Intent(FlashActivity.this,PureWebViewActivity.class);
                    intent.putExtra(PureWebViewActivity.TITLE,"隐私政策");
                    intent.putExtra(PureWebViewActivity.URL,"http://www.vendor.example/service.html");
                    startActivity(intent);
                }

                @Override
                public void disAgreeClick() {
                    finish();
                }

                @Override
                public void agreeClick() {
                    privacyDialog.dismiss();
                    // commit writes synchronously, so the flag is saved before the countdown can
                    // finish this activity.
                    editor.putBoolean("privacy",false).commit();
                    jump.setText("跳过"+time+"s");
                    jump.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(DAOJISHI,1000);
                }
            });
            privacyDialog.show();
        }else {
            // Later launches skip the dialog and start the same countdown straight away.
            jump.setText("跳过"+time+"s");
            jump.setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(DAOJISHI,1000);
        }


        // The picture request with mark 2 is sent whether or not the login succeeds.
        httpCallBack.httpBackWithoutParams("http://api.vendor.example:8080/system/appset.asp?action=appImg",2,new TypeToken<BaseInfo<List<FlashPic>>>(){}.getType());

    }

    @Override
    public void callback(Object result, int mark) {
        // On success the user goes into UrlCommon.userDTO, a JPush alias is set from the user ID
        // with hyphens turned into underscores (a-b becomes a_b), and the credentials are saved
        // with the ID. A failed result does nothing.
        if (mark == 1){
            BaseInfo<SystemuserT> info = (BaseInfo<SystemuserT>) result;
            if (info.isSuccess()){
                UrlCommon.userDTO = info.getObj();
                JPushInterface.setAlias(FlashActivity.this, 1, info.getObj().getId().replace("-","_"));
                remember(phone,password,info.getObj().getId());
            }
        }else if (mark == 2){
            BaseInfo<List<FlashPic>> info = (BaseInfo<List<FlashPic>>) result;
            if (info.isSuccess()){
                pics.clear();
                // Example: anchorTypes [0, 2, 0] put items 0 and 2 into pics and item 1 into
                // back_pics.
                for (int i =0;i<info.getObj().size();i++){
                    if (info.getObj().get(i).getAnchorType() != 0){
                        back_pics.add(info.getObj().get(i));
                    }else {
                        pics.add(info.getObj().get(i));
                    }
                }
                if (back_pics.size()>0){
                    name = back_pics.get(0).getImgurl();
                }
                if (pics.size()>0){
                    // The first picture is shown a second later through SHOWPICS. If the jump
                    // comes first, onDestroy removes that pending message.
                    handler.sendEmptyMessageDelayed(SHOWPICS,1000);
                }
            }
        }
    }

    /**
     * Loads only the first picture, resolved against the server path, and shows the flash
     * placeholder until it arrives.
     */
    private void showPic() {
        Picasso.with(FlashActivity.this)
                .load("http://api.vendor.example:8080/system/"+pics.get(0).getImgurl())
                .placeholder(R.mipmap.flash)
                .into(pic);
    }

    @Override
    public void callbackFailure(String message, int mark) {
        // A failed login sends the picture request again with mark 2; a failed picture request is
        // ignored.
        if (mark == 1){
            httpCallBack.httpBackWithoutParams("http://api.vendor.example:8080/system/appset.asp?action=appImg",2,new TypeToken<BaseInfo<List<FlashPic>>>(){}.getType());
        }
    }

    /**记录账号密码**/
    private void remember(String phone, String password, String id) {
        // Queued on the shared editor and written together by commit.
        editor.putString("phone",phone);
        editor.putString("password",password);
        editor.putString("userId",id);
        editor.commit();
    }

    @OnClick(R.id.jump)
    public void onViewClicked() {
        // The pending tick is removed first; otherwise it could post a second INTENTACTION and
        // open HomeActivity twice.
        handler.removeMessages(DAOJISHI);
        handler.sendEmptyMessage(INTENTACTION);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending ticks, jumps and picture loads so none run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
