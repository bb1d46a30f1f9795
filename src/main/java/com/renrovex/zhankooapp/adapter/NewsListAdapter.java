/*
 * Shows a list of private messages, each row with its time and text, and reuses the ViewHolder
 * tagged on recycled views. Tapping a row shows its delete button. Tapping that button removes the
 * message from messageModels and calls notifyDataSetChanged, so deleting changes the caller's list
 * itself.
 */
package com.renrovex.zhankooapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrovex.zhankooapp.R;
import com.renrovex.zhankooapp.bean.PrivateMessageModel;

import java.util.List;

/**
 * 我的私信列表
 */
public class NewsListAdapter extends BaseAdapter {
	private Context context;
	private List<PrivateMessageModel> messageModels;
	/**
	 * This field holds only the holder of the most recent getView call.
	 */
	private ViewHolder viewHolder;

	public NewsListAdapter(Context context,
			List<PrivateMessageModel> messageModels) {
		this.context = context;
		this.messageModels = messageModels;
	}

	@Override
	public int getCount() {
		return messageModels.size();
	}

	@Override
	public Object getItem(int position) {
		return messageModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so it changes when an earlier message is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PrivateMessageModel model = messageModels.get(position);

		if (convertView == null) {
			// Inflating with the parent and false applies the parent's layout params without
			// attaching the view, which the ListView does itself.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_news, parent, false);
			viewHolder = new ViewHolder();

			viewHolder.news_time = (TextView) convertView
					.findViewById(R.id.news_time);

			viewHolder.news_tv_content = (TextView) convertView
					.findViewById(R.id.news_tv_content);

			viewHolder.news_ib_delete = (ImageButton) convertView
					.findViewById(R.id.news_ib_delete);

			viewHolder.news_rlayout = (RelativeLayout) convertView
					.findViewById(R.id.news_rlayout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 监听器使用本行的holder
		final ViewHolder holder = viewHolder;
		// 复用的行不带着上一条消息露出的删除按钮
		holder.news_ib_delete.setVisibility(View.GONE);

		// Both listeners are replaced on every bind, so each one refers to this row's current
		// holder and position.
		holder.news_rlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				holder.news_ib_delete.setVisibility(View.VISIBLE);
			}
		});

		holder.news_ib_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				holder.news_ib_delete.setVisibility(View.GONE);
				// Removing shifts every later message down by one. For example, deleting position
				// 2 of 5 moves the old item 3 to position 2 and leaves a count of 4.
				// notifyDataSetChanged then rebinds the rows, so the listeners capture the new
				// positions.
				messageModels.remove(position);
				notifyDataSetChanged();
			}
		});

		// The creation time is shown as the model returns it, with no formatting.
		viewHolder.news_time.setText(model.getCreateDateTime());

		viewHolder.news_tv_content.setText(model.getText());

		return convertView;
	}

	class ViewHolder {
		TextView news_time, news_tv_content;
		ImageButton news_ib_delete;
		RelativeLayout news_rlayout;
	}

	public static String getTime(String time) {

		return null;
	}

}
