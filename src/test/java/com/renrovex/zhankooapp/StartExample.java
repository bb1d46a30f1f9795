package com.renrovex.zhankooapp;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.renrovex.zhankooapp.fragment.IndexFragment;

import org.junit.Test;

/**
 * The README's start command: opens the launcher against the stubs/server backend, follows the first-run
 * guide to the main screen and prints what it shows. Not a test: its name keeps it out of a plain test run.
 */
public class StartExample extends AppHarness {

	@Test
	public void start() {
		SplashActivity splash = open(SplashActivity.class);
		idleFor(2000);
		GuideActivity guide = follow(splash, GuideActivity.class);
		System.out.println("guide: " + ((ViewPager) guide.findViewById(R.id.viewpager)).getAdapter().getCount() + " pages");
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3);
		idleFor(100);
		guide.findViewById(R.id.actionLay).performClick();
		MainFragActivity main = follow(guide, MainFragActivity.class);
		idleFor(5000);// no location fix: the default city after 5 seconds
		final ListView list = (ListView) main.findViewById(R.id.mListView);
		waitUntil(() -> list.getVisibility() == View.VISIBLE && IndexFragment.adapter.getCount() > 0);

		System.out.println("tabs: " + text(main, R.id.main_page) + " | " + text(main, R.id.find_page) + " | "
				+ text(main, R.id.person_page));
		System.out.println("title: " + text(main, R.id.city_name) + " | " + text(main, R.id.screeningTv));
		BaseAdapter adapter = IndexFragment.adapter;
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			System.out.println("  [" + text(row, R.id.ticketOrExhibi) + "] " + text(row, R.id.main_ticketname) + " - "
					+ text(row, R.id.main_exhibitionname) + " - " + text(row, R.id.main_Surpluscount) + " - "
					+ text(row, R.id.main_grab));
		}
	}
}
