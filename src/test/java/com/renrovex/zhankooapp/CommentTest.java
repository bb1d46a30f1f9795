/*
 * Tests the exhibition comment screens: the paged list with its rating header, likes, replies, the
 * login prompts, network failures, and writing a new comment with ratings, text and pictures.
 * Helpers seed extra comments straight into the server's store list through reflection, find rows
 * by adapter position under the list's own header rows, and drive the picture picker by answering
 * its dialog and feeding back a result for the intent it started. Most tests log in as the same
 * customer and then read the server's store to confirm what the app sent.
 */
package com.renrovex.zhankooapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renrovex.zhankooapp.view.SingleLayoutListView;

import fairserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

public class CommentTest extends AppHarness {

	/** MoreCommentActivity with the extras the exhibition, ticket and booth detail screens pass. */
	static Intent moreComments(int id, String name) {
		// The rating extras are the header's figures; the test below reads back 5 overall, 4
		// service, 4 result and 5 hot from them.
		return new Intent(RuntimeEnvironment.getApplication(), MoreCommentActivity.class).putExtra("ExhibitionId", id)
				.putExtra("CommentStatus", 0).putExtra("ExhibitionName", name).putExtra("RatingOfAll", 5)
				.putExtra("ExhibitionHot", 5).putExtra("ExhibitionResult", 4).putExtra("ExhibitionService", 4);
	}

	/** Adds n older ratings by the customer on the exhibitions given (the last one repeated). */
	static void addComments(Store store, int customer, int n, int... exhibitions) throws Exception {
		// The store's own list is changed in place, so the server answers later requests with the
		// added comments.
		List<Store.Comment> comments = stored(store, "comments");
		for (int i = 0; i < n; i++) {
			Store.Comment c = new Store.Comment();
			c.id = 500 + i;
			c.customer = customer;
			// Index clamps to the last exhibition, e.g. n = 3 over (1, 3) gives exhibitions 1, 3,
			// 3.
			c.exhibition = exhibitions[Math.min(i, exhibitions.length - 1)];
			c.all = c.hot = c.result = c.service = 3;
			c.text = "往届点评" + i;
			// Each added comment is a day later than the one before, so comment 0 is the oldest
			// and ends up last on the list.
			c.time = "2020-01-" + (10 + i) + " 10:00:00";
			comments.add(c);
		}
	}

