/*
 * Static UI helpers. They open the search screen, the exhibition detail screen and the app-store
 * page; show and hide the soft keyboard; turn timestamps into relative labels such as morning,
 * afternoon, yesterday or a weekday; toggle view visibility; and show cache-clearing, update and
 * info dialogs. Screens are launched with FLAG_ACTIVITY_NEW_TASK so that any Context can start
 * them. ShowInfoDialog stores its builder and dialog in the static fields, replacing them on each
 * call; the other dialogs use local builders.
 */
package com.renrovex.zhankooapp.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.renrovex.zhankooapp.ExhibitionDetailActivity;
import com.renrovex.zhankooapp.R;
import com.renrovex.zhankooapp.SearchActivity;
import com.renrovex.zhankooapp.base.BaseApplication;

import java.util.Timer;
import java.util.TimerTask;

/**与界面交互*/
public class UIhelper {

	/**
	 * Holds the most recent dialog shown by ShowInfoDialog, so it can be reached later from
	 * anywhere.
	 */
	public static Dialog dialog;
	public static AlertDialog.Builder builder;
	
	/** 搜索 */
	public static void showSearchReasult(Context context){
		Intent intent1 = new Intent(context,SearchActivity.class);
		// Without NEW_TASK, starting an activity from a non-Activity context throws on Android.
		intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//解决startactivity报错
	    context.startActivity(intent1);
	}

	/** 展会详情 */
	public static void showExhibitionDetial(Context context,int value){
		Intent it = new Intent();
		it.setClass(context, ExhibitionDetailActivity.class);   //从当前的Activity 跳到另一个Activity
		// The detail screen receives the id as an int extra under the key "ExhibitionId".
		it.putExtra("ExhibitionId", value);//传递参数到另一个Activity
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//解决startactivity报错
		context.startActivity(it);
	}
	
