/*
 * Shows a list of ExhibitionModel entries as rows built from item_find_secpage, for a list
 * container that asks for rows by position. getView reuses a recycled row when one is passed in
 * and keeps the row's child views in a ViewHolder stored as the view tag, so only a newly inflated
 * row calls findViewById. Each bind copies the entry's image, rating, counts, name, hall name and
 * formatted begin/end times into that holder. Tapping a row opens the detail screen for that
 * entry's exhibition id. The constructor stores the caller's list itself, so later changes to that
 * list show up in the rows.
 */
package com.renrovex.zhankooapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renrovex.zhankooapp.R;
import com.renrovex.zhankooapp.base.BaseApplication;
import com.renrovex.zhankooapp.bean.ExhibitionModel;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.UIhelper;

import java.util.ArrayList;

public class FindSecondpageAdapter extends BaseAdapter {
	/**
	 * The empty list set here is replaced by the constructor argument, so a null argument makes
	 * getCount throw.
	 */
	private ArrayList<ExhibitionModel> exhibitionModel = new ArrayList<ExhibitionModel>();
	private Context context; 
	/**
	 * Overwritten on every getView call, so it holds only the holder of the row bound last.
	 */
	private ViewHolder viewHolder;
	
	public FindSecondpageAdapter(Context context,ArrayList<ExhibitionModel> exhibitionModel){
		this.context =context ;
		this.exhibitionModel =exhibitionModel ;
	}
	@Override
	public int getCount() {
		return exhibitionModel.size();
	}
	
	@Override
	public Object getItem(int position) {

		return exhibitionModel.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it follows the row's place in the list and not the
		// entry.
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final ExhibitionModel exhiModel = exhibitionModel.get(position);
		
		// A new row is inflated against parent without being attached, then its views are looked
		// up once and cached in the tag for later reuse.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_find_secpage, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.rlFindSecpage =(LinearLayout) convertView.findViewById(R.id.rl_find_secpage);
			viewHolder.imgFindSec =(ImageView)convertView.findViewById(R.id.img_find_sec);
			viewHolder.imgbFindWatch =(ImageView)convertView.findViewById(R.id.imgb_find_watch);
			viewHolder.findSecStar =(RatingBar)convertView.findViewById(R.id.find_sec_star);
			viewHolder.txEndTime =(TextView)convertView.findViewById(R.id.tx_end_time);
			viewHolder.txFindComment =(TextView)convertView.findViewById(R.id.tx_find_comment);
			viewHolder.txFindSecname =(TextView)convertView.findViewById(R.id.tx_find_secname);
			viewHolder.txFindWatch =(TextView)convertView.findViewById(R.id.tx_find_watch);
			viewHolder.txPavilionname =(TextView)convertView.findViewById(R.id.tx_pavilionname);
			viewHolder.txStartTime =(TextView)convertView.findViewById(R.id.tx_start_time);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The listener is set again on every bind, because a recycled row still holds the listener
		// of the entry it showed before. It captures the final exhiModel for this position.
		viewHolder.rlFindSecpage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtil.I("item被点击了！！");
				UIhelper.showExhibitionDetial(context,exhiModel.getExhibitionId());
			}
		});
		// A watch status of 1 selects the checked icon and orange text, and any other value
		// selects the unchecked look. Both branches set icon and colour, so a recycled row never
		// keeps the previous entry's state.
		if(exhiModel.getWatchStatue()==1){
			viewHolder.imgbFindWatch.setBackgroundResource(R.drawable.find_watch_checked);
			viewHolder.txFindWatch.setTextColor(context.getResources().getColor(R.color.find_orange));
		}else{
			viewHolder.imgbFindWatch.setBackgroundResource(R.drawable.find_watch_unchecked);
			viewHolder.txFindWatch.setTextColor(context.getResources().getColor(R.color.text_color));
		}
		
		// The shared bitmapUtils held by BaseApplication puts the image found at the entry's URL
		// into the row's ImageView.
		BaseApplication.bitmapUtils.display(viewHolder.imgFindSec, exhiModel.getImgUrl());
		viewHolder.findSecStar.setRating(exhiModel.getRatingOfAll());
		viewHolder.txFindComment.setText(String.valueOf(exhiModel.getCommentCount()));
		// Begin and end times are both passed through UIhelper.changeTime before they are shown.
		viewHolder.txEndTime.setText(UIhelper.changeTime(exhiModel.getEndTime()));
		viewHolder.txFindComment.setText(String.valueOf(exhiModel.getCommentCount()));
		viewHolder.txFindSecname.setText(exhiModel.getName());
		viewHolder.txFindWatch.setText(String.valueOf(exhiModel.getWatchCount()));
		viewHolder.txPavilionname.setText(exhiModel.getPavilionName());
		viewHolder.txStartTime.setText(UIhelper.changeTime(exhiModel.getBeginTime()));
		
		return convertView;
	}
	/**
	 * Holds the ten child views of one row, so a rebind touches them without looking them up
	 * again.
	 */
	class ViewHolder {
		ImageView imgFindSec,imgbFindWatch;
		LinearLayout rlFindSecpage;
		RatingBar findSecStar;
		TextView  txEndTime,txFindComment,txFindSecname,txFindWatch,txPavilionname,txStartTime;
	}
}
