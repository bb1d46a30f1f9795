/*
 * Shows the signed-in customer's tickets in a paged pull-to-refresh list. The top tabs and the
 * three sub-tabs under successTv each select a Status code. They share one flow: a click sets
 * statue, resets page and isRefresh, shows a progress dialog and calls PostMyTicketList. That
 * method posts CustomerId, PageIndex, PageSize and Status and routes the parsed reply to mHandler.
 * The handler then replaces or appends mList, refreshes the adapter, ends the list's refresh or
 * load-more state and passes the counts to judeIsLoad. Pull-to-refresh and load-more reuse the
 * same request through loadData, keeping whichever statue the last tab set.
 */
package com.renrovex.zhankooapp;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renrovex.zhankooapp.adapter.MyTicketAdapter;
import com.renrovex.zhankooapp.base.BaseActivity;
import com.renrovex.zhankooapp.bean.OutMyTicketListModel;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.utils.CommonDialog;
import com.renrovex.zhankooapp.utils.HttpGetJson;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.NetworkAvailable;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;
import com.renrovex.zhankooapp.view.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 门票
 */
@SuppressLint({ "HandlerLeak", "ShowToast" })
public class MyTicketActivity extends BaseActivity {

	@ViewInject(R.id.successTv)
	private TextView successTv;
	@ViewInject(R.id.auditTv)
	private TextView auditTv;
	@ViewInject(R.id.mListView)
	private SingleLayoutListView mListView;
	@ViewInject(R.id.successTriangleImg)
	private ImageView successTriangleImg;
	@ViewInject(R.id.auditTriangleImg)
	private ImageView auditTriangleImg;
	@ViewInject(R.id.failTriangleImg)
	private ImageView failTriangleImg;
	@ViewInject(R.id.noDataTv)
	private TextView noDataTv;
	@ViewInject(R.id.successLay)
	private LinearLayout successLay;
	@ViewInject(R.id.unuseTv)
	private TextView unuseTv;
	@ViewInject(R.id.useTv)
	private TextView useTv;
	@ViewInject(R.id.overTv)
	private TextView overTv;
	// PageIndex sent with every request; tab changes and refreshes reset it to 0, and load-more
	// advances it.
	private int page = 0;
	// Status sent with every request; 3 is the value the unuseTv sub-tab sets, and that sub-tab
	// opens by default under successTv.
	private int statue = 3;
	private int totlePage;
	private int totalCount;
	// Decides whether the next reply replaces mList (true) or is appended to it (false), and which
	// list completion callback is called.
	private boolean isRefresh;
	private List<OutMyTicketListModel.MyTicketModels> mList = new ArrayList<OutMyTicketListModel.MyTicketModels>();
	private OutMyTicketListModel bean;
	private MyTicketAdapter adapter;
	// Running count of loaded items: a refresh sets it to the list size, and each load-more adds
	// the size of its batch, so 10 then 4 gives 14.
	private int sumsize = 0;
	// Name of the last selected tab; it starts empty, so the first click on any tab always runs
	// its branch.
	private String code = "";

	@Override
	public void initData() {
		mySetContentView(R.layout.activity_my_ticket);
		setTitle("我的门票");
		setContentView();
		String startCode = getIntent().getStringExtra("code");
		// Opening with code "getTicketSucc" starts on the audit tab (Status 0); any other start
		// goes through successTv to the unuseTv sub-tab.
		if ("getTicketSucc".equals(startCode)) {
			auditTv.performClick();
		} else {
			successTv.performClick();
		}
	}

