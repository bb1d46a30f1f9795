/*
 * Binds a mobile number to the stored customer, or changes it, using an SMS verification code. The
 * number must first pass a format check and get a code. The handler's reply 100 starts a
 * 120-second countdown and records tBegin. Submit is allowed only after that, and only within
 * 120000 ms of tBegin; it posts the customer id, the typed code and the number that requested the
 * code. Reply 200 is checked by judgeReslut, and on success the number is saved under "Mobile" and
 * the screen closes. The "isfirst" extra only changes the title, button text and warning banner.
 */
package com.renrovex.zhankooapp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.renrovex.zhankooapp.bean.ErrorCodeModel;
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

/*
 * 个人中心绑定手机
 */

public class PersonalBindPhoneActivity extends BaseTimeCountDownActivity {

	@ViewInject(R.id.bind_phone)
	private EditText bind_phone;

	@ViewInject(R.id.bind_getCode)
	private Button bind_getCode;// 获取验证码

	@ViewInject(R.id.bind_code)
	private EditText bind_code;// 验证码

	@ViewInject(R.id.bind_submit)
	private Button bind_submit;// 提交

	/**
	 * Null until a code request succeeds; submit treats null as "no code yet".
	 */
	private Long tBegin;// 验证码获取时间
	private Long tstop;// 验证码提交时间
	/**
	 * The number that last requested a code; submit sends this, not the field's current text.
	 */
	private String phone;

	@ViewInject(R.id.textview_warn)
	private TextView textview_warn;

	private boolean isfirst = false;
	OutQuickLoginVerifyCodeModel outQuickLoginVerifyCodeModel;
	ErrorCodeModel errorCodeModel;

