/*
 * Covers the ticket path. It checks the offer detail screen built from a TicketId extra, the
 * contact form that a get-ticket click pops up, the outcome screen, and the my-tickets list with
 * its status tabs and ticket detail. The store's tickets, watches and customer are read back to
 * see what each submission changed. Failures come from server.answer, which a null answer undoes,
 * and later from stopping the server or dropping the active network. request posts ticket requests
 * straight to the server so that a list runs past one page.
 */
package com.renrovex.zhankooapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.renrovex.zhankooapp.bean.OutExhibitionDetailModel;
import com.renrovex.zhankooapp.view.SingleLayoutListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fairserver.Store;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

public class TicketTest extends AppHarness {

	/**
	 * An intent for the offer detail screen with the given TicketId extra.
	 */
	private static Intent offer(int ticketId) {
		return new Intent(RuntimeEnvironment.getApplication(), ActivitiesDetailActivity.class).putExtra("TicketId", ticketId);
	}

	@Test
	public void ticketOfferDetailShowsTheOfferAndFollowsSharesAndLinks() {
		loginAs("13800138002");
		// The controller is kept so the screen can be stopped and restarted later in the test.
		ActivityController<ActivitiesDetailActivity> c = Robolectric.buildActivity(ActivitiesDetailActivity.class, offer(2)).setup();
		final ActivitiesDetailActivity detail = c.get();
		waitUntil(() -> detail.findViewById(R.id.allLay).getVisibility() == View.VISIBLE);
		assertEquals("中国国际电子展", text(detail, R.id.exhibitionNameTv));
		assertEquals("已有35人抢票", text(detail, R.id.ticketNumTv));
		assertEquals("进行中", text(detail, R.id.tieckStatueTv));
		assertEquals("VIP通道与会刊一份。", text(detail, R.id.ticketDesTv));
		assertEquals("深圳会展中心1号馆", text(detail, R.id.pavilionNameTv));
		assertEquals("电子", text(detail, R.id.indurstyName));
		assertEquals("5星", text(detail, R.id.ratingTv));
		// The rating bar must read exactly 5, since the delta is 0.
		assertEquals(5f, ((RatingBar) detail.findViewById(R.id.ratingBar)).getRating(), 0f);
		assertEquals("2人已经点评", text(detail, R.id.commentCountTv));
		assertEquals("展友", text(detail, R.id.userNameTv));
		waitUntil(() -> ((ImageView) detail.findViewById(R.id.detailImg)).getDrawable() != null);

		// The account already follows exhibition 1, so the first click unfollows it and the second
		// follows it again. watches(2) is customer 2's list.
		detail.findViewById(R.id.favClickImg).performClick();
		waitUntil(() -> "已取消关注".equals(toast()));
		assertFalse(server.store().watches(2).contains(1));
		detail.findViewById(R.id.favClickImg).performClick();
		waitUntil(() -> "已添加关注".equals(toast()));
		assertTrue(server.store().watches(2).contains(1));

		detail.findViewById(R.id.shareClick).performClick();
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		waitUntil(() -> "分享成功".equals(toast()));
		for (int entry : new int[] { 2, 4 }) { // Weibo, SMS
			ShadowToast.reset();
			detail.findViewById(R.id.shareClick).performClick();
			grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
			grid.performItemClick(grid.getChildAt(entry), entry, entry);
			waitUntil(() -> "分享成功".equals(toast()));
			// After each share the dialog must be closed.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}

		// back on the screen, a reload that fails keeps the offer that the buttons use
		server.answer("/Api/Ticket/GetTicketDetail", "维护中");
		prefs().edit().putInt("isHaveComment", 1).commit();
		// A stop followed by a restart makes the screen reload, and with the failing answer in
		// place the reload fails.
		c.pause().stop().restart().start().resume();
		waitUntil(() -> detail.getString(R.string.network_error).equals(toast()));
		server.answer("/Api/Ticket/GetTicketDetail", null);
		detail.findViewById(R.id.activity_detil_to_moreComm).performClick();
		// The more-comments screen still gets ExhibitionId 1, taken from the offer loaded before
		// the failed reload.
		assertEquals(1, follow(detail, MoreCommentActivity.class).getIntent().getIntExtra("ExhibitionId", 0));
		detail.findViewById(R.id.checkExbihitionDesBtn).performClick();
		ExhibitionDetailActivity exhibition = follow(detail, ExhibitionDetailActivity.class);
		assertEquals(1, exhibition.getIntent().getIntExtra("ExhibitionId", 0));
	}

	private static void fill(View form, int id, String value) {
		((EditText) form.findViewById(id)).setText(value);
	}

	@Test
	public void gettingATicketChecksTheContactFormAndShowsTheOutcomeWithTheWayToMyTickets() {
		loginAs("13800138002");
		final ActivitiesDetailActivity detail = open(ActivitiesDetailActivity.class, offer(2));
		waitUntil(() -> detail.findViewById(R.id.allLay).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.get_ticket).performClick();
		// The form is prefilled from the account's profile.
		View form = popup();
		assertEquals("完善信息，以便你能顺利获得门票", text(form, R.id.desTv));
		assertEquals("李观众", text(form, R.id.add_username));
		assertEquals("13800138002", text(form, R.id.add_phone));
		assertEquals("深圳贸易公司", text(form, R.id.add_company));
		assertEquals("采购", text(form, R.id.add_position));
		assertEquals("visitor@fairs.test", text(form, R.id.add_email));

		// A single space counts as an empty user name.
		fill(form, R.id.add_username, " ");
		tap(form, R.id.sureBtn, "用户名不能为空！");
		fill(form, R.id.add_username, "李四");
		fill(form, R.id.add_company, "");
		tap(form, R.id.sureBtn, "公司不能为空！");
		fill(form, R.id.add_company, "新公司");
		fill(form, R.id.add_position, "");
		tap(form, R.id.sureBtn, "职位不能为空！");
		fill(form, R.id.add_position, "经理");
		fill(form, R.id.add_email, "li.example");
		tap(form, R.id.sureBtn, "请输入正确的邮箱地址！");
		// There are still five tickets, so no rejected form reached the server.
		assertEquals(5, server.store().tickets(2).size());

		fill(form, R.id.add_email, "li@fairs.test");
		form.findViewById(R.id.sureBtn).performClick();
		// A start from the detail screen marks the end of the submission.
		waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		// The email typed into the form is saved to the customer on the server.
		assertEquals("li@fairs.test", server.store().customer("13800138002").email);
		// The new ticket is at index 5, after the existing five, and carries offer 2 with status
		// 0.
		Store.Ticket t = server.store().tickets(2).get(5);
		assertEquals(2, t.offer);
		assertEquals(0, t.status);
		assertEquals("李四", t.realName);
		assertEquals("新公司", prefs().getString("Company", ""));

		// the 我的 tab reloads the profile from the server, which kept what the form sent
		final MainFragActivity main = Robolectric.buildActivity(MainFragActivity.class).setup().get();
		main.findViewById(R.id.person_page).performClick();
		// The count reaching 6, one more than before, shows the tab has reloaded. Preferences then
		// hold the name, company and title that the form sent.
		waitUntil(() -> "6".equals(text(main, R.id.person_tv_menpiao)));
		assertEquals("李四", prefs().getString("RealName", ""));
		assertEquals("新公司", prefs().getString("Company", ""));
		assertEquals("经理", prefs().getString("Title", ""));

		GetTicketSuccesslActivity result = follow(detail, GetTicketSuccesslActivity.class);
		assertEquals("你的信息已提交成功\n请耐心等待后台审核", text(result, R.id.succ_text));
		// The outcome screen's fail button opens the share dialog, which holds the gridView.
		result.findViewById(R.id.failBtn).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.gridView));
		assertEquals("查看门票", text(result, R.id.tv_btn));
		result.findViewById(R.id.tv_btn).performClick();
		final MyTicketActivity mine = follow(result, MyTicketActivity.class);
		final ListView list = (ListView) mine.findViewById(R.id.mListView);
		// The list shows 2 rows on its first tab.
		waitUntil(() -> list.getAdapter() != null && rows(list) == 2);
		assertEquals("中国国际电子展", text(row(list, 0), R.id.titleTv));
	}

	@Test
	public void gettingATicketLoggedOutReplaysAfterTheLoginAndWithoutAMobileAsksToBindOne() {
		ActivityController<ActivitiesDetailActivity> c = Robolectric.buildActivity(ActivitiesDetailActivity.class,
				offer(2)).setup();
		final ActivitiesDetailActivity detail = c.get();
		waitUntil(() -> detail.findViewById(R.id.allLay).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.get_ticket).performClick();
		// While logged out, a get-ticket click starts the login screen.
		final LoginActivity login = follow(detail, LoginActivity.class);
		((EditText) login.findViewById(R.id.login_name)).setText("13800138002");
		((EditText) login.findViewById(R.id.login_password)).setText("visitor123");
		login.findViewById(R.id.login_buttton).performClick();
		waitUntil(login::isFinishing);
		// Resuming the detail screen after that login replays the get-ticket click, so the form
		// pops up.
		c.pause().stop().restart().start().resume();
		View form = popup();
		assertEquals("李观众", text(form, R.id.add_username));

		// a later login (from another screen) replays nothing
		prefs().edit().putString("LoginCode", "LoginComplete").commit();
		c.pause().stop().restart().start().resume();
		idleFor(100);
		// The same form is still the one shown, so no second form opened.
		assertEquals(form, popup());

		// Without a Mobile in preferences, a get-ticket click starts the bind-phone screen with
		// isfirst set to true.
		prefs().edit().remove("Mobile").commit();
		detail.findViewById(R.id.get_ticket).performClick();
		Intent bind = shadowOf(detail).getNextStartedActivity();
		assertEquals(PersonalBindPhoneActivity.class.getName(), bind.getComponent().getClassName());
		assertTrue(bind.getBooleanExtra("isfirst", false));
	}

	@Test
	public void aTicketAlreadyHeldAFailureAndAFailedRequestAreReported() {
		loginAs("13800138002");
		final ExhibitionDetailActivity exhibition = open(ExhibitionDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ExhibitionDetailActivity.class).putExtra("ExhibitionId", 2));
		waitUntil(() -> "深圳国际家具展".equals(text(exhibition, R.id.titleBottomTv)));
		// For exhibition 2, the get-ticket click leads straight to the form, and the server
		// answers that the ticket is already held.
		exhibition.findViewById(R.id.exh_get_ticket).performClick();
		View form = popup();
		fill(form, R.id.add_email, "li@fairs.test");
		form.findViewById(R.id.sureBtn).performClick();
		waitUntil(() -> shadowOf(exhibition).peekNextStartedActivity() != null);
		GetTicketSuccesslActivity held = follow(exhibition, GetTicketSuccesslActivity.class);
		assertEquals("你已经索过票了~", text(held, R.id.succ_text));
		held.findViewById(R.id.tv_btn).performClick();
		// That outcome's button starts a screen with an empty "code" extra.
		assertEquals("", shadowOf(held).getNextStartedActivity().getStringExtra("code"));

		// the exhibition's chooser offers a ticket that has not started (未开始), and the server refuses it
		final ExhibitionDetailActivity gifts = open(ExhibitionDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ExhibitionDetailActivity.class).putExtra("ExhibitionId", 3));
		waitUntil(() -> "深圳礼品及家居用品展".equals(text(gifts, R.id.titleBottomTv)));
		gifts.findViewById(R.id.exh_get_ticket).performClick();
		ListView chooser = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ticketLv);
		// The first choice in the chooser is ticket 7.
		assertEquals(7, ((OutExhibitionDetailModel.ExhibitionTicketModels) chooser.getItemAtPosition(0)).TicketId);
		chooser.performItemClick(null, 0, 0);
		form = popup();
		fill(form, R.id.add_email, "li@fairs.test");
		form.findViewById(R.id.sureBtn).performClick();
		waitUntil(() -> shadowOf(gifts).peekNextStartedActivity() != null);
		GetTicketSuccesslActivity failed = follow(gifts, GetTicketSuccesslActivity.class);
		assertEquals("索票失败啦", text(failed, R.id.succ_text));
		// On failure the outcome screen hides its button, and the fail button closes the screen.
		assertEquals(View.GONE, failed.findViewById(R.id.tv_btn).getVisibility());
		failed.findViewById(R.id.failBtn).performClick();
		assertTrue(failed.isFinishing());
		// The refused request added nothing to customer 2's five tickets.
		assertEquals(5, server.store().tickets(2).size());

		// an answer without its code is a failed submission
		server.answer("/Api/Customer/PostUpdateEmail", "{}");
		exhibition.findViewById(R.id.exh_get_ticket).performClick();
		form = popup();
		fill(form, R.id.add_email, "li@fairs.test");
		tap(form, R.id.sureBtn, "未获取到数据，登录失败！");
		// A failed submission starts no outcome screen.
		assertNull(shadowOf(exhibition).getNextStartedActivity());
		ShadowToast.reset();

		// With the server stopped, the failure gives the same toast as an answer with no code.
		server.stop();
		exhibition.findViewById(R.id.exh_get_ticket).performClick();
		form = popup();
		fill(form, R.id.add_email, "li@fairs.test");
		form.findViewById(R.id.sureBtn).performClick();
		waitUntil(() -> "未获取到数据，登录失败！".equals(toast()));
		assertNull(shadowOf(exhibition).getNextStartedActivity());
	}

	/** Asks the server for the customer's ticket of each offer, as PostRequestTicket does. */
	private void request(int customer, int... offers) throws Exception {
		// Each offer is posted as its own form-encoded request for the customer.
		for (int o : offers) {
			// Proxy.NO_PROXY keeps the call off any proxy the JVM is set to use.
			HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
					+ "/Api/Customer/PostRequestTicket").openConnection(Proxy.NO_PROXY);
			http.setDoOutput(true);
			http.getOutputStream().write(("CustomerId=" + customer + "&TicketId=" + o).getBytes());
			// getResponseCode sends the body and reads the status, which must be 200 for each
			// offer.
			assertEquals(200, http.getResponseCode());
		}
	}

	/**
	 * Counts the adapter's own rows, without header or footer views, by unwrapping the
	 * HeaderViewListAdapter that the ListView wraps around the adapter.
	 */
	private static int rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row view from the adapter instead of reading a shown one, so a row off
		// screen can be read too.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
	}

	@Test
	public void myTicketsListEachStatusWithLoadMoreAndOpenTheTicketWithItsCodeOrReminder() throws Exception {
		loginAs("13800138002");
		// Ten requests for customer 2 give the audit tab 11 pending tickets: a first page of 10
		// and one more after load-more.
		request(2, 2, 6, 8, 11, 13, 17, 18, 19, 20, 21);
		final MyTicketActivity mine = open(MyTicketActivity.class);
		final ListView list = (ListView) mine.findViewById(R.id.mListView);
		waitUntil(() -> list.getAdapter() != null && rows(list) == 2);
		row(list, 0).findViewById(R.id.clickLay).performClick();
		final TicketDetailActivity valid = follow(mine, TicketDetailActivity.class);
		waitUntil(() -> ((ImageView) valid.findViewById(R.id.twoCodeImg)).getDrawable() != null);
		assertEquals("门票详情", text(valid, R.id.tv_title));
		// The ticket's code is shown in groups of four, four and two digits.
		assertEquals("9081 7263 54", text(valid, R.id.twoCodeTv));
		// A valid ticket hides the audit section that a pending ticket shows.
		assertEquals(View.GONE, valid.findViewById(R.id.auditLay).getVisibility());

		mine.findViewById(R.id.auditTv).performClick();
		waitUntil(() -> rows(list) == 10);
		// a failed load-more ends, and the next one still brings the second page
		server.answer("/Api/Customer/PostMyTicketList", "维护中");
		SingleLayoutListView.mEndRootView.performClick();
		waitUntil(() -> mine.getString(R.string.network_error).equals(toast()));
		server.answer("/Api/Customer/PostMyTicketList", null);
		SingleLayoutListView.mEndRootView.performClick();
		waitUntil(() -> rows(list) == 11);
		assertEquals("北京国际图书博览会", text(row(list, 10), R.id.titleTv));
		row(list, 10).findViewById(R.id.clickLay).performClick();
		final TicketDetailActivity pending = follow(mine, TicketDetailActivity.class);
		waitUntil(() -> "门票审核中".equals(text(pending, R.id.tv_title)));
		assertEquals(View.VISIBLE, pending.findViewById(R.id.auditLay).getVisibility());
		// The reminder for a pending ticket gives the reminded toast.
		pending.findViewById(R.id.remindBtn).performClick();
		waitUntil(() -> "提醒成功".equals(toast()));

		mine.findViewById(R.id.failTv).performClick();
		// The failed tab holds a single ticket.
		waitUntil(() -> rows(list) == 1);
		assertEquals("上海国际工业博览会", text(row(list, 0), R.id.titleTv));

		// offline, a tab's wait dialog closes again
		ConnectivityManager cm = (ConnectivityManager) mine.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app treat the device as offline, so the tab gives the
		// network-error toast and closes its wait dialog.
		shadowOf(cm).setActiveNetworkInfo(null);
		mine.findViewById(R.id.auditTv).performClick();
		idleFor(100);
		assertEquals(mine.getString(R.string.network_error), toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// With the server stopped, a reminder from the pending ticket's screen fails with the
		// network-error toast.
		server.stop();
		pending.findViewById(R.id.remindBtn).performClick();
		waitUntil(() -> pending.getString(R.string.network_error).equals(toast()));
	}
}
