/*
 * Shows one booth-ticket detail screen, toggles the signed-in user's watch on its exhibition, and
 * routes clicks to comments, sharing and booking. initData reads the ticket id and calls
 * GetBoothTicketDetail; AddWatch, CancelWatch and the detail request all post their parsed replies
 * to mHandler under codes 1, 2 and 3. Code 3 stores the reply in bean and UpDateUI fills the views
 * from it, so click handlers that read bean need the detail to have loaded first. Actions that
 * need a login set flag and open LoginActivity, and onRestart replays the click once
 * SharedPreferences reports the login complete.
 */
package com.renrovex.zhankooapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renrovex.zhankooapp.base.BaseApplication;
import com.renrovex.zhankooapp.base.BaseShareSdkActivity;
import com.renrovex.zhankooapp.bean.OutBoothTicketDetailModel;
import com.renrovex.zhankooapp.bean.OutCancelWatchModel;
import com.renrovex.zhankooapp.bean.OutWatchModel;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.constant.ErrorCode;
import com.renrovex.zhankooapp.utils.CommonDialog;
import com.renrovex.zhankooapp.utils.HttpGetJson;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.NetworkAvailable;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;
import com.renrovex.zhankooapp.view.DisplayView;

/**
 * 订展位
 */
@SuppressLint({ "HandlerLeak", "ShowToast" })
public class ExhibitionPositionDetailActivity extends BaseShareSdkActivity {

	// Ticket id from the launching Intent's "TicketId" extra, 0 when absent; used in both the
	// detail request and the share link.
	private int TicketId;

	@ViewInject(R.id.tieckStatueImg)
	private ImageView tieckStatueImg;
	@ViewInject(R.id.tieckStatueTv)
	private TextView tieckStatueTv;
	@ViewInject(R.id.userNameTv)
	private TextView userNameTv;
	@ViewInject(R.id.exhibitionNameTv)
	private TextView exhibitionNameTv;
	@ViewInject(R.id.openDateTv)
	private TextView openDateTv;
	@ViewInject(R.id.pavilionNameTv)
	private TextView pavilionNameTv;
	@ViewInject(R.id.ticketNumTv)
	private TextView ticketNumTv;
	@ViewInject(R.id.commentCountTv)
	private TextView commentCountTv;
	@ViewInject(R.id.userHeadImg)
	private ImageView userHeadImg;
	@ViewInject(R.id.ticketDesTv)
    private TextView ticketDesTv;
	@ViewInject(R.id.detailImg)
	private ImageView detailImg;
	@ViewInject(R.id.indurstyName)
	private TextView indurstyName;
	@ViewInject(R.id.allLay)
	private RelativeLayout allLay;
	@ViewInject(R.id.ratingBar)
	private RatingBar ratingBar;
	@ViewInject(R.id.ratingTv)
	private TextView ratingTv;
	@ViewInject(R.id.activity_detil_to_moreComm)
	private Button activityDetilToMoreComm;
	@ViewInject(R.id.commentContent)
	private TextView commentContent;
	@ViewInject(R.id.statusLay)
	private LinearLayout statusLay;

	@ViewInject(R.id.sofaImg)
	private ImageView sofaImg;
	@ViewInject(R.id.bottomLay)
	private RelativeLayout bottomLay;
	@ViewInject(R.id.topLay)
	private RelativeLayout topLay;
	@ViewInject(R.id.favClickImg)
	private ImageView favClickImg;

