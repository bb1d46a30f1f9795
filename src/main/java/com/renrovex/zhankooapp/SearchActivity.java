/*
 * Lets the user search exhibitions by keyword, optionally narrowed to this week, this month or one
 * calendar day, and shows the results in a list with pull-down refresh and paged loading. Every
 * new search rebuilds newUrl from the base address, the keyword and an optional beginTime/endTime,
 * clears the list and calls loadData(1); scrolling to the bottom calls loadData(2).
 * getExihibitionListListData adds paging and customer parameters and sends a GET request, and both
 * of its callbacks end in processData, which fills exhibitionModelList and lets judeIsLoad decide
 * whether more pages may load. newUrl, newKeyword, currentNum, isRefresh, totalPages, totalCount
 * and sumsize are shared across these steps, and isRefresh must be set before each request because
 * the callback reads it.
 */
package com.renrovex.zhankooapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.renrovex.zhankooapp.adapter.FindSecondpageAdapter;
import com.renrovex.zhankooapp.bean.ExhibitionModel;
import com.renrovex.zhankooapp.bean.OutSearchExhibitionModel;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.utils.CommonDialog;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.NetworkAvailable;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;
import com.renrovex.zhankooapp.utils.TimeComparator;
import com.renrovex.zhankooapp.utils.UIhelper;
import com.renrovex.zhankooapp.view.CalendarView;
import com.renrovex.zhankooapp.view.SingleLayoutListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("ShowToast")
public class SearchActivity extends Activity {
	/** 上下文默认 */
	private Context context;

	/** 返回键 */
	@ViewInject(R.id.bt_find_back)
	private ImageButton btFindBack;
	/** 启动时显示提示文字 */
	@ViewInject(R.id.search_sec_start_show)
	private TextView search_sec_start_show;
	
	/** 搜索输入框 */
	@ViewInject(R.id.tx_find_nav)
	private EditText txFindNav;

	/** 查询按钮 */
	@ViewInject(R.id.img_nav_find)
	private ImageButton imgNavFind;
/**选择本周和本月按钮段 */
@ViewInject(R.id.layout_find_sec_benzhouyuexuan)
private LinearLayout layout_find_sec_benzhouyuexuan;
	/** 查询按钮后段，本周 */
	@ViewInject(R.id.find_benzhou)
	private TextView findBenzhou;
	/** 查询按钮后段，本月 */
	@ViewInject(R.id.find_benyue)
	private TextView findBenyue;
	/** 查询按钮后段，选择日期 */
	@ViewInject(R.id.find_xzrq)
	private TextView findXzrq;
	/** listview */
	@ViewInject(R.id.lv_sec_item_find)
	private SingleLayoutListView listview;
	/** 搜索无数据 */
	@ViewInject(R.id.search_no_data)
	private TextView searchNoData;

	/** 搜索结果列表的adapter */
	private FindSecondpageAdapter adapter;
	/** url */
	private String newUrl;
	/** 搜索关键词*/
	private String newKeyword = new String();
	/** 返回参数以及展会数据model */
	private OutSearchExhibitionModel outSearch;

	/** 总页数 */
	private int totalPages = 0;
	/** 总数 */
	private int totalCount = 0;
	/** 已加载的总数 */
	private int sumsize = 0;
	/** 当前页数 */
	private int currentNum = 0;
	/** 展会集合*/
	public ArrayList<ExhibitionModel> exhibitionModelList = new ArrayList<ExhibitionModel>();

	/** true刷新，false加载更多 */
	private boolean isRefresh;

	/** 日历弹窗样式 */
	private View contentView;
	/** 日历控件 */
	private CalendarView calendar;
	/**
	 * The injected value is replaced in initPopupWindow by the label found in the popup layout,
	 * and the month arrows write to that label.
	 */
	@ViewInject(R.id.calendarCenter)
	private TextView calendarCenter;
	@ViewInject(R.id.calendarLeft)
	private ImageButton calendarLeft;
	@ViewInject(R.id.calendarRight)
	private ImageButton calendarRight;

