/*
 * Shows an online registration form and fills its training-content picker from a dictionary list
 * fetched when the view is created. onCreateView binds the views, builds the shared Gson and
 * starts loadSkills, whose reply fills the parallel skillsList and items that the sblx dialog
 * reads by index. onClick handles the birthday picker, the content picker and the send button.
 * Send copies the views into the reused registr object, checks required fields in order and posts
 * the object as JSON. The response callbacks may run after the view is unbound, so they check for
 * cleared fields and toast through the application context.
 */
package com.norralio.menuandnews;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.norralio.info.BaseInfo;
import com.norralio.info.TDictionary;
import com.norralio.info.TOnlineRegistr;
import com.norralio.util.HttpUtil;
import com.norralio.util.Validator;
import com.norralio.wisemansociety.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 在线报名的Fragment页面
 */
public class SignUpFragment extends Fragment {

    @Bind(R.id.name)
    EditText name;
    @Bind(R.id.id_number)
    EditText idNumber;
    @Bind(R.id.birthday)
    TextView birthday;
    @Bind(R.id.employment_number)
    EditText employmentNumber;
    @Bind(R.id.phone_number)
    EditText phoneNumber;
    @Bind(R.id.sblx)
    TextView sblx;
    @Bind(R.id.address)
    EditText address;
    @Bind(R.id.e_mail)
    EditText eMail;
    @Bind(R.id.content)
    EditText content;
    @Bind(R.id.send)
    TextView send;
    /**
     * sbId and genderId use 0 for nothing chosen; send refuses to post while either is 0, and a
     * successful post puts both back to 0.
     */
    private int sbId;
    private int genderId;

    private String nameString;
    private String idString;
    private String birthString;
    private String genderString;
    private String jiuyeString;
    private String phoneString;
    private String addString;
    private String e_mailString;
    private String stuString;
    /**
     * Suffix appended to a field label to build each empty-field message.
     */
    private String isNotNull = "不能为空";
    /**
     * One instance is reused for every send; each post overwrites all its fields before
     * serialising it.
     */
    private TOnlineRegistr registr = new TOnlineRegistr();

