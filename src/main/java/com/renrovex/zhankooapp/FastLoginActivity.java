/*
 * Lets the user sign in with a phone number and a one-time code, using two server round trips.
 * getCode checks the number and requests a code. The reply reaches handler as message 100 and is
 * checked by judgeReslut; on success it stamps tBegin and starts a 120-second countdown. fastLogin
 * needs that stamp and a code younger than two minutes, then posts the login. Message 200 saves
 * the returned Customer to shared preferences and closes the screen.
 */
package com.renrovex.zhankooapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renrovex.zhankooapp.base.BaseTimeCountDownActivity;
import com.renrovex.zhankooapp.bean.Customer;
import com.renrovex.zhankooapp.bean.OutQuickLoginModel;
import com.renrovex.zhankooapp.bean.OutQuickLoginVerifyCodeModel;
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

/**
 * 类名：FastLoginActivity 功能：用来输入手机号和验证码快速登陆
 */
public class FastLoginActivity extends BaseTimeCountDownActivity {

	@ViewInject(R.id.fast_phone)
	private EditText fast_phone;

	/**
	 * Number read in getCode and reused by fastLogin, so the login posts the number the code was
	 * requested for, not whatever is in the field at submit time.
	 */
	private String phone;

	@ViewInject(R.id.fast_code)
	private EditText fast_code;

	@ViewInject(R.id.fast_getCode)
	private Button fast_getCode;

	@ViewInject(R.id.fast_submit)
	private Button fast_submit;

	/**
	 * Reply to the code request; it stays null until message 100 brings a non-null reply, and
	 * fastLogin refuses to submit while it is null.
	 */
	OutQuickLoginVerifyCodeModel outQuickLoginVerifyCodeModel;

	OutQuickLoginModel outQuickLoginModel;

	/**
	 * Time in milliseconds when the server confirmed the code was sent; fastLogin measures the
	 * two-minute validity from it.
	 */
	private Long tBegin;

