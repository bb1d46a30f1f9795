/*
 * Shows the installed version name on an about screen and asks a version endpoint whether a newer
 * build exists. initData starts DownloadService, fills the version text and fires a silent check
 * with flag 2. The reply comes back through mHandler, where flag 2 only reveals the update row,
 * while flag 1 (sent by tapping that row) runs CheckUpDate. CheckUpDate records "yes" or "no"
 * under IsUpDate in shared preferences and, for any ErrorCode other than 0, offers a dialog whose
 * confirm button hands the download URL to DownloadService.downNewFile.
 */
package com.renrovex.zhankooapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renrovex.zhankooapp.base.BaseActivity;
import com.renrovex.zhankooapp.bean.OutVersionInfoModel;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.utils.DownloadService;
import com.renrovex.zhankooapp.utils.HttpGetJson;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;

/**
 * 描述：关于软件
 */
@SuppressLint({ "HandlerLeak", "ShowToast" })
public class AboutSoftWareActivity extends BaseActivity {
	// newLine and haveNew are made visible only when a flag-2 reply carries ErrorCode 1; nothing
	// here hides them again.
	@ViewInject(R.id.newLine)
	private View newLine;
	@ViewInject(R.id.currentVersionTv)
	private TextView currentVersionTv;
	@ViewInject(R.id.haveNew)
	private RelativeLayout haveNew;
	// Last parsed version reply, overwritten by each handler message of either flag; null when the
	// request produced no data.
	private OutVersionInfoModel beanCheck;

	@Override
	public void initData() {

		mySetContentView(R.layout.activity_about_software);

		setTitle("关于软件");

		// DownloadService is started before any version check; the update dialog later calls its
		// static downNewFile.
		Intent intent = new Intent(getApplicationContext(), DownloadService.class);
		startService(intent);

		// If the package lookup fails, the label keeps its layout text and the check below still
		// runs.
		try {
			currentVersionTv.setText(GetVersionName());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Flag 2 is the silent check: its reply only decides whether the update row is shown and
		// never opens the dialog.
		GetVersionInfo(2);
	}

	// Tapping the update row repeats the check with flag 1, which can open the update dialog; the
	// phone layout opens the dialer without placing a call; any other id does nothing.
	@OnClick({ R.id.haveNew, R.id.callPhoneLay, 2131099676 })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.haveNew:
			GetVersionInfo(1);
			break;
		case R.id.callPhoneLay:
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0755-12345678"));
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	// Receives the parsed reply from HttpGetJson; msg.what echoes the flag given to GetVersionInfo
	// and msg.obj holds the model, or null on failure.
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				beanCheck = (OutVersionInfoModel) msg.obj;
				if (beanCheck == null) {
					Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
				} else {
					CheckUpDate(beanCheck);
				}
				break;
			case 2:
				beanCheck = (OutVersionInfoModel) msg.obj;
				if (beanCheck == null) {
					Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
				} else {
					// Only ErrorCode 1 reveals the row; any other non-null code leaves both views
					// as they are.
					if (beanCheck.ErrorCode == 1) {
						newLine.setVisibility(View.VISIBLE);
						haveNew.setVisibility(View.VISIBLE);
					}
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 版本更新
	 * */
	private void CheckUpDate(OutVersionInfoModel beanCheck) {
		// ErrorCode 0 counts as up to date and every other value opens the dialog, so for codes
		// other than 0 and 1 the silent check hides the row while a tap still offers an update.
		if (beanCheck.ErrorCode == 0) {
			Toast.makeText(ct, "已是最新版本", Toast.LENGTH_LONG).show();
			SharedPreferencesUtils.saveString(ct, "IsUpDate", "no");
		} else {
			// 版本更新
			showNoticeDialog(beanCheck.VersionModel.DownloadUrl);
			SharedPreferencesUtils.saveString(ct, "IsUpDate", "yes");
		}
	}

	/**
	 * 获取版本信息
	 */
	private void GetVersionInfo(int flag) {
		String url = null;
		try {
			// The query sends the installed version name and a fixed fromWhere of 5; the flag is
			// passed through so mHandler can tell which caller asked.
			url = AdressManager.VERSON_UPDATE + "?currentVersion=" + GetVersionName() + "&fromWhere=5";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		LogUtil.I("url----------" + url);
		HttpGetJson.httpGetJson(this, HttpRequest.HttpMethod.GET, url, null, OutVersionInfoModel.class, mHandler, flag);
	}

	/**
	 * 
	 * 升级提示框
	 * */
	public void showNoticeDialog(final String downloadurl) {
		// 构造对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The download starts only from the positive button; the negative button has no listener
		// and simply dismisses the dialog.
		builder.setTitle("温馨提示").setMessage("检查到有新版本").setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				LogUtil.E("downloadurl---------" + downloadurl);
				DownloadService.downNewFile(downloadurl, 110, "博览通", 1);
			}
		}).setNegativeButton("稍后更新", null)

				.create();
		// 显示对话框

		builder.show();

	}
}
