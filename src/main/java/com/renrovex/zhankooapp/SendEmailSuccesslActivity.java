/*
 * Confirmation screen titled "重置密码": initData sets its layout and title, and bt_jinru opens
 * LoginActivity and finishes this screen.
 */
package com.renrovex.zhankooapp;

import android.content.Intent;
import android.view.View;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renrovex.zhankooapp.base.BaseActivity;

public class SendEmailSuccesslActivity extends BaseActivity{

	@Override
	public void initData() {
		mySetContentView(R.layout.activity_send_email_success);
	    setTitle("重置密码");
	}
	@OnClick(R.id.bt_jinru)
	public void onclick(View v) {
		startActivity(new Intent(ct,LoginActivity.class));
		finish();
	}
}
