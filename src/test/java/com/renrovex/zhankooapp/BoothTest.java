/*
 * Drives the booth detail, scheme chooser, result and meeting screens under Robolectric against
 * the harness's fair server, checking both what each screen shows and what the server's store
 * holds afterwards. The booking test is one long sequence: later steps rely on the login, the
 * watch toggle and the registrations made earlier, so its order matters. The meetings test reaches
 * the same meetings list two ways from the exhibition detail, and reads each meeting's info popup.
 */
package com.renrovex.zhankooapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import fairserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;

public class BoothTest extends AppHarness {

	/**
	 * Builds the row view from the adapter and hands it to performItemClick, so the list's item
	 * listener runs as if the row were tapped, even when the row is not laid out on screen.
	 */
	private static void pick(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	/** 订展位 on the booth detail, ticks the given schemes, types the remark and sends the contact form. */
	private static ChoiseExhibitionTypeActivity book(ExhibitionPositionDetailActivity detail, String remark, int... rows) {
		// With no rows given, nothing is ticked; the first call below relies on this to get the
		// chooser's "pick a type first" toast.
		detail.findViewById(R.id.get_ticket).performClick();
		final ChoiseExhibitionTypeActivity choice = follow(detail, ChoiseExhibitionTypeActivity.class);
		final ListView list = (ListView) choice.findViewById(R.id.listView);
		// The chooser loads its schemes in the background, and getAdapter() stays null until they
		// arrive, so picking earlier would fail.
		waitUntil(() -> list.getAdapter() != null);
		for (int row : rows) {
			pick(list, row);
		}
		((EditText) choice.findViewById(R.id.remarkEdit)).setText(remark);
		choice.findViewById(R.id.sureTv).performClick();
		return choice;
	}

	private static void send(View form) {
		((EditText) form.findViewById(R.id.add_email)).setText("li@fairs.test");
		// Only the email is typed; the form's other fields keep whatever the popup put in them.
		form.findViewById(R.id.sureBtn).performClick();
	}

	@Test
	public void bookingABoothPicksSchemesSendsTheContactFormAndSaysWhenAlreadyBooked() {
		// The controller is kept so the test can later run the detail back through its lifecycle
		// after logging in.
		ActivityController<ExhibitionPositionDetailActivity> c = Robolectric.buildActivity(ExhibitionPositionDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ExhibitionPositionDetailActivity.class).putExtra("TicketId", 3)).setup();
		final ExhibitionPositionDetailActivity detail = c.get();
		// allLay is shown only once the detail's data has come back, so the text checks below read
		// loaded values.
		waitUntil(() -> detail.findViewById(R.id.allLay).getVisibility() == View.VISIBLE);
		assertEquals("中国国际电子展", text(detail, R.id.exhibitionNameTv));
		assertEquals("已有12人预订", text(detail, R.id.ticketNumTv));
		assertEquals("9平方米标准展位。", text(detail, R.id.ticketDesTv));
		assertEquals(5f, ((RatingBar) detail.findViewById(R.id.ratingBar)).getRating(), 0f);
		// Not logged in yet, so booking opens the login screen instead of the chooser.
		detail.findViewById(R.id.get_ticket).performClick();
		follow(detail, LoginActivity.class);
		loginAs("13800138002");
		prefs().edit().putString("LoginCode", "LoginComplete").commit();
		// Cycling the activity stands in for returning from the login screen; with LoginCode set,
		// the detail starts the chooser on its own, with no second tap.
		c.pause().stop().restart().start().resume();
		follow(detail, ChoiseExhibitionTypeActivity.class);

		detail.findViewById(R.id.favClickImg).performClick();
		waitUntil(() -> "已添加关注".equals(toast()));
		detail.findViewById(R.id.favClickImg).performClick();
		// Customer 2 is the one logged in above; the second tap removes the watch on booth 1 that
		// the first tap added.
		waitUntil(() -> !server.store().watches(2).contains(1));
		detail.findViewById(R.id.shareClick).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		detail.findViewById(R.id.checkExbihitionDesBtn).performClick();
		assertEquals(1, follow(detail, ExhibitionDetailActivity.class).getIntent().getIntExtra("ExhibitionId", 0));

		// Empty row list: confirming with nothing ticked leaves the chooser open with the toast
		// checked below, so the same list is reused afterwards.
		ChoiseExhibitionTypeActivity choice = book(detail, "要 角位");
		ListView list = (ListView) choice.findViewById(R.id.listView);
		assertEquals(3, list.getAdapter().getCount());
		View standard = list.getAdapter().getView(0, null, list);
		assertEquals("单开门", text(standard, R.id.standardExDoorTv));
		assertEquals("9800元/个", text(standard, R.id.standardExPriceTv));
		assertEquals("880元/平方米", text(list.getAdapter().getView(2, null, list), R.id.noneExPriceTv));
		assertEquals("请先选择展位类型", toast());

		// Without a saved mobile, confirm sends the user to bind a phone instead of showing the
		// contact form; the mobile is put back right after.
		prefs().edit().remove("Mobile").commit();
		choice.findViewById(R.id.sureTv).performClick();
		assertEquals(PersonalBindPhoneActivity.class.getName(), shadowOf(choice).getNextStartedActivity().getComponent().getClassName());
		prefs().edit().putString("Mobile", "13800138002").commit();

		// A second pick of a row unticks it, so 0, 2, 1, 1 leaves rows 0 and 2 ticked, which the
		// server records as schemes [1, 3].
		pick(list, 0);
		pick(list, 2);
		pick(list, 1);
		pick(list, 1);
		choice.findViewById(R.id.sureTv).performClick();
		View form = popup();
		assertEquals("完善信息，让主办方第一时间联系你", text(form, R.id.desTv));
		send(form);
		final ChoiseExhibitionTypeActivity sent = choice;
		waitUntil(sent::isFinishing);
		// Index 1 because this customer already holds one registration in the store; the repeat
		// booking below leaves the count at 2.
		Store.Registration r = server.store().registrations(2).get(1);
		assertEquals(1, r.exhibition);
		assertEquals(Arrays.asList(1, 3), r.schemes);
		// The remark typed as "要 角位" reaches the server without its space.
		assertEquals("要角位", r.content);
		GetTicketSuccesslActivity result = follow(choice, GetTicketSuccesslActivity.class);
		assertEquals("你的信息已提交成功\n请耐心等待后台审核", text(result, R.id.succ_text));
		result.findViewById(R.id.failBtn).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// Same customer and exhibition again, so the server refuses and the result screen says it
		// was already booked.
		choice = book(detail, "", 0);
		send(popup());
		final ChoiseExhibitionTypeActivity again = choice;
		waitUntil(again::isFinishing);
		assertEquals("你已经订过展了~", text(follow(choice, GetTicketSuccesslActivity.class), R.id.succ_text));
		assertEquals(2, server.store().registrations(2).size());

		// without the server the chooser says so and closes its wait dialog
		server.stop();
		detail.findViewById(R.id.get_ticket).performClick();
		ChoiseExhibitionTypeActivity offline = follow(detail, ChoiseExhibitionTypeActivity.class);
		waitUntil(() -> offline.getString(R.string.network_error).equals(toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void meetingsListFromTheExhibitionAndOpenTheirDetailWithShare() {
		final ExhibitionDetailActivity exhibition = open(ExhibitionDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ExhibitionDetailActivity.class).putExtra("ExhibitionId", 1));
		waitUntil(() -> "2个同期会议".equals(text(exhibition, R.id.meetingCountTv)));
		exhibition.findViewById(R.id.lay).performClick();
		MeetingActivity direct = follow(exhibition, MeetingActivity.class);
		waitUntil(() -> ((ListView) direct.findViewById(R.id.listView)).getAdapter() != null);
		// Entered from the row, the meetings screen shows the first meeting's popup without a tap.
		View info = popup();
		String day = LocalDate.now().toString();
		assertEquals("智能硬件创新论坛", text(info, R.id.meetingTitleTv));
		assertEquals("1号馆会议室A", text(info, R.id.adressTv));
		// The expected times are built from today's date, so the server's meetings fall on the day
		// the test runs.
		assertEquals(day + " 09:30 开始\n" + day + " 11:30 结束", text(info, R.id.timeTv));
		assertEquals("深圳电子商会", text(info, R.id.organizeTv));
		assertEquals("200人", text(info, R.id.peopleNumTv));
		assertEquals("行业专家分享智能硬件趋势。", text(info, R.id.infoTv));
		info.findViewById(R.id.shareBtn).performClick();
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
		// Taps the share grid's item at position 3 with no view, which the grid's listener
		// accepts.
		grid.performItemClick(null, 3, 0);
		waitUntil(() -> "分享成功".equals(toast()));

		exhibition.findViewById(R.id.checkAllBtn).performClick();
		MeetingActivity all = follow(exhibition, MeetingActivity.class);
		final ListView list = (ListView) all.findViewById(R.id.listView);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals("中国国际电子展", text(all, R.id.exhibitionNameTv));
		assertEquals(2, list.getAdapter().getCount());
		pick(list, 1);
		info = popup();
		assertEquals("元器件采购对接会", text(info, R.id.meetingTitleTv));
		// The second meeting shows 不限 as its head count.
		assertEquals("不限", text(info, R.id.peopleNumTv));
	}
}
