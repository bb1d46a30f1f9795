/*
 * Shows a four-page introductory pager whose row of four indicator images marks the current page,
 * and leaves for MainFragActivity when NextClick fires. initData builds the pager: it inflates the
 * four page layouts and keeps them in a fixed list that the anonymous adapter serves by position.
 * It also installs MyOnPageChangeListener, which swaps the two indicator drawables. NextClick
 * stores StartApp as "yes", and onDestroy reads that same preference to decide whether to release
 * the pages' drawables.
 */
package com.renrovex.zhankooapp;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.renrovex.zhankooapp.base.BaseActivity;
import com.renrovex.zhankooapp.utils.DrawableTool;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class GuideActivity extends BaseActivity {
	private ViewPager mViewPager;
	private Drawable page;
	private Drawable pagenow;
	private AtomicInteger what = new AtomicInteger(0);
	private ImageView mPage0;
	private ImageView mPage1;
	private ImageView mPage2;
	private ImageView mPage3;
	private View view1;
	private View view2;
	private View view3;
	private View view4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initData() {
		mySetContentView(R.layout.guide_layout);
		layout_top.setVisibility(View.GONE);
		// The two indicator drawables are loaded once and shared by all four indicator images;
		// onPageSelected only changes which of the two each image shows.
		page = getResources().getDrawable(R.drawable.page);
		pagenow = getResources().getDrawable(R.drawable.page_now);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Returning false leaves each touch unconsumed, so the ViewPager still handles swipes
		// itself.
		mViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		mPage0 = (ImageView) findViewById(R.id.page0);
		mPage1 = (ImageView) findViewById(R.id.page1);
		mPage2 = (ImageView) findViewById(R.id.page2);
		mPage3 = (ImageView) findViewById(R.id.page3);

		

		LayoutInflater mLi = LayoutInflater.from(this);
		 view1 = mLi.inflate(R.layout.guid_view1, null);
		 view2 = mLi.inflate(R.layout.guid_view2, null);
		 view3 = mLi.inflate(R.layout.guid_view3, null);
		 view4 = mLi.inflate(R.layout.guid_view4, null);
		// The order of this list is the page position used by the adapter and by onPageSelected,
		// so position 0 is view1.
		final ArrayList<View> views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		// Titles run parallel to the views, so getPageTitle(2) returns the third entry.
		final ArrayList<String> titles = new ArrayList<String>();
		titles.add("①");
		titles.add("②");
		titles.add("③");
		titles.add("④");

		PagerAdapter mPagerAdapter = new PagerAdapter() {

			// Removes the view that instantiateItem added for this position; the page stays in the
			// list and is added again if the pager asks for it.
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles.get(position);

			}

			// Returns the page view itself as the key object, which is why isViewFromObject can
			// compare by identity.
			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}

		};
		mViewPager.setAdapter(mPagerAdapter);

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Marks the indicator at the selected position with pagenow and the other three with page;
		 * swiping to position 2, for example, highlights mPage2 only. Positions outside 0–3 change
		 * nothing, which matches the four-entry adapter.
		 */
		@Override
		public void onPageSelected(int position) {
			what.set(position);
			switch (position) {
			case 0:
				mPage0.setImageDrawable(pagenow);
				mPage1.setImageDrawable(page);
				mPage2.setImageDrawable(page);
				mPage3.setImageDrawable(page);
				break;
			case 1:
				mPage0.setImageDrawable(page);
				mPage1.setImageDrawable(pagenow);
				mPage2.setImageDrawable(page);
				mPage3.setImageDrawable(page);
				break;
			case 2:
				mPage0.setImageDrawable(page);
				mPage1.setImageDrawable(page);
				mPage2.setImageDrawable(pagenow);
				mPage3.setImageDrawable(page);
				break;
			case 3:
				mPage0.setImageDrawable(page);
				mPage1.setImageDrawable(page);
				mPage2.setImageDrawable(page);
				mPage3.setImageDrawable(pagenow);
				break;
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	/**
	 * StartApp is recorded as "yes" before MainFragActivity starts and this screen finishes, so
	 * the onDestroy that follows finish() sees the flag and releases the page drawables.
	 */
	public void NextClick(View v) {
		SharedPreferencesUtils.saveString(ct, "StartApp", "yes");
			Intent it = new Intent();
			it.setClass(getApplicationContext(), MainFragActivity.class);
			startActivity(it);
			finish();
		}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Page drawables are released only when StartApp is "yes"; if the screen is destroyed
		// before that value has been stored, the four views are left untouched.
		if (SharedPreferencesUtils.getString(ct, "StartApp", "")
				.equals("yes")) {
			DrawableTool.unbindDrawable(view1);
			DrawableTool.unbindDrawable(view2);
			DrawableTool.unbindDrawable(view3);
			DrawableTool.unbindDrawable(view4);

		}
	}
}
