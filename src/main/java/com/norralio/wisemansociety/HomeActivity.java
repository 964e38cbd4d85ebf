/*
 * Drives the home screen. Once ButterKnife has bound the views, it places seven icon/label pairs
 * on an arc beside a half-circle image and animates them in. It also requests the version check
 * and the notice list and routes taps to other screens. Network replies arrive through callback
 * with key 1 (notices) or 2 (version) and either fill the scrolling notice view or open an update
 * dialog. onResume redraws the avatar, name and logout row from UrlCommon.userDTO, the login state
 * that several taps also check. The back key uses a static flag and a Timer so that two presses
 * within two seconds are needed to exit.
 */
package com.norralio.wisemansociety;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.norralio.common.UrlCommon;
import com.norralio.customerservice.ServiceActivity;
import com.norralio.info.ADEnity;
import com.norralio.info.BaseInfo;
import com.norralio.info.TArticle;
import com.norralio.info.TVersion;
import com.norralio.menuandnews.FirstMenuActivity;
import com.norralio.menuandnews.ImageTextActivity;
import com.norralio.menuandnews.WorkTrendsActivity;
import com.norralio.personal.ChangePwdActivity;
import com.norralio.personal.CollectActivity;
import com.norralio.personal.DataDownloadActivity;
import com.norralio.personal.LoginActivity;
import com.norralio.personal.SettingActivity;
import com.norralio.personal.SocialSecurityActivity;
import com.norralio.personal.UpdataPersonalActivity;
import com.norralio.questions.QuestionsActivity;
import com.norralio.util.DensityUtil;
import com.norralio.util.HttpCallBack;
import com.norralio.util.SystemUtil;
import com.norralio.util.UpdateUtil;
import com.norralio.view.RoundImageView;
import com.norralio.view.SlidingMenu;
import com.norralio.view.TextViewAd;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//首页
public class HomeActivity extends BaseActivity implements HttpCallBack.CallBack, TextViewAd.onClickLitener {

    /**
     * These fields are set by ButterKnife.bind in onCreate and are null before that call.
     */
    @Bind(R.id.head_title)
    RoundImageView headTitle;
    @Bind(R.id.social)
    ImageView social;
    @Bind(R.id.social_text)
    TextView socialText;
    @Bind(R.id.half_home)
    ImageView halfHome;
    @Bind(R.id.human_logo)
    ImageView humanLogo;
    /**
     * Opened and closed only through head_title (toggle) and content (close).
     */
    @Bind(R.id.id_menu)
    SlidingMenu idMenu;
    @Bind(R.id.content)
    RelativeLayout content;
    @Bind(R.id.head_pic)
    RoundImageView headPic;
    @Bind(R.id.edit_info)
    RelativeLayout editInfo;
    @Bind(R.id.change_pwd)
    RelativeLayout changePwd;
    @Bind(R.id.share)
    RelativeLayout share;
    @Bind(R.id.setting)
    RelativeLayout setting;
    @Bind(R.id.logout)
    RelativeLayout logout;
    @Bind(R.id.down)
    RelativeLayout down;
    @Bind(R.id.service)
    ImageView service;
    @Bind(R.id.archives)
    ImageView archives;
    @Bind(R.id.archives_text)
    TextView archivesText;
    @Bind(R.id.obtain)
    ImageView obtain;
    @Bind(R.id.obtain_text)
    TextView obtainText;
    @Bind(R.id.questions)
    ImageView questions;
    @Bind(R.id.questions_text)
    TextView questionsText;
    @Bind(R.id.train)
    ImageView train;
    @Bind(R.id.train_text)
    TextView trainText;
    @Bind(R.id.rights)
    ImageView rights;
    @Bind(R.id.rights_text)
    TextView rightsText;
    @Bind(R.id.technical)
    ImageView technical;
    @Bind(R.id.technical_text)
    TextView technicalText;
    @Bind(R.id.name)
    TextView name;
    /**
     * Receives the notice entries built in showNotice and reports taps back through
     * onClick(String).
     */
    @Bind(R.id.sampleView1)
    TextViewAd sampleView1;
    @Bind(R.id.back_pic)
    ImageView backPic;