	private Long tstop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initData() {
		mySetContentView(R.layout.activity_fast_login);
		setTitle("手机快速登录");
		setBotton("免费注册", RegistActivity.class, true);

		// getCode and countdown are not declared in this class, so they come from
		// BaseTimeCountDownActivity; here they are bound to this layout's button and countdown
		// label.
		getCode = (Button) findViewById(R.id.fast_getCode);

		countdown = (TextView) findViewById(R.id.fast_countdown);

		// After a 100 ms delay the keyboard is opened on the phone field; the task cancels its own
		// Timer, so it runs only once.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) fast_phone.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(fast_phone, 0);
				timer.cancel();
			}
		}, 100);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A CustomerID saved while another screen was on top (saveinfor writes the same key) means
		// the user is already signed in, so this screen closes on return.
		if (!TextUtils.isEmpty(SharedPreferencesUtils.getString(ct, "CustomerID", ""))) {
			finish();
		}
	}

	/**
	 * 获取验证码
	 * 
	 * @param v
	 */
	@OnClick(R.id.fast_getCode)
	public void getCode(View v) {
		phone = fast_phone.getText().toString().trim();
		// The number must be exactly 11 characters: a 1, one character from the bracket class,
		// then nine digits.
		String regExp = "^(1[3|5|8|4|7])[0-9]{9}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(phone);
		// Empty input gets its own message here, before the pattern test, which would otherwise
		// report it as a fake number.
		if (phone == null || TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
		} else if (!m.matches()) {
			Toast.makeText(this, "请输入真实的手机号码！", Toast.LENGTH_SHORT).show();
		} else if (!NetworkAvailable.isNetworkAvailable(this)) {
			Toast.makeText(this, "当前网络不可用！", Toast.LENGTH_SHORT).show();
		} else {
			// Disabled to block duplicate requests; handler case 100 enables it again whatever the
			// result.
			fast_getCode.setEnabled(false);
			// The number goes in the query string; the reply is parsed into
			// OutQuickLoginVerifyCodeModel and delivered to handler with what = 100.
			HttpGetJson.httpGetJson(this, HttpRequest.HttpMethod.GET, AdressManager.GetQuickLoginVerifyCode + "?mobilePhone=" + phone, null, OutQuickLoginVerifyCodeModel.class, handler, 100);
		}
	}

	@OnClick(R.id.fast_submit)
	public void fastLogin(View v) {
		// 验证码未成功发送时没有获取时间
		if (outQuickLoginVerifyCodeModel == null || tBegin == null) {
			Toast.makeText(this, "请先获取验证码！", Toast.LENGTH_SHORT).show();
		} else {
			tstop = System.currentTimeMillis();
			// 2 * 60 * 1000 = 120000 ms, matching countdown(120); for example, a code stamped at 0
			// and submitted at 130000 ms is rejected as expired.
			if ((tstop - tBegin) > 2 * 60 * 1000) {
				Toast.makeText(this, "验证码超时，请重新获取！", Toast.LENGTH_LONG).show();
			} else {
				if (TextUtils.isEmpty(fast_code.getText().toString())) {
					Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
				} else {
					// Handler case 200 enables the button again whatever the result.
					fast_submit.setEnabled(false);
					RequestParams params = new RequestParams();
					params.addBodyParameter("MobilePhone", phone);
					params.addBodyParameter("VerifyCode", fast_code.getText().toString());// 验证码由服务器核对
					params.addBodyParameter("FromWhere", "5");
					HttpGetJson.httpGetJson(this, HttpRequest.HttpMethod.POST, AdressManager.PostQuickLogin, params, OutQuickLoginModel.class, handler, 200);
				}
			}
		}
	}

	@OnClick({ R.id.fast_regist, R.id.fast_login })
	public void clickMethod(final TextView v) {
		// The listener darkens the text while it is pressed and restores it on release; it returns
		// false so the touch still goes on to normal click handling.
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setTextColor(ct.getResources().getColor(R.color.btn_green02));
					break;
				case MotionEvent.ACTION_MOVE:
					v.setTextColor(ct.getResources().getColor(R.color.btn_green02));
					break;
				case MotionEvent.ACTION_UP:
					v.setTextColor(ct.getResources().getColor(R.color.btn_green01));
					break;
				}
				return false;
			}
		});
		switch (v.getId()) {
		case R.id.fast_regist:
			// 免费注册
			startActivity(new Intent(this, RegistActivity.class));
			break;
		case R.id.fast_login:
			// 账号登录
			startActivity(new Intent(this, LoginActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 判断结果
	 * 
	 * @param name
	 */
	public boolean judgeReslut(String name) {
		// Returns true only for the Success code; every other code shows a toast or a log entry
		// and returns false. The codes are strings parsed with Integer.parseInt, which throws
		// NumberFormatException on non-numeric text.
		boolean tag = false;
		if ("获取验证码".equals(name)) {
			String VerifyResult = outQuickLoginVerifyCodeModel.getVerifyResult();
			switch (Integer.parseInt(VerifyResult)) {
			case ErrorCode.UnkonwError:
				Toast.makeText(this, "验证码发送失败！", Toast.LENGTH_SHORT).show();
				break;
			case ErrorCode.Success:
				tag = true;
				Toast.makeText(this, "验证码已发送！", Toast.LENGTH_SHORT).show();
				break;
			case ErrorCode.MobileInvalid:
				Toast.makeText(this, "手机号无效！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
		if ("快速登录".equals(name)) {
			if (outQuickLoginVerifyCodeModel == null) {
				Toast.makeText(this, "登录失败！", Toast.LENGTH_SHORT).show();
			} else {
				String VerifyResult = outQuickLoginModel.getErrorCode();
				switch (Integer.parseInt(VerifyResult)) {
				case ErrorCode.UnkonwError:
					Toast.makeText(this, "登录失败！", Toast.LENGTH_SHORT).show();
					break;
				case ErrorCode.CertifacateInvalid:
					Toast.makeText(this, "手机号无效！", Toast.LENGTH_SHORT).show();
					break;
				case ErrorCode.CustomerCanNotUsed:
					Toast.makeText(this, "账号被禁用！", Toast.LENGTH_SHORT).show();
					break;
				case ErrorCode.CustomerNotActive:
					Toast.makeText(this, "账号未激活！", Toast.LENGTH_SHORT).show();
					break;
				case ErrorCode.Success:
					tag = true;
					Toast.makeText(this, "登录成功！", Toast.LENGTH_SHORT).show();
					break;
				default:
					LogUtil.E("返回码无效");
					break;
				}
			}
		}
		return tag;
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 获取验证码回调
			case 100:
				fast_getCode.setEnabled(true);
				outQuickLoginVerifyCodeModel = (OutQuickLoginVerifyCodeModel) msg.obj;
				if (outQuickLoginVerifyCodeModel == null) {
					Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
				} else {
					// 判断结果
					if (judgeReslut("获取验证码")) {
						LogUtil.I("获取验证码成功！");
						// The timestamp is set only once the server reports Success, so after a
						// failed send fastLogin stays blocked.
						tBegin = System.currentTimeMillis();
						countdown(120);
					}
				}
				break;
			// 登录回调
			case 200:
				fast_submit.setEnabled(true);
				outQuickLoginModel = (OutQuickLoginModel) msg.obj;
				if (outQuickLoginModel == null) {
					Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
				} else {
					// 判断结果
					if (judgeReslut("快速登录")) {
						Customer customer = outQuickLoginModel.getCustomerModel();
						if (customer == null) {
							LogUtil.E("没有得到数据");
						} else {
							// Saved before finish so that screens reading CustomerID see the
							// login.
							saveinfor(customer);
							finish();
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 保存用户信息
	 * 
	 * @param customer
	 */
	protected void saveinfor(Customer customer) {
		SharedPreferencesUtils.saveString(ct, "CustomerID", customer.getCustomerId());
		SharedPreferencesUtils.saveString(ct, "Mobile", customer.getMobile());
		SharedPreferencesUtils.saveString(ct, "UserName", customer.getUserName());
		SharedPreferencesUtils.saveString(ct, "RealName", customer.getRealName());
		SharedPreferencesUtils.saveString(ct, "Email", customer.getEmail());
		SharedPreferencesUtils.saveString(ct, "Company", customer.getCompany());
		SharedPreferencesUtils.saveString(ct, "Title", customer.getTitle());
		// LoginCode is written last, as the marker that a complete login has been stored.
		SharedPreferencesUtils.saveString(ct, "LoginCode", "LoginComplete"); // 设置登陆状态
	}

}
