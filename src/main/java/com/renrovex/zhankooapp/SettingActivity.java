/*
 * Builds the settings screen, which shows the app version and the size of the image cache, and
 * handles taps on its rows. onCreate starts DownloadService, and initData loads the layout,
 * injects the annotated views and then calls initUI, so initUI can rely on those fields being set.
 * Each row tap goes through onclick. Stored preferences decide what a tap does: "IsUpDate" and
 * "NewVersonUrl" drive the update hint and dialog, and "CustomerID" decides between login and
 * feedback.
 */
package com.renrovex.zhankooapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renrovex.zhankooapp.base.BaseApplication;
import com.renrovex.zhankooapp.base.BaseShareSdkActivity;
import com.renrovex.zhankooapp.utils.CommonDialog;
import com.renrovex.zhankooapp.utils.DownloadService;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;
import com.renrovex.zhankooapp.utils.UIhelper;
import com.renrovex.zhankooapp.utils.Version;
import com.renrovex.zhankooapp.view.PersonItem;

import java.io.File;

public class SettingActivity extends BaseShareSdkActivity {
	@ViewInject(R.id.item_left_image)
	private ImageView item_left_image;
	@ViewInject(R.id.wlecome_friend)
	private PersonItem wlecome_friend;
	@ViewInject(R.id.goto_score)
	private PersonItem goto_score;
	@ViewInject(R.id.clean_soft_memeory)
	private PersonItem clean_soft_memeory;
	@ViewInject(R.id.soft_verson)
	private PersonItem soft_verson;
	@ViewInject(R.id.idear_back)
	private PersonItem idear_back;

	@ViewInject(R.id.broadcast_tuisong)
	private RelativeLayout broadcast_tuisong;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The download service is started each time this screen is created, whatever the update
		// state.
		Intent serviceActivityDownApk = new Intent(getApplicationContext(), DownloadService.class);
		startService(serviceActivityDownApk);
	}

	@Override
	public void initData() {
		this.mySetContentView(R.layout.activity_setting);
		// Injection must run after the layout is set and before initUI, because initUI uses the
		// injected PersonItem fields.
		ViewUtils.inject(this);
		context = this;
		this.setTitle("设置");
		initUI();
	}

	@SuppressLint("SdCardPath")
	private void initUI() {
		// Only the exact stored value "yes" shows the new-version marker. A missing key defaults
		// to "no".
		if (SharedPreferencesUtils.getString(context, "IsUpDate", "no").equals("yes")) {
			soft_verson.setTvNewVisi("1");
		}

		soft_verson.setRightTv("当前版本" + Version.getAppVersionName(context));

		long cacheSzie = 0;

		// If measuring the cache folder throws, the size stays 0 and the row shows a zero size
		// instead of failing the screen.
		try {
			cacheSzie = UIhelper.getFolderSize(new File(BaseApplication.fliePath));
		} catch (Exception e) {
			e.printStackTrace();
		}

		clean_soft_memeory.setRightTv(Formatter.formatFileSize(this, cacheSzie));
	}

	@OnClick({ R.id.soft_verson, R.id.clean_soft_memeory, R.id.wlecome_friend, R.id.goto_score, R.id.idear_back, R.id.broadcast_tuisong })
	public void onclick(View v) {
		switch (v.getId()) {
			// 清除缓存
			case R.id.clean_soft_memeory:
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("温馨提示").setMessage("确定要清除缓存吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Both shared bitmap caches are cleared. The label is then set to a fixed
						// "0KB" rather than measuring the folder again.
						BaseApplication.bitmapUtils.clearCache();
						BaseApplication.bitmapUtils1.clearCache();
						clean_soft_memeory.setRightTv("0KB");
					}
				}).setNegativeButton("取消", null).create();
				builder.show();
				break;
			// 分享给好友
			case R.id.wlecome_friend:
				String ImgUrl = "http://pp.myapp.com/ma_icon/0/icon_11352330_19651260_1418152139/96";
				String Url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.renrovex.zhankooapp";
				showShareDialog("", "", ImgUrl, Url, 5);
				break;
			// 去评分
			case R.id.goto_score:
				UIhelper.gotoForm(ct);
				break;
			// 软件版本
			case R.id.soft_verson:
				LogUtil.E("NewVersonUrl-----" + SharedPreferencesUtils.getString(context, "NewVersonUrl", ""));
				// An empty or missing stored URL means no newer version is known, so the toast is
				// shown instead of the download prompt.
				if (!SharedPreferencesUtils.getString(context, "NewVersonUrl", "").equals("")) {
					// 提示下载
					UIhelper.showNoticeDialog(this,
							SharedPreferencesUtils.getString(context, "NewVersonUrl", ""));
				} else {
					// 已是最新
					Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
				}
				break;
			// 反馈意见
			case R.id.idear_back:
				// An empty or missing CustomerID is treated as not logged in, so the user goes to
				// login instead of feedback.
				if ("".equals(SharedPreferencesUtils.getString(ct, "CustomerID", ""))) {
					Intent intent1 = new Intent(ct, LoginActivity.class);
					startActivity(intent1);
				} else {
					Intent intent2 = new Intent(SettingActivity.this, FeedBackActivity.class);
					startActivity(intent2);
				}
				break;
			case R.id.broadcast_tuisong:

				break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides any progress dialog from CommonDialog so it does not stay on screen after this
		// activity loses focus.
		CommonDialog.hideProgressDialog();
	}
}
