/*
 * Sends a free-text suggestion to the server, tagged with the stored CustomerID. onClick rejects
 * empty text. PostSuggestion checks the network, posts the form and shows a progress dialog.
 * mHandler hides the dialog, reports the outcome and closes the screen on success.
 */
package com.renrovex.zhankooapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renrovex.zhankooapp.base.BaseActivity;
import com.renrovex.zhankooapp.bean.OutSuggestionModel;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.constant.ErrorCode;
import com.renrovex.zhankooapp.utils.CommonDialog;
import com.renrovex.zhankooapp.utils.HttpGetJson;
import com.renrovex.zhankooapp.utils.NetworkAvailable;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户意见反馈界面
 * 
 * */
@SuppressLint({"HandlerLeak", "ShowToast" })
public class FeedBackActivity extends BaseActivity {
	/**
	 * 反馈内容
	 */
	@ViewInject(R.id.contentEdit)
	private EditText contentEdit;
	
	/**
	 * 接口返回数据处理model
	 */
	private OutSuggestionModel bean;

	@Override
	public void initData() {
		mySetContentView(R.layout.activity_feedback);
		setTitle("意见反馈");
		
		// Opens the keyboard on the text field after 300 ms, only once, because the task cancels
		// its own Timer.
		Timer timer = new Timer();
		  timer.schedule(new TimerTask(){

		    public void run() {
		    	 InputMethodManager inputManager = (InputMethodManager) contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
		    	 inputManager.showSoftInput(contentEdit, 0);  
		    	 timer.cancel();
		    }

		  }, 300);
	}
	
	@OnClick(R.id.subBtn)
	public void onClick(View v){
		switch(v.getId()){
		case R.id.subBtn:
			// Only a completely empty field is refused; text made only of spaces is still sent.
			if(contentEdit.getText().toString().equals("")){
				Toast.makeText(ct, "反馈内容不能为空", Toast.LENGTH_LONG).show();
			}else{
				PostSuggestion(contentEdit.getText().toString());
			}
			break;
		}
	}
	
	
	/**
	 * 提交数据到服务器
	 * 
	 * 
	 */
	private void PostSuggestion(String content) {
		if (!NetworkAvailable.isNetworkAvailable(ct)) {
			Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
		} else {
			RequestParams  params = new RequestParams();
			params.addBodyParameter("Content", content);
			// Falls back to an empty string when no CustomerID has been saved, for example before
			// any login.
			params.addBodyParameter("CustomerId",SharedPreferencesUtils.getString(ct, "CustomerID",""));
			params.addBodyParameter("Email", "");
			HttpGetJson.httpGetJson(this, HttpRequest.HttpMethod.POST, AdressManager.SEND_FEED_BACK, params,OutSuggestionModel.class, mHandler, 1);
			// The dialog is shown after the request starts; mHandler hides it on every message,
			// whatever its what value.
			CommonDialog.showProgressDialog(this);
		}
	}
	
	// 创建Handler
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CommonDialog.hideProgressDialog();
			switch (msg.what) {
			case 1:
				bean = (OutSuggestionModel) msg.obj;
				if (bean == null) {
					Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
				} else {
					// Only UnkonwError counts as failure; any other code is reported as success
					// and closes the screen.
					if(bean.ErrorCode==ErrorCode.UnkonwError){
						Toast.makeText(ct, "提交失败", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(ct, "提交成功", Toast.LENGTH_LONG).show();
						finish();
					}
				}
				break;
			}
			
		}
	};
}
