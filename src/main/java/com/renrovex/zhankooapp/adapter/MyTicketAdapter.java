/*
 * Builds the rows of the ticket list from mList, reusing recycled views and the ViewHolder kept in
 * each view's tag. Each bind loads the item's image through BaseApplication.bitmapUtils, shows the
 * sale badge when IsHaveActive is not 0, and writes the name, the venue and a date range cut to
 * ten characters. Tapping the row's clickLay opens TicketDetailActivity with the item's fields as
 * extras.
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

import com.renrovex.zhankooapp.R;
import com.renrovex.zhankooapp.TicketDetailActivity;
import com.renrovex.zhankooapp.base.BaseApplication;
import com.renrovex.zhankooapp.bean.OutMyTicketListModel;
import com.renrovex.zhankooapp.utils.LogUtil;

import java.util.List;

/**
 * 我的门票-主列表API
 */
public class MyTicketAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	/**
	 * The caller's list is used directly, so positions given to getView index into it.
	 */
	private List<OutMyTicketListModel.MyTicketModels>mList;
	private Context context;
	
	public MyTicketAdapter(Context context,List<OutMyTicketListModel.MyTicketModels>mList){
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
			myview=inflater.inflate(R.layout.item_my_ticket, null);
		}else{
			myview=v;
		}
		// The holder is created and tagged only once per inflated view, and later binds reuse its
		// cached child views.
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
		
		holder.isSaleImg=(ImageView)myview.findViewById(R.id.isSaleImg);
		holder.detailImg=(ImageView)myview.findViewById(R.id.detailImg);
		holder.titleTv=(TextView)myview.findViewById(R.id.titleTv);
		holder.dateTv=(TextView)myview.findViewById(R.id.dateTv);
		holder.adressTv=(TextView)myview.findViewById(R.id.adressTv);
		holder.clickLay=(RelativeLayout)myview.findViewById(R.id.clickLay);
	}

	private void setViewContent(final int position, ViewHolder holder) {
		
		// The model is captured as final, so the click listener sends the item that was bound at
		// that moment.
		final OutMyTicketListModel.MyTicketModels models=mList.get(position);
		
		// The image loads through the shared application-wide bitmapUtils instance. The same
		// holder view is refilled on every bind, so a recycled row gets its new item's image.
		BaseApplication.bitmapUtils.display(holder.detailImg, models.ImgUrl);
		
		// INVISIBLE hides the badge but keeps its space, so the row layout does not shift between
		// items with and without a sale.
		if(models.IsHaveActive==0){
			holder.isSaleImg.setVisibility(View.INVISIBLE);
		}else{
			holder.isSaleImg.setVisibility(View.VISIBLE);
		}
		holder.titleTv.setText(models.ExhibitionName);
		// BeginDate and EndDate each need at least ten characters, or substring throws.
		String beginDate=models.BeginDate.substring(0, 10);
		String endDate=models.EndDate.substring(0, 10);
		holder.dateTv.setText(beginDate+"至"+endDate);
		holder.adressTv.setText(models.PavilionName);
		
		//跳转详情
		holder.clickLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent it=new Intent();
				// The list context starts the activity directly, and no result is expected back.
				it.setClass(context, TicketDetailActivity.class);
				LogUtil.E("position------"+String.valueOf(models));
				// Seven extras are copied from the model. BeginDate and EndDate are sent whole,
				// not cut like the dates shown in the row.
				it.putExtra("ExhibitionName", models.ExhibitionName);
				it.putExtra("ExhibitionId", models.ExhibitionId);
				it.putExtra("PavilionName", models.PavilionName);
				it.putExtra("RequestId", models.RequestId);
				it.putExtra("BeginDate",models.BeginDate);
				it.putExtra("EndDate", models.EndDate);
				it.putExtra("ImgUrl",models.ImgUrl);
				context.startActivity(it);
			}
		});
	} 

	/**
	 * Holds the row's child views after the first lookup.
	 */
	public class ViewHolder {
		
		private ImageView isSaleImg,detailImg;
		private TextView titleTv,dateTv,adressTv;
		private RelativeLayout clickLay;
	}
}
