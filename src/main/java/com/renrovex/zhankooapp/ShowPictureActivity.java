/*
 * Shows one or more images full screen in a paging view, with a "page / total" counter and a
 * description. Intent extras choose single-image mode ("only" == 1, using "ImageUrl") or list mode
 * ("TempImgUrl" array, "DesStr" text, starting position "Page"). For two or more images,
 * makeAdvsview pads the page list with a copy of the last image at the front and a copy of the
 * first at the end. onPageSelected then schedules a delayed, unanimated jump from either copy to
 * the real page, which makes paging wrap around. Tapping any image closes the activity.
 */
package com.renrovex.zhankooapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrovex.zhankooapp.adapter.AdvAdapter;
import com.renrovex.zhankooapp.base.BaseApplication;
import com.renrovex.zhankooapp.view.AdvViewPager;

import java.util.ArrayList;
import java.util.List;

public class ShowPictureActivity extends Activity {
	private AdvViewPager vpAdv = null;
	/**
	 * Static, so the last selected pager position is shared by every instance of this activity.
	 */
	public static int currentPage = 0;
	private Context ct;
	private RelativeLayout bottomPageLay;
	private TextView this_page, total_page, DesTv;
	private String[] TempImgUrl;
	private int Page;
	private int only = 0;
	private String DesStr, ImageUrl;
	private List<View> advs = new ArrayList<View>();
	private List<String> adlist = new ArrayList<String>();
	private Thread vpAdvThread, vpAdvAutoChangeThread;
	private AdvAdapter advadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_picture);
		ct = this;
		this_page = (TextView) findViewById(R.id.this_page);
		total_page = (TextView) findViewById(R.id.total_page);
		bottomPageLay = (RelativeLayout) findViewById(R.id.bottomPageLay);
		DesTv = (TextView) findViewById(R.id.DesTv);
		DesStr = getIntent().getStringExtra("DesStr");
		Page = getIntent().getIntExtra("Page", 0);
		only = getIntent().getIntExtra("only", 0);
		ImageUrl = getIntent().getStringExtra("ImageUrl");
		// In single-image mode the page counter bar is hidden and no description is set.
		if (only != 1) {
			TempImgUrl = getIntent().getStringArrayExtra("TempImgUrl");
			for (int i = 0; i < TempImgUrl.length; i++) {
				adlist.add(TempImgUrl[i]);
			}
			DesTv.setText(DesStr);
			bottomPageLay.setVisibility(View.VISIBLE);
		} else {
			adlist.add(ImageUrl);
			bottomPageLay.setVisibility(View.GONE);
		}

		initHeadView();
		makeAdvsview();
		updateHeadview();
	}

	@SuppressLint("HandlerLeak")
	Handler doAutoAdsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what is used directly as the target pager position and the move is animated.
			vpAdv.setCurrentItem(msg.what, true);
		}
	};

	private void initHeadView() {
		vpAdv = (AdvViewPager) findViewById(R.id.vpAdv);
		advadapter = new AdvAdapter(advs);
		vpAdv.setAdapter(advadapter);
		vpAdv.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				int tempCurrentPage = 0;
				currentPage = position;
				// Example with 3 images, pages [2,0,1,2,0]: position 0 shows "3" and jumps to
				// position 3; position 4 shows "1" and jumps to position 1; position 2 shows "2".
				if (adlist.size() >= 2) {
					if (position == 0) {
						tempCurrentPage = adlist.size() - 1;
						// The 330 ms delay lets the swipe animation finish before the pager
						// silently moves to the real page.
						doAutoChangeAds(adlist.size(), 330);
					} else if (position == advs.size() - 1) {
						tempCurrentPage = 0;
						doAutoChangeAds(1, 330);
					} else {
						tempCurrentPage = position - 1;
					}
				} else {
					tempCurrentPage = position;
				}

				for (int i = 0; i < adlist.size(); i++) {
					this_page.setText((tempCurrentPage + 1) + "");
				}
			}
		});
		vpAdv.setOnTouchListener(new View.OnTouchListener() {
			public float startX = 0, startY = 0, endX = 0, endY = 0;
			public double move = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only down and up actions are handled. With a non-null adlist the method returns
				// false, so the pager still processes every gesture.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (vpAdvThread != null) {
						vpAdvThread.interrupt();
					}
					startX = event.getX();
					startY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					endX = event.getX();
					endY = event.getY();
					// Straight-line distance between the down and up points. Under 10 pixels
					// counts as a tap rather than a swipe.
					move = Math.sqrt((endX - startX) * (endX - startX) + (endY - startY) * (endY - startY));
					if (move < 10) {
						if (adlist == null) {
							return true;
						} else {
							break;
						}
					}
				}
				return false;
			}
		});

		// The total counts real images only, not the padding copies.
		total_page.setText(adlist.size() + "");
	}

	@Override
	public void onPause() {
		super.onPause();
		if (vpAdvThread != null) {
			vpAdvThread.interrupt();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (vpAdvThread != null) {
			vpAdvThread.interrupt();
		}
	};

	/**
	 * 更新选项卡view
	 */
	private void updateHeadview() {
		advadapter.notifyDataSetChanged();
		int size = advs.size();
		if (advs.size() >= 2) {
			// Page is used as a raw pager position, which includes the leading padding copy, and
			// it is only applied when there are at least two pages.
			vpAdv.setCurrentItem(Page);
		}
	}

	private void makeAdvsview() {
		int count = adlist.size();
		if (count == 0) {
			vpAdv.setVisibility(View.GONE);
			return;
		} else {
			vpAdv.setVisibility(View.VISIBLE);
		}
		advs.clear();
		// With two or more images, the copy of the last image goes first and the copy of the first
		// goes last, giving n + 2 pages. A single image gets no copies, so it cannot wrap.
		if (adlist.size() >= 2) {
			// 放入最后一页
			addViewToAds(adlist.size() - 1);
		}
		for (int i = 0; i < adlist.size(); i++) {
			addViewToAds(i);
		}
		if (adlist.size() >= 2) {
			// 放入第一页
			addViewToAds(0);
		}
	}

	private void addViewToAds(int i) {
		View adv = LayoutInflater.from(ct).inflate(R.layout.adv_head, null);
		ViewHolder holder = new ViewHolder();
		holder.imageViewAD = (ImageView) adv.findViewById(R.id.imageViewAD);
		try {
			BaseApplication.bitmapUtils.display(holder.imageViewAD, adlist.get(i));
		} catch (OutOfMemoryError e) {
			System.gc();
		}
		advs.add(adv);

		holder.imageViewAD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	Handler doAutoChangeAdsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			vpAdv.setCurrentItem(msg.what, false);
		}
	};

	private void doAutoChangeAds(final int what, final int sleepTime) {
		// Only one delayed jump is pending at a time: a newer page selection cancels the older
		// jump before it fires.
		if (vpAdvAutoChangeThread != null) {
			vpAdvAutoChangeThread.interrupt();
			vpAdvAutoChangeThread = null;
		}

		vpAdvAutoChangeThread = new Thread() {
			@Override
			public void run() {
				try {
					sleep(sleepTime);
					// Runs on the worker thread. The message hands the page change to the handler
					// so the pager is updated on the thread that created the handler. An interrupt
					// during the sleep drops the jump.
					doAutoChangeAdsHandler.sendEmptyMessage(what);
				} catch (InterruptedException e) {
				}
			}
		};
		vpAdvAutoChangeThread.start();
	}

	public class ViewHolder {
		public ImageView imageViewAD;
	}
}
