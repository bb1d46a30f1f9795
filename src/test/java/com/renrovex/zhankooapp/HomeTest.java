package com.renrovex.zhankooapp;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.renrovex.zhankooapp.fragment.IndexFragment;

import org.junit.Test;

public class HomeTest extends AppHarness {

	private MainFragActivity startMain() {
		prefs().edit().putString("StartApp", "yes").commit();
		SplashActivity splash = open(SplashActivity.class);
		idleFor(2000);
		return follow(splash, MainFragActivity.class);
	}

	@Test
	public void withoutALocationFixTheHomeTabListsTheServersOffersAfterFiveSeconds() {
		MainFragActivity main = startMain();
		idleFor(5000);
		final ListView list = (ListView) main.findViewById(R.id.mListView);
		waitUntil(() -> list.getVisibility() == View.VISIBLE);
		assertEquals("深圳", text(main, R.id.city_name));
		assertEquals(5, IndexFragment.adapter.getCount());
		View first = IndexFragment.adapter.getView(0, null, list);
		assertEquals("电子展普通门票", text(first, R.id.main_ticketname));
	}
}
