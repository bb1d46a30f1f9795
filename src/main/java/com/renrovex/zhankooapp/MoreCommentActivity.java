/*
 * Shows the paged comments for one exhibition and lets the user write a comment or edit their own.
 * initData reads the exhibition's id, name and scores from the launching Intent, shows a progress
 * dialog, asks the server whether this customer has already commented, and loads page 0. Every
 * network reply comes back through mHandler, keyed by message code. Pages accumulate in
 * commentModel, which the adapter reaches through a single map row that also holds a header of the
 * exhibition's scores. page, totalPages and isRefresh are shared by loadData, the handler and
 * UpData, so each reply is read according to the mode of the last request.
 */
package com.renrovex.zhankooapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renrovex.zhankooapp.adapter.MoreCommentAdapter;
import com.renrovex.zhankooapp.base.BaseActivity;
import com.renrovex.zhankooapp.bean.CommentModel;
import com.renrovex.zhankooapp.bean.ErrorCodeModel;
import com.renrovex.zhankooapp.bean.MoreCommentHeader;
import com.renrovex.zhankooapp.bean.MyCommentModel;
import com.renrovex.zhankooapp.bean.OutExhibitionCommentsModel;
import com.renrovex.zhankooapp.bean.OutSocialCommentaryStatusModel;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.constant.ErrorCode;
import com.renrovex.zhankooapp.utils.CommonDialog;
import com.renrovex.zhankooapp.utils.HttpGetJson;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.NetworkAvailable;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;
import com.renrovex.zhankooapp.utils.UIhelper;
import com.renrovex.zhankooapp.view.ResizeLayout;
import com.renrovex.zhankooapp.view.SingleLayoutListView;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({"HandlerLeak","ShowToast"})
public class MoreCommentActivity extends BaseActivity {

	// Taken from the "ExhibitionId" extra, 0 when absent. It is sent in both the list URL and the
	// status request.
	private int ExhibitionId;
	
	@ViewInject(R.id.lv_more_comment)
	private SingleLayoutListView mListView;

	@ViewInject(R.id.more_comment_box)
	private ResizeLayout more_comment_box;
	@ViewInject(R.id.more_comment_down_layout)
	private RelativeLayout moreCommentDownLayout;
	@ViewInject(R.id.rb_more_comment_mainpage)
	private RatingBar ratingBar;
	@ViewInject(R.id.more_comment_xiaoguo)
	private TextView moreCommentXiaoguo;
	@ViewInject(R.id.more_comment_renqi)
	private TextView moreCommentRenqi;
	@ViewInject(R.id.more_comment_fuwu)
	private TextView moreCommentFuwu;
	@ViewInject(R.id.btn_more_comment)
	private Button btnMoreComment;
	@ViewInject(R.id.exhibition_name_more_comment)
	private TextView exhibition_name_more_comment;
	@ViewInject(R.id.morecomment_noDataTv)
	private TextView morecommentNoDataTv;
	@ViewInject(R.id.lv_more_comment_box)
	private RelativeLayout lv_more_comment_box;

	// Holds the last page reply for code 100. It is null when the request failed or there was no
	// network.
	private OutExhibitionCommentsModel outCommentModel;

	// True for a pull-to-refresh or the first load, false for load-more. It decides whether rows
	// are replaced or appended, and which list completion callback is called.
	private boolean isRefresh;
	private int screenWidth;
	private int RatingOfAll;

	// Zero-based page index sent as PageIndex; a refresh resets it to 0.
	private int page = 0;

	// Set from the latest reply; it caps how far load-more can advance page.
	private int totalPages = 0;
	// Running count of rows received since the last refresh, passed to judeIsLoad.
	private int sumsize = 0;
	// Static, so it keeps the last loaded exhibition's total across instances; it is also shown in
	// the title.
	public static int totalCount;

	public static int requestCode = 1;
	// Set only when the status reply carries a comment and status 1. It switches the button to
	// open the edit screen instead of the write screen.
	public boolean ifCommented = false;

	private MoreCommentAdapter adapter;
	private ArrayList<CommentModel> commentModel = new ArrayList<CommentModel>();
	private String ExhibitionName;
	private int ExhibitionService;
	private int ExhibitionResult;
	private int ExhibitionHot;

