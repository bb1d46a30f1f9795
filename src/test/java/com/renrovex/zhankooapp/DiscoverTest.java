/*
 * Drives the discover tab of MainFragActivity and SearchActivity under Robolectric against the
 * stub server, and checks what the list adapters render. The private helpers unwrap each
 * ListView's header and footer adapter to read data rows. A search types a keyword, clicks the
 * search icon and then waits for the progress dialog to close. A load-more clicks the footer row,
 * which is the last position of the full adapter. Some tests first change shared state before they
 * act: the server's stored exhibitions through reflection, a canned answer for an endpoint, the
 * http.proxyPort system property, or a preference key.
 */
package com.renrovex.zhankooapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import com.renrovex.zhankooapp.constant.SPManager;
import com.renrovex.zhankooapp.view.CalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The discover tab (FindFragment) and SearchActivity against the stubs/ server. */
public class DiscoverTest extends AppHarness {

	/**
	 * Unwraps the HeaderViewListAdapter and inflates a fresh view for every data row, so index i
	 * is data row i and headers and footers never count. A list that holds a bare adapter fails
	 * the cast with ClassCastException.
	 */
	private static List<View> rows(ListView list) {
		ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++) {
			rows.add(a.getView(i, null, list));
		}
		return rows;
	}

	/**
	 * Reads only the tx_find_secname text of each row, so it suits search result rows, not the
	 * discover tab's rows.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (View row : rows(list)) {
			names.add(text(row, R.id.tx_find_secname));
		}
		return names;
	}

	/**
	 * Down and event times and the meta state are all 0, and the coordinates are view-local
	 * pixels; the event goes straight to the view rather than through a window.
	 */
	private static void touch(View v, int action, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Waits until the progress dialog that a request shows is gone. */
	private static void waitForAnswer() {
		// getLatestDialog keeps returning the last dialog after it is dismissed, so the test is on
		// isShowing; a request that shows no dialog passes at once.
		waitUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d == null || !d.isShowing();
		});
	}

	/**
	 * Returns the results list so that a caller can chain loadMore or read names right after the
	 * answer.
	 */
	private static ListView search(SearchActivity s, String keyword) {
		((EditText) s.findViewById(R.id.tx_find_nav)).setText(keyword);
		s.findViewById(R.id.img_nav_find).performClick();
		waitForAnswer();
		return (ListView) s.findViewById(R.id.lv_sec_item_find);
	}

	private static boolean loadMoreOffered(ListView list) {
		// The last position of the full adapter is the footer whenever one exists. The footer
		// count is checked first, so a data row in that position is never probed for load_more.
		View foot = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		return list.getFooterViewsCount() == 1 && foot.findViewById(R.id.load_more).getVisibility() == View.VISIBLE;
	}

	private static void loadMore(ListView list) {
		// The click goes to the footer view that getView hands back, so it only loads more if that
		// view carries its own click listener.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitForAnswer();
	}

	@Test
	public void discoverListsTheRecommendedExhibitionsRefreshesAndOpensDetailAndSearch() {
		MainFragActivity main = open(MainFragActivity.class);
		main.findViewById(R.id.find_page).performClick();
		idleFor(100);
		final ListView list = (ListView) main.findViewById(R.id.lv_find);
		// A count of 7 is one header plus six data rows: the footer count of 0 and the later row
		// count of 6 bear this out.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);
		List<View> rows = rows(list);
		assertEquals("中国国际电子展 优惠", text(rows.get(0), R.id.find_mainpage_item_text) + " " + text(rows.get(0), R.id.find_mainpage_item_menpiao));
		assertEquals("深圳国际家具展 门票", text(rows.get(1), R.id.find_mainpage_item_text) + " " + text(rows.get(1), R.id.find_mainpage_item_menpiao));
		assertEquals("one page of 6: no load-more", 0, list.getFooterViewsCount());

		// Removing the key first means the wait below passes only once the refresh has written the
		// key again, which marks the refresh as done.
		prefs().edit().remove(SPManager.SEARCH_RENROVEX_TUIJIAN).commit();
		pullToRefresh(list);
		waitUntil(() -> prefs().contains(SPManager.SEARCH_RENROVEX_TUIJIAN));
		assertEquals("a refresh replaces the rows", 6, rows(list).size());

		// The position counts the header at 0, so position 2 is the second data row; the intent
		// must carry exhibition id 2.
		list.performItemClick(null, 2, 2);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(ExhibitionDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("ExhibitionId", 0));
		main.findViewById(R.id.frag_find_edit).performClick();
		follow(main, SearchActivity.class);
	}

	@Test
	public void aFailedOrUnreadableAnswerEndsTheDiscoverListsLoadOrRefresh() throws Exception {
		// all twelve exhibitions recommended: a first page of ten, then load-more
		List<Object> exhibitions = stored(server.store(), "exhibitions");
		// Sets the private recommended flag on every stored exhibition, so the recommended
		// endpoint returns all twelve: ten on the first page and two more on the next.
		Field recommended = exhibitions.get(0).getClass().getDeclaredField("recommended");
		recommended.setAccessible(true);
		for (Object e : exhibitions) {
			recommended.setBoolean(e, true);
		}
		MainFragActivity main = open(MainFragActivity.class);
		main.findViewById(R.id.find_page).performClick();
		idleFor(100);
		final ListView list = (ListView) main.findViewById(R.id.lv_find);
		waitUntil(() -> list.getAdapter() != null && rows(list).size() == 10);

		// a failed load-more adds nothing, not the cached first page, and the next one brings the rest
		System.setProperty("http.proxyPort", "1");
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitUntil(() -> main.getString(R.string.network_error).equals(toast()));
		// The row count stays at 10, so the failure appends neither rows nor the cached first
		// page.
		assertEquals(10, rows(list).size());
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		// 10 + 2 = 12 shows that the failed attempt left the page index where it was.
		waitUntil(() -> rows(list).size() == 12);

		// an unreadable answer ends the refresh, so the next one brings the first page again
		server.answer("/Api/Exhibition/GetRecommendExhibition", "<html>维护中</html>");
		// The toast from the earlier failure would satisfy the wait below at once, so it is
		// cleared first.
		ShadowToast.reset();
		pullToRefresh(list);
		waitUntil(() -> main.getString(R.string.network_error).equals(toast()));
		assertEquals(12, rows(list).size());
		// Passing null drops the canned answer, so the endpoint serves the stored data again.
		server.answer("/Api/Exhibition/GetRecommendExhibition", null);
		pullToRefresh(list);
		// Getting back to 10 rows, not 12 or 22, shows that the failed refresh still reset paging
		// to the first page.
		waitUntil(() -> rows(list).size() == 10);
	}

	@Test
	public void anAnswerThatArrivesAfterTheScreenIsGoneIsDropped() {
		ActivityController<MainFragActivity> c = Robolectric.buildActivity(MainFragActivity.class).setup();
		// the server answers only once the screen is gone
		synchronized (server.store()) {
			c.get().findViewById(R.id.find_page).performClick();
			// Runs the tab switch and the start of the request on the main looper before the
			// screen is torn down.
			shadowOf(Looper.getMainLooper()).idle();
			c.pause().stop().destroy();
		}
		// There is no assertion here: the test passes if processing the late answer for the
		// destroyed screen raises nothing.
		settle();
	}

	@Test
	public void aKeywordListsTenResultsAPageLoadsMoreAndARowOpensTheDetail() {
		SearchActivity s = open(SearchActivity.class);
		ListView list = search(s, "国 际");
		// The start panel hides as soon as results arrive.
		assertEquals(View.GONE, s.findViewById(R.id.search_sec_start_show).getVisibility());
		assertEquals(10, names(list).size());
		View row = rows(list).get(2);
		assertEquals("中国国际电子展", text(row, R.id.tx_find_secname));
		assertEquals("深圳会展中心1号馆", text(row, R.id.tx_pavilionname));
		// The stub dates are relative to today, so the expected text is computed the same way.
		assertEquals(LocalDate.now().toString(), text(row, R.id.tx_start_time));
		assertEquals(LocalDate.now().plusDays(2).toString(), text(row, R.id.tx_end_time));
		assertEquals(5f, ((RatingBar) row.findViewById(R.id.find_sec_star)).getRating(), 0);
		assertEquals("2", text(row, R.id.tx_find_comment));
		assertEquals("1", text(row, R.id.tx_find_watch));
		assertTrue(loadMoreOffered(list));

		loadMore(list);
		// The second page holds the one remaining match: 10 + 1 = 11.
		assertEquals(11, names(list).size());
		assertFalse("all 11 are loaded", loadMoreOffered(list));

		// a new search clears the rows and tells the list, which may lay out before the server answers
		synchronized (server.store()) {
			((EditText) s.findViewById(R.id.tx_find_nav)).setText("深圳");
			s.findViewById(R.id.img_nav_find).performClick();
			// Growing the height by one pixel forces a real layout pass while the rows are cleared
			// and the answer is still blocked.
			list.layout(0, 0, list.getWidth(), list.getHeight() + 1);
		}
		waitForAnswer();
		assertEquals(4, names(list).size());
		// The "国 际" search is run again so that a results row is available to click.
		search(s, "国 际");
		row = rows(list).get(2);

		row.performClick();
		Intent detail = shadowOf(s).getNextStartedActivity();
		assertEquals(ExhibitionDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Here the clicked row is exhibition 1, because the search results are ordered differently
		// from the discover list.
		assertEquals(1, detail.getIntExtra("ExhibitionId", 0));
	}

	@Test
	public void aNewSearchAfterLoadMoreStartsAgainAtTheFirstPageAndCountsAnew() {
		SearchActivity s = open(SearchActivity.class);
		// Advances the "国际" search past its first page, so the next search has to reset both the
		// page and the count.
		loadMore(search(s, "国际"));
		ListView list = search(s, "");
		// An empty keyword matches all 12, and the first page still holds 10.
		assertEquals("page 0 of all 12", 10, names(list).size());
		assertEquals("中国国际电子展", names(list).get(2));
		loadMore(list);
		assertEquals(12, names(list).size());
		assertFalse(loadMoreOffered(list));
		// Only these four match, in this order.
		assertEquals(Arrays.asList("深圳国际家具展", "中国国际电子展", "深圳礼品及家居用品展", "深圳国际汽车改装展"),
				names(search(s, "深圳")));
	}

	@Test
	public void thisWeekThisMonthAndAPickedDayRestrictTheResults() {
		SearchActivity s = open(SearchActivity.class);
		ListView list = search(s, "");
		// with(DayOfWeek.MONDAY) stays inside the ISO week, so monday is today or earlier.
		LocalDate today = LocalDate.now(), monday = today.with(DayOfWeek.MONDAY);
		s.findViewById(R.id.find_benzhou).performClick();
		waitForAnswer();
		assertWithin(list, monday, monday.plusDays(6));
		s.findViewById(R.id.find_benyue).performClick();
		waitForAnswer();
		assertWithin(list, today.withDayOfMonth(1), YearMonth.now().atEndOfMonth());

		s.findViewById(R.id.find_xzrq).performClick();
		idleFor(100);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		CalendarView calendar = (CalendarView) popup.findViewById(R.id.calendar);
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so the first term is the column of the 1st in a
		// Sunday-first grid. For example, if the 1st is a Wednesday (4) and today is the 10th,
		// cell = 3 + 9 = 12.
		int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + today.getDayOfMonth() - 1;
		// The grid is taken as seven equal columns and seven equal rows, with the first row above
		// the days. For cell 12 this gives x = 5.5·w/7 and y = 2.5·h/7, the centre of that cell.
		float x = (cell % 7 + 0.5f) * calendar.getWidth() / 7, y = (cell / 7 + 1.5f) * calendar.getHeight() / 7;
		touch(calendar, MotionEvent.ACTION_DOWN, x, y);
		// A down and an up at the same point act as a tap.
		touch(calendar, MotionEvent.ACTION_UP, x, y);
		waitForAnswer();
		assertEquals(today.toString(), text(s, R.id.find_xzrq));
		assertEquals(Arrays.asList("深圳国际家具展", "中国国际电子展"), names(list));
	}

	/** Each row's days meet [from, to], and the exhibition running today is among them. */
	private static void assertWithin(ListView list, LocalDate from, LocalDate to) {
		for (View row : rows(list)) {
			assertFalse(LocalDate.parse(text(row, R.id.tx_end_time)).isBefore(from));
			assertFalse(LocalDate.parse(text(row, R.id.tx_start_time)).isAfter(to));
		}
		// Requiring one name and excluding another means an unfiltered list also fails.
		assertTrue(names(list).contains("中国国际电子展"));
		assertFalse(names(list).contains("重庆国际汽车展"));
	}

	@Test
	public void returningToTheScreenReloadsTheSearchWithoutBrokenRequestOrDoubleRows() {
		ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup();
		// A full pause, stop, restart cycle runs the reload that happens on return.
		c.pause().stop().restart().start().resume();
		waitForAnswer();
		ListView list = (ListView) c.get().findViewById(R.id.lv_sec_item_find);
		assertEquals("a return before any search lists page 0 of all", 10, names(list).size());

		search(c.get(), "深圳");
		c.pause().stop().restart().start().resume();
		waitForAnswer();
		// 4, not 8, shows that the reload replaced the rows instead of appending them, and that it
		// kept the keyword.
		assertEquals(4, names(list).size());
	}

	@Test
	public void aSearchWithoutResultsShowsTheNoDataView() {
		SearchActivity s = open(SearchActivity.class);
		ListView list = search(s, "没有这个展会");
		assertEquals(View.VISIBLE, s.findViewById(R.id.search_no_data).getVisibility());
		// The no-data view replaces the list rather than sitting above it.
		assertEquals(View.GONE, list.getVisibility());
	}
}
