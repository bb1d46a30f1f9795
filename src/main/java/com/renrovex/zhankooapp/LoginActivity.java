/*
 * Signs a user in either with an account name and password or through QQ, Sina Weibo or WeChat via
 * ShareSDK, then stores the customer profile in shared preferences and closes. Account login posts
 * to AdressManager.PostLogin, and the reply arrives on handler as message 100. Third-party login
 * first obtains the platform user's id, name and icon; ThridLoginHttp then posts them, and the
 * reply arrives on mHandler as message 1. Both paths end in LoginSaveData, whose argument selects
 * the branch, while ShareSDK callbacks post UIHandler messages that handleMessage dispatches,
 * using LogType to know which platform is active.
 */
package com.renrovex.zhankooapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renrovex.zhankooapp.base.BaseActivity;
import com.renrovex.zhankooapp.bean.Customer;
import com.renrovex.zhankooapp.bean.MobileLoginReturnModel;
import com.renrovex.zhankooapp.bean.OutLoginByThirdPartyModel;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.constant.ErrorCode;
import com.renrovex.zhankooapp.utils.CommonDialog;
import com.renrovex.zhankooapp.utils.HttpGetJson;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.NetworkAvailable;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;

import java.util.HashMap;

/**
 * 登录
 */
@SuppressLint({ "HandlerLeak", "ShowToast" })
public class LoginActivity extends BaseActivity implements Handler.Callback,
		PlatformActionListener {
	
	@ViewInject(R.id.login_name)
	private EditText login_name;
	
	@ViewInject(R.id.login_password)
	private EditText login_password;
	
	@ViewInject(R.id.login_buttton)
	private Button login_buttton;
	
	// Third-party login reply, kept so that LoginSaveData(2) can read its CustomerModel.
	private OutLoginByThirdPartyModel beanThrid;
	
	// Account login reply, set in handler before judgeReslut and LoginSaveData(1) read it.
	MobileLoginReturnModel mobileLoginReturnModel;

	// Message codes posted through ShareSDK's UIHandler and dispatched in handleMessage(Message).
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	// Platform code: 1 for QQ, 2 for Sina Weibo, 3 for WeChat, set in onClick and sent to the
	// server as ThirdPartyType; it also picks which set of stored preference keys is read or
	// written.
	private int LogType;
	// Receives the account login result from HttpGetJson as message 100. It hides the progress
	// dialog and re-enables the button that login(View) disabled before anything else, so both
	// come back even when the reply is null or lacks a LoginResult, which is shown as a network
	// error.
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			CommonDialog.hideProgressDialog();
			switch (msg.what) {
			case 100:
				login_buttton.setEnabled(true);
				mobileLoginReturnModel = (MobileLoginReturnModel) msg.obj;
				if (mobileLoginReturnModel != null && mobileLoginReturnModel.getLoginResult()!=null) {
					if (judgeReslut() == true) {
						LogUtil.E("示例账号登陆成功");
						LoginSaveData(1);
					}
				}else{
					Toast.makeText(ct,getString(R.string.network_error), Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			CommonDialog.hideProgressDialog();
			switch (msg.what) {
			case 1:
				// A null reply is shown as a network error, an ErrorCode of UnkonwError as a
				// failed third-party login, and any other code is treated as success.
				beanThrid = (OutLoginByThirdPartyModel) msg.obj;
				if (beanThrid != null) {
					if (beanThrid.ErrorCode == ErrorCode.UnkonwError) {
						Toast.makeText(ct, "第三方登录失败", Toast.LENGTH_LONG).show();
					} else {
						LoginSaveData(2);
					}
				} else {
					Toast.makeText(ct,getString(R.string.network_error), Toast.LENGTH_LONG).show();
				}
				
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ShareSDK is initialized here, before onClick creates any platform object.
		ShareSDK.initSDK(this);
	}

	@Override
	public void initData() {
		mySetContentView(R.layout.activity_login);
		setTitle("登录");
		setBotton("免费注册", RegistActivity.class, true);
	}

	@SuppressWarnings("deprecation")
	private void LoginSaveData(int isThreeLogin) {
		Customer customer;
		if (isThreeLogin == 1) {
			SharedPreferencesUtils.saveString(ct, "IsThirdLogin", "no");
			customer = mobileLoginReturnModel.getCustomer();
		}else{
			SharedPreferencesUtils.saveString(ct, "IsThirdLogin", "yes");
			customer = beanThrid.CustomerModel;
		}
		Saveinfor(customer);
		if (isThreeLogin==1) {
			// An account without a mobile number is sent to PersonalBindPhoneActivity with isfirst
			// and its customer ID, and this screen stays open; onRestart then decides whether to
			// close it on return.
			if (customer.getMobile() != null && !"".equals(customer.getMobile())) {
				SharedPreferencesUtils.saveString(ct, "LoginCode", "LoginComplete");
				SharedPreferencesUtils.saveString(ct, "LoginIn", "yes");
				finish();
				Toast.makeText(ct, "登录成功", Toast.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent(ct, PersonalBindPhoneActivity.class);
				intent.putExtra("isfirst", true);
				intent.putExtra("customerId", customer.getCustomerId());
				startActivity(intent);
			}
		}else{
			LogUtil.E("customer.getCustomerId()----"+customer.getCustomerId());
			// Third-party login skips the mobile check and completes at once.
			SharedPreferencesUtils.saveString(ct, "CustomerID", customer.getCustomerId());
			SharedPreferencesUtils.saveString(ct, "LoginCode", "LoginComplete");
			SharedPreferencesUtils.saveString(ct, "LoginIn", "yes");
			finish();
			Toast.makeText(ct, "登录成功", Toast.LENGTH_LONG).show();
		}

	
		
	}

	/**
	 * 返回本界面时，若已保存手机号和用户ID则视为登录完成并关闭本界面，否则清空用户ID。
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		SharedPreferencesUtils.saveString(ct, "IsThirdLogin", "no");
		String isThirdLogin = SharedPreferencesUtils.getString(ct, "IsThirdLogin", "");
		if ("no".equals(isThirdLogin)) {
			if (!"".equals(SharedPreferencesUtils
					.getString(ct, "Mobile", ""))
					&& !TextUtils.isEmpty(SharedPreferencesUtils
							.getString(ct, "CustomerID", ""))) {
				SharedPreferencesUtils.saveString(ct, "LoginCode", "LoginComplete");
				SharedPreferencesUtils.saveString(ct, "LoginIn", "yes");
				finish();
				Toast.makeText(ct, "登录成功", Toast.LENGTH_LONG).show();
			}else{
				// Without both values stored, the customer ID saved by Saveinfor is cleared, so
				// the login is not left half-recorded.
				SharedPreferencesUtils.saveString(ct, "CustomerID", "");
			}
		}else if("yes".equals(isThirdLogin)){
			if (!TextUtils.isEmpty(SharedPreferencesUtils.getString(ct, "CustomerID", ""))) {
				finish();
			}
		}
	}

	/**
	 * 普通登录
	 * @param v
	 */
	@OnClick(R.id.login_buttton)
	public void login(View v) {
		String name = login_name.getText().toString().trim();
		String password = login_password.getText().toString().trim();
		LogUtil.I("登录按钮被点击");
		// Blank input after trimming, or no network, stops here with a toast and sends nothing.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
			Toast.makeText(LoginActivity.this, "用户名或密码不能为空！",
					Toast.LENGTH_SHORT).show();
		} else {
			if (!NetworkAvailable.isNetworkAvailable(LoginActivity.this)) {
			Toast.makeText(LoginActivity.this, "当前网络不可用！", Toast.LENGTH_SHORT)
					.show();
		
			} else {
				// The button stays disabled until handler receives the reply, so a second request
				// cannot be sent while one is in flight.
				login_buttton.setEnabled(false);
				RequestParams params = new RequestParams();
				params.addBodyParameter("loginCertificate", name);
				params.addBodyParameter("password", password);
				
				// The reply is parsed into MobileLoginReturnModel and delivered to handler as
				// message 100.
				HttpGetJson.httpGetJson(LoginActivity.this,
						HttpRequest.HttpMethod.POST, AdressManager.PostLogin, params,
						MobileLoginReturnModel.class, handler, 100);
				CommonDialog.showProgressDialog(LoginActivity.this);
			}
		}
	}

	/**
	 * 验证结果
	 */
	public boolean judgeReslut() {
		// Parses LoginResult as an integer and maps each listed ErrorCode to a toast; only Success
		// returns true, and a code not listed returns false with no message.
		boolean tag = false;
		String VerifyResult = mobileLoginReturnModel.getLoginResult();
		LogUtil.I(VerifyResult);
		switch (Integer.parseInt(VerifyResult)) {
		case ErrorCode.UnkonwError:
			Toast.makeText(this, "登录失败！", Toast.LENGTH_SHORT).show();
			break;
		case ErrorCode.Success:
			tag = true;
			break;
		case ErrorCode.CertifacateInvalid:
			Toast.makeText(this, "手机号或邮箱无效！", Toast.LENGTH_SHORT).show();
			break;
		case ErrorCode.EmailNotExist:
			Toast.makeText(this, "邮箱不存在！", Toast.LENGTH_SHORT).show();
			break;
		case ErrorCode.MobileNotExist:
			Toast.makeText(this, "手机号不存在！", Toast.LENGTH_SHORT).show();
			break;
		case ErrorCode.PasswordError:
			Toast.makeText(this, "密码错误或用户名错误！", Toast.LENGTH_SHORT).show();
			break;
		case ErrorCode.CustomerCanNotUsed:
			Toast.makeText(this, "账号被禁用！", Toast.LENGTH_SHORT).show();
			break;
		case ErrorCode.CustomerNotActive:
			Toast.makeText(this, "账号未激活！", Toast.LENGTH_SHORT).show();
			break;
		}
		return tag;
	}

	/**
	 * 忘记密码和快捷登录
	 * @param v
	 */
	@OnClick({ R.id.login_regist, R.id.login_fast })
	public void clickMethod(TextView v) {
		// The touch listener is attached again on each click, replacing the previous one, so the
		// pressed-colour feedback starts after the first click; returning false lets the touch
		// continue to click handling.
		v.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setTextColor(ct.getResources().getColor(
							R.color.btn_green02));
					break;
				case MotionEvent.ACTION_UP:
					v.setTextColor(ct.getResources().getColor(
							R.color.btn_green01));
					break;
				case MotionEvent.ACTION_MOVE:
					v.setTextColor(ct.getResources().getColor(
							R.color.btn_green02));
					break;
				}
				return false;
			}
		});
		switch (v.getId()) {
		// 跳转忘记密码
		case R.id.login_regist:
			startActivity(new Intent(LoginActivity.this, ForgetActivity.class));
			break;
		// 跳转快捷登录
		case R.id.login_fast:
			startActivity(new Intent(LoginActivity.this, FastLoginActivity.class));
			break;
		}
	}

	/**
	 * 第三方登录：微信、新浪微博、QQ
	 */
	@OnClick({ R.id.loginWechat, R.id.loginSina, R.id.loginQQ })
	public void onClick(View v) {

		switch (v.getId()) {
		// 使用微信登录
		case R.id.loginWechat:
			LogType = 3;
			authorize(new Wechat(ct));
			break;
		case R.id.loginSina:
			LogType = 2;
			authorize(new SinaWeibo(ct));
			break;
		case R.id.loginQQ:
			LogType = 1;
			authorize(new QQ(ct));
			break;
		}
	}

	/**
	 * 已授权且有用户ID时直接登录，否则请求授权并获取用户信息，结果回调到onComplete。
	 */
	private void authorize(Platform plat) {
		CommonDialog.showProgressDialog(ct);
		if (plat == null) {
			return;
		}

		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			if (userId != null) {
				// Already authorized with a known id: MSG_USERID_FOUND makes handleMessage resend
				// the id, name and icon that an earlier onComplete saved for this LogType, and
				// login(...) posts the logging-in toast.
				UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
				login(plat.getName(), userId, null);
				return;
			}
		}
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		// Asks the platform for the current user's info; the result arrives in onComplete, onError
		// or onCancel with ACTION_USER_INFOR.
		plat.showUser(null);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Only user-info results are handled. The id, name and icon are saved under keys for the
		// active platform, so a later already-authorized login can reuse them without asking the
		// platform again, and then they are sent to the server.
		if (action == Platform.ACTION_USER_INFOR) {
			login(platform.getName(), platform.getDb().getUserId(), res);
			if (LogType == 1) {
				SharedPreferencesUtils.saveString(ct, "ThreeUserIDIsQQ", platform.getDb().getUserId());
				SharedPreferencesUtils.saveString(ct, "ThreeUserNameIsQQ", platform.getDb().getUserName());
				SharedPreferencesUtils.saveString(ct, "ThreeUserHeadIsQQ", platform.getDb().getUserIcon());
			}else if(LogType == 2){
				SharedPreferencesUtils.saveString(ct, "ThreeUserIDIsSina", platform.getDb().getUserId());
				SharedPreferencesUtils.saveString(ct, "ThreeUserNameIsSina", platform.getDb().getUserName());
				SharedPreferencesUtils.saveString(ct, "ThreeUserHeadIsSina", platform.getDb().getUserIcon());
			}else if(LogType == 3){
				SharedPreferencesUtils.saveString(ct, "ThreeUserIDIsWechat", platform.getDb().getUserId());
				SharedPreferencesUtils.saveString(ct, "ThreeUserNameIsWechat", platform.getDb().getUserName());
				SharedPreferencesUtils.saveString(ct, "ThreeUserHeadIsWechat", platform.getDb().getUserIcon());
			}
			LogUtil.E("ThirdIdentifier-------" + platform.getDb().getUserId());
			LogUtil.E("ThirdUserName-------" + platform.getDb().getUserName());
			LogUtil.E("ImgStr-------" + platform.getDb().getUserIcon());
			ThridLoginHttp(platform.getDb().getUserId(), platform.getDb()
					.getUserName(), platform.getDb().getUserIcon(),LogType);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			// Error and cancel both post a message whose handling hides the progress dialog; the
			// stack trace is printed for any action.
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
	}
	
	// Posts MSG_LOGIN carrying the platform name, so handleMessage shows the logging-in toast with
	// that name.
	private void login(String plat, String userId,
			HashMap<String, Object> userInfo) {
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_USERID_FOUND: {
			Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT)
					.show();
			// Stored values default to empty strings, so with no earlier onComplete for this
			// platform the request is sent with empty fields.
			if (LogType == 1) {
				ThridLoginHttp(SharedPreferencesUtils.getString(ct, "ThreeUserIDIsQQ", ""), SharedPreferencesUtils.getString(ct, "ThreeUserNameIsQQ", ""), SharedPreferencesUtils.getString(ct, "ThreeUserHeadIsQQ", ""),LogType);				
			}else if(LogType == 2){
				ThridLoginHttp(SharedPreferencesUtils.getString(ct, "ThreeUserIDIsSina", ""), SharedPreferencesUtils.getString(ct, "ThreeUserNameIsSina", ""), SharedPreferencesUtils.getString(ct, "ThreeUserHeadIsSina", ""), LogType);				
			}else if(LogType == 3){
				ThridLoginHttp(SharedPreferencesUtils.getString(ct, "ThreeUserIDIsWechat", ""), SharedPreferencesUtils.getString(ct, "ThreeUserNameIsWechat", ""), SharedPreferencesUtils.getString(ct, "ThreeUserHeadIsWechat", ""), LogType);				
			}
		}
			break;
		case MSG_LOGIN: {
			String text = getString(R.string.logining, msg.obj);
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
			break;
		case MSG_AUTH_CANCEL: {
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT)
					.show();
			CommonDialog.hideProgressDialog();
		}
			break;
		case MSG_AUTH_ERROR: {
			Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT)
					.show();
			CommonDialog.hideProgressDialog();
		}
			break;
		case MSG_AUTH_COMPLETE: {
			Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		}
		return false;
	}

	// Copies the customer's fields into shared preferences under fixed keys; CustomerID and Mobile
	// are the keys that onRestart checks.
	public void Saveinfor(Customer customer){
		LogUtil.E("绑定的手机号Mobile------"+customer.getMobile());
		SharedPreferencesUtils.saveString(ct, "CustomerID", customer.getCustomerId());
		SharedPreferencesUtils.saveString(ct, "Mobile", customer.getMobile());
		//用户账号
		SharedPreferencesUtils.saveString(ct, "UserName", customer.getUserName());
		//用户真实姓名
		SharedPreferencesUtils.saveString(ct, "RealName", customer.getRealName());
		//邮箱
		SharedPreferencesUtils.saveString(ct, "Email", customer.getEmail());
		//公司名称
		SharedPreferencesUtils.saveString(ct, "Company", customer.getCompany());
		//职位
		SharedPreferencesUtils.saveString(ct, "Title", customer.getTitle());
		
	
	}
	// Posts the third-party identity with ThirdPartyType taken from LogType (QQ sends "1", for
	// example) and a fixed FromWhere of "5"; the reply is parsed into OutLoginByThirdPartyModel
	// and delivered to mHandler as message 1.
	private void ThridLoginHttp(String getUserId, String getUserName,
			String getUserIcon, int LogType) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("ThirdIdentifier", getUserId);
		params.addBodyParameter("ThirdUserName", getUserName);
		params.addBodyParameter("ThirdPartyType",LogType+"");
		params.addBodyParameter("FromWhere","5");
		params.addBodyParameter("ImgStr",getUserIcon);
		HttpGetJson.httpGetJson(ct, HttpRequest.HttpMethod.POST,
				AdressManager.PostLoginByThirdParty, params,
				OutLoginByThirdPartyModel.class, mHandler,
				1);
		
	}
}
