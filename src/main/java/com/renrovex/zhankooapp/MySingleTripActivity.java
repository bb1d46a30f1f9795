/*
 * Shows the signed-in customer's travel itineraries in one unpaged list with pull-to-refresh,
 * under a header image whose URL arrives in the intent extra headUrl. initData draws the header
 * and wires the list. Then, if the network is up, it shows a progress dialog and posts one
 * request, whose parsed reply reaches mHandler as message 1. UpData, inside the handler, replaces
 * or appends mList and refreshes the adapter, and judeIsLoad switches between the list and the
 * empty-state layout.
 */
package com.renrovex.zhankooapp;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renrovex.zhankooapp.adapter.MySingleTripListAdapter;
import com.renrovex.zhankooapp.base.BaseActivity;
import com.renrovex.zhankooapp.base.BaseApplication;
import com.renrovex.zhankooapp.bean.OutTravelItineraryModel;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.utils.CommonDialog;
import com.renrovex.zhankooapp.utils.HttpGetJson;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.NetworkAvailable;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;
import com.renrovex.zhankooapp.view.RoundImageView;
import com.renrovex.zhankooapp.view.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

public class MySingleTripActivity extends BaseActivity {
	//Headimg
	@ViewInject(R.id.personHeadImg)
	private RoundImageView personHeadImg;
	//listView
	@ViewInject(R.id.mListView)
	public static SingleLayoutListView mListView;
	//数据源
	private List<OutTravelItineraryModel.TravelItineraryModels> mList = new ArrayList<OutTravelItineraryModel.TravelItineraryModels>();
	//适配器
	private MySingleTripListAdapter adapter;
	//是否帅新
	private boolean isRefresh;
	//无数据、网络不稳定
	@ViewInject(R.id.noDataLay)
	private RelativeLayout noDataLay;
	//数据源
	private OutTravelItineraryModel bean;
	private String headUrl;
	@Override
	public void initData() {
		mySetContentView(R.layout.activity_my_single_trip);
		setTitle("我的行程单");
		headUrl = getIntent().getStringExtra("headUrl");
		setContentView();
		if(!NetworkAvailable.isNetworkAvailable(ct)){
			Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
		}else{
			CommonDialog.showProgressDialog(this);
			loadData(1);
		}
	}
	/**
	 * The jumpToIndex button closes this screen and stores loginOut as out in shared preferences.
	 * finish only schedules the close, so the write after it still runs.
	 */
	@OnClick({R.id.jumpToIndex})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.jumpToIndex:
			//跳转到首页
			finish();
			SharedPreferencesUtils.saveString(ct, "loginOut", "out");
			break;
	
		default:
			break;
		}
	}
	// 设置监听事件
	private void setContentView() {
		BaseApplication.bitmapUtils.display(personHeadImg, headUrl);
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
		// Load-more is off because the request carries no page parameter and the whole list comes
		// in one reply; only pull-to-refresh reloads it.
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setAutoLoadMore(false);
		mListView.setMoveToFirstItemAfterRefresh(true);
		mListView.setDoRefreshOnUIChanged(false);
		mListView.setDivider(new ColorDrawable(0xff3838));// item间添加分割线
	}
	/**
	 * Both types send the same request; the type only decides in UpData whether the reply replaces
	 * mList (1) or is appended to it (2).
	 */
	public void loadData(int type) {
		switch (type) {
		case 1:
			isRefresh = true;
			this.PostTravelItinerary();
			break;
		case 2:
			isRefresh = false;
			PostTravelItinerary();
			break;
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The progress dialog is hidden for every reply, whatever its what value.
			CommonDialog.hideProgressDialog();
			switch (msg.what) {
			case 1:
				bean = (OutTravelItineraryModel) msg.obj;
				if(bean != null){
					UpData(bean);
				}else{
					Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
				}
				break;
			}
		};

		@SuppressLint("ShowToast")
		private void UpData(OutTravelItineraryModel bean) {
			// A reply whose TravelItineraryModels is null gets the network error toast and leaves
			// mList unchanged.
			if (bean.TravelItineraryModels != null) {
				if (isRefresh) {
					mList.clear();
					mList.addAll(bean.TravelItineraryModels);
				} else {
					mList.addAll(bean.TravelItineraryModels);
				}
				// The adapter is built once from mList; later replies change mList in place and
				// call notifyDataSetChanged.
				if (adapter == null) {
					LogUtil.E("mList--------" + mList.size());
					adapter = new MySingleTripListAdapter(ct, mList);
					mListView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				if (isRefresh) {
					mListView.onRefreshComplete();
				} else {
					mListView.onLoadMoreComplete();
				}
				judeIsLoad();
			} else {
				Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
			}
		}
	};
	/**
	 * On every call it keeps load-more off and removes the list's end footer. It then shows
	 * noDataLay instead of the list when mList is empty, for example after a refresh that returns
	 * zero itineraries.
	 */
	public void judeIsLoad() {
		mListView.setCanLoadMore(false);
		mListView.removeFooterView(SingleLayoutListView.mEndRootView);

		if (mList.size() == 0) {
			mListView.setVisibility(View.GONE);
			noDataLay.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.VISIBLE);
			noDataLay.setVisibility(View.GONE);
		}
	}
	public void PostTravelItinerary(){
		RequestParams params = new RequestParams();
		// CustomerId comes from the CustomerID preference, or an empty string if none is stored;
		// no paging fields are sent.
		params.addBodyParameter("CustomerId",SharedPreferencesUtils.getString(ct, "CustomerID", ""));
		HttpGetJson.httpGetJson(this, HttpRequest.HttpMethod.POST,AdressManager.PostTravelItinerary,params,OutTravelItineraryModel.class ,mHandler , 1);
	}
}