    private int half_width;//左半圆宽度
    private int logo_width;//社保等logo宽度
    private int text_size;//文字大小
    private int distance;//图标与文字之间的距离
    private int screen_height;//屏幕高度
    private int screen_width;//屏幕宽度
    private int half_hight;//左半圆高度
    /**
     * Relative image path from the "name" extra, appended to the server base for the backdrop;
     * when absent, initView skips the load.
     */
    private String namePic;

    /**
     * One instance serves both requests; each load method re-registers this activity as the
     * receiver before sending.
     */
    private HttpCallBack httpCallBack;

    /**
     * Matched in onRequestPermissionsResult to resume the version check after the permission
     * prompt.
     */
    public static final int REQUEST_CODE_ASK_STORAGE = 12;
    /**
     * Static, so it is shared by every instance. It is reset by the timer thread two seconds after
     * a first back press, or in onDestroy.
     */
    private static Boolean isQuit = false;
    /**
     * Latest notice list; null until a key-1 reply succeeds.
     */
    private List<TArticle> articles;


    /**
     * Reports the outcome of the shared link with toasts; used both by the share panel and by
     * ShareWeb.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(HomeActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            Toast.makeText(HomeActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(HomeActivity.this, "分享取消", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };
    /**
     * When a platform is picked on the share panel, it shares the download page through ShareWeb
     * with the download icon as thumbnail. A null platform is ignored.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media != null) {
                ShareWeb(R.mipmap.download, share_media);
            }
        }
    };

    /**
     * Prefix placed before the server's version description; set to the forced-update notice when
     * isForce is 1.
     */
    private String desc = "";
    /**
     * One timer per activity. Its thread runs the back-key reset, and it is cancelled in
     * onDestroy.
     */
    Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, which looks up ids in it, and
        // binding must precede initView, which measures and moves the bound views.
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        httpCallBack = new HttpCallBack();
        sampleView1.setOnClickLitener(this);
        // May be null when the starting intent has no "name" extra.
        namePic = getIntent().getStringExtra("name");
        initView();
        // Only three permissions decide whether the version check runs now, but a longer list is
        // requested. When any of the three is missing, the check waits for
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//Android6.0以上
            //判断是否为Android6.0系统版本，如果是则需要动态添加权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                //获取权限成功,这里写处理代码块
                loadVersion();
            } else {
                //没有权限
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.CALL_PHONE,
                                Manifest.permission.READ_LOGS,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.SET_DEBUG_APP,
                                Manifest.permission.SYSTEM_ALERT_WINDOW,
                                Manifest.permission.GET_ACCOUNTS,
                                Manifest.permission.WRITE_APN_SETTINGS
                        }, REQUEST_CODE_ASK_STORAGE);

            }
        } else {//Android6.0以下
            // Below API 23 permissions are granted at install, so the check runs immediately.
            loadVersion();
        }
        // The notice list loads whatever the permission outcome is.
        loadNotice();

    }

    /**
     * Sends the local version and apptype 0. The reply, parsed as BaseInfo<TVersion>, comes back
     * to callback with key 2.
     */
    private void loadVersion() {
        httpCallBack.onCallBack(this);
        RequestParams params = new RequestParams();
        params.put("version", SystemUtil.getLocalVersion(HomeActivity.this));
        params.put("apptype", 0);
        httpCallBack.httpBack("http://service.example:8080/system/appset.asp?action=getVersion", params, 2, new TypeToken<BaseInfo<TVersion>>() {
        }.getType());//版本更新
    }

    /**
     * Needs no parameters. The reply, parsed as a list of TArticle, comes back to callback with
     * key 1.
     */
    private void loadNotice() {
        httpCallBack.onCallBack(this);
        httpCallBack.httpBackWithoutParams("http://service.example:8080/system/appset.asp?action=getNotice", 1, new TypeToken<BaseInfo<List<TArticle>>>() {
        }.getType());//消息列表
    }

    /**
     * Loads the backdrop, reads pixel sizes, gives each icon and label RelativeLayout params
     * around the questions icon, then starts one shared entrance animation.
     */
    private void initView() {
        if (namePic != null) {
            Picasso.with(HomeActivity.this).load("http://service.example:8080/system/" + namePic).placeholder(R.mipmap.home_back).into(backPic);
        }

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screen_width = size.x;
        screen_height = size.y;

        // Converted from dp, so at density 3 distance is 30 px and text_size is 42 px.
        distance = DensityUtil.dip2px(HomeActivity.this, 10);
        text_size = DensityUtil.dip2px(HomeActivity.this, 14);
        // All seven icons are placed with this one width taken from questions, and the arc uses
        // the halfHome image's size.
        logo_width = DensityUtil.getWidth(questions);
        half_hight = DensityUtil.getHeight(halfHome);
        half_width = DensityUtil.getWidth(halfHome);

        // questions anchors the arc: it is centred vertically and right-aligned, and every other
        // icon is placed ABOVE or BELOW it. With half_width 200 and logo_width 80, rightMargin is
        // 200 - 80/2/2 = 180.
        RelativeLayout.LayoutParams qParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        qParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        qParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        qParam.rightMargin = half_width - logo_width / 2 / 2;
        questions.setLayoutParams(qParam);
        RelativeLayout.LayoutParams qTextParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        qTextParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        qTextParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // The label sits left of its icon: 200 + 20*3 + 30 = 290 with distance 30. Integer
        // division truncates, so logo_width 82 also gives 82/2/2 = 20.
        qTextParam.rightMargin = half_width + logo_width / 2 / 2 * 3 + distance;
        questionsText.setLayoutParams(qTextParam);

        // Upper icons use bottomMargin from the vertical factor times half_hight/2, minus
        // logo_width. Their rightMargin uses the paired factor plus the gap half_width -
        // half_hight/2. With half_hight 400, half_width 200 and logo_width 80: bottom = 90.80 - 80
        // + 9.08 = 19.88, stored as 19; right = 178.20 + 0 - 40 + 17.82 = 156.02, stored as 156.
        RelativeLayout.LayoutParams oParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        oParam.addRule(RelativeLayout.ABOVE, R.id.questions);
        oParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        oParam.bottomMargin = (int) ((half_hight / 2 * 0.45399049973955 - logo_width) + logo_width / 2 / 2 * 0.45399049973955);//上下方向
        oParam.rightMargin = (int) ((half_hight / 2) * 0.89100652418837 + (half_width - half_hight / 2) - logo_width / 2 + logo_width / 2 / 2 * 0.89100652418837);//左右方向
        obtain.setLayoutParams(oParam);
        RelativeLayout.LayoutParams oTextParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        oTextParam.addRule(RelativeLayout.ABOVE, R.id.questions);
        oTextParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // The label adds (logo_width - text_size)/2 to line its text up with the icon, e.g. (80 -
        // 42)/2 = 19. Its right margin adds logo_width/2 + distance where the icon subtracts
        // logo_width/2, so it sits logo_width + distance further left.
        oTextParam.bottomMargin = (int) (half_hight / 2 * 0.45399049973955 - logo_width) + (logo_width - text_size) / 2 + (int) (logo_width / 2 / 2 * 0.45399049973955);//上下方向
        oTextParam.rightMargin = (int) ((half_hight / 2) * 0.89100652418837 + (half_width - half_hight / 2) + logo_width / 2 + distance + (int) (logo_width / 2 / 2 * 0.89100652418837));//左右方向
        obtainText.setLayoutParams(oTextParam);

        RelativeLayout.LayoutParams sParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        sParam.addRule(RelativeLayout.ABOVE, R.id.questions);
        sParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // The larger vertical factor lifts social higher above questions: with the same sizes
        // bottom = 161.80 - 80 + 16.18 = 97.98, stored as 97, and right = 117.56 - 40 + 11.76 =
        // 89.32, stored as 89.
        sParam.bottomMargin = (int) ((half_hight / 2 * 0.80901699437495 - logo_width) + logo_width / 2 / 2 * 0.80901699437495);//上下方向
        sParam.rightMargin = (int) ((half_hight / 2) * 0.58778525229247 + (half_width - half_hight / 2) - logo_width / 2 + logo_width / 2 / 2 * 0.58778525229247);//左右方向
        social.setLayoutParams(sParam);
        RelativeLayout.LayoutParams sTextParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        sTextParam.addRule(RelativeLayout.ABOVE, R.id.questions);
        sTextParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        sTextParam.bottomMargin = (int) (half_hight / 2 * 0.80901699437495 - logo_width) + (logo_width - text_size) / 2 + (int) (logo_width / 2 / 2 * 0.80901699437495);//上下方向
        sTextParam.rightMargin = (int) ((half_hight / 2) * 0.58778525229247 + (half_width - half_hight / 2) + logo_width / 2 + distance) + (int) (logo_width / 2 / 2 * 0.58778525229247);//左右方向
        socialText.setLayoutParams(sTextParam);
        RelativeLayout.LayoutParams aParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        aParam.addRule(RelativeLayout.ABOVE, R.id.questions);
        aParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // archives is the topmost pair. With the same sizes, right = 31.29 - 40 + 3.13 = -5.58,
        // and the int cast truncates toward zero to -5, so the margin can be negative.
        aParam.bottomMargin = (int) ((half_hight / 2 * 0.98768834059514 - logo_width) + logo_width / 2 / 2 * 0.98768834059514);//上下方向
        aParam.rightMargin = (int) ((half_hight / 2) * 0.15643446504023 + (half_width - half_hight / 2) - logo_width / 2 + logo_width / 2 / 2 * 0.15643446504023);//左右方向
        archives.setLayoutParams(aParam);
        RelativeLayout.LayoutParams aTextParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        aTextParam.addRule(RelativeLayout.ABOVE, R.id.questions);
        aTextParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        aTextParam.bottomMargin = (int) (half_hight / 2 * 0.98768834059514 - logo_width) + (logo_width - text_size) / 2 + (int) (logo_width / 2 / 2 * 0.98768834059514);//上下方向
        aTextParam.rightMargin = (int) ((half_hight / 2) * 0.15643446504023 + (half_width - half_hight / 2) + logo_width / 2 + distance) + (int) (logo_width / 2 / 2 * 0.15643446504023);//左右方向
        archivesText.setLayoutParams(aTextParam);

        // The lower icons mirror the upper ones: the same numbers go into topMargin BELOW
        // questions, so train mirrors obtain, rights mirrors social and technical mirrors
        // archives.
        RelativeLayout.LayoutParams tParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tParam.addRule(RelativeLayout.BELOW, R.id.questions);
        tParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        tParam.topMargin = (int) ((half_hight / 2 * 0.45399049973955 - logo_width) + logo_width / 2 / 2 * 0.45399049973955);//上下方向
        tParam.rightMargin = (int) ((half_hight / 2) * 0.89100652418837 + (half_width - half_hight / 2) - logo_width / 2 + logo_width / 2 / 2 * 0.89100652418837);//左右方向
        train.setLayoutParams(tParam);

        RelativeLayout.LayoutParams trainTextParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        trainTextParam.addRule(RelativeLayout.BELOW, R.id.questions);
        trainTextParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        trainTextParam.topMargin = (int) (half_hight / 2 * 0.45399049973955 - logo_width) + (logo_width - text_size) / 2 + (int) (logo_width / 2 / 2 * 0.45399049973955);//上下方向
        trainTextParam.rightMargin = (int) ((half_hight / 2) * 0.89100652418837 + (half_width - half_hight / 2) + logo_width / 2 + distance + (int) (logo_width / 2 / 2 * 0.89100652418837));//左右方向
        trainText.setLayoutParams(trainTextParam);

        RelativeLayout.LayoutParams rParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rParam.addRule(RelativeLayout.BELOW, R.id.questions);
        rParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rParam.topMargin = (int) ((half_hight / 2 * 0.80901699437495 - logo_width) + logo_width / 2 / 2 * 0.80901699437495);//上下方向
        rParam.rightMargin = (int) ((half_hight / 2) * 0.58778525229247 + (half_width - half_hight / 2) - logo_width / 2 + logo_width / 2 / 2 * 0.58778525229247);//左右方向
        rights.setLayoutParams(rParam);
        RelativeLayout.LayoutParams rTextParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rTextParam.addRule(RelativeLayout.BELOW, R.id.questions);
        rTextParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rTextParam.topMargin = (int) (half_hight / 2 * 0.80901699437495 - logo_width) + (logo_width - text_size) / 2 + (int) (logo_width / 2 / 2 * 0.80901699437495);//上下方向
        rTextParam.rightMargin = (int) ((half_hight / 2) * 0.58778525229247 + (half_width - half_hight / 2) + logo_width / 2 + distance) + (int) (logo_width / 2 / 2 * 0.58778525229247);//左右方向
        rightsText.setLayoutParams(rTextParam);

        RelativeLayout.LayoutParams tecParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tecParam.addRule(RelativeLayout.BELOW, R.id.questions);
        tecParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        tecParam.topMargin = (int) ((half_hight / 2 * 0.98768834059514 - logo_width) + logo_width / 2 / 2 * 0.98768834059514);//上下方向
        tecParam.rightMargin = (int) ((half_hight / 2) * 0.15643446504023 + (half_width - half_hight / 2) - logo_width / 2 + logo_width / 2 / 2 * 0.15643446504023);//左右方向
        technical.setLayoutParams(tecParam);
        RelativeLayout.LayoutParams tecTextParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tecTextParam.addRule(RelativeLayout.BELOW, R.id.questions);
        tecTextParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        tecTextParam.topMargin = (int) (half_hight / 2 * 0.98768834059514 - logo_width) + (logo_width - text_size) / 2 + (int) (logo_width / 2 / 2 * 0.98768834059514);//上下方向
        tecTextParam.rightMargin = (int) ((half_hight / 2) * 0.15643446504023 + (half_width - half_hight / 2) + logo_width / 2 + distance) + (int) (logo_width / 2 / 2 * 0.15643446504023);//左右方向
        technicalText.setLayoutParams(tecTextParam);

        // Each view fades in and grows from zero size over one second. This ScaleAnimation
        // constructor scales from the view's top-left corner.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.0f, 0, 1.0f);
        alphaAnimation.setDuration(1000);
        scaleAnimation.setDuration(1000);
        // A single set is started on all fourteen views; false lets each child animation keep its
        // own interpolator.
        set = new AnimationSet(false);
        set.addAnimation(alphaAnimation);
        set.addAnimation(scaleAnimation);
        questions.startAnimation(set);
        questionsText.startAnimation(set);
        obtain.startAnimation(set);
        obtainText.startAnimation(set);
        social.startAnimation(set);
        socialText.startAnimation(set);
        archives.startAnimation(set);
        archivesText.startAnimation(set);
        train.startAnimation(set);
        trainText.startAnimation(set);
        rights.startAnimation(set);
        rightsText.startAnimation(set);
        technical.startAnimation(set);
        technicalText.startAnimation(set);
    }

    /**
     * Written and read only in initView.
     */
    private AnimationSet set;

    /**
     * Every id handled in the switch must also be in this list, because only listed ids get a
     * listener forwarding here.
     */
    @OnClick({R.id.head_title, R.id.face_true, R.id.social, R.id.shijiuda, R.id.human_logo, R.id.head_pic, R.id.edit_info, R.id.change_pwd, R.id.share, R.id.setting, R.id.logout, R.id.down, R.id.service, R.id.archives, R.id.letter_box, R.id.obtain, R.id.ss_search, R.id.questions, R.id.train, R.id.rights, R.id.technical})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.head_title:
                idMenu.toggle();
                break;
            case R.id.social:
                // Seven entries open FirstMenuActivity and differ only in organId: archives 0,
                // social 1, obtain 2, train 3, rights 4, technical 5, shijiuda 6. url is always
                // empty.
                Intent ssIntent = new Intent(HomeActivity.this, FirstMenuActivity.class);
                ssIntent.putExtra("organId", 1);
                ssIntent.putExtra("url", "");
                startActivity(ssIntent);
                break;
            case R.id.human_logo:
                Intent intent = new Intent(HomeActivity.this, WorkTrendsActivity.class);
                startActivity(intent);
                break;

            case R.id.face_true:
                // Login-gated entries (face_true, head_pic, edit_info, change_pwd, letter_box,
                // ss_search) open LoginActivity instead while userDTO is null.
                if (UrlCommon.userDTO == null) {
                    startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(HomeActivity.this, FaceActivity.class));
                }
                break;
            case R.id.head_pic:
                if (UrlCommon.userDTO == null) {
                    startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                } else {
                    // head_pic and edit_info lead to the same screen.
                    startActivity(new Intent(HomeActivity.this, UpdataPersonalActivity.class));
                }
                break;
            case R.id.edit_info:
                if (UrlCommon.userDTO == null) {
                    startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(HomeActivity.this, UpdataPersonalActivity.class));
                }
                break;
            case R.id.change_pwd:
                if (UrlCommon.userDTO == null) {
                    startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(HomeActivity.this, ChangePwdActivity.class));
                }
                break;
            case R.id.share:
                // The panel offers five platforms; the platform choice is handled by
                // shareBoardlistener.
                new ShareAction(HomeActivity.this).withText("示例服务")
                        .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener)
                        .setShareboardclickCallback(shareBoardlistener)
                        .open();

                break;
            case R.id.setting:
                startActivity(new Intent(HomeActivity.this, SettingActivity.class));
                break;
            case R.id.logout:
                // Logout waits for the positive button; the negative button only dismisses the
                // dialog.
                final AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle("提示");
                builder.setMessage("确定退出登录？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the stored preferences through editor, and commit writes them
                        // synchronously. With userDTO cleared, onResume shows the logged-out state
                        // when the user returns, since this activity is not finished.
                        editor.clear();
                        editor.commit();
                        UrlCommon.userDTO = null;
                        // Replaces the push alias with a fixed value, using 0x01 as the request
                        // sequence.
                        JPushInterface.setAlias(HomeActivity.this, 0x01, "aaaa");
                        Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            case R.id.down:
                Intent dataIntent = new Intent(HomeActivity.this, DataDownloadActivity.class);
                startActivity(dataIntent);
                break;
            case R.id.service:
                startActivity(new Intent(HomeActivity.this, ServiceActivity.class));
                break;
            case R.id.archives:
                Intent gfIntent = new Intent(HomeActivity.this, FirstMenuActivity.class);
                gfIntent.putExtra("organId", 0);
                gfIntent.putExtra("url", "");
                startActivity(gfIntent);
                break;
            case R.id.letter_box:
                if (UrlCommon.userDTO == null) {
                    startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(HomeActivity.this, CollectActivity.class));
                }
                break;

            case R.id.obtain:
                Intent ztIntent = new Intent(HomeActivity.this, FirstMenuActivity.class);
                ztIntent.putExtra("organId", 2);
                ztIntent.putExtra("url", "");
                startActivity(ztIntent);
                break;
            case R.id.questions:
                startActivity(new Intent(HomeActivity.this, QuestionsActivity.class));
                break;
            case R.id.train:
                Intent trainIntent = new Intent(HomeActivity.this, FirstMenuActivity.class);
                trainIntent.putExtra("organId", 3);
                trainIntent.putExtra("url", "");
                startActivity(trainIntent);
                break;
            case R.id.rights:
                Intent rightIntent = new Intent(HomeActivity.this, FirstMenuActivity.class);
                rightIntent.putExtra("organId", 4);
                rightIntent.putExtra("url", "");
                startActivity(rightIntent);
                break;
            case R.id.shijiuda:
                Intent sjdIntent = new Intent(HomeActivity.this, FirstMenuActivity.class);
                sjdIntent.putExtra("organId", 6);
                sjdIntent.putExtra("url", "");
                startActivity(sjdIntent);
                break;
            case R.id.technical:
                Intent techIntent = new Intent(HomeActivity.this, FirstMenuActivity.class);
                techIntent.putExtra("organId", 5);
                techIntent.putExtra("url", "");
                startActivity(techIntent);
                break;

            case R.id.ss_search:
                if (UrlCommon.userDTO == null) {
                    startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(HomeActivity.this, SocialSecurityActivity.class));
                }
                break;
        }
    }

    /**
     * Taps on the main content close the sliding menu.
     */
    @OnClick(R.id.content)
    public void onViewClicked() {
        idMenu.closeMenu();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share SDK so it receives the outcome of the platform screens it
        // launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a link card with the given image as thumbnail, a title and a description, and shares
     * it straight to the chosen platform. The result is reported through shareListener.
     */
    private void ShareWeb(int resId, SHARE_MEDIA media) {
        UMImage image = new UMImage(this, resId);
        UMWeb web = new UMWeb("http://www.service.example/app.html");
        web.setThumb(image);
        web.setDescription("点此即可下载示例服务APP");
        web.setTitle("示例服务APP下载");
        new ShareAction(this).withMedia(web)
                .setPlatform(media)
                .setCallback(shareListener)
                .share();
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and on every return, so a login or logout done elsewhere shows up
        // here.
        super.onResume();

        if (UrlCommon.userDTO == null) {
            logout.setVisibility(View.GONE);
            // Logged out: fixed images at 35x30 dp for the header and 70x70 dp for the menu, and
            // an empty name.
            Picasso.with(HomeActivity.this).load(R.mipmap.per).resize(DensityUtil.dip2px(HomeActivity.this, 35), DensityUtil.dip2px(HomeActivity.this, 30)).centerCrop().into(headTitle);
            Picasso.with(HomeActivity.this).load(R.mipmap.logo).resize(DensityUtil.dip2px(HomeActivity.this, 70), DensityUtil.dip2px(HomeActivity.this, 70)).centerCrop().into(headPic);
            name.setText("");
        } else {
            logout.setVisibility(View.VISIBLE);
            // Logged in: the same user icon URL is loaded at both sizes, with the logo as
            // placeholder.
            Picasso.with(HomeActivity.this).load("http://service.example:8080/system_heardPic/userIcon/" + UrlCommon.userDTO.getHeadPic()).placeholder(R.mipmap.logo).resize(DensityUtil.dip2px(HomeActivity.this, 35), DensityUtil.dip2px(HomeActivity.this, 30)).centerCrop().into(headTitle);
            Picasso.with(HomeActivity.this).load("http://service.example:8080/system_heardPic/userIcon/" + UrlCommon.userDTO.getHeadPic()).placeholder(R.mipmap.logo).resize(DensityUtil.dip2px(HomeActivity.this, 70), DensityUtil.dip2px(HomeActivity.this, 70)).centerCrop().into(headPic);
            name.setText(UrlCommon.userDTO.getUserName());
        }
    }

    @Override
    public void callback(Object o, int callKey) {
        if (callKey == 1) {
            BaseInfo<List<TArticle>> noticeBaseInfo = (BaseInfo<List<TArticle>>) o;
            if (noticeBaseInfo.isSuccess()) {
                articles = noticeBaseInfo.getObj();
                showNotice();
            }

        } else if (callKey == 2) {
            final BaseInfo<TVersion> versionBaseInfo = (BaseInfo<TVersion>) o;
            if (versionBaseInfo.isSuccess()) {
                if (versionBaseInfo.getObj().getIsForce() == 1) {
                    desc = "此版本为强制升级。";
                }
                // A TextView with 40 px side padding carries the message so that the dialog's text
                // can be padded.
                TextView mesage = new TextView(this);
                mesage.setText(desc + versionBaseInfo.getObj().getDesc());
                mesage.setPadding(40, 0, 40, 0);
                AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle("您有新的版本");
                builder.setView(mesage);
                builder.setPositiveButton("开始更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands the server's appurl to UpdateUtil.update with a fixed title, then
                        // closes the dialog.
                        new UpdateUtil().update(HomeActivity.this, "版本更新", versionBaseInfo.getObj().getAppurl());
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For a forced update, cancelling also closes this activity.
                        if (versionBaseInfo.getObj().getIsForce() == 1) {
                            finish();
                        }
                        dialog.dismiss();
                    }
                });
                // The dialog cannot be dismissed by back or by an outside tap, so one of the two
                // buttons must be chosen.
                builder.setCancelable(false);
                builder.show();
            }
        }
    }

    /**
     * Failures are ignored: no notices or update dialog appear and nothing is retried.
     */
    @Override
    public void callbackFailure(String msg, int callKey) {

    }

    /**
     * Turns the articles into entries for sampleView1: mFront shows the title and mUrl carries the
     * article id later passed to onClick.
     */
    private void showNotice() {

        //显示内容 可以传网络数据
        List<ADEnity> texts = new ArrayList<>();
        // A null or empty list gives a single placeholder entry whose empty url makes onClick
        // ignore taps on it.
        if (articles == null || articles.size() == 0) {
            ADEnity text1 = new ADEnity();
            text1.setmFront("暂无信息");
            text1.setmBack("");
            text1.setmUrl("");
            texts.add(text1);
        } else {
            for (int i = 0; i < articles.size(); i++) {
                ADEnity text = new ADEnity();
                text.setmFront(articles.get(i).getTitle());
                text.setmBack("");
                text.setmUrl(articles.get(i).getId());
                texts.add(text);
            }
        }
        sampleView1.setmTexts(texts);
        sampleView1.setFrontColor(Color.parseColor("#ffffff"));
    }

    /**
     * Receives the mUrl of the tapped notice. Null or empty ids are ignored; otherwise the article
     * opens in ImageTextActivity under the "id" extra.
     */
    @Override
    public void onClick(String id) {
        if (id == null || id.equals("")) {
            return;
        }
        Intent aIntent = new Intent(HomeActivity.this, ImageTextActivity.class);
        aIntent.putExtra("id", id);
        startActivity(aIntent);
    }

    /**
     * With a press at 0 ms the flag is set, a toast shows and a reset is scheduled at 2000 ms. A
     * second press at 1500 ms exits, while one at 2500 ms starts the cycle again. Every key
     * returns false, and super is not called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isQuit) {
                isQuit = true;
                Toast.makeText(getBaseContext(), "再按一次返回键退出程序",
                        Toast.LENGTH_SHORT).show();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        isQuit = false;
                    }
                };
                timer.schedule(task, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
            } else {
                finish();
                // Ends the whole process after finishing this activity.
                System.exit(0);
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling drops any pending reset task and stops the timer thread.
        timer.cancel();
        isQuit = false;//取消的定时任务不会再复位
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_ASK_STORAGE) {
            // Only grantResults[0] is checked, which is the first requested permission,
            // WRITE_EXTERNAL_STORAGE; denying the others does not stop loadVersion. An empty
            // result array shows the failure toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadVersion();
            } else {
                Toast.makeText(getApplicationContext(), "获取权限失败，请手动开启", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
