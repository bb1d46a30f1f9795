/*
 * Lists the user's exhibition registrations, one row per MyRegisterExhibitionModels entry. Each
 * row shows the exhibition name, the registration date, the organizer-read status with its icon, a
 * remark, and a nested ListView of booth fee options drawn by the inner SubListAdapter. getView
 * reuses convertView and creates a ViewHolder only when the view has no tag, then setViewContent
 * rebinds every field. For each row with fees, a new SubListAdapter is built, and the nested list
 * is given MyExhibitionTypeActivity.width and a height set through ListHeightUtils. Tapping the
 * info block opens the detail screen for that row's ExhibitionId.
 */
package com.renrovex.zhankooapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrovex.zhankooapp.ExhibitionDetailActivity;
import com.renrovex.zhankooapp.MyExhibitionTypeActivity;
import com.renrovex.zhankooapp.R;
import com.renrovex.zhankooapp.bean.OutExhibitionSchemeModel;
import com.renrovex.zhankooapp.bean.OutMyRegisterExhibitionListModel;
import com.renrovex.zhankooapp.utils.ListHeightUtils;
import com.renrovex.zhankooapp.utils.LogUtil;

import java.util.List;

public class MyExhiTypeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<OutMyRegisterExhibitionListModel.MyRegisterExhibitionModels> mList;
	/**
	 * Reassigned on every bind that has fees, so it only ever refers to the adapter of the row
	 * bound most recently.
	 */
	private SubListAdapter subAdapter;
	private List<OutExhibitionSchemeModel.ExhibitionFeeModels> subList;

	public MyExhiTypeAdapter(Context context,
			List<OutMyRegisterExhibitionListModel.MyRegisterExhibitionModels> mList,
			List<OutExhibitionSchemeModel.ExhibitionFeeModels> subList) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.mList = mList;
		this.subList = subList;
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
		// Every row reports the same id 0, so rows cannot be told apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View myview;
		if (convertView == null) {
			// Inflating with a null parent leaves the row root's layout params unset until the
			// list view assigns its own.
			myview = inflater.inflate(R.layout.item_my_exhibition_type, null);
		} else {
			myview = convertView;
		}
		// A freshly inflated view has no tag yet, so holder is null and is created below. A
		// recycled view returns its stored holder.
		holder = (ViewHolder) myview.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			findView(myview, holder);
			myview.setTag(holder);
		}
		setViewContent(position, holder);
		return myview;
	}

	private void findView(View myview, ViewHolder holder) {
		holder.subListView = (ListView) myview.findViewById(R.id.subListView);
		holder.exhibitionInfo = (RelativeLayout) myview
				.findViewById(R.id.exhibitionInfo);
		holder.noneExhiType = (TextView) myview.findViewById(R.id.noneExhiType);
		holder.ExhibitionName = (TextView) myview
				.findViewById(R.id.ExhibitionName);
		holder.RegisterTime = (TextView) myview.findViewById(R.id.RegisterTime);
		holder.tipsTv = (TextView) myview.findViewById(R.id.tipsTv);
		holder.tipsImg = (ImageView) myview.findViewById(R.id.tipsImg);
		holder.remarkTv = (TextView) myview.findViewById(R.id.remarkTv);
		holder.firstView = myview.findViewById(R.id.firstView);
	}

	private void setViewContent(int position, ViewHolder holder) {
		holder.ExhibitionName.setText("所属展会："
				+ mList.get(position).ExhibitionName);
		holder.RegisterTime.setText("订展日期："
				+ mList.get(position).RegisterTime.subSequence(0, 10));

		// Status 0 gets the "received, please wait" text and icon. Any other value gets the
		// "handled" text and the pass icon.
		if (mList.get(position).ReadByOrganizerStatus == 0) {
			holder.tipsTv.setText("主办方已经收到，请耐心等待处理");
			holder.tipsImg.setImageResource(R.drawable.add_info_tip);
		} else {
			holder.tipsTv.setText("主办方处理完毕，请耐心等待联系");
			holder.tipsImg.setImageResource(R.drawable.add_info_tip_pass);
		}
		// A null or empty remark clears the text a recycled row may still show.
		if (mList.get(position).Content != null
				&& !mList.get(position).Content.equals("")) {

			holder.remarkTv.setText(mList.get(position).Content);

		} else {
			holder.remarkTv.setText("");
		}
		LogUtil.E("ExhibitionFeeModels//////////"
				+ mList.get(position).ExhibitionFeeModels.size());
		// ExhibitionFeeModels has to be non-null here, because size() is called on it above. An
		// empty list hides the nested list.
		if (mList.get(position).ExhibitionFeeModels.size() == 0) {
			holder.subListView.setVisibility(View.GONE);
		} else {
			holder.subListView.setVisibility(View.VISIBLE);
			subAdapter = new SubListAdapter(context,
					mList.get(position).ExhibitionFeeModels);
			// The width comes from a static field on MyExhibitionTypeActivity, so that field has
			// to be set before any row is bound.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					MyExhibitionTypeActivity.width,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			holder.subListView.setLayoutParams(lp);

			holder.subListView.setAdapter(subAdapter);
			// Called after setAdapter, so the helper works with this row's fee items when it sets
			// the height of the nested list.
			ListHeightUtils.setListViewHeight(holder.subListView);
		}

		// firstView is shown only for the top row. The explicit GONE stops a recycled first row
		// from keeping it elsewhere.
		if (position == 0) {
			holder.firstView.setVisibility(View.VISIBLE);
		} else {
			holder.firstView.setVisibility(View.GONE);
		}
		JumpToExhi(holder.exhibitionInfo, position);
	}

	/**
	 * A fresh listener replaces the old one on each bind. The position is captured as final, and
	 * mList is read only at tap time.
	 */
	private void JumpToExhi(View v, final int position) {
		v.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(context, ExhibitionDetailActivity.class);
				it.putExtra("ExhibitionId", mList.get(position).ExhibitionId);
				context.startActivity(it);

			}
		});

	}

	/**
	 * Renders one fee line per ExhibitionFeeModels item inside an outer row. It recycles views and
	 * tags its holder the same way as the outer adapter.
	 */
	class SubListAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Context context;
		private List<OutExhibitionSchemeModel.ExhibitionFeeModels> subList;

		public SubListAdapter(Context context,
				List<OutExhibitionSchemeModel.ExhibitionFeeModels> subList) {
			this.inflater = LayoutInflater.from(context);
			this.context = context;
			this.subList = subList;
		}

		@Override
		public int getCount() {
			return subList.size();
		}

		@Override
		public Object getItem(int position) {
			return subList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View myview;
			if (convertView == null) {
				myview = inflater.inflate(R.layout.item_my_exhibition_item,
						null);
			} else {
				myview = convertView;
			}
			holder = (ViewHolder) myview.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				findView(myview, holder);
				myview.setTag(holder);
			}
			setViewContent(position, holder);
			return myview;
		}

		private void findView(View myview, ViewHolder holder) {
			holder.subType = (TextView) myview.findViewById(R.id.subType);

		}

		/**
		 * Builds the line from type, scheme, currency and fee. For example SchellType 1,
		 * ShellSchemeType 2, CurrencyType 1 and Fee 3000 give "标展：双开门；￥3000/个；". Any non-1
		 * SchellType with CurrencyType 2 and Fee 120 gives "光地：$120/m²；".
		 */
		private void setViewContent(int position, ViewHolder holder) {
			String mStr = "";
			OutExhibitionSchemeModel.ExhibitionFeeModels mBean = subList.get(position);

			if (mBean.SchellType == 1) {// 标展类型
				mStr = "标展：";
				// 标展方案类型 1:单开门2:双开门9:其他
				if (mBean.ShellSchemeType == 1) {
					// A ShellSchemeType other than 1, 2 or 9 adds no scheme text.
					mStr += "单开门；";
				} else if (mBean.ShellSchemeType == 2) {
					mStr += "双开门；";
				} else if (mBean.ShellSchemeType == 9) {
					mStr += "其他；";
				}
				if (mBean.CurrencyType == 1) {// 币种 1:人民币2:美元
					mStr = mStr + "￥" + mBean.Fee + "/个；";
				} else {
					// Every currency type other than 1 is shown with "$".
					mStr = mStr + "$" + mBean.Fee + "/个；";

				}
				holder.subType.setText(mStr);
			} else {// 光地类型
				mStr = "光地：";

				if (mBean.CurrencyType == 1) {// 币种 1:人民币2:美元
					mStr = mStr + "￥" + mBean.Fee + "/m²；";
				} else {
					mStr = mStr + "$" + mBean.Fee + "/m²；";

				}
				holder.subType.setText(mStr);
			}

		}

	}

	/**
	 * Shared by both adapters: the inner adapter fills only subType, and the outer adapter fills
	 * the rest.
	 */
	public class ViewHolder {
		private ListView subListView;
		private RelativeLayout exhibitionInfo;
		private TextView subType;
		private TextView noneExhiType;
		private TextView ExhibitionName;
		private TextView RegisterTime;
		private TextView tipsTv;
		private ImageView tipsImg;
		private TextView remarkTv;
		private View firstView;
	}
}
