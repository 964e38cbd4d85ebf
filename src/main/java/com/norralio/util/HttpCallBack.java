/*
 * Wraps HttpUtil's post calls in a handler that turns each reply into a typed object. The body is
 * decoded as UTF-8, parsed by Gson into the given Type and handed to the registered CallBack
 * together with the request's key. Parse errors, empty bodies and network failures all go to
 * callbackFailure with a message instead. One instance serves one CallBack, so onCallBack must be
 * called before the first request.
 */
package com.norralio.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * 请求服务器，把返回的JSON解析成给定类型后交给CallBack，key区分同一页面的不同请求
 */
public class HttpCallBack {

    public interface CallBack {
        void callback(Object result, int key);

        void callbackFailure(String message, int key);
    }

    private CallBack callBack;

    private Gson gson = new Gson();

    public void onCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void httpBack(String url, RequestParams params, int key, Type type) {
        HttpUtil.post(url, params, handler(key, type));
    }

    public void httpBackWithoutParams(String url, int key, Type type) {
        HttpUtil.post(url, handler(key, type));
    }

    /**
     * key and type are captured for each request, so several requests in flight keep their own key
     * and type.
     */
    private AsyncHttpResponseHandler handler(final int key, final Type type) {
        return new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Object result;
                try {
                    // Gson returns null for an empty body, and the check below turns that into a
                    // failure.
                    result = gson.fromJson(new String(responseBody, StandardCharsets.UTF_8), type);
                } catch (JsonParseException e) {
                    callBack.callbackFailure("数据解析失败", key);
                    return;
                }
                if (result == null) {
                    callBack.callbackFailure("服务器无返回数据", key);
                    return;
                }
                callBack.callback(result, key);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Non-2xx statuses and connection errors both arrive here.
                callBack.callbackFailure("网络请求失败：" + error.getMessage(), key);
            }
        };
    }
}
