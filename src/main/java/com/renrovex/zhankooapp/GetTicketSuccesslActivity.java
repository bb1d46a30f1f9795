/*
 * Shows the result of a place booking or a ticket request, taken from Intent extras, and turns its
 * one button into a share action on success. initData reads the result code, the activityCode type
 * and the share texts. judgeReslut then sets the message, the isShare flag and the isTicket type,
 * and onclick uses these to open the share dialog with type 3 for bookings or 4 for tickets, or to
 * finish when sharing is off. Ticket results also add a title-bar button that opens the ticket
 * list.
 */
package com.renrovex.zhankooapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renrovex.zhankooapp.base.BaseShareSdkActivity;
import com.renrovex.zhankooapp.constant.ErrorCode;
import com.renrovex.zhankooapp.utils.CommonDialog;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;

/**
 * 领票成功之后界面的设置
 */
@SuppressLint("HandlerLeak")
public class GetTicketSuccesslActivity extends BaseShareSdkActivity {

	@ViewInject(R.id.succ_text)
	private TextView succ_text ;
	
	@ViewInject(R.id.failBtn)
	private Button failBtn;
	
	//分享的标题、分享的内容、分享的图片、分享的url
	private String ShareExTitle,ShareTicketTitle,ShareImg, Url,ShareDes;
	//分享的标志
	private int shareFlag;
	
	private String activityCode ;
	private String code ;
	/**
	 * Only judgeReslut sets isShare and isTicket, and onclick reads them; the starting values
	 * false and "" make the button close the screen.
	 */
	private boolean isShare = false;
	//分享的类型
	private String isTicket = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialized here so the share dialog can be shown later from onclick.
		ShareSDK.initSDK(this);
		
	}
	
	@Override
	public void initData() {
		this.mySetContentView(R.layout.activity_get_ticket_success);
		this.setTitle("信息提示");
		
		Intent in = this.getIntent();
		code = in.getStringExtra("code");
		LogUtil.E("code-------"+code);
		activityCode = in.getStringExtra("activityCode");
		
		//分享
		ShareExTitle = in.getStringExtra("ShareExTitle");
		ShareTicketTitle = in.getStringExtra("ShareTicketTitle");
		ShareImg = in.getStringExtra("ShareImg");
		ShareDes= in.getStringExtra("ShareDes");
		Url = in.getStringExtra("Url");
		shareFlag = in.getIntExtra("shareFlag", 0);
		
		// Runs after all extras are read, since judgeReslut parses the code field.
		judgeReslut(activityCode);
	}
	@OnClick({R.id.failBtn})
	public void onclick(View v){
		switch(v.getId()){
		case R.id.failBtn:
			// When sharing is on, the button never closes the screen: type 3 shares a booking and
			// type 4 a ticket.
			if(isShare){
				if(isTicket.equals("getExhi")){
					showShareDialog(ShareExTitle, ShareTicketTitle, ShareImg, Url, 3);
				}else if(isTicket.equals("getTicket")){
					LogUtil.E("ShareExTitle-----"+ShareExTitle);
					LogUtil.E("ShareTicketTitle-----"+ShareTicketTitle);
					LogUtil.E("ShareImg-----"+ShareImg);
					LogUtil.E("Url-----"+Url);
					showShareDialog(ShareExTitle, ShareTicketTitle, ShareImg, Url, 4);
				}
			}else{
				finish();
			}
			break;
		}
		
	}
	
	@Override
	protected void onPause() {
		LogUtil.E("onPause----------");
		// Hides any progress dialog so it does not outlive the screen once it leaves the
		// foreground.
		CommonDialog.hideProgressDialog();
		super.onPause();
	}
	/**
	 * 获得返回的结果code的值
	 */
	public void judgeReslut(String activityCode){
		// An unknown activityCode leaves the layout text unchanged. For a known type, the code
		// extra must be a decimal integer, or parseInt throws; this includes a missing extra,
		// where code is null.
		if("setPlace".equals(activityCode)){
			switch(Integer.parseInt(code)){
			case ErrorCode.UnkonwError : 
				succ_text.setText("信息提交失败!");
				break;
			case ErrorCode.Success : 	
				isShare = true;
				isTicket = "getExhi";
				// IsTicketSuccess is saved only on a fresh success, not when a booking or ticket
				// already existed.
				SharedPreferencesUtils.saveString(ct,
						"IsTicketSuccess", "yes");
				succ_text.setText("你的信息已提交成功\n请耐心等待后台审核");
				failBtn.setText(getString(R.string.share_friend));
				break;
			case ErrorCode.HadExhibition :
				isTicket = "getExhi";
				isShare = true;
				succ_text.setText("你已经订过展了~");
				failBtn.setText(getString(R.string.share_friend));
				break;
			default:
				break;
			}
		}else if("getTicket".equals(activityCode)){
			switch(Integer.parseInt(code)){
			case ErrorCode.UnkonwError : 
				succ_text.setText("索票失败啦");
				failBtn.setText("知道了");
				break;
			case ErrorCode.Success :
				isShare = true;
				isTicket = "getTicket";
				SharedPreferencesUtils.saveString(ct,
						"IsTicketSuccess", "yes");
				succ_text.setText("你的信息已提交成功\n请耐心等待后台审核");
				failBtn.setText(getString(R.string.share_friend));
				// Only a fresh success passes getTicketSucc; an already-held ticket passes an
				// empty string.
				showMyTicketBtn("getTicketSucc");
				break;
			case ErrorCode.HadTickets :
				isShare = true;
				isTicket = "getTicket";
				succ_text.setText("你已经索过票了~");
				failBtn.setText(getString(R.string.share_friend));
				showMyTicketBtn("");
				break;
			default:
				break;
			}
		}
		
	}

	/**
	 * 标题栏“查看门票”：打开我的门票，code为getTicketSucc时打开审核中
	 */
	private void showMyTicketBtn(final String code){
		// tv_btn is not declared in this class. code is final so the listener sends the value
		// given when the button was set up.
		tv_btn.setText("查看门票");
		tv_btn.setVisibility(View.VISIBLE);
		tv_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(ct, MyTicketActivity.class);
				it.putExtra("code", code);
				startActivity(it);
			}
		});
	}
}