	// Whether the current user watches the exhibition; set from WatchStatue on load and flipped by
	// watch replies, it picks CancelWatch or AddWatch on the next tap.
	private boolean isWatch;
	// Latest detail reply from message code 3; most click paths and both watch requests read
	// fields from it.
	private OutBoothTicketDetailModel bean;
	// True when the loaded detail has at least one comment; switches the comment button between
	// opening more comments and writing the first comment.
	private boolean isCommentHave;
	private OutCancelWatchModel cancelBean;
	private OutWatchModel watchBean;
	// Names the click that was interrupted for login ("favClickImg", "jumpWriteComment" or
	// "get_ticket"); onRestart reads it to replay that click, then sets it to null.
	private String flag = "";
	// Share link built in UpDateUI; stays empty until a detail reply arrives, and is passed to
	// both the share dialog and the booking screen.
	private String Url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initData() {
		mySetContentView(R.layout.activity_exhibition_position_detail);
		TicketId = getIntent().getIntExtra("TicketId", 0);

		// Header and content stay hidden until UpDateUI receives a detail reply; with no network
		// nothing is requested, so the screen stays blank.
		layout_top.setVisibility(View.GONE);
		allLay.setVisibility(View.GONE);
		if (!NetworkAvailable.isNetworkAvailable(ct)) {
			Toast.makeText(ct, getString(R.string.network_error),
					Toast.LENGTH_LONG).show();
			CommonDialog.hideProgressDialog();
		} else {
			GetBoothTicketDetail();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			CommonDialog.hideProgressDialog();
			switch (msg.what) {
			case 1:
				watchBean = (OutWatchModel) msg.obj;
				if (watchBean == null) {
					Toast.makeText(ct, getString(R.string.network_error),
							Toast.LENGTH_LONG).show();
				} else {
					// On success it writes the new watch state (TempWatchStatus 1) and the
					// exhibition id to preferences and sets WatchChange to "ActiWatch"; onRestart
					// reloads only when WatchChange is "ExhiWatch", so this value does not trigger
					// a reload here.
					if (watchBean.ErrorCode == ErrorCode.Success) {
						isWatch = true;
						SharedPreferencesUtils.saveString(ct,"WatchChange","ActiWatch");
						SharedPreferencesUtils.saveInt(ct,
								"TempWatchStatus", 1);
						SharedPreferencesUtils.saveInt(ct,
								"WatchExhibiID", bean.ExhibitionId);
						Toast.makeText(ct, "已添加关注", Toast.LENGTH_LONG).show();
						favClickImg
								.setImageResource(R.drawable.ico_exhi_fav_press);
					} else {
						Toast.makeText(ct, "添加关注失败", Toast.LENGTH_LONG)
								.show();
					}
				}
				break;
			case 2:
				cancelBean = (OutCancelWatchModel) msg.obj;
				if (cancelBean == null) {
					Toast.makeText(ct, getString(R.string.network_error),
							Toast.LENGTH_LONG).show();
				} else {
					// Mirrors case 1 with TempWatchStatus 0, so the stored state records a removed
					// watch for the same exhibition id.
					if (cancelBean.ErrorCode == ErrorCode.Success) {
						SharedPreferencesUtils.saveString(ct,"WatchChange","ActiWatch");
						SharedPreferencesUtils.saveInt(ct,
								"TempWatchStatus", 0);
						SharedPreferencesUtils.saveInt(ct,
								"WatchExhibiID", bean.ExhibitionId);
						isWatch = false;
						Toast.makeText(ct, "已取消关注", Toast.LENGTH_LONG).show();
						favClickImg.setImageResource(R.drawable.ico_exhi_fav);
					} else {
						Toast.makeText(ct, "取消关注失败", Toast.LENGTH_LONG)
								.show();
					}
				}
				break;
			case 3:
				// bean is replaced even when the reply is null; UpDateUI then shows the
				// network-error toast and leaves the views as they were.
				bean = (OutBoothTicketDetailModel) msg.obj;
				UpDateUI(bean);
				break;
			}
		};
	};

