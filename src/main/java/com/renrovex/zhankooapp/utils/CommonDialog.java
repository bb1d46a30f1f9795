/*
 * Keeps at most one progress dialog in a static field. Every show first hides the current dialog,
 * and hide dismisses it and clears the field. The data-loading dialog cannot be cancelled by back
 * or an outside touch; the sharing dialog can.
 */
package com.renrovex.zhankooapp.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.renrovex.zhankooapp.R;

/**
 * 等待框：同一时间只有一个
 */
public class CommonDialog {
	private static ProgressDialog dialog;

	public static void showProgressDialog(Context context) {
		show(context, context.getString(R.string.data_load), false);
	}

	/**
	 * 分享时的等待框，可以取消（微博、短信没有回调）
	 */
	public static void showProgressDialogShare(Context context) {
		show(context, context.getString(R.string.sharing), true);
	}

	private static void show(Context context, String msg, boolean cancelable) {
		hideProgressDialog();
		// The dialog is built on the caller's context, so it belongs to that screen.
		dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.show();
	}

	public static void hideProgressDialog() {
		if (dialog != null) {
			try {
				// If dismiss fails, the error is ignored and the field is still cleared, so the
				// next show starts fresh.
				dialog.dismiss();
			} catch (Exception e) {
				// 页面已关闭
			}
			dialog = null;
		}
	}
}
