/*
 * Lets a ViewPager inside a vertical scroller keep horizontal swipes. On touch down it forbids the
 * parent from intercepting. It lifts that ban once a move is more vertical than horizontal, and
 * again when the gesture ends, so the parent can take over vertical scrolling.
 */
package com.renrovex.zhankooapp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 广告图片ViewPager：放在ScrollView中时，横向滑动由自己处理，竖向滑动交给ScrollView。
 */
public class AdvViewPager extends ViewPager {
	private float startX, startY;

	public AdvViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = ev.getX();
			startY = ev.getY();
			// The ban must be set on touch down, before the parent gets a chance to steal the
			// gesture.
			disallowParent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// 竖向移动大于横向时允许父控件（ScrollView）拦截
			if (Math.abs(ev.getY() - startY) > Math.abs(ev.getX() - startX)) {
				// Example: a move of dx=10, dy=30 hands the gesture to the parent. Once lifted,
				// the ban is not set again within the same gesture.
				disallowParent(false);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The ban is cleared on up or cancel so it never carries over into the next gesture.
			disallowParent(false);
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void disallowParent(boolean disallow) {
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(disallow);
		}
	}
}
