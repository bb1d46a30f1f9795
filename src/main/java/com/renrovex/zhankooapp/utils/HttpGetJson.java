/*
 * Sends an xUtils HTTP request and delivers the JSON response, parsed with Gson into clazz, to a
 * Handler as a Message whose what is the caller's code. The two overloads differ only in timeout:
 * the first uses 10 seconds, and the second takes seconds and treats 0 as 10. obj holds the parsed
 * object on success and is null when the request fails or the body does not parse, so the handler
 * must check for null.
 */
package com.renrovex.zhankooapp.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpGetJson {

    public static <T> void httpGetJson(final Context context, HttpRequest.HttpMethod method,
                                       String url, RequestParams params, final Class<T> clazz,
                                       final Handler handler, final int code) {
        LogUtil.I("request---------" + url);
        HttpUtils httpUtils = new HttpUtils(10000);
        // sHttpCache is static, so this turns caching off for this method on every HttpUtils
        // instance, not just this one.
        HttpUtils.sHttpCache.setEnabled(method, false); // 禁用缓存
        // A null params is replaced with an empty RequestParams.
        httpUtils.send(method, url, params == null ? new RequestParams() : params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // 返回的结果
                String result = responseInfo.result;
                T t = null;
                try {
                    Gson gson = new Gson();
                    // A parse failure is only logged; t stays null and the message is still sent.
                    t = gson.fromJson(result, clazz);
                } catch (Exception e) {
                    LogUtil.I(e.toString() + "----------");
                }
                LogUtil.I("result---------" + result);
                Message msg = Message.obtain();
                msg.what = code;
                msg.obj = t;
                // Sending through the Handler moves the result onto the thread that owns the
                // handler's Looper.
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failure sends the same code with a null obj, which the handler cannot tell
                // apart from an unparsable success.
                Message msg1 = Message.obtain();
                msg1.what = code;
                msg1.obj = null;
                handler.sendMessage(msg1);
                LogUtil.I("request error---------" + msg + "," + error.getMessage());
            }
        });

    }

    public static <T> void httpGetJson(final Context context, HttpRequest.HttpMethod method,
                                       String url, RequestParams params, final Class<T> clazz,
                                       final Handler handler, final int code, int timeout) {
        LogUtil.I("request---------" + url);
        // The timeout is in seconds: 0 becomes 10, so 0 gives 10000 ms and 15 gives 15000 ms.
        timeout = timeout == 0 ? 10 : timeout;
        HttpUtils httpUtils = new HttpUtils(timeout * 1000);
        HttpUtils.sHttpCache.setEnabled(method, false); // 禁用缓存
        httpUtils.send(method, url, params == null ? new RequestParams() : params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // 返回的结果
                String result = responseInfo.result;
                T t = null;
                try {
                    Gson gson = new Gson();
                    t = gson.fromJson(result, clazz);
                } catch (Exception e) {
                    LogUtil.I(e.toString() + "----------");
                }
                LogUtil.I("result---------" + result);
                Message msg = Message.obtain();
                msg.what = code;
                msg.obj = t;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Message msg1 = Message.obtain();
                msg1.what = code;
                msg1.obj = null;
                handler.sendMessage(msg1);
                LogUtil.I("request error---------" + msg + "," + error.getMessage());
            }
        });
    }

}
