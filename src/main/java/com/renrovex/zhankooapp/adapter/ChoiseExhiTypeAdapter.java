/*
 * Renders exhibition fee options as rows of item_choise_exhibition_type, each showing either a
 * standard-booth block or a bare-space block depending on SchellType. getView recycles rows
 * through a ViewHolder kept in the view tag. setViewContent picks the visible block, fills its
 * price, currency and door-type labels, and shows or hides a remarks area.
 */
package com.renrovex.zhankooapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrovex.zhankooapp.R;
import com.renrovex.zhankooapp.bean.OutExhibitionSchemeModel;

import java.util.List;

public class ChoiseExhiTypeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<OutExhibitionSchemeModel.ExhibitionFeeModels> mList;
	private Context context;
	
	public ChoiseExhiTypeAdapter(Context context,List<OutExhibitionSchemeModel.ExhibitionFeeModels> mList) {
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
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View myview;
		if(view == null){
			myview = inflater.inflate(R.layout.item_choise_exhibition_type, null);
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
		public CheckBox check;
		public TextView noneExPriceTv;
		public TextView noneExAccounts;
		private LinearLayout noneExLay;
		public TextView standardExDoorTv;
		public TextView standardExPriceTv;
		public TextView standardExAccounts;
		private LinearLayout standardExLay;
		private TextView detailTv;
		private TextView ExhiType;
		private RelativeLayout RemarksLay;
	}
	
	private void findView(View myview,ViewHolder holder){
		holder.check = (CheckBox) myview.findViewById(R.id.check);
		holder.noneExPriceTv = (TextView) myview.findViewById(R.id.noneExPriceTv);
		holder.noneExAccounts = (TextView) myview.findViewById(R.id.noneExAccounts);
		holder.noneExLay = (LinearLayout) myview.findViewById(R.id.noneExLay);
		holder.standardExDoorTv = (TextView) myview.findViewById(R.id.standardExDoorTv);
		holder.standardExPriceTv = (TextView) myview.findViewById(R.id.standardExPriceTv);
		holder.standardExAccounts = (TextView) myview.findViewById(R.id.standardExAccounts);
		holder.standardExLay = (LinearLayout) myview.findViewById(R.id.standardExLay);
		holder.detailTv = (TextView) myview.findViewById(R.id.detailTv);
		holder.ExhiType = (TextView) myview.findViewById(R.id.ExhiType);
		holder.RemarksLay = (RelativeLayout) myview.findViewById(R.id.RemarksLay);
	}
	
	/**
	 * SchellType 1 selects the standard block and hides the other with GONE so it takes no space;
	 * every other value takes the bare-space branch. Example: SchellType 1, ShellSchemeType 2,
	 * CurrencyType 1 and Fee 3000 show the double-door label, the RMB settlement label and
	 * "3000元/个".
	 */
	private void setViewContent(int position,ViewHolder holder){	
		if(mList.get(position).SchellType == 1){
			holder.ExhiType.setText("标展");
			holder.noneExLay.setVisibility(View.GONE);
			holder.standardExLay.setVisibility(View.VISIBLE);
			// Door labels exist only for ShellSchemeType 1, 2 and 9.
			if(mList.get(position).ShellSchemeType == 1){
				holder.standardExDoorTv.setText("单开门");
			}else if(mList.get(position).ShellSchemeType == 2){
				holder.standardExDoorTv.setText("双开门");
			}else if(mList.get(position).ShellSchemeType == 9){
				holder.standardExDoorTv.setText("其他");
			}
			// CurrencyType 1 gives the RMB settlement label, and any other value gives the US
			// dollar label; the same rule is repeated for the bare-space block.
			if(mList.get(position).CurrencyType == 1){
				holder.standardExAccounts.setText("人民币结算");
			}else{
				holder.standardExAccounts.setText("美元结算");
			}
			holder.standardExPriceTv.setText(mList.get(position).Fee + "元/个");
		}else{
			holder.ExhiType.setText("光地");		
			holder.noneExLay.setVisibility(View.VISIBLE);
			holder.standardExLay.setVisibility(View.GONE);
			// Bare space is priced per square metre rather than per unit, so Fee 200 shows
			// "200元/平方米".
			holder.noneExPriceTv.setText(mList.get(position).Fee + "元/平方米");
			if(mList.get(position).CurrencyType == 1){
				holder.noneExAccounts.setText("人民币结算");
			}else{
				holder.noneExAccounts.setText("美元结算");
			}
		}
		// An empty Details string hides the remarks row entirely. Both branches set the visibility
		// because a recycled row may arrive in the opposite state.
		if(mList.get(position).Details.equals("")){
			holder.RemarksLay.setVisibility(View.GONE);
		}else{
			holder.RemarksLay.setVisibility(View.VISIBLE);
			holder.detailTv.setText(mList.get(position).Details);
		}
	}
}
