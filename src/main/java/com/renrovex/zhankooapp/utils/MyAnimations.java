/*
 * Property animations. One is a 300 ms rotation of an arrow image between 0 and 180 degrees. The
 * other is a floating "+1" or "-1" label over a button, added to a RelativeLayout that contains
 * the button. The label rises while fading out over 800 ms and is removed from the layout when the
 * animation ends.
 */
package com.renrovex.zhankooapp.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrovex.zhankooapp.R;

/**
 * 动画：展开箭头的旋转，点赞的 +1
 */
public class MyAnimations {

	/** 箭头转下：0 -> 180度，停在结束位置 */
	public static void setAnimiDown(ImageView img) {
		rotate(img, 0f, 180f);
	}

	/** 箭头转回：180 -> 0度 */
	public static void setAnimiUp(ImageView img) {
		rotate(img, 180f, 0f);
	}

	private static void rotate(ImageView img, float from, float to) {
		// ObjectAnimator leaves the view at the end value, so the arrow stays turned.
		ObjectAnimator.ofFloat(img, View.ROTATION, from, to).setDuration(300).start();
	}

	/**
	 * 在按钮上方飘出 "+1"（add 为 false 时 "-1"），上升并淡出，结束后移除
	 */
	public static void addZhan(final RelativeLayout parent, Context ct, boolean add, Button btn) {
		final TextView tv = new TextView(ct);
		tv.setText(add ? "+1" : "-1");
		tv.setTextColor(ct.getResources().getColor(R.color.comment_zhan_text));
		// Measuring with unspecified specs gives the label's natural size, so it can be centred
		// before layout.
		tv.measure(0, 0);
		// 按钮在parent中的位置
		int x = 0, y = 0;
		View v = btn;
		// Sums left and top offsets up the parent chain until parent is reached. Example: a button
		// at left 20 inside a row at left 10 gives x = 30.
		while (v != null && v != parent) {
			x += v.getLeft();
			y += v.getTop();
			ViewParent p = v.getParent();
			v = p instanceof View ? (View) p : null;
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Centres the label over the button: with a button 100 wide and a label 20 wide, the label
		// sits 40 px right of the button's left edge.
		lp.leftMargin = x + (btn.getWidth() - tv.getMeasuredWidth()) / 2;
		lp.topMargin = y;
		parent.addView(tv, lp);

		// Rises by the larger of the button height and the label height.
		ObjectAnimator up = ObjectAnimator.ofFloat(tv, View.TRANSLATION_Y, 0f,
				-Math.max(btn.getHeight(), tv.getMeasuredHeight()));
		ObjectAnimator fade = ObjectAnimator.ofFloat(tv, View.ALPHA, 1f, 0f);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(up, fade);
		set.setDuration(800);
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				parent.removeView(tv);
			}
		});
		set.start();
	}
}