	/** The list row of the adapter position (0 = the exhibition header), under the pull-to-refresh row. */
	static View row(ListView list, int position) {
		// Converts an adapter position to a child index, e.g. position 1 with one header view and
		// nothing scrolled gives child 2; it only finds rows that are currently laid out.
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	static String shown(View textView) {
		return ((TextView) textView).getText().toString();
	}

	static void tapDialog(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		// Runs the main looper's queued work so whatever the button's handler posted has happened
		// before the caller goes on.
		idleFor(0);
	}

	/** Taps the empty picture slot, picks the gallery or the camera, and hands back a picture (or any file). */
	static void addPicture(Activity screen, int slot, boolean gallery, File picture) throws Exception {
		screen.findViewById(slot).performClick();
		// Negative picks the gallery, positive the camera, matching the boolean.
		tapDialog(gallery ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE);
		Intent asked;
		// Skips started intents that name a component, stopping at the first implicit one, which
		// is the gallery pick or camera capture the slot asked for.
		while ((asked = shadowOf(screen).getNextStartedActivityForResult().intent).getComponent() != null) {
		}
		Intent result = new Intent();
		if (gallery) {
			assertEquals(Intent.ACTION_PICK, asked.getAction());
			result.setData(Uri.fromFile(picture));
		} else {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
			Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// The camera writes to the file the app named in EXTRA_OUTPUT, so the picture is
			// copied there and the result intent stays empty.
			Files.copy(picture.toPath(), new File(out.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
		// Delivers the result to the screen's onActivityResult as if the picker had returned.
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, result);
	}

	static File picture() throws Exception {
		File f = File.createTempFile("pick", ".png");
		// An 800×600 PNG so the app receives a real, decodable image.
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	/** Whether the slot shows a picture rather than its add-picture placeholder. */
	static boolean showsPicture(Activity screen, int slot) {
		ImageView img = screen.findViewById(slot);
		// A null drawable or the add_img placeholder both count as no picture.
		return img.getDrawable() != null && shadowOf(img.getDrawable()).getCreatedFromResId() != R.drawable.add_img;
	}

	private static Store.Comment comment(Store store, int exhibition, int id) {
		// Null when exhibition has no comment with that id.
		return store.comments(exhibition).stream().filter(c -> c.id == id).findFirst().orElse(null);
	}

	private MoreCommentActivity openComments(int id, String name) {
		MoreCommentActivity more = open(MoreCommentActivity.class, moreComments(id, name));
		ListView list = more.findViewById(R.id.lv_more_comment);
		// The list and the button's enabled state both depend on background requests, so the test
		// waits for both before touching either.
		waitUntil(() -> list.getAdapter() != null && more.findViewById(R.id.btn_more_comment).isEnabled());
		return more;
	}

	@Test
	public void commentsShowTheRatingsStarsTextPicturesAndRepliesTenAPage() throws Exception {
		// Ten added to the two stored comments on exhibition 1 makes the title's 12, of which the
		// first page shows 10.
		addComments(server.store(), 1, 10, 1);
		loginAs("13800138002");
		MoreCommentActivity more = openComments(1, "中国国际电子展");
		ListView list = more.findViewById(R.id.lv_more_comment);
		assertEquals("展会评论（12）", more.tv_title.getText().toString());
		assertEquals(10, rows(list, 1));
		View header = row(list, 0);
		assertEquals("中国国际电子展", text(header, R.id.exhibition_name_more_comment));
		assertEquals(5, ((RatingBar) header.findViewById(R.id.rb_more_comment_mainpage)).getRating(), 0);
		assertEquals("4", text(header, R.id.more_comment_fuwu));
		assertEquals("4", text(header, R.id.more_comment_xiaoguo));
		assertEquals("5", text(header, R.id.more_comment_renqi));

		// Row 2 is the logged-in customer's comment, with two pictures and two replies; row 1 has
		// no pictures.
		View mine = row(list, 2);
		assertEquals("小展", text(mine, R.id.tx_comment_main_customername));
		assertEquals("展品丰富，组织有序，值得一去。", text(mine, R.id.tx_morecomment_content));
		assertEquals(5, ((RatingBar) mine.findViewById(R.id.more_comment_main_star)).getRating(), 0);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.morecomm_img_two).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.morecomm_img_three).getVisibility());
		waitUntil(() -> ((ImageView) mine.findViewById(R.id.morecomm_img_two)).getDrawable() != null);
		ViewGroup replies = mine.findViewById(R.id.morecomm_layout_reply_text);
		assertEquals(2, replies.getChildCount());
		assertEquals("展会主办方：感谢支持，欢迎明年再来！", shown(replies.getChildAt(0)));
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.morecomm_layout_pics).getVisibility());

		// The static end view is the list's load-more footer; the next page brings the count to
		// 12.
		SingleLayoutListView.mEndRootView.performClick();
		waitUntil(() -> rows(list, 1) == 12);
		// Header views plus 12 reaches the last row, which is the oldest added comment.
		View last = list.getAdapter().getView(list.getHeaderViewsCount() + 12, null, list);
		assertEquals("往届点评0", text(last, R.id.tx_morecomment_content));

		mine.findViewById(R.id.morecomm_img_two).performClick();
		ShowPictureActivity picture = follow(more, ShowPictureActivity.class);
		assertEquals("2", text(picture, R.id.total_page));
		assertTrue(text(picture, R.id.DesTv).startsWith("小展 上传于 "));

