/*
 * Toggles a TextView between 3 lines and unlimited lines. The introduction text and the scope text
 * each keep their own remembered view and open flag in static fields, and each call flips that
 * flag and applies it.
 */
package com.renrovex.zhankooapp.utils;

import android.widget.TextView;

/**
 * 展开/收起长文本：收起时显示3行，展开时显示全部。两个方法各记各的状态
 */
public class OpenTvUtils {
	private static final int LINES = 3;

	private static TextView tv, scopeTv;
	private static boolean isOpen, isScopeOpen;

	/** 展会介绍 */
	public static void expandTextView(TextView textView) {
		// A different view instance resets the flag to closed before the flip, so the first tap on
		// a new page's view always opens it.
		if (textView != tv) {// 新页面的控件，从收起开始
			tv = textView;
			isOpen = false;
		}
		isOpen = !isOpen;
		show(textView, isOpen);
	}

	/** 展会范围 */
	public static void expandScopeTextView(TextView textView) {
		if (textView != scopeTv) {
			scopeTv = textView;
			isScopeOpen = false;
		}
		isScopeOpen = !isScopeOpen;
		show(textView, isScopeOpen);
	}

	private static void show(TextView textView, boolean open) {
		textView.setMaxLines(open ? Integer.MAX_VALUE : LINES);
	}
}