	@Override
	public void initData() {
		mySetContentView(R.layout.activity_bind_phone);

		// Fills the inherited getCode and countdown fields from this layout before any
		// countdown(120) call can use them.
		getCode = (Button) findViewById(R.id.bind_getCode);
		countdown = (TextView) findViewById(R.id.bind_countdown);

		isfirst = getIntent().getBooleanExtra("isfirst", false);
		if (isfirst) {

			setTitle("绑定手机");
			bind_submit.setText("绑定");
			textview_warn.setVisibility(View.VISIBLE);
			// Third-party logins see a different prompt from email-account logins when binding for
			// the first time.
			if (SharedPreferencesUtils.getString(ct, "IsThirdLogin", "").equals(
					"yes")) {
				textview_warn.setText("为了方便使用，请先绑定手机");
			} else {
				textview_warn.setText("邮箱账号登录请先绑定手机");
			}
		} else {

			setTitle("修改绑定");
			bind_submit.setText("修改绑定");
			textview_warn.setVisibility(View.GONE);
		}

		// 自动弹出键盘
		Timer timer = new Timer();
		// Shows the keyboard on the phone field after 100 ms, then cancels the timer so it runs
		// once.
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) bind_phone
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(bind_phone, 0);
				timer.cancel();
			}
		}, 100);

	}

	@OnClick(R.id.bind_getCode)
	public void getCode(View v) {

		// 只有发出验证码请求的号码才记作绑定的号码
		String phone = bind_phone.getText().toString().trim();

		// Eleven characters: "1", one character from the class, then nine digits. For example,
		// 13812345678 passes, while 12812345678 and 1381234567 fail.
		String regExp = "^(1[3|5|8|4|7])[0-9]{9}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(phone);
		if (phone == null || TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
		} else {
			if (m.matches()) {
				if (!NetworkAvailable.isNetworkAvailable(this)) {
					Toast.makeText(this, "当前网络不可用！", Toast.LENGTH_SHORT).show();
				} else {
					this.phone = phone;
					// Disabled until reply 100 arrives, so a second tap cannot send a duplicate
					// request.
					bind_getCode.setEnabled(false);
					// The number goes in the query string; the handler's case 100 reads the reply
					// as an OutQuickLoginVerifyCodeModel.
					HttpGetJson.httpGetJson(this,
							HttpRequest.HttpMethod.GET, AdressManager.GetVerifyCode
									+ "?mobilePhone=" + phone, null, OutQuickLoginVerifyCodeModel.class, handler, 100); 
					LogUtil.I("获取验证码执行");
				}
			} else {
				Toast.makeText(this, "请输入真实的手机号码！", Toast.LENGTH_SHORT).show();
			}
		}

	}

	@OnClick(R.id.bind_submit)
	public void submit(View v) {

		LogUtil.I("绑定按钮被点击");
		// 验证码未成功发送时没有获取时间
		if (outQuickLoginVerifyCodeModel == null || tBegin == null) {
			Toast.makeText(this, "请先获取验证码！", Toast.LENGTH_SHORT).show();
		} else {
			tstop = System.currentTimeMillis();
			// If the code was sent at t and submit comes at t+121000 ms, 121000 > 120000 and the
			// user is told to request again.
			if (tstop - tBegin > 120000) {
				Toast.makeText(this, "验证码超时，请重新获取！", Toast.LENGTH_LONG)
						.show();
			} else {
				String customerId = SharedPreferencesUtils.getString(ct,
						"CustomerID", "");

				if (TextUtils.isEmpty(bind_code.getText().toString())) {
					Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
				} else {
					// Re-enabled in the handler's case 200, whether the bind succeeded or not.
					bind_submit.setEnabled(false);
					RequestParams p = new RequestParams();
					p.addBodyParameter("CustomerId", customerId);
					p.addBodyParameter("VerifyCode", bind_code.getText().toString());// 验证码由服务器核对
					p.addBodyParameter("MobilePhone", phone);
					LogUtil.I(phone);
					HttpGetJson.httpGetJson(this, HttpRequest.HttpMethod.POST, AdressManager.PostUpdateMobile, p, ErrorCodeModel.class, handler, 200);
				}
			}
		}
	}

	// 判断返回的值
	public boolean judgeReslut(String name) {
		boolean tag = false;
		// The name picks which model is read: "获取验证码" the code reply, "绑定手机" the bind reply. Any
		// other name returns false.
		if ("获取验证码".equals(name)) {
			String VerifyResult = outQuickLoginVerifyCodeModel.getVerifyResult(); // 返回验证码结果
			// Result codes not listed fall through with no toast and leave tag false.
			switch (Integer.parseInt(VerifyResult)) {
			case ErrorCode.Success:
				Toast.makeText(this, "验证码已发送！", Toast.LENGTH_SHORT).show();
				tag = true;
				break;
			case ErrorCode.UnkonwError:
				Toast.makeText(this, "验证码发送失败！", Toast.LENGTH_SHORT).show();
				break;
			case ErrorCode.MobileExist:
				Toast.makeText(this, "手机已绑定其他账号！", Toast.LENGTH_SHORT).show();
				break;
			case ErrorCode.MobileInvalid:
				Toast.makeText(this, "手机号无效！", Toast.LENGTH_SHORT).show();
				break;
			}
		}

		if ("绑定手机".equals(name)) {
			String VerifyResult = errorCodeModel.getErrorCode(); // 返回绑定结果
			switch (Integer.parseInt(VerifyResult)) {
			case ErrorCode.Success:
				tag = true;
				if (isfirst) {
					Toast.makeText(ct, "绑定成功！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "绑定成功！", Toast.LENGTH_SHORT).show();
				}
				break;
			case ErrorCode.UnkonwError:
				Toast.makeText(this, "绑定失败！", Toast.LENGTH_SHORT).show();
				break;
			case ErrorCode.MobileInvalid:
				Toast.makeText(this, "手机号无效！", Toast.LENGTH_SHORT).show();
				break;
			case ErrorCode.CustomerCanNotUsed:
				Toast.makeText(this, "号码被禁用！", Toast.LENGTH_SHORT).show();
				break;
			case ErrorCode.CustomerNotActive:
				Toast.makeText(this, "账号未激活！", Toast.LENGTH_SHORT).show();
				break;
			case ErrorCode.CustomerNotExist:
				Toast.makeText(this, "用户不存在！", Toast.LENGTH_SHORT).show();
				break;
			case ErrorCode.BindOtherMobile:
				Toast.makeText(this, "该手机号已经绑定了其它账号！",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}

		return tag;
	}

	// 获取返回数据步骤二获取的消息
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:// 获取验证码返回
				// Re-enabled on every reply, so a failed send can be retried at once.
				bind_getCode.setEnabled(true);
				outQuickLoginVerifyCodeModel = (OutQuickLoginVerifyCodeModel) msg.obj;
				if (outQuickLoginVerifyCodeModel == null) {
					Toast.makeText(ct, "获取验证码失败", Toast.LENGTH_SHORT).show();
				} else {// 通过验证码判断事项，发送状态判断
					if (judgeReslut("获取验证码")) {
						LogUtil.I("获取验证码成功！");

						// tBegin is set only here, after a successful send, which is what unlocks
						// submit.
						countdown(120);
						tBegin = System.currentTimeMillis();
					}

				}
				break;

			case 200:// 绑定手机接口
				bind_submit.setEnabled(true);
				errorCodeModel = (ErrorCodeModel) msg.obj;
				if (errorCodeModel == null) {
					Toast.makeText(ct, "获取验证码失败", Toast.LENGTH_SHORT).show();
				} else {
					if (judgeReslut("绑定手机")) {
						// Saves the number that requested the code, the same one sent to the
						// server.
						SharedPreferencesUtils
								.saveString(ct,
										"Mobile", phone);
						finish();
					}
				}
				break;
			default:
				break;
			}
		}
	};

}
