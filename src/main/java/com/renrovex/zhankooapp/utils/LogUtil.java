/*
 * Thin wrappers over android.util.Log that use one fixed tag unless a tag is given; appending ""
 * makes a null message print as "null".
 */
package com.renrovex.zhankooapp.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {
	private static final String TAG = "zhankooapp";

	public static void I(String msg) {
		Log.i(TAG, msg + "");
	}

	public static void E(String msg) {
		Log.e(TAG, msg + "");
	}

	public static void E(String tag, String msg) {
		Log.e(tag, msg + "");
	}
}
