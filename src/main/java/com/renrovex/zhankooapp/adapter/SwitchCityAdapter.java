/*
 * Backs the city list with CityModel rows, inflating city_item rows through a view holder. A row
 * shows its catalog header only when its first letter differs from the row above.
 * getPositionForSection scans for the first row with a given letter. Both rely on the list already
 * being grouped by sortLetters; firstChar maps a missing or empty sortLetters to -1.
 */
package com.renrovex.zhankooapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrovex.zhankooapp.R;
import com.renrovex.zhankooapp.bean.CityModel;

import java.util.List;

/**
 * 切换城市-按字母排序的城市列表，每个字母的第一行显示字母标题。
 */
public class SwitchCityAdapter extends BaseAdapter {
	private List<CityModel> list;
	private LayoutInflater inflater;

	public SwitchCityAdapter(Context context, List<CityModel> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * 数据改变时调用此方法更新ListView
	 */
	public void updateListView(List<CityModel> list) {
		// The new list is kept by reference and redrawn; the caller still owns it.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.city_item, parent, false);
			holder = new ViewHolder();
			holder.catalog = (TextView) view.findViewById(R.id.catalog);
			holder.title = (TextView) view.findViewById(R.id.title);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		CityModel model = list.get(position);
		// 该字母第一次出现的位置显示字母标题
		if (position == 0 || firstChar(list.get(position - 1)) != firstChar(model)) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(model.sortLetters);
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		holder.title.setText(model.Name);
		return view;
	}

	/**
	 * 首字母为section的第一个城市的位置，没有则返回-1
	 */
	public int getPositionForSection(int section) {
		// Linear scan where the first match wins; section is compared as a char code, so 'B' means
		// 66.
		for (int i = 0; i < list.size(); i++) {
			if (firstChar(list.get(i)) == section) {
				return i;
			}
		}
		return -1;
	}

	private static int firstChar(CityModel model) {
		// The first char is returned as its int code, which lets -1 stand for no letter.
		return model.sortLetters == null || model.sortLetters.length() == 0 ? -1
				: model.sortLetters.charAt(0);
	}

	static class ViewHolder {
		TextView catalog;
		TextView title;
	}
}
