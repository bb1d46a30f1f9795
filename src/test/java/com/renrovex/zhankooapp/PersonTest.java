/*
 * Drives the person tab of the main screen, and the screens it opens, under Robolectric against
 * the harness's test server, checking what each screen shows and what reaches the server's store.
 * Each test either logs in or leaves the stored customer id empty, builds the main screen through
 * personTab, and then follows started intents into the next screen. A server path is made to fail
 * with server.answer, and a null answer puts it back, so later steps get the normal reply again.
 * The field main keeps the last built controller so a test can drive the tab's lifecycle after
 * leaving it.
 */
package com.renrovex.zhankooapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrovex.zhankooapp.view.SingleLayoutListView;

import cn.sharesdk.tencent.qq.QQ;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import fairserver.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.List;

public class PersonTest extends AppHarness {
	/**
	 * Controller of the main screen last built by personTab. Tests pause, stop, restart or destroy
	 * it to move the tab through its lifecycle, for example to make it reload on resume.
	 */
	private ActivityController<MainFragActivity> main;

	/** The main screen with the person tab chosen. */
	private MainFragActivity personTab() {
		// setup() takes the activity through create, start and resume and makes it visible, so the
		// tab click below lands on a laid-out screen.
		main = Robolectric.buildActivity(MainFragActivity.class).setup();
		main.get().findViewById(R.id.person_page).performClick();
		// Gives the tab switch time to run its posted work before the caller reads the tab's
		// views.
		idleFor(100);
		return main.get();
	}

	/** The class of the screen that a click on the view starts. */
	private static String opens(Activity a, int id) {
		// Pops any start queued by earlier clicks, so the start read after the click belongs to
		// this click alone.
		shadowOf(a).getNextStartedActivity();
		a.findViewById(id).performClick();
		// An activity in the app's own package has a short name with a leading dot, so
		// '.LoginActivity' becomes 'LoginActivity'. If the click starts nothing, the chain throws
		// and the test fails.
		return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName().replace(".", "");
	}

	private static Bitmap shown(View v) {
		// The casts require an ImageView that shows a BitmapDrawable. Tests compare the bitmap's
		// width to tell which image has loaded.
		return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
	}

	@Test
	public void anEmptyMobileShowsAsUnboundAndAnAnswerAfterTheTabIsGoneIsDropped() {
		loginAs("13800138002");
		// The stored mobile is an empty string, not null, and the phone row's left text is then
		// expected to be the bind-phone label.
		server.store().customer("13800138002").mobile = "";
		MainFragActivity tab = personTab();
		// A ticket count of "5" shows that the statistics answer has been applied, so the row read
		// next holds its final text.
		waitUntil(() -> "5".equals(text(tab, R.id.person_tv_menpiao)));
		assertEquals("绑定手机", text(tab.findViewById(R.id.person_phone), R.id.item_left_text));

		// the counts fail only once the screen is gone
		server.answer("/Api/Customer/PostPersonalStatistics", "维护中");
		// The lock on the store is held across building, idling and destroying the second tab. The
		// test relies on this to keep the failing answer from being handled until the screen is
		// gone.
		synchronized (server.store()) {
			personTab();
			// Runs the main looper's queued tasks so the tab's request is sent before the
			// teardown.
			shadowOf(Looper.getMainLooper()).idle();
			main.pause().stop().destroy();
		}
		// Lets the late failure be handled once the lock is free. There is no assertion after
		// this, so the test passes as long as handling that answer throws nothing.
		settle();
	}