	private ErrorCodeModel errorCodeModel;
	
	public int index;

	public View v;
	public int top;

	// Single-row data source for the adapter: one map holding the header and the comment list.
	private ArrayList<HashMap<String, Object>> ls = new ArrayList<HashMap<String, Object>>();
	
	private OutSocialCommentaryStatusModel outSocil;
	// The user's existing comment from the status reply, passed to EditCommentActivity.
	private MyCommentModel commenodel;
	private int CommentStatus;
	private MoreCommentHeader header= new MoreCommentHeader();
	// Row map added to ls once. It holds a reference to commentModel, so later clear and addAll
	// calls show through to the adapter after notifyDataSetChanged.
	HashMap<String, Object> hs = new HashMap<String, Object>();
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Hides the dialog on any reply; with two requests in flight at start, the first reply
			// to arrive closes it.
			CommonDialog.hideProgressDialog();
			  
			System.out.println("------------------11111");
			switch (msg.what) {
			// Comment page reply. It is also sent with no object when the network is unavailable,
			// so that case runs the failure branch.
			case 100:
				outCommentModel = (OutExhibitionCommentsModel) msg.obj;
				if (outCommentModel == null) {
					Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
					// 刷新或加载更多失败也要结束，失败的那一页下次重新加载
					if (isRefresh) {
						mListView.onRefreshComplete();
					} else {
						mListView.onLoadMoreComplete();
						// Steps page back so the next load-more asks for the same page again.
						page--;
					}
				} else {
					// Saves the first visible row and its pixel offset so the list stays in place
					// after the data set changes.
					index = mListView.getFirstVisiblePosition();
					v = mListView.getChildAt(0);
					top = (v == null)?0:v.getTop();
					UpData(outCommentModel);
					mListView.setSelectionFromTop(index, top);
				}
				break;
			
			// Status reply. The button is re-enabled whatever the result, since sending the
			// request disabled it.
			case 111:
				btnMoreComment.setEnabled(true);
				outSocil = (OutSocialCommentaryStatusModel) msg.obj;
				if (outSocil != null) {
					commenodel = outSocil.getComment();
					 if (commenodel != null) {
						LogUtil.I("commenodel数据："+String.valueOf(commenodel));
						CommentStatus = outSocil.getStatus();
						if (CommentStatus == 1) {
							ifCommented = true;
							btnMoreComment.setEnabled(true);//打开修改点评权限
							btnMoreComment.setText("修改点评");
							LogUtil.E("------修改点评");
						}
						LogUtil.I("------------------------"
									+ String.valueOf(commenodel));
					}
				}

				break;

			
			// This class never requests codes 200, 201 or 203; the handler is also handed to
			// MoreCommentAdapter, which can post them.
			case 200:
				errorCodeModel = (ErrorCodeModel) msg.obj;
				if (errorCodeModel == null) {
					Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
				} else {
					String errorCode = errorCodeModel.getErrorCode();
					// The server reports success with error code "1".
					if ("1".equals(errorCode)) {
						LogUtil.I("点赞成功----------");
					} else {
						LogUtil.I("点赞失败----------");
						Toast.makeText(ct, "点赞失败", Toast.LENGTH_LONG).show();
					}
				}
				break;

			case 201:
				errorCodeModel = (ErrorCodeModel) msg.obj;
				if (errorCodeModel == null) {
					Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
				} else {
					String error = errorCodeModel.getErrorCode();
					if ("1".equals(error)) {
						LogUtil.I("点赞成功----------");
					} else {
						LogUtil.I("点赞失败----------");
						Toast.makeText(ct, "取消点赞失败", Toast.LENGTH_LONG)
								.show();
					}
				}
				break;

			case 203:
				errorCodeModel = (ErrorCodeModel) msg.obj;
				if (errorCodeModel == null) {
					Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
				} else {
					String errorCode = errorCodeModel.getErrorCode();
					if ("1".equals(errorCode)) {
						// After a successful reply, the list reloads from page 0 so the new reply
						// appears.
						loadData(1);
						Toast.makeText(ct, "回复成功", Toast.LENGTH_SHORT).show();
					} else {
						LogUtil.I("回复失败----------");
						Toast.makeText(ct, "回复失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}
	};

	@Override
	public void initData() {
		// The layout must be set before injection so the annotated views can be found.
		this.mySetContentView(R.layout.activity_more_comment);// 内容区域
		ViewUtils.inject(this);
		ExhibitionId = getIntent().getIntExtra("ExhibitionId", 0);
		RatingOfAll = getIntent().getIntExtra("RatingOfAll", 0);
		ExhibitionName = getIntent().getStringExtra("ExhibitionName");
		ExhibitionService = getIntent().getIntExtra("ExhibitionService", 0);
		ExhibitionResult = getIntent().getIntExtra("ExhibitionResult", 0);
		ExhibitionHot = getIntent().getIntExtra("ExhibitionHot", 0);
		CommonDialog.showProgressDialog(ct);
		PostSocialCommentaryStatus();
		initUI();
		loadData(1);
	}

	/**
	 * 初始化界面
	 */
	private void initUI() {
		screenWidth = UIhelper.getScreenWidth(this);
		// An alpha of 200 out of 255 makes the bottom bar background partly see-through.
		moreCommentDownLayout.getBackground().setAlpha(200);
		// Pull-to-refresh maps to loadData(1) and reaching the list end maps to loadData(2).
		mListView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadData(1);
			}
		});
		mListView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				loadData(2);
			}
		});
		mListView.setCanLoadMore(true);
		mListView.setCanRefresh(true);
		mListView.setAutoLoadMore(true);
		mListView.setMoveToFirstItemAfterRefresh(true);
		mListView.setDoRefreshOnUIChanged(false);
		mListView.setDivider(new ColorDrawable(0xff3838));

		btnMoreComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// If the user has already commented, the edit screen opens with the existing
				// comment. Otherwise an empty stored CustomerID sends the user to login first.
				if (ifCommented) {
					Intent intent = new Intent(MoreCommentActivity.this,
							EditCommentActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("commenodel", commenodel);
					intent.putExtras(mBundle);
					startActivity(intent);
				} else {
					String tokenID = SharedPreferencesUtils.getString(ct,
							"CustomerID", "");
					if (tokenID.equals("")) {
						Intent intent = new Intent(ct,
								LoginActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(MoreCommentActivity.this,
								WriteCommentActivity.class);
						intent.putExtra("ExhibitionName", ExhibitionName);
						intent.putExtra("ExhibitionId", ExhibitionId);
						startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * 加载数据
	 * 
	 * @param type 1 刷新，2 加载更多
	 */
	private void loadData(int type) {
		// Example: with page 1 and totalPages 3, load-more requests page 2. Once page equals
		// totalPages it stops rising, and the same page is requested again.
		switch (type) {
		case 1:
			isRefresh = true;
			page = 0;
			getMoreListModel();
			break;
		case 2:
			isRefresh = false;
			LogUtil.E("totalPages-----"+totalPages);
			if (page < totalPages) {
				page++;
			}
			getMoreListModel();
			break;
		}

	}

	private void UpData(OutExhibitionCommentsModel bean) {
		if (bean != null) {
			/** 获取页码数 */
			totalPages = bean.getCommonPage().getTotalPages();
			totalCount = bean.getCommonPage().getTotalCount();
			setTitle("展会评论（" + totalCount + "）");
			// A refresh replaces the rows and resets sumsize to the list size; load-more appends
			// and adds the new row count.
			if (isRefresh) {
				commentModel.clear();
				commentModel.addAll(bean.getComments());
				sumsize = commentModel.size();
			} else {
				commentModel.addAll(bean.getComments());
				sumsize = sumsize+bean.getComments().size();
			}
			// The adapter and its header are built from the first successful reply only. The
			// header scores come from the Intent extras, not from the reply.
			if (adapter == null) {
				LogUtil.I("------创建了新的adapter");
				LogUtil.E("mList--------"+commentModel.size());
				header.setExhibitionNameMoreComment(ExhibitionName);
				header.setMoreCommentFuwu(ExhibitionService + "");
				header.setMoreCommentRenqi(ExhibitionHot + "");
				header.setMoreCommentXiaoguo(ExhibitionResult + "");
				header.setRbMoreCommentMainpage(RatingOfAll);
				hs.put("header", header);
				hs.put("commentModel", commentModel);
				ls.add(hs);


				LogUtil.I("ArraylistMap加载的数据为：" + ls);
				
				adapter = new MoreCommentAdapter(ls, MoreCommentActivity.this, screenWidth, mListView, mHandler);
				mListView.setAdapter(adapter);
			} 
			// Both branches notify the adapter; only the completion callback differs.
			if (isRefresh) {
				adapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
			} else {
				adapter.notifyDataSetChanged();
				mListView.onLoadMoreComplete();
			}

			// The final argument 10 matches PageSize in the request URL.
			judeIsLoad(mListView, morecommentNoDataTv, commentModel.size(), totalCount, sumsize, 10);
		} else {
			Toast.makeText(this, "Data Error", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A true "isUIChanged" preference reloads the list and the comment status, then clears the
		// flag so it acts once.
		if (SharedPreferencesUtils.getBoolean(ct, "isUIChanged", false)) {
			loadData(1);
			PostSocialCommentaryStatus();
			SharedPreferencesUtils.saveBoolean(ct, "isUIChanged", false);
		}
		if (ifCommented) {
			btnMoreComment.setText("修改点评");
		}
		// analysis loginCode
		if ("LoginComplete".equals(SharedPreferencesUtils.getString(
				MoreCommentActivity.this, "LoginCode", ""))) {
			LogUtil.E("LoginComplete---------");
			CommonDialog.showProgressDialog(ct);
			loadData(1);
			PostSocialCommentaryStatus();
			SharedPreferencesUtils.saveString(
					getApplicationContext(), "LoginCode", "");
		}
	}

	public String url;
	private void getMoreListModel() {
		// 没有网络时不发请求，按请求失败处理
		if (!NetworkAvailable.isNetworkAvailable(ct)) {
			mHandler.sendEmptyMessage(100);
		}  else {
			// The customerId parameter is appended only when a CustomerID is stored. Example: page
			// 0, ExhibitionId 5 and CustomerID "7" give
			// "?PageIndex=0&PageSize=10&ExhibitionId=5&customerId=7".
			String customerId ;
			if ("".equals(SharedPreferencesUtils.getString(ct, "CustomerID", ""))) {
				customerId ="";
				
			} else {
				customerId="&customerId="+SharedPreferencesUtils.getString(ct, "CustomerID", "");
			}
			url = AdressManager.MORE_COMMENTE_URL + "?PageIndex="+ page + "&PageSize=10"
					+"&ExhibitionId="+ExhibitionId+customerId;
			 LogUtil.I("-----"+url);
			HttpGetJson.httpGetJson(ct, HttpRequest.HttpMethod.GET, url, null,
					OutExhibitionCommentsModel.class,
					mHandler,
					100);
		}

	}
	/**
	 * 判断评论状态
	 */
	private void PostSocialCommentaryStatus() {
		String CustomerId = SharedPreferencesUtils.getString(this, "CustomerID", "");
		// Without a stored CustomerID no request is sent, the button stays enabled and ifCommented
		// stays false.
		if (CustomerId.equals("")) {
			Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
		} else {

			// The button stays disabled until code 111 arrives, so a click cannot act before the
			// comment status is known.
			btnMoreComment.setEnabled(false);
			RequestParams params = new RequestParams();
			params.addBodyParameter("CustomerId", CustomerId);
			params.addBodyParameter("EntityId", String.valueOf(ExhibitionId));
			params.addBodyParameter("EntityType", String.valueOf(ErrorCode.EntityType));
			params.addBodyParameter("SocailType", String.valueOf(ErrorCode.SocailType));
			LogUtil.I("CustomerId:"+CustomerId+"----EntityId"+ExhibitionId+"EntityType1SocailType1");
			HttpGetJson.httpGetJson(ct, HttpRequest.HttpMethod.POST,
					AdressManager.SEND_EDIT_COMMENT, params,
					OutSocialCommentaryStatusModel.class, mHandler,
					111);
		}
	}
}
