/*
 * Lists an exhibition's ticket options in item_ticket_type rows, recycling each row's child views
 * through a ViewHolder in the view tag. Every row shows a type label and a sentence with a count.
 */
package com.renrovex.zhankooapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrovex.zhankooapp.R;
import com.renrovex.zhankooapp.bean.OutExhibitionDetailModel;

import java.util.List;

public class ChoiseTicketTypeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<OutExhibitionDetailModel.ExhibitionTicketModels> mList;
	private Context context;
	
	public ChoiseTicketTypeAdapter(Context context,List<OutExhibitionDetailModel.ExhibitionTicketModels> mList) {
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
		// Every position reports id 0, so ids cannot distinguish ticket rows.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View myview;
		if(view == null){
			myview = inflater.inflate(R.layout.item_ticket_type, null);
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
		public TextView ticketTypeTv;
		public TextView desTv;
	}
	
	private void findViewImg(View myview,ViewHolder holder){
		holder.ticketTypeTv = (TextView) myview.findViewById(R.id.ticketTypeTv);
		holder.desTv = (TextView) myview.findViewById(R.id.desTv);
	}
	
	/**
	 * TicketType 1 shows a fixed ordinary-ticket label with AddPeople in the participation
	 * sentence. Any other type shows its own TicketName with SurplusCount in the grabbed-ticket
	 * sentence. Example: TicketType 1 with AddPeople 35 gives "已有35人参与".
	 */
	private void setViewContent(int position,ViewHolder holder){
		if(mList.get(position).TicketType == 1){
			holder.ticketTypeTv.setText("普通门票");
			holder.desTv.setText("已有"+mList.get(position).AddPeople+"人参与");
		}else{
			holder.ticketTypeTv.setText(mList.get(position).TicketName);
			holder.desTv.setText("已有"+mList.get(position).SurplusCount+"人抢票");
		}
	}
}
