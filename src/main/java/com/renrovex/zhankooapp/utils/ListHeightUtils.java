/*
 * Sizes a ListView to show all its rows at once. It measures every adapter view, sums their
 * heights, adds the dividers between rows and the list's vertical padding, and writes that height
 * into the layout params.
 */
package com.renrovex.zhankooapp.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 嵌套在列表项里的ListView：按所有子项的高度设置它的高度，避免只显示一行
 */
public class ListHeightUtils {

	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// 有固定宽度时按该宽度测量，文字换行也算进去
		int widthSpec = params != null && params.width > 0
				? View.MeasureSpec.makeMeasureSpec(params.width, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			// A fresh view per row with no recycling, measured with unspecified height so it takes
			// its natural height.
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, heightSpec);
			totalHeight += item.getMeasuredHeight();
		}
		// With no params yet, a full-width one is created so the height can still be set.
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		}
		// Example: 3 rows of 40 px, a divider of 1, and padding of 8 top and bottom give 120 + 2 +
		// 16 = 138; an empty adapter gives just the padding.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(count - 1, 0)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
	}
}
