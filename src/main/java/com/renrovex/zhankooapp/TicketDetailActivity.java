/*
 * Shows one ticket request and its current state. The exhibition header is filled from the
 * launching Intent; then, if the network is up, CustomerId and RequestId are posted to the
 * ticket-detail endpoint. HttpGetJson hands the parsed reply to mHandler with what 1, which stores
 * it in bean and calls UpDateUI to pick the layout from Status. The remind button posts RequestId
 * to the send-message endpoint, and that reply comes back as what 2 and is shown as a toast. The
 * progress dialog shown for each request is hidden in handleMessage or onPause, and bean and Url
 * stay unset until the detail reply arrives.
 */
package com.renrovex.zhankooapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renrovex.zhankooapp.base.BaseApplication;
import com.renrovex.zhankooapp.base.BaseShareSdkActivity;
import com.renrovex.zhankooapp.bean.OutMyTicketDetailModel;
import com.renrovex.zhankooapp.bean.OutSendMessageModel;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.constant.ErrorCode;
import com.renrovex.zhankooapp.utils.CommonDialog;
import com.renrovex.zhankooapp.utils.HttpGetJson;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.NetworkAvailable;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;
import com.renrovex.zhankooapp.utils.UIhelper;

@SuppressLint({"HandlerLeak", "ShowToast", "CutPasteId"})
public class TicketDetailActivity extends BaseShareSdkActivity {

	@ViewInject(R.id.titleTv)
	private TextView titleTv;
	@ViewInject(R.id.dateTv)
	private TextView dateTv;
	@ViewInject(R.id.adressTv)
	private TextView adressTv;
	@ViewInject(R.id.iconStatueImg)
	private ImageView iconStatueImg;
	@ViewInject(R.id.detailImg)
	private ImageView detailImg;
	@ViewInject(R.id.tictetDate)
	private TextView tictetDate;
	@ViewInject(R.id.isSaleImg)
	private ImageView isSaleImg;
	@ViewInject(R.id.saleDes)
	private TextView saleDes;
	@ViewInject(R.id.auditLay)
	private LinearLayout auditLay;
	@ViewInject(R.id.getTicketFailLay)
	private LinearLayout getTicketFailLay;
	@ViewInject(R.id.twoCodeTv)
	private TextView twoCodeTv;
	@ViewInject(R.id.greyLay)
	private View greyLay;
	@ViewInject(R.id.invitedLay)
	private LinearLayout invitedLay;
	@ViewInject(R.id.twoCodeImg)
	private ImageView twoCodeImg;
	@ViewInject(R.id.validTimeTv)
	private TextView validTimeTv;
	@ViewInject(R.id.validTimeLay)
	private LinearLayout validTimeLay;
	@ViewInject(R.id.noneLine)
	private View noneLine;
	@ViewInject(R.id.tipsIcon)
	private ImageView tipsIcon;
	@ViewInject(R.id.useDateTv)
	private TextView useDateTv;

	@ViewInject(R.id.useDate)
	private LinearLayout useDate;
	@ViewInject(R.id.saleLay)
	private RelativeLayout saleLay;
	@ViewInject(R.id.saleBigLay)
	private LinearLayout saleBigLay;

	// Filled only in the Status 2 branch from UnSuccessReason, and shown by the checkReason
	// button.
	private String CheckReasonStr;

	private String ExhibitionName; // 展会名称
	private int ExhibitionId; // 展会id
	private String PavilionName; // 地址
	private int RequestId; // 请求id
	private String BeginDate;
	private String EndDate;
	private String ImgUrl;

	// Null until the what 1 reply arrives; the checkSaleInfo click reads its TicketId.
	private OutMyTicketDetailModel bean; // 详细信息展示
	private OutSendMessageModel beanRemind; // 发送提醒结果

