/*
 * Shows the settings screen, links three rows to other screens, and checks the server for a newer
 * app version when it opens. initData sets the layout and then sends the version request. The JSON
 * reply comes back to mHandler as message code 1, which keeps it in beanCheck and shows or hides
 * newTv.
 */
package com.renrovex.zhankooapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renrovex.zhankooapp.base.BaseActivity;
import com.renrovex.zhankooapp.bean.OutVersionInfoModel;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.utils.HttpGetJson;
import com.renrovex.zhankooapp.utils.LogUtil;

@SuppressLint("HandlerLeak")
public class PersonalSetUpActivity extends BaseActivity {

	@ViewInject(R.id.newTv)
	private TextView newTv;
	/**
	 * Last parsed version reply, or null when nothing usable came back; only mHandler sets it.
	 */
	private OutVersionInfoModel beanCheck;

	@Override
	public void initData() {
		mySetContentView(R.layout.activity_my_setup);
		setTitle("关于云帆");
		// 检查有没有新版
		GetVersionInfo();
	}

	/**
	 * Each listed row opens its own screen. An id listed here but missing from the switch below
	 * would make that click do nothing.
	 */
	@OnClick({ R.id.aboutSoftWareLay, R.id.contactMyLay, R.id.feedBackLay })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aboutSoftWareLay:
			Intent it = new Intent();
			it.setClass(ct, com.renrovex.zhankooapp.AboutSoftWareActivity.class);
			startActivity(it);
			break;
		case R.id.contactMyLay:
			Intent it1 = new Intent();
			it1.setClass(ct, com.renrovex.zhankooapp.ContactMyActivity.class);
			startActivity(it1);
			break;
		case R.id.feedBackLay:
			Intent it2 = new Intent();
			it2.setClass(ct, com.renrovex.zhankooapp.FeedBackActivity.class);
			startActivity(it2);
			break;
		}
	}

	/**
	 * 获取版本
	 */
	private void GetVersionInfo() {
		String url = null;
		try {
			// Sends the current version name and a fixed fromWhere of 5 as query parameters, for
			// example ?currentVersion=1.0&fromWhere=5.
			url = AdressManager.VERSON_UPDATE + "?currentVersion="
					+ GetVersionName() + "&fromWhere=5";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		LogUtil.I("url----------" + url);
		// The final argument 1 is the code the reply message carries, and it must match the case
		// in mHandler.
		HttpGetJson.httpGetJson(PersonalSetUpActivity.this, HttpRequest.HttpMethod.GET,
				url, null, OutVersionInfoModel.class, mHandler,
				1);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				beanCheck = (OutVersionInfoModel) msg.obj;
				if (beanCheck == null) {
					// Toast 提示连接出错
					Toast.makeText(ct, getString(R.string.network_error),
							Toast.LENGTH_LONG).show();
				} else {
					// ErrorCode 0 marks the installed version as current. Any other value is
					// treated as a newer version being available.
					if (beanCheck.ErrorCode == 0) {
						// 已是最新版，隐藏提示
						newTv.setVisibility(View.GONE);
					} else {
						// 有新版，并提示
						newTv.setVisibility(View.VISIBLE);

					}
				}

				break;

			default:
				break;
			}
		}
	};
}
