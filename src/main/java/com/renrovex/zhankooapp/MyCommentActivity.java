/*
 * Lists the logged-in customer's own comments in pages of ten, with pull-to-refresh and automatic
 * load-more. initData shows a progress dialog and loads page 0. PostMyCommentList posts CustomerId
 * and the page index, and the reply returns through mHandler with code 1. The handler preserves
 * the scroll position while UpData replaces or appends rows according to isRefresh, which loadData
 * sets for each request. onRestart reloads from page 0 when the shared "isUIChanged" preference is
 * set.
 */
package com.renrovex.zhankooapp;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renrovex.zhankooapp.adapter.MyCommentAdapter;
import com.renrovex.zhankooapp.base.BaseActivity;
import com.renrovex.zhankooapp.bean.MyCommentModel;
import com.renrovex.zhankooapp.bean.OutMyCommentListModel;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.utils.CommonDialog;
import com.renrovex.zhankooapp.utils.HttpGetJson;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;
import com.renrovex.zhankooapp.utils.UIhelper;
import com.renrovex.zhankooapp.view.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "HandlerLeak", "ShowToast" })
public class MyCommentActivity extends BaseActivity {

	@ViewInject(R.id.my_comment_right_arrow)
	private ImageButton myCommentRightArrow;// 箭头
	@ViewInject(R.id.my_comment_edit)
	private ImageButton myCommentEdit;// 编辑

	@ViewInject(R.id.lv_my_comment)
	private SingleLayoutListView lvMyComment;// 显示列表

	@ViewInject(R.id.my_comment_exhibition_name)
	private TextView myCommentExhibitionName;// item展会名称
	@ViewInject(R.id.mycomment_noDataTv)
	private TextView mycommentNoDataTv;//无数据提示

	private OutMyCommentListModel commentListModel;

	private boolean  isRefresh;
	private int screenWidth;
	// Set from the latest reply; load-more stops advancing page once page reaches it.
	private int totlePage;//总页数
	private int totalCount;//总条目数
	
	private int page = 0;// 当前页 
	// Rows received since the last refresh, passed to judeIsLoad.
	private int sumsize = 0;

	
	private MyCommentAdapter adapter ;
	// Backing list handed to the adapter when it is created; later updates change this same list.
	private List<MyCommentModel> myCommentModels=new ArrayList<MyCommentModel>();
	public int index;
	public View v;
	public int top;

	@Override
	public void initData() {
		this.mySetContentView(R.layout.activity_mycomment);// 内容区域
		ViewUtils.inject(this);
		setTitle("我的点评");
		CommonDialog.showProgressDialog(this);
		initUI();
		loadData(1);
	}

	private void initUI() {
		screenWidth = UIhelper.getScreenWidth(this);
		LogUtil.I("屏幕宽为："+screenWidth);
		lvMyComment.setCanLoadMore(true);
		lvMyComment.setCanRefresh(true);
		lvMyComment.setAutoLoadMore(true);
		lvMyComment.setMoveToFirstItemAfterRefresh(true);
		lvMyComment.setDoRefreshOnUIChanged(false);
		lvMyComment.setDivider(new ColorDrawable(0xff3838));
		lvMyComment.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadData(1);
			}
		});
		lvMyComment.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				loadData(2);
			}
		});
	}

	/**
	 * 加载数据
	 * 
	 * @param type 1 刷新，2 加载更多
	 */
	public void loadData(int type) {
		switch (type) {
		case 1:
			isRefresh = true;
			page = 0;
			PostMyCommentList();
			break;
		case 2:
			isRefresh = false;
			// Example: with page 0 and totlePage 2, successive load-mores ask for page 1, then
			// page 2, then page 2 again.
			if (page < totlePage)
				page++;
			PostMyCommentList();
			break;
		default:
			break;
		}

	}

	@SuppressLint("ShowToast")
	private void UpData(OutMyCommentListModel bean) {
		if (bean != null) {
		 /**获取页码数*/
			totlePage=bean.getCommonPage().getTotalPages();
			totalCount=bean.getCommonPage().getTotalCount();
			if (isRefresh){
				myCommentModels.clear();
				myCommentModels.addAll(bean.getMyCommentModels());
				sumsize=myCommentModels.size();
			}else{
				myCommentModels.addAll(bean.getMyCommentModels());
				sumsize += bean.getMyCommentModels().size();
			}
			// The first successful reply creates the adapter over myCommentModels. Later replies
			// set the same adapter again and notify it.
			if (adapter ==null) {
				LogUtil.E("myCommentModels--------"+myCommentModels.size());
				adapter = new MyCommentAdapter(this,myCommentModels,screenWidth);
				lvMyComment.setAdapter(adapter);
				CommonDialog.hideProgressDialog();
			} else {
				lvMyComment.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} 
			if (isRefresh) {
				lvMyComment.onRefreshComplete();
			} else {
				lvMyComment.onLoadMoreComplete();
			} 
			// The final argument 10 is the page size also sent as PageSize.
			judeIsLoad(lvMyComment, mycommentNoDataTv, myCommentModels.size(), totalCount, sumsize, 10);
		} else {
			Toast.makeText(this, "Data Error", Toast.LENGTH_LONG).show();
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				commentListModel = (OutMyCommentListModel) msg.obj;
				// The dialog closes on every reply, whether it succeeded or failed.
				CommonDialog.hideProgressDialog();
				if (commentListModel == null) {
					Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG)
							.show();
					// 刷新或加载更多失败也要结束，失败的那一页下次重新加载
					if (isRefresh) {
						lvMyComment.onRefreshComplete();
					} else {
						lvMyComment.onLoadMoreComplete();
						// Undoes the increment from loadData so the failed page is requested again
						// next time.
						page--;
					}
				} else {
					// Records the first visible row and its offset, restored after UpData so the
					// list does not jump.
					index = lvMyComment.getFirstVisiblePosition();
					v = lvMyComment.getChildAt(0);
					top = (v == null)?0:v.getTop();
					UpData(commentListModel);
					lvMyComment.setSelectionFromTop(index, top);
				}
				break;
			}
		};
	};

	private void PostMyCommentList() {
		String CustomerId = SharedPreferencesUtils.getString(this, "CustomerID",
				"");
		RequestParams params = new RequestParams();
		// An empty string is sent when no CustomerID is stored.
		params.addBodyParameter("CustomerId", CustomerId);
		params.addBodyParameter("PageIndex", page + "");
		params.addBodyParameter("PageSize", "10");

		HttpGetJson.httpGetJson(ct, HttpRequest.HttpMethod.POST,
				AdressManager.MY_COMMENT_URL, params,
				OutMyCommentListModel.class, mHandler,
				1);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The flag is cleared after reloading, so it triggers only one reload.
		if (SharedPreferencesUtils.getBoolean(ct,
				"isUIChanged", false)) {
			loadData(1);
			SharedPreferencesUtils.saveBoolean(
					ct, "isUIChanged", false);

		}
	}

}
