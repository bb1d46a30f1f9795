/*
 * Shows the outcome of a ticket QR check passed in by Intent extras. The numeric string extra code
 * is parsed and matched against ErrorCode constants, while FromWhere is first mapped to a source
 * label. Success reveals the visitor's name, source and status comment, and a used ticket shows
 * the time it was used. Both the close image and the OK button finish the screen.
 */
package com.renrovex.zhankooapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renrovex.zhankooapp.base.BaseActivity;
import com.renrovex.zhankooapp.constant.ErrorCode;
import com.renrovex.zhankooapp.utils.LogUtil;

/**
 * 二维码验证界面
 */
public class TificateTicketSccessActivity extends BaseActivity {

	@ViewInject(R.id.succ_texts)
	private TextView succ_texts;
	
	@ViewInject(R.id.okBtn)
	private Button succ_bnt;
	
	@ViewInject(R.id.infoLay)
	private LinearLayout infoLay;
	@ViewInject(R.id.nameTv)
	private TextView nameTv;
	@ViewInject(R.id.fromTv)
	private TextView fromTv;
	@ViewInject(R.id.remarksTv)
	private TextView remarksTv;
	
	private String code;
	private String time;
	private String UserName;
	private int FromWhere;
	private String fromeStr = "";
	private String StatusComment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public void initData() {
		mySetContentView(R.layout.activity_certificate_success);
		setTitle("二维码验证");
		 Intent intent = getIntent();
		 code = intent.getStringExtra("code");
		 time = intent.getStringExtra("time");
		 UserName = intent.getStringExtra("UserName");
		 FromWhere = intent.getIntExtra("FromWhere", 0);
		 StatusComment = intent.getStringExtra("StatusComment");
		 // Values 0 to 5 each get a source label, and anything else leaves fromeStr as "".
		 if (FromWhere == 0) {
			 fromeStr = "未知来源";
		 }else if (FromWhere == 1) {
			 fromeStr = "爱展销";
		}else if (FromWhere == 2) {
			 fromeStr = "展酷";
		}else if (FromWhere == 3) {
			 fromeStr = "展酷微信";
		}else if (FromWhere == 4) {
			 fromeStr = "苹果";
		}else if (FromWhere == 5) {
			 fromeStr = "安卓";
		}
	     LogUtil.E("code-----------" + code);
		judgeReslut(code);
		
	} 

	@OnClick({ R.id.closeImg, R.id.okBtn })
	public void onclose(View v){
		finish();
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException for a null or non-numeric code, and codes with
	 * no matching case get the same failure text as UnkonwError.
	 */
	public void judgeReslut(String c) {
		switch (Integer.parseInt(c)) {
		case ErrorCode.UnkonwError:
			succ_texts.setText("验票失败！");
			break;
		case ErrorCode.Success:
			succ_texts.setText("验票成功!");
			infoLay.setVisibility(View.VISIBLE);
			nameTv.setText(UserName);
			fromTv.setText(fromeStr);
			remarksTv.setText(StatusComment);
			break;
		case ErrorCode.TicketNoFound:
			succ_texts.setText("不是本展会的有效门票！");
			break;
		case ErrorCode.TicketUsed:
			// The time extra is inserted as given, with no formatting.
			succ_texts.setText("该门票已在"+ time +"使用了！");
			break;
		default:
			succ_texts.setText("验票失败！");
			break;
		}
		
	}
}
