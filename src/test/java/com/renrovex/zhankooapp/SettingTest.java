/*
 * Checks the update flow and the settings and about screens. At start the main screen asks the
 * server for its version. When that version is newer, the screen stores the flag and link, shows
 * the person-tab dot and opens a notice whose confirm button works through DownloadService.
 * Robolectric only records a service start, so the tests build that service from the recorded
 * intent and destroy it at the end. A later version name on the package makes the same start
 * report that the app is up to date.
 */
package com.renrovex.zhankooapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.renrovex.zhankooapp.base.BaseApplication;
import com.renrovex.zhankooapp.utils.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class SettingTest extends AppHarness {
	/**
	 * The Robolectric application, used to read started services and activities and to reach
	 * system services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Returns the newest alert dialog and fails unless it carries the new-version message.
	 */
	private static AlertDialog notice() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检查到有新版本", shadowOf(d).getMessage().toString());
		return d;
	}

	/** Opens the screen that the person tab's row opens, once the start's update check has answered. */
	private static <T extends Activity> T fromPersonTab(int row, Class<T> cls) {
		MainFragActivity main = open(MainFragActivity.class);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		main.findViewById(R.id.person_page).performClick();
		idleFor(100);
		main.findViewById(row).performClick();
		return follow(main, cls);
	}

	@Test
	public void atStartANewerVersionShowsTheDotAndTheNoticeWhoseUpdateDownloadsTheApkAndOffersToInstallIt() throws Exception {
		open(MainFragActivity.class);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// person_page_dot is static on MainFragActivity, so it can be read without keeping the
		// activity.
		assertEquals(View.VISIBLE, MainFragActivity.person_page_dot.getVisibility());
		assertEquals("yes", prefs().getString("IsUpDate", ""));
		String url = prefs().getString("NewVersonUrl", "");
		// The url is the assertion message, so a failure shows what was stored.
		assertTrue(url, url.endsWith("/content/apk/fairs-app-2.0.apk"));

		// the service that the screen started, created as Android would
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class,
				shadowOf(app).getNextStartedService()).create();
		// Confirming the notice makes the service fetch the stored link. The test then waits for
		// the install intent that follows.
		notice().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file must hold exactly the bytes the server stores at that url.
		assertArrayEquals(server.store().file(url), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		// Notification 110 is the one the download posts. Its text must report that the download
		// is complete.
		Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(110);
		assertEquals("下载完成", done.extras.getString(Notification.EXTRA_TEXT));
		service.destroy();
	}

	@Test
	public void anUpdateLinkOffTheAppsServerIsNotDownloaded() {
		MainFragActivity main = open(MainFragActivity.class);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class,
				shadowOf(app).getNextStartedService()).create();
		// The notice is given a link on another host. Confirming it must start no install and post
		// no notification.
		main.showNoticeDialog("http://downloads.elsewhere.example/content/apk/fairs-app-2.0.apk");
		notice().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(110));
		service.destroy();
	}

	@Test
	public void upToDateNothingShowsAtStartAndTheSettingsSayItIsTheLatest() {
		// With the installed versionName at "2.0", the start check stores "no" and the screen
		// shows neither the dot nor the notice.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0";
		open(MainFragActivity.class);
		waitUntil(() -> "no".equals(prefs().getString("IsUpDate", "")));
		assertEquals(View.INVISIBLE, MainFragActivity.person_page_dot.getVisibility());
		// The link is stored as an empty string, not left unset.
		assertEquals("", prefs().getString("NewVersonUrl", null));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		SettingActivity setting = open(SettingActivity.class);
		View version = setting.findViewById(R.id.soft_verson);
		assertEquals("当前版本2.0", text(version, R.id.item_right_tv));
		assertEquals(View.GONE, version.findViewById(R.id.newTv).getVisibility());
		// When up to date, a click on the version row only gives the latest-version toast and
		// opens no dialog.
		version.performClick();
		assertEquals("当前已是最新版本", toast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void settingsShowVersionAndCacheClearTheCacheOfferTheUpdateShareRateAndOpenTheLoginThenTheFeedback() throws Exception {
		// A 3000-byte file in the app's cache folder gives the cache row a known size, shown as
		// "3.00 kB".
		File cached = new File(BaseApplication.fliePath, "picture");
		cached.getParentFile().mkdirs();
		Files.write(cached.toPath(), new byte[3000]);
		SettingActivity setting = fromPersonTab(R.id.frg_person_headerset, SettingActivity.class);
		assertEquals("设置", text(setting, R.id.tv_title));
		View version = setting.findViewById(R.id.soft_verson);
		assertEquals("当前版本1.0", text(version, R.id.item_right_tv));
		assertEquals(View.VISIBLE, version.findViewById(R.id.newTv).getVisibility());
		AlertDialog atStart = notice();
		version.performClick();
		// The version row opens a new notice, not the one shown at start.
		assertNotSame(atStart, notice());

		View cache = setting.findViewById(R.id.clean_soft_memeory);
		assertEquals("3.00 kB", text(cache, R.id.item_right_tv));
		cache.performClick();
		// Confirming the clear dialog deletes the file. The empty row then reads "0KB", written
		// differently from the non-empty size.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> !cached.exists());
		assertEquals("0KB", text(cache, R.id.item_right_tv));

		setting.findViewById(R.id.wlecome_friend).performClick();
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
		// The first entry of the share grid is tapped.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		waitUntil(() -> "分享成功".equals(toast()));

		setting.findViewById(R.id.goto_score).performClick();
		Intent market = shadowOf(setting).getNextStartedActivity();
		assertEquals("market://details?id=com.renrovex.zhankooapp", market.getDataString());

		setting.findViewById(R.id.idear_back).performClick();
		// While logged out, the feedback row opens the login screen first.
		follow(setting, LoginActivity.class);
		loginAs("13800138002");
		setting.findViewById(R.id.idear_back).performClick();
		final FeedBackActivity feedback = follow(setting, FeedBackActivity.class);
		assertEquals("意见反馈", text(feedback, R.id.tv_title));
		// Empty feedback is refused before anything is sent.
		tap(feedback, R.id.subBtn, "反馈内容不能为空");
		((EditText) feedback.findViewById(R.id.contentEdit)).setText("希望增加展位地图");
		feedback.findViewById(R.id.subBtn).performClick();
		waitUntil(() -> "提交成功".equals(toast()));
		assertTrue(feedback.isFinishing());
		// The server keeps exactly the one submitted text.
		assertEquals("[希望增加展位地图]", server.store().suggestions().toString());
	}

	@Test
	public void aboutShowsTheCompanysContacts() {
		// The about screen is opened from the person tab's row, like the settings screen.
		AboutMyActivity about = fromPersonTab(R.id.person_shezhi, AboutMyActivity.class);
		assertEquals("关于展酷", text(about, R.id.tv_title));
		assertEquals("电话：010-55501234", text(about, R.id.phoneTv));
		assertEquals("传真：010-55501235", text(about, R.id.faxTv));
		assertEquals("邮箱：service@exhibition.example", text(about, R.id.emailTv));
		assertEquals("示例市示例区示例路1号示例大厦3层", text(about, R.id.adressTv));
	}
}
