/*
 * Static UI helpers that open the search and exhibition-detail screens, show or hide the soft
 * keyboard, reformat server time strings for display, pop up the cache-clearing and update
 * dialogs, and sum a folder's file sizes. Activities are started with FLAG_ACTIVITY_NEW_TASK so
 * that a non-Activity context can be passed in. The time helpers slice fixed character positions,
 * so their input must follow the yyyy-MM-dd HH:mm layout exactly.
 */
package com.renrovex.zhankooapp.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.renrovex.zhankooapp.ExhibitionDetailActivity;
import com.renrovex.zhankooapp.SearchActivity;
import com.renrovex.zhankooapp.base.BaseApplication;
import com.renrovex.zhankooapp.utils.DownloadService;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.MyTimeUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 处理UI的工具类
 */
public class UIhelper {

	/**
	 * 展示搜索页面的结果
	 * 
	 * @param context
	 */
	public static void showSearchReasult(Context context) {
		Intent intent = new Intent(context, SearchActivity.class);
		// This flag is required when context is not an Activity, such as the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/***
	 * 隐藏软键盘
	 * 
	 * @param context
	 * @param ed
	 */
	public static void dismissSoftKeyboard(Context context, EditText ed) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
	}

	/***
	 * 展示软键盘
	 * 
	 * @param ed
	 */
	public static void showSoftKeyboard(final EditText ed) {
		// The 300 ms delay gives the EditText time to be attached and focused; the task runs on
		// the Timer's own thread and then cancels the timer so that thread ends.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) ed.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(ed, 0);
				timer.cancel();
			}
		}, 300);
	}

	/**
	 * 转换得到我需要的日期格式
	 * 
	 * @param time
	 * @return
	 */
	public static String getTime(String time) {
		// Drops the separators at positions 4 and 7, so yyyy-MM-dd becomes yyyyMMdd; input shorter
		// than 10 characters throws.
		return time.substring(0, 4) + time.substring(5, 7)
				+ time.substring(8, 10);
	}

	/**
	 * 将服务器返回时间转为需要的时间
	 * 
	 * @param time
	 * @return
	 */
	public static String changeTime(String time) {
		// The inverse of getTime: it inserts dashes into an eight-character yyyyMMdd string,
		// giving yyyy-MM-dd.
		return time.substring(0, 4) + "-" + time.substring(4, 6)
				+ "-" + time.substring(6, 8);
	}

	/**
	 * 转换得到最终显示的时间格式
	 * 
	 * @param time
	 * @return
	 */
	public static String getFinalTime(String time) {
		String finalTimeOne = "";
		String nowTime = MyTimeUtil.getNowTime();
		String nowYear = nowTime.substring(0, 4);
		String year = time.substring(0, 4);
		// Characters 11 to 16 are the HH:mm part of a yyyy-MM-dd HH:mm string.
		String finalTimeTwo = time.substring(11, 16);
		if (year != null && nowYear.equals(year)) {
			String timeOnePart;
			// Hours beginning with 0, or hours 10 and 11, count as morning (上午); 12 through 23
			// count as afternoon (下午).
			if (time.substring(11, 12).equals("0")
					|| (time.substring(11, 12).equals("1") && time.substring(
							12, 13).equals("1"))
					|| (time.substring(11, 12).equals("1") && time.substring(
							12, 13).equals("0"))) {
				timeOnePart = "上午";
			}else{
				timeOnePart = "下午";
			}
			String whichDay = MyTimeUtil.parseDate(time);
			if (whichDay != null && whichDay.equals("今天")) {
				finalTimeOne = timeOnePart ;
			} else if (whichDay != null && whichDay.equals("昨天")) {
				finalTimeOne = "昨天 "  + timeOnePart;
			} else if (whichDay != null && whichDay.equals("前天")) {
				finalTimeOne = "前天 " + timeOnePart;
			} 
			else {
				try {
					String[] weekName = { "星期一", "星期二", "星期三", "星期四",
							"星期五", "星期六", "星期日", };
					// dayForWeek's result indexes weekName from 1, so 1 gives 星期一 and 7 gives 星期日;
					// any exception leaves finalTimeOne empty, so only " HH:mm" is returned.
					int my = MyTimeUtil.dayForWeek(time);
					finalTimeOne = weekName[my-1];
					LogUtil.E("取得的本周日期：", weekName[my-1]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// A different year shows characters 2 to 10, so yyyy-MM-dd becomes yy-MM-dd.
			finalTimeOne = time.substring(2, 10);
		}
		return finalTimeOne + " " + finalTimeTwo;
	}

	/**
	 * 显示展览详情页面
	 * 
	 * @param context
	 * @param value
	 *            展览id
	 */
	public static void showExhibitionDetial(Context context, int value) {
		Intent it = new Intent();
		it.setClass(context, ExhibitionDetailActivity.class);
		it.putExtra("ExhibitionId", value);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);

	}

	/**
	 * 显示删除按钮
	 */
	public static void showDeleteButton(View v) {
		v.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏删除按钮
	 */
	public static void dismissDeleteButton(View v) {
		v.setVisibility(View.GONE);
	}

	/**
	 * 清除缓存的弹出框
	 * 
	 * @param context
	 */
	public static void clearCache(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("温馨提示").setMessage("确定要清除缓存吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Confirming clears both shared BitmapUtils caches; the negative button
						// only dismisses the dialog.
						BaseApplication.bitmapUtils.clearCache();
						BaseApplication.bitmapUtils1.clearCache();
					}
				}).setNegativeButton("取消", null).create();

		builder.show();
	}

	/**
	 * 弹出更新dialog
	 */
	public static void showNoticeDialog(Context context,final String downloadurl) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("温馨提示").setMessage("检查到有新版本")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					// On confirm, the URL is handed to DownloadService together with fixed
					// arguments.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 立即更新 此处下载apk
						DownloadService.downNewFile(downloadurl, 110, "展酷", 1);

					}
				}).setNegativeButton("稍后更新", null).create();

		builder.show();
	}
	/**
	 * 取得文件夹大小
	 * @param file
	 * @return
	 * @throws Exception
	 */
	public static long getFolderSize(File file) throws Exception {
		long size = 0;
		try {
			// Subdirectories are summed recursively; a null from listFiles (a plain file or an
			// unreadable directory) throws inside the try, and that call returns what it had
			// summed so far, which is 0 for a plain file.
			File[] fileList = file.listFiles();
			for ( int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}
}