	/** 日历弹窗 */
	private PopupWindow pWindow;

	StringBuffer thisWeekData = new StringBuffer();
	StringBuffer thisMonthData = new StringBuffer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// ViewUtils.inject fills the @ViewInject fields from the layout set just above, so it must
		// run after setContentView and before initUI touches any of them.
		ViewUtils.inject(this);
		context = this;
		// getExihibitionListListData adds the customerId when one is logged in.
		newUrl = AdressManager.FIND_SECPAGE_ZHANHUI+"?keyword=";

		// No request is made yet; initData, which also registers the date-filter and list
		// listeners, first runs on a search or in onRestart.
		initUI();
	}
	/**
	 * Wires the back button, focuses the search box with the soft keyboard, and sends both the
	 * search button and the keyboard's search action through the same sequence: read the keyword,
	 * rebuild newUrl, clear old results, then initData.
	 */
	private void initUI() {
		search_sec_start_show.setVisibility(View.VISIBLE);

		// 返回
		btFindBack.setFocusable(true);
		btFindBack.setFocusableInTouchMode(true);
		btFindBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				UIhelper.dismissSoftKeyboard(context, txFindNav);
			}
		});

		txFindNav.setFocusableInTouchMode(true);
		// 弹出软键盘
		txFindNav.requestFocus();
		UIhelper.showSoftKeyboard(txFindNav);

		// 点击搜索
		imgNavFind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIhelper.dismissSoftKeyboard(context, txFindNav);
				
				// Every space is removed, so "art fair" is searched as "artfair"; the result is
				// appended to the URL as it is.
				newKeyword = txFindNav.getText().toString().replaceAll(" ", "");

				// getExihibitionListListData adds the customerId of whoever is logged in.
				newUrl = AdressManager.FIND_SECPAGE_ZHANHUI + "?keyword=" + newKeyword;

				// The adapter is not null here, since the list only gains rows in processData,
				// which creates the adapter right after filling it.
				if (exhibitionModelList != null
						&& exhibitionModelList.size() > 0) {
					exhibitionModelList.clear();
					adapter.notifyDataSetChanged();
				}
								
				initData();
			}
		});

		// 软键盘搜索键或回车键搜索
		txFindNav.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// IME_ACTION_SEARCH covers the soft keyboard's search key; the Enter check covers
				// input that arrives as a key event, and event is tested for null because IME
				// actions may come without one.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					UIhelper.dismissSoftKeyboard(context, txFindNav);
					
					newKeyword = txFindNav.getText().toString().replaceAll(" ", "");

					newUrl = AdressManager.FIND_SECPAGE_ZHANHUI + "?keyword=" + newKeyword;
					LogUtil.E("newUrl搜索第一次", newUrl);					
					if (exhibitionModelList != null
							&& exhibitionModelList.size() > 0) {
						exhibitionModelList.clear();
						adapter.notifyDataSetChanged();
					}
					initData();
				} else {
					LogUtil.E("-------按钮事件没有得到相应");
				}
				// Returning false leaves the action unconsumed, so the editor's default handling
				// still runs.
				return false;
			}
		});

	}
	/**
	 * With no network only a toast is shown and nothing else changes; otherwise the filter bar is
	 * shown with all three filters reset, the first page is requested, and the filter and list
	 * listeners are set again, each replacing the one set by an earlier call.
	 */
	public void initData() {
		if (!NetworkAvailable.isNetworkAvailable(this)) {
			Toast.makeText(this,
					getString(R.string.network_error),
					Toast.LENGTH_LONG).show();
		} else {
			search_sec_start_show.setVisibility(View.GONE);
			layout_find_sec_benzhouyuexuan.setVisibility(View.VISIBLE);
			findXzrq.setTextColor(getResources().getColor(
					R.color.find_mainpage_item_text));
			findBenyue.setTextColor(getResources().getColor(
					R.color.find_mainpage_item_text));
			findBenzhou.setTextColor(getResources().getColor(
					R.color.find_mainpage_item_text));
			findXzrq.setText("选择日期");
			loadData(1);
			// 注册监听
			// 本周
			findBenzhou.setClickable(true);
			findBenzhou.setFocusable(true);
			findBenzhou.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// thisWeek rebuilds the URL and reloads; the colours then mark this week as
					// the chosen filter and reset the date label.
					thisWeek();

					findBenzhou.setTextColor(getResources().getColor(
							R.color.find_sec_date));
					findBenyue.setTextColor(getResources().getColor(
							R.color.find_mainpage_item_text));
					findXzrq.setTextColor(getResources().getColor(
							R.color.find_mainpage_item_text));
					findXzrq.setText("选择日期");
				}
			});
			// 本月
			findBenyue.setClickable(true);
			findBenyue.setFocusable(true);
			findBenyue.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					thisMonth();

					findBenyue.setTextColor(getResources().getColor(
							R.color.find_sec_date));
					findBenzhou.setTextColor(getResources().getColor(
							R.color.find_mainpage_item_text));
					findXzrq.setTextColor(getResources().getColor(
							R.color.find_mainpage_item_text));
					findXzrq.setText("选择日期");
				}
			});
			// 选择日期
			findXzrq.setClickable(true);
			findXzrq.setFocusable(true);
			findXzrq.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The date label's colour is changed only once a day is picked, in
					// CalendarItemClickListener.
					initPopupWindow();

					findBenyue.setTextColor(getResources().getColor(
							R.color.find_mainpage_item_text));
					findBenzhou.setTextColor(getResources().getColor(
							R.color.find_mainpage_item_text));
				}
			});

			listview.setDividerHeight(0);
			// 下拉刷新
			listview.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
				@Override
				public void onRefresh() {

					// A pull-down re-runs the current newUrl, including any date range, from page
					// 0; text typed since the last search is not used until a search is started.
					loadData(1);

				}

			});
			// 加载更多
			listview.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

				@Override
				public void onLoadMore() {
					loadData(2);
				}

			});
			/** 控制底部加载更多是否可见 */
			listview.setCanLoadMore(true);
			/** 控制下拉刷新是否可见 */
			listview.setCanRefresh(true);
			/** 设置能否滚动到底部自动加载更多 */
			listview.setAutoLoadMore(true);
			/** 设置刷新或加载更多时，自动跳到第一条 */
			listview.setMoveToFirstItemAfterRefresh(true);
			listview.setDoRefreshOnUIChanged(false);
		}
	}
	/**
	 * 下拉刷新、加载更多
	 *
	 */
	private void loadData(int type) {
		// Type 1 restarts at page 0 and later replaces the list; type 2 asks for the next page
		// only while currentNum is below totalPages; any other value does nothing.
		switch (type) {
		case 1:
			// 刷新
			isRefresh = true;
			// isRefresh is read later in processData when the response arrives, so it must be set
			// before the request. A new search (initData, thisWeek, thisMonth or the calendar)
			// comes through here too, so it starts again at page 0 and counts its rows anew.
			currentNum = 0;
			LogUtil.I("newUrl第一次:" + newUrl);
			LogUtil.I("下拉刷新执行");
			if (!NetworkAvailable.isNetworkAvailable(this)) {
				Toast.makeText(this,
						getString(R.string.network_error),
						Toast.LENGTH_LONG).show();
			} else {
				getExihibitionListListData(newUrl);
			}
			break;
		case 2:
			// 加载更多
			isRefresh = false;
			if (!NetworkAvailable.isNetworkAvailable(this)) {
				Toast.makeText(this,
						getString(R.string.network_error),
						Toast.LENGTH_LONG).show();
			} else {
				// Example: with totalPages 3, refresh leaves currentNum 0, then three load-mores
				// request 1, 2 and 3; a fourth finds 3 < 3 false and sends nothing.
				if (currentNum < totalPages) {
					currentNum++;
					getExihibitionListListData(newUrl);
				}
			}
		}
	}
	/**
	 * 
	 * @Title: getExihibitionListListData
	 * @Description: 展会请求本周，本月，选择日期时间
	 * @param newUrl
	 * @return: void
	 */
	private void getExihibitionListListData(String newUrl) {
		// The parameter hides the field of the same name, and callers pass the field. It appends
		// pageIndex=currentNum and a fixed pageSize of 10, plus customerId when the stored
		// CustomerID is not empty: "...?keyword=art" with currentNum 2 becomes
		// "...?keyword=art&pageIndex=2&pageSize=10".
		LogUtil.E("newUrl搜索第二次",newUrl);
		String url;
		if (!SharedPreferencesUtils.getString(context,
				"CustomerID", "").equals("")) {
			url = newUrl + "&pageIndex="
					+ currentNum + "&pageSize=" + 10 + "&customerId="
					+ SharedPreferencesUtils.getString(context, "CustomerID",
							"");
		} else {
			url = newUrl + "&pageIndex="
					+ currentNum + "&pageSize=" + 10;
		}
		LogUtil.E("newUrl搜索第三次", newUrl);
		// The dialog opened here is closed first thing in processData, which both callbacks reach.
		CommonDialog.showProgressDialog(context);
		HttpUtils httpUtils = new HttpUtils(10000);
		// 请求禁用缓存
		HttpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.GET, false);

		// 发送请求
		httpUtils.send(HttpRequest.HttpMethod.GET, url, null,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtil.I("搜索页请求下来的数据：" + responseInfo.result);
						processData(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtil.E("失败————————————————————");
						LogUtil.I("数据请求失败");
						// An empty string is how processData recognises a failed request.
						processData("");
					}
				});
	}

	/** 解析返回来的数据
	 * @param result*/
	private void processData(String result) {
		// Runs for success and failure alike, so on both paths the dialog is closed and the list's
		// refresh or load-more state is ended below.
		CommonDialog.hideProgressDialog();
		search_sec_start_show.setVisibility(View.GONE);
		if (result.equals("")) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.network_error),
					Toast.LENGTH_SHORT).show();
			// A failed load-more asks for the same page next time.
			if (!isRefresh) {
				currentNum--;
			}
		} else {
			Gson gson = new Gson();
			try {
				outSearch = gson.fromJson(result,
						OutSearchExhibitionModel.class);
				LogUtil.E("outSearch:" + outSearch);
			} catch (Exception e) {
				// An unreadable answer is handled as a failed request, which still completes the
				// list below.
				processData("");
				return;
			}

			// These totals bound loadData's page counter and drive judeIsLoad's decision.
			totalPages = outSearch.getCommonPageModel().getTotalPages();
			totalCount = outSearch.getCommonPageModel().getTotalCount();
			// Refresh replaces the rows and load-more appends them, with sumsize counting rows
			// received; e.g. a refresh with 10 rows gives sumsize 10, and a load-more with 7 more
			// gives 17.
			if (isRefresh) {
				exhibitionModelList.clear();
				exhibitionModelList.addAll(outSearch
						.getExhibitionModels());
				sumsize = exhibitionModelList.size();
			} else {
				exhibitionModelList.addAll(outSearch
						.getExhibitionModels());
				sumsize += outSearch.getExhibitionModels().size();// 加起来的总数
			}
			LogUtil.E("exhibitionModelList:" + exhibitionModelList);
			// The adapter is built once over this same list object, so later clear and addAll
			// calls only need notifyDataSetChanged to show.
			if (adapter == null) {
				adapter = new FindSecondpageAdapter(this,
						exhibitionModelList);
				listview.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			
		}
		// After a refresh the adapter is set again, which puts the list back at its top; the
		// matching onRefreshComplete or onLoadMoreComplete then ends the list's pending indicator.
		if (isRefresh) {
			listview.setAdapter(adapter);
			listview.setVisibility(View.VISIBLE);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			listview.onRefreshComplete();
		} else {
			listview.setVisibility(View.VISIBLE);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			listview.onLoadMoreComplete();
		}

		/** 判断是否加载更多 */
		judeIsLoad();

	}
	/**
	 * 
	 * @Title: judeIsLoad
	 * @Description: （判断是否加载更多）
	 * @return: void
	 */
	private void judeIsLoad() {
		// Load-more is turned off first and back on only when rows exist, sumsize differs from
		// totalCount and at least 10 rows are listed; e.g. totalCount 25 with 20 received turns it
		// on, 20 of 20 leaves it off.
		listview.setCanLoadMore(false);
		if (exhibitionModelList.size() == 0) {
			listview.setVisibility(View.GONE);
			searchNoData.setVisibility(View.VISIBLE);
		} else {
			listview.setVisibility(View.VISIBLE);
			searchNoData.setVisibility(View.GONE);
			if (totalCount == sumsize) {
				listview.setCanLoadMore(false);
			} else {
				listview.setCanLoadMore(true);
			}
			// With fewer rows than one page of 10, load-more stays off and the list's end footer
			// view is also removed.
			if (exhibitionModelList.size() < 10) {
				listview.setCanLoadMore(false);
				listview.removeFooterView(SingleLayoutListView.mEndRootView);
			}
		}
	}
	/**
	 * 
	 * @Title: initPopupWindow
	 * @Description: （初始化日历弹窗）
	 * @return: void
	 */
	public void initPopupWindow() {
		// 获取自定义布局文件activity_gettime.xml的视图
		contentView = View.inflate(this,
				R.layout.activity_gettime, null);
		// 自定义日历控件
		calendar = (CalendarView) contentView.findViewById(R.id.calendar);
		// 年、月
		calendarCenter = (TextView) contentView.findViewById(R.id.calendarCenter);
		// Each call inflates a new layout and CalendarView, so months browsed in an earlier popup
		// are not kept.
		calendarCenter.setText(calendar.getYearAndmonth());
		// 日历控件的监听，点击日期
		calendar.setOnItemClickListener(new CalendarItemClickListener());

		// 触摸弹窗内容时关闭弹窗
		contentView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch that reaches the content view closes the popup; returning false leaves
				// the event unconsumed.
				dismissPopupWindow();
				return false;
			}
		});
		// 创建PopupWindow实例，宽度铺满，高度自适应
		pWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		pWindow.showAtLocation(contentView,Gravity.CENTER, 0, 0);
		// 设置PopupWindow外部区域是否可触摸
		pWindow.setOutsideTouchable(true);
		pWindow.setFocusable(false); // 设置PopupWindow不可获得焦点
		pWindow.setBackgroundDrawable(new BitmapDrawable()); // 设置PopupWindow的背景

		contentView.findViewById(R.id.calendarLeft).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The arrows move the calendar one month back or forward and show the label it
				// returns.
				calendarCenter.setText(calendar.clickLeftMonth());

			}
		});
		contentView.findViewById(R.id.calendarRight).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				calendarCenter.setText(calendar.clickRightMonth());
			}
		});
	}

	// 关闭PopupWindow
	public void dismissPopupWindow() {
		// Setting pWindow to null lets onKeyDown see that no popup is open, and makes
		// showPopupWindow build a new one.
		if (pWindow != null) {
			pWindow.dismiss();
			pWindow = null;
		}
	}
	public void showPopupWindow() {
		if (pWindow == null) {
			// 获取自定义布局文件activity_gettime.xml的视图
			initPopupWindow();
		}
		pWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0);

	}
	/*
	 * 监听日历中的日期的点击--对于主activity中的view中的子view的监听实现 1.定义接口 2.定义内部类，实现接口方法
	 * 3.设置监听，calendar.setOnItemClickListener(new CalendarItemClickListener());
	 */
	class CalendarItemClickListener implements CalendarView.OnItemClickListener {

		@Override
		public void OnItemClick(Date date) {
			// The picked day is used as both beginTime and endTime, so the search covers that
			// single day with the keyword from the last search.
			String time = TimeComparator.getCalendarTime(date);

			findXzrq.setText(time);
			findXzrq.setTextColor(getResources().getColor(R.color.find_sec_date));
			String getBeginTimeFromCal = TimeComparator.getCalendarBeginTime(time);
			LogUtil.I("点中的日历时间为："+getBeginTimeFromCal);

			// Rebuilding from the base address replaces any earlier date range instead of
			// appending a second one.
			newUrl = AdressManager.FIND_SECPAGE_ZHANHUI+"?keyword="+newKeyword;
			newUrl = newUrl+"&beginTime=" + getBeginTimeFromCal + "&endTime="
					+ getBeginTimeFromCal;
			LogUtil.I("选择的日期是：" + getBeginTimeFromCal);

			if (exhibitionModelList != null
					&& exhibitionModelList.size() > 0) {
				exhibitionModelList.clear();
				adapter.notifyDataSetChanged();
			}
			// The reload starts before the popup closes; both are needed after a pick.
			loadData(1);
			dismissPopupWindow();
		}

	}
	/**
	 * 
	 * @Title: onKeyDown
	 * @Description: （监听，如果日历popupwindow出现，按返回键，关闭日历popupwindow）
	 * @param keyCode
	 * @param event
	 * @return
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 * @return: boolean
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean onKeyDown = false;
	    // Back closes an open calendar popup and consumes the key; any other key, or Back with no
	    // popup showing, goes to the Activity's default handling.
	    if((keyCode == KeyEvent.KEYCODE_BACK)&&(pWindow!=null&&pWindow.isShowing())){
	    	dismissPopupWindow();
	         onKeyDown=true;
	    }else{
	         onKeyDown= super.onKeyDown(keyCode, event);
	    }    
	    return onKeyDown;
	}
	/**
	 * 
	 * @Title: thisWeek
	 * @Description: （选择本周，更新展会URL）
	 * @return: void
	 */
	public void thisWeek() {
		// The first and last entries of printWeekdays become beginTime and endTime.
		String[] weekName = TimeComparator.printWeekdays();
		LogUtil.I("本周第一天名字有："+weekName[0]);
		LogUtil.I("本周最后一天名字有："+weekName[weekName.length-1]);

		// Starting again from the base address drops any earlier date range while keeping the last
		// keyword.
		newUrl = AdressManager.FIND_SECPAGE_ZHANHUI+"?keyword="+newKeyword;
		newUrl=newUrl+"&beginTime="+ weekName[0] +"&endTime="+weekName[weekName.length-1];
		LogUtil.I("本周newUrl第三次:" + newUrl);
		if (exhibitionModelList != null
				&& exhibitionModelList.size() > 0) {
			exhibitionModelList.clear();
			adapter.notifyDataSetChanged();
		}
		loadData(1);
	}
	/**
	 * 
	 * @Title: thisMonth
	 * @Description: （点击本月按钮，更新展会Url）
	 * @return: void
	 */
	public void thisMonth() {
		// The first and last entries of getThisMonth, each passed through UIhelper.getTime, become
		// beginTime and endTime.
		List<String> monthName = TimeComparator.getThisMonth();
		LogUtil.I("本月名字有："+monthName);
		LogUtil.I("本月第一天名字有："+UIhelper.getTime(monthName.get(0)));
		LogUtil.I("本月最后一天名字有："+UIhelper.getTime(monthName.get(monthName.size()-1)));

		newUrl = AdressManager.FIND_SECPAGE_ZHANHUI+"?keyword="+newKeyword;
		newUrl=newUrl+"&beginTime="+ UIhelper.getTime(monthName.get(0)) +"&endTime="+UIhelper.getTime(monthName.get(monthName.size()-1));
		if (exhibitionModelList != null
				&& exhibitionModelList.size() > 0) {
			exhibitionModelList.clear();
			adapter.notifyDataSetChanged();
		}
		loadData(1);
		LogUtil.I("本月newUrl第四次:" + newUrl);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen runs initData again, so the current newUrl is fetched (with
		// the customerId of whoever is logged in now) and the listeners are registered again.
		initData();
	}
	
}
