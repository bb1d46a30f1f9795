/*
 * Shows the splash layout for two seconds, then opens the main screen when the saved StartApp flag
 * is "yes" and the guide screen otherwise. It finishes itself so back does not return here.
 */
package com.renrovex.zhankooapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;

/**
 * 启动页：第一次启动进入引导页，否则进入首页
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// 首页显示等待框，5秒未定位则取默认城市
		SharedPreferencesUtils.saveString(this, "flagRefreshIndex", "yes");
		SharedPreferencesUtils.saveString(this, "flagDialog", "yes");
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent it = new Intent();
				// Any other value, including the default "" for a missing key, leads to the guide.
				if (SharedPreferencesUtils.getString(SplashActivity.this, "StartApp", "").equals("yes")) {
					it.setClass(SplashActivity.this, MainFragActivity.class);
				} else {
					it.setClass(SplashActivity.this, GuideActivity.class);
				}
				startActivity(it);
				finish();
			}
		}, 2000);
	}
}