    /**
     * items[i] is the name of skillsList.get(i), so a dialog index picks the matching dictionary
     * entry; both keep their initial values until a load succeeds.
     */
    private String[] items;
    private List<TDictionary> skillsList = new ArrayList<>();
    private View v;
    private GsonBuilder builder;
    private Gson gson;
    private String modelId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.sign_up_fragment, null);
        ButterKnife.bind(this, v);
        builder = new GsonBuilder();
        gson = builder.create();
        // getArguments() must be set by whoever creates this fragment, since a missing bundle
        // fails here; a bundle without the key gives an empty modelId, which is sent as is.
        modelId=getArguments().getString("modelId","");
        loadSkills();
        return v;
    }

    // 加载技能列表
    private void loadSkills() {
        String skillsUrl = "http://service.example:8080/system/dictionaryWebserver.asp?action=findDictionaryList";
        HttpUtil.post(skillsUrl, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                try {
                    String response = new String(responseBody);
                    BaseInfo<List<TDictionary>> info = gson.fromJson(response,
                            new TypeToken<BaseInfo<List<TDictionary>>>() {
                            }.getType());
                    // When the server reports failure, nothing is replaced and no message is
                    // shown.
                    if (info.isSuccess()) {
                        skillsList = info.getObj();
                        items = new String[skillsList.size()];
                        for (int i = 0; i < skillsList.size(); i++) {
                            items[i] = skillsList.get(i).getName();
                        }
                    }
                } catch (Exception e) {
                    // The Toast helper uses getActivity(), so the message is only shown while the
                    // fragment is attached.
                    if (isAdded()) {
                        Toast("培训内容加载失败");
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                if (isAdded()) {
                    Toast("培训内容加载失败");
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the registration callback can still arrive afterwards and
        // relies on name being null to skip the form reset.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.birthday, R.id.sblx, R.id.send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.birthday:
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, so picking 5 March 1990 gives (1990,
                                // 2, 5) and the text "1990-3-5", with no zero padding; the month
                                // argument 0 below opens the dialog on 1 January.
                                birthday.setText(String.format("%d-%d-%d", year, monthOfYear + 1, dayOfMonth));
                            }
                        }, 1990, 0, 1);
                datePickerDialog.show();
                break;
            case R.id.send:
                nameString = name.getText().toString();
                idString = idNumber.getText().toString();
                birthString = birthday.getText().toString();
                jiuyeString = employmentNumber.getText().toString();
                phoneString = phoneNumber.getText().toString();
                addString = address.getText().toString();
                e_mailString = eMail.getText().toString();
                stuString = content.getText().toString();
                RadioGroup genderGroup = v.findViewById(R.id.gender);
                // A RadioGroup keeps at most one button checked, so at most one tag is read; each
                // tag must parse as an integer. If none is checked, genderId keeps its earlier
                // value.
                for (int j = 0; j < genderGroup.getChildCount(); j++) {
                    RadioButton genderButton = (RadioButton) genderGroup.getChildAt(j);
                    if (genderButton.isChecked()) {
                        genderId = Integer.parseInt(genderButton.getTag().toString());
                    }
                }
                // Checks run in form order and stop at the first failure with one toast; the ID
                // number, address, e-mail and study text are not checked and may be empty.
                if (nameString.isEmpty()) {
                    Toast("学员姓名" + isNotNull);
                    return;
                }
                if (birthString.isEmpty()) {
                    Toast("出生日期" + isNotNull);
                    return;
                }

                if (0 == genderId) {
                    Toast("请选择性别");
                    return;
                }

                if (jiuyeString.isEmpty()) {
                    Toast("就业证号" + isNotNull);
                    return;
                }
                if (phoneString.isEmpty()) {
                    Toast("联系电话" + isNotNull);
                    return;
                }
                // Validator.isMobile decides the accepted phone format; an empty number is caught
                // first, so it gets the empty-field message instead.
                if (!Validator.isMobile(phoneString)) {
                    Toast("请填写正确联系电话");
                    return;
                }
                if (0 == sbId) {
                    Toast("请选择培训内容");
                    return;
                }
                registr.setName(nameString);
                registr.setIdNumber(idString);
                registr.setBirthday(birthString);
                if (genderId == 1) {
                    genderString = "男";
                } else if (genderId == 2) {
                    genderString = "女";
                }
                registr.setGender(genderString);
                registr.setEmploymentNumber(jiuyeString);
                registr.setPhone(phoneString);
                // The picked dictionary id goes over as text, so id 7 is sent as "7".
                registr.setSbnr(String.valueOf(sbId));
                registr.setAddress(addString);
                registr.setEmail(e_mailString);
                registr.setStudy(stuString);
                registr.setModelId(modelId);
                RequestParams params = new RequestParams();
                // The whole record travels as one form field holding its JSON.
                params.put("onlineRegistrInfo", gson.toJson(registr));
                // 离开页面后仍能提示报名结果
                final Context context = getActivity().getApplicationContext();
                String applyUrl = "http://service.example:8080/system/onlineRegistrWebserver.asp?action=addOnlineRegistr";
                HttpUtil.post(applyUrl, params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        String response = new String(responseBody);
                        if (response != null) {
                            try {
                                BaseInfo<String> info = gson.fromJson(response,
                                        new TypeToken<BaseInfo<String>>() {
                                        }.getType());
                                // A reply that parses but reports failure ends with no message.
                                if (info.isSuccess()) {
                                    // 离开页面后视图已解绑，没有表单可清空
                                    if (name != null) {
                                        name.setText("");
                                        idNumber.setText("");
                                        birthday.setText("");
                                        employmentNumber.setText("");
                                        phoneNumber.setText("");
                                        address.setText("");
                                        eMail.setText("");
                                        content.setText("");
                                        // Resetting the ids means the next registration must pick
                                        // gender and training content again.
                                        genderId = 0;
                                        sbId = 0;
                                        sblx.setText("");
                                    }
                                    Toast.makeText(context, "报名成功", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, "数据解析失败", Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // 网络错误时没有响应内容
                        if (responseBody == null) {
                            Toast.makeText(context, "网络请求失败", Toast.LENGTH_LONG).show();
                            return;
                        }
                        String response = new String(responseBody);
                        // For an error reply that has a body, the raw body text is shown as the
                        // message.
                        Toast.makeText(context, response, Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.sblx:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("请选择");
                // Uses items as built by the last successful load; which is the tapped row and is
                // read from skillsList at the same index.
                builder.setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sblx.setText(skillsList.get(which).getName());
                        sbId = skillsList.get(which).getId();
                    }
                });

                builder.show();
                break;
        }
    }

    /**
     * Shows a short toast on the current activity; callers that can run after detaching check
     * isAdded first.
     */
    private void Toast(String string) {
        Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
    }

}
