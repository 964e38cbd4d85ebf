package com.norralio.personal;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norralio.common.UrlCommon;
import com.norralio.wisemansociety.BaseActivity;
import com.norralio.wisemansociety.R;

/**
 * 社保查询
 */
public class SocialSecurityActivity extends BaseActivity {

    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.webview)
    WebView webview;

    private WebSettings webSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_security);
        ButterKnife.bind(this);
        initView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        //设置标题栏
        titleText.setText("社保查询");
        //初始化
        webSettings = webview.getSettings();
        //设置支持JS
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);

        webview.setWebViewClient(new WebViewClient());
        //加载当前用户的社保信息
        webview.loadUrl("http://app.example:8080/system/socialSecurity.asp?userId=" + UrlCommon.userDTO.getId());
    }

    @OnClick(R.id.image_back)
    public void onViewClicked() {
        finish();
    }
}
