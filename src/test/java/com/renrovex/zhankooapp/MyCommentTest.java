/*
 * Checks the signed-in customer's comment list screen against the harness's server. Comments are
 * seeded through CommentTest's helpers or the server store, the test logs in by phone, opens
 * MyCommentActivity and waits for the list adapter before reading any row. The tests cover a first
 * page of ten rows, load-more after one failed request, the reset of unfolded replies when a row
 * view is reused, and the empty and network-error states. The last test edits a comment and reads
 * the change back both from the store and from the list after the activity restarts.
 */
package com.renrovex.zhankooapp;

import static com.renrovex.zhankooapp.CommentTest.addComments;
import static com.renrovex.zhankooapp.CommentTest.addPicture;
import static com.renrovex.zhankooapp.CommentTest.picture;
import static com.renrovex.zhankooapp.CommentTest.row;
import static com.renrovex.zhankooapp.CommentTest.shown;
import static com.renrovex.zhankooapp.CommentTest.showsPicture;
import static com.renrovex.zhankooapp.CommentTest.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import com.renrovex.zhankooapp.view.SingleLayoutListView;

import fairserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

public class MyCommentTest extends AppHarness {

	/**
	 * Before the first answer arrives the list has no adapter, so there are no rows to read. Each
	 * test here calls this once before it touches a row.
	 */
	private static ListView loaded(MyCommentActivity my) {
		ListView list = my.findViewById(R.id.lv_my_comment);
		waitUntil(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void myCommentsShowTheirExhibitionRatingsPicturesAndRepliesTenAPage() throws Exception {
		// Seeds extra comments so the account holds more than one page; the first page shows ten
		// and load-more later brings the count to 12.
		addComments(server.store(), 2, 10, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);
		loginAs("13800138002");
		MyCommentActivity my = open(MyCommentActivity.class);
		ListView list = loaded(my);
		assertEquals("我的点评", my.tv_title.getText().toString());
		assertEquals(10, rows(list, 0));
		// Row 0 is the latest comment. It has no pictures and no replies, so both blocks are GONE.
		View latest = row(list, 0);
		assertEquals("深圳国际家具展", text(latest, R.id.my_comment_exhibition_name));
		assertEquals("设计感不错，指引标识偏少。", text(latest, R.id.my_comment_text));
		assertEquals(3, ((RatingBar) latest.findViewById(R.id.my_comment_rating_bar_star)).getRating(), 0);
		assertEquals("2", text(latest, R.id.my_comment_fuwu));
		assertEquals("4", text(latest, R.id.my_comment_xiaoguo));
		assertEquals("3", text(latest, R.id.my_comment_renqi));
		assertEquals("1赞", text(latest, R.id.mycomm_zhan_num));
		assertEquals(View.GONE, latest.findViewById(R.id.mycomm_layout_pics).getVisibility());
		assertEquals(View.GONE, latest.findViewById(R.id.morecomm_layout_reply_box).getVisibility());

		// Row 1 has two pictures, so only the first two image slots are visible. It also has two
		// replies, which are read from the reply text layout by child index.
		View rated = row(list, 1);
		assertEquals("中国国际电子展", text(rated, R.id.my_comment_exhibition_name));
		assertEquals("2回复", text(rated, R.id.mycomm_huiuf_num));
		assertEquals(View.VISIBLE, rated.findViewById(R.id.mycomm_img_two).getVisibility());
		assertEquals(View.GONE, rated.findViewById(R.id.mycomm_img_three).getVisibility());
		ViewGroup replies = rated.findViewById(R.id.morecomm_layout_reply_text);
		assertEquals("展友：同感，人很多。", shown(replies.getChildAt(1)));

		// Tapping the second picture opens the picture viewer, whose total page count equals the
		// row's two pictures.
		rated.findViewById(R.id.mycomm_img_two).performClick();
		assertEquals("2", text(follow(my, ShowPictureActivity.class), R.id.total_page));
		latest.findViewById(R.id.my_comment_rlayout).performClick();
		// getNextStartedActivity removes the intent from Robolectric's queue of started
		// activities, so each intent is read only once. The exhibition row passes its id, 2 here,
		// as the ExhibitionId extra.
		Intent exhibition = shadowOf(my).getNextStartedActivity();
		assertEquals(ExhibitionDetailActivity.class.getName(), exhibition.getComponent().getClassName());
		assertEquals(2, exhibition.getIntExtra("ExhibitionId", 0));

		// a failed load-more ends, and the next one still brings the last page
		server.answer("/Api/Customer/PostMyCommentList", "维护中");
		// The load-more footer is reached through SingleLayoutListView's static mEndRootView
		// field. The first tap meets a plain text answer on that path, which must end in the
		// network-error toast.
		SingleLayoutListView.mEndRootView.performClick();
		waitUntil(() -> my.getString(R.string.network_error).equals(toast()));
		// Passing null puts back the server's normal answer, so the second tap loads the remaining
		// two comments and the list reaches 12 rows.
		server.answer("/Api/Customer/PostMyCommentList", null);
		SingleLayoutListView.mEndRootView.performClick();
		waitUntil(() -> rows(list, 0) == 12);
	}

	@Test
	public void aRowWithItsRepliesUnfoldedIsReusedFoldedForTheNextComment() throws Exception {
		// stored exposes the store's live comments list, so the changes below reach what the
		// server sends.
		List<Store.Comment> all = stored(server.store(), "comments");
		for (Store.Comment c : all) {
			// A while loop rather than an if: each of customer 2's comments is topped up to
			// exactly four replies from customer 1, and any comment that already has four or more
			// is left alone.
			while (c.customer == 2 && c.replies.size() < 4) {
				Store.Reply r = new Store.Reply();
				r.customer = 1;
				r.text = "回复" + c.replies.size();
				c.replies.add(r);
			}
		}
		loginAs("13800138002");
		MyCommentActivity my = open(MyCommentActivity.class);
		ListView list = loaded(my);
		// The unwrapped adapter is used so that getView can be called directly with a chosen
		// convertView.
		ListAdapter comments = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		View row = comments.getView(0, null, list);
		row.findViewById(R.id.morecomm_layout_reply_num).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.morecomm_layout_reply_text_more).getVisibility());
		// Handing the unfolded row back as the convertView for position 1 checks that binding
		// resets the fold: the reply count shows again and the extra replies are hidden.
		row = comments.getView(1, row, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.morecomm_layout_reply_num).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.morecomm_layout_reply_text_more).getVisibility());
	}

	@Test
	public void noCommentsShowTheEmptyNoteAndAFailedRequestTheNetworkError() {
		// This account has no comments, so once the answer arrives the empty note replaces the
		// list.
		loginAs("13800138001");
		MyCommentActivity my = open(MyCommentActivity.class);
		loaded(my);
		assertEquals(View.VISIBLE, my.findViewById(R.id.mycomment_noDataTv).getVisibility());
		assertEquals(View.GONE, my.findViewById(R.id.lv_my_comment).getVisibility());

		// With the server stopped, a freshly opened screen's request fails, and the test waits for
		// the network-error toast.
		server.stop();
		MyCommentActivity failed = open(MyCommentActivity.class);
		waitUntil(() -> failed.getString(R.string.network_error).equals(toast()));
	}

	@Test
	public void editingMyCommentChangesItsRatingsTextAndPicturesAndTheListShowsTheChange() throws Exception {
		loginAs("13800138002");
		// Built through an ActivityController instead of open, so that the same instance can later
		// be paused, stopped, restarted and resumed.
		ActivityController<MyCommentActivity> mine = Robolectric.buildActivity(MyCommentActivity.class).setup();
		ListView list = loaded(mine.get());
		row(list, 1).findViewById(R.id.my_comment_edit).performClick();
		EditCommentActivity edit = follow(mine.get(), EditCommentActivity.class);
		assertEquals("修改点评", edit.tv_title.getText().toString());
		assertEquals("中国国际电子展", text(edit, R.id.write_comment_exhibition_name));
		// The four bars are read in a fixed order so the ratings compare as one array string
		// against the stored values of the comment in row 1.
		int[] bars = { R.id.rb_more_commsec_star, R.id.rb_more_commsec_facefuwu, R.id.rb_more_commsec_facexiaoguo,
				R.id.rb_more_commsec_facerenqi };
		float[] ratings = new float[4];
		for (int i = 0; i < 4; i++) {
			ratings[i] = ((RatingBar) edit.findViewById(bars[i])).getRating();
		}
		assertEquals("[5.0, 4.0, 5.0, 4.0]", Arrays.toString(ratings));
		assertEquals("展品丰富，组织有序，值得一去。", text(edit, R.id.et_write_comment_text));
		// The pictures appear only after loading, so the test waits until both slots show one; the
		// third delete button stays hidden because the comment has two pictures.
		waitUntil(() -> showsPicture(edit, R.id.add_img_1) && showsPicture(edit, R.id.add_img_2));
		assertEquals(View.GONE, edit.findViewById(R.id.del_img_3).getVisibility());

		// Confirming the delete of picture 1 shifts the remaining picture forward, so slot 2 loses
		// its delete button. A new picture then goes into slot 2, and the saved pictures become
		// the old second one followed by the new one.
		edit.findViewById(R.id.del_img_1).performClick();
		tapDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(View.GONE, edit.findViewById(R.id.del_img_2).getVisibility());
		addPicture(edit, R.id.add_img_2, true, picture());
		waitUntil(() -> showsPicture(edit, R.id.add_img_2));
		((RatingBar) edit.findViewById(R.id.rb_more_commsec_star)).setRating(3);
		EditText content = edit.findViewById(R.id.et_write_comment_text);
		// An empty text is refused with the too-short toast and the screen stays open; the later
		// send with real text succeeds and finishes it.
		content.setText("");
		tap(edit, R.id.tv_send, "您输入的评论字数较短不符合要求！");
		content.setText("展品丰富，餐饮区需要改进。");
		edit.findViewById(R.id.tv_send).performClick();
		waitUntil(edit::isFinishing);
		assertEquals("点评修改成功", toast());

		// The stored comment shows the edit: overall 3 from the bar set above, service still 4,
		// and two pictures led by the former picture 2, with picture 1 gone.
		Store.Comment changed = server.store().comments(1).stream().filter(c -> c.id == 1).findFirst().get();
		assertEquals("展品丰富，餐饮区需要改进。", changed.text);
		assertEquals(3, changed.all);
		assertEquals(4, changed.service);
		assertEquals(2, changed.pictures.size());
		assertEquals(2, (int) changed.pictures.get(0));
		assertFalse(changed.pictures.contains(1));

		// Cycling the activity makes it reload the list, and row 1 then shows the new text and
		// rating. The comments(1) count stays at 2, so the edit changed the comment instead of
		// adding one.
		mine.pause().stop().restart().resume();
		waitUntil(() -> "展品丰富，餐饮区需要改进。".equals(text(row(list, 1), R.id.my_comment_text)));
		assertEquals(3, ((RatingBar) row(list, 1).findViewById(R.id.my_comment_rating_bar_star)).getRating(), 0);
		assertEquals(2, server.store().comments(1).size());
	}
}
