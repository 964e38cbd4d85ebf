/*
 * Static wrappers that send every POST through one shared AsyncHttpClient, so all callers share
 * its settings such as headers and timeouts. Results arrive only through the handler passed in.
 */
package com.norralio.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 网络请求：所有请求共用一个AsyncHttpClient
 */
public class HttpUtil {

    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(url, params, handler);
    }

    public static void post(String url, AsyncHttpResponseHandler handler) {
        client.post(url, handler);
    }
}
