/*
 * Sends an opinion with a subject and a body on behalf of the logged-in user. The submit click
 * checks that neither field is blank, then sends both with the user's id. callback shows the
 * server's message and clears both fields only on success, so a rejected entry stays in place to
 * edit and resend.
 */
package com.norralio.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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

public class CollectActivity extends BaseActivity implements HttpCallBack.CallBack {

    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.theme)
    EditText theme;
    @Bind(R.id.suggest)
    EditText suggest;
    private HttpCallBack httpCallBack;
    private String themeStr;
    private String suggestStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        ButterKnife.bind(this);
        httpCallBack = new HttpCallBack();
        titleText.setText("民主生活会征求意见");
    }

    /**
     * tag is ignored because this screen sends only one kind of request.
     */
    @Override
    public void callback(Object callBackObject, int tag) {
        BaseInfo info = (BaseInfo) callBackObject;
        if (info.isSuccess()) {
            Toast.makeText(CollectActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
            theme.setText("");
            suggest.setText("");
        } else {
            Toast.makeText(CollectActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void callbackFailure(String msg, int tag) {
        Toast.makeText(CollectActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @OnClick({R.id.image_back, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.submit:
                themeStr = theme.getText().toString();
                suggestStr = suggest.getText().toString();
                // trim makes input of only spaces count as empty, but the untrimmed text is what
                // gets sent.
                if (themeStr.trim().equals("")) {
                    UrlCommon.showToast(CollectActivity.this, "请您输入主题。");
                } else if (suggestStr.trim().equals("")) {
                    UrlCommon.showToast(CollectActivity.this, "请您输入问题或意见建议。");
                } else {
                    httpCallBack.onCallBack(CollectActivity.this);
                    RequestParams params = new RequestParams();
                    params.put("title", themeStr);
                    params.put("content", suggestStr);
                    // The id comes from the shared in-memory user, so that user must be set before
                    // this screen submits.
                    params.put("userid", UrlCommon.userDTO.getId());
                    httpCallBack.httpBack("http://app.example:8080/system/opinionMailboxWebServer.asp?action=addOpinionMailbox", params, 1
                            , new TypeToken<BaseInfo<String>>(){}.getType());
                }
                break;
        }
    }
}