		// the user has rated this exhibition: the button edits that rating
		assertEquals("修改点评", text(more, R.id.btn_more_comment));
		more.findViewById(R.id.btn_more_comment).performClick();
		EditCommentActivity edit = follow(more, EditCommentActivity.class);
		assertEquals("展品丰富，组织有序，值得一去。", text(edit, R.id.et_write_comment_text));
	}

	@Test
	public void aLikeCountsOnceAndIsKeptOnTheServer() {
		loginAs("13800138002");
		MoreCommentActivity more = openComments(1, "中国国际电子展");
		ListView list = more.findViewById(R.id.lv_more_comment);
		View guests = row(list, 1);
		Button like = guests.findViewById(R.id.morecomm_layout_reply_zhan);
		assertEquals("0", like.getText().toString());
		like.performClick();
		// The count and the "+1" change at once, before the server answers.
		assertEquals("1", like.getText().toString());
		ViewGroup box = guests.findViewById(R.id.morecomm_reply_zhan_box);
		assertEquals("+1", shown(box.getChildAt(1)));
		waitUntil(() -> comment(server.store(), 1, 2).likes.contains(2));
		// A second tap leaves the count at 1, and the server still holds one like below.
		like.performClick();
		assertEquals("1", like.getText().toString());

		// A fresh screen reads the like back from the server rather than from the first screen's
		// state.
		MoreCommentActivity again = openComments(1, "中国国际电子展");
		View row = row((ListView) again.findViewById(R.id.lv_more_comment), 1);
		assertEquals("1", text(row, R.id.morecomm_layout_reply_zhan));
		assertEquals(1, comment(server.store(), 1, 2).likes.size());
	}

	@Test
	public void aReplyIsPostedAndShowsUnderTheComment() {
		loginAs("13800138002");
		MoreCommentActivity more = openComments(1, "中国国际电子展");
		ListView list = more.findViewById(R.id.lv_more_comment);
		row(list, 1).findViewById(R.id.morecomm_layout_reply_huifu).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		EditText edit = popup.getContentView().findViewById(R.id.huifu_edit);
		// The hint carries the commented customer's name.
		assertEquals("回复  展友", edit.getHint().toString());
		popup.getContentView().findViewById(R.id.huifu_btn).performClick();
		// An empty reply is stopped on the device; nothing reaches the store.
		assertEquals("回复内容不能为空", toast());
		assertTrue(comment(server.store(), 1, 2).replies.isEmpty());

		edit.setText("餐饮区下午人少些");
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		popup.getContentView().findViewById(R.id.huifu_btn).performClick();
		// The popup closes as soon as the reply is sent, before the server answers.
		assertFalse(popup.isShowing());
		waitUntil(() -> "回复成功".equals(toast()));
		Store.Reply reply = comment(server.store(), 1, 2).replies.get(0);
		assertEquals(2, reply.customer);
		assertEquals("餐饮区下午人少些", reply.text);
		// The row is fetched again because the list rebuilds its views once the reply is back.
		waitUntil(() -> row(list, 1).findViewById(R.id.morecomm_layout_reply_box).getVisibility() == View.VISIBLE);
		ViewGroup replies = row(list, 1).findViewById(R.id.morecomm_layout_reply_text);
		assertEquals("小展：餐饮区下午人少些", shown(replies.getChildAt(0)));
	}

	@Test
	public void loggedOutTheScreenAsksForALoginBeforeLikingReplyingOrWriting() {
		MoreCommentActivity more = open(MoreCommentActivity.class, moreComments(1, "中国国际电子展"));
		// Opening while logged out warns at once, but the list still loads.
		assertEquals("请先登录！", toast());
		ListView list = more.findViewById(R.id.lv_more_comment);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals("写点评", text(more, R.id.btn_more_comment));
		// Like and reply each open the login screen instead of acting, and no like reaches the
		// store.
		for (int id : new int[] { R.id.morecomm_layout_reply_zhan, R.id.morecomm_layout_reply_huifu }) {
			row(list, 1).findViewById(id).performClick();
			follow(more, LoginActivity.class);
		}
		more.findViewById(R.id.btn_more_comment).performClick();
		follow(more, LoginActivity.class);
		assertTrue(comment(server.store(), 1, 2).likes.isEmpty());
	}

	@Test
	public void failedRequestsShowTheNetworkError() {
		loginAs("13800138002");
		MoreCommentActivity more = openComments(1, "中国国际电子展");
		// The list loaded first; only the like request and the next screen's load fail.
		server.stop();
		View like = row((ListView) more.findViewById(R.id.lv_more_comment), 1).findViewById(R.id.morecomm_layout_reply_zhan);
		like.performClick();
		waitUntil(() -> more.getString(R.string.network_error).equals(toast()));
		ShadowToast.reset();
		open(MoreCommentActivity.class, moreComments(1, "中国国际电子展"));
		waitUntil(() -> more.getString(R.string.network_error).equals(toast()));
	}

	@Test
	public void aNewCommentWithRatingsTextAndPicturesShowsBackOnTheExhibition() throws Exception {
		loginAs("13800138002");
		ActivityController<ExhibitionDetailActivity> detail = Robolectric.buildActivity(ExhibitionDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ExhibitionDetailActivity.class).putExtra("ExhibitionId", 3)).setup();
		// Exhibition 3 has no comments yet, so the detail invites the first one.
		waitUntil(() -> "快来抢沙发".equals(text(detail.get(), R.id.commentCountTv)));
		detail.get().findViewById(R.id.exhi_detil_to_morecomm).performClick();
		WriteCommentActivity write = follow(detail.get(), WriteCommentActivity.class);
		assertEquals("深圳礼品及家居用品展", text(write, R.id.write_comment_exhibition_name));

		int[] bars = { R.id.rb_more_commsec_star, R.id.rb_more_commsec_facefuwu, R.id.rb_more_commsec_facexiaoguo,
				R.id.rb_more_commsec_facerenqi };
		String[] missing = { "您还没有为综评评价哦！", "您还没有为服务评价哦！！", "您还没有为效果评价哦！", "您还没有为人气评价哦！" };
		// Each send reports the first rating still at zero, in the order overall, service, result,
		// hot; the bars are then set to 4, 3, 2, 1, the values checked on the posted comment.
		for (int i = 0; i < 4; i++) {
			write.findViewById(R.id.tv_send).performClick();
			assertEquals(missing[i], toast());
			((RatingBar) write.findViewById(bars[i])).setRating(4 - i);
		}
		((EditText) write.findViewById(R.id.et_write_comment_text)).setText("  礼品  ");
		assertEquals("您还需3个字", text(write, R.id.tx_get_text_nums));
		// The toast comes from a check after send, so tap waits for it.
		tap(write, R.id.tv_send, "您输入的评论字数较短不符合要求！");

		File picture = picture();
		// Fills slot 1 from the gallery, slot 2 from the camera and slot 3 from the gallery;
		// removing slot 2 then leaves two pictures, the count the server holds.
		addPicture(write, R.id.add_img_1, true, picture);
		waitUntil(() -> showsPicture(write, R.id.add_img_1));
		addPicture(write, R.id.add_img_2, false, picture);
		waitUntil(() -> showsPicture(write, R.id.add_img_2));
		addPicture(write, R.id.add_img_3, true, picture);
		waitUntil(() -> showsPicture(write, R.id.add_img_3));
		write.findViewById(R.id.del_img_2).performClick();
		tapDialog(AlertDialog.BUTTON_POSITIVE);
		assertFalse(showsPicture(write, R.id.add_img_2));
		assertEquals(View.GONE, write.findViewById(R.id.del_img_2).getVisibility());
		// a failed upload leaves the slot empty
		System.setProperty("http.proxyPort", "1");
		addPicture(write, R.id.add_img_2, true, picture);
		waitUntil(() -> write.getString(R.string.network_error).equals(toast()));
		assertEquals(View.GONE, write.findViewById(R.id.del_img_2).getVisibility());
		System.setProperty("http.proxyPort", String.valueOf(server.port()));

		((EditText) write.findViewById(R.id.et_write_comment_text)).setText("礼品种类多，采购方便。");
		write.findViewById(R.id.tv_send).performClick();
		waitUntil(write::isFinishing);
		assertEquals("点评发布成功", toast());
		Store.Comment posted = server.store().comments(3).get(0);
		assertEquals("礼品种类多，采购方便。", posted.text);
		assertEquals(2, posted.customer);
		assertEquals(4, posted.all);
		assertEquals(3, posted.service);
		assertEquals(2, posted.result);
		assertEquals(1, posted.hot);
		assertEquals(2, posted.pictures.size());

		// Resuming the detail makes it load its comments again, now showing the new one.
		detail.pause().stop().restart().resume();
		waitUntil(() -> "1人已经点评".equals(text(detail.get(), R.id.commentCountTv)));
		assertEquals("礼品种类多，采购方便。", text(detail.get(), R.id.commentContent));
		assertEquals("小展", text(detail.get(), R.id.userNameTv));
		assertEquals(0, prefs().getInt("CommentStatus", -1));
	}
}