	@Test
	public void loggedOutAfterARestartEveryEntryOfThePersonTabOpensLogin() {
		// a logout in an earlier run: the stored CustomerID is an empty string read back from disk
		prefs().edit().putString("CustomerID", new String("")).commit();
		MainFragActivity tab = personTab();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.llayout_person_login_register).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.layout_nicheng).getVisibility());
		// Every one of these entries needs an account, so each click must start the login screen
		// and not the entry's own screen.
		for (int id : new int[] { R.id.person_more, R.id.person_ll_menpiao, R.id.person_ll_guanzhu, R.id.person_phone,
				R.id.person_dianping, R.id.person_myExhi, R.id.person_my_single_trip, R.id.frg_person_mynews,
				R.id.frag_person_login }) {
			assertEquals("LoginActivity", opens(tab, id));
		}
		// The register entry is the only one that leads somewhere other than login while logged
		// out.
		assertEquals("RegistActivity", opens(tab, R.id.frag_person_register));
	}

	@Test
	public void loggedInThePersonTabShowsTheAccountItsCountsAndNewsAndOpensItsScreens() {
		loginAs("13800138002");
		MainFragActivity tab = personTab();
		waitUntil(() -> "5".equals(text(tab, R.id.person_tv_menpiao)));
		assertEquals("2", text(tab, R.id.person_tv_guanzhu));
		assertEquals("小展", text(tab, R.id.person_nicheng));
		assertEquals("138****8002", text(tab, R.id.person_shouji));
		// The comment count is not shown on the tab; it is stored in preferences as a string.
		assertEquals("2", prefs().getString("CommentCount", ""));
		// This account gets no person_rukou entry. The second account at the end of the test is
		// the one that does.
		assertEquals(View.GONE, tab.findViewById(R.id.person_rukou).getVisibility());
		// The avatar counts as loaded once its bitmap is 96 pixels wide, the width expected of
		// this account's stored image.
		waitUntil(() -> shown(tab.findViewById(R.id.person_touxiang)).getWidth() == 96);
		waitUntil(() -> tab.findViewById(R.id.frg_person_news_dot).getVisibility() == View.VISIBLE);

		assertEquals("MyTicketActivity", opens(tab, R.id.person_ll_menpiao));
		assertEquals("AttentionListActivity", opens(tab, R.id.person_ll_guanzhu));
		assertEquals("MyCommentActivity", opens(tab, R.id.person_dianping));
		assertEquals("MyExhibitionTypeActivity", opens(tab, R.id.person_myExhi));
		assertEquals("SettingActivity", opens(tab, R.id.frg_person_headerset));
		assertEquals("AboutMyActivity", opens(tab, R.id.person_shezhi));
		assertEquals("PersonalDataActivity", opens(tab, R.id.person_more));
		// The trip screen is not checked by its class. Its intent must instead carry the account's
		// avatar url under "headUrl", the same value the server stores.
		tab.findViewById(R.id.person_my_single_trip).performClick();
		Intent trip = shadowOf(tab).getNextStartedActivity();
		assertEquals(server.store().customer("13800138002").imgUrl, trip.getStringExtra("headUrl"));
		assertEquals("NewsActivity", opens(tab, R.id.frg_person_mynews));
		// Opening the news screen hides the dot as INVISIBLE, so it keeps its space; it is not
		// GONE.
		assertEquals(View.INVISIBLE, tab.findViewById(R.id.frg_person_news_dot).getVisibility());

		// A fresh tab for the second account shows person_rukou only once that account's data has
		// loaded. The entry then opens the organizer screen.
		loginAs("13800138001");
		MainFragActivity organizer = personTab();
		waitUntil(() -> organizer.findViewById(R.id.person_rukou).getVisibility() == View.VISIBLE);
		assertEquals("PersonOrganizerActivity", opens(organizer, R.id.person_rukou));
	}

	/** Opens the change screen from the profile row, submits the text and returns the screen. */
	private PersonalBasicInforChangeActivity change(PersonalDataActivity data, int row, String value, String expectedToast) {
		// A click on the profile row starts the change screen for that field, and follow returns
		// that screen.
		data.findViewById(row).performClick();
		PersonalBasicInforChangeActivity change = follow(data, PersonalBasicInforChangeActivity.class);
		((EditText) change.findViewById(R.id.infor_titlename)).setText(value);
		// The caller gets back the same change screen. After a rejected value it can enter another
		// value and tap again.
		tap(change, R.id.infor_qued, expectedToast);
		return change;
	}

	/** The profile screen takes the change screen's answer, as Android hands it back. */
	private static void back(PersonalDataActivity data, PersonalBasicInforChangeActivity change) {
		ShadowActivity s = shadowOf(change);
		// Robolectric does not pass a finished activity's result on by itself. receiveResult
		// matches the change screen's starting intent to a request that the profile screen started
		// for a result, then calls its onActivityResult with the change screen's code and data.
		shadowOf(data).receiveResult(change.getIntent(), s.getResultCode(), s.getResultIntent());
	}

	@Test
	public void theProfileShowsTheSavedFieldsAndChangesThemOnTheServer() {
		loginAs("13800138002");
		// With Company blanked, the company row shows the add placeholder instead of a value.
		prefs().edit().putString("Company", "").commit();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PersonalDataActivity data = open(PersonalDataActivity.class);
		assertEquals("小展", text(data.findViewById(R.id.infor_nickname), R.id.item_right_tv));
		assertEquals("李观众", text(data.findViewById(R.id.infor_name), R.id.item_right_tv));
		assertEquals("visitor@fairs.test", text(data.findViewById(R.id.infor_email), R.id.item_right_tv));
		assertEquals("添加", text(data.findViewById(R.id.infor_company), R.id.item_right_tv));
		assertEquals("采购", text(data.findViewById(R.id.infor_position), R.id.item_right_tv));

		// A single space counts as empty, and the nickname is refused with the must-not-be-empty
		// toast.
		PersonalBasicInforChangeActivity nick = change(data, R.id.infor_nickname, " ", "不能为空！");
		assertEquals("修改昵称", nick.tv_title.getText().toString());
		assertEquals("昵称:", text(nick, R.id.hintTv));
		((EditText) nick.findViewById(R.id.infor_titlename)).setText("展会主办方");
		// A nickname that another account already holds is refused. The screen stays open, which
		// the next line checks.
		tap(nick, R.id.infor_qued, "昵称被占用！");
		assertFalse(nick.isFinishing());
		((EditText) nick.findViewById(R.id.infor_titlename)).setText("展迷");
		tap(nick, R.id.infor_qued, "修改成功！");
		assertTrue(nick.isFinishing());
		// The profile row shows the new nickname only after the result is handed back.
		back(data, nick);
		assertEquals("展迷", server.store().customer("13800138002").name);
		assertEquals("展迷", text(data.findViewById(R.id.infor_nickname), R.id.item_right_tv));

		// An address with no dot after the '@' is refused with the invalid-email toast.
		PersonalBasicInforChangeActivity email = change(data, R.id.infor_email, "visitor@fairs", "请输入有效的邮箱地址！");
		((EditText) email.findViewById(R.id.infor_titlename)).setText("guest@fairs.test");
		// An address that is bound to another account is refused.
		tap(email, R.id.infor_qued, "邮箱已绑定其他账号！");
		// An empty JSON object, which has no result code, is reported with the no-data toast.
		server.answer("/Api/Customer/PostUpdateEmail", "{}");
		tap(email, R.id.infor_qued, "未获取到数据，登录失败！");
		server.answer("/Api/Customer/PostUpdateEmail", null);
		((EditText) email.findViewById(R.id.infor_titlename)).setText("zhanmi@fairs.test");
		tap(email, R.id.infor_qued, "修改成功！");
		back(data, email);
		assertEquals("zhanmi@fairs.test", server.store().customer("13800138002").email);
		assertEquals("zhanmi@fairs.test", text(data.findViewById(R.id.infor_email), R.id.item_right_tv));

		// The company goes through the same change screen. The title stored on the server must be
		// left as it was.
		back(data, change(data, R.id.infor_company, "会展科技", "修改成功！"));
		fairserver.Store.Customer c = server.store().customer("13800138002");
		assertEquals("会展科技", c.company);
		assertEquals("采购", c.title);
		assertEquals("会展科技", text(data.findViewById(R.id.infor_company), R.id.item_right_tv));
	}

	/**
	 * Taps the avatar row, then the given button of the dialog that opens. The checks show that
	 * negative means the gallery and positive means the camera. Idling the main looper lets the
	 * resulting start be queued.
	 */
	private static void pick(PersonalDataActivity data, int button) {
		data.findViewById(R.id.infor_touxiang).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void anAvatarFromTheGalleryOrTheCameraIsCroppedUploadedAndShown() throws Exception {
		loginAs("13800138002");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PersonalDataActivity data = open(PersonalDataActivity.class);
		pick(data, DialogInterface.BUTTON_NEGATIVE);
		ShadowActivity.IntentForResult gallery = shadowOf(data).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/7");
		// A content URI handed back as the picked image makes the screen start the system crop
		// action on that same URI.
		shadowOf(data).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture));
		ShadowActivity.IntentForResult crop = shadowOf(data).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picture, crop.intent.getData());

		// a crop app that hands back no picture leaves the avatar as it was
		String before = server.store().customer("13800138002").imgUrl;
		shadowOf(data).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("output", picture));
		settle();
		// After settle, the stored avatar url must be unchanged, so nothing was uploaded.
		assertEquals(before, server.store().customer("13800138002").imgUrl);

		// A solid 100×100 bitmap is wider than the 96-pixel image used elsewhere, so the width
		// check at the end can tell the new avatar from the old one.
		Bitmap cropped = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(0xffd84315);
		// Clears earlier toasts, so the success toast waited on below comes from this upload.
		ShadowToast.reset();
		shadowOf(data).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		waitUntil(() -> "头像上传成功！".equals(toast()));
		String url = server.store().customer("13800138002").imgUrl;
		// The stored url points into the upload folder, with customer id 2 in the file name.
		assertTrue(url.contains("/content/upload/avatar-2-"));
		assertNotNull(server.store().file(url));
		// The same url is also saved in preferences under ImgUrl.
		assertEquals(url, prefs().getString("ImgUrl", ""));
		View avatar = data.findViewById(R.id.infor_touxiang).findViewById(R.id.item_right_image);
		waitUntil(() -> shown(avatar).getWidth() == 100);

		pick(data, DialogInterface.BUTTON_POSITIVE);
		ShadowActivity.IntentForResult camera = shadowOf(data).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera intent carries the file URI it expects the photo to be written to. The test
		// writes a JPEG there itself, in place of a camera app.
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(new File(photo.getPath()))) {
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The camera answers RESULT_OK with no data intent. The screen then crops its own output
		// URI, as the next check shows.
		shadowOf(data).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(photo, shadowOf(data).getNextStartedActivityForResult().intent.getData());

		// With storage unmounted, choosing the camera gives the low-storage toast, which asks for
		// at least 2 MB free.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		PersonalDataActivity noStorage = open(PersonalDataActivity.class);
		pick(noStorage, DialogInterface.BUTTON_POSITIVE);
		assertEquals("存储空间不足（至少2M剩余空间）", toast());
	}

	@Test
	public void loggingOutShowsTheHomeTabAndALoggedOutPersonTabAndSignsOutOfTheThirdParty() {
		loginAs("13800138002");
		// With IsThirdLogin set to "yes", logout must also sign out of QQ. showUser gives the
		// platform an account first, so isValid being false afterwards means something.
		prefs().edit().putString("IsThirdLogin", "yes").commit();
		QQ qq = new QQ(null);
		qq.showUser(null);
		try {
			MainFragActivity tab = personTab();
			tab.findViewById(R.id.person_more).performClick();
			// The main screen is paused and stopped, as Android does when the profile screen
			// covers it.
			main.pause().stop();
			PersonalDataActivity data = follow(tab, PersonalDataActivity.class);
			data.findViewById(R.id.loginOut).performClick();
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitUntil(() -> "注销成功".equals(toast()));
			assertTrue(data.isFinishing());
			assertFalse(qq.isValid());
			// Logout stores CustomerID as an empty string, the same logged-out value the restart
			// test writes.
			assertEquals("", prefs().getString("CustomerID", null));

			// Back on the main screen, its title bar must show, which means the home tab is
			// active.
			main.restart().start().resume();
			idleFor(100);
			assertTrue(tab.findViewById(R.id.titleBar).isShown());
			tab.findViewById(R.id.person_page).performClick();
			idleFor(100);
			ViewGroup tabs = (ViewGroup) tab.findViewById(R.id.content);
			// The person tab is taken as the last child of the content container. Its
			// login/register block must be visible.
			View person = tabs.getChildAt(tabs.getChildCount() - 1);
			assertTrue(person.findViewById(R.id.llayout_person_login_register).isShown());
		} finally {
			// The finally block clears the platform account whether or not an assertion fails.
			qq.removeAccount();
		}
	}

	/** The shown row of the message list that holds the text. */
	private static View message(ListView list, String text) {
		// Only rows that are laid out are searched, so a message scrolled off screen gives null.
		// Rows without news_tv_content, such as header or footer views, are skipped.
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			if (v.findViewById(R.id.news_tv_content) != null && text.equals(text(v, R.id.news_tv_content))) {
				return v;
			}
		}
		return null;
	}

	@Test
	public void myMessagesShowTheirDayLoadMoreAreMarkedReadWhenShownAndDeletedAndTheNewsDotGoes() throws Exception {
		// nine older unread messages: twelve in all, so the list has a second page
		List<Store.Message> messages = stored(server.store(), "messages");
		for (int i = 0; i < 9; i++) {
			Store.Message m = new Store.Message();
			m.id = 600 + i;
			// Customer 2 is the logged-in account, the same id that messages(2) reads further
			// down.
			m.customer = 2;
			m.subject = "展会提醒";
			m.text = "往期消息" + i;
			m.time = "2020-01-1" + i + " 10:00:00";
			messages.add(m);
		}
		loginAs("13800138002");
		MainFragActivity tab = personTab();
		waitUntil(() -> tab.findViewById(R.id.frg_person_news_dot).getVisibility() == View.VISIBLE);
		waitUntil(() -> "5".equals(text(tab, R.id.person_tv_menpiao)));
		settle();// the tab asks for the messages twice: both answers are in before the tap
		tab.findViewById(R.id.frg_person_mynews).performClick();
		main.pause().stop();
		NewsActivity news = follow(tab, NewsActivity.class);
		assertEquals("消息盒子", news.tv_title.getText().toString());
		ListView list = (ListView) news.findViewById(R.id.lv_my_news);
		waitUntil(() -> message(list, "欢迎使用展会助手。") != null);
		// The first page holds 10 of the 12 messages.
		assertEquals(10, rows(list, 0));
		// a failed load-more ends, and the next one still brings the second page
		server.answer("/Api/Customer/PostPrivateMessages", "维护中");
		// The load-more footer is reached through a static field of SingleLayoutListView, not
		// through this list.
		SingleLayoutListView.mEndRootView.performClick();
		waitUntil(() -> news.getString(R.string.network_error).equals(toast()));
		server.answer("/Api/Customer/PostPrivateMessages", null);
		SingleLayoutListView.mEndRootView.performClick();
		waitUntil(() -> rows(list, 0) == 12);
		for (int i = 0; i < 12; i++) {// scrolls through the rows: each one shown is marked read
			// Header views come first in a ListView's positions, so message i is at the header
			// count plus i.
			list.setSelection(list.getHeaderViewsCount() + i);
			idleFor(100);
		}
		waitUntil(() -> server.store().messages(2).stream().allMatch(m -> m.read == 1));
		assertNotNull(message(list, "往期消息0"));
		// Scrolls back to the top so the newest rows are laid out again for the time checks.
		list.setSelection(list.getHeaderViewsCount());
		idleFor(100);
		// Today's message shows only the half-day word and the time. Yesterday's also carries the
		// yesterday word.
		assertEquals("上午 09:15", text(message(list, "您申请的电子展普通门票已审核通过。"), R.id.news_time));
		assertEquals("昨天 下午 15:40", text(message(list, "您关注的北京国际图书博览会明天开幕。"), R.id.news_time));
		LocalDate day = LocalDate.now().minusDays(5);
		// Older messages within the year show the weekday. Java numbers Monday as 1, so a
		// Wednesday (3) picks the third character of the day string. A day in another year expects
		// yy-MM-dd, which is the ISO date from its third character on.
		String weekday = day.getYear() == LocalDate.now().getYear()
				? "星期" + "一二三四五六日".charAt(day.getDayOfWeek().getValue() - 1) : day.toString().substring(2);
		assertEquals(weekday + " 10:00", text(message(list, "欢迎使用展会助手。"), R.id.news_time));

		View row = message(list, "您关注的北京国际图书博览会明天开幕。");
		// A long click on the row reveals its delete button.
		row.findViewById(R.id.news_rlayout).performLongClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.news_ib_delete).getVisibility());
		tap(row, R.id.news_ib_delete, "删除成功");
		// On the server, message 2 is marked deleted and is not removed from the list.
		assertTrue(server.store().messages(2).stream().filter(m -> m.id == 2).allMatch(m -> m.deleted));
		idleFor(100);
		// Deleting one of the 12 messages leaves 11 rows.
		assertEquals(11, rows(list, 0));
		assertNull(message(list, "您关注的北京国际图书博览会明天开幕。"));

		news.finish();
		((TextView) tab.findViewById(R.id.person_tv_menpiao)).setText("");
		// The ticket count was just blanked, so the wait below can tell a fresh reload from the
		// old text.
		main.restart().start().resume();
		waitUntil(() -> "5".equals(text(tab, R.id.person_tv_menpiao)));
		assertEquals(View.INVISIBLE, tab.findViewById(R.id.frg_person_news_dot).getVisibility());
		// With every message read, youhavenews is stored as 0.
		assertEquals(0, prefs().getInt("youhavenews", -1));
	}
}
