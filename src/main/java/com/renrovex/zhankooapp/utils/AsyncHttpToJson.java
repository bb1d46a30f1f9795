/*
 * Sends GET or POST requests and turns the JSON reply into an object of the given class with Gson.
 * The result goes to the caller's Handler as a Message whose what is the caller's code. Failures
 * and unparsable bodies both arrive with obj null, so the receiver can recognise success only by a
 * non-null obj.
 */
package com.renrovex.zhankooapp.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 网络请求类,适用于GET和POST请求并将返回的JSON转换为实体
 */
public class AsyncHttpToJson {

	public static <T> void Get(Context context, String url,
			final Class<T> clazz, final Handler handler, final int code) {
		AsyncHttpClient client = new AsyncHttpClient();
		LogUtil.I("url---------" + url);
		// 请求网络，并将json自动转换为实体
		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Object result = null;
				try {
					Gson g = new Gson();
					
					// The body is decoded with the platform default charset. If Gson throws,
					// result stays null and a message is still sent below.
					result = g.fromJson(new String(responseBody), clazz);
				} catch (Exception e) {
					System.out.println(e.toString() + "----------");
				}

				LogUtil.I("result---------" + new String(responseBody));
				// Message.obtain takes a message from the shared pool instead of allocating a new
				// one.
				Message msg = Message.obtain();
				msg.what = code;
				msg.obj = result;
				handler.sendMessage(msg);

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A failed request reports the same code with obj null, just like a successful
				// reply that could not be parsed.
				Message msg = Message.obtain();
				msg.what = code;
				msg.obj = null;
				handler.sendMessage(msg);

				LogUtil.I("request error---------" + msg + "," + error.getMessage());

			}
		});
	}

	public static <T> void Post(Context context, String url,
			RequestParams params, final Class<T> clazz, final Handler handler,
			final int code) {
		// Post sets a 10 second timeout on its own client, while Get keeps the client's default.
		AsyncHttpClient client = new AsyncHttpClient();
		// 请求超时时间 10秒
		client.setTimeout(10000);
		// 请求网络，并将json自动转换为实体
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Object result = null;
				try {
					Gson g = new Gson();
					result = g.fromJson(new String(responseBody), clazz);
				} catch (Exception e) {
					System.out.println(e.toString() + "----------");
				}
				LogUtil.I("result---------" + new String(responseBody));
				Message msg = Message.obtain();
				msg.what = code;
				msg.obj = result;
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Message msg = Message.obtain();
				msg.what = code;
				msg.obj = null;
				handler.sendMessage(msg);
				LogUtil.I("request error---------" + msg + "," + error.getMessage());

			}
		});
	}

}
