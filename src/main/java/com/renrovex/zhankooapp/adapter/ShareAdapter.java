/*
 * Shows a list of share options built from two parallel arrays, one of image resource ids and one
 * of labels, with the same index used in each. The row count comes only from the image array, so
 * the label array must have at least as many entries. Rows reuse recycled views and the ViewHolder
 * kept in their tag.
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

public class ShareAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	/**
	 * Holds the drawable resource ids, and its length sets the number of rows.
	 */
	private int[] ResourseImg;
	/**
	 * Matched to ResourseImg by index, so a shorter array throws ArrayIndexOutOfBoundsException in
	 * setViewContent.
	 */
	private String[] ResourseTv;
	private Context context;
	
	public ShareAdapter(Context context,int[] ResourseImg,String[]ResourseTv){
		this.inflater=LayoutInflater.from(context);
		this.context=context;
		this.ResourseImg=ResourseImg;
		this.ResourseTv=ResourseTv;
	}

	@Override
	public int getCount() {
		
		return ResourseImg.length;
	}

	@Override
	public Object getItem(int position) {
		// The int resource id is autoboxed to an Integer, so the item is an id and not a drawable.
		return ResourseImg[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		View myview=null;
		if(v==null){
			myview=inflater.inflate(R.layout.item_share_layout, null);
		}else{
			myview=v;
		}
		// The holder is attached to the view on its first use, and later binds skip findView.
		ViewHolder holder=(ViewHolder)myview.getTag();
		if(holder==null){
			holder=new ViewHolder();
			findView(myview,holder);
			myview.setTag(holder);
		}
		setViewContent(position,holder);
		return myview;
	}

	private void findView(View myview, ViewHolder holder) {
		
		holder.share_img=(ImageView)myview.findViewById(R.id.share_img);
		holder.share_tv=(TextView)myview.findViewById(R.id.share_tv);
	}

	private void setViewContent(int position, ViewHolder holder) {
		
		// Both the image and the label are set on every bind, so a recycled row shows only its
		// current position's option.
		holder.share_img.setImageResource(ResourseImg[position]);
		holder.share_tv.setText(ResourseTv[position]);
	}

	public class ViewHolder {
		
		private ImageView share_img;
		private TextView share_tv;
	}
}
