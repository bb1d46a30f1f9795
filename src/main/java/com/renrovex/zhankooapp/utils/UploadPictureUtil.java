/*
 * Image helpers for uploading. They resolve a gallery Uri to a file path, shrink and JPEG-compress
 * a file into a Base64 string, create the file a camera photo is written to, and ask the media
 * scanner to index a saved photo. The methods share no state and can be called in any order.
 */
package com.renrovex.zhankooapp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 上传图片：取相册图片路径、压缩成Base64字符串、拍照文件
 */
@SuppressLint("SimpleDateFormat")
public class UploadPictureUtil {

	/** 相册返回的Uri对应的文件路径 */
	public static String getRealPathFromURI(Uri contentUri, Context context) {
		if ("file".equals(contentUri.getScheme())) {
			return contentUri.getPath();
		}
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
		if (cursor == null) {
			// With no cursor from the resolver, the Uri's own path is returned as a fallback.
			return contentUri.getPath();
		}
		try {
			int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// An empty result gives null. The finally block closes the cursor on both the return
			// and the exception path.
			return cursor.moveToFirst() ? cursor.getString(column) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 把图片缩小到 maxW x maxH 以内，按 quality 压缩成JPEG，再转成Base64字符串；读不出图片时返回null
	 */
	public static String bitmapToString(String filePath, int quality, int maxW, int maxH) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This bounds-only pass fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(filePath, options);
		int inSampleSize = 1;
		// The sample size doubles while halving again would still meet either limit. Example:
		// 4000x3000 with max 800x600 goes 1 to 2 (2000≥800), then 2 to 4 (1000≥800), then stops
		// because 500<800 and 375<600. The file then decodes at about 1000x750.
		while (options.outWidth / (inSampleSize * 2) >= maxW
				|| options.outHeight / (inSampleSize * 2) >= maxH) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeFile(filePath, options);
		if (bm == null) {
			return null;
		}
		// 采样后仍超出时按比例缩放
		float scale = Math.min((float) maxW / bm.getWidth(), (float) maxH / bm.getHeight());
		// Continuing the example: scale = min(800/1000, 600/750) = 0.8, giving 800x600.
		// Math.max(1, …) keeps each side at least one pixel.
		if (scale < 1) {
			Bitmap scaled = Bitmap.createScaledBitmap(bm, Math.max(1, Math.round(bm.getWidth() * scale)),
					Math.max(1, Math.round(bm.getHeight() * scale)), true);
			// The larger bitmap is recycled as soon as the scaled copy exists, which frees its
			// pixel memory early.
			bm.recycle();
			bm = scaled;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		bm.recycle();
		// Base64.DEFAULT wraps its output with line breaks.
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}

	/** 拍的照片加入相册 */
	public static void galleryAddPic(Context context, String path) {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		mediaScanIntent.setData(Uri.fromFile(new File(path)));
		// The media-scan broadcast makes the gallery pick up the new file.
		context.sendBroadcast(mediaScanIntent);
	}

	/** 拍照保存的文件：图片目录下新建一个JPEG文件，不可用时放在临时目录 */
	public static File createImageFile() throws IOException {
		// The second-level timestamp only prefixes the name. createTempFile adds its own unique
		// part between prefix and suffix, so two photos taken in the same second do not collide.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// Falls back to the JVM temp directory when the public Pictures folder is missing, cannot
		// be created or cannot be written.
		if (storageDir == null || !(storageDir.isDirectory() || storageDir.mkdirs()) || !storageDir.canWrite()) {
			storageDir = new File(System.getProperty("java.io.tmpdir"));
		}
		return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
	}
}
