/*
 * Returns the external storage root only when storage is mounted and at least 2 * 1024 * 1024 =
 * 2,097,152 bytes are usable. Otherwise it returns null.
 */
package com.renrovex.zhankooapp.utils;

import android.os.Environment;

import java.io.File;

/**
 * 外部存储（SD卡）
 */
public class SdcardStoragellocator {
	private static final long MIN_FREE = 2 * 1024 * 1024;// 至少2M剩余空间

	/**
	 * SD卡根目录；没有挂载或剩余空间不足2M时返回null
	 */
	public static String getExternalStoragePath() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File root = Environment.getExternalStorageDirectory();
		// getUsableSpace counts only the space this app may write, which can be less than the raw
		// free space.
		if (root == null || root.getUsableSpace() < MIN_FREE) {
			return null;
		}
		return root.getAbsolutePath();
	}
}
