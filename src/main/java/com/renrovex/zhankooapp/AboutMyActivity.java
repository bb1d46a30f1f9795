/*
 * Shows a fixed contact page: initData sets the layout and title, then initView writes hard-coded
 * phone, fax, email and address strings into the injected text views, so the layout must be set
 * before initView runs.
 */
package com.renrovex.zhankooapp;

import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.renrovex.zhankooapp.base.BaseActivity;

/**
 * 关于展酷
 */
public class AboutMyActivity extends BaseActivity {
	@ViewInject(R.id.phoneTv)
	private TextView phoneTv;
	@ViewInject(R.id.faxTv)
	private TextView faxTv;
	@ViewInject(R.id.emailTv)
	private TextView emailTv;
	@ViewInject(R.id.adressTv)
	private TextView adressTv;

	@Override
	public void initData() {
		mySetContentView(R.layout.activity_contact_my);
		setTitle("关于展酷");
		initView();
	}

	private void initView() {
		phoneTv.setText("电话：010-55501234");
		faxTv.setText("传真：010-55501235");
		emailTv.setText("邮箱：service@exhibition.example");
		adressTv.setText("示例市示例区示例路1号示例大厦3层");
	}
}