	private void UpDateUI(OutBoothTicketDetailModel bean) {
		CommonDialog.hideProgressDialog();
		if (bean == null) {
			Toast.makeText(ct, getString(R.string.network_error),
					Toast.LENGTH_LONG).show();
		} else {
			String cus;
			// Appends the customer id only when one is stored; for TicketId 42 and CustomerID "7"
			// the link ends in "?activeId=42&customerId=7", and with no login it ends in
			// "?activeId=42".
			if (!"".equals(SharedPreferencesUtils.getString(ct, "CustomerID", ""))) {
				cus = "&customerId="
						+ SharedPreferencesUtils.getString(ct, "CustomerID", "");
			} else {
				cus = "";
			}
			Url = AdressManager.ActiveShareForApp + "?activeId="
					+ TicketId + cus;
			statusLay.setBackgroundColor(getResources().getColor(
					R.color.textedit_text_color));
			topLay.setBackgroundResource(R.color.transparent_bg);
			bottomLay
					.setBackgroundColor(getResources().getColor(R.color.title_bg));
			bottomLay.getBackground().setAlpha(200);
			statusLay.getBackground().setAlpha(180);
			allLay.setVisibility(View.VISIBLE);
			BaseApplication.bitmapUtils1.display(detailImg, bean.ImgUrl);
			LogUtil.E("SurplusCount-----" + bean.SurplusCount);
			// Only status 1 shows the bottom booking bar; 2 and 3 hide it, and any other value
			// leaves the status views and bar as they were.
			if (bean.TicketStatus == 1) {
				tieckStatueImg.setImageResource(R.drawable.icon_timer);
				tieckStatueTv.setText("进行中");
				bottomLay.setVisibility(View.VISIBLE);
			} else if (bean.TicketStatus == 2) {
				tieckStatueImg.setImageResource(R.drawable.icon_timer_out);
				tieckStatueTv.setText("未开始");
				bottomLay.setVisibility(View.GONE);
			} else if (bean.TicketStatus == 3) {
				tieckStatueImg.setImageResource(R.drawable.icon_timer_out);
				tieckStatueTv.setText("已结束");
				bottomLay.setVisibility(View.GONE);
			}
			ticketNumTv.setText("已有" + bean.SurplusCount + "人预订");
			ticketDesTv.setText(bean.TicketIntroduce);
			exhibitionNameTv.setText(bean.ExhibitionName);
			// A rating of 0 hides the star bar and shows a dash instead of a number; any other
			// value is shown both as stars and as text.
			if (bean.RatingOfAll == 0) {
				ratingBar.setVisibility(View.GONE);
				ratingTv.setText("-星");
			} else {
				ratingBar.setVisibility(View.VISIBLE);
				ratingBar.setRating(bean.RatingOfAll);
				ratingTv.setText(bean.RatingOfAll + "星");
			}
			// Keeps the first ten characters of BeginTime, so the server string must be at least
			// ten characters long.
			openDateTv.setText(bean.BeginTime.substring(0, 10));
			pavilionNameTv.setText(bean.PavilionName);

			indurstyName.setText(bean.IndurstyName);
			// With no comments the comment button turns into a write-comment button and
			// FirstComment is not read; otherwise FirstComment supplies the name, avatar and text
			// shown.
			if (bean.CommentCount == 0) {
				isCommentHave = false;
				userHeadImg.setVisibility(View.GONE);
				userNameTv.setVisibility(View.GONE);
				commentContent.setVisibility(View.GONE);
				commentCountTv.setText("快来抢沙发");
				activityDetilToMoreComm.setText("　我要点评　");
				sofaImg.setVisibility(View.VISIBLE);
			} else {
				isCommentHave = true;
				userHeadImg.setVisibility(View.VISIBLE);
				userNameTv.setVisibility(View.VISIBLE);
				commentContent.setVisibility(View.VISIBLE);
				activityDetilToMoreComm.setText("查看更多评论");
				commentCountTv.setText(bean.CommentCount + "人已经点评");
				userNameTv.setText(bean.FirstComment.CustomerName);
				BaseApplication.bitmapUtils.display(userHeadImg,
						bean.FirstComment.CustomerImgUrl);
				commentContent.setText(bean.FirstComment.CommentContent);
				sofaImg.setVisibility(View.GONE);
			}
			LogUtil.E("WatchStatue----------" + bean.WatchStatue);
			// Any WatchStatue other than 0 counts as watched.
			if (bean.WatchStatue == 0) {
				isWatch = false;
				favClickImg.setImageResource(R.drawable.ico_exhi_fav);
			} else {
				isWatch = true;
				favClickImg.setImageResource(R.drawable.ico_exhi_fav_press);
			}
			
			DisplayView refreshableView = (DisplayView)findViewById(R.id.refreshview);
			// Both callbacks set the same transparent background, so the header looks the same
			// whether DisplayView reports the stay view shown or gone.
			refreshableView.setStayView(topLay, findViewById(R.id.stayLine),
                    (ScrollView)findViewById(R.id.scrollView), new DisplayView.StayViewListener() {
                @Override
                public void onStayViewShow() {
					topLay.setBackgroundColor(getResources().getColor(
							R.color.transparent_bg));
                }

                @Override
                public void onStayViewGone() {
					topLay.setBackgroundColor(getResources().getColor(
							R.color.transparent_bg));
                }
            });
			
		}
	}

