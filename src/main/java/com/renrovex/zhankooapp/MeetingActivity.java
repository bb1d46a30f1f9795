package com.renrovex.zhankooapp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renrovex.zhankooapp.adapter.MeetingAdapter;
import com.renrovex.zhankooapp.base.BaseShareSdkActivity;
import com.renrovex.zhankooapp.bean.OutExhibitionMeetingModel;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.utils.CommonDialog;
import com.renrovex.zhankooapp.utils.HttpGetJson;
import com.renrovex.zhankooapp.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/** 
 * 同期会议
 */
@SuppressLint({"HandlerLeak", "ShowToast"})
public class MeetingActivity extends BaseShareSdkActivity implements AdapterView.OnItemClickListener {
	private OutExhibitionMeetingModel meetingBean;
	/** 展会名称 **/
	@ViewInject(R.id.exhibitionNameTv)
	private TextView exhibitionNameTv;
	@ViewInject(R.id.listView)
	private ListView listView;
	private MeetingAdapter meetingAdapter;
	private List<OutExhibitionMeetingModel.ExhibitionMeetingItems> meetingList = new ArrayList<OutExhibitionMeetingModel.ExhibitionMeetingItems>();
	private String Url, ExhibitionId, ExhibitionName, ImgUrl;
	private int DirectOpen;
	private PopupWindow mpw;
    private Dialog dialog;
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			CommonDialog.hideProgressDialog();
			switch (msg.what) {
			case 1:
				meetingBean = (OutExhibitionMeetingModel) msg.obj;
				if (meetingBean == null) {
					Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
				} else {
					UpDateMeetingUI(meetingBean);
				}
				break;
			case 2:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void initData() {
		mySetContentView(R.layout.activity_meeting);
		setTitle("同期会议");
		initIntentData();
		GetExhibitionMeeting();
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, final View container, int position, long id) {
		CommonPassparame(position);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CommonDialog.hideProgressDialog();
	}

	/**
	 * 弹出窗口及其相关点击事件配置方法总入口
	 */
	private void CommonPassparame(int position) {
		OutExhibitionMeetingModel.ExhibitionMeetingItems meeting = meetingList.get(position);
		String startStr = meeting.StartDateTime.substring(0, 10) + " " + meeting.StartDateTime.substring(11, 16);
		String endStr = meeting.EndDateTime.substring(0, 10) + " " + meeting.EndDateTime.substring(11, 16);
		showMeetingInfoWindow(meeting.Title, meeting.MeetingAddress, startStr + " 开始\n" + endStr + " 结束", meeting.OrganizeInstitution, meeting.TotalLimit + "",
				meeting.FullDescription);
	}

	/** 获取Intent传递过来的值 **/
	private void initIntentData() {
		ImgUrl = getIntent().getStringExtra("ImgUrl");
		Url = getIntent().getStringExtra("Url");
		ExhibitionId = getIntent().getIntExtra("ExhibitionId", 0) + "";
		ExhibitionName = getIntent().getStringExtra("ExhibitionName");
		DirectOpen = getIntent().getIntExtra("DirectOpen", 0);
		exhibitionNameTv.setText(ExhibitionName);
	}

	/** 更新页面显示 **/
	private void UpDateMeetingUI(OutExhibitionMeetingModel bean) {
		if (bean.ExhibitionMeetingItems == null) {
			Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
		} else {
			meetingList.clear();
			meetingList.addAll(bean.ExhibitionMeetingItems);
			// 更新页面数据
			meetingAdapter = new MeetingAdapter(ct, meetingList);
			listView.setAdapter(meetingAdapter);
			listView.setOnItemClickListener(this);
			if (DirectOpen == 1 && !meetingList.isEmpty()) {
				CommonPassparame(0);
			}
		}
	}

	/** 拉取同期会议 **/
	private void GetExhibitionMeeting() {
		CommonDialog.showProgressDialog(this);
		String url = AdressManager.GetExhibitionMeeting + ExhibitionId;
		LogUtil.I("GetExhibitionMeeting/request------" + url);
		HttpGetJson.httpGetJson(ct, HttpRequest.HttpMethod.GET, url, null, OutExhibitionMeetingModel.class, mHandler, 1);
	}

	/**
	 * @desc：会议信息窗口
	 */
	@SuppressWarnings("deprecation")
	public void showMeetingInfoWindow(String meetingTitle, String adress, String time, String organize, String peopleNum, String info) {
		View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.meeting_infor, null);
		TextView meetingTitleTv = (TextView) v.findViewById(R.id.meetingTitleTv);
		TextView adressTv = (TextView) v.findViewById(R.id.adressTv);
		TextView timeTv = (TextView) v.findViewById(R.id.timeTv);
		TextView organizeTv = (TextView) v.findViewById(R.id.organizeTv);
		TextView peopleNumTv = (TextView) v.findViewById(R.id.peopleNumTv);
		TextView infoTv = (TextView) v.findViewById(R.id.infoTv);
		RelativeLayout lay = (RelativeLayout) v.findViewById(R.id.lay);
		Button shareBtn=(Button) v.findViewById(R.id.shareBtn);
		meetingTitleTv.setText(meetingTitle);
		adressTv.setText(adress);
		timeTv.setText(time);
		organizeTv.setText(organize);
		if (peopleNum.equals("0")) {
			peopleNumTv.setText("不限");
		} else {
			peopleNumTv.setText(peopleNum + "人");
		}
		infoTv.setText(info);
		lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mpw.dismiss();
				mHandler.sendEmptyMessageDelayed(2, 300);
			}
		});
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShareDialog(meetingTitle, "",ImgUrl, Url, 6);
			}
		});
		dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		final View emptyDialog = LayoutInflater.from(getApplicationContext()).inflate(R.layout.screen_mask, null);
		mpw=null;
		if(mpw==null)
		{
			mpw = new PopupWindow(emptyDialog);
			mpw.setTouchable(true);
			mpw.setOutsideTouchable(true);
			mpw.setBackgroundDrawable(new BitmapDrawable());
			mpw.setFocusable(true);
			mpw.setContentView(v);
			mpw.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			mpw.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			mpw.setAnimationStyle(R.style.popuStyle);
			mpw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		 }
		WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
		lp.dimAmount=0.5f;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		dialog.setContentView(emptyDialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				mpw.showAtLocation(emptyDialog, Gravity.BOTTOM, 0, 0);
				mpw.update();
				
			}
		});
		mpw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
		           mpw.dismiss();
		           mHandler.sendEmptyMessageDelayed(2, 300);
				
			}
		});
		dialog.show();
	}
}
