package com.norralio.menuandnews;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.norralio.info.BaseInfo;
import com.norralio.info.TArticle;
import com.norralio.util.HttpCallBack;
import com.norralio.util.MJavascriptInterface;
import com.norralio.util.MyWebViewClient;
import com.norralio.util.StringUtils;
import com.norralio.wisemansociety.BaseActivity;
import com.norralio.wisemansociety.R;
import com.loopj.android.http.RequestParams;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("SetJavaScriptEnabled")
public class ImageTextActivity extends BaseActivity implements
        HttpCallBack.CallBack {


    @Bind(R.id.image_back)
    ImageView imageBack;
    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.news_title)
    TextView newsTitle;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.large)
    TextView large;
    @Bind(R.id.small)
    TextView small;
    private String id;
    private TArticle article;
    private HttpCallBack httpCallBack;
    private String[] imageUrls;
    private WebSettings settings;
    private int size = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_text);
        ButterKnife.bind(this);
        settings = webView.getSettings();
        id = getIntent().getStringExtra("id");
        httpCallBack = new HttpCallBack();
        httpCallBack.onCallBack(this);
        RequestParams params = new RequestParams();
        params.put("id", id);
        httpCallBack.httpBack("http://app.example:8080/system/articleWebserver.asp?action=findArticle", params, 1, new
                TypeToken<BaseInfo<TArticle>>() {
                }.getType());

    }

    @OnClick(R.id.image_back)
    public void onViewClicked() {
        finish();
    }

    private void initView() {
        settings = webView.getSettings();
        titleText.setVisibility(View.GONE);
        newsTitle.setText(article.getTitle());
        newsTitle.getPaint().setFakeBoldText(true);
        time.setText(article.getSystime());
        settings.setDefaultTextEncodingName("utf-8");
        settings.setTextZoom(size);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.loadDataWithBaseURL(null, this.getNewContent(getHtmlData(article.getContent())),
                "text/html", "utf-8", null);
        imageUrls = StringUtils.returnImageUrlsFromHtml(this.getNewContent(getHtmlData(article.getContent())));
        webView.addJavascriptInterface(new MJavascriptInterface(this, imageUrls), "imagelistener");

        webView.setWebViewClient(new MyWebViewClient());
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    /**
     * 去掉图片样式和脚本后的HTML
     */
    private String getNewContent(String htmltext) {
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.select("img");
        //删除网页中图片样式
        for (Element element : elements) {
            element.removeAttr("style");
        }
        //删除网页中的js
        Elements scripts = doc.select("script");
        for (Element script : scripts) {
            script.remove();
        }
        //删除网页中的事件属性和脚本链接
        for (Element element : doc.getAllElements()) {
            removeScriptAttributes(element);
        }
        return doc.toString();
    }

    private void removeScriptAttributes(Element element) {
        List<String> keys = new ArrayList<>();
        for (Attribute attribute : element.attributes()) {
            String key = attribute.getKey().toLowerCase(Locale.ROOT);
            String value = attribute.getValue().replaceAll("[\\s\\u0000-\\u001f]", "")
                    .toLowerCase(Locale.ROOT);
            if (key.startsWith("on") || value.startsWith("javascript:")
                    || value.startsWith("vbscript:")) {
                keys.add(attribute.getKey());
            }
        }
        for (String key : keys) {
            element.removeAttr(key);
        }
    }

    private String getHtmlData(String bodyHTML) {
        String head = "<html>" +
                "<head>" +
                "<meta name=\"viewport\" content=" +
                "\"width=device-width, " +
                "initial-scale=1.0, " +
                "user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head>" +
                "<body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }

    @Override
    public void callback(Object object, int action) {
        BaseInfo<TArticle> baseInfo = (BaseInfo<TArticle>) object;
        if (baseInfo.isSuccess()) {
            article = baseInfo.getObj();
            initView();
        }
    }

    @Override
    public void callbackFailure(String msg, int action) {

    }

    @OnClick({R.id.large, R.id.small})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.large:
                size = size + 20;
                settings.setTextZoom(size);
                break;
            case R.id.small:
                size = Math.max(size - 20, 20);
                settings.setTextZoom(size);
                break;
        }
    }
}
