/*
 * Shows the home list of ticket and booth offers, paged from an HTTP GET endpoint, with
 * pull-to-refresh, automatic load-more, a three-way filter popup and a city label. loadData sets
 * the page state, GetTicketListListData builds the URL and sends the request, processData parses
 * the JSON into exhibitionItemList and updates the list, and judeIsLoad decides between the empty
 * hint and whether more pages may load. isRefresh, currentNum, totalPages, totalCount, sumsize and
 * sceneType are shared by these four methods across asynchronous callbacks. The city comes from
 * mHandler: message 1 uses BaseApplication.mCity, and message 2 is a five-second fallback to 深圳.
 * initView must run after view injection and before any loadData, because it creates the adapter
 * the list uses.
 */
package com.renrovex.zhankooapp.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renrovex.zhankooapp.ActivitiesDetailActivity;
import com.renrovex.zhankooapp.ExhibitionPositionDetailActivity;
import com.renrovex.zhankooapp.MainFragActivity;
import com.renrovex.zhankooapp.R;
import com.renrovex.zhankooapp.SwitchCityActivity;
import com.renrovex.zhankooapp.adapter.TicketListItemAdapter;
import com.renrovex.zhankooapp.base.BaseApplication;
import com.renrovex.zhankooapp.bean.TicketListModel;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.constant.SPManager;
import com.renrovex.zhankooapp.utils.CommonDialog;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.NetworkAvailable;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;
import com.renrovex.zhankooapp.view.SingleLayoutListView;
import com.renrovex.zhankooapp.view.SingleLayoutListView1;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
@SuppressLint({ "HandlerLeak", "ShowToast" })
public class IndexFragment extends Fragment {
	// Set true in onCreateView and onPause and false once a city message is handled; onResume
	// reloads only while it is false.
	public static boolean isPause = false;
	private View allView;
	private Context ct;
	private TicketListModel exhibition;
	public static TicketListItemAdapter adapter;
	// Handed to the adapter by reference, so processData changes this list in place and only needs
	// notifyDataSetChanged.
	public List<TicketListModel.TicketListItem> exhibitionItemList = new ArrayList<TicketListModel.TicketListItem>();// 大集合
	private ListView listview;
	private PopupWindow pw;
	private GroupAdapter gadapter;
	private List<String> groups;
	private boolean isRefresh;
	// currentNum is the pageIndex sent to the server, reset to 0 on refresh; sumsize counts loaded
	// items and is compared with the server's totalCount to stop load-more.
	private int totalPages = 0, totalCount = 0, currentNum = 0, sumsize = 0;
	private int sceneType = 0;// 1门票2展位
	private String screenStr = "全部";// 筛选头部信息
	@ViewInject(R.id.noDataTv)
	private TextView noDataTv;// 无数据提示信息
	@ViewInject(R.id.mListView)
	public static SingleLayoutListView1 mListView;// 列表
	@ViewInject(R.id.city_name)
	public static TextView city_name;// 城市
	@ViewInject(R.id.screeningTv)
	private TextView screeningTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		allView = null;
		allView = inflater.inflate(R.layout.fragment_index, null);
		// Injection must come before initView, which uses mListView straight away.
		ViewUtils.inject(this, allView);
		if (getActivity() != null) {
			LogUtil.E("getActivity!=null-------");
			ct = getActivity();
		}
		initView(allView);// 初始化数据listview内容
		// Keeps the first onResume from loading; the first load waits for a city message.
		isPause = true;
		return allView;
	}

	private void initView(View v) {
		// One-shot flag: the wait dialog shows once, then the flag is cleared.
		if (SharedPreferencesUtils.getString(ct, "flagDialog", "").equals("yes")) {
			CommonDialog.showProgressDialog(ct);// 显示等待框
			SharedPreferencesUtils.saveString(ct, "flagDialog", "");
		}
		// Stays hidden until processData or judeIsLoad shows it.
		mListView.setVisibility(View.GONE);
		adapter = new TicketListItemAdapter(ct, exhibitionItemList);
		mListView.setAdapter(adapter);
		mListView.setOnRefreshListener(new SingleLayoutListView1.OnRefreshListener() {// 下拉刷新
					@Override
					public void onRefresh() { // 正在刷新操作（实际为获取网络数据）
						loadData(1, sceneType);
					}
				});

		mListView
				.setOnLoadListener(new SingleLayoutListView1.OnLoadMoreListener() {// 上拉加载更多
					@Override
					public void onLoadMore() {
						loadData(2, sceneType);
					}
				});
		mListView.setCanLoadMore(true);// 设置支持上拉加载更多功能
		mListView.setCanRefresh(true);// 设置支持下拉刷新功能
		mListView.setAutoLoadMore(true);// item滑到底部自动加载更多
		mListView.setMoveToFirstItemAfterRefresh(true);// 设置刷新完毕后，将ListView返回到顶部
		mListView.setDoRefreshOnUIChanged(false);// 设置窗口可视状态改变时是否主动刷新数据。true:可视状态下会刷新数据
		mListView.setDivider(new ColorDrawable(0xFF3838)); // 分隔线颜色
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The code treats list position 0 as a row before the data, so item i of
				// exhibitionItemList is at position i + 1; the saved index is read back in
				// onResume.
				SharedPreferencesUtils.saveInt(ct, "WatchExhibiID",
						position - 1);// 关注展会列表添加的ID
				LogUtil.E("savePotiotion//////////" + (position - 1));
				// SceneType 1 opens the ticket detail; any other value opens the booth detail.
				if (exhibitionItemList.get(position - 1).SceneType == 1) {
					Intent it = new Intent();
					it.setClass(ct, ActivitiesDetailActivity.class);// 门票
					it.putExtra("TicketId",
							exhibitionItemList.get(position - 1)
									.getTicketId());
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ct.startActivity(it);
				} else {
					Intent it = new Intent();
					it.setClass(ct, ExhibitionPositionDetailActivity.class);// 展位
					it.putExtra("TicketId",
							exhibitionItemList.get(position - 1)
									.getTicketId());
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ct.startActivity(it);
				}
			}
		});
		/* 创建线程，通知已取得定位城市 */
		threadIndex = new Thread(new Runnable() {
			@Override
			public void run() {
				LogUtil.E("threadIndex------");
				// Posts to mHandler, so the city label and reload run on the thread that created
				// the handler, not on this worker thread.
				mHandler.sendEmptyMessage(1);
			}
		});
	}

	// The cache holds only a successful refresh answer, so offline the list shows that first page;
	// with no cache, only the dialog and the refresh state are closed.
	private void NoNetData() {// 无网络加载
		LogUtil.E("INDEX_CACHE-----"
				+ SharedPreferencesUtils.getString(ct, SPManager.INDEX_CACHE,
						""));
		if (!SharedPreferencesUtils.getString(ct, SPManager.INDEX_CACHE, "")
				.equals("")) {
			LogUtil.E("NetworkAvailable加载缓存数据---------");
			processData(SharedPreferencesUtils.getString(ct,
					SPManager.INDEX_CACHE, ""));
		} else {
			CommonDialog.hideProgressDialog();// 取消等待框
			mListView.onRefreshComplete();
		}
	}

	/* 通知定位城市的线程 */
	public static Thread threadIndex;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 定位城市
				// Drops a pending five-second fallback so it cannot overwrite a located city.
				mHandler.removeMessages(2);
				// A city name of 7 characters shows its first 5 followed by "..".
				if (BaseApplication.mCity.length() > 5) {
					String str = BaseApplication.mCity.substring(0, 5);// 设置显示长度
					city_name.setText(str + "..");
				} else
					city_name.setText(BaseApplication.mCity);
				// The stored name loses 市, so "深圳市" is saved as "深圳".
				if (BaseApplication.mCity.contains("市")) {
					SharedPreferencesUtils.saveString(ct, "locationCityName",
							BaseApplication.mCity.replaceAll("市", ""));
				} else
					SharedPreferencesUtils.saveString(ct, "locationCityName",
							BaseApplication.mCity);
				isPause = false;
				loadData(1, sceneType);// 刷新
				break;
			case 2:// 城市字符串--取默认值
				LogUtil.E("5秒超时开始取默认值");
				// The default city replaces location, so a running location client is stopped.
				if (MainFragActivity.isMLocClient
						&& MainFragActivity.mLocClient.isStarted()) {
					MainFragActivity.mLocClient.stop();
				}
				city_name.setText("深圳");
				SharedPreferencesUtils.saveString(ct, "locationCityName", "深圳");
				isPause = false;
				loadData(1, sceneType);// 刷新
				break;
			default:
				break;
			}
		}
	};

	// Refresh resets to page 0 and stores the filter. Load-more raises currentNum only while it is
	// below totalPages: with totalPages 3, it asks for pageIndex 1, 2 and 3, then only closes the
	// footer.
	public void loadData(int type, int sceneType) {// type 1刷新，2加载更多
		switch (type) {
		case 1:
			isRefresh = true;
			currentNum = 0;
			this.sceneType = sceneType;
			// Offline refresh shows the error and falls back to the cached first page.
			if (!NetworkAvailable.isNetworkAvailable(ct)) {
				Toast.makeText(ct, getString(R.string.network_error),
						Toast.LENGTH_SHORT).show();
				NoNetData();
				break;
			}
			GetTicketListListData();// 刷新数据
			break;
		case 2:
			isRefresh = false;
			// Offline load-more leaves currentNum unchanged and just ends the footer state.
			if (!NetworkAvailable.isNetworkAvailable(ct)) {
				CommonDialog.hideProgressDialog();// 取消等待框
				mListView.onLoadMoreComplete();
				break;
			}
			if (currentNum < totalPages) {
				currentNum++;
				this.sceneType = sceneType;
				GetTicketListListData();
			} else {
				mListView.onLoadMoreComplete();
			}
			break;
		default:
			break;
		}
	}

	@OnClick({ R.id.cityLay, R.id.screeningLay })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cityLay:
			Intent intent = new Intent();
			intent.setClass(ct, SwitchCityActivity.class);
			startActivity(intent);
			break;
		case R.id.screeningLay:
			showWindow(v);
			break;
		default:
			break;
		}
	}

	// The popup and its list are built on first use and reused; the item listener is set again on
	// each show.
	private void showWindow(View v) {
		if (pw == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.screening_layout, null);
			listview = (ListView) view.findViewById(R.id.listView);
			groups = new ArrayList<String>();
			groups.add(getString(R.string.screening_all));
			groups.add(getString(R.string.screening_ticket));
			groups.add(getString(R.string.screening_exhibi));
			gadapter = new GroupAdapter(getActivity(), groups);
			listview.setAdapter(gadapter);
			pw = new PopupWindow(view, getResources().getDimensionPixelSize(
					R.dimen.index_screning_with), ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		// PopupWindow needs a background drawable for outside touches to dismiss it.
		pw.setBackgroundDrawable(new BitmapDrawable());
		WindowManager windowManager = (WindowManager) getActivity()
				.getSystemService(Context.WINDOW_SERVICE);
		// Centers the popup on screen: on a 1080 px wide display with a 400 px popup, the offset
		// is 540 − 200 = 340 px from the anchor's left edge.
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2
				- pw.getWidth() / 2;
		pw.showAsDropDown(v, xPos, 0);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Rows 0, 1 and 2 map to sceneType 0 (all), 1 (tickets) and 2 (booths), each
				// starting a fresh refresh behind a wait dialog.
				if (position == 0) {
					screenStr = "全部";
					screeningTv.setText(screenStr);
					CommonDialog.showProgressDialog(ct);
					loadData(1, 0);
				} else if (position == 1) {
					screenStr = "门票";
					screeningTv.setText(screenStr);
					CommonDialog.showProgressDialog(ct);
					loadData(1, 1);
				} else if (position == 2) {
					screenStr = "展位";
					screeningTv.setText(screenStr);
					CommonDialog.showProgressDialog(ct);
					loadData(1, 2);
				}
				if (pw != null)
					pw.dismiss();
			}
		});
	}

	// Plain adapter over the three filter labels, reusing rows through ViewHolder3 kept in the
	// view tag.
	public class GroupAdapter extends BaseAdapter {
		private Context context;
		private List<String> list;

		public GroupAdapter(Context context, List<String> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ViewHolder3 holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.screening_group_item, null);
				holder = new ViewHolder3();
				convertView.setTag(holder);
				holder.groupItem = (TextView) convertView
						.findViewById(R.id.groupItem);
				holder.itemBg = (LinearLayout) convertView
						.findViewById(R.id.itemBg);
			} else {
				holder = (ViewHolder3) convertView.getTag();
			}
			holder.groupItem.setText(list.get(position));

			holder.itemBg.setBackgroundColor(getResources().getColor(
					R.color.backcolor_light));
			// Alpha 240 of 255 leaves the row background slightly see-through.
			holder.itemBg.getBackground().setAlpha(240);

			return convertView;
		}
	}

	public static class ViewHolder3 {
		TextView groupItem;
		LinearLayout itemBg;
	}

	// Builds e.g. "...?pageIndex=0&pageSize=5&sceneType=1&city=深圳&customerId=42"; customerId is
	// appended only when one is stored, and the page size of 5 matches the threshold in
	// judeIsLoad.
	private void GetTicketListListData() {
		String cus = "";
		if (!SharedPreferencesUtils.getString(ct, "CustomerID", "").equals("")) {
			cus = "&customerId="
					+ SharedPreferencesUtils.getString(ct, "CustomerID", "");
		}
		final String url = AdressManager.GET_TICKET_LIST + "?pageIndex=" + currentNum
				+ "&pageSize=" + "5" + "&sceneType=" + sceneType + "&city="
				+ SharedPreferencesUtils.getString(ct, "totalCityName", "")
				+ cus;
		LogUtil.I("url-----" + url);
		// 10-second connection timeout.
		HttpUtils httpUtils = new HttpUtils(10000);
		// Turns off the static xUtils GET cache so every page comes from the server.
		HttpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.GET, false);// 禁用缓存
		httpUtils.send(HttpRequest.HttpMethod.GET, url, null,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtil.I("数据请求成功");
						LogUtil.E("搜索页请求下来的数据：" + responseInfo.result);
						// Only refresh answers are cached, so the cache always holds a first page.
						if (isRefresh) {
							SharedPreferencesUtils.saveString(ct,
									SPManager.INDEX_CACHE, responseInfo.result);
						}
						LogUtil.I("Request=======" + responseInfo.result);
						processData(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtil.E("失败\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
						// Only a refresh falls back to the cached first page; a failed load-more
						// would append it again.
						if (isRefresh && !SharedPreferencesUtils.getString(ct,
								SPManager.INDEX_CACHE, "").equals("")) {
							LogUtil.E("onFailure加载缓存数据---------");
							processData(SharedPreferencesUtils.getString(ct,
									SPManager.INDEX_CACHE, ""));
						} else {
							// An empty string is the failure signal processData checks for.
							processData("");// 没有缓存数据
						}
					}
				});
	}

	// Closes the wait dialog; empty input means failure. A refresh replaces the items and resets
	// sumsize, load-more appends, and both paths end in judeIsLoad.
	private void processData(String result) {
		CommonDialog.hideProgressDialog();// 取消等待框
		if ("".equals(result)) {
			Toast.makeText(ct, getResources().getString(R.string.network_error),
					Toast.LENGTH_SHORT).show();
			// A failed load-more asks for the same page next time.
			if (!isRefresh) {
				// Undoes the increment loadData made before a failed load-more.
				currentNum--;
			}
		} else {
			Gson gson = new Gson();
			try {
				exhibition = gson.fromJson(result, TicketListModel.class);
			} catch (Exception e) {
				// An unreadable answer is handled as no answer: the error toast, and the refresh or
				// load state is still completed.
				processData("");
				return;
			}
			totalPages = exhibition.getCommonPage().getTotalPages();
			totalCount = exhibition.getCommonPage().getTotalCount();
			if (isRefresh) {
				exhibitionItemList.clear();
				exhibitionItemList.addAll(exhibition.getTicketList());
				sumsize = exhibitionItemList.size();
			} else {
				exhibitionItemList.addAll(exhibition.getTicketList());
				sumsize = sumsize + exhibition.getTicketList().size();
			}
		}
		if (isRefresh) {// 如果是刷新，需要加载adapter
			// Refresh re-attaches the adapter, which returns the list to the top; load-more only
			// notifies, so the scroll position stays.
			mListView.setAdapter(adapter);
			mListView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
			mListView.onRefreshComplete();
			
		} else {// 否则是加载，不需要加载adapter
			mListView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
			mListView.onLoadMoreComplete();
			
		}
		judeIsLoad();
	}

	// Load-more is switched off first and turned back on only while more items remain. With
	// totalCount 12, sumsize 5 and 10 keep it on, and 12 turns it off. Under 5 items in all also
	// removes the end footer. With sceneType 0 and no items, the hint text is left as it is.
	public void judeIsLoad() {
		mListView.setCanLoadMore(false);
		if (exhibitionItemList.size() == 0) {// 加载数据的大小为0
			mListView.setVisibility(View.GONE);
			noDataTv.setVisibility(View.VISIBLE);
			if (sceneType == 2) {
				noDataTv.setText("没有展位的优惠活动\n试试其他吧");
			} else if (sceneType == 1) {
				noDataTv.setText("没有门票的优惠活动\n试试其他吧");
			}
		} else {
			mListView.setVisibility(View.VISIBLE);
			noDataTv.setVisibility(View.GONE);
			if (totalCount == sumsize) {
				mListView.setCanLoadMore(false);
			} else {
				mListView.setCanLoadMore(true);
			}
			if (exhibitionItemList.size() < 5) {
				mListView.setCanLoadMore(false);
				mListView.removeFooterView(SingleLayoutListView.mEndRootView);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.E("onResume/////////" + isPause);
		// Each flag below is one-shot: it is cleared as soon as it is acted on.
		if (SharedPreferencesUtils.getString(ct, "LoginIn", "").equals("yes")) {// 登录成功重新请求
			SharedPreferencesUtils.saveString(ct, "LoginIn", "");
			initView(allView);
			screenStr = "全部";// 筛选头部信息
			screeningTv.setText(screenStr);
			sceneType = 0;
			loadData(1, sceneType);
		}
		if (SharedPreferencesUtils.getString(ct, "WatchChange", "").equals(
				"ActiWatch")) {// 关注按钮的改变
			SharedPreferencesUtils.saveString(ct, "WatchChange", "");
			// Uses the list index saved by the item click to update that one row.
			TicketListItemAdapter.RequestWatch(SharedPreferencesUtils.getInt(ct,
					"WatchExhibiID", 0));
			adapter.notifyDataSetChanged();// 刷新列表
		}
		if (SharedPreferencesUtils.getString(ct, "IsTicketSuccess", "").equals(
				"IndexYes")) {// 购票生效
			SharedPreferencesUtils.saveString(ct, "IsTicketSuccess", "");
			TicketListItemAdapter.RequestSurplusCount(SharedPreferencesUtils
					.getInt(ct, "WatchExhibiID", 0));
			adapter.notifyDataSetChanged();// 刷新列表
		}
		// A city message handled while paused leaves isPause false, so the list is rebuilt and
		// reloaded here.
		if (!isPause) {
			initView(allView);
			CommonDialog.showProgressDialog(ct);// 显示等待框
			loadData(1, sceneType);// 刷新
		}
		if (SharedPreferencesUtils.getString(ct, "flagRefreshIndex", "").equals(
				"yes")) {// 5秒后未定位则取默认城市
			// Starts the five-second fallback to the default city; message 1 cancels it.
			mHandler.sendEmptyMessageDelayed(2, 5000);
			SharedPreferencesUtils.saveString(ct, "flagRefreshIndex", "");
		}
		if (!SharedPreferencesUtils.getString(ct, "totalCityName", "").equals(
				"")) {// 如果SharedPreferenc有赋值，freshCity选取的城市
			LogUtil.I("city_name.setText-----------"
					+ SharedPreferencesUtils.getString(ct, "totalCityName", ""));
			// A chosen city overrides the label, and location stops.
			city_name.setText(SharedPreferencesUtils.getString(ct,"totalCityName", ""));
			if (MainFragActivity.isMLocClient && MainFragActivity.mLocClient.isStarted()) {
				MainFragActivity.mLocClient.stop();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.E("onPause-------------" + isPause);		
		// Set on every pause, so the next resume does not reload unless a city message clears it
		// first.
		isPause = true;
	}
}
