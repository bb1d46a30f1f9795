/*
 * Builds the rows of a trip list, one per itinerary record in mList, and reuses each recycled row
 * view together with the ViewHolder stored in its tag. getView runs findViewImg only when a view
 * has no holder yet, then runs setViewContent on every bind. setViewContent picks an orange ticket
 * style when SceneType is 1 and a blue booth style otherwise, and shows three dates cut to ten
 * characters. Tapping the coloured block opens ExhibitionDetailActivity for that record. Only the
 * last row shows the bottom bar, and two taps on it within three seconds scroll
 * MySingleTripActivity.mListView back to the first row.
 */
package com.renrovex.zhankooapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrovex.zhankooapp.ExhibitionDetailActivity;
import com.renrovex.zhankooapp.MySingleTripActivity;
import com.renrovex.zhankooapp.R;
import com.renrovex.zhankooapp.bean.OutTravelItineraryModel;

import java.util.List;

/**
 * 我的单程-列表API
 */
public class MySingleTripListAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	/**
	 * The list is kept as passed in, so getCount, binding and the click handlers all index into
	 * the caller's list.
	 */
	private List<OutTravelItineraryModel.TravelItineraryModels>mList;
	/**
	 * Holds the time in milliseconds of the first tap on the back-to-top bar, or 0 when no tap is
	 * waiting; every row's bar shares this one field.
	 */
	private long firstime=0;
	private Context context;
	
	public MySingleTripListAdapter(Context context,List<OutTravelItineraryModel.TravelItineraryModels>mList){
		this.inflater=LayoutInflater.from(context);
		this.context=context;
		this.mList=mList; 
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
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		
		View myview=null;
		if(v==null){
			myview=inflater.inflate(R.layout.item_my_single_trip, null);
		}else{
			myview=v;
		}
		// A recycled view already carries its holder, so the findViewById lookups run once per
		// inflated view and not on every bind.
		ViewHolder holder=(ViewHolder)myview.getTag();
		if(holder==null){
			holder=new ViewHolder();
			findViewImg(myview,holder);
			myview.setTag(holder);
		}
		setViewContent(position,holder);
		return myview;
	}

	private void findViewImg(View myview, ViewHolder holder) {
		
		holder.lastLongIconLay=(LinearLayout)myview.findViewById(R.id.lastLongIconLay);
		holder.styleLayBg=(LinearLayout)myview.findViewById(R.id.styleLayBg);
		holder.tripIcon=(ImageView)myview.findViewById(R.id.tripIcon);
		holder.timeDataTv=(TextView)myview.findViewById(R.id.timeDataTv);
		holder.exhibiNameTv=(TextView)myview.findViewById(R.id.exhibiNameTv);
		holder.getTimeTv=(TextView)myview.findViewById(R.id.getTimeTv);
		holder.getStyleTv=(TextView)myview.findViewById(R.id.getStyleTv);
		holder.pavilionNameTv=(TextView)myview.findViewById(R.id.pavilionNameTv);
		holder.line=myview.findViewById(R.id.line);
	}

	private void setViewContent(final int position, ViewHolder holder) {
		
		OutTravelItineraryModel.TravelItineraryModels models=mList.get(position);
		// The divider is reset to white on each bind, and its background alpha is then set to 120
		// out of 255, making it partly transparent.
		holder.line.setBackgroundColor(context.getResources().getColor(R.color.white));
		holder.line.getBackground().setAlpha(120);
		// Any SceneType other than 1, including 0, takes the blue booth branch. Both branches set
		// the background, the icon and the label, so a recycled row never keeps the previous row's
		// style.
		if(models.SceneType == 1){
			holder.styleLayBg.setBackgroundResource(R.drawable.single_trip_rect_shap_orange);
			holder.tripIcon.setImageResource(R.drawable.trip_ticket_icon);
			holder.getStyleTv.setText("得到一张门票");
		}else{
			holder.styleLayBg.setBackgroundResource(R.drawable.single_trip_rect_shap_blue);
			holder.tripIcon.setImageResource(R.drawable.trip_exhibi_icon);
			holder.getStyleTv.setText("预订了展位");
		}
		// Each timestamp must have at least ten characters, because substring(0, 10) keeps the
		// first ten and throws StringIndexOutOfBoundsException on shorter strings. A null value
		// throws NullPointerException.
		String starTime=models.ExhibitionStartDateTime.substring(0, 10);
		String endTime=models.ExhibitionEndDateTime.substring(0, 10);
		String getTime=models.CreateDateTime.substring(0, 10);
		holder.timeDataTv.setText(starTime+"至"+endTime);
		holder.getTimeTv.setText(getTime);
		holder.exhibiNameTv.setText(models.ExhibitionName);
		holder.pavilionNameTv.setText(models.PavilionName);
		
		// The bar is set to GONE explicitly on the other rows, because a recycled view could still
		// have it VISIBLE from an earlier last row.
		if(position==(mList.size()-1)){
			holder.lastLongIconLay.setVisibility(View.VISIBLE);
		}else{
			holder.lastLongIconLay.setVisibility(View.GONE);
		}
		//展会简介
		AddClickJumpToExhibition(holder.styleLayBg,position);
		//回顶部
		AddClickTop(holder.lastLongIconLay);
	}
	/**
	 * 展会简介
	 * @param v
	 * @param position
	 */
	private void AddClickJumpToExhibition(View v,final int position) {
		
		// A new listener replaces the old one on each bind and captures that bind's position. The
		// id is read from mList when the tap happens, not when the row is bound.
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent it=new Intent();
				it.setClass(context, ExhibitionDetailActivity.class);
				it.putExtra("ExhibitionId", mList.get(position).ExhibitionId);
				context.startActivity(it);
			}
		});
	}
	/**
	 * 回到顶部
	 * @param v
	 */
	private void AddClickTop(View v) {
		
		// The first tap shows a hint and records the time, and a second tap within 3000 ms scrolls
		// to the top. For example, a tap at t=10000 while firstime is 0 gives a gap above 3000, so
		// the hint shows and firstime becomes 10000. A tap at t=11500 then gives a gap of 1500 and
		// scrolls.
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//三秒内双击，回到顶部
				long secondtime=System.currentTimeMillis();
		        if ((secondtime - firstime) > 3000) {                                     
		            Toast.makeText(context, context.getString(R.string.top_tips), Toast.LENGTH_SHORT).show();
		            firstime = System.currentTimeMillis();
		        } else {                                                                                   
		        	// Resetting firstime to 0 means the next tap starts a new pair instead of
		        	// scrolling again.
		        	firstime = 0;
		        	// This line reads the static list view on MySingleTripActivity, so that field
		        	// must be set before the bar is tapped.
		        	MySingleTripActivity.mListView.setSelection(0);
		        }
			}
		});
	}

	/**
	 * Caches the row's child views so binding does not search the view tree again.
	 */
	public class ViewHolder {
		
		private LinearLayout lastLongIconLay,styleLayBg;
		private ImageView tripIcon;
		private TextView timeDataTv,exhibiNameTv,getTimeTv,getStyleTv,pavilionNameTv;
		private View line;
	}
}
