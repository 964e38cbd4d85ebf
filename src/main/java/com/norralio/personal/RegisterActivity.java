/*
 * Collects a new user's registration details, checks them locally and submits them to the server,
 * optionally uploading a chosen head picture first. onViewClicked drives the flow: the
 * head-portrait click opens an image selector whose result is scaled and saved, and
 * callbackImageUri then records the saved path and shows a preview. The register click validates
 * the fields, shows the progress dialog and either calls register at once or uploads the picture
 * on a worker thread that reports back through handler. Server replies arrive in callback and
 * callbackFailure, keyed 1 for registration, 2 for the phone check and 3 for sending a code.
 * handler also runs the resend countdown, and all paths share the captured field values.
 */
package com.norralio.personal;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.norralio.common.UrlCommon;
import com.norralio.info.BaseInfo;
import com.norralio.util.DensityUtil;
import com.norralio.util.FileUtliClass;
import com.norralio.util.HttpCallBack;
import com.norralio.util.PictureUtil;
import com.norralio.util.Validator;
import com.norralio.view.CustomProgressDialog;
import com.norralio.view.RoundImageView;
import com.norralio.wisemansociety.BaseActivity;
import com.norralio.wisemansociety.R;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements HttpCallBack.CallBack, FileUtliClass.ImageUrlCallBack {
    /**
     * Bound fields are package-private because RegisterActivity$$ViewBinder assigns them directly;
     * the ids here must match the ones it looks up.
     */
    @Bind(R.id.image_back)
    ImageView imageBack;
    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.phone_number)
    EditText phoneNumber;
    @Bind(R.id.login_pwd)
    EditText loginPwd;
    @Bind(R.id.login_pwd_agin)
    EditText loginPwdAgin;
    @Bind(R.id.code)
    EditText code;
    @Bind(R.id.send_code)
    TextView sendCode;
    @Bind(R.id.head_image)
    RoundImageView headImage;
    @Bind(R.id.head_portrait)
    RelativeLayout headPortrait;
    @Bind(R.id.real_name)
    EditText realName;
    @Bind(R.id.birthday)
    TextView birthday;
    @Bind(R.id.register)
    TextView register;
    @Bind(R.id.main)
    LinearLayout main;
    @Bind(R.id.yanglao)
    EditText yanglao;

    /**
     * Values are captured from the views at click time and read later by register, possibly after
     * an upload finishes. head_path stays null until a picture is chosen, and that null test
     * decides whether an upload happens.
     */
    private String phone, pwd, pwd_agin, verify_code, name_string, birthday_string, pic_string, yanglao_string,head_path;
    /**
     * The sex value is taken from the checked radio button's tag; it stays 0 if none was ever
     * checked, or keeps the previous value.
     */
    private int type;

    /**
     * Holds the paths last returned by the selector; they are passed back as default_list so a
     * reopened selector starts with the previous choice.
     */
    private ArrayList<String> resultList = new ArrayList<>();
    /**
     * Holds the text last seen by onTextChanged; afterTextChanged tests its length.
     */
    private CharSequence temp;
    private HttpCallBack httpCallBack;
    private CustomProgressDialog dialog;
    /**
     * Seconds left before a code can be requested again; it counts down from 90 and is reset to 90
     * when the countdown ends.
     */
    private int time = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must come after setContentView, because binding looks the ids up in the layout that has
        // just been set.
        ButterKnife.bind(this);
        // Registers this activity as the FileUtliClass.ImageUrlCallBack receiver, the path by
        // which callbackImageUri is reached.
        FileUtliClass.onCallBack(this);

        httpCallBack = new HttpCallBack();
        dialog = new CustomProgressDialog(this, "提交中...", R.drawable.frame);
        // Touching outside cannot close the dialog during a submit; it is closed only by callback
        // key 1, callbackFailure key 1 or the UPPICNO message.
        dialog.setCanceledOnTouchOutside(false);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown and upload-result messages so handler does not update views of a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    protected void initView() {
        titleText.setText("注  册");
        phoneNumber.addTextChangedListener(textWatcher);
    }

    @Override
    public void callback(Object result, int key) {
        // Key 1 is the registration reply: the dialog is always closed, success finishes the
        // activity, and failure shows the server message and keeps the form.
        if (key == 1) {
            dialog.dismiss();
            BaseInfo baseInfo = (BaseInfo) result;
            if (baseInfo.isSuccess()) {
                Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, baseInfo.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } else if (key == 2) {
            // Key 2 is the phone-availability reply. Clearing the field fires textWatcher again,
            // but the empty text is not 11 characters long, so no new check is sent.
            BaseInfo baseInfo = (BaseInfo) result;
            if (!baseInfo.isSuccess()) {
                phoneNumber.setText("");
                UrlCommon.showToast(this, "该号码已被注册");
            }
        } else if (key == 3) {
            BaseInfo baseInfo = (BaseInfo) result;
            if (baseInfo.isSuccess()) {

            }
        }
    }

    @Override
    public void callbackFailure(String message, int key) {
        // Only the registration request shows the dialog, so only key 1 closes it; the failure
        // message is shown for every key.
        if (key == 1)
            dialog.dismiss();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks whether the phone number is taken as soon as the field holds a full-length number.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            phone = phoneNumber.getText().toString();
            // Fires on every edit that leaves exactly 11 characters: typing the 11th digit sends
            // one check, a 12th character sends none, and deleting back to 11 sends another.
            if (temp.length() == 11) {
                // Each request path sets this activity as the receiver before calling httpBack, so
                // the reply comes back through callback with its key.
                httpCallBack.onCallBack(RegisterActivity.this);
                RequestParams params = new RequestParams();
                params.put("phone", phone);
                httpCallBack.httpBack("http://app-server.example:8080/system/applogin.asp?action=occupyPhone", params, 2, new TypeToken<BaseInfo<String>>() {
                }.getType());
            }
        }
    };
    /**
     * One method serves all five clickable ids; the switch on the view id picks the action.
     */
    @OnClick({R.id.birthday, R.id.head_portrait, R.id.image_back, R.id.register, R.id.send_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.head_portrait:
                // Request code 100 is the value onActivityResult checks before reading the
                // selection.
                Intent imgIntent = new Intent(this, MultiImageSelectorActivity.class);
                // 是否显示调用相机拍照
                imgIntent.putExtra("show_camera", true);
                // 选择模式
                imgIntent.putExtra("select_count_mode", 0);
                // 默认选择图片,回传选择的图片数组
                imgIntent.putStringArrayListExtra("default_list", resultList);
                startActivityForResult(imgIntent, 100);
                break;
            case R.id.image_back:
                finish();
                break;
            case R.id.birthday:
                final Calendar calendar = Calendar.getInstance();
                // The picker opens at 1990 with today's month and day. onDateSet stores the chosen
                // date as yyyy-MM-dd; both monthOfYear and Calendar.MONTH count from zero, so year
                // 1990, monthOfYear 4 and day 7 become "1990-05-07".
                DatePickerDialog dateDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DATE, dayOfMonth);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                        birthday_string = sdf.format(calendar.getTime());
                        birthday.setText(birthday_string);
                    }
                }, 1990, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dateDialog.show();
                break;
            case R.id.register://注册
                // Every field is read fresh at the moment of the click, so values typed after an
                // earlier failed attempt are used.
                phone = phoneNumber.getText().toString();
                pwd = loginPwd.getText().toString();
                pwd_agin = loginPwdAgin.getText().toString();
                verify_code = code.getText().toString();
                name_string = realName.getText().toString();
                yanglao_string = yanglao.getText().toString();

                RadioGroup radioGroup = (RadioGroup) findViewById(R.id.gender);
                // Each child of the gender group must be a RadioButton whose tag parses as an
                // integer; if several were checked, the last one would win.
                for (int j = 0; j < radioGroup.getChildCount(); j++) {
                    RadioButton rbtn = (RadioButton) radioGroup.getChildAt(j); // 取得单选按钮实例
                    if (rbtn.isChecked()) { // 判断单选按钮是否被选中
                        type = Integer.parseInt(rbtn.getTag().toString());
                    }
                }
                // Taken from the TextView, so it is whatever the picker last displayed, or the
                // layout's initial text if no date was picked.
                birthday_string = birthday.getText().toString();
                // Checks run in order and the first failure shows its message and returns before
                // the dialog appears, so the form stays as typed.
                if (null == phone || phone.trim().equals("")) {
                    Toast.makeText(this, "请填写手机号码", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (!Validator.isMobile(phone)) {
                        Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (null == pwd || pwd.trim().equals("")) {
                    Toast.makeText(this, "请填写登录密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (null == pwd_agin || pwd_agin.trim().equals("")) {
                    Toast.makeText(this, "请确认登录密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Length must be 6 to 20 inclusive, counted without trimming: a 5-character
                // password is rejected and a 6-character one passes, and spaces count.
                if (pwd.length() < 6 || pwd_agin.length() < 6) {
                    Toast.makeText(this, "密码长度不可小于6位", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pwd.length() > 20 || pwd_agin.length() > 20) {
                    Toast.makeText(this, "密码长度不可大于20位", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!pwd.equals(pwd_agin)) {
                    Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (null == verify_code || verify_code.trim().equals("")) {
                    Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached only when every check passes. Without a picture the request is sent at
                // once; otherwise register runs only after the upload posts UPPIC.
                dialog.show();
                if (head_path == null) {
                    register();
                } else {
                    uploadPic(head_path);
                }
                break;
            case R.id.send_code://发送验证码
                // Only emptiness is checked here, not the mobile-number format used by
                // registration.
                phone = phoneNumber.getText().toString();
                if (null == phone || phone.trim().equals("")) {
                    Toast.makeText(this, "请填写手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                httpCallBack.onCallBack(RegisterActivity.this);
                RequestParams params = new RequestParams();
                params.put("phone", phone);
                httpCallBack.httpBack("http://app-server.example:8080/system/applogin.asp?action=pushPhoneCode", params, 3, new TypeToken<BaseInfo<String>>() {
                }.getType());
                // The button is disabled and greyed at once, and the first countdown tick arrives
                // one second later.
                sendCode.setText(time + "s");
                sendCode.setClickable(false);
                sendCode.setBackgroundColor(Color.GRAY);
                handler.sendEmptyMessageDelayed(DAOJISHI, 1000);
                break;
        }
    }

    /**
     * Message codes for handler; they only need to differ from one another.
     */
    private final static int DAOJISHI = 0x72, UPPIC = 0x73, UPPICNO = 0x74;

    /**
     * Created by a field initializer on the main thread, so handleMessage runs on the UI thread;
     * this is how the upload thread safely reaches views.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DAOJISHI:
                    // Trace: the label starts at 90s, and each tick lowers time by one and
                    // schedules the next. When a tick finds time at 1, about 90 seconds after the
                    // click, it restores the button and resets time to 90.
                    if (time > 1) {
                        time--;
                        sendCode.setText(time + "s");
                        handler.sendEmptyMessageDelayed(DAOJISHI, 1000);
                    } else {
                        time = 90;
                        sendCode.setBackgroundResource(R.drawable.frame_blue);
                        handler.removeMessages(DAOJISHI);
                        sendCode.setClickable(true);
                        sendCode.setText("发送验证码");
                    }
                    break;
                // The upload thread sets pic_string before posting this, so register sends the
                // uploaded name as headPic.
                case UPPIC:
                    register();
                    break;
                // The upload failed, so no registration is sent; the dialog closes so the user can
                // try again.
                case UPPICNO:
                    dialog.dismiss();
                    UrlCommon.showToast(RegisterActivity.this, "头像上传失败");
                    break;
            }
        }
    };

    /**
     * Sends the values captured by the last register click together with pic_string; the reply
     * comes back to callback with key 1.
     */
    private void register() {
        httpCallBack.onCallBack(RegisterActivity.this);
        RequestParams params = new RequestParams();
        params.put("birthDate", birthday_string);
        params.put("phone", phone);
        params.put("userName", name_string);
        params.put("passWord", pwd);
        params.put("headPic", pic_string);
        params.put("cardId", yanglao_string);
        params.put("sex", type);
        params.put("code", verify_code);
        httpCallBack.httpBack("http://app-server.example:8080/system/applogin.asp?action=register", params, 1, new TypeToken<BaseInfo<String>>() {
        }.getType());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 获取返回的图片列表
        if (resultCode == RESULT_OK) {
            // Only the selector's request code 100 is handled; a cancelled selection gives another
            // result code and is ignored.
            if (requestCode == 100) {
                // Only the first selected path is used; it is scaled by PictureUtil with bounds
                // 1280 and 720 and saved under a name built from the current time in milliseconds.
                resultList = data.getStringArrayListExtra("select_result");

                Bitmap photo = PictureUtil.getSmallBitmap(resultList.get(0), 1280, 720);
                FileUtliClass.saveBitmap(photo, String.valueOf(System.currentTimeMillis()));
            }
        }
    }

    @Override
    public void callbackImageUri(String head_path) {
        // Storing the path is what makes the next register click upload the picture; the preview
        // is a 60dp square center crop.
        this.head_path = head_path;
        Picasso.with(this)
                .load(new File(head_path))
                .placeholder(R.drawable.mis_default_error)
                .tag("MultiImageSelectorFragment")
                .resize(DensityUtil.dip2px(this, 60.0F), DensityUtil.dip2px(this, 60.0F))
                .centerCrop()
                .into(headImage);
    }

    /**
     * Sends the picture as a hand-built multipart POST on a new thread, because Android forbids
     * network access on the main thread. The server name is the current time in milliseconds plus
     * ".jpg".
     */
    private void uploadPic(final String head_path) {
        final String end = "\r\n";
        final String twoHyphens = "--";
        final String boundary = "*****";
        final String newName = String.valueOf(System.currentTimeMillis()) + ".jpg";
        new Thread() {
            @Override
            public void run() {
                super.run();
                HttpURLConnection con = null;
                FileInputStream fStream = null;
                try {
                    URL url = new URL("http://app-server.example/upload/uploadImg");
                    /* 通过Http上传 */
                    /* 设置Http Head */
                    con = (HttpURLConnection) url.openConnection();
                    con.setDoInput(true); // 允许输入流
                    con.setDoOutput(true); // 允许输出流
                    con.setUseCaches(false); // 不允许使用缓存
                    con.setRequestMethod("POST"); // 请求方式
                    con.setRequestProperty("Connection", "Keep-Alive"); // 保持联接
                    con.setRequestProperty("Charset", "UTF-8"); // 设置编码
                    con.setRequestProperty("Content-Type",
                            "multipart/form-data;boundary=" + boundary);
			        // 上传文件
                    DataOutputStream ds = new DataOutputStream(con.getOutputStream());
                    // Body layout: boundary line, a part header naming field myFile and the file,
                    // a blank line, the raw file bytes, CRLF, then the closing boundary ending in
                    // "--".
                    ds.writeBytes(twoHyphens + boundary + end);
                    ds.writeBytes("Content-Disposition: form-data; name=\"myFile\";filename=\""
                            + newName + "\"" + end);
                    ds.writeBytes(end);

                    fStream = new FileInputStream(
                            head_path);
			/* 设置每次写入1024bytes */
                    int bufferSize = 1024;
                    byte[] buffer = new byte[bufferSize];

                    int length;
                    // Copies the file in chunks of up to 1024 bytes; the last read may return
                    // fewer, which is why write uses length.
                    while ((length = fStream.read(buffer)) != -1) {
				/* 将资料写入DataOutputStream中 */
                        ds.write(buffer, 0, length);
                    }
                    ds.writeBytes(end);
                    ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			/* close streams */
                    fStream.close();
                    ds.flush();
			/* 取得Response内容 */
                    InputStream is = con.getInputStream();
                    int ch;
                    StringBuffer b = new StringBuffer();
                    while ((ch = is.read()) != -1) {
                        b.append((char) ch);
                    }
                    is.close();
			/* 关闭DataOutputStream */
                    ds.close();
                    // Set on the worker thread before UPPIC is posted, so the main thread sees it
                    // when register runs.
                    pic_string = newName;
                    handler.sendEmptyMessage(UPPIC);
                } catch (Exception e) {
                    // Any failure, whether opening the file, the connection or the response, is
                    // reported as UPPICNO; nothing is retried.
                    handler.sendEmptyMessage(UPPICNO);
                } finally {
                    try {
                        // Closes the file stream again in case an exception skipped the earlier
                        // close, and always releases the connection.
                        if (fStream != null) fStream.close();
                    } catch (IOException e) {
                    }
                    if (con != null) con.disconnect();
                }
            }
        }.start();
    }
}
