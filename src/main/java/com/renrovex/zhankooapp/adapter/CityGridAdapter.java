/*
 * Fills a grid of city names from a list of strings. Tapping a name records it in a recent-city
 * preference string, stores it as the current city, resets the static IndexFragment.isPause flag
 * and finishes the hosting activity. All of these writes happen before finish is called.
 */
package com.renrovex.zhankooapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrovex.zhankooapp.R;
import com.renrovex.zhankooapp.fragment.IndexFragment;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;

import java.util.List;

public class CityGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> mList;
	private Context context;
	/**
	 * The activity used for preference reads and writes and closed after a pick; the plain context
	 * only feeds the inflater.
	 */
	private Activity at;
	
	public CityGridAdapter(Context context,List<String> mList,Activity at) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.mList = mList;
		this.at = at;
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
	public View getView(int position, View view, ViewGroup parent) {
		View myview;
		if(view == null){
			myview = inflater.inflate(R.layout.city_gridview_item, null);
		}else{
			myview = view;
		}
		ViewHolder holder = (ViewHolder) myview.getTag();
		if(holder == null){
			holder = new ViewHolder();
			findView(myview,holder);
			myview.setTag(holder);
		}
		setViewContent(position,holder);
		return myview;
	}

	public class ViewHolder 
	{
		private TextView city_item;
	}
	
	private void findView(View myview,ViewHolder holder){
		holder.city_item = (TextView) myview.findViewById(R.id.city_item);
	}
	
	/**
	 * Position is final so the listener can capture it; each bind attaches a new listener, so a
	 * recycled cell acts on the city it now shows.
	 */
	private void setViewContent(final int position,ViewHolder holder){
		holder.city_item.setText(mList.get(position));
		holder.city_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Remember the chosen city in the recent-city list, then make it the current city
				String cityName = SharedPreferencesUtils.getString(at, "recodeCityName", "");
				// recodeCityName holds comma-prefixed names in pick order: starting from "",
				// picking X stores ",X", then picking Y stores ",X,Y". The check is a substring
				// test on the whole joined string, so a name already present is not appended
				// again.
				if(!cityName.contains(mList.get(position))){
					SharedPreferencesUtils.saveString(at, "recodeCityName", cityName+","+mList.get(position));
				}
				// The current city is replaced on every tap, whether or not the name was already
				// in the recent list.
				SharedPreferencesUtils.saveString(at, "totalCityName", mList.get(position));
				IndexFragment.isPause = false;
				at.finish();
			}
		});
	}
}
