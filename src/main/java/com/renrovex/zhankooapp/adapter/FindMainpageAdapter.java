/*
 * Feeds recommended exhibitions into item_find_mainpage rows. Each row shows the exhibition name
 * and a tag that reads either a discount label on an orange background or a ticket label on a
 * green one. Rows are inflated against the parent and recycled with a ViewHolder stored in the
 * view tag.
 */
package com.renrovex.zhankooapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrovex.zhankooapp.R;
import com.renrovex.zhankooapp.bean.RecommendExhibitionModel;

import java.util.ArrayList;

public class FindMainpageAdapter extends BaseAdapter{

	/**
	 * Overwritten on every getView call; it only refers to the holder of the row being bound at
	 * that moment.
	 */
	private ViewHolder viewHolder;
	private Context context;
	private ArrayList<RecommendExhibitionModel> recommendExhibition;
	
	public FindMainpageAdapter(Context context,ArrayList<RecommendExhibitionModel> arrayList) {
		this.context = context;
		this.recommendExhibition = arrayList;
	}

	@Override
	public int getCount() {
		return recommendExhibition.size();
	}

	@Override
	public Object getItem(int position) {
		return recommendExhibition.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the position itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		RecommendExhibitionModel	recommend = recommendExhibition.get(position);
		if(convertView == null){
		// Inflating against the parent with attachToRoot false applies the parent's layout params
		// to the row root without adding the row to it.
		convertView = LayoutInflater.from(context).inflate(R.layout.item_find_mainpage, parent, false);
		viewHolder= new ViewHolder();
		viewHolder.findMainPageItemText = (TextView) convertView.findViewById(R.id.find_mainpage_item_text);
		viewHolder.findMainPageItemMenpiao = (TextView) convertView.findViewById(R.id.find_mainpage_item_menpiao);
		
		viewHolder.find_main_item_rlayout = (RelativeLayout) convertView.findViewById(R.id.find_main_item_rlayout);
		convertView.setTag(viewHolder);
		}else{
			// A recycled view always carries a holder, because the tag is set as soon as the view
			// is first inflated.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// IsHaveActive 1 gives the orange discount tag and any other value gives the green ticket
		// tag. Both branches set the background and the text, so a recycled row never keeps the
		// previous row's tag.
		if(recommend.getIsHaveActive()==1){
			viewHolder.findMainPageItemMenpiao.setBackgroundResource(R.drawable.find_item_orange);
			viewHolder.findMainPageItemMenpiao.setText("优惠");
		}else{
			viewHolder.findMainPageItemMenpiao.setBackgroundResource(R.drawable.find_item_green);
			viewHolder.findMainPageItemMenpiao.setText("门票");
		}
		viewHolder.findMainPageItemText.setText(recommend.getName());
		return convertView;
	}
	class ViewHolder{
		
		TextView findMainPageItemText;
		TextView findMainPageItemMenpiao;
		RelativeLayout find_main_item_rlayout;
		
	}
	

}
