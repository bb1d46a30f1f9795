/*
 * Shows the user's private messages in a pull-to-refresh list that loads more pages as it scrolls,
 * fetching each page of 10 by POST. loadData either starts a refresh (page reset to 0, list
 * replaced) or a load-more (page advanced, results appended), and PostPrivateMessages sends the
 * request. mHandler receives the parsed reply under what 1 and passes it to UpData, which updates
 * the shared messageModel list, the totals and the adapter. judeIsLoad then decides whether more
 * pages may load. Showing a row posts a mark-read request (what 3), and a long-press reveals a
 * delete button that removes the row and posts a delete request (what 2).
 */
package com.renrovex.zhankooapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renrovex.zhankooapp.base.BaseActivity;
import com.renrovex.zhankooapp.bean.ErrorCodeModel;
import com.renrovex.zhankooapp.bean.OutPrivateMessagesModel;
import com.renrovex.zhankooapp.bean.PrivateMessageModel;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.constant.ErrorCode;
import com.renrovex.zhankooapp.utils.CommonDialog;
import com.renrovex.zhankooapp.utils.HttpGetJson;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;
import com.renrovex.zhankooapp.utils.UIhelper;
import com.renrovex.zhankooapp.view.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class NewsActivity extends BaseActivity {
	@ViewInject(R.id.lv_my_news)
	private SingleLayoutListView lvMyNews;
	private NewsListAdapter adapter;
	/**
	 * One list instance shared with the adapter, so changes made here appear after
	 * notifyDataSetChanged without passing it again.
	 */
	private List<PrivateMessageModel> messageModel = new ArrayList<PrivateMessageModel>();
	private OutPrivateMessagesModel outMessageModel;
	private ErrorCodeModel codeModel;
	/**
	 * Set by loadData before each request and read when the reply arrives, so the reply is treated
	 * as whichever kind of load was started last.
	 */
	private boolean isRefresh;
	/**
	 * Zero-based index sent as PageIndex.
	 */
	private int page = 0;
	/**
	 * Copied from the reply's CommonPage, or both set to 0 when it has none.
	 */
	private int totalCount, totlePage;
	/**
	 * Number of messages received since the last refresh, compared with totalCount to decide
	 * whether load-more stays enabled.
	 */
	private int sumsize = 0;
	/**
	 * 	已经读取和删除
	 */
	public static final int READ_MESSAGE = 1;
	/**
	 * Also used as the handler's what code for delete replies.
	 */
	public static final int DELET_MESSAGE = 2;
	@ViewInject(R.id.mynews_nodataTv)
	private TextView myNewsNataTv;

	@Override
	public void initData() {
		mySetContentView(R.layout.activity_news);
		ViewUtils.inject(this);
		setTitle("消息盒子");
		// Hidden again in handler case 1, or by UpData when it first creates the adapter.
		CommonDialog.showProgressDialog(this);
		loadData(1);
		initUI();
	}

	private void initUI() {
		lvMyNews.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData(1);
			}
		});
		lvMyNews.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadData(2);
			}
		});

		lvMyNews.setCanLoadMore(true);
		lvMyNews.setCanRefresh(true);
		lvMyNews.setAutoLoadMore(true);
		lvMyNews.setMoveToFirstItemAfterRefresh(true);
		lvMyNews.setDoRefreshOnUIChanged(false);
		lvMyNews.setDivider(new ColorDrawable(
				0xff3838));
	}

	/**
	 * Type 1 is a refresh and type 2 is a load-more; any other value sends nothing.
	 */
	public void loadData(int type) {
		switch (type) {
		case 1:
			isRefresh = true;
			page = 0;
			PostPrivateMessages();
			break;
		case 2:
			isRefresh = false;
			// page only advances while below totlePage, so at the limit the same index is sent
			// again; with totlePage 3 and page 3, page 3 is requested once more.
			if (page < totlePage) {
				page++;
			}
			PostPrivateMessages();
			break;

		default:
			break;
		}
	}

	@SuppressLint("ShowToast")
	private void UpData(OutPrivateMessagesModel bean) {
		// A null bean leaves the list, the totals and the widget's refresh state unchanged.
		if (bean != null) {
			if (bean.getCommonPage() == null) {
				totalCount = 0;
				totlePage = 0;
			} else {
				totalCount = bean.getCommonPage().getTotalCount();
				totlePage = bean.getCommonPage().getTotalPages();
			}
			// A refresh replaces the list and sets sumsize to its size, while a load-more appends;
			// for example a refresh of 10 gives sumsize 10, then a load-more of 4 gives 14.
			if (isRefresh) {
				messageModel.clear();
				messageModel.addAll(bean.getPrivateMessageModels());
				sumsize = messageModel.size();
			} else {
				messageModel.addAll(bean.getPrivateMessageModels());
				sumsize += bean.getPrivateMessageModels().size();
			}
			// The first successful reply creates the adapter over messageModel; later replies only
			// notify it.
			if (adapter == null) {
				LogUtil.E("myCommentModels--------" + messageModel.size());
				adapter = new NewsListAdapter(this, messageModel);
				lvMyNews.setAdapter(adapter);
				CommonDialog.hideProgressDialog();
			} else {
				adapter.notifyDataSetChanged();
			}
			if (isRefresh) {
				lvMyNews.onRefreshComplete();
			} else {
				lvMyNews.onLoadMoreComplete();
			}
			judeIsLoad();
		} else {
			Toast.makeText(this, "Data Error", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Load-more is first switched off, so it stays off whenever the list is empty. Otherwise it is
	 * on only while sumsize differs from totalCount: with 25 in total, 20 received keeps it on and
	 * 25 turns it off. Fewer than 10 rows (one page) turns it off and removes the footer view.
	 */
	private void judeIsLoad() {
		lvMyNews.setCanLoadMore(false);
		if (messageModel.size() == 0) {
			lvMyNews.setVisibility(View.GONE);
			myNewsNataTv.setVisibility(View.VISIBLE);
		} else {
			lvMyNews.setVisibility(View.VISIBLE);
			myNewsNataTv.setVisibility(View.GONE);

			if (totalCount == sumsize) {
				lvMyNews.setCanLoadMore(false);
			} else {
				lvMyNews.setCanLoadMore(true);
			}
			if (messageModel.size() < 10) {
				lvMyNews.setCanLoadMore(false);
				lvMyNews.removeFooterView(SingleLayoutListView.mEndRootView);
			}
		}
	}

	/**
	 * 私信列表
	 */
	private void PostPrivateMessages() {
		// Missing CustomerID gives an empty string, which is sent as is.
		String CustomerId = SharedPreferencesUtils.getString(this,
				"CustomerID", "");
		RequestParams params = new RequestParams();
		params.addBodyParameter("CustomerId", CustomerId);
		params.addBodyParameter("PageIndex", page + "");
		// Matches the 10-row check in judeIsLoad.
		params.addBodyParameter("PageSize", "10");
		params.addBodyParameter("IsReadStatus", "2");
		// The reply comes back to mHandler with what 1; the handler treats a null obj as a network
		// error.
		HttpGetJson.httpGetJson(ct, HttpRequest.HttpMethod.POST, AdressManager.NEWS_LIST,
				params, OutPrivateMessagesModel.class, mHandler, 1);

	}

	/**
	 * 私信标记已读(1)或删除(2)
	 */
	private void PostOperatePrivateMessage(int num, int messageId) {
		String CustomerId = SharedPreferencesUtils.getString(this,
				"CustomerID", "");
		RequestParams params = new RequestParams();
		params.addBodyParameter("CustomerId", CustomerId + "");
		params.addBodyParameter("MessageId", messageId + "");
		// Both operations post to the same address and differ in OperateStatus; the reply is
		// routed to what 3 for read and what 2 for delete.
		if (num == READ_MESSAGE) {
			params.addBodyParameter("OperateStatus", "1");
			HttpGetJson.httpGetJson(ct, HttpRequest.HttpMethod.POST,
					AdressManager.DELET_NEWS_LIST, params,
					ErrorCodeModel.class, mHandler, 3);
		} else if (num == DELET_MESSAGE) {
			params.addBodyParameter("OperateStatus", "2");
			HttpGetJson.httpGetJson(ct, HttpRequest.HttpMethod.POST,
					AdressManager.DELET_NEWS_LIST, params,
					ErrorCodeModel.class, mHandler, DELET_MESSAGE);
		}
	}

	@SuppressLint("ShowToast")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:
				outMessageModel = (OutPrivateMessagesModel) msg.obj;
				CommonDialog.hideProgressDialog();
				if (outMessageModel == null) {
					Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG)
							.show();
				} else {
					// A server UnkonwError shows a toast and skips UpData, so the list keeps its
					// previous rows.
					if (outMessageModel.getErrorCode() == ErrorCode.UnkonwError) {
						Toast.makeText(ct, "服务器异常", Toast.LENGTH_SHORT).show();
					} else {
						UpData(outMessageModel);
					}
				}
				if (outMessageModel == null || outMessageModel.getErrorCode() == ErrorCode.UnkonwError) {
					// 刷新或加载更多失败也要结束，失败的那一页下次重新加载
					if (isRefresh) {
						lvMyNews.onRefreshComplete();
					} else {
						lvMyNews.onLoadMoreComplete();
						page--;
					}
				}
				break;
			// Delete reply: codes other than "1", "0" and "201" show nothing.
			case DELET_MESSAGE:
				codeModel = (ErrorCodeModel) msg.obj;
				if (codeModel == null) {
					Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG)
							.show();
				} else if (codeModel.getErrorCode().equals("1")) {
					Toast.makeText(ct, "删除成功", Toast.LENGTH_SHORT).show();
				} else if (codeModel.getErrorCode().equals("0")) {
					Toast.makeText(ct, "服务器异常", Toast.LENGTH_SHORT).show();
				} else if (codeModel.getErrorCode().equals("201")) {
					Toast.makeText(ct, "私信不存在", Toast.LENGTH_SHORT).show();
				}
				break;
			// Mark-read reply: a null reply is ignored without a toast because these requests are
			// sent for every displayed row, and success is only logged.
			case 3:
				codeModel = (ErrorCodeModel) msg.obj;
				if (codeModel == null) {
					break;
				}
				if (codeModel.getErrorCode().equals("1")) {
					LogUtil.E("已阅读");
				} else if (codeModel.getErrorCode().equals("0")) {
					Toast.makeText(ct, "服务器异常", Toast.LENGTH_SHORT).show();
				} else if (codeModel.getErrorCode().equals("201")) {
					Toast.makeText(ct, "私信不存在", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}

	};

	/**
	 * Reloads the first page each time the activity comes back from being stopped.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		loadData(1);
	}

	public class NewsListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<PrivateMessageModel> messageModels;
		private ViewHolder viewHolder;

		public NewsListAdapter(Context context,
				List<PrivateMessageModel> messageModels) {
			this.messageModels = messageModels;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			int size = 0;
			// A null or empty list gives a count of 0.
			if (messageModels == null || messageModels.size() == 0) {
				size = 0;
			} else {
				LogUtil.E("messageModels.size" + messageModels.size());
				size = messageModels.size();
			}
			return size;
		}

		@Override
		public Object getItem(int position) {

			return messageModels.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		/**
		 * Views are reused through ViewHolder. Each bind reapplies colours, text and listeners
		 * because a recycled row still holds the previous message's state.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final PrivateMessageModel model = messageModels.get(position);
			final int messageId = model.getPrivateId();
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.item_news, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.news_time = (TextView) convertView
						.findViewById(R.id.news_time);
				viewHolder.news_tv_content = (TextView) convertView
						.findViewById(R.id.news_tv_content);
				viewHolder.news_rlayout = (RelativeLayout) convertView
						.findViewById(R.id.news_rlayout);
				viewHolder.news_ib_delete = (ImageButton) convertView
						.findViewById(R.id.news_ib_delete);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			LogUtil.E("getIsReadStatus------" + model.getIsReadStatus());
			// Sent on every bind of a row with a nonzero id, including when it scrolls back into
			// view.
			if(messageId != 0){
				PostOperatePrivateMessage(READ_MESSAGE, messageId);
			}
			// Read status 1 gets the light text colours; any other value gets the dark ones.
			if (model.getIsReadStatus() == 1) {
				viewHolder.news_tv_content.setTextColor(getResources()
						.getColor(R.color.text_color_light));
				viewHolder.news_time.setTextColor(getResources().getColor(
						R.color.white));
			} else {
				viewHolder.news_tv_content.setTextColor(getResources()
						.getColor(R.color.black));
				viewHolder.news_time.setTextColor(getResources().getColor(
						R.color.comment_zhan_text));
			}
			// A null creation time shows a single space instead of a formatted time.
			if (model.getCreateDateTime() == null) {
				viewHolder.news_time.setText(" ");
			} else {
				viewHolder.news_time.setText(UIhelper.getFinalTime(model
						.getCreateDateTime()));
			}
			viewHolder.news_tv_content.setText(model.getText());
			// 复用的行不带着上一条消息露出的删除按钮
			viewHolder.news_ib_delete.setVisibility(View.GONE);
			// The tag lets the single shared longClick listener find this row's own delete button.
			viewHolder.news_rlayout.setTag(viewHolder.news_ib_delete);
			viewHolder.news_rlayout.setOnLongClickListener(longClick);
			deleteItem(viewHolder.news_ib_delete, position,messageId);
			justClick(viewHolder.news_rlayout, viewHolder.news_ib_delete);
			return convertView;
		}

		/**
		 * One listener serves all rows; returning true consumes the long press so it is not also
		 * handled as a click.
		 */
		private View.OnLongClickListener longClick = new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				final View vi = ((View) v.getTag());
				UIhelper.showDeleteButton(vi);
				return true;
			}
		};

		/**
		 * The row is removed from the local list at the position captured when it was bound, then
		 * the server delete is posted; an id of 0 is removed only locally.
		 */
		private void deleteItem(final View news_ib_delete, final int position,
				final int messageId) {
			news_ib_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					messageModels.remove(position);
					UIhelper.dismissDeleteButton(news_ib_delete);
					adapter.notifyDataSetChanged();

					if (messageId != 0) {
						PostOperatePrivateMessage(DELET_MESSAGE, messageId);
					}
				}
			});

		}

		/**
		 * Tapping the row body hides a revealed delete button.
		 */
		private void justClick(View news_rlayout, final View news_ib_delete) {

			news_rlayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UIhelper.dismissDeleteButton(news_ib_delete);
				}
			});
		}
	}

	/**
	 * Caches a row's views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {

		TextView news_time;
		TextView news_tv_content;
		RelativeLayout news_rlayout;
		ImageButton news_ib_delete;

	}

}
