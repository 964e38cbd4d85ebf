/*
 * After each page load, injects script that gives every img element an onclick. The handler passes
 * the image's src to openImage on the JavaScript object named imagelistener, so an object must be
 * registered under exactly that name.
 */
package com.norralio.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面加载完后给每张图片加点击事件，点击时调用JS接口imagelistener.openImage(图片地址)
 */
public class MyWebViewClient extends WebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs once per finished load; images the page inserts later get no handler.
        view.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\");"
                + "for(var i=0;i<objs.length;i++){"
                + "objs[i].onclick=function(){window.imagelistener.openImage(this.src);};"
                + "}"
                + "})()");
    }
}