	// Share link passed to the share dialog; it stays "" until UpDateUI builds it from the ticket
	// id.
	private String Url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ShareSDK is initialised here so that showShareDialog can be used from the share button.
		ShareSDK.initSDK(this);
	}

	@Override
	public void initData() {
		// The layout is set before initIntentData because that method writes into the view fields.
		mySetContentView(R.layout.activity_ticket_detail);
		initIntentData();
		// Without a network no request is sent and no progress dialog appears, so only the header
		// from the Intent is shown.
		if (!NetworkAvailable.isNetworkAvailable(ct)) {
			Toast.makeText(ct, getString(R.string.network_error),
					Toast.LENGTH_LONG).show();
		} else {
			PostMyTicketDetail();

		}

	}

	private void initIntentData() {
		ExhibitionName = getIntent().getStringExtra("ExhibitionName");
		// Integer extras fall back to 0 when the caller did not put them.
		ExhibitionId = getIntent().getIntExtra("ExhibitionId", 0);
		PavilionName = getIntent().getStringExtra("PavilionName");
		RequestId = getIntent().getIntExtra("RequestId", 0);
		BeginDate = getIntent().getStringExtra("BeginDate");
		EndDate = getIntent().getStringExtra("EndDate");
		ImgUrl = getIntent().getStringExtra("ImgUrl");
		LogUtil.I("getRequestId------" + RequestId);

		// 展示详细信息
		BaseApplication.bitmapUtils.display(detailImg, ImgUrl);
		titleTv.setText(ExhibitionName);
		// substring(0, 10) keeps the date part of a value shaped like yyyy-MM-dd HH:mm:ss, so both
		// dates need at least ten characters.
		dateTv.setText(BeginDate.substring(0, 10) + " 至 "
				+ EndDate.substring(0, 10));
		adressTv.setText(PavilionName);

	}

	// Called only from the handler once a non-null detail model has arrived; it builds the share
	// Url, then switches the views by Status and finally fills the validity range, the sale panel
	// and the request date.
	private void UpDateUI(OutMyTicketDetailModel bean) {

		String cus = "";
		// Builds an optional customerId query parameter from the stored CustomerID, added after
		// the ticket id in Url.
		if (SharedPreferencesUtils.getString(ct, "CustomerID", "") != "") {
			cus = "&customerId="
					+ SharedPreferencesUtils.getString(ct, "CustomerID", "");
		}
		Url = AdressManager.TicketShareForApp
				+ bean.MyTicketDetail.TicketId + cus;
		OutMyTicketDetailModel.MyTicketDetail data = bean.MyTicketDetail;
		LogUtil.I("Status------" + data.Status);
		// Status 0 shows the audit panel, 2 the failure panel and 3, 4 and 5 the ticket code; 4
		// also shows the use date with the tips_use icon, 5 hides the use date and shows
		// tips_over, and any other value changes no status view.
		if (data.Status == 0) {
			setTitle("门票审核中");
			iconStatueImg.setImageResource(R.drawable.icon_auto);
			auditLay.setVisibility(View.VISIBLE);
		} else if (data.Status == 2) {
			setTitle("索票失败");
			iconStatueImg.setImageResource(R.drawable.icon_fail);
			getTicketFailLay.setVisibility(View.VISIBLE);
			// Alpha 200 of 255 leaves the panel background partly see-through.
			getTicketFailLay.getBackground().setAlpha(200);
			CheckReasonStr = data.UnSuccessReason;

		} else if (data.Status == 3) {
			setTitle("门票详情");
			validTimeLay.setVisibility(View.VISIBLE);
			// Alpha 0 hides the grey layer's background, while statuses 4 and 5 set it to 230 of
			// 255, almost opaque.
			greyLay.getBackground().setAlpha(0); // 灰色透明度
			iconStatueImg.setImageResource(R.drawable.icon_success);
			invitedLay.setVisibility(View.VISIBLE);
			invitedLay.getBackground().setAlpha(200);
			saleLay.setVisibility(View.VISIBLE);
			BaseApplication.bitmapUtils1.display(twoCodeImg, data.TwoCodeImgUrl);
			// A ten-character code is shown in groups of four, four and two, e.g. ABCDEFGHIJ
			// becomes ABCD EFGH IJ; other lengths leave twoCodeTv unchanged.
			if (data.TwoCode.length() == 10) {
				String str = data.TwoCode.substring(0, 3) + data.TwoCode.charAt(3)
						+ " " + data.TwoCode.substring(4, 7)
						+ data.TwoCode.charAt(7) + " "
						+ data.TwoCode.substring(8, data.TwoCode.length());
				LogUtil.E("str-------" + str);
				twoCodeTv.setText(str);
			}

		} else if (data.Status == 4) {
			setTitle("门票详情");
			validTimeLay.setVisibility(View.VISIBLE);
			greyLay.getBackground().setAlpha(230);
			iconStatueImg.setImageResource(R.drawable.icon_success);
			invitedLay.setVisibility(View.VISIBLE);
			invitedLay.getBackground().setAlpha(200);
			saleLay.setVisibility(View.VISIBLE);
			useDate.setVisibility(View.VISIBLE);
			noneLine.setVisibility(View.VISIBLE);
			tipsIcon.setVisibility(View.VISIBLE);
			tipsIcon.setImageResource(R.drawable.tips_use);
			// The code text is drawn in the line grey colour for statuses 4 and 5.
			twoCodeTv.setTextColor(getResources().getColor(
					R.color.line_grey));
			BaseApplication.bitmapUtils.display(twoCodeImg, data.TwoCodeImgUrl);

			if (data.TwoCode.length() == 10) {
				String str = data.TwoCode.substring(0, 3) + data.TwoCode.charAt(3)
						+ " " + data.TwoCode.substring(4, 7)
						+ data.TwoCode.charAt(7) + " "
						+ data.TwoCode.substring(8, data.TwoCode.length());
				LogUtil.E("str-------" + str);
				twoCodeTv.setText(str);
			}

			// Only the date part of UseTime is shown, and only when the server sent one.
			if (bean.MyTicketDetail.UseTime != null) {
				useDateTv.setText(bean.MyTicketDetail.UseTime.substring(0, 10));
			}

		} else if (data.Status == 5) {
			setTitle("门票详情");
			validTimeLay.setVisibility(View.VISIBLE);
			greyLay.getBackground().setAlpha(230);
			iconStatueImg.setImageResource(R.drawable.icon_success);
			invitedLay.setVisibility(View.VISIBLE);
			invitedLay.getBackground().setAlpha(200);
			saleLay.setVisibility(View.VISIBLE);

			useDate.setVisibility(View.GONE);
			noneLine.setVisibility(View.VISIBLE);
			tipsIcon.setVisibility(View.VISIBLE);
			tipsIcon.setImageResource(R.drawable.tips_over);
			twoCodeTv.setTextColor(getResources().getColor(
					R.color.line_grey));
			BaseApplication.bitmapUtils.display(twoCodeImg, data.TwoCodeImgUrl);
			if (data.TwoCode.length() == 10) {
				String str = data.TwoCode.substring(0, 3) + data.TwoCode.charAt(3)
						+ " " + data.TwoCode.substring(4, 7)
						+ data.TwoCode.charAt(7) + " "
						+ data.TwoCode.substring(8, data.TwoCode.length());
				LogUtil.E("str-------" + str);
				twoCodeTv.setText(str);
			}

		}

		validTimeTv.setText(BeginDate.substring(0, 10) + " 至 "
				+ EndDate.substring(0, 10));

		// INVISIBLE keeps the badge's space in the layout, while GONE removes the whole sale
		// panel; a nonzero flag shows FreeDetail instead.
		if (data.IsHaveActive == 0) { // 是否有门票活动
			isSaleImg.setVisibility(View.INVISIBLE);
			saleBigLay.setVisibility(View.GONE);
		} else {
			isSaleImg.setVisibility(View.VISIBLE);
			saleDes.setText(data.FreeDetail);
			saleBigLay.setVisibility(View.VISIBLE);
		}

		if (data.RequestTime != null) {
			tictetDate.setText(data.RequestTime.substring(0, 10));
		}
	}

	LinearLayout weChatFriend;
	LinearLayout weChatRing;

	// The sale info click reads bean, so it depends on the detail reply having arrived;
	// exhibitionLay and getTicketAgain both open the exhibition detail for ExhibitionId.
	@OnClick({R.id.exhibitionLay, R.id.checkSaleInfo, R.id.shareTv,
			R.id.checkReason, R.id.remindBtn, R.id.getTicketAgain,
			R.id.retryNGim})
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.exhibitionLay:
			intent = new Intent();
			intent.setClass(ct, ExhibitionDetailActivity.class);
			intent.putExtra("ExhibitionId", ExhibitionId);
			startActivity(intent);
			break;
		case R.id.checkSaleInfo:
			Intent it = new Intent();
			it.setClass(ct, ActivitiesDetailActivity.class);
			it.putExtra("TicketId", bean.MyTicketDetail.TicketId);
			startActivity(it);
			break;
		case R.id.shareTv:
			// Url is the link built in UpDateUI, so sharing before the reply passes "".
			showShareDialog(ExhibitionName, "", ImgUrl, Url, 4);
			break;
		case R.id.remindBtn:
			PostSendMessage();
			break;
		case R.id.checkReason:
			// CheckReasonStr is null unless the ticket reached Status 2.
			UIhelper.ShowInfoDialog(ct, "查看原因", CheckReasonStr);
			break;
		case R.id.getTicketAgain:
			intent = new Intent();
			intent.setClass(ct, ExhibitionDetailActivity.class);
			intent.putExtra("ExhibitionId", ExhibitionId);
			startActivity(intent);
			break;
		}
	}

	// The what codes match those passed to HttpGetJson: 1 carries the detail model and 2 the
	// reminder result.
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Hidden for either reply, since each request showed the dialog.
			CommonDialog.hideProgressDialog();
			switch (msg.what) {
			case 1:
				bean = (OutMyTicketDetailModel) msg.obj;
				// A null model is reported as a network error and leaves the screen as it was.
				if (bean == null) {
					Toast.makeText(ct, getString(R.string.network_error),
							Toast.LENGTH_LONG).show();
				} else {
					UpDateUI(bean);
				}
				break;
			case 2:
				beanRemind = (OutSendMessageModel) msg.obj;
				if (beanRemind == null) {
					Toast.makeText(ct, getString(R.string.network_error),
							Toast.LENGTH_LONG).show();
				} else {
					// Only ErrorCode.UnkonwError is reported as a failed reminder; every other
					// code counts as success.
					if (beanRemind.ErrorCode == ErrorCode.UnkonwError) {
						Toast.makeText(ct, "提醒失败", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(ct, "提醒成功", Toast.LENGTH_LONG).show();
					}

				}
				break;
			}

		}

	};

	@Override
	protected void onPause() {
		LogUtil.E("onPause----------");
		// Hiding here means the dialog is not left on screen when the user leaves before a reply.
		CommonDialog.hideProgressDialog();
		super.onPause();
	}

	// 发送提醒
	private void PostSendMessage() {
		// The progress dialog is shown only once the request has been issued, and is hidden again
		// by the what 2 reply.
		if (!NetworkAvailable.isNetworkAvailable(ct)) {
			Toast.makeText(ct, getString(R.string.network_error),
					Toast.LENGTH_LONG).show();
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("RequestId", "" + RequestId);
			HttpGetJson.httpGetJson(this, HttpRequest.HttpMethod.POST,
					AdressManager.SEND_MSG,
					params, OutSendMessageModel.class, mHandler, 2);
			CommonDialog.showProgressDialog(ct);
		}
	}

	// 个人中心我的门票详情信息
	public void PostMyTicketDetail() {
		// No network check here; initData does it before calling this method.
		CommonDialog.showProgressDialog(this);
		RequestParams params = new RequestParams();
		// CustomerId is sent as "" when no ID is stored.
		params.addBodyParameter("CustomerId", SharedPreferencesUtils.getString(
				ct, "CustomerID", ""));
		params.addBodyParameter("RequestId", "" + RequestId);
		HttpGetJson.httpGetJson(this, HttpRequest.HttpMethod.POST,
				AdressManager.POST_MY_TICKET_DETAIL,
				params, OutMyTicketDetailModel.class, mHandler, 1);
	}

}
