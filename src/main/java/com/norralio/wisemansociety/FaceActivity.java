/*
 * Runs face authentication in three steps. First it checks the name and ID number, then it calls
 * the server's login function, then it asks the same server whether this user can be identified.
 * Recognition only starts when both replies carry respCode 0. Each request runs on a new thread
 * that stores the raw reply in a field and posts a message; the handler parses it on the main
 * thread. The recognition result comes back in onFinish, which passes it with session, batch and
 * system IDs to ResultActivity.
 */
package com.norralio.wisemansociety;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrirex.face.AEFaceInterface;
import com.syrirex.face.AEFacePack;
import com.norralio.common.MyApplication;
import com.norralio.common.UrlCommon;
import com.norralio.info.FaceInfo;
import com.norralio.info.FaceIsRzBack;
import com.norralio.info.FaceLogin;
import com.norralio.info.Head;
import com.norralio.info.IsRz;
import com.norralio.info.LoginBack;
import com.norralio.util.HttpGetByJson;
import com.norralio.util.IDCardValidate;
import com.norralio.util.SystemUtil;
import com.norralio.util.Validator;

import java.text.ParseException;

/**
 * Implements AEFaceInterface so AEFacePack can report back. Only onFinish acts; the start, prompt
 * and process callbacks are left empty.
 */
