/*
 * Renders the home list of tickets and booths. Two static methods let other screens change a row's
 * data; they work on the list given to the most recently constructed adapter. They change only the
 * item objects and do not notify the adapter, so a row shows the change the next time getView runs
 * for it. getView picks the tag, count wording and button text from SceneType, then overrides the
 * button text for not-started and ended status.
 */
package com.renrovex.zhankooapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrovex.zhankooapp.R;
import com.renrovex.zhankooapp.base.BaseApplication;
import com.renrovex.zhankooapp.bean.TicketListModel;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;

import java.util.List;

/**
 * 首页-门票/展位列表
 */
public class TicketListItemAdapter extends BaseAdapter {
	// 静态方法RequestWatch、RequestSurplusCount只带一个int，所以保存最近创建的列表和Context
	private static List<TicketListModel.TicketListItem> sList;
	/**
	 * Application context, so the static field does not hold on to an activity.
	 */
	private static Context sContext;
	private List<TicketListModel.TicketListItem> mList;
	private LayoutInflater inflater;
	private Context context;

	public TicketListItemAdapter(Context context, List<TicketListModel.TicketListItem> mList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.mList = mList;
		// Each new adapter replaces the shared list, so the static methods act only on the newest
		// one.
		sList = mList;
		sContext = context.getApplicationContext();
	}

	/**
	 * 关注状态改变后更新该展会的行：TempWatchStatus 1已关注，0未关注
	 */
	public static void RequestWatch(int exhibitionId) {
		if (sList == null) {
			return;
		}
		// The status is read from the TempWatchStatus preference, so the caller must save it
		// before calling; the default 0 means not followed.
		int status = SharedPreferencesUtils.getInt(sContext, "TempWatchStatus", 0);
		// All rows with that exhibition id are updated, not just the first.
		for (TicketListModel.TicketListItem item : sList) {
			if (item.getExhibitionId() == exhibitionId) {
				item.setWatchStatue(status);
				// Both fields are set because getView treats a row as followed when either one
				// says so.
				item.setIsWatched(status == 1);
			}
		}
	}

	/**
	 * 抢票成功后该行人数加一。SurplusCount显示为“已有N人抢票”（与详情页
	 * ExhibitionDetailActivity、ActivitiesDetailActivity相同），是已抢的人数而不是剩余票数，所以加一。
	 */
	public static void RequestSurplusCount(int rowIndex) {
		// Out-of-range indexes, and calls made before any adapter exists, are ignored. Example: a
		// count of 12 at that row becomes 13.
		if (sList != null && rowIndex >= 0 && rowIndex < sList.size()) {
			TicketListModel.TicketListItem item = sList.get(rowIndex);
			item.setSurplusCount(item.getSurplusCount() + 1);
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
		if (v == null) {
			v = inflater.inflate(R.layout.item_ticket, parent, false);
			holder = new ViewHolder();
			holder.main_ticketimg = (ImageView) v.findViewById(R.id.main_ticketimg);
			holder.ticketOrExhibi = (TextView) v.findViewById(R.id.ticketOrExhibi);
			holder.main_Surpluscount = (TextView) v.findViewById(R.id.main_Surpluscount);
			holder.main_watch = (ImageView) v.findViewById(R.id.main_watch);
			holder.main_ticketname = (TextView) v.findViewById(R.id.main_ticketname);
			holder.main_exhibitionname = (TextView) v.findViewById(R.id.main_exhibitionname);
			holder.main_grab = (TextView) v.findViewById(R.id.main_grab);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		TicketListModel.TicketListItem item = mList.get(position);
		// Images load through the shared BitmapUtils created in BaseApplication.
		BaseApplication.bitmapUtils.display(holder.main_ticketimg, item.getImgUrl());
		holder.main_ticketname.setText(item.getTicketName());
		holder.main_exhibitionname.setText(item.ExhibitionName);
		String grab;
		// Only SceneType 1 is a ticket; any other value is shown as a booth.
		if (item.SceneType == 1) {// 门票
			holder.ticketOrExhibi.setText("门票");
			holder.ticketOrExhibi.setBackgroundColor(context.getResources().getColor(
					R.color.ticketlistitem_tag_ticket));
			holder.main_Surpluscount.setText("已有" + item.getSurplusCount() + "人抢票");
			grab = "立即抢票";
		} else {// 展位
			holder.ticketOrExhibi.setText("展位");
			holder.ticketOrExhibi.setBackgroundColor(context.getResources().getColor(
					R.color.ticketlistitem_tag_booth));
			holder.main_Surpluscount.setText("已有" + item.getSurplusCount() + "人预订");
			grab = "立即预订";
		}
		// 票券状态：1进行中，2未开始，3已结束（与详情页相同）
		if (item.TicketStatus == 2) {
			grab = "未开始";
		} else if (item.TicketStatus == 3) {
			grab = "已结束";
		}
		holder.main_grab.setText(grab);
		// Not-started and ended rows get the light text colour; all others get the title colour.
		holder.main_grab.setTextColor(context.getResources().getColor(
				item.TicketStatus == 2 || item.TicketStatus == 3 ? R.color.text_color_light
						: R.color.title_bg));
		holder.main_watch.setImageResource(item.getWatchStatue() == 1 || item.isIsWatched()
				? R.drawable.find_watch_checked : R.drawable.find_watch_unchecked);
		return v;
	}

	static class ViewHolder {
		ImageView main_ticketimg;
		TextView ticketOrExhibi;
		TextView main_Surpluscount;
		ImageView main_watch;
		TextView main_ticketname;
		TextView main_exhibitionname;
		TextView main_grab;
	}
}
