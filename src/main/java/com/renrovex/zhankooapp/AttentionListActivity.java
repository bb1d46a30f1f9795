/*
 * Shows the signed-in customer's watch list in a pull-to-refresh, load-more list, fetched by POST
 * ten items per page. initData sets up the list and, when the network is up, shows a progress
 * dialog and calls loadData(1), and the list's refresh and load-more listeners call loadData(1)
 * and loadData(2). loadData sets isRefresh and page, then PostMyWatchListModel sends the request,
 * and its reply reaches mHandler as message 1. The handler either passes the model to UpData or
 * ends the pending list gesture. isRefresh and page are shared fields, so each reply is read in
 * the mode of the latest request. onRestart reloads or updates other screens according to
 * preference flags.
 */
package com.renrovex.zhankooapp;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renrovex.zhankooapp.adapter.AttentionListAdapter;
import com.renrovex.zhankooapp.adapter.TicketListItemAdapter;
import com.renrovex.zhankooapp.base.BaseActivity;
import com.renrovex.zhankooapp.bean.OutMyWatchListModel;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.fragment.IndexFragment;
import com.renrovex.zhankooapp.utils.CommonDialog;
import com.renrovex.zhankooapp.utils.HttpGetJson;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.NetworkAvailable;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;
import com.renrovex.zhankooapp.view.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "HandlerLeak", "ShowToast" })
public class AttentionListActivity extends BaseActivity {
	@ViewInject(R.id.mListView)
	private SingleLayoutListView mListView;// 单视图ListView，实现了下拉刷新和加载更多

	private AttentionListAdapter adapter;
	// Taken from the last reply's CommonPage; totlePage caps how far loadData(2) can move page.
	private int totlePage, totalCount;
	private boolean isRefresh;
	private OutMyWatchListModel bean;
	// Sent as PageIndex; a refresh resets it to 0, so the first page is index 0.
	private int page = 0;
	private List<OutMyWatchListModel.MyWatchModels> mList = new ArrayList<OutMyWatchListModel.MyWatchModels>();
	@ViewInject(R.id.noDataTv)
	private TextView noDataTv;
	// Running count of items received since the last refresh, passed to judeIsLoad with the page
	// size.
	private int sumsize = 0;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Hidden for every message before the switch, whether the request came from initData
			// or from a list gesture.
			CommonDialog.hideProgressDialog();
			switch (msg.what) {
			case 1:
				bean = (OutMyWatchListModel) msg.obj;
				if (bean == null) {
					Toast.makeText(ct, getString(R.string.network_error),
							Toast.LENGTH_LONG).show();
					// 刷新或加载更多失败也要结束，失败的那一页下次重新加载
					if (isRefresh) {
						mListView.onRefreshComplete();
					} else {
						mListView.onLoadMoreComplete();
						page--;
					}
				} else {
					UpData(bean);
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void initData() {
		mySetContentView(R.layout.activity_attention_list);
		setTitle("我的关注");
		setContentView();
		if (!NetworkAvailable.isNetworkAvailable(ct)) {
			Toast.makeText(ct, getString(R.string.network_error),
					Toast.LENGTH_LONG).show();
		} else {
			CommonDialog.showProgressDialog(this);
			loadData(1);
		}
	}

	/**
	 * 初始化
	 */
	private void setContentView() {
		mListView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {// 下拉刷新
					@Override
					public void onRefresh() {
						loadData(1);
					}
				});
				
				mListView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {//加载更多
					@Override
					public void onLoadMore() {
						loadData(2);
					}
				});
				mListView.setCanLoadMore(true);// 设置支持上拉加载更多功能
				mListView.setCanRefresh(true);// 设置支持刷新
				mListView.setAutoLoadMore(true);// 设置ListView是自动加载数据，还是点击加载数据
				mListView.setMoveToFirstItemAfterRefresh(true);// 刷新完后是否移动到第一条
				mListView.setDoRefreshOnUIChanged(false);// 是否正在刷新的时候，调用UI的改变刷新方法
				mListView.setDivider(new ColorDrawable(0xff3838));//listview分割线,改后就所有分割线点颜色都一样啦
	}
	public void loadData(int type) {
		switch (type) {
		case 1:
			isRefresh = true;
			page = 0;
			PostMyWatchListModel();
			break;
		case 2:
			isRefresh = false;
			// With totlePage 3, page 2 becomes 3, but at page 3 it stays 3 and that same index is
			// sent again.
			if (page < totlePage)
				page++;
			PostMyWatchListModel();
			break;

		default:
			break;
		}
	}

	@SuppressLint("ShowToast")
	private void UpData(OutMyWatchListModel bean) {
		if (bean != null) {
			totlePage = bean.CommonPage.TotalPages;
			totalCount = bean.CommonPage.TotalCount;
			if (isRefresh) {
				// A refresh replaces the contents instead of appending, so sumsize then equals the
				// list size.
				mList.clear();
				mList.addAll(bean.MyWatchModels);
				sumsize = mList.size();
			} else {
				mList.addAll(bean.MyWatchModels);
				sumsize += bean.MyWatchModels.size();
			}
			// The adapter is built once around mList itself, so later additions appear after
			// notifyDataSetChanged.
			if (adapter == null) {
				LogUtil.E("mList--------" + mList.size());
				adapter = new AttentionListAdapter(ct, mList);
				mListView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			if(isRefresh){
				mListView.onRefreshComplete();// 加载完毕后调用此方法
			}else {
				mListView.onLoadMoreComplete();// 加载更多完毕后调用此方法
			}
			
			// Inherited from BaseActivity; gets the loaded count, the server total, the running
			// count and the page size 10 used in the request.
			judeIsLoad(mListView, noDataTv, mList.size(), totalCount, sumsize, 10);
		} else {
			Toast.makeText(ct, getString(R.string.network_error),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 我在展览通：我的关注
	 * */
	public void PostMyWatchListModel() {
		RequestParams params = new RequestParams();
		// Read from the saved "CustomerID" preference, with an empty string when unset.
		params.addBodyParameter("CustomerId",
				SharedPreferencesUtils.getString(ct, "CustomerID", ""));
		params.addBodyParameter("PageIndex", "" + page);
		params.addBodyParameter("PageSize", "10");
		// The reply is parsed into OutMyWatchListModel and delivered to mHandler with what = 1,
		// which the handler switches on.
		HttpGetJson.httpGetJson(this, HttpRequest.HttpMethod.POST,
				AdressManager.POST_MY_WATCH_LIST,
				params, OutMyWatchListModel.class, mHandler, 1);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The flag is cleared before reloading, so one "yes" causes exactly one refresh.
		if (SharedPreferencesUtils.getString(ct, "IsFavClick", "").equals("yes")) {
			SharedPreferencesUtils.saveString(ct, "IsFavClick", "");
			loadData(1);
		}
		//执行判断是，改关注的是展览通展览还是本模块的展览
		if (SharedPreferencesUtils.getString(ct, "WatchChange", "").equals("ExhiWatch")) {
			SharedPreferencesUtils.saveString(ct, "WatchChange", "");
			// Uses the saved exhibition id (default 0), then redraws the list held in
			// IndexFragment's static adapter.
			TicketListItemAdapter.RequestWatch(SharedPreferencesUtils.getInt(ct, "WatchExhibiID", 0));
			IndexFragment.adapter.notifyDataSetChanged();
		}
	}
}
