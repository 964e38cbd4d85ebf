/*
 * Shows one web page under a title bar. The caller passes the address and title as intent extras
 * under URL and TITLE. initView sets the title, enables JavaScript and DOM storage, adds a marker
 * to the user agent and loads the page. The back button finishes the activity.
 */
package com.norralio.wisemansociety;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class PureWebViewActivity extends BaseActivity {

    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.webview)
    WebView webview;


    private String web_url;

    private String title;
    private WebSettings webSettings;
    /**
     * Extra keys callers must use, as FlashActivity does when it opens the privacy page.
     */
    public static final String URL = "url";
    public static final String TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pure_web_view);
        ButterKnife.bind(this);
        initView();

    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initView() {

        // Both extras are read once; a caller that leaves one out gets null here.
        web_url = getIntent().getStringExtra(URL);
        title = getIntent().getStringExtra(TITLE);

        //设置标题栏
        titleText.setText(title);
        //初始化
        webSettings = webview.getSettings();
        //设置支持JS
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);


        //定制浏览器的UserAgent
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "qxrs");
        // Setting a WebViewClient keeps navigation inside this WebView. Both overrides just return
        // the default result.
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                return super.shouldInterceptRequest(view, url);
            }
        });
        //加载H5地址
        webview.loadUrl(web_url);

    }

    @OnClick(R.id.image_back)
    public void onViewClicked() {
        finish();
    }
}
