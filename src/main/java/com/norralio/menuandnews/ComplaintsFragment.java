/*
 * Shows a complaint form and checks, when send is tapped, that every required field has text. It
 * then copies the text into a TComplaint, serialises it with Gson and posts it as one form
 * parameter. modelId comes from the fragment arguments when the view is created, and every
 * complaint carries it. The reply is parsed as a BaseInfo: on success the form is emptied and a
 * toast confirms it, and a network failure shows the error body. The views exist only between
 * onCreateView and onDestroyView, so the asynchronous callbacks check for that before touching
 * them.
 */
package com.norralio.menuandnews;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.norralio.common.UrlCommon;
import com.norralio.info.BaseInfo;
import com.norralio.info.TComplaint;
import com.norralio.util.HttpUtil;
import com.norralio.wisemansociety.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 投诉
 */
public class ComplaintsFragment extends Fragment {


    /**
     * These fields are filled by ButterKnife.bind in onCreateView and set back to null by
     * ButterKnife.unbind in onDestroyView. They are package-private because the binder assigns
     * them directly.
     */
    @Bind(R.id.complaints_name)
    EditText complaintsName;
    @Bind(R.id.home_add)
    EditText homeAdd;
    @Bind(R.id.phone_number)
    EditText phoneNumber;
    @Bind(R.id.company_name)
    EditText companyName;
    @Bind(R.id.fr_name)
    EditText frName;
    @Bind(R.id.fz_name)
    EditText fzName;
    @Bind(R.id.company_address)
    EditText companyAddress;
    @Bind(R.id.company_phone)
    EditText companyPhone;
    @Bind(R.id.fact)
    EditText fact;
    @Bind(R.id.request)
    EditText request;
    @Bind(R.id.send)
    TextView send;
    private View view;
    /**
     * Holds the complainant's age as typed, not a date: it is parsed with Integer.valueOf before
     * sending.
     */
    @Bind(R.id.birthday)
    EditText birthday;
    @Bind(R.id.neirong)
    TextView neirong;
    @Bind(R.id.neirong1)
    TextView neirong1;
    /**
     * Read from the arguments under the key modelId. It defaults to an empty string and is copied
     * into every complaint sent.
     */
    private String modelId;
    /**
     * One TComplaint is reused for every send. Each send sets all the fields this form supplies
     * before serialising.
     */
    private TComplaint complaint = new TComplaint();
    private GsonBuilder builder;
    private Gson gson;
    /**
     * Snapshots of the form text, taken at the start of each send. They are then validated and
     * copied into complaint.
     */
    private String complaintsNameStr;
    private String homeAddStr;
    private String phoneNumberStr;
    private String companyNameStr;
    private String frNameStr;
    private String fzNameStr;
    private String companyAddressStr;
    private String companyPhoneStr;
    private String factStr;
    private String birthdayStr;
    private String requestStr;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.complaints_fragment, container, false);
        ButterKnife.bind(this, view);
        builder = new GsonBuilder();
        gson = builder.create();
        // getArguments() is used without a check, so the fragment must be given an arguments
        // Bundle before its view is created.
        modelId = getArguments().getString("modelId", "");
        return view;
    }

    /**
     * Unbinding sets every view field to null. The response handler's null check on complaintsName
     * relies on this to know the page has been left.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Validation stops at the first blank field, so the user sees one message at a time. trim
     * makes a field of only spaces count as blank.
     */
    @OnClick(R.id.send)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.send:
                complaintsNameStr = complaintsName.getText().toString();
                birthdayStr = birthday.getText().toString();
                homeAddStr = homeAdd.getText().toString();
                phoneNumberStr = phoneNumber.getText().toString();
                companyNameStr = companyName.getText().toString();
                frNameStr = frName.getText().toString();
                fzNameStr = fzName.getText().toString();
                companyAddressStr = companyAddress.getText().toString();
                companyPhoneStr = companyPhone.getText().toString();
                factStr = fact.getText().toString();
                requestStr = request.getText().toString();



                if (complaintsNameStr.trim().equals("")) {
                    UrlCommon.showToast(getActivity(), "投诉人不可为空");
                    return;
                }

                if (birthdayStr.trim().equals("")) {
                    UrlCommon.showToast(getActivity(), "年龄不可为空");
                    return;
                }

                if (homeAddStr.trim().equals("")) {
                    UrlCommon.showToast(getActivity(), "家庭住址不可为空");
                    return;
                }

                if (phoneNumberStr.trim().equals("")) {
                    UrlCommon.showToast(getActivity(), "联系电话不可为空");
                    return;
                }

                if (companyNameStr.trim().equals("")) {
                    UrlCommon.showToast(getActivity(), "被投诉单位不可为空");
                    return;
                }
                if (frNameStr.trim().equals("")) {
                    UrlCommon.showToast(getActivity(), "法定代表人不可为空");
                    return;
                }
                if (fzNameStr.trim().equals("")) {
                    UrlCommon.showToast(getActivity(), "负责人不可为空");
                    return;
                }
                if (companyAddressStr.trim().equals("")) {
                    UrlCommon.showToast(getActivity(), "单位住所不可为空");
                    return;
                }
                if (companyPhoneStr.trim().equals("")) {
                    UrlCommon.showToast(getActivity(), "单位电话不可为空");
                    return;
                }
                if (factStr.trim().equals("")) {
                    UrlCommon.showToast(getActivity(), "事实与理由不可为空");
                    return;
                }
                if (requestStr.trim().equals("")) {
                    UrlCommon.showToast(getActivity(), "请求事项不可为空");
                    return;
                }


                complaint.setName(complaintsNameStr);
                try {
                    // Age is the only numeric field. For example, " 42 " becomes 42 after trim.
                    // "42岁" or a value past Integer.MAX_VALUE throws NumberFormatException and
                    // ends the send with a toast.
                    complaint.setAge(Integer.valueOf(birthdayStr.trim()));
                } catch (NumberFormatException e) {
                    UrlCommon.showToast(getActivity(), "请填写正确年龄");
                    return;
                }
                complaint.setAddress(homeAddStr);
                complaint.setPhone(phoneNumberStr);
                // The mapping crosses over: fzName goes to complaintDesignation, frName to
                // corporation and companyName to complaintName.
                complaint.setComplaintDesignation(fzNameStr);
                complaint.setCorporation(frNameStr);
                complaint.setComplaintName(companyNameStr);
                complaint.setModelId(modelId);
                complaint.setComplaintAddress(companyAddressStr);
                complaint.setComplaintPhone(companyPhoneStr);
                complaint.setDescription(factStr);
                complaint.setClaims(requestStr);


                RequestParams param = new RequestParams();
                // The whole complaint travels as one JSON string under complaintInfo rather than
                // as separate form fields.
                param.put("complaintInfo", gson.toJson(complaint));
                // 离开页面后仍能提示提交结果
                final Context context = getActivity().getApplicationContext();
                HttpUtil.post("http://service.example:8080/system/complaintWebserver.asp?action=addComplaint", param, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // new String(byte[]) decodes the body with the platform default charset.
                        String response = new String(responseBody);
                        if (null != response) {
                            try {
                                // The anonymous TypeToken subclass keeps the generic type
                                // BaseInfo<String> so Gson can build it. Malformed JSON throws and
                                // is caught below. An empty body makes fromJson return null, and
                                // the resulting NullPointerException on isSuccess is caught as
                                // well.
                                BaseInfo<String> info = gson.fromJson(response, new TypeToken<BaseInfo<String>>() {
                                }.getType());
                                // When isSuccess is false, no toast is shown and the form keeps
                                // its text.
                                if (info.isSuccess()) {
                                    // 离开页面后视图已解绑，没有表单可清空
                                    if (complaintsName != null) {
                                        // Checking complaintsName alone is enough, because bind
                                        // and unbind set and clear all the view fields together.
                                        complaintsName.setText("");
                                        birthday.setText("");
                                        homeAdd.setText("");
                                        phoneNumber.setText("");
                                        companyName.setText("");
                                        frName.setText("");
                                        fzName.setText("");
                                        companyAddress.setText("");
                                        companyPhone.setText("");
                                        fact.setText("");
                                        request.setText("");
                                    }
                                    Toast.makeText(context, "提交成功", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, "数据解析失败", Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // the body is null when the request never reached the server
                        String message = responseBody == null ? "网络请求失败" : new String(responseBody);
                        // A non-null error body is shown raw as the toast text.
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                });
                break;
        }

    }
}
