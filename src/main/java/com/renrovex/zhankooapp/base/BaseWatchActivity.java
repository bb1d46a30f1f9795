/*
 * Adds or removes the user's follow on an exhibition by POSTing to the watch endpoints, then
 * updates the UI and shared preferences from the reply. AddWatch and CancelWatch both store the
 * id, open a progress dialog and send the request with a request code: 1 for add, 2 for cancel.
 * HttpGetJson returns the parsed model to mHandler under that code. The isWatch flag and the
 * inherited followImg icon are changed only when the reply's ErrorCode equals Success.
 */
package com.renrovex.zhankooapp.base;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renrovex.zhankooapp.R;
import com.renrovex.zhankooapp.bean.OutCancelWatchModel;
import com.renrovex.zhankooapp.bean.OutWatchModel;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.constant.ErrorCode;
import com.renrovex.zhankooapp.utils.CommonDialog;
import com.renrovex.zhankooapp.utils.HttpGetJson;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;

@SuppressLint("HandlerLeak")
public class BaseWatchActivity extends BaseShareSdkActivity{
	protected boolean isWatch;
	private OutWatchModel watchBean;
	private OutCancelWatchModel cancelBean;
	private int ExhibitionId;
		
		@Override
		public void initData() {
			
		}
		
		/**
		 * 添加关注
		 */
		public void AddWatch(int ExhibitionId){
			// The id is kept so the handler can save it to preferences once the reply arrives,
			// since the reply itself does not carry it.
			this.ExhibitionId = ExhibitionId;
			CommonDialog.showProgressDialog(BaseWatchActivity.this);
			LogUtil.E("tkAdd---------"+SharedPreferencesUtils.getString(ct, "CustomerID", ""));
			LogUtil.E("ExhibitionId--Add------"+ExhibitionId);
			RequestParams params = new RequestParams();
			// The customer id comes from preferences and falls back to an empty string when
			// nothing is stored.
			params.addBodyParameter("customerId", SharedPreferencesUtils
					.getString(ct, "CustomerID", ""));
			params.addBodyParameter("entityId", ExhibitionId + "");
			params.addBodyParameter("WatchStatus", "1");
			HttpGetJson.httpGetJson(BaseWatchActivity.this, HttpRequest.HttpMethod.POST,
					AdressManager.POST_WATCH, params, OutWatchModel.class,
					mHandler, 1);
		}
		
		/**
		 * 取消关注
		 */
		public void CancelWatch(int ExhibitionId){
			this.ExhibitionId = ExhibitionId;
			CommonDialog.showProgressDialog(BaseWatchActivity.this);
			LogUtil.E("tkCancel---------"+SharedPreferencesUtils.getString(ct, "CustomerID", ""));
			LogUtil.E("ExhibitionId--Cancel------"+ExhibitionId);
			RequestParams params = new RequestParams();
			params.addBodyParameter("customerId", ""+SharedPreferencesUtils
					.getString(ct, "CustomerID", ""));
			params.addBodyParameter("entityId", ExhibitionId + "");
			// The cancel request sends WatchStatus "1" as well; the endpoint alone tells add from
			// cancel.
			params.addBodyParameter("WatchStatus", "1");
			HttpGetJson.httpGetJson(BaseWatchActivity.this, HttpRequest.HttpMethod.POST,
					AdressManager.CANCEL_WATCH, params, OutCancelWatchModel.class,
					mHandler, 2);
		}
		/**
		 * 添加/取消关注——接口回调
		 */
		@SuppressLint("HandlerLeak")
		private Handler mHandler = new Handler() {
			@Override
			@SuppressLint("ShowToast")
			public void handleMessage(Message msg) {
				// The progress dialog opened by AddWatch or CancelWatch is closed first, whatever
				// the result.
				CommonDialog.hideProgressDialog();
				switch (msg.what) {
				// 添加关注返回结果
				case 1:
					watchBean = (OutWatchModel) msg.obj;
					if (watchBean.ErrorCode==ErrorCode.Success) {
						isWatch = true;
						// On success three preference keys are written: WatchChange as
						// "ExhiWatch", TempWatchStatus as 1 for followed or 0 for unfollowed, and
						// WatchExhibiID as the exhibition id.
						SharedPreferencesUtils.saveString(ct, "WatchChange", "ExhiWatch");
						
						SharedPreferencesUtils.saveInt(ct, "TempWatchStatus",1);
						SharedPreferencesUtils.saveInt(ct, "WatchExhibiID",BaseWatchActivity.this.ExhibitionId);
						Toast.makeText(ct, "已添加关注", Toast.LENGTH_LONG).show();
						followImg.setImageResource(R.drawable.ico_exhi_fav_press);
					}else {
						Toast.makeText(ct, "添加关注失败", Toast.LENGTH_LONG).show();
					}
					break;
				case 2:
					cancelBean = (OutCancelWatchModel) msg.obj;
					if (cancelBean.ErrorCode==ErrorCode.Success) {
						isWatch = false;
						SharedPreferencesUtils.saveString(ct, "WatchChange", "ExhiWatch");
						
						SharedPreferencesUtils.saveInt(ct, "TempWatchStatus",0);
						SharedPreferencesUtils.saveInt(ct, "WatchExhibiID",BaseWatchActivity.this.ExhibitionId);
						
						Toast.makeText(ct, "已取消关注", Toast.LENGTH_LONG).show();
						followImg.setImageResource(R.drawable.ico_exhi_fav);
					}else {
						Toast.makeText(ct, "取消关注失败", Toast.LENGTH_LONG).show();
					}
					break;

				}
			}
		};

}
