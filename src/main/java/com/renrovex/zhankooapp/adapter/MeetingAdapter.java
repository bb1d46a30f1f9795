/*
 * Shows a list of meeting items as item_meeting rows, each with title, address, a start-to-end
 * time range and a 1-based sequence number. getView reuses the recycled view when there is one,
 * creates and tags a ViewHolder when the view has none, then setViewContent fills it from mList at
 * that position. The list is stored as given, so changes made to it by the caller show up in the
 * rows.
 */
package com.renrovex.zhankooapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrovex.zhankooapp.R;
import com.renrovex.zhankooapp.bean.OutExhibitionMeetingModel;

import java.util.List;

/**
 * 会议列表的适配器
 *
 */
public class MeetingAdapter extends BaseAdapter{
	private LayoutInflater inflater;//布局填充器
	private List<OutExhibitionMeetingModel.ExhibitionMeetingItems> mList;//会议的数据
	
	public MeetingAdapter(Context context,List<OutExhibitionMeetingModel.ExhibitionMeetingItems> data ){
		this.inflater =LayoutInflater.from(context);
		this.mList = data;
	}
	
	@Override
	public int getCount() {
		return this.mList.size();
	}
	@Override
	public Object getItem(int position) {
		return this.mList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		View myview;
		if(v==null){
			myview=inflater.inflate(R.layout.item_meeting, null);
		}else{
			myview=v;
		}
		// A newly inflated view has no tag, so one null check covers both new views and recycled
		// views that never got a holder.
		ViewHolder holder = (ViewHolder) myview.getTag();//取出viewholder
		//viewholder=null表示view中没有viewholder,就需要定义一个
		if(holder ==null){
			holder = new ViewHolder();
			findViewImg(myview,holder);
			myview.setTag(holder);//给view绑定viewholder
		}
		setViewContent(position,holder);//填充数据
		return myview;
	}
	/**
	 * 列表项的控件
	 */
	public class ViewHolder{
		private TextView titleTv;//标题
		private TextView adressTv;//地址
		private TextView timeTv;//时间
		private TextView numTv;//第几个
	}
	/**
	 * 指定view
	 * @param myview 初始的view
	 * @param holder 定义的viewholder
	 */
	private void findViewImg(View myview,ViewHolder holder){
		holder.titleTv=(TextView)myview.findViewById(R.id.titleTv);
		holder.adressTv=(TextView)myview.findViewById(R.id.adressTv);
		holder.timeTv=(TextView)myview.findViewById(R.id.timeTv);
		holder.numTv=(TextView)myview.findViewById(R.id.numTv);
	}
	
	/**
	 * 填充数据
	 * @param position
	 * @param holder
	 */
	private void setViewContent(int position,ViewHolder holder){
		holder.titleTv.setText(mList.get(position).Title);
		holder.adressTv.setText(mList.get(position).MeetingAddress);
		// Keeps the first 10 and the characters at 11–15 of the timestamp, so a
		// "yyyy-MM-ddTHH:mm:ss" value shows as "yyyy-MM-dd HH:mm". A string shorter than 16
		// characters throws StringIndexOutOfBoundsException.
		String startStr =mList.get(position).StartDateTime.substring(0, 10) + " " +   mList.get(position).StartDateTime.substring(11, 16);
		String endStr =mList.get(position).EndDateTime.substring(0, 10) + " " +   mList.get(position).EndDateTime.substring(11, 16);
		holder.timeTv.setText(startStr + " 至 " +endStr);
		// Numbering starts at 1, so position 0 shows "1".
		holder.numTv.setText(position+1+"");
	}
	
}
