/*
 * Lets the user pick a photo from the gallery or take one with the camera, compresses it to a
 * string and POSTs it with the customer id. ShowPickDialog starts either path, and each launches
 * an activity for result with its own request code: 101 for the gallery, 102 for the camera.
 * onActivityResult turns the returned image into a path, then a compressed string, then an upload.
 * The upload reply goes to the handler field, so a subclass must assign handler before uploading.
 */
package com.renrovex.zhankooapp.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renrovex.zhankooapp.bean.PostCommentImg;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.utils.CommonDialog;
import com.renrovex.zhankooapp.utils.HttpGetJson;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;
import com.renrovex.zhankooapp.utils.UploadPictureUtil;

import java.io.File;
import java.io.IOException;

public abstract class UploadImgBaseActivity extends BaseActivity {

	public String picPame;
	public View view;
	public String mCurrentPhotoPath, fliePath;
	public PostCommentImg postCommentImg;
	public File fileName;
	
	/**
	 * handler receives the parsed PostCommentImg reply under what 101.
	 */
	public int SCALE;
	public Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// 弹出选择上传图片窗口
	public void ShowPickDialog(Context ct) {

		new AlertDialog.Builder(ct)
				.setTitle("上传图片...")

				.setNegativeButton("相册", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 打开（选择图片）的本地相册
						getGallery();
					}

				})
				.setPositiveButton("拍照", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// 点击拍照按钮后调用
						dialog.dismiss();// 关闭
						// 打开（选择图片的相机），系统的相机
						takePhoto();
					}

				}).show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 101: // 相册
			if (resultCode == RESULT_OK) {
				try {
					// Any failure while resolving or compressing the gallery image is caught and
					// shown as a toast, and nothing is uploaded.
					Uri uri = data.getData();
					mCurrentPhotoPath = UploadPictureUtil.getRealPathFromURI(
							uri, ct);
				    // Gallery images are compressed with quality 75 and bounds of 500 by 500.
				    // Camera photos use 600 by 600.
				    String pictureString = UploadPictureUtil.bitmapToString(mCurrentPhotoPath, 75, 500, 500);
				    uploadImg(pictureString);
				} catch (Exception e) {
					Toast.makeText(UploadImgBaseActivity.this, "选择图片文件失败", Toast.LENGTH_LONG)
							.show();
					LogUtil.I(e.getMessage());
				}
			}
			break;

		case 102: // 拍照

			// The camera returns no path, so this relies on mCurrentPhotoPath set in takePhoto
			// before launch. The photo is then added to the media gallery before the upload.
			if (resultCode == RESULT_OK) {
				// 根据路径得到压缩后的图片字符串
				String pictureString = UploadPictureUtil.bitmapToString(mCurrentPhotoPath, 75, 600, 600);
				UploadPictureUtil.galleryAddPic(ct, mCurrentPhotoPath);

				uploadImg(pictureString);
			}

			break;
		}

	}

	private void takePhoto() {

		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		// Create the File where the photo should go
		try {
			File photoFile = UploadPictureUtil.createImageFile();

			// The path is saved before launching the camera because the 102 result reads it. If
			// the file cannot be created, the camera is not started.
			mCurrentPhotoPath = photoFile.getAbsolutePath();
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(photoFile));

			startActivityForResult(takePictureIntent, 102);
		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}

	private void getGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, 101);
	}

	private void uploadImg(String imgStr) {
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("CustomerId",
				SharedPreferencesUtils.getString(ct, "CustomerID", ""));
		params.addBodyParameter("ImgStr", imgStr);
		params.addBodyParameter("FromWhere", "5");

		// Request code 101 is the what value the handler sees with the reply. The progress dialog
		// opens after the request is sent.
		HttpGetJson.httpGetJson(this, HttpRequest.HttpMethod.POST, AdressManager.PostCommentImg, params,
				PostCommentImg.class, handler, 101, 30);
		CommonDialog.showProgressDialog(this);

	}


}