public class FaceActivity extends BaseActivity implements AEFaceInterface {

    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.real_name)
    EditText realName;
    @Bind(R.id.id_card)
    EditText idCard;

    /**
     * Holds the text as typed when submit passes the checks; faceLogin sends these values. The
     * name is checked in trimmed form, and the ID number is lowercased.
     */
    private String realNameStr;

    private String idCardStr;

    /**
     * Parsed login reply. authentication and onFinish both read its session ID and sysNo, so it
     * must hold a successful reply before either runs.
     */
    private LoginBack loginBack;

    /**
     * Written by the worker thread and read by the handler. The posted message is what orders the
     * write before the read.
     */
    private String resultLoginStr;

    private String resultIsRzStr;

    /**
     * Created only when the identify check succeeds; onFinish adds the extras and starts it.
     */
    private Intent recogIntent = null;

    private FaceIsRzBack faceIsRzBack;

    /**
     * Message codes that send each reply to the parser for the request that produced it.
     */
    private final int RESULTLOGIN = 111;

    private final int RESULTISRZ = 112;

    /**
     * Built on the main thread while the activity is constructed, so it uses the main looper.
     * Replies posted from worker threads are therefore parsed where views and toasts may be
     * touched.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case RESULTLOGIN://登录返回
                    analysisLoginBack();
                    break;
                case RESULTISRZ://是否认证返回
                    analysisIsRz();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
        ButterKnife.bind(this);

        //初始化请求授权
        AEFacePack.getInstance().AEYE_Init(this);

        titleText.setText("人脸认证");


    }

    @OnClick({R.id.image_back, R.id.commot})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.commot://认证
                // The name is checked first, and only a legal name reaches the ID check. Every
                // failure shows a toast and returns before any request is sent.
                realNameStr = realName.getText().toString();
                if (!Validator.isLegalName(realNameStr.trim())) {
                    UrlCommon.showToast(FaceActivity.this, "请输入真实姓名");
                    return;
                } else {
                    // Lowercased before both checking and sending, so the validator and the server
                    // see the same text.
                    idCardStr = idCard.getText().toString().toLowerCase();
                    try {
                        // A non-empty result is an error text shown to the user, and only an empty
                        // one lets faceLogin run. A ParseException is treated as an invalid
                        // number.
                        String idCardReturn = IDCardValidate.IDCardValidate(idCardStr.trim());
                        if (!idCardReturn.equals("")){
                            UrlCommon.showToast(FaceActivity.this,idCardReturn);
                            return;
                        }
                        faceLogin();
                    } catch (ParseException e) {
                        e.printStackTrace();
                        UrlCommon.showToast(FaceActivity.this,"请输入正确的身份证号");
                        return;
                    }


                }
                break;
        }
    }

    /**
     * 登录
     */
    private void faceLogin() {
        // Head is a shared instance, so faceLogin and authentication overwrite its fields in turn.
        // The login sends an empty session ID; the later identify request fills in the one from
        // the login reply.
        Head head = Head.getInstance();
        head.setInvokeTime(String.valueOf(System.currentTimeMillis()));
        head.setTerminalVersion(SystemUtil.getLocalVersionName(FaceActivity.this));
        head.setSessionId("");
        head.setTerminalId(SystemUtil.getIMEI(FaceActivity.this));

        // Envelope with fnId "userLogin" and the login data. gson turns it into the JSON body that
        // is posted.
        FaceInfo<FaceLogin> faceInfoLogin = new FaceInfo<>();
        faceInfoLogin.setHead(head);
        faceInfoLogin.setFnId("userLogin");
        faceInfoLogin.setSysCode("0");
        faceInfoLogin.setSign("aeye");
        FaceLogin faceLogin = new FaceLogin();
        faceLogin.setIdCard(idCardStr);
        faceLogin.setNeedpwd("0");
        faceLogin.setUsername(realNameStr);
        faceInfoLogin.setData(faceLogin);
        AEFacePack.getInstance().AEYE_Init(FaceActivity.this);
        final String jsonPut = gson.toJson(faceInfoLogin);
        // The post runs off the main thread. The handler is signalled whatever post returns, so
        // the parser must cope with a missing reply.
        new Thread() {
            @Override
            public void run() {
                super.run();
                resultLoginStr = HttpGetByJson.post("http://" + UrlCommon.FACE_HOST_LOGIN + ":8032/ws/services/MainServlet?wsdl", jsonPut);
                handler.sendEmptyMessage(RESULTLOGIN);
            }
        }.start();

    }

    private void analysisLoginBack() {
        // Gson returns null for a null or empty reply. The first branch reports that, or a reply
        // without data, as a network failure.
        loginBack = gson.fromJson(resultLoginStr, LoginBack.class);
        if (loginBack == null || loginBack.getData() == null) {
            UrlCommon.showToast(FaceActivity.this, "网络请求失败，请稍后重试");
        } else if (loginBack.getData().getRespCode() == 0) {//登录成功
            authentication();
        } else {
            UrlCommon.showToast(FaceActivity.this, loginBack.getData().getRespMsg());
        }
    }

    private void authentication() {
        Head head = Head.getInstance();
        head.setInvokeTime(String.valueOf(System.currentTimeMillis()));
        head.setTerminalVersion(SystemUtil.getLocalVersionName(FaceActivity.this));
        // The session ID and sysNo from the login reply tie this request to that login, so
        // loginBack must already hold a successful reply.
        head.setSessionId(loginBack.getData().getRespData().getSessionId());
        head.setTerminalId(SystemUtil.getIMEI(FaceActivity.this));

        FaceInfo<IsRz> faceInfoIsRz = new FaceInfo<>();
        IsRz isRz = new IsRz();
        isRz.setBusiType("CGRZ");//业务编号
        isRz.setSysNo(loginBack.getData().getRespData().getSysNo());
        faceInfoIsRz.setData(isRz);
        faceInfoIsRz.setSysCode("0");
        faceInfoIsRz.setSign("aeye");
        faceInfoIsRz.setHead(head);
        // Same server and envelope shape as the login, but with fnId "ifCanIdentify" and the IsRz
        // data.
        faceInfoIsRz.setFnId("ifCanIdentify");
        final String jsonPutIsRz = gson.toJson(faceInfoIsRz);
        new Thread() {
            @Override
            public void run() {
                super.run();
                resultIsRzStr = HttpGetByJson.post("http://" + UrlCommon.FACE_HOST_LOGIN + ":8032/ws/services/MainServlet?wsdl", jsonPutIsRz);
                handler.sendEmptyMessage(RESULTISRZ);
            }
        }.start();

    }

    private void analysisIsRz() {
        // Null handling matches analysisLoginBack: an empty reply, or one without data, shows the
        // network-failure toast.
        faceIsRzBack = gson.fromJson(resultIsRzStr, FaceIsRzBack.class);
        if (faceIsRzBack == null || faceIsRzBack.getData() == null) {
            UrlCommon.showToast(FaceActivity.this, "网络请求失败，请稍后重试");
        } else if (faceIsRzBack.getData().getRespCode() == 0) {
            //传递相关参数，启动人脸识别
            recogIntent = new Intent(FaceActivity.this, ResultActivity.class);
            // AEFacePack reads these keys through AEYE_SetParameter. Every value is an int,
            // colours included: for example, argb(238, 34, 34, 34) is a dark grey at 238 of 255
            // opacity.
            Bundle bundle = new Bundle();

            /* 超时时间，单位为秒 */
            bundle.putInt("ModelOverTime", 30);
            /* 活体动作数 */
            bundle.putInt("AliveMotionNum", 3);
            /* 起始动作数 */
            bundle.putInt("AliveFirstMotion", 5);
            /* 是否存在活体检测动作 */
            bundle.putInt("AliveSwitch", 1);
            /* 语音开关 */
            bundle.putInt("VoiceSwitch", 1);
            /* 认证中最多检测图片数 */
            bundle.putInt("FetchImageNum", 1);
            /* 认证中最多连续检测要求合格的图片数 */
            bundle.putInt("ContinueSuccessDetectNum", 6);
            /* 质量检测开关 */
            bundle.putInt("QualitySwitch", 1);
            /* 单个动作时间，单位为秒 */
            bundle.putInt("SingleAliveMotionTime", 5);
            /* 多角度检测开关 */
            bundle.putInt("ModelMutiAngleSwitch", 1);
            /* 认证过程中最多连续错误得分的次数，用来限制认证时长 */
            bundle.putInt("ContinueFailDetectNum", 4);
            /* 主题色 底部背景 */
            bundle.putInt("ColorBottomBarBg", Color.TRANSPARENT);
            /* 主题色 头部背景 */
            bundle.putInt("ColorTopBarBg", Color.argb(238, 34, 34, 34));
            /* 是否显示主题色默认标题 */
            bundle.putInt("ShowBackButton", 1);
            // The listener and parameters are registered before AEYE_BeginRecog starts, so the
            // session runs with this bundle and reports to onFinish.
            AEFacePack.getInstance().AEYE_SetListener(FaceActivity.this);
            AEFacePack.getInstance().AEYE_SetParameter(bundle);
            AEFacePack.getInstance().AEYE_BeginRecog(FaceActivity.this);
        }else {
            // A non-zero respCode shows the server's message and starts no recognition.
            UrlCommon.showToast(FaceActivity.this,faceIsRzBack.getData().getRespMsg());
        }
    }

    @Override
    public void onStart(int id, String name) {

    }

    @Override
    public void onPrompt(int id, String msg) {

    }

    @Override
    public void onProcess(int id, String process) {

    }

    /**
     * Reached only after recognition began, so recogIntent, loginBack and faceIsRzBack are all
     * set. The image data is stored on MyApplication, not in the intent. The intent carries the
     * result code, its text, and the session, batch and system IDs.
     */
    @Override
    public void onFinish(int value, String data) {
        recogIntent.putExtra("VALUE", value);
        //全局变量存储相关的图片
        MyApplication application = (MyApplication) getApplication();
        application.setSnapData(data);
        recogIntent.putExtra("DATA", decodeError(value));
        recogIntent.putExtra("sessionId", loginBack.getData().getRespData().getSessionId());
        recogIntent.putExtra("batchId", faceIsRzBack.getData().getRespData().getBatchId());
        recogIntent.putExtra("sysNo", loginBack.getData().getRespData().getSysNo());
        startActivity(recogIntent);
    }

    /**
     * 将识别结果码转换为提示文字
     */
    private String decodeError(int code) {
        // Maps the four failure codes to their strings. Any other value, success included, picks a
        // capture or liveness success text depending on isAliveOff. Example: -4 gives
        // recog_timeout, while 0 with isAliveOff false gives alive_success.
        String result;
        switch (code) {
            case -1:
                result = getString(R.string.capture_fail);
                break;
            case -4:
                result = getString(R.string.recog_timeout);
                break;
            case -9:
                result = getString(R.string.user_cancel);
                break;
            case -10:
                result = getString(R.string.camera_error);
                break;
            default:
                if (AEFacePack.getInstance().isAliveOff()) {
                    result = getString(R.string.capture_success);
                } else {
                    result = getString(R.string.alive_success);
                }
                break;
        }
        return result;
    }

}
