/*
 * Walks through the app's launch flow. On a first run, it waits out the splash delay, pages the
 * guide to index 3 and taps its action to reach the main screen. That step saves StartApp as yes
 * and shows the home title bar. A second splash launch then goes straight to the main screen,
 * skipping the guide.
 */
package com.renrovex.zhankooapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;

public class LauncherTest extends AppHarness {

	@Test
	public void firstRunGoesThroughTheGuideAndTheNextRunStraightToTheMainScreen() {
		SplashActivity splash = open(SplashActivity.class);
		idleFor(2000);
		GuideActivity guide = follow(splash, GuideActivity.class);
		assertTrue(splash.isFinishing());

		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3);
		idleFor(100);
		guide.findViewById(R.id.actionLay).performClick();
		MainFragActivity main = follow(guide, MainFragActivity.class);
		assertEquals("yes", prefs().getString("StartApp", ""));
		idleFor(100);
		View home = main.findViewById(R.id.titleBar);
		assertNotNull("the home tab shows", home);
		assertTrue(home.isShown());

		SplashActivity again = open(SplashActivity.class);
		idleFor(2000);
		follow(again, MainFragActivity.class);
	}
}
