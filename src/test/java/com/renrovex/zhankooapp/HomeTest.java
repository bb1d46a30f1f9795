/*
 * Exercises the app's home screen under Robolectric: launch through SplashActivity, the home tab's
 * paged and filtered offer list, tab switching, back-to-exit, and SwitchCityActivity. The list,
 * its adapter and its load-more footer are read through static fields of IndexFragment and
 * SingleLayoutListView, so the helpers always see whatever the latest fragment stored there.
 * Network loss is simulated by clearing the shadow ConnectivityManager's active network. The
 * located city comes from the location.city system property that some tests set. startMain keeps
 * the main activity's controller, so that openCities can stop the activity and the city test can
 * later restart it.
 */
package com.renrovex.zhankooapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrovex.zhankooapp.bean.CityModel;
import com.renrovex.zhankooapp.fragment.IndexFragment;
import com.renrovex.zhankooapp.view.SideBar;
import com.renrovex.zhankooapp.view.SingleLayoutListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

public class HomeTest extends AppHarness {
	/**
	 * The controller lets openCities stop the main screen, and lets tests restart it after a city
	 * is chosen.
	 */
	private ActivityController<MainFragActivity> mainController;

	private MainFragActivity startMain() {
		// StartApp is set before the splash runs, and the splash's next intent is then used to
		// build the main screen.
		prefs().edit().putString("StartApp", "yes").commit();
		SplashActivity splash = open(SplashActivity.class);
		// Two seconds of looper time let the splash start its next activity.
		idleFor(2000);
		mainController = Robolectric.buildActivity(MainFragActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
		return mainController.get();
	}

	@Test
	public void withoutALocationFixTheHomeTabListsTheServersOffersAfterFiveSeconds() {
		MainFragActivity main = startMain();
		// Without a location fix, the default city and its offers only appear after five seconds.
		idleFor(5000);
		final ListView list = (ListView) main.findViewById(R.id.mListView);
		waitUntil(() -> list.getVisibility() == View.VISIBLE);
		assertEquals("深圳", text(main, R.id.city_name));
		assertEquals(5, IndexFragment.adapter.getCount());
		View first = IndexFragment.adapter.getView(0, null, list);
		assertEquals("电子展普通门票", text(first, R.id.main_ticketname));
	}

	/** The tag and name shown in row i of the home list. */
	private static String row(int i) {
		View v = IndexFragment.adapter.getView(i, null, IndexFragment.mListView);
		return text(v, R.id.ticketOrExhibi) + " " + text(v, R.id.main_ticketname);
	}

	private static int rows() {
		return IndexFragment.adapter.getCount();
	}

	/** Picks entry n (全部/门票/展位) of the filter popup. */
	private static void filter(MainFragActivity main, int n) {
		// Each call reopens the popup and clicks position n in its list.
		main.findViewById(R.id.screeningLay).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) popup.findViewById(R.id.listView)).performItemClick(null, n, n);
	}

	private static void loadMore() {
		// The footer is reached through a static field, so this clicks the footer of the most
		// recently created list.
		SingleLayoutListView.mEndRootView.performClick();
	}

	/** Pulls the list down from its top (out of touch mode, Robolectric's list keeps row 1 at the top after a refresh). */
	private static void pullToRefresh() {
		pullToRefresh(IndexFragment.mListView);
	}

	private static void network(boolean up) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Up is a connected Wi-Fi network; down clears the active network, so callers read the
		// device as offline.
		NetworkInfo info = up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	@Test
	public void theHomeListPagesFiltersAndOpensTheCitysOffers() {
		prefs().edit().putString("totalCityName", "深圳").commit();
		MainFragActivity main = startMain();
		idleFor(5000);
		waitUntil(() -> IndexFragment.mListView.getVisibility() == View.VISIBLE);
		assertEquals("深圳", text(main, R.id.city_name));
		assertEquals("门票 电子展普通门票", row(0));
		assertEquals("展位 电子展标准展位", row(2));
		loadMore();
		waitUntil(() -> rows() == 9);
		// After 5 + 4 = 9 rows there are no more pages, so a second load-more adds nothing; the
		// idle gives it time to try.
		loadMore();
		idleFor(500);
		assertEquals(9, rows());

		filter(main, 2);
		waitUntil(() -> rows() == 3);
		assertEquals("展位", text(main, R.id.screeningTv));
		assertEquals("展位 家具展特装展位", row(1));
		// List positions are offset by one header, so position 1 is adapter row 0, booth ticket 3.
		IndexFragment.mListView.performItemClick(null, 1, 0);
		Intent booth = shadowOf(main).getNextStartedActivity();
		assertEquals(ExhibitionPositionDetailActivity.class.getName(), booth.getComponent().getClassName());
		assertEquals(3, booth.getIntExtra("TicketId", 0));

		filter(main, 1);
		// The row check waits for the ticket list to replace the three booth rows before clicking.
		waitUntil(() -> rows() == 5 && row(2).equals("门票 家具展普通门票"));
		IndexFragment.mListView.performItemClick(null, 3, 0);
		Intent ticket = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivitiesDetailActivity.class.getName(), ticket.getComponent().getClassName());
		assertEquals(4, ticket.getIntExtra("TicketId", 0));
	}

	@Test
	public void aCityOrFilterWithoutOffersShowsTheNoDataText() {
		prefs().edit().putString("totalCityName", "昆明").commit();
		MainFragActivity main = startMain();
		idleFor(5000);
		final TextView noData = (TextView) main.findViewById(R.id.noDataTv);
		waitUntil(() -> noData.getVisibility() == View.VISIBLE);
		// The no-data text names the filter in use: all offers, booths or tickets.
		assertEquals("没有优惠活动\n试试其他吧", noData.getText().toString());
		assertEquals(View.GONE, IndexFragment.mListView.getVisibility());
		filter(main, 2);
		waitUntil(() -> noData.getText().toString().equals("没有展位的优惠活动\n试试其他吧"));
		filter(main, 1);
		waitUntil(() -> noData.getText().toString().equals("没有门票的优惠活动\n试试其他吧"));
	}

	@Test
	public void withoutTheNetworkOrTheServerARefreshShowsTheCachedFirstPage() {
		prefs().edit().putString("totalCityName", "深圳").commit();
		MainFragActivity main = startMain();
		idleFor(5000);
		waitUntil(() -> rows() == 5);
		loadMore();
		waitUntil(() -> rows() == 9);
		network(false);
		pullToRefresh();
		// With no network, the refresh falls back to the cached first page of 5 rows and shows the
		// network error.
		waitUntil(() -> rows() == 5);
		assertEquals(main.getString(R.string.network_error), toast());

		network(true);
		loadMore();
		waitUntil(() -> rows() == 9);
		server.stop();
		pullToRefresh();
		// With the server stopped, the refresh again shows the cached first page.
		waitUntil(() -> rows() == 5);
		ShadowToast.reset();
		loadMore();
		// Waits for either a toast or a change in row count, so the load-more has run its course
		// before the count is checked.
		waitUntil(() -> toast() != null || rows() != 5);
		assertEquals(5, rows());

		network(false);
		filter(main, 2);
		idleFor(100);
		assertEquals("展位", text(main, R.id.screeningTv));
		// Switching the filter while offline still updates the label and leaves no wait dialog
		// showing.
		assertFalse("no wait dialog stays", ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void withoutTheServerOrACacheTheDefaultCityShowsNoOffersAndLocationStops() {
		server.stop();
		MainFragActivity main = startMain();
		idleFor(5000);
		waitUntil(() -> main.findViewById(R.id.noDataTv).getVisibility() == View.VISIBLE);
		assertEquals("深圳", text(main, R.id.city_name));
		// The location client is stopped once the default city has been applied.
		assertFalse(MainFragActivity.mLocClient.isStarted());
	}

	@Test
	public void anUnreadableAnswerShowsTheErrorAndTheNoDataText() {
		// A non-JSON answer for the ticket list must show the error and the no-data text.
		server.answer("/Api/Ticket/GetTicketList", "<html>维护中</html>");
		MainFragActivity main = startMain();
		idleFor(5000);
		waitUntil(() -> main.findViewById(R.id.noDataTv).getVisibility() == View.VISIBLE);
		assertEquals(main.getString(R.string.network_error), toast());
	}

	@Test
	public void theLocatedCityShowsInTheTitleAndTheDefaultDoesNotReplaceIt() {
		System.setProperty("location.city", "北京市");
		MainFragActivity main = startMain();
		waitUntil(() -> IndexFragment.mListView.getVisibility() == View.VISIBLE);
		assertEquals("北京市", text(main, R.id.city_name));
		// The title keeps the located name "北京市", while the saved name is "北京", one character
		// shorter.
		assertEquals("北京", prefs().getString("locationCityName", ""));
		assertEquals(5, rows());
		idleFor(5000);
		// The five-second default must not overwrite the located city.
		assertEquals("北京市", text(main, R.id.city_name));
	}

	@Test
	public void aLocatedCityLongerThanFiveCharactersIsCutInTheTitle() {
		System.setProperty("location.city", "克孜勒苏柯尔克孜自治州");
		MainFragActivity main = startMain();
		waitUntil(() -> text(main, R.id.city_name).endsWith(".."));
		// An eleven-character name keeps its first five characters followed by "..".
		assertEquals("克孜勒苏柯..", text(main, R.id.city_name));
	}

	@Test
	public void theTabsSwitchTheirFragmentsAndBackTwiceLeaves() {
		MainFragActivity main = startMain();
		View home = main.findViewById(R.id.titleBar);
		main.findViewById(R.id.find_page).performClick();
		idleFor(100);
		View find = main.findViewById(R.id.frag_find_edit);
		assertTrue(find.isShown());
		assertFalse(home.isShown());
		main.findViewById(R.id.person_page).performClick();
		idleFor(100);
		View person = main.findViewById(R.id.frg_person_headerset);
		assertTrue(person.isShown());
		assertFalse(find.isShown());
		main.findViewById(R.id.main_page).performClick();
		idleFor(100);
		assertTrue(home.isShown());
		assertFalse(person.isShown());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		assertEquals(main.getString(R.string.out_tips), toast());
		assertFalse(main.isFinishing());
		// The second back calls System.exit; this manager turns that exit into a SecurityException
		// and allows every other check, so the exit can be caught without stopping the JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			main.dispatchKeyEvent(back);
			fail("the app did not exit");
		} catch (SecurityException e) {
			assertTrue(main.isFinishing());
		} finally {
			// Removes the manager whatever the outcome, so later tests can exit normally.
			System.setSecurityManager(null);
		}
	}

	private SwitchCityActivity openCities(MainFragActivity main) {
		main.findViewById(R.id.cityLay).performClick();
		// The main screen is stopped while the city screen covers it, and tests restart it after a
		// choice.
		mainController.pause().stop();
		SwitchCityActivity cities = follow(main, SwitchCityActivity.class);
		final ListView list = (ListView) cities.findViewById(R.id.country_lvcountry);
		waitUntil(() -> list.getAdapter() != null);
		return cities;
	}

	private static String cityRows(ListView list) {
		StringBuilder b = new StringBuilder();
		// Reads from the first non-header position to the end; an empty list gives "" after the
		// trim.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			b.append(((CityModel) list.getItemAtPosition(i)).Name).append(' ');
		}
		return b.toString().trim();
	}

	private static int gridCount(ListView list, int header, int grid) {
		// Inflates the fixed row at position header and counts the items in its grid.
		return ((GridView) list.getAdapter().getView(header, null, list).findViewById(grid)).getAdapter().getCount();
	}

	@Test
	public void aCityChosenInSwitchCityIsSavedAndListedOnTheHomeTab() {
		MainFragActivity main = startMain();
		idleFor(5000);
		waitUntil(() -> IndexFragment.mListView.getVisibility() == View.VISIBLE);
		SwitchCityActivity cities = openCities(main);
		ListView list = (ListView) cities.findViewById(R.id.country_lvcountry);
		assertTrue(cityRows(list).startsWith("北京 成都 重庆 广州 杭州 昆明 南京 青岛 上海 深圳 武汉 西安 厦门 "));
		assertEquals("深圳", text(list.getAdapter().getView(0, null, list), R.id.currentCityTv));
		// No city has been chosen yet, so the near-city grid is empty; after one choice it holds
		// 1.
		assertEquals(0, gridCount(list, 1, R.id.nearGridView));
		assertEquals(7, gridCount(list, 2, R.id.hotGridView));
		SideBar bar = (SideBar) cities.findViewById(R.id.sidrbar);
		// The touch lands in the middle of the twelfth of 31 equal slots, away from either
		// boundary.
		float h = bar.getHeight() * (4 + 7 + 0.5f) / 31;// H
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, h, 0));
		idleFor(100);
		assertEquals("H", text(cities, R.id.dialog));
		assertEquals("杭州", ((CityModel) list.getItemAtPosition(list.getFirstVisiblePosition())).Name);

		EditText filter = (EditText) cities.findViewById(R.id.filter_edit);
		// Single Latin letters match the start of the pinyin, and Chinese characters match
		// anywhere in the name; "zz" matches nothing.
		filter.setText("x");
		assertEquals("西安 厦门", cityRows(list));
		filter.setText("京");
		assertEquals("北京 南京", cityRows(list));
		filter.setText("zz");
		assertEquals("", cityRows(list));
		filter.setText("");
		// With the filter cleared, position 4 is the first city after the four fixed rows.
		list.performItemClick(null, 4, 0);
		assertTrue(cities.isFinishing());
		assertEquals("北京", prefs().getString("totalCityName", ""));
		// Each choice is appended after a comma, which gives ",北京" and then ",北京,上海".
		assertEquals(",北京", prefs().getString("recodeCityName", ""));
		mainController.restart().resume();
		waitUntil(() -> rows() == 4 && row(0).equals("门票 图博会普通门票"));
		assertEquals("北京", text(main, R.id.city_name));

		cities = openCities(main);
		list = (ListView) cities.findViewById(R.id.country_lvcountry);
		assertEquals(1, gridCount(list, 1, R.id.nearGridView));
		((EditText) cities.findViewById(R.id.filter_edit)).setText("sh");
		assertEquals("上海 深圳", cityRows(list));
		// While the filter is active there are no fixed rows, so position 0 is the first match,
		// 上海.
		list.performItemClick(null, 0, 0);
		assertTrue(cities.isFinishing());
		assertEquals(",北京,上海", prefs().getString("recodeCityName", ""));
		mainController.restart().resume();
		waitUntil(() -> rows() == 2 && row(0).equals("门票 工博会普通门票"));
		assertEquals("上海", text(main, R.id.city_name));
	}

	@Test
	public void anEmptyOrFailedCityListLeavesOnlyTheHeaderRows() throws Exception {
		// The stored cities are cleared through reflection, so the answer holds no cities.
		stored(server.store(), "cities").clear();
		final ListView empty = (ListView) open(SwitchCityActivity.class).findViewById(R.id.country_lvcountry);
		waitUntil(() -> empty.getAdapter() != null);
		// Only the four fixed rows remain.
		assertEquals(4, empty.getAdapter().getCount());

		server.stop();
		SwitchCityActivity failed = open(SwitchCityActivity.class);
		waitUntil(() -> toast() != null);
		assertEquals(failed.getString(R.string.network_error), toast());
		// On failure no adapter is set, so the list shows nothing.
		assertNull(((ListView) failed.findViewById(R.id.country_lvcountry)).getAdapter());
	}
}
