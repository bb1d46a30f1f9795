/*
 * Lets the user set a new password. submit checks the two fields and then POSTs the customer id
 * and the new password, and handler receives the reply as an ErrorCodeModel under what 100. On
 * success, the SHA-1 of the new password is stored under "Password" and the screen closes, first
 * opening LoginActivity when no CustomerID is stored. The customer id comes from preferences, or
 * from the launching intent's "customerId" extra when preferences have none.
 */
package com.renrovex.zhankooapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renrovex.zhankooapp.base.BaseActivity;
import com.renrovex.zhankooapp.bean.ErrorCodeModel;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.constant.ErrorCode;
import com.renrovex.zhankooapp.utils.HttpGetJson;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.SHA1Utils;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class PasswordChangeActivity extends BaseActivity {
	
	@ViewInject(R.id.password_new)
	private EditText password_new;
	@ViewInject(R.id.password_new_re)
	private EditText password_new_re;
	
	@ViewInject(R.id.login_buttton)
	private Button login_buttton;
	
	/**
	 * newpdSHA1 is computed at submit but saved only after a successful reply.
	 */
	private String newpassword,newpassword_re,customerId,newpdSHA1;
	
	private ErrorCodeModel errorCodeModel;

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 100:
					// Re-enabled on every reply, including failures, so the user can submit again.
					login_buttton.setEnabled(true);
					errorCodeModel = (ErrorCodeModel) msg.obj;
					if (errorCodeModel == null) {
						Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
					}else{
						if(judgeReslut("修改密码")){
							LogUtil.I("重置密码成功");
							SharedPreferencesUtils.saveString(ct, "Password", newpdSHA1);
							// With no stored CustomerID the login screen is started before this
							// one closes.
							if(TextUtils.isEmpty(SharedPreferencesUtils.getString(ct, "CustomerID", ""))){
								startActivity(new Intent(ct, LoginActivity.class));
								finish();
							}
							finish();
						}else{
							Toast.makeText(ct, "修改密码失败", Toast.LENGTH_LONG).show();
						}
					}
					break;
			}
		};

	};
	@Override
	public void initData() {
		mySetContentView(R.layout.activity_change_password);
		setTitle("重置密码");
		if(TextUtils.isEmpty(SharedPreferencesUtils.getString(ct, "CustomerID", ""))){
			customerId = getIntent().getStringExtra("customerId");
		}else{
			customerId = SharedPreferencesUtils.getString(ct, "CustomerID", "");
		}
		// Shows the soft keyboard for the first field after a 100 ms delay; the timer cancels
		// itself after its single run.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) password_new
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(password_new, 0);
				timer.cancel();
			}
		}, 100);
	}
	
	/**
	 * 提交新密码
	*/
	@OnClick(R.id.login_buttton)
	public void submit(View v){
		newpassword = password_new.getText().toString();
		newpassword_re = password_new_re.getText().toString();
		// Checks run in order: not empty, 6 to 16 characters inclusive, confirmation not empty,
		// then both equal. A 5-character entry such as "abc12" stops at the length toast.
		if(TextUtils.isEmpty(newpassword)||"".equals(newpassword)){
			Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
		}else{
			if(newpassword.length()<=16&&newpassword.length()>=6){
				if(!TextUtils.isEmpty(newpassword_re)&&!"".equals(newpassword_re)){
						if(!newpassword.equals(newpassword_re)){
							Toast.makeText(PasswordChangeActivity.this, "两次输入的密码不一样！", Toast.LENGTH_SHORT).show();
						}else{
							// Disabled until the reply arrives so repeated taps do not send
							// duplicate requests.
							login_buttton.setEnabled(false);
							RequestParams params = new RequestParams();
							params.addBodyParameter("CustomerId", customerId);
							// The server receives the password as typed; only the locally stored
							// copy is the SHA-1 form.
							params.addBodyParameter("NewPassword", newpassword);
							newpdSHA1 = SHA1Utils.encode(newpassword);// 修改成功后保存
							HttpGetJson.httpGetJson(this, HttpRequest.HttpMethod.POST, AdressManager.PostUpdatePassword, params, ErrorCodeModel.class, handler, 100);
						}	
				}else{
					Toast.makeText(this, "请再次输入密码！", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "请输入6到16位密码！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Handles only the name "修改密码". It parses the reply's error code as an integer and returns
	 * true, with a success toast, only for ErrorCode.Success; every other code returns false.
	 */
	public boolean judgeReslut(String name) {
		boolean tag = false;
		if ("修改密码".equals(name)) {
			String VerifyResult = errorCodeModel.getErrorCode();
			switch (Integer.parseInt(VerifyResult)) {
			case ErrorCode.Success:
				Toast.makeText(this, "修改密码成功！", Toast.LENGTH_SHORT).show();
				tag = true;
				break;
			default:
				break;
			}
		
		}
		return tag;
	}
}
