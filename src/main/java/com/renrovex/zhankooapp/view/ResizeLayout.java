/*
 * Behaves as a plain LinearLayout. It adds only the two-argument constructor used when inflating
 * from XML.
 */
package com.renrovex.zhankooapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 更多评论页面的根布局（activity_more_comment）。
 */
public class ResizeLayout extends LinearLayout {

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
