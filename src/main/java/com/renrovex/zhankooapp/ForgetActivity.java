/*
 * Runs password recovery by phone or by email. The phone path checks for an 11-digit number
 * starting with 1, requests a code with tag 100, and on success starts a 120-second countdown and
 * stamps tBegin; submit then sends the remembered phone and the typed code with tag 300. The email
 * path checks the address and sends tag 200. Each request disables its button until handler gets
 * the reply, re-enables it and stores the result in a shared field, and judgeReslut turns the
 * server error code into a toast and a success flag. Success opens the email-sent screen, or the
 * password change screen with the returned customer id.
 */
package com.renrovex.zhankooapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renrovex.zhankooapp.base.BaseTimeCountDownActivity;
import com.renrovex.zhankooapp.bean.OutResetPasswrodModel;
import com.renrovex.zhankooapp.bean.OutTestMobileOrEmail;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.constant.ErrorCode;
import com.renrovex.zhankooapp.utils.HttpGetJson;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.NetworkAvailable;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetActivity extends BaseTimeCountDownActivity {
	
	@ViewInject(value = R.id.for_phone)
	private EditText for_phone;// 忘记密码手机号
	@ViewInject(value = R.id.for_code)
	private EditText for_code;// 验证码的输入
	@ViewInject(value = R.id.for_submit)
	private Button for_submit;// 提交
	@ViewInject(value = R.id.for_getCode)
	private Button for_getCode;// 获取验证码
	@ViewInject(value = R.id.for_email)
	private EditText for_email;// 邮箱的输入
	@ViewInject(value = R.id.for_submit_email)//提交邮箱信息
	private Button for_submit_email;
	
	private String email;
	
	OutTestMobileOrEmail outTestMobileOrEmail;//获取验证码信息
	OutResetPasswrodModel outResetPasswrodModel;//用户信息的对象
	/**
	 * 手机号
	 */
	private String phone;

	@ViewInject(R.id.forget_phone)
	private LinearLayout forget_phone;
	
	@ViewInject(R.id.forget_email)
	private LinearLayout forget_email;
	
	@ViewInject(R.id.btn_forget_phone)
	private Button btn_forget_phone;
	
	@ViewInject(R.id.btn_forget_email)
	private Button btn_forget_email;
	
	/**
	 * Set only after a successful phone code request. Null means no code was ever obtained;
	 * otherwise submit compares it with the click time to reject codes older than 120 seconds.
	 */
	private Long tBegin;    //获取验证码时的时间  
	
	private Long tstop;     //点击提交按钮时的时间
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initData() {
		this.mySetContentView(R.layout.activity_forget);
		this.setTitle("找回密码");
		// getCode and countdown are not declared here, so they come from
		// BaseTimeCountDownActivity; the countdown(120) call in handler uses these views.
		getCode = (Button) findViewById(R.id.for_getCode);
		countdown = (TextView) findViewById(R.id.for_countdown);
		
		// 延时弹出软键盘
		Timer timer = new Timer(); 
		// Shows the keyboard for the phone field after a 100 ms delay. The task cancels its own
		// timer after this single run, so the timer thread ends.
		timer.schedule(new TimerTask() { 
		    @Override 
		    public void run() { 
		        InputMethodManager inputManager = (InputMethodManager)for_phone.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
		        inputManager.showSoftInput(for_phone, 0); 
		        timer.cancel();
		    } 
		 }, 100);
		
	}
	
	@OnClick(R.id.for_getCode)
	public void getCode(View v) {
		// 只有发出验证码请求的号码才记作提交时的号码
		String phone = for_phone.getText().toString().trim();
		// Example: 13000000000 matches (1 followed by ten digits). A ten-digit number, or one
		// starting with 2, fails and gets the second toast.
		String regExp = "^[1][0-9]{10}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(phone);
		if (phone == null || TextUtils.isEmpty(phone)) {
			Toast.makeText(ForgetActivity.this, "请输入手机号码！", Toast.LENGTH_SHORT)
					.show();// 判断手机号码不可用为空
		} else if (!m.matches()) {
			Toast.makeText(ForgetActivity.this, "请输入真实的手机号码！",
					Toast.LENGTH_SHORT).show();
		} else if (!NetworkAvailable.isNetworkAvailable(ForgetActivity.this)) {
			Toast.makeText(ForgetActivity.this, "当前网络不可用！",
					Toast.LENGTH_SHORT).show();
		} else {
			// The validated number is kept here because submit reads this field, not the edit
			// text, so editing the text later does not change which number is reset.
			this.phone = phone;
			// Blocks duplicate requests; handler case 100 re-enables it whether the reply is null
			// or not.
			for_getCode.setEnabled(false);
			// 调用获取验证码接口
			HttpGetJson.httpGetJson(
					ForgetActivity.this,
					HttpRequest.HttpMethod.GET,
					AdressManager.GetTestMobileOrEmail + "?emailOrMobile=" + phone, null,
					OutTestMobileOrEmail.class, handler, 100);
			
			LogUtil.I("获取验证码执行");
			
		}
	}
	
	//提交邮箱修改请求
	@OnClick(R.id.for_submit_email)
	public void for_submit_email(View v) {
		email = for_email.getText().toString().trim();
		String regExp = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(email);
		if (email == null || TextUtils.isEmpty(email)) {
			Toast.makeText(ForgetActivity.this, "请绑定的邮箱号！", Toast.LENGTH_SHORT)
					.show();// 判断邮箱不可为空
		} else if (!m.matches()) {
			Toast.makeText(ForgetActivity.this, "请输入真实的邮箱！",
					Toast.LENGTH_SHORT).show();
		} else if (!NetworkAvailable.isNetworkAvailable(ForgetActivity.this)) {
			Toast.makeText(ForgetActivity.this, "当前网络不可用！",
					Toast.LENGTH_SHORT).show();
		} else {
			for_submit_email.setEnabled(false);
			// Uses the same endpoint as the phone code request, with the email as the
			// emailOrMobile value; tag 200 sends the reply to the email branch of handler.
			HttpGetJson.httpGetJson(
					ForgetActivity.this,
					HttpRequest.HttpMethod.GET,
					AdressManager.GetTestMobileOrEmail + "?emailOrMobile=" + email, null,
					OutTestMobileOrEmail.class, handler, 200);
			
			LogUtil.I("邮箱找回密码的请求发送");
		}
	}
	
		// 提交按钮被点击
		@OnClick(R.id.for_submit)
		public void submit(View v) {

			LogUtil.I("提交按钮被点击");

			// Both must exist. outTestMobileOrEmail is also set by an email reply, so tBegin is
			// what proves a phone code request succeeded.
			if (outTestMobileOrEmail == null || tBegin == null) {
				Toast.makeText(ForgetActivity.this, "请先获取验证码！",
						Toast.LENGTH_SHORT).show();
				} else {
					
				tstop = System.currentTimeMillis();  //当前系统时间  
				
				// Example: code obtained at t=0 and submit at 125000 ms gives 125000 > 120000, so
				// a new code is required; at 119000 ms the request proceeds.
				if ((tstop- tBegin )> (120*1000)) {//获取的验证码已经过期
					Toast.makeText(ForgetActivity.this, "验证码超时，请重新获取！",
							Toast.LENGTH_LONG).show();
				}else{
					if (TextUtils.isEmpty(for_code.getText()
							.toString())) {
						Toast.makeText(ForgetActivity.this, "请输入验证码！",
								Toast.LENGTH_SHORT).show();
					} else {
			    		// Re-enabled by handler case 300 when the reply arrives.
			    		for_submit.setEnabled(false);
			    		HttpGetJson.httpGetJson(ForgetActivity.this,
						HttpRequest.HttpMethod.GET,
						AdressManager.GetResetPasswrod
								+ "?MobilePhone=" + phone
								+ "&verifyCode=" + for_code.getText().toString(), null,// 验证码由服务器核对
								OutResetPasswrodModel.class, handler,
						300);
			      		}
					  }
					}
				}
	
	/**
	 * 更换按钮颜色
	 */
	@SuppressLint("NewApi")
	@OnClick({ R.id.btn_forget_phone, R.id.btn_forget_email })
	public void changBtn(View v) {
		// Works as a two-tab switch: the chosen button gets the gray04 background and white text,
		// the other gets gray00 and the title color, and only the matching input panel stays
		// visible.
		switch (v.getId()) {
		case R.id.btn_forget_phone:
			btn_forget_phone.setBackgroundResource(R.drawable.button_shape_gray04);
			btn_forget_email
					.setBackgroundResource(R.drawable.button_shape_gray00);
			btn_forget_phone
					.setTextColor(getResources().getColor(R.color.white));
			btn_forget_email.setTextColor(getResources().getColor(
					R.color.title_color));
			forget_phone.setVisibility(View.VISIBLE);
			forget_email.setVisibility(View.GONE);
			break;
		case R.id.btn_forget_email:
			btn_forget_phone
					.setBackgroundResource(R.drawable.button_shape_gray00);
			btn_forget_email
					.setBackgroundResource(R.drawable.button_shape_gray04);
			btn_forget_phone.setTextColor(getResources().getColor(
					R.color.title_color));
			btn_forget_email
					.setTextColor(getResources().getColor(R.color.white));
			forget_phone.setVisibility(View.GONE);
			forget_email.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
	
	
	
	// 返回的结果
	public boolean judgeReslut(String name) {
		// name picks a section by exact string match; any other name shows nothing and returns
		// false. The error code string is parsed as a decimal int, so a non-numeric code throws
		// NumberFormatException. Only the success code of each section sets true, and unlisted
		// codes fall to default with no toast.
		boolean tag = false;
		if("获取验证码".equals(name))
		{
			if (outTestMobileOrEmail == null) {
				Toast.makeText(ForgetActivity.this, "获取验证码失败！",
						Toast.LENGTH_SHORT).show();
			} else {
				String VerifyResult = outTestMobileOrEmail.getErrorCode();

				switch (Integer.parseInt(VerifyResult)) {
				case ErrorCode.UnkonwError:
					Toast.makeText(ForgetActivity.this, "验证码发送失败！",
							Toast.LENGTH_SHORT).show();
					break;
				// The phone section counts ErrorCode.Success as success, while the email section
				// counts ErrorCode.SendEmailSuccess.
				case ErrorCode.Success:
					tag = true;
					Toast.makeText(ForgetActivity.this, "验证码已发送！",
							Toast.LENGTH_SHORT).show();
					break;
				case ErrorCode.MobileInvalid:
					Toast.makeText(ForgetActivity.this, "手机号无效！",
							Toast.LENGTH_SHORT).show();
					break;
				case ErrorCode.CustomerCanNotUsed:
					Toast.makeText(ForgetActivity.this, "账号被禁用！",
							Toast.LENGTH_SHORT).show();
					break;
				case ErrorCode.CustomerNotActive:
					Toast.makeText(ForgetActivity.this, "账号未激活！",
							Toast.LENGTH_SHORT).show();
					break;
				case ErrorCode.CustomerNotExist:
					Toast.makeText(ForgetActivity.this, "用户不存在！",
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;

				}
			}

		}
		if("邮箱找回".equals(name))
		{
			
			if (outTestMobileOrEmail == null) {
				Toast.makeText(ForgetActivity.this, "邮件发送失败！",
						Toast.LENGTH_SHORT).show();
			} else {
				String VerifyResult = outTestMobileOrEmail.getErrorCode();

				switch (Integer.parseInt(VerifyResult)) {
				case ErrorCode.UnkonwError:
					Toast.makeText(ForgetActivity.this, "邮件发送失败！",
							Toast.LENGTH_SHORT).show();
					break;
				case 103:
					Toast.makeText(ForgetActivity.this, "邮件地址无效！",
							Toast.LENGTH_SHORT).show();
					break;
				case ErrorCode.CustomerCanNotUsed:
					Toast.makeText(ForgetActivity.this, "账号被禁用！",
							Toast.LENGTH_SHORT).show();
					break;
				case ErrorCode.CustomerNotActive:
					Toast.makeText(ForgetActivity.this, "账号未激活！",
							Toast.LENGTH_SHORT).show();
					break;
				case ErrorCode.CustomerNotExist:
					Toast.makeText(ForgetActivity.this, "用户不存在！",
							Toast.LENGTH_SHORT).show();
					break;
				case ErrorCode.SendEmailSuccess:
					tag = true;
					Toast.makeText(ForgetActivity.this, "邮件已发送！",
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;

				}
			}
			
		}
		
		if("提交".equals(name))
		{
			if (outTestMobileOrEmail == null) {
				Toast.makeText(ForgetActivity.this, "找回密码失败！",
						Toast.LENGTH_SHORT).show();
			} else {
				// Reads outResetPasswrodModel, which handler case 300 stores before calling this
				// method.
				String VerifyResult = outResetPasswrodModel.getErrorCode();
				switch (Integer.parseInt(VerifyResult)) {
				case ErrorCode.UnkonwError:
					Toast.makeText(ForgetActivity.this, "找回密码失败！",
							Toast.LENGTH_SHORT).show();
					break;
				case ErrorCode.Success:
					// No toast here because handler opens the password change screen right after a
					// true result.
					tag = true;
					break;
				case ErrorCode.MobileInvalid:
					Toast.makeText(ForgetActivity.this, "手机号无效！",
							Toast.LENGTH_SHORT).show();
					break;
				case ErrorCode.PasswordError:
					Toast.makeText(ForgetActivity.this, "原密码不对！",
							Toast.LENGTH_SHORT).show();
					break;
				case ErrorCode.CustomerCanNotUsed:
					Toast.makeText(ForgetActivity.this, "账号被禁用！",
							Toast.LENGTH_SHORT).show();
					break;
				case ErrorCode.CustomerNotActive:
					Toast.makeText(ForgetActivity.this, "账号未激活！",
							Toast.LENGTH_SHORT).show();
					break;
				case ErrorCode.CustomerNotExist:
					Toast.makeText(ForgetActivity.this, "用户不存在！",
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
	
				}
			}
			
		}

		return tag;
	}

	/**
	 * Built with the no-argument constructor while the activity is created, so it runs on the main
	 * thread, where views may be touched. Cases 100, 200 and 300 match the tags given with each
	 * request. msg.obj is the parsed reply object, and every case checks it for null.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//获取验证码	
			case 100:
				// Re-enabled first so every outcome, including a null reply, lets the user retry.
				for_getCode.setEnabled(true);
				outTestMobileOrEmail = (OutTestMobileOrEmail) msg.obj;
				if (outTestMobileOrEmail == null) {
					Toast.makeText(ct,getString(R.string.network_error), Toast.LENGTH_LONG).show();
				}else{
					if (judgeReslut("获取验证码")) {
						LogUtil.I("获取验证码成功！");
						// The countdown starts and tBegin is stamped only on success; this is what
						// unlocks submit.
						countdown(120);// 计时调用（秒数）
						tBegin=System.currentTimeMillis(); 
					}
				}
				
				break;
            //邮箱找回密码	
			case 200:
				for_submit_email.setEnabled(true);
				outTestMobileOrEmail = (OutTestMobileOrEmail) msg.obj;
				if (outTestMobileOrEmail == null) {
					Toast.makeText(ct,getString(R.string.network_error), Toast.LENGTH_LONG).show();
				}else{
					if (judgeReslut("邮箱找回")) {
						// The email path leaves this screen only when judgeReslut returns true.
						Intent intent = new Intent(ct,SendEmailSuccesslActivity.class);
						startActivity(intent);
					}
				}
								
				break;
			//手机修改密码提交信息	
			case 300:
				outResetPasswrodModel = (OutResetPasswrodModel) msg.obj;
				for_submit.setEnabled(true);
				if (outResetPasswrodModel == null) {
					Toast.makeText(ct,getString(R.string.network_error), Toast.LENGTH_LONG).show();
				}else{
				//用户信息接受成功，则接受此条信息	

					if (judgeReslut("提交")) {
						Intent intent = new Intent(ct,PasswordChangeActivity.class);
						// The customer id from the reset reply goes to the next screen as the
						// customerId extra.
						intent.putExtra("customerId", outResetPasswrodModel.getCustomerId());
						startActivity(intent);
					}
				}
				
				break;
				

			default:
				break;
			}
		}

	};
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// When the user comes back to this screen, a non-empty saved CustomerID closes it;
		// otherwise it stays open.
		String customerId = SharedPreferencesUtils.getString(ct, "CustomerID", "");
		if(!TextUtils.isEmpty(customerId)){
			finish();
		}
		
	}
}
