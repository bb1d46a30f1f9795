/*
 * Shows the signed-in customer's exhibition bookings as a list paged ten at a time, with
 * pull-to-refresh and automatic load-more. initData wires the list listeners and, when the network
 * is up, shows a progress dialog and requests page 0. Each request is posted through HttpGetJson,
 * whose parsed reply arrives in mHandler as message 1 and is merged into mList and subList by
 * UpData. The fields page, totlePage, isRefresh and sumsize carry paging state from a request to
 * its reply.
 */
package com.renrovex.zhankooapp;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renrovex.zhankooapp.adapter.MyExhiTypeAdapter;
import com.renrovex.zhankooapp.base.BasePersonInfoActivity;
import com.renrovex.zhankooapp.bean.OutExhibitionSchemeModel;
import com.renrovex.zhankooapp.bean.OutMyRegisterExhibitionListModel;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.utils.CommonDialog;
import com.renrovex.zhankooapp.utils.HttpGetJson;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.NetworkAvailable;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;
import com.renrovex.zhankooapp.view.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MyExhibitionTypeActivity extends BasePersonInfoActivity {
	@ViewInject(R.id.mListView)
	private SingleLayoutListView mListView;
	//页数
	private int page = 0;
	private int totlePage;
	//总数
	private int totalCount;
	//是否帅新
	private boolean isRefresh;
	//适配器
	private MyExhiTypeAdapter adapter;
	//无数据、网络不稳定
	@ViewInject(R.id.noDataLay)
	private RelativeLayout noDataLay;
	//数据源
	private OutMyRegisterExhibitionListModel bean;
	//数据源
	private List<OutMyRegisterExhibitionListModel.MyRegisterExhibitionModels> mList = new ArrayList<OutMyRegisterExhibitionListModel.MyRegisterExhibitionModels>();
	/**
	 * Screen size in pixels, set in initData after the first request has started; being static, it
	 * is shared by every instance.
	 */
	public static int width;
	public static int height;
	//订展费用
	private List<OutExhibitionSchemeModel.ExhibitionFeeModels> subList = new ArrayList<OutExhibitionSchemeModel.ExhibitionFeeModels>();
	//已加载条数
	private int sumsize = 0;
	@Override
	public void initData() {
		super.initData();
		mySetContentView(R.layout.activity_my_exhibition_type);
		setTitle("我的订展");
		setContentView();
		// With no network only a toast appears and no request is sent, so the list stays empty
		// until the user pulls to refresh.
		if(!NetworkAvailable.isNetworkAvailable(ct)){
			Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
		}else{
			CommonDialog.showProgressDialog(this);
			loadData(1);
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
	}

	// 设置监听事件
	private void setContentView() {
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
		mListView.setDivider(new ColorDrawable(0xff3838));// item间添加分割线
	}
	/**
	 * Type 1 is a refresh that restarts at page 0; type 2 is load-more, capped by totlePage.
	 * Example: with totlePage 3 and page 1, load-more requests page 2; once page reaches 3 it is
	 * not increased, so page 3 is requested again.
	 */
	public void loadData(int type) {
		switch (type) {
		case 1:
			isRefresh = true;
			page = 0;
			this.PostMyRegisterExhibitionList();
			break;
		case 2:
			isRefresh = false;
			if(page<totlePage){
				page++;
			}
			this.PostMyRegisterExhibitionList();
			break;
		}
	}
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			CommonDialog.hideProgressDialog();
			switch (msg.what) {
			case 1:
				//解析数据
				bean = (OutMyRegisterExhibitionListModel) msg.obj;
				if(bean != null){
					UpData(bean);
				}else{
					Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
					// 刷新或加载更多失败也要结束，失败的那一页下次重新加载
					if (isRefresh) {
						mListView.onRefreshComplete();
					} else {
						mListView.onLoadMoreComplete();
						page--;
					}
				}
				break;
			}
		};
	};
	/**
	 * 加载更新数据
	 */

	private void UpData(OutMyRegisterExhibitionListModel bean) {
		// Page totals are taken from every reply before the lists change, so the next load-more is
		// bounded by the latest count.
		totlePage = bean.CommonPage.getTotalPages();
		totalCount = bean.CommonPage.getTotalCount();
		if (isRefresh) {
			mList.clear();
			subList.clear();
			mList.addAll(bean.MyRegisterExhibitionModels);
			LogUtil.E("mList--////////" + mList.size());
			// Here mList holds exactly this reply's items, so index i lines up with
			// bean.MyRegisterExhibitionModels; subList gathers every item's fee rows in item
			// order.
			for(int i=0;i<mList.size();i++){
				subList.addAll(bean.MyRegisterExhibitionModels.get(i).ExhibitionFeeModels);
			}
			sumsize = mList.size();
		} else {
			mList.addAll(bean.MyRegisterExhibitionModels);
			sumsize += bean.MyRegisterExhibitionModels.size();
		}
		LogUtil.E("subList--////////" + subList.size());
		// The adapter is built once from mList and subList; later replies change those lists in
		// place and only call notifyDataSetChanged.
		if (adapter == null) {
			LogUtil.E("mList--------" + mList.size());
			adapter = new MyExhiTypeAdapter(ct, mList, subList);
			mListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		if (isRefresh) {
			mListView.onRefreshComplete();
		} else {
			mListView.onLoadMoreComplete();
		}
		// The last argument, 10, matches the PageSize sent in the request.
		judeIsLoad(mListView,noDataLay, mList.size(), totalCount, sumsize,10);
	}
	
	/**
	 * 获取我的订展
	 */
	private void PostMyRegisterExhibitionList(){
		RequestParams params = new RequestParams();
		// CustomerId comes from the CustomerID preference, or an empty string if none is stored.
		params.addBodyParameter("CustomerId",SharedPreferencesUtils.getString(ct, "CustomerID", ""));
		params.addBodyParameter("PageIndex",page+"");
		params.addBodyParameter("PageSize","10");
		HttpGetJson.httpGetJson(ct, HttpRequest.HttpMethod.POST,AdressManager.PostMyRegisterExhibitionList,params,OutMyRegisterExhibitionListModel.class ,mHandler , 1);
	}
}
