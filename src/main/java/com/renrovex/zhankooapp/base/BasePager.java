/*
 * Base for pages that build their own root view and fill it with data later. The constructor
 * creates the view and binds annotated fields to it.
 */
package com.renrovex.zhankooapp.base;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;

public abstract class BasePager {
	public Context ct;

	private View view;// 当前页面根布局view对象
	public TextView txt_title;// 标签名称
	ListView listview;
	public boolean is_load = false;

	public BasePager(Context context) {
		this.ct = context;
		// initView runs inside this constructor, before subclass field initializers, so it must
		// not rely on subclass fields.
		view = initView();
		ViewUtils.inject(this, view);
	}

	/***
	 * 初始化view布局
	 */

	public abstract View initView();

	/**
	 * 初始化page 的数据 可以初始化或改变页面 数据
	 */
	public abstract void initData();

	public View getRootView() {
		return view;
	}

}
