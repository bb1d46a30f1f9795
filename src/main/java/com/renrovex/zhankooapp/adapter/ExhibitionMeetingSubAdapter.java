/*
 * Shows a meeting row with a title, an address and a start-to-end time, using a ViewHolder kept in
 * the view tag. Tapping the row opens MeetingActivity with the exhibition id and name given to the
 * constructor, plus DirectOpen 1.
 */
package com.renrovex.zhankooapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrovex.zhankooapp.MeetingActivity;
import com.renrovex.zhankooapp.R;
import com.renrovex.zhankooapp.bean.OutExhibitionMeetingModel;

import java.util.List;

public class ExhibitionMeetingSubAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<OutExhibitionMeetingModel.ExhibitionMeetingItems> mList;
	private Context context;
	/**
	 * Not taken from the list items: these come from the constructor and are put into the Intent
	 * of every click.
	 */
	private int ExhibitionId;
	private String ExhibitionName;
	
	public ExhibitionMeetingSubAdapter(Context context,List<OutExhibitionMeetingModel.ExhibitionMeetingItems> mList,
			int ExhibitionId,String ExhibitionName) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.mList = mList;
		this.ExhibitionId = ExhibitionId;
		this.ExhibitionName = ExhibitionName;
	}
	@Override
	public int getCount() {
		// The count is fixed at 1, so only the first list element is ever bound and the list must
		// hold at least one element.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {	
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View myview;
		if(view == null){
			myview = inflater.inflate(R.layout.item_exhibition_meeting_sub, null);
		}else{
			myview = view;
		}
		ViewHolder holder = (ViewHolder) myview.getTag();
		if(holder == null){
			holder = new ViewHolder();
			findViewImg(myview,holder);
			myview.setTag(holder);
		}
		setViewContent(position,holder);
		return myview;
	}

	public class ViewHolder 
	{
		private TextView titleTv;
		private TextView timeTv;
		private TextView adressTv;
		private LinearLayout lay;
	}
	
	private void findViewImg(View myview,ViewHolder holder){
		holder.titleTv = (TextView) myview.findViewById(R.id.titleTv);
		holder.adressTv = (TextView) myview.findViewById(R.id.adressTv);
		holder.timeTv = (TextView) myview.findViewById(R.id.timeTv);
		holder.lay = (LinearLayout) myview.findViewById(R.id.lay);
	}
	
	private void setViewContent(int position,ViewHolder holder){
		holder.titleTv.setText(mList.get(position).Title);
		holder.adressTv.setText(mList.get(position).MeetingAddress);
		
		// Trims each timestamp by position, joining characters 0–9 and 11–15 with a space, so a
		// value shaped yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd HH:mm. A string shorter than 16
		// characters makes substring throw StringIndexOutOfBoundsException.
		String startStr = mList.get(position).StartDateTime.substring(0, 10)
				+ " " + mList.get(position).StartDateTime.substring(11, 16);
		String endStr = mList.get(position).EndDateTime.substring(0, 10)
				+ " " + mList.get(position).EndDateTime.substring(11, 16);
		
		// Start and end are joined with a spaced "至", giving "yyyy-MM-dd HH:mm 至 yyyy-MM-dd
		// HH:mm".
		holder.timeTv.setText(startStr + " 至 "
				+ endStr);
		
		holder.lay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(context, MeetingActivity.class);
				it.putExtra("ExhibitionId", ExhibitionId);
				it.putExtra("ExhibitionName", ExhibitionName);
				it.putExtra("DirectOpen", 1);
				context.startActivity(it);
			}
		});
	}
}
