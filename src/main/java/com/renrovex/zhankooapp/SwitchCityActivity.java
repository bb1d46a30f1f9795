/*
 * Shows a city picker: it fetches the city list over HTTP, sorts it by pinyin initial, and offers
 * a located-city row, a recent-cities grid, a hot-cities grid and a lettered list. initData starts
 * the request, and the reply comes back through mHandler to UpData, which builds mList and calls
 * initViews. initViews sets up the list with its four header views, the side letter bar and the
 * search box. A pick is stored under the preference keys totalCityName and recodeCityName,
 * IndexFragment.isPause is cleared, and the activity finishes. Typing in the search box removes
 * the headers, which changes how list positions map to adapter items.
 */
package com.renrovex.zhankooapp;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest;
import com.renrovex.zhankooapp.adapter.CityGridAdapter;
import com.renrovex.zhankooapp.adapter.SwitchCityAdapter;
import com.renrovex.zhankooapp.base.BaseActivity;
import com.renrovex.zhankooapp.bean.CityModel;
import com.renrovex.zhankooapp.bean.OutAddressListModel;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.fragment.IndexFragment;
import com.renrovex.zhankooapp.utils.CharacterParser;
import com.renrovex.zhankooapp.utils.CommonDialog;
import com.renrovex.zhankooapp.utils.HttpGetJson;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.PinyinComparator;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;
import com.renrovex.zhankooapp.view.ClearEditText;
import com.renrovex.zhankooapp.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SwitchCityActivity extends BaseActivity {

	/**
	 * Raw list built by UpData: the four placeholder entries followed by the cities from the
	 * response.
	 */
	private List<CityModel> mList = new ArrayList<CityModel>();
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SwitchCityAdapter adapter;
	private ClearEditText mClearEditText;
	private CharacterParser characterParser;
	private View headView = null;// 顶部定位栏
	private View headView1 = null;// 顶部最近
	private View headView2 = null;// 顶部热门
	private View headView3 = null;// 顶部全部
	private CityGridAdapter gridAdapter;
	private GridView nearGridView;
	private GridView hotGridView;
	private LayoutInflater inflater;
	/**
	 * Sorted, filtered copy made in initViews; it backs the adapter and is the source that
	 * filterData searches.
	 */
	private List<CityModel> TempList;
	/**
	 * True while the search text is non-empty and the four headers are removed, so list positions
	 * map straight to adapter items instead of being offset by four.
	 */
	private boolean isRemoveHeadView = false;
	private List<String> nearList = new ArrayList<String>();
	private List<String> hotList = new ArrayList<String>();
	/**
	 * Recent city names parsed in initData from recodeCityName; a lone "@" marks that none are
	 * saved.
	 */
	private String[] nearCityStr;
	/**
	 * Seven fixed names split on spaces, shown in the hot-cities grid.
	 */
	private String[] hotCityStr = ("北京 上海 广州 深圳 成都 重庆 昆明").split(" ");
	private OutAddressListModel bean;
	private CityGridAdapter hotAdapter;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard closed when the screen opens, even though the search box can take
		// focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	public void initData() {
		mySetContentView(R.layout.activity_switch_city);
		leftBack.setVisibility(View.VISIBLE);
		ib_goback.setVisibility(View.GONE);
		inflater = LayoutInflater.from(this);
		// The request is asynchronous; because mHandler belongs to the main thread, its reply is
		// handled after initData returns, so nearCityStr below is already set when addHeadView
		// reads it.
		GetCityList();
		String cityStr = SharedPreferencesUtils.getString(ct,
				"recodeCityName", "");
		LogUtil.E("cityStr11-------" + cityStr);
		if (!cityStr.equals("")) {
			// Each save appends a comma and a name, so the stored value looks like ",A,B" and its
			// first character is dropped before splitting; e.g. ",Chengdu,Kunming" gives
			// ["Chengdu", "Kunming"].
			nearCityStr = cityStr.substring(1, cityStr.length()).split(",");
			for (int i = 0; i < nearCityStr.length; i++) {
				LogUtil.E("nearCityStr--------" + nearCityStr[i]);
			}
		} else {
			// With nothing saved, the "@" marker makes addHeadView leave the recent grid empty.
			nearCityStr = new String[] { "@" };
		}
	}

	@SuppressWarnings("unchecked")
	private void initViews(List<CityModel> mList) {
		// Runs once the city list has arrived, so the loading dialog started in GetCityList is
		// closed here.
		CommonDialog.hideProgressDialog();
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		dialog.getBackground().setAlpha(160);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					// Adapter positions exclude the headers, so four is added to skip the
					// location, recent, hot and all rows.
					sortListView.setSelection(position + 4);
				}
				// The four non-letter labels jump to header rows 0 to 3, in the order addHeadView
				// added them.
				if (s.equals("定位")) {
					sortListView.setSelection(0);
				} else if (s.equals("最近")) {
					sortListView.setSelection(1);
				} else if (s.equals("热门")) {
					sortListView.setSelection(2);
				} else if (s.equals("全部")) {
					sortListView.setSelection(3);
				}
			}
		});

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setSelector(new ColorDrawable(0));
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// With the headers removed by a search, the clicked position is already the
				// adapter index.
				if (isRemoveHeadView) {
					Toast.makeText(getApplication(),
							((CityModel) adapter.getItem(position)).Name, Toast.LENGTH_SHORT)
							.show();
					String cityName = SharedPreferencesUtils.getString(ct,
							"recodeCityName", "");
					// The name is appended only if the joined string doesn't already contain it;
					// this is a substring test, so a name that appears inside a longer saved name
					// counts as present.
					if (!cityName.contains(((CityModel) adapter
							.getItem(position)).Name)) {
						SharedPreferencesUtils
								.saveString(ct, "recodeCityName", cityName
										+ ","
										+ ((CityModel) adapter
												.getItem(position)).Name);
					}
					// totalCityName holds the chosen city; the activity then clears
					// IndexFragment.isPause and closes.
					SharedPreferencesUtils.saveString(ct,
							"totalCityName",
							((CityModel) adapter.getItem(position)).Name);
					IndexFragment.isPause = false;

					finish();
				} else if (position >= 4) {

					// Headers occupy positions 0 to 3, so a click at position 4 is adapter item 0;
					// clicks on header rows are not handled here.
					Toast.makeText(
							getApplication(),
							((CityModel) adapter.getItem(position - 4)).Name, Toast.LENGTH_SHORT)
							.show();
					String cityName = SharedPreferencesUtils.getString(ct,
							"recodeCityName", "");
					if (!cityName.contains(((CityModel) adapter
							.getItem(position - 4)).Name)) {
						SharedPreferencesUtils
								.saveString(ct, "recodeCityName", cityName
										+ ","
										+ ((CityModel) adapter
												.getItem(position - 4)).Name);
					}
					SharedPreferencesUtils
							.saveString(
									ct,
									"totalCityName",
									((CityModel) adapter.getItem(position - 4)).Name);
					IndexFragment.isPause = false;
					finish();
				}

			}
		});
		// 根据a-z进行排序源数据
		TempList = filledData(mList);
		Collections.sort(TempList, pinyinComparator);

		// Adds the four header rows whose count is the offset of 4 used by the click and
		// letter-bar handlers.
		addHeadView(); // 给ListView添加头部View

		// This loop drops the four placeholder entries and any city whose first letter is not A to
		// Z, so the adapter gets only lettered cities.
		for (int i = 0; i < TempList.size(); i++) {
			if (TempList.get(i).Name.endsWith("#定位")
					|| TempList.get(i).Name.endsWith("#最近")
					|| TempList.get(i).Name.endsWith("#热门")
					|| TempList.get(i).Name.endsWith("#全部")
					|| TempList.get(i).sortLetters.contains("#")) {
				// Stepping i back after a removal keeps the next element, which shifted into slot
				// i, from being skipped.
				TempList.remove(i--);
			}
		}

		adapter = new SwitchCityAdapter(this, TempList);
		sortListView.setAdapter(adapter);

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void addHeadView() {
		// Row one shows the located city from locationCityName; clicking it saves that city the
		// same way a list pick does.
		headView = inflater.inflate(R.layout.city_top_location, null);
		final TextView currentCityTv = (TextView) headView
				.findViewById(R.id.currentCityTv);
		currentCityTv.setText(SharedPreferencesUtils.getString(ct,
				"locationCityName", ""));
		currentCityTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.E("currentCityTv.getText().toString()------"
						+ currentCityTv.getText().toString());
				// Nothing is saved when no located city name is stored.
				if ((currentCityTv.getText().toString()).equals("")
						|| "".equals(currentCityTv.getText().toString()))
					return;
				String cityName = SharedPreferencesUtils.getString(ct,
						"recodeCityName", "");
				if (!cityName.contains(currentCityTv.getText().toString())) {
					SharedPreferencesUtils
							.saveString(
									ct,
									"recodeCityName",
									cityName
											+ ","
											+ currentCityTv.getText()
													.toString());
				}
				SharedPreferencesUtils.saveString(ct,
						"totalCityName", currentCityTv.getText().toString());

				IndexFragment.isPause = false;

				finish();
			}
		});
		sortListView.addHeaderView(headView);

		headView1 = inflater.inflate(R.layout.city_top_near, null);
		nearGridView = (GridView) headView1.findViewById(R.id.nearGridView);
		nearGridView.setSelector(new ColorDrawable(0));
		// Any entry containing "@" clears the names gathered so far and is skipped, so the "@"
		// default yields an empty grid.
		for (int i = 0; i < nearCityStr.length; i++) {
			if (nearCityStr[i].contains("@")) {
				nearList.clear();
				continue;
			}
			nearList.add(nearCityStr[i]);
		}

		gridAdapter = new CityGridAdapter(getApplicationContext(), nearList,
				SwitchCityActivity.this);
		nearGridView.setAdapter(gridAdapter);
		sortListView.addHeaderView(headView1);

		headView2 = inflater.inflate(R.layout.city_top_hot, null);
		hotGridView = (GridView) headView2.findViewById(R.id.hotGridView);
		hotGridView.setSelector(new ColorDrawable(0));

		for (int i = 0; i < hotCityStr.length; i++) {
			hotList.add(hotCityStr[i]);
		}

		// gridAdapter is reassigned here, so afterwards it refers to the hot grid's adapter.
		gridAdapter = new CityGridAdapter(getApplicationContext(), hotList,
				SwitchCityActivity.this);
		hotGridView.setAdapter(gridAdapter);
		sortListView.addHeaderView(headView2);

		// The fourth header only labels the start of the full list.
		headView3 = inflater.inflate(R.layout.city_top_all, null);
		sortListView.addHeaderView(headView3);
	}

	/**
	 * 为ListView填充数据
	 */
	private List<CityModel> filledData(List<CityModel> mList) {
		// Builds fresh models holding only Name and sortLetters; sortLetters is the upper-cased
		// first pinyin character, or "#" when that character is not A to Z.
		List<CityModel> mCityList = new ArrayList<CityModel>();

		for (int i = 0; i < mList.size(); i++) {
			CityModel cityModel = new CityModel();
			cityModel.Name = mList.get(i).Name;
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(mList.get(i).Name);
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				cityModel.sortLetters = sortString.toUpperCase();
			} else {
				cityModel.sortLetters = "#";
			}
			mCityList.add(cityModel);
		}
		return mCityList;
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		List<CityModel> filterDateList = new ArrayList<CityModel>();

		// An empty query restores the full list and re-adds the four headers; any other query
		// removes them so click positions need no offset.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = TempList;
			isRemoveHeadView = false;
			sortListView.addHeaderView(headView);
			sortListView.addHeaderView(headView1);
			sortListView.addHeaderView(headView2);
			sortListView.addHeaderView(headView3);
		} else {
			isRemoveHeadView = true;
			sortListView.removeHeaderView(headView);
			sortListView.removeHeaderView(headView1);
			sortListView.removeHeaderView(headView2);
			sortListView.removeHeaderView(headView3);
			filterDateList.clear();
			for (CityModel sortModel : TempList) {
				String name = sortModel.Name;
				// A city matches if its name contains the query or its pinyin starts with it.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// updateListView replaces the adapter's data with the sorted result.
		adapter.updateListView(filterDateList);
	}

	private void UpData(OutAddressListModel bean) {
		CommonDialog.hideProgressDialog();
		// A null bean is treated as a failed request, and the screen is left without a list.
		if (bean == null) {
			Toast.makeText(ct,
					getString(R.string.network_error),
					Toast.LENGTH_LONG).show();
		} else {
			mList.clear();
			// Placeholders go in first and pass through filledData and the sort with the cities;
			// initViews then strips them.
			AddHeadData();
			mList.addAll(bean.CityModels);
			initViews(mList);
		}
	}

	private Handler mHandler = new Handler() {
		// 消息处理
		public void handleMessage(Message msg) {
			// what 1 matches the code passed to HttpGetJson in GetCityList.
			switch (msg.what) {
			case 1:
				bean = (OutAddressListModel) msg.obj;
				UpData(bean);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取所有城市
	 */
	private void GetCityList() {
		CommonDialog.showProgressDialog(this);
		// Requests the city list as a GET and has the parsed OutAddressListModel posted to
		// mHandler with what = 1.
		HttpGetJson
				.httpGetJson(
						ct,
						HttpRequest.HttpMethod.GET,
						AdressManager.GET_CITY_LIST,
						null, OutAddressListModel.class, mHandler, 1);
	}

	private void AddHeadData() {
		CityModel data = new CityModel();
		CityModel data1 = new CityModel();
		CityModel data2 = new CityModel();
		CityModel data3 = new CityModel();
		// Each name ends with one of the labels that the removal loop in initViews checks for.
		data.Name = "#定位";
		data1.Name = "#最近";
		data2.Name = "#热门";
		data3.Name = "#全部";
		mList.add(data);
		mList.add(data1);
		mList.add(data2);
		mList.add(data3);
	}
}
