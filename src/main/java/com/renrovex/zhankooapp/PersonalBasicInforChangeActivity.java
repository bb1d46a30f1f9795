/*
 * Lets the user edit one profile field: nickname, real name, email, company or job title. The
 * caller passes the page title, current text, hint and an int code that picks the field. On submit
 * the trimmed text is posted to the matching endpoint. The reply comes back through the handler,
 * which records the outcome in errorCodeModel, has judgeReslut turn it into a toast and a verdict,
 * and on success stores the value in shared preferences under a per-field key and closes the
 * screen.
 */
package com.renrovex.zhankooapp;

import android.content.Context;
import android.content.Intent;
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
import com.renrovex.zhankooapp.base.BaseActivity;
import com.renrovex.zhankooapp.bean.ErrorCodeModel;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.constant.ErrorCode;
import com.renrovex.zhankooapp.utils.HttpGetJson;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 *基本信息修改
 */
public class PersonalBasicInforChangeActivity extends BaseActivity{

	/**运行界面各个控件变量声明------------------开始**/
	@ViewInject(R.id.infor_titlename)
	private EditText infor_content;// 内容
	
	@ViewInject(R.id.infor_qued)
	private Button infor_qued;// 提交

	@ViewInject(R.id.hintTv)
	private TextView hintTv;// 提示
	/**运行界面各个控件变量声明------------------结束**/
	private String title;// 传入的标头
	/**
	 * Trimmed text from the last submit; the handler later saves this same value to preferences,
	 * so it must not change between request and reply.
	 */
	private String neir;
	private String content;// 传入的内容编辑框已有的字
	private String hint;// 传入的内容编辑框提示
	/**
	 * Field selector: 1 nickname, 2 real name, 3 email, 4 company, 5 job title. It defaults to 1
	 * when the caller sends no "Code" extra, and it is echoed back in the result intent.
	 */
	private int code;// 传入的回传码
	private String customerId;
	/**
	 * Latest server reply, written by the handler just before judgeReslut reads it.
	 */
	private ErrorCodeModel errorCodeModel;
	
