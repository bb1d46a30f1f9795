/*
 * Checks ExhibitionDetailActivity under Robolectric against the stub server. It covers the fields
 * the activity fills from the detail answer, the description expand toggle, the offer and meeting
 * links, the picture pager that hands off to ShowPictureActivity, follow and unfollow with and
 * without a login, and the share dialog. openDetail waits for scrollViewLay to become visible,
 * which only happens after a successful load, as the failure test shows. assertStarted consumes
 * the next intent that the shadow recorded, so its calls must follow the order of the clicks.
 */
package com.renrovex.zhankooapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;

/** ExhibitionDetailActivity with follow and share, and ShowPictureActivity, against the stubs/ server. */
public class ExhibitionDetailTest extends AppHarness {

	/**
	 * Blocks until scrollViewLay is visible; on a failed load it stays INVISIBLE and this wait
	 * would not end.
	 */
	private ExhibitionDetailActivity openDetail(int exhibitionId) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ExhibitionDetailActivity.class);
		final ExhibitionDetailActivity d = open(ExhibitionDetailActivity.class, it.putExtra("ExhibitionId", exhibitionId));
		waitUntil(() -> d.findViewById(R.id.scrollViewLay).getVisibility() == View.VISIBLE);
		return d;
	}

	private static void assertStarted(Activity from, Class<?> cls, String extra, int value) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each call checks
		// the next start. A missing extra reads as 0, so an expected value of 0 would not catch
		// its absence.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		assertEquals(value, next.getIntExtra(extra, 0));
	}

	@Test
	public void theDetailShowsTheExhibitionAndLeadsToItsOffersMeetingAndComments() {
		ExhibitionDetailActivity d = openDetail(1);
		assertEquals("中国国际电子展", text(d, R.id.titleBottomTv));
		// The two dates are joined by "至" with no spaces.
		assertEquals(LocalDate.now() + "至" + LocalDate.now().plusDays(2), text(d, R.id.exhibitionDateTv));
		assertEquals("深圳会展中心1号馆", text(d, R.id.exhibitionAdress));
		assertEquals("电子", text(d, R.id.indurstyName));
		assertEquals("5星", text(d, R.id.ratingTv));
		assertEquals(5f, ((RatingBar) d.findViewById(R.id.exhibitionRatingBar)).getRating(), 0);
		assertEquals(4f, ((RatingBar) d.findViewById(R.id.commentRatingBar)).getRating(), 0);
		assertEquals("4 4 5", text(d, R.id.tipServise) + " " + text(d, R.id.tipEffect) + " " + text(d, R.id.tipHot));
		assertEquals("2人已经点评", text(d, R.id.commentCountTv));
		assertEquals("展友", text(d, R.id.userNameTv));
		assertEquals("人气很旺，就是餐饮区排队太久。", text(d, R.id.commentContent));
		assertEquals("鹏城会展有限公司", text(d, R.id.organizerDes));

		TextView des = (TextView) d.findViewById(R.id.exhibitionDes);
		assertTrue(des.getText().toString().startsWith("电子元器件与整机的年度盛会。\n"));
		assertEquals(View.VISIBLE, d.findViewById(R.id.expanExhibitionScope).getVisibility());
		// Expanding lifts the description's line limit and turns the arrow over; the idle gives
		// the rotation time to finish.
		d.findViewById(R.id.expanExhibitionDes).performClick();
		idleFor(400);
		assertEquals(Integer.MAX_VALUE, des.getMaxLines());
		assertEquals(180f, d.findViewById(R.id.DesImg).getRotation(), 0);
		d.findViewById(R.id.expanExhibitionDes).performClick();
		idleFor(400);
		// Collapsing restores the three-line limit.
		assertEquals(3, des.getMaxLines());
		assertEquals(0f, d.findViewById(R.id.DesImg).getRotation(), 0);

		View modules = d.findViewById(R.id.twoActivise);
		assertEquals("电子展VIP通道 已有35人抢票", text(modules, R.id.oneTitleTv) + " " + text(modules, R.id.oneDesTv));
		assertEquals("电子展标准展位 已有12人预订展位", text(modules, R.id.twoTitleTv) + " " + text(modules, R.id.twoDesTv));
		modules.findViewById(R.id.oneJump).performClick();
		// The first module opens the ticket page for ticket 2, and the second opens the booth page
		// for ticket 3.
		assertStarted(d, ActivitiesDetailActivity.class, "TicketId", 2);
		modules.findViewById(R.id.jumpToActivitise).performClick();
		assertStarted(d, ExhibitionPositionDetailActivity.class, "TicketId", 3);

		// The meetings come in separately from the detail, so their panel becomes visible later.
		waitUntil(() -> d.findViewById(R.id.meetingLay).getVisibility() == View.VISIBLE);
		assertEquals("2个同期会议", text(d, R.id.meetingCountTv));
		assertEquals("智能硬件创新论坛", text(d, R.id.titleTv));
		assertEquals(LocalDate.now() + " 09:30 至 " + LocalDate.now() + " 11:30", text(d, R.id.timeTv));
		d.findViewById(R.id.lay).performClick();
		assertStarted(d, MeetingActivity.class, "ExhibitionId", 1);
		d.findViewById(R.id.exhi_detil_to_morecomm).performClick();
		assertStarted(d, MoreCommentActivity.class, "ExhibitionId", 1);
	}

	@Test
	public void aFailedDetailRequestShowsTheNetworkErrorAndNoDetail() {
		server.stop();
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ExhibitionDetailActivity.class);
		// The server is stopped before the screen opens, so the first detail request fails.
		ExhibitionDetailActivity d = open(ExhibitionDetailActivity.class, it.putExtra("ExhibitionId", 1));
		waitUntil(() -> toast() != null);
		assertEquals(d.getString(R.string.network_error), toast());
		// The detail panel stays INVISIBLE, not GONE, after the failure.
		assertEquals(View.INVISIBLE, d.findViewById(R.id.scrollViewLay).getVisibility());
	}

	@Test
	public void picturesAdvanceByThemselvesAndATapShowsThemFullScreenFromTheOneTapped() {
		ExhibitionDetailActivity d = openDetail(1);
		final ViewPager pager = (ViewPager) d.findViewById(R.id.vpAdv);
		// 5 adapter pages carry the 3 pictures, so the pager can wrap past each end; item 1 is the
		// first real picture.
		assertEquals("3 pictures and a copy at each end", 5, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		openDetail(2); // another detail screen, as opened from a ticket's page, keeps its own pictures
		// The first screen's pager must still advance on its own to item 2 after a second screen
		// opens.
		waitUntil(() -> pager.getCurrentItem() == 2);
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
		// The finger moves 2 pixels, well under the touch slop, so this counts as a tap and not a
		// swipe.
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 102, 52, 0));

		ShowPictureActivity p = follow(d, ShowPictureActivity.class);
		final ViewPager full = (ViewPager) p.findViewById(R.id.vpAdv);
		assertEquals(5, full.getAdapter().getCount());
		// The full-screen pager opens at item 2, where the tap landed, and shows it as picture 2
		// of 3.
		assertEquals(2, full.getCurrentItem());
		assertEquals("中国国际电子展 2/3", text(p, R.id.DesTv) + " " + text(p, R.id.this_page) + "/" + text(p, R.id.total_page));
		View page = null;
		for (int i = 0; i < full.getChildCount(); i++) {
			// Pages lie side by side at position × width, so the child whose left edge is 2 ×
			// width is item 2.
			if (full.getChildAt(i).getLeft() == 2 * full.getWidth()) {
				page = full.getChildAt(i);
			}
		}
		final ImageView shown = (ImageView) page.findViewById(R.id.imageViewAD);
		// The image is set asynchronously, so the test waits for the drawable.
		waitUntil(() -> shown.getDrawable() != null);
		// The expected pixel colour identifies the second picture's bitmap.
		assertEquals("the second picture", 0xff43a047, ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(1, 1));
	}

	@Test
	public void followWhenLoggedOutGoesToTheLoginAndIsDoneAfterIt() {
		// new String("") is not the same instance as the literal, so only a content comparison
		// treats this id as empty.
		prefs().edit().putString("CustomerID", new String("")).commit(); // "" as read back after a logout
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ExhibitionDetailActivity.class).putExtra("ExhibitionId", 2);
		ActivityController<ExhibitionDetailActivity> c = Robolectric.buildActivity(ExhibitionDetailActivity.class, it).setup();
		final ExhibitionDetailActivity d = c.get();
		waitUntil(() -> d.findViewById(R.id.scrollViewLay).getVisibility() == View.VISIBLE);
		d.findViewById(R.id.exh_set_place).performClick();
		// Choosing a booth while logged out leads to the login screen as well.
		assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		d.findViewById(R.id.followImg).performClick();
		final LoginActivity login = follow(d, LoginActivity.class);
		// The detail screen is stopped while the login screen covers it, and resumed after the
		// login finishes.
		c.pause().stop();
		((EditText) login.findViewById(R.id.login_name)).setText("13800138002");
		((EditText) login.findViewById(R.id.login_password)).setText("visitor123");
		login.findViewById(R.id.login_buttton).performClick();
		waitUntil(login::isFinishing);

		c.restart().start().resume();
		// The follow that was asked for before the login completes on return, without a second
		// tap.
		waitUntil(() -> "已添加关注".equals(toast()));
		// The server's follows for exhibition 2 gain one entry at the end.
		assertEquals(Arrays.asList(1, 5, 2), server.store().watches(2));
	}

	@Test
	public void followAndUnfollowWhenLoggedInToggleTheIconAndTheServersFollows() {
		loginAs("13800138002");
		ExhibitionDetailActivity d = openDetail(2);
		ImageView follow = (ImageView) d.findViewById(R.id.followImg);
		// getCreatedFromResId tells which drawable resource the icon was built from.
		assertEquals(R.drawable.ico_exhi_fav, shadowOf(follow.getDrawable()).getCreatedFromResId());
		follow.performClick();
		waitUntil(() -> "已添加关注".equals(toast()));
		assertEquals(R.drawable.ico_exhi_fav_press, shadowOf(follow.getDrawable()).getCreatedFromResId());
		assertEquals(Arrays.asList(1, 5, 2), server.store().watches(2));
		follow.performClick();
		waitUntil(() -> "已取消关注".equals(toast()));
		assertEquals(R.drawable.ico_exhi_fav, shadowOf(follow.getDrawable()).getCreatedFromResId());
		// Unfollowing removes only the entry that was added.
		assertEquals(Arrays.asList(1, 5), server.store().watches(2));
	}

	@Test
	public void shareOffersFivePlatformsAndReportsTheShare() {
		ExhibitionDetailActivity d = openDetail(1);
		d.findViewById(R.id.shareImg).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) dialog.findViewById(R.id.gridView);
		String labels = "";
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			labels += text(grid.getAdapter().getView(i, null, grid), R.id.share_tv) + " ";
		}
		// Each label has a trailing space from the loop, so the expected text ends with one too.
		assertEquals("微信好友 微信朋友圈 微博 QQ 短信 ", labels);
		grid.performItemClick(null, 0, 0);
		waitUntil(() -> "分享成功".equals(toast()));
		// Picking a platform closes the dialog once the share is reported.
		assertFalse(dialog.isShowing());
	}
}