	/** 去评论 */
	public static void gotoForm(Context context) {
		Uri uri = Uri.parse("market://details?id=com.renrovex.zhankooapp");//你的App应用市场包名
		// If no installed app handles the market: scheme, startActivity throws
		// ActivityNotFoundException.
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	 /**隐藏软键盘*/   
    public static void dismissSoftKeyboard(Context context,EditText ed){  
        InputMethodManager imm =(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard whatever way it was opened.
        imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
    }  
    /**显示软键盘*/
    public static void showSoftKeyboard(final EditText ed) {
    	Timer timer = new Timer(); 
    	// The task runs once, 300 ms later, on the Timer's own thread; cancelling the timer
    	// afterwards ends that thread.
    	timer.schedule(new TimerTask() { 		  
    			public void run() {
    				InputMethodManager inputManager = (InputMethodManager)ed.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    				inputManager.showSoftInput(ed, 0);
    				timer.cancel();
    			} 		  
    		}, 
    		300); 
	}
    
    /** 将yyyy-MM-dd形式的时间转换成yyyyMMdd */
	public static String getTime(String time) {
		return time.substring(0, 4) + time.substring(5, 7)+time.substring(8, 10);
	}
	
	/** 将yyyyMMdd形式的时间转换成yyyy-MM-dd */
	public static String changeTime(String time) {
		// "20150925" becomes "2015-09-25"; the input needs at least 8 characters.
		return time.substring(0, 4) +"-" + time.substring(4, 6)+"-"+time.substring(6, 8);
	}

	/**
	 * Expects valueTime like "yyyy-MM-dd HH:mm..." with the hour at positions 11-12 and minutes at
	 * 14-15; HH:mm from 11-16 is always appended. For the current year it builds a relative label;
	 * otherwise it uses yy-MM-dd.
	 */
	public static String getFinalTime(String valueTime) {
		String finalTime = "";
		String nowTime = MyTimeUtil.getNowTime();
		String nowYear = nowTime.substring(0, 4);
		String year = valueTime.substring(0, 4);
		String finalTimeTwo = valueTime.substring(11, 16);
		if (year != null && nowYear.equals(year)) {
			// Hours 00-09, 10 and 11 count as morning (上午) and all later hours as afternoon (下午).
			// For example, "2015-09-25 11:40" has hour "11" and counts as morning.
			if (valueTime.substring(11, 12).equals("0") || (valueTime.substring(11, 12).equals("1") && valueTime.substring(12, 13).equals("1"))
					|| (valueTime.substring(11, 12).equals("1") && valueTime.substring(12, 13).equals("0"))) {
				String finalTimeOne = "上午";
				// Today shows only the period; yesterday (昨天) and the day before (前天) get that
				// word as a prefix. For older dates the weekday name replaces the period, indexed
				// by dayForWeek minus 1 (1 = Monday). If that lookup throws, finalTime stays ""
				// and the result is " HH:mm".
				String whichDay = MyTimeUtil.parseDate(valueTime);
				if (whichDay != null && whichDay.equals("今天")) {
					finalTimeOne = "上午";
					finalTime = finalTimeOne;
				} else if (whichDay != null && whichDay.equals("昨天")) {
					finalTimeOne = "上午";
					finalTime = "昨天 " + finalTimeOne;
				} else if (whichDay != null && whichDay.equals("前天")) {
					finalTimeOne = "上午";
					finalTime = "前天 " + finalTimeOne;
				} else {
					try {
						String[] weekName = {"星期一","星期二","星期三","星期四","星期五","星期六","星期日"};
						int my = MyTimeUtil.dayForWeek(valueTime);
						finalTimeOne = weekName[my-1];
						LogUtil.E("取得的本周日期：",weekName[my-1]);
						finalTime = finalTimeOne;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				String finalTimeOne = "下午";
				String whichDay = MyTimeUtil.parseDate(valueTime);
				if (whichDay != null && whichDay.equals("今天")) {
					finalTimeOne = "下午";
					finalTime = finalTimeOne;
				} else if (whichDay != null && whichDay.equals("昨天")) {
					finalTimeOne = "下午";
					finalTime = "昨天 " + finalTimeOne;
				} else if (whichDay != null && whichDay.equals("前天")) {
					finalTimeOne = "下午";
					finalTime = "前天 " + finalTimeOne;
				}else {
					try {
						String[] weekName = {"星期一","星期二","星期三","星期四","星期五","星期六","星期日"};
						int my = MyTimeUtil.dayForWeek(valueTime);
						finalTimeOne = weekName[my-1];
						LogUtil.E("取得的本周日期：",weekName[my-1]);
						finalTime = finalTimeOne;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			// For another year, "2014-03-05 09:30" becomes "14-03-05 09:30".
			finalTime = valueTime.substring(2, 10);
		}
		// For example, a time of "15:20" today gives "下午 15:20".
		return finalTime + " " + finalTimeTwo;
	}

	/**展示删除按钮*/
	public static void showDeleteButton(View v) {
		v.setVisibility(View.VISIBLE);
	}
	/**消除删除按钮*/
	public static void dismissDeleteButton(View v) {
		v.setVisibility(View.GONE);
	}
	    
	    
	    
	/** 清除缓存 */
	public static void clearCache(final Context context) {
		// The positive button clears both image caches held in BaseApplication; the negative
		// button has no listener and only closes the dialog. show() builds and displays the
		// dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("温馨提示").setMessage("确定要清除缓存吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {	
						
						BaseApplication.bitmapUtils.clearCache();
						BaseApplication.bitmapUtils1.clearCache();
					}
				}).setNegativeButton("取消", null).create();
		builder.show();
	}
	    
	  /**
	     * 显示版本更新通知对话框
	     */
	    public static void showNoticeDialog(Context context,final String downloadurl){
	        AlertDialog.Builder builder = new AlertDialog.Builder(context);
	        builder.setTitle("温馨提示");
	        builder.setMessage("检查到有新版本");
	        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	// Passes the download URL to DownloadService together with fixed arguments.
	            	DownloadService.downNewFile(downloadurl, 110, "展酷", 1);
	            }
	        });
	        builder.setNegativeButton("稍后更新", null);
	        AlertDialog dialog = builder.create();
	        dialog.show();
	    }
	    
		/**
		 * 获取文件夹大小
		 * @param file File实例
		 * @return long
		 */
		public static long getFolderSize(java.io.File file) throws Exception {
			// Adds file lengths and recurses into subdirectories; a folder holding a 100-byte file
			// and a subfolder with a 50-byte file gives 150. listFiles returns null for a
			// non-directory or unreadable folder; the resulting exception is caught and that
			// branch returns the sum reached so far.
			long size = 0;
			try {
				java.io.File[] fileList = file.listFiles();
				for (int i = 0; i < fileList.length; i++) {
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
		
		@SuppressWarnings("deprecation")
		public static int getScreenWidth(Context context) {
			WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = manager.getDefaultDisplay();
			// Returns the default display's width in pixels.
			return display.getWidth();
		}
	    
	    /**自定义dialog*/
	    @SuppressWarnings("deprecation")
	  	public static void ShowInfoDialog(Context ct,
	  			String title,CharSequence content) {
		  LayoutInflater Inflater = (LayoutInflater) ct
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  View view = Inflater.inflate(
				  R.layout.activity_activise_info, null);
		  TextView titleTv = (TextView) view.findViewById(R.id.titleTv);
		  TextView contentDes = (TextView) view.findViewById(R.id.contentDes);
		  // This one exact title gets 12sp content text and every other title gets 18sp. A null
		  // title throws.
		  if(title.equals("展酷用户协议")){
			  contentDes.setTextSize(12f);
		  }else {
			  contentDes.setTextSize(18f);
		  }
		  
		  titleTv.setText(title);
		  contentDes.setText(content);
		  
		  builder = new AlertDialog.Builder(ct);
		  builder.setView(view);
		  dialog = builder.show();
		  // Tapping outside the dialog dismisses it.
		  dialog.setCanceledOnTouchOutside(true);
		  
	  }

	    
	
}