	@Override
	public void initData() {
		mySetContentView(R.layout.activity_basic_infor_change);
		
		Intent intent = getIntent();

		title = intent.getStringExtra("title");
		setTitle(title);// 设置标题
		

		content = intent.getStringExtra("content");
		infor_content.setText(content);// 传入内容

		// The extra key is "Code" with a capital C, matching the key the handler writes back.
		code = intent.getIntExtra("Code", 1);

		hint = intent.getStringExtra("hint");
		hintTv.setText(hint);
		
		// Puts the cursor after the existing text, so "Tom" leaves it at position 3 and typing
		// appends.
		infor_content.setSelection(content.length());
		
		// An empty customer id is still sent if none was stored; the server decides what that
		// means.
		customerId = SharedPreferencesUtils.getString(ct,"CustomerID","");

		// 自动弹出键盘
		Timer timer = new Timer();
		// Waits 100 ms before showing the keyboard and cancels the timer after its single run, so
		// it does not fire again.
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) infor_content
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(infor_content, 0);
				timer.cancel();
			}
		}, 100);

	}

	@OnClick(R.id.infor_qued)
	public void submie(View v) {
		neir = infor_content.getText().toString().trim();// 获取输入的内容

		// Because of the trim above, input made only of spaces counts as empty and sends nothing.
		if (TextUtils.isEmpty(neir)) {
			Toast.makeText(this, "不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			// Codes outside 1 to 5 match no case, so submit does nothing.
			switch (code) {
			case 1:// 昵称
					// The nickname has its own endpoint. Cases 2, 4 and 5 share
					// PostUpdateBasicInfor and differ only in the body parameter name and the tag
					// the handler switches on.
					RequestParams NickName = new RequestParams();
					NickName.addBodyParameter("CustomerId", customerId);
					NickName.addBodyParameter("NickName", neir);
					HttpGetJson.httpGetJson(this, HttpRequest.HttpMethod.POST,
							AdressManager.PostUpdateNickName, NickName
							, ErrorCodeModel.class, handler, 100);
				
				break;
			case 2:// 真实姓名
					RequestParams RealName = new RequestParams();
					RealName.addBodyParameter("CustomerId", customerId);
					RealName.addBodyParameter("RealName", neir);
					HttpGetJson.httpGetJson(this, HttpRequest.HttpMethod.POST,
							AdressManager.PostUpdateBasicInfor, RealName
							, ErrorCodeModel.class, handler, 200);
				break;
			case 3:// 邮箱
				String regExp = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
				Pattern p = Pattern.compile(regExp);
				Matcher m = p.matcher(neir);
				if (m.matches()) {
					RequestParams Email = new RequestParams();
					Email.addBodyParameter("CustomerId", customerId);
					Email.addBodyParameter("Email", neir);
					HttpGetJson.httpGetJson(this, HttpRequest.HttpMethod.POST,
							AdressManager.PostUpdateEmail, Email
							, ErrorCodeModel.class, handler, 300);
				} else {
					Toast.makeText(this, "请输入有效的邮箱地址！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:// 工作单位
				RequestParams Company = new RequestParams();
				Company.addBodyParameter("CustomerId", customerId);
				Company.addBodyParameter("Company", neir);
				HttpGetJson.httpGetJson(this, HttpRequest.HttpMethod.POST,
						AdressManager.PostUpdateBasicInfor, Company
						, ErrorCodeModel.class, handler, 400);
				break;
			case 5:// 职务
				// The body parameter is "Duty", while the handler saves the value under preference
				// key "Title".
				RequestParams Title = new RequestParams();
				Title.addBodyParameter("CustomerId", customerId);
				Title.addBodyParameter("Duty", neir);
				HttpGetJson.httpGetJson(this, HttpRequest.HttpMethod.POST,
						AdressManager.PostUpdateBasicInfor, Title
						, ErrorCodeModel.class, handler, 500);
				break;
			}
		}
	}

	// 判断返回的值
	public boolean judgeReslut() {
		boolean tag = false;
		// A missing reply, an empty code or a code with non-digits gives the generic toast and
		// returns false. This check keeps parseInt below from throwing.
		if (errorCodeModel == null || TextUtils.isEmpty(errorCodeModel.getErrorCode())
				|| !TextUtils.isDigitsOnly(errorCodeModel.getErrorCode())) {
			Toast.makeText(this, "未获取到数据，登录失败！", Toast.LENGTH_SHORT).show();
		} else {
			String VerifyResult = errorCodeModel.getErrorCode();
			// Only Success returns true. Codes not listed here return false with no toast.
			switch (Integer.parseInt(VerifyResult)) {
			case ErrorCode.UnkonwError:
				Toast.makeText(this, "修改失败！", Toast.LENGTH_SHORT).show();
				break;
			case ErrorCode.Success:
				tag = true;
				Toast.makeText(this, "修改成功！", Toast.LENGTH_SHORT).show();
				break;

			case ErrorCode.CustomerCanNotUsed:
				Toast.makeText(this, "修改失败！", Toast.LENGTH_SHORT).show();
				break;
			case ErrorCode.CustomerNotActive:
				Toast.makeText(this, "修改失败！", Toast.LENGTH_SHORT).show();
				break;
			case ErrorCode.CustomerNotExist:
				Toast.makeText(this, "修改失败！", Toast.LENGTH_SHORT).show();
				break;
			case ErrorCode.NicknameOccupied:
				Toast.makeText(this, "昵称被占用！", Toast.LENGTH_SHORT).show();
				break;
			case ErrorCode.EmailOccupied:
				Toast.makeText(this, "邮箱已绑定其他账号！", Toast.LENGTH_SHORT).show();
				break;

			}
		}

		return tag;
	}

	// 获取返回数据步骤二获取的消息
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// The result intent and result code 1 are set for every reply, failed or not. The
			// caller learns which field was edited from "Code", but the screen closes only on
			// success.
			Intent data = new Intent();
			data.putExtra("Code", code);
			setResult(1, data);

			switch (msg.what) {
			case 100:// 修改昵称返回
				errorCodeModel = (ErrorCodeModel) msg.obj;
				if (judgeReslut()) {
					// The nickname is stored under the "UserName" key, not "NickName".
					SharedPreferencesUtils.saveString(ct, "UserName", neir);
					finish();
				}
				break;
			case 200:// 修改姓名
				errorCodeModel = (ErrorCodeModel) msg.obj;
				if (judgeReslut()) {
					SharedPreferencesUtils.saveString(ct, "RealName", neir);
					finish();
				}
				break;
			case 300:// 邮箱
				errorCodeModel = (ErrorCodeModel) msg.obj;
				if (judgeReslut()) {
					SharedPreferencesUtils.saveString(ct, "Email", neir);
					finish();
				}
				break;
			case 400:// 公司
				errorCodeModel = (ErrorCodeModel) msg.obj;
				if (judgeReslut()) {
					SharedPreferencesUtils.saveString(ct, "Company", neir);
					finish();
				}
				break;
			case 500:// 职务
				errorCodeModel = (ErrorCodeModel) msg.obj;
				if (judgeReslut()) {
					SharedPreferencesUtils.saveString(ct, "Title", neir);
					finish();
				}
				break;
			default:
				break;
			}
		}
	};

}
