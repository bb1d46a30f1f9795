/*
 * Downloads an update package through a started service and shows progress in the status bar.
 * downNewFile works only while a service instance exists; onCreate records it in a static field
 * and onDestroy clears it. Only URLs under AdressManager.BASE_URL are accepted. download writes
 * the file on a new thread and updates the notification each time the whole percentage rises; on
 * success it posts install to the main thread, and on an I/O error it deletes the partial file and
 * shows a failure notice.
 */
package com.renrovex.zhankooapp.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.renrovex.zhankooapp.constant.AdressManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包：通知栏显示进度，下载完成后打开安装界面。
 * 调用 downNewFile 之前先 startService 启动本服务。
 */
public class DownloadService extends Service {
	/**
	 * Channel registered in onCreate on Android 8 and later, where every notification needs a
	 * channel.
	 */
	private static final String CHANNEL_ID = "download";
	private static final String APK_TYPE = "application/vnd.android.package-archive";

	private static DownloadService instance;
	private NotificationManager manager;
	private Handler handler;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Main-looper handler, used to start the installer from the download thread.
		handler = new Handler(Looper.getMainLooper());
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新",
					NotificationManager.IMPORTANCE_LOW));
		}
	}

	@Override
	public void onDestroy() {
		// Clears the static only if it still points to this instance.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 下载 url 的安装包，通知的id为 notifyId、标题为 appName。flag 未使用。
	 * 只下载本应用服务器（AdressManager.BASE_URL）上的安装包。
	 */
	public static void downNewFile(String url, int notifyId, String appName, int flag) {
		DownloadService service = instance;
		if (service == null) {
			LogUtil.E("DownloadService 没有启动");
			return;
		}
		// The added "/" means the next character after BASE_URL must be a slash, so a host that
		// only shares BASE_URL's text as a prefix is rejected.
		if (url == null || !url.startsWith(AdressManager.BASE_URL + "/")) {
			LogUtil.E("安装包不在本应用的服务器上：" + url);
			return;
		}
		service.download(url, notifyId, appName);
	}

	private void download(final String url, final int notifyId, final String appName) {
		// Falls back to the internal cache folder when external storage is unavailable.
		File dir = getExternalFilesDir(null);
		if (dir == null) {
			dir = getCacheDir();
		}
		// Named after appName; FileOutputStream truncates, so a later download with the same name
		// overwrites the file.
		final File apk = new File(dir, appName + ".apk");
		new Thread() {
			@Override
			public void run() {
				// Starts as an indeterminate bar, which stays so when the server sends no length,
				// because getContentLength then returns -1.
				showProgress(notifyId, appName, 0, true);
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(30000);
					// Any status other than 200 becomes an IOException so it takes the same
					// failure path.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + conn.getResponseCode());
					}
					int total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(apk);
					try {
						byte[] buffer = new byte[8192];
						int len, done = 0, percent = 0;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
							done += len;
							// 百分比变化时才更新通知
							if (total > 0 && done * 100L / total > percent) {
								percent = (int) (done * 100L / total);
								showProgress(notifyId, appName, percent, false);
							}
						}
					} finally {
						// The streams are closed even when a read or write fails.
						out.close();
						in.close();
					}
					// The completion notice replaces the progress one before install is posted.
					showDone(notifyId, appName, "下载完成");
					handler.post(new Runnable() {
						@Override
						public void run() {
							install(apk);
						}
					});
				} catch (IOException e) {
					LogUtil.E("下载失败：" + e);
					// A partial file is removed on failure.
					apk.delete();
					showDone(notifyId, appName, "下载失败");
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}

	/** 打开系统的安装界面 */
	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Opens the file with the package MIME type; NEW_TASK is required because a service is not
		// an activity context.
		intent.setDataAndType(Uri.fromFile(apk), APK_TYPE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private Notification.Builder builder(String appName) {
		// On Android 8 and later the builder must name the channel; older versions use the
		// constructor without one.
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? new Notification.Builder(this, CHANNEL_ID)
				: new Notification.Builder(this);
		return builder.setContentTitle(appName);
	}

	private void showProgress(int notifyId, String appName, int percent, boolean unknown) {
		Notification notification = builder(appName)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentText("正在下载 " + percent + "%")
				.setProgress(100, percent, unknown)
				.setOngoing(true)
				.getNotification();
		// setOngoing keeps the progress notice from being swiped away; the same notifyId replaces
		// the previous one.
		manager.notify(notifyId, notification);
	}

	private void showDone(int notifyId, String appName, String text) {
		Notification notification = builder(appName)
				.setSmallIcon(android.R.drawable.stat_sys_download_done)
				.setContentText(text)
				.setAutoCancel(true)
				.getNotification();
		// Uses the same id, so it replaces the progress notice, and auto-cancel removes it when
		// tapped.
		manager.notify(notifyId, notification);
	}
}
