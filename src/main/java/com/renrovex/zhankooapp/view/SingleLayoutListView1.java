/*
 * Adds nothing to SingleLayoutListView. Constructing one runs the parent constructor, which also
 * points the static mEndRootView at this list's footer.
 */
package com.renrovex.zhankooapp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页列表（IndexFragment）用的下拉刷新、加载更多ListView，与SingleLayoutListView相同，
 * 并共用其静态底部View mEndRootView。
 */
public class SingleLayoutListView1 extends SingleLayoutListView {

	public SingleLayoutListView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