	@OnClick({ R.id.lookActiviseDes, R.id.backLay, R.id.checkExbihitionDesBtn,
			R.id.favClickImg, R.id.get_ticket, R.id.shareClick,
			R.id.activity_detil_to_moreComm })
	public void onClick(View v) {
		switch (v.getId()) {

		// 查看展会详情
		case R.id.checkExbihitionDesBtn:
			Intent it = new Intent();
			it.setClass(ct, ExhibitionDetailActivity.class);
			it.putExtra("ExhibitionId", bean.ExhibitionId);
			startActivity(it);
			break;

		// 获取沙发、查看更多评论
		case R.id.activity_detil_to_moreComm:
			// With comments it opens the full list, passing the rating fields along; with none it
			// needs a login before opening WriteCommentActivity.
			if (isCommentHave) {
				Intent moreCommentIntent = new Intent();
				moreCommentIntent.setClass(ct, MoreCommentActivity.class);
				moreCommentIntent.putExtra("CommentStatus", bean.CommentStatus);
				moreCommentIntent.putExtra("ExhibitionId", bean.ExhibitionId);
				moreCommentIntent.putExtra("ExhibitionName", bean.ExhibitionName);
				moreCommentIntent.putExtra("RatingOfAll", bean.RatingOfAll);
				moreCommentIntent.putExtra("ExhibitionHot", bean.ExhibitionHot);
				moreCommentIntent.putExtra("ExhibitionResult", bean.ExhibitionResult);
				moreCommentIntent.putExtra("ExhibitionService", bean.ExhibitionService);
				startActivity(moreCommentIntent);
			} else {
				// No stored CustomerID means not logged in: the flag records this click so
				// onRestart can repeat it after LoginActivity returns.
				if (SharedPreferencesUtils.getString(ct, "CustomerID", "")
						.equals("")) {
					flag = "jumpWriteComment";
					Intent intent = new Intent(ct, LoginActivity.class);
					startActivity(intent);
				} else {
					Intent it_writeComment = new Intent();
					it_writeComment.setClass(ct, WriteCommentActivity.class);
					it_writeComment.putExtra("ExhibitionName",
							bean.ExhibitionName);
					it_writeComment.putExtra("ExhibitionId", bean.ExhibitionId);
					startActivity(it_writeComment);
				}
			}

			break;
		case R.id.backLay:
			finish();
			break;
		// 分享
		case R.id.shareClick:
			showShareDialog(bean.ExhibitionName, bean.TicketTitle,
					bean.ImgUrl, Url,1);
			break;
		case R.id.favClickImg:
			if (SharedPreferencesUtils.getString(ct, "CustomerID", "").equals(
					"")) {
				flag = "favClickImg";
				Intent loginIntent = new Intent(ct, LoginActivity.class);
				loginIntent.setClass(ct, LoginActivity.class);
				startActivity(loginIntent);

			} else {
				// Sets the IsFavClick preference to "yes" before the request is sent; which
				// request goes out depends on isWatch, which only changes when a reply reports
				// success.
				SharedPreferencesUtils.saveString(ct, "IsFavClick",
						"yes");
				if (isWatch) {
					CancelWatch();
				} else {
					AddWatch();
				}
			}
			break;
		// 预定展位
		case R.id.get_ticket:
			LogUtil.I("定展按钮被点击！");
			LogUtil.I("客户ID："
					+ SharedPreferencesUtils.getString(ct, "CustomerID", ""));
			// Same login check as the other actions; once logged in, the booking screen gets the
			// exhibition id as a String, along with share data and the "setPlace" activity code.
			if ("".equals(SharedPreferencesUtils.getString(ct, "CustomerID", ""))) {
				flag = "get_ticket";
				Intent loginIntent = new Intent(ct, LoginActivity.class);
				startActivity(loginIntent);
			} else {
				Intent intent = new Intent(ct, ChoiseExhibitionTypeActivity.class);
				intent.putExtra("ExhibitionId",bean.ExhibitionId+"");
				intent.putExtra("activityCode", "setPlace");
				intent.putExtra("ExhibitionName", bean.ExhibitionName);
				intent.putExtra("ShareExTitle", bean.ExhibitionName);
				intent.putExtra("ShareTicketTitle", "");
				intent.putExtra("ShareImg", bean.ImgUrl);
				intent.putExtra("ShareDes", bean.TicketIntroduce);
				intent.putExtra("Url", Url);
				intent.putExtra("shareFlag", 1);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// LoginCode "LoginComplete" is consumed by clearing it, so the pending click is replayed
		// at most once; flag is cleared before performClick, so the replayed click does not leave
		// a flag to replay again.
		if ("LoginComplete".equals(SharedPreferencesUtils.getString(ct,
				"LoginCode", ""))) {
			SharedPreferencesUtils.saveString(ct, "LoginCode",
					"");
			if ("favClickImg".equals(flag)) {
				SharedPreferencesUtils.saveString(ct, "LoginCode",
						"");
				flag = null;
				favClickImg.performClick();
			} else if ("jumpWriteComment".equals(flag)) {
				SharedPreferencesUtils.saveString(ct, "LoginCode",
						"");
				flag = null;
				activityDetilToMoreComm.performClick();
			}else if("get_ticket".equals(flag)){
				flag = null;
				findViewById(R.id.get_ticket).performClick();
			}
		}

		// These three checks run one after another, so several set preferences can trigger more
		// than one detail reload in a single restart; each resets its own key first, so it fires
		// once.
		if (SharedPreferencesUtils.getInt(ct,
				"isHaveComment", 0) == 1) {
			LogUtil.E("ssssssss---------"
					+ SharedPreferencesUtils.getInt(ct,"isHaveComment",0));
			SharedPreferencesUtils.saveInt(ct,
					"isHaveComment", 0);
			GetBoothTicketDetail();

		}
		// "yes" is rewritten to "IndexYes" rather than cleared, so this check stops matching while
		// the stored value still reads as changed.
		if (SharedPreferencesUtils.getString(ct,"IsTicketSuccess","").equals("yes")) {
			SharedPreferencesUtils.saveString(ct,
					"IsTicketSuccess", "IndexYes");
			GetBoothTicketDetail();
		}
		if(SharedPreferencesUtils.getString(ct, "WatchChange","").equals("ExhiWatch")){
			SharedPreferencesUtils.saveString(ct,"WatchChange","ActiWatch");
			GetBoothTicketDetail();
		}
	}


	@Override
	protected void onPause() {
		LogUtil.E("onPause----------");
		// Hides any progress dialog before the screen pauses; each request shows one and mHandler
		// or UpDateUI hides it when a reply arrives.
		CommonDialog.hideProgressDialog();
		super.onPause();
	}


	// Sends a watch request for the exhibition, not the ticket, using bean.ExhibitionId; the reply
	// comes back as message code 1.
	private void AddWatch() {
		CommonDialog.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.addBodyParameter("CustomerId", ""
				+ SharedPreferencesUtils.getString(ct, "CustomerID", ""));
		params.addBodyParameter("entityId", "" + bean.ExhibitionId);// ExhibitionId
		LogUtil.E("bean.ExhibitionId--------" + bean.ExhibitionId);
		params.addBodyParameter("WatchStatus", "1");
		HttpGetJson.httpGetJson(this, HttpRequest.HttpMethod.POST,
				AdressManager.POST_WATCH, params,
				OutWatchModel.class, mHandler, 1);

	}

	private void CancelWatch() {
		CommonDialog.showProgressDialog(this);
		RequestParams entity = new RequestParams();
		entity.addBodyParameter("CustomerId", ""
				+ SharedPreferencesUtils.getString(ct, "CustomerID", ""));
		entity.addBodyParameter("entityId", bean.ExhibitionId + "");
		LogUtil.I("活动Id" + bean.ExhibitionId);
		// Sends the same body as AddWatch, WatchStatus "1" included; only the endpoint and the
		// reply code (2) differ.
		entity.addBodyParameter("WatchStatus", "1");
		HttpGetJson.httpGetJson(this, HttpRequest.HttpMethod.POST,
				AdressManager.CANCEL_WATCH, entity,
				OutCancelWatchModel.class, mHandler, 2);
	}

	/**
	 * 获展位详情
	 */
	private void GetBoothTicketDetail() {
		CommonDialog.showProgressDialog(this);
		String cus;
		// Builds "?ticketId=42&customerId=7" for ticket 42 and customer "7", or only
		// "?ticketId=42" without a login, so the server can report this user's watch state. Called
		// from initData and from onRestart after comment, booking or watch changes.
		if (!"".equals(SharedPreferencesUtils.getString(ct, "CustomerID", ""))) {
			cus = "&customerId="
					+ SharedPreferencesUtils.getString(ct, "CustomerID", "");
		} else {
			cus = "";
		}
		String url = AdressManager.GetBoothTicketDetail + "?ticketId="
				+ TicketId + cus;
		LogUtil.I("url---------" + url);
		HttpGetJson.httpGetJson(ct, HttpRequest.HttpMethod.GET, url, null,
				OutBoothTicketDetailModel.class, mHandler, 3);
	}
}
