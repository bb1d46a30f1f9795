/*
 * Checks three of the signed-in customer's list screens against the harness's server: followed
 * exhibitions, booth registrations and the trip list. Small helpers read rows through the adapter
 * inside the list's HeaderViewListAdapter, tap the load-more footer, and read the
 * ExhibitionDetailActivity intent that a click starts in order to return its exhibition id.
 * Follows are created with plain HTTP posts to the server before login. Each test ends by opening
 * the screen for the account that has no data and checking its empty state. The follow and
 * registration tests also make one request fail and check that the next request still succeeds.
 */
package com.renrovex.zhankooapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import fairserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;

public class MyListsTest extends AppHarness {

	/** The list's rows, or null before its first answer sets the adapter. */
	private static ListAdapter rows(Activity a, int listId) {
		// The list's adapter is cast to HeaderViewListAdapter, and rows are taken from the inner
		// adapter so their positions leave out the list's extra views.
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) ((ListView) a.findViewById(listId)).getAdapter();
		return adapter == null ? null : adapter.getWrappedAdapter();
	}

	private static View row(Activity a, int i) {
		// Each call builds a fresh row with no convertView, so no earlier row view is reused.
		return rows(a, R.id.mListView).getView(i, null, (ListView) a.findViewById(R.id.mListView));
	}

	/** Taps the list's load-more footer. */
	private static void loadMore(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.mListView);
		// The last position of the outer adapter is used, not of the inner one, so the view
		// clicked is the load-more footer and not a data row.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	/** The exhibition that a click on the view in a row opens. */
	private static int opens(Activity a, View v) {
		// The intent is read from Robolectric's queue right after the click; a click that started
		// nothing would leave it null and fail on getComponent.
		v.performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(ExhibitionDetailActivity.class.getName(), it.getComponent().getClassName());
		return it.getIntExtra("ExhibitionId", 0);
	}

	private static int resource(View v, boolean background) {
		// getCreatedFromResId returns the resource id the drawable was built from, so icons
		// compare by R.drawable id. The background flag picks the view's background instead of an
		// ImageView's image.
		return shadowOf(background ? v.getBackground() : ((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	private static String day(int offset) {
		// Gives today plus offset days in ISO form; for example, offset -4 yields the date four
		// days ago that a registration row shows.
		return LocalDate.now().plusDays(offset).toString();
	}

	/** Follows the exhibition for the customer, as the app's follow button does. */
	private void watch(int customer, int exhibition) throws IOException {
		// Posts form-encoded customerId and entityId to the server's PostWatch path. Opening and
		// closing the input stream sends the request and waits for the answer, so the follow is
		// stored before the method returns.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/Api/Social/PostWatch").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("customerId=" + customer + "&entityId=" + exhibition).getBytes(StandardCharsets.UTF_8));
		c.getInputStream().close();
	}

	@Test
	public void myFollowsListAndLoadMoreOpenTheExhibitionAndLoseOneUnfollowedThere() throws IOException {
		// Ten new follows join the account's existing follows of exhibitions 5 and 1, making
		// twelve, which needs two pages of ten.
		for (int e : new int[] { 2, 3, 4, 6, 7, 8, 9, 10, 11, 12 }) {
			watch(2, e);
		}
		loginAs("13800138002");
		// The list is reached from the person tab's follow row, and its started intent is built
		// into a controller so the same list can be stopped and restarted later.
		MainFragActivity main = Robolectric.buildActivity(MainFragActivity.class).setup().get();
		main.findViewById(R.id.person_page).performClick();
		idleFor(100);
		main.findViewById(R.id.person_ll_guanzhu).performClick();
		ActivityController<AttentionListActivity> controller = Robolectric.buildActivity(AttentionListActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		AttentionListActivity follows = controller.get();
		assertEquals("我的关注", follows.tv_title.getText().toString());
		// The first answer fills the first page, ten of the twelve follows.
		waitUntil(() -> rows(follows, R.id.mListView) != null && rows(follows, R.id.mListView).getCount() == 10);
		// a failed load-more ends, and the next one still brings the second page
		server.answer("/Api/Customer/PostMyWatchList", "维护中");
		loadMore(follows);
		waitUntil(() -> follows.getString(R.string.network_error).equals(toast()));
		server.answer("/Api/Customer/PostMyWatchList", null);
		loadMore(follows);
		waitUntil(() -> rows(follows, R.id.mListView).getCount() == 12);
		// Rows 10 and 11 come from the second page and open exhibitions 5 and 1.
		View beijing = row(follows, 10);
		assertEquals("北京国际图书博览会", text(beijing, R.id.titleTv));
		assertEquals("中国国际展览中心", text(beijing, R.id.adressTv));
		assertEquals(day(1) + "至" + day(4), text(beijing, R.id.dateTv));
		assertEquals(5, opens(follows, beijing.findViewById(R.id.clickLay)));
		assertEquals(1, opens(follows, row(follows, 11).findViewById(R.id.clickLay)));

		// unfollowed on the exhibition screen that the row opened
		controller.pause().stop();
		ExhibitionDetailActivity detail = open(ExhibitionDetailActivity.class,
				new Intent(follows, ExhibitionDetailActivity.class).putExtra("ExhibitionId", 5));
		// followImg shows the pressed icon once the detail screen knows exhibition 5 is followed;
		// only then does the tap unfollow it.
		waitUntil(() -> detail.followImg.getDrawable() != null
				&& resource(detail.followImg, false) == R.drawable.ico_exhi_fav_press);
		detail.followImg.performClick();
		waitUntil(() -> !server.store().watches(2).contains(5));
		detail.finish();
		controller.restart().start().resume();
		// After the restart the first page holds ten rows again and load-more adds one: with 5
		// gone, exhibition 1 moves up to row 10.
		waitUntil(() -> rows(follows, R.id.mListView).getCount() == 10);
		loadMore(follows);
		waitUntil(() -> rows(follows, R.id.mListView).getCount() == 11);
		assertEquals(1, opens(follows, row(follows, 10).findViewById(R.id.clickLay)));

		// The other account follows nothing, so the empty note shows and the list is hidden.
		loginAs("13800138001");
		AttentionListActivity none = open(AttentionListActivity.class);
		waitUntil(() -> none.findViewById(R.id.noDataTv).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.mListView).getVisibility());
	}

	@Test
	public void myBoothRegistrationsShowTheirSchemesAndOpenTheExhibition() throws ReflectiveOperationException {
		loginAs("13800138002");
		MyExhibitionTypeActivity booths = open(MyExhibitionTypeActivity.class);
		assertEquals("我的订展", booths.tv_title.getText().toString());
		waitUntil(() -> rows(booths, R.id.mListView) != null);
		// Customer 2 has one registration, for exhibition 2, made four days before today.
		assertEquals(1, rows(booths, R.id.mListView).getCount());
		View v = row(booths, 0);
		assertEquals("所属展会：深圳国际家具展", text(v, R.id.ExhibitionName));
		assertEquals("订展日期：" + day(-4), text(v, R.id.RegisterTime));
		assertEquals("主办方处理完毕，请耐心等待联系", text(v, R.id.tipsTv));
		assertEquals(R.drawable.add_info_tip_pass, resource(v.findViewById(R.id.tipsImg), false));
		assertEquals("需要角位", text(v, R.id.remarkTv));
		ListView schemes = (ListView) v.findViewById(R.id.subListView);
		// The row's nested scheme list holds one price entry, and the test checks that its layout
		// params were given a positive height.
		assertEquals(1, schemes.getAdapter().getCount());
		assertEquals("光地：￥760/m²；", text(schemes.getAdapter().getView(0, null, schemes), R.id.subType));
		assertTrue(schemes.getLayoutParams().height > 0);
		assertEquals(2, opens(booths, v.findViewById(R.id.exhibitionInfo)));

		// a failed refresh ends, so the next one lists a new registration, whose row has no remark
		ListView list = (ListView) booths.findViewById(R.id.mListView);
		server.answer("/api/Customer/PostMyRegisterExhibitionList", "维护中");
		pullToRefresh(list);
		waitUntil(() -> booths.getString(R.string.network_error).equals(toast()));
		server.answer("/api/Customer/PostMyRegisterExhibitionList", null);
		// The new registration for customer 2 on exhibition 1 is added straight to the store's
		// list, with today's date at ten o'clock.
		Store.Registration r = new Store.Registration();
		r.customer = 2;
		r.exhibition = 1;
		r.time = day(0) + " 10:00:00";
		stored(server.store(), "registrations").add(r);
		pullToRefresh(list);
		waitUntil(() -> rows(booths, R.id.mListView).getCount() == 2);
		// The order of the two registrations is not assumed; bare is the index of the new one,
		// found by its exhibition name.
		int bare = "所属展会：中国国际电子展".equals(text(row(booths, 0), R.id.ExhibitionName)) ? 0 : 1;
		// Binding the new registration into the older row's view checks that the remark left over
		// from the earlier registration is cleared to an empty string.
		View recycled = rows(booths, R.id.mListView).getView(bare, row(booths, 1 - bare), list);
		assertEquals("", text(recycled, R.id.remarkTv));

		loginAs("13800138001");
		MyExhibitionTypeActivity none = open(MyExhibitionTypeActivity.class);
		waitUntil(() -> none.findViewById(R.id.noDataLay).getVisibility() == View.VISIBLE);
	}

	@Test
	public void myTripListsTicketsAndBoothsLatestFirstAndOpensTheExhibition() {
		loginAs("13800138002");
		// headUrl is set from the stored customer's image URL and passed as the extra this screen
		// reads.
		MySingleTripActivity trip = open(MySingleTripActivity.class,
				new Intent().putExtra("headUrl", server.store().customer("13800138002").imgUrl));
		assertEquals("我的行程单", trip.tv_title.getText().toString());
		waitUntil(() -> rows(trip, R.id.mListView) != null);
		// Six entries mix tickets and booth bookings in the order asserted below.
		assertEquals(6, rows(trip, R.id.mListView).getCount());
		String[] names = new String[6];
		for (int i = 0; i < 6; i++) {
			names[i] = text(row(trip, i), R.id.exhibiNameTv);
		}
		assertEquals(Arrays.asList("北京国际图书博览会", "深圳国际家具展", "中国国际电子展", "深圳国际家具展", "上海国际工业博览会",
				"广州国际照明展"), Arrays.asList(names));
		// Row 0 is a ticket got yesterday, with the ticket icon and orange style; row 3 is a booth
		// booking, with the exhibition icon and blue style.
		View ticket = row(trip, 0);
		assertEquals("得到一张门票", text(ticket, R.id.getStyleTv));
		assertEquals("中国国际展览中心", text(ticket, R.id.pavilionNameTv));
		assertEquals(day(1) + "至" + day(4), text(ticket, R.id.timeDataTv));
		assertEquals(day(-1), text(ticket, R.id.getTimeTv));
		assertEquals(R.drawable.trip_ticket_icon, resource(ticket.findViewById(R.id.tripIcon), false));
		assertEquals(R.drawable.single_trip_rect_shap_orange, resource(ticket.findViewById(R.id.styleLayBg), true));
		View booth = row(trip, 3);
		assertEquals("预订了展位", text(booth, R.id.getStyleTv));
		assertEquals("深圳国际会展中心", text(booth, R.id.pavilionNameTv));
		assertEquals(R.drawable.trip_exhibi_icon, resource(booth.findViewById(R.id.tripIcon), false));
		assertEquals(R.drawable.single_trip_rect_shap_blue, resource(booth.findViewById(R.id.styleLayBg), true));
		// Both kinds open their exhibition through the style block: the booking at row 3 opens 2
		// and the ticket at row 0 opens 5.
		assertEquals(2, opens(trip, booth.findViewById(R.id.styleLayBg)));
		assertEquals(5, opens(trip, ticket.findViewById(R.id.styleLayBg)));

		loginAs("13800138001");
		MySingleTripActivity none = open(MySingleTripActivity.class);
		waitUntil(() -> none.findViewById(R.id.noDataLay).getVisibility() == View.VISIBLE);

		// Once the server is stopped, a newly opened trip screen ends in the network-error toast.
		// The none activity is used only to look up that string resource.
		server.stop();
		open(MySingleTripActivity.class);
		waitUntil(() -> none.getString(R.string.network_error).equals(toast()));
	}
}