	@OnClick({ R.id.successTv, R.id.auditTv,  R.id.failTv, R.id.unuseTv,
			R.id.useTv, R.id.overTv })
	public void onClick(View v) {
		// Each branch is guarded by code, so clicking the tab already shown sends no request and
		// leaves the list as it is.
		switch (v.getId()) {
		case R.id.successTv:
			if (!code.equals("successTv")) {
				code = "successTv";
				successTriangleImg.setVisibility(View.VISIBLE);
				auditTriangleImg.setVisibility(View.INVISIBLE);
				failTriangleImg.setVisibility(View.INVISIBLE);
				successLay.setVisibility(View.VISIBLE);
				// successTv only switches the header. Its list comes from the unuseTv branch,
				// which runs because code was just set to "successTv"; clicking successTv from
				// useTv therefore falls back to Status 3.
				unuseTv.performClick();
			}
			break;
		case R.id.auditTv:
			if (!code.equals("auditTv")) {
				code = "auditTv";
				isRefresh = true;
				statue = 0;
				page = 0;
				successTriangleImg.setVisibility(View.INVISIBLE);
				auditTriangleImg.setVisibility(View.VISIBLE);
				failTriangleImg.setVisibility(View.INVISIBLE);
				// The audit and fail tabs hide the sub-tab row, since they have no sub-statuses.
				successLay.setVisibility(View.GONE);
				CommonDialog.showProgressDialog(MyTicketActivity.this);
				PostMyTicketList();
			}
			break;
		case R.id.failTv:
			if (!code.equals("failTv")) {
				code = "failTv";
				isRefresh = true;
				statue = 2;
				page = 0;
				successTriangleImg.setVisibility(View.INVISIBLE);
				auditTriangleImg.setVisibility(View.INVISIBLE);
				failTriangleImg.setVisibility(View.VISIBLE);
				successLay.setVisibility(View.GONE);
				CommonDialog.showProgressDialog(MyTicketActivity.this);
				PostMyTicketList();
			}
			break;
		case R.id.unuseTv:
			if (!code.equals("unuseTv")) {
				code = "unuseTv";
				isRefresh = true;
				statue = 3;
				page = 0;
				unuseTv.setTextColor(getResources().getColor(R.color.text_color));
				useTv.setTextColor(getResources().getColor(R.color.white));
				overTv.setTextColor(getResources().getColor(R.color.white));

				// The selector state list replaces the plain white just set on the two inactive
				// sub-tabs, so white only remains if the lookup returns null.
				ColorStateList csl = getResources()
						.getColorStateList(
								R.drawable.select_tv_grey_to_write);
				if (csl != null) {
					useTv.setTextColor(csl);
					overTv.setTextColor(csl);
				}

				unuseTv.setBackgroundResource(R.drawable.write_bg);
				useTv.setBackgroundResource(R.drawable.select_traspant_to_write);
				overTv.setBackgroundResource(R.drawable.select_traspant_to_write);

				successTriangleImg.setVisibility(View.VISIBLE);
				auditTriangleImg.setVisibility(View.INVISIBLE);
				failTriangleImg.setVisibility(View.INVISIBLE);
				successLay.setVisibility(View.VISIBLE);
				CommonDialog.showProgressDialog(MyTicketActivity.this);
				PostMyTicketList();
			}
			break;
		case R.id.useTv:
			if (!code.equals("useTv")) {
				code = "useTv";
				isRefresh = true;
				statue = 4;
				page = 0;
				unuseTv.setTextColor(getResources().getColor(R.color.white));
				useTv.setTextColor(getResources().getColor(R.color.text_color));
				overTv.setTextColor(getResources().getColor(R.color.white));

				ColorStateList csl = getResources()
						.getColorStateList(
								R.drawable.select_tv_grey_to_write);
				if (csl != null) {
					unuseTv.setTextColor(csl);
					overTv.setTextColor(csl);
				}

				useTv.setBackgroundResource(R.drawable.write_bg);
				unuseTv.setBackgroundResource(R.drawable.select_traspant_to_write);
				overTv.setBackgroundResource(R.drawable.select_traspant_to_write);

				successTriangleImg.setVisibility(View.VISIBLE);
				auditTriangleImg.setVisibility(View.INVISIBLE);
				failTriangleImg.setVisibility(View.INVISIBLE);
				successLay.setVisibility(View.VISIBLE);
				CommonDialog.showProgressDialog(MyTicketActivity.this);
				PostMyTicketList();
			}
			break;
		case R.id.overTv:
			if (!code.equals("overTv")) {
				code = "overTv";
				isRefresh = true;
				statue = 5;
				page = 0;
				unuseTv.setTextColor(getResources().getColor(R.color.white));
				useTv.setTextColor(getResources().getColor(R.color.white));
				overTv.setTextColor(getResources().getColor(R.color.text_color));

				ColorStateList csl = getResources()
						.getColorStateList(
								R.drawable.select_tv_grey_to_write);
				if (csl != null) {
					unuseTv.setTextColor(csl);
					useTv.setTextColor(csl);
				}

				overTv.setBackgroundResource(R.drawable.write_bg);
				unuseTv.setBackgroundResource(R.drawable.select_traspant_to_write);
				useTv.setBackgroundResource(R.drawable.select_traspant_to_write);

				successTriangleImg.setVisibility(View.VISIBLE);
				auditTriangleImg.setVisibility(View.INVISIBLE);
				failTriangleImg.setVisibility(View.INVISIBLE);
				successLay.setVisibility(View.VISIBLE);
				CommonDialog.showProgressDialog(MyTicketActivity.this);
				PostMyTicketList();
			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is hidden for every message, whatever its what code, including the
			// offline path.
			CommonDialog.hideProgressDialog();
			switch (msg.what) {
			case 1:
				bean = (OutMyTicketListModel) msg.obj;
				// A null result shows a network error toast and leaves the list untouched. The
				// refresh or load-more still completes, and a failed load-more asks for the same
				// page next time.
				if (bean == null) {
					Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG)
							.show();
					if (isRefresh) {
						mListView.onRefreshComplete();
					} else {
						mListView.onLoadMoreComplete();
						page--;
					}
					return;
				}
				UpData(bean);
				break;
			default:
				break;
			}
		}

		@SuppressLint("ShowToast")
		private void UpData(OutMyTicketListModel bean) {
			if (bean != null) {
				// Page and item totals from each reply drive the load-more bound in loadData and
				// the arguments to judeIsLoad.
				totlePage = bean.CommonPage.TotalPages;
				totalCount = bean.CommonPage.TotalCount;
				if (isRefresh) {
					mList.clear();
					mList.addAll(bean.MyTicketModels);
					sumsize = mList.size();
				} else {
					mList.addAll(bean.MyTicketModels);
					sumsize += bean.MyTicketModels.size();
				}
				// The adapter is built once over mList; later replies change mList in place and
				// only notify it.
				if (adapter == null) {
					LogUtil.E("mList--------"+mList.size());
					adapter = new MyTicketAdapter(ct, mList);
					mListView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				if (isRefresh)
					mListView.onRefreshComplete();
				else
					mListView.onLoadMoreComplete();
				// The final 10 matches the PageSize sent in PostMyTicketList.
				judeIsLoad(mListView, noDataTv, mList.size(), totalCount,
						sumsize, 10);
			} else
				Toast.makeText(ct, "Data Error", Toast.LENGTH_LONG).show();
		}
	};

	private void setContentView() {
		// Pull-to-refresh reloads from page 0 and scrolling to the end loads the next page, both
		// with the current statue.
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
		// The alpha byte of this ARGB color is 00, so the divider is fully transparent.
		mListView.setDivider(new ColorDrawable(0x00FF3838));
	}

	// type 1 reloads from the first page, type 2 loads the next page
	public void loadData(int type) {
		switch (type) {
		case 1:
			isRefresh = true;
			page = 0;
			PostMyTicketList();
			break;
		case 2:
			isRefresh = false;
			// page stops rising once it reaches totlePage; with totlePage 3 and page 3, load-more
			// asks for page 3 again.
			if (page < totlePage)
				page++;
			PostMyTicketList();
			break;
		default:
			break;
		}
	}

	public void PostMyTicketList() {
		// When offline, no request is sent and the handler gets the empty reply of a failed request.
		if (!NetworkAvailable.isNetworkAvailable(ct)) {
			// mHandler and the what code 1 are the same pair passed to HttpGetJson below.
			mHandler.sendEmptyMessage(1);
		} else {
			RequestParams params = new RequestParams();
			// CustomerId comes from the "CustomerID" preference and is an empty string when none
			// is saved.
			params.addBodyParameter("CustomerId",
			SharedPreferencesUtils.getString(ct, "CustomerID", ""));
			params.addBodyParameter("PageIndex", page+"");
			params.addBodyParameter("PageSize", "10");
			params.addBodyParameter("Status", statue+"");
			HttpGetJson.httpGetJson(this, HttpRequest.HttpMethod.POST,
					AdressManager.POST_MY_TICKET_LIST, params,
					OutMyTicketListModel.class, mHandler, 1);
		}
	}
}
