/*
 * Supplies ViewPager pages straight from a list of ready-made views. Each view is its own page
 * key, so instantiateItem, isViewFromObject and destroyItem all agree on the same object.
 */
package com.renrovex.zhankooapp.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 广告图片ViewPager的适配器，每页是列表中的一个View；列表可在外部增删后notifyDataSetChanged。
 */
public class AdvAdapter extends PagerAdapter {
	private List<View> views;

	public AdvAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// A page is identified by the View object itself, which instantiateItem returns.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	// 列表中已没有的页面要移除
	@Override
	public int getItemPosition(Object object) {
		int index = views.indexOf(object);
		// The current index lets a moved page keep its view, while POSITION_NONE makes the pager
		// destroy a view that is gone from the list.
		return index < 0 ? POSITION_NONE : index;
	}
}
