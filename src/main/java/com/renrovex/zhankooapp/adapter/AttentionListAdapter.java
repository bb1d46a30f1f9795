/*
 * Binds a list of watched-exhibition models to rows of the item_my_ticket layout, and opens
 * ExhibitionDetailActivity for a row's exhibition when its click area is tapped. getView reuses a
 * recycled row when one is passed in and keeps the row's looked-up child views in a ViewHolder
 * stored as the view tag. setViewContent then fills that holder from the model at the position.
 * Count and rows are read from the given list on each call, so they follow its current contents.
 */
package com.renrovex.zhankooapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrovex.zhankooapp.ExhibitionDetailActivity;
import com.renrovex.zhankooapp.R;
import com.renrovex.zhankooapp.base.BaseApplication;
import com.renrovex.zhankooapp.bean.OutMyWatchListModel;

import java.util.List;

public class AttentionListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<OutMyWatchListModel.MyWatchModels> mList;
	private Context context;
	
	/**
	 * The context is kept both for inflating rows and for starting the detail activity from row
	 * clicks.
	 */
	public AttentionListAdapter(Context context,List<OutMyWatchListModel.MyWatchModels> mList) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.mList = mList;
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
		// Every position reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View myview;
		if(view == null){
			// Inflated with a null parent, so the layout params of the item root are not resolved
			// against the list.
			myview = inflater.inflate(R.layout.item_my_ticket, null);
		}else{
			myview = view;
		}
		// A freshly inflated view has no tag yet, while a recycled one already carries its holder,
		// so the findViewById lookups run once per view.
		ViewHolder holder = (ViewHolder) myview.getTag();
		if(holder == null){
			holder = new ViewHolder();
			findViewImg(myview,holder);
			myview.setTag(holder);
		}
		// Content is set on every call because a recycled view still shows the data of its
		// previous position.
		setViewContent(position,holder);
		return myview;
	}

	public class ViewHolder 
	{
		private ImageView isSaleImg;
		private ImageView detailImg;
		private TextView titleTv;
		private TextView dateTv;		
		private TextView adressTv;
		private RelativeLayout clickLay;
	}
	
	private void findViewImg(View myview,ViewHolder holder){
		holder.isSaleImg = (ImageView) myview.findViewById(R.id.isSaleImg);
		holder.detailImg = (ImageView) myview.findViewById(R.id.detailImg);
		holder.titleTv = (TextView) myview.findViewById(R.id.titleTv);
		holder.dateTv = (TextView) myview.findViewById(R.id.dateTv);
		holder.adressTv = (TextView) myview.findViewById(R.id.adressTv);
		holder.clickLay = (RelativeLayout) myview.findViewById(R.id.clickLay);
	}
	
	private void setViewContent(int position,ViewHolder holder){
		// Final so the click listener can capture it; each bind installs a new listener, so a
		// recycled row opens the exhibition it now shows.
		final OutMyWatchListModel.MyWatchModels models = mList.get(position);
		BaseApplication.bitmapUtils.display(holder.detailImg, models.ImgUrl);
		// IsHaveActive 0 hides the badge and any other value shows it; INVISIBLE keeps the badge's
		// space, so the row layout does not shift.
		if(models.IsHaveActive == 0){
			holder.isSaleImg.setVisibility(View.INVISIBLE);
		}else{
			holder.isSaleImg.setVisibility(View.VISIBLE);
		}
		holder.titleTv.setText(models.ExhibitionName);
		holder.dateTv.setText(models.BeginTime + "至"
				+ models.EndTime);
		holder.adressTv.setText(models.PavilionName);
		holder.clickLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(context, ExhibitionDetailActivity.class);
				it.putExtra("ExhibitionId",models.ExhibitionId);
				context.startActivity(it);
			}
		});
	}
}
