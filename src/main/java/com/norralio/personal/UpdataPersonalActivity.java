/*
 * Lets the signed-in user edit name, gender, birthday and avatar, which are cached in
 * UrlCommon.userDTO. initView fills the form from that cache. A picked image is shrunk and saved,
 * and its path arrives in callbackImageUri. Tapping sure shows the progress dialog, then either
 * uploads the new avatar on a worker thread, whose outcome returns through handler, or goes
 * straight to upDate. upDate reads the form and posts it through HttpCallBack, and callback copies
 * the sent values into userDTO only when the server reports success.
 */
package com.norralio.personal;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.norralio.info.SystemuserT;
import com.norralio.util.DensityUtil;
import com.norralio.util.FileUtliClass;
import com.norralio.util.HttpCallBack;
import com.norralio.util.PictureUtil;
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
import java.util.Date;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class UpdataPersonalActivity extends BaseActivity implements HttpCallBack.CallBack, FileUtliClass.ImageUrlCallBack {

    /**
     * Handler message codes posted by the upload thread in uploadPic(); UPPIC continues with upDate(),
     * UPPICNO ends the submit.
     */
    private static final int UPPIC = 115;
    private static final int UPPICNO = 116;
    /**
     * Created in onCreate. upDate registers this activity as its receiver before each request.
     */
    private HttpCallBack httpCallBack;
    /**
     * Hold the values sent in the last request. callback copies them into userDTO only after a
     * successful reply, so a failed submit leaves the cache untouched.
     */
    private String birthday_string,name_string,pic_string;
    /**
     * Gender code taken from the checked radio button's tag. It keeps its previous value (0 at
     * start) if no button is checked.
     */
    private int type;
    //要展示图片的数组
    private ArrayList<String> resultList = new ArrayList<>();
    /**
     * Shown when sure is tapped, and dismissed in callback, callbackFailure or on UPPICNO.
     */
    private CustomProgressDialog dialog;
    /**
     * Stays null until callbackImageUri reports a saved image. While it is non-null, sure uploads
     * the image before sending the profile.
     */
    private String new_pic_path;

    @Bind(R.id.image_back)
    ImageView imageBack;
    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.head_image)
    RoundImageView headImage;
    @Bind(R.id.head_portrait)
    RelativeLayout headPortrait;
    @Bind(R.id.real_name)
    EditText realName;
    @Bind(R.id.birthday)
    TextView birthday;
    @Bind(R.id.phone_number)
    TextView phoneNumber;
    @Bind(R.id.change_phone)
    TextView changePhone;
    @Bind(R.id.sure)
    TextView sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_personal);
        // Must come before initView, which writes to the bound fields.
        ButterKnife.bind(this);
        // Registers this activity as FileUtliClass's ImageUrlCallBack; callbackImageUri is that
        // interface's method.
        FileUtliClass.onCallBack(this);
        httpCallBack=new HttpCallBack();
        initView();
        dialog = new CustomProgressDialog(this, "完善中...",R.drawable.frame);
        dialog.setCanceledOnTouchOutside(false);
    }


    /**
     * 初始化界面
     */
    protected void initView() {
        titleText.setText("编辑资料");
        // Missing values leave the layout's defaults in place.
        if(UrlCommon.userDTO.getBirthDate() != null){
            birthday.setText(UrlCommon.userDTO.getBirthDate());
        }
        if(UrlCommon.userDTO.getUserName() !=null){
            realName.setText(UrlCommon.userDTO.getUserName());
        }
        // Sex 1 checks the first radio child and 2 the second; any other value leaves the group as
        // the layout set it. upDate maps back through the buttons' tags, so those tags must agree
        // with this order.
        if(UrlCommon.userDTO.getSex() ==1){
            ((RadioButton)((RadioGroup)findViewById(R.id.gender)).getChildAt(0)).setChecked(true);
        }else if(UrlCommon.userDTO.getSex() ==2){
            ((RadioButton)((RadioGroup)findViewById(R.id.gender)).getChildAt(1)).setChecked(true);
        }
        // Seeded with the current avatar name, so a submit without a new image resends the
        // existing value.
        pic_string = UrlCommon.userDTO.getHeadPic();
        // Shows the server copy of the avatar as a 60dp square, center-cropped, with the logo as
        // placeholder.
        Picasso.with(this)
                .load("http://server.example:8080/system_heardPic/userIcon/" + UrlCommon.userDTO.getHeadPic())
                .placeholder(R.mipmap.logo)
                .resize(DensityUtil.dip2px(this,60), DensityUtil.dip2px(this,60))
                .centerCrop()
                .into(headImage);
    }

    @Override
    public void callback(Object result, int requestId) {
        // Dismissed before checking requestId, so the dialog closes for any reply.
        dialog.dismiss();
        // Id 1 is the profile request from upDate, whose TypeToken makes result a BaseInfo.
        if (requestId == 1) {
            BaseInfo baseInfo = (BaseInfo) result;
            if (baseInfo.isSuccess()) {
                UrlCommon.userDTO.setBirthDate(birthday_string);
                UrlCommon.userDTO.setHeadPic(pic_string);
                UrlCommon.userDTO.setSex(type);
                UrlCommon.userDTO.setUserName(name_string);
                Toast.makeText(this,"完善成功",Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // A refused save shows the server's message and keeps the screen open for another
                // try.
                Toast.makeText(this, baseInfo.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void callbackFailure(String result, int requestId) {
        // The failure text is shown as is; nothing is written to userDTO.
        dialog.dismiss();
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
    }


    @OnClick({R.id.birthday, R.id.change_phone,R.id.head_portrait,R.id.image_back,R.id.sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //选择生日
            case R.id.birthday:
                // The listener below writes the chosen date into this calendar. The picker opens
                // at year 1990 with today's month and day.
                final Calendar calendar = Calendar.getInstance();
                // 创建一个DatePickerDialog对象,并显示出来
                new DatePickerDialog(this,
                        DatePickerDialog.THEME_HOLO_LIGHT,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, month);
                                calendar.set(Calendar.DAY_OF_MONTH, day);
                                // Calendar months are zero-based, so year 1990, month 0, day 5
                                // formats as 1990-01-05.
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                Date date = calendar.getTime();
                                // The TextView is the value that counts, since upDate rereads it
                                // instead of using this field.
                                birthday_string = format.format(date);
                                birthday.setText(birthday_string);
                            }
                        }, 1990, calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();
                break;
            //更换手机号
            case R.id.change_phone:
                // onResume re-masks the phone number when this screen returns to the foreground.
                startActivity(new Intent(this,ChangePhoneActivity.class));
                break;
            //更换头像
            case R.id.head_portrait:
                // Request code 100 is the one onActivityResult checks.
                Intent intent = new Intent(this, MultiImageSelectorActivity.class);
                // 是否显示调用相机拍照
                intent.putExtra("show_camera", true);
                // 设置模式 (支持 单选/MultiImageSelectorActivity.MODE_SINGLE 或者
                // 多选/MultiImageSelectorActivity.MODE_MULTI)
                // 默认是单选模式
                intent.putExtra("select_count_mode", 0);
                // 默认选择
                intent.putStringArrayListExtra("default_list", resultList);
                // resultList is passed as default_list so the last picked image starts selected.
                this.startActivityForResult(intent, 100);
                break;
            //返回
            case R.id.image_back:
                finish();
                break;
            //提交资料
            case R.id.sure:
                // Shown before branching, so the upload path and the direct path both run under
                // the dialog.
                dialog.show();
                // Without a new image, pic_string still holds the current avatar name from
                // initView.
                if(new_pic_path != null){
                    uploadPic(new_pic_path);
                }else {
                    upDate();
                }
                break;
        }
    }

    /**
     * 完善个人资料请求
     */
    private void upDate() {
        // Values are read at submit time, so typed edits are included without any listener.
        name_string = realName.getText().toString();
        // Each radio child is checked; if several were checked, the last wins. Tags must be
        // numeric strings or parseInt throws.
        for (int i = 0; i < ((RadioGroup) findViewById(R.id.gender)).getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) (((RadioGroup) findViewById(R.id.gender)).getChildAt(i));
            if (radioButton.isChecked()) {
                type = Integer.parseInt(radioButton.getTag().toString());
            }
        }
        // Reading the TextView also picks up the birthday shown by initView when no new date was
        // chosen.
        birthday_string = birthday.getText().toString();

        // Registered right before the request so the reply reaches callback and callbackFailure
        // here.
        httpCallBack.onCallBack(UpdataPersonalActivity.this);
        RequestParams requestParams = new RequestParams();

        requestParams.put("id", UrlCommon.userDTO.getId());
        requestParams.put("userName", name_string);
        requestParams.put("sex", type);
        requestParams.put("birthDate", birthday_string);
        // This is the uploaded file name when uploadPic ran first, otherwise the original avatar
        // name.
        requestParams.put("headPic", pic_string);

        // Request id 1 matches the check in callback.
        httpCallBack.httpBack("http://server.example:8080/system/applogin.asp?action=eidtUserInfo", requestParams, 1, new TypeToken<BaseInfo<SystemuserT>>() {
        }.getType());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves new_pic_path and the preview unchanged.
        if (resultCode == RESULT_OK) {
            // Get the result list of select image paths
            if (requestCode == 100) {
                // Single-select mode was requested, so entry 0 is the chosen image.
                resultList = data.getStringArrayListExtra("select_result");
                // The image is downsampled with bounds 1280 and 720, then saved under the current
                // time in milliseconds as its name.
                Bitmap bitmap = PictureUtil.getSmallBitmap(resultList.get(0),1280,720);
                FileUtliClass.saveBitmap(bitmap,String.valueOf(System.currentTimeMillis()));
            }
        }
    }

    /**
     * 上传图片到服务器
     */
    private void uploadPic(final String filename) {
        // Fixed before the thread starts. It becomes the file name sent in the multipart header
        // and, on success, the new pic_string.
        final String name = System.currentTimeMillis()+".jpg";
        // Network I/O stays off the main thread. The result returns through handler, so upDate and
        // the dialog are touched on the main thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                //上传路径
                String urlStr = "http://server.example/upload/uploadImg";
                HttpURLConnection con = null;
                FileInputStream fs = null;
                try {
                    //myFile是服务器对应的键值，这里为了简单，直接用字符串，实际可以动态获取,name是之前获得的文件名
                    String end = "\r\n";
                    String twoHyphens = "--";
                    String boundary = "*****";
                    URL url = new URL(urlStr);
                    con = (HttpURLConnection) url.openConnection();
                    con.setDoInput(true);
                    con.setDoOutput(true);
                    con.setUseCaches(false);
                    con.setRequestMethod("POST");
                    con.setRequestProperty("Connection", "Keep-Alive");
                    con.setRequestProperty("Charset", "UTF-8");
                    // The boundary declared here must match the delimiter lines written into the
                    // body.
                    con.setRequestProperty("Content-Type",
                            "multipart/form-data;" + "boundary=" + boundary);
                    DataOutputStream ds = new DataOutputStream(con.getOutputStream());
                    ds.writeBytes(twoHyphens + boundary + end);
                    ds.writeBytes("Content-Disposition: form-data; "
                            + "name=\"myFile\";filename=\"" + name
                            + "\"" + end);
                    // The empty line separates the part headers from the file bytes.
                    ds.writeBytes(end);
                    fs = new FileInputStream(filename);
                    byte[] buffer = new byte[1024];
                    int length = 0;
                    // Copies the file in 1024-byte chunks until read returns -1.
                    while ((length = fs.read(buffer)) != -1) {
                        ds.write(buffer, 0, length);
                    }
                    ds.writeBytes(end);
                    ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
                    fs.close();
                    ds.flush();
                    // Reading the response waits for the server. HttpURLConnection throws from
                    // getInputStream for status 400 and above, which lands in the catch as a
                    // failed upload.
                    InputStream is = con.getInputStream();
                    int ch;
                    StringBuffer b = new StringBuffer();
                    while ((ch = is.read()) != -1) {
                        b.append((char) ch);
                    }
                    is.close();
                    ds.close();
                    // Written on the worker thread before posting UPPIC, so upDate on the main
                    // thread sees the new name.
                    pic_string = name;
                    handler.sendEmptyMessage(UPPIC);
                } catch (Exception e) {
                    // Any exception, from opening the file to reading the reply, reports a failed
                    // upload.
                    handler.sendEmptyMessage(UPPICNO);
                } finally {
                    // fs may already be closed after a normal run; closing a FileInputStream twice
                    // does nothing, and errors are ignored here.
                    try {
                        if (fs != null) fs.close();
                    } catch (IOException e) {
                    }
                    if (con != null) con.disconnect();
                }
            }
        }.start();
    }
    //上传图片后的事件
    Handler handler = new Handler() {
        // Handler was built on the main thread during construction, so messages run on the main
        // looper.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //上传图片成功，完善个人资料
                case UPPIC:
                    // Upload succeeded, so the profile is now sent with the uploaded name in
                    // pic_string.
                    upDate();
                    break;
                //上传图片失败
                case UPPICNO:
                    // Ends the submit without sending the profile, so userDTO and the server
                    // record keep the old avatar.
                    dialog.dismiss();
                    UrlCommon.showToast(UpdataPersonalActivity.this,"头像上传失败");
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Masks the middle four digits of an 11-digit run, so 12345678901 shows as 123****8901. It
        // runs on every resume, so a number changed in ChangePhoneActivity appears when returning.
        phoneNumber.setText(UrlCommon.userDTO.getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
    }

    @Override
    public void callbackImageUri(String path) {
        // Keeps the saved path so the next sure uploads it. The preview loads from the local file
        // instead of the server.
        new_pic_path = path;
        Picasso.with(this)
                .load(new File(path))
                .placeholder(R.drawable.mis_default_error)
                .tag("MultiImageSelectorFragment")
                .resize(DensityUtil.dip2px(this,60), DensityUtil.dip2px(this,60))
                .centerCrop()
                .into(headImage);
    }
}
