/*
 * Lists the user's nickname, real name, email, company and title from shared preferences as
 * labelled buttons. Tapping one opens PersonalBasicInforChangeActivity with a title, the current
 * value and a Code from 1 to 5 naming the field, using request code 10. Whatever comes back,
 * onActivityResult rereads all five preferences and relabels the buttons, so any values saved to
 * them while away appear here.
 */
package com.renrovex.zhankooapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renrovex.zhankooapp.base.BaseActivity;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;

public class PersonalBasicInforActivity extends BaseActivity {

	@ViewInject(R.id.infor_nickname)
	private Button infor_nickname; // 昵称
	@ViewInject(R.id.infor_name)
	private Button infor_name; // 真实姓名
	@ViewInject(R.id.infor_email)
	private Button infor_email; // 邮箱
	@ViewInject(R.id.infor_company)
	private Button infor_company; // 公司
	@ViewInject(R.id.infor_position)
	private Button infor_position; // 职位

	/**
	 * Cached copies of the preferences, refreshed by setInfor and passed to the edit screen as the
	 * current value.
	 */
	String nickname;
	String RealName;
	String Email;
	String Company;
	String Title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initData() {
		mySetContentView(R.layout.activity_basic_infor);
		setTitle("基本信息");
		setInfor();
	}

	public void setInfor() {
		nickname = SharedPreferencesUtils.getString(ct, "UserName", "");
		RealName = SharedPreferencesUtils.getString(ct, "RealName", "");
		Email = SharedPreferencesUtils.getString(ct, "Email", "");
		Company = SharedPreferencesUtils.getString(ct, "Company", "");
		Title = SharedPreferencesUtils.getString(ct, "Title", "");

		infor_nickname.setText("昵称：" + nickname);
		infor_name.setText("真实姓名：" + RealName);
		infor_email.setText("邮箱：" + Email);
		infor_company.setText("公司：" + Company);
		infor_position.setText("职位：" + Title);
	}

	@OnClick({ R.id.infor_nickname, R.id.infor_email, R.id.infor_name, R.id.infor_company, R.id.infor_position })
	public void changeInfor(View v) {
		Intent intent = new Intent(ct, PersonalBasicInforChangeActivity.class);
		switch (v.getId()) {
		case R.id.infor_nickname:
			intent.putExtra("title", "修改昵称");
			intent.putExtra("content", nickname);
			intent.putExtra("Code", 1);
			break;
		case R.id.infor_name:
			intent.putExtra("title", "修改真实姓名");
			intent.putExtra("content", RealName);
			intent.putExtra("Code", 2);
			break;
		case R.id.infor_email:
			intent.putExtra("title", "修改邮箱");
			intent.putExtra("content", Email);
			intent.putExtra("Code", 3);
			break;
		case R.id.infor_company:
			intent.putExtra("title", "修改公司");
			intent.putExtra("content", Company);
			intent.putExtra("Code", 4);
			break;

		case R.id.infor_position:
			intent.putExtra("title", "修改职位");
			intent.putExtra("content", Title);
			intent.putExtra("Code", 5);
			break;
		default:
			break;
		}
		startActivityForResult(intent, 10);
	}

	/**
	 * Request and result codes are ignored, so any return, including a cancel, triggers a full
	 * refresh.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		setInfor();
	}
}
