/*
 * Shows the signed-in user's profile from SharedPreferences, opens an edit screen for each text
 * field, and lets the user change their avatar or sign out. Text edits go to
 * PersonalBasicInforChangeActivity under request 10, and on return setInfor reloads everything
 * from preferences. An avatar change is a chain of activity results: album pick (101) or camera
 * shot (102) leads to dealImage, which starts a crop (103). The crop result goes to uploadPic,
 * which posts the image, and the reply comes back through handler with what 100. fileName,
 * fliePath and picPame are the shared state that carries the camera file across these steps.
 */
package com.renrovex.zhankooapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renrovex.zhankooapp.base.BaseActivity;
import com.renrovex.zhankooapp.bean.OutUploadCustomerImgModel;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.constant.ErrorCode;
import com.renrovex.zhankooapp.utils.CommonDialog;
import com.renrovex.zhankooapp.utils.HttpGetJson;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.SdcardStoragellocator;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;
import com.renrovex.zhankooapp.view.PersonItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PersonalDataActivity extends BaseActivity {
	@ViewInject(R.id.infor_touxiang)
	private PersonItem infor_touxiang;
	@ViewInject(R.id.infor_nickname)
	private PersonItem infor_nickname;
	@ViewInject(R.id.infor_name)
	private PersonItem infor_name;
	@ViewInject(R.id.infor_email)
	private PersonItem infor_email;
	@ViewInject(R.id.infor_company)
	private PersonItem infor_company;
	@ViewInject(R.id.infor_position)
	private PersonItem infor_position;
	/**
	 * Last upload reply, set by handler before judgeReslut reads it.
	 */
	private OutUploadCustomerImgModel outUploadCustomerImgModel;
	/**
	 * Copies of the preference values, refreshed by setInfor and sent as the "content" extra so
	 * the edit screen starts with the current text.
	 */
	private String nickname;
	private String Email;
	private String RealName;
	private String Company;
	private String Title;

	/**
	 * Built on the thread that constructs the activity, so handleMessage touches views on that
	 * thread; only what 100, the upload reply, is handled.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				CommonDialog.hideProgressDialog();
				outUploadCustomerImgModel = (OutUploadCustomerImgModel) msg.obj;
				if (judgeReslut()) {
					// The server's new image URL is stored first, and the avatar is then read back
					// from preferences, so the view and the stored value match.
					SharedPreferencesUtils
							.saveString(ct, "ImgUrl",
									outUploadCustomerImgModel.getImgUrl());
					infor_touxiang
							.setRightImage(SharedPreferencesUtils
									.getString(
											ct,
											"ImgUrl",
											AdressManager.defaultImg));
					setInfor();

				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(ct);
		// Creates the folder that holds camera output; mkdirs leaves an existing folder as it is.
		fliePath = SdcardStoragellocator.getExternalStoragePath();
		fileName = new File(fliePath + File.separator + "expohub");
		fileName.mkdirs();

	}

	@Override
	public void initData() {
		mySetContentView(R.layout.activity_person_data);
		setTitle("我的资料");
		// ct is set here and used by the other methods of this class for preferences, dialogs and
		// intents.
		ct = this;
		setInfor();
	}

	/**
	 * An empty stored value shows the placeholder "添加" instead of blank text, and a missing avatar
	 * URL falls back to AdressManager.defaultImg.
	 */
	public void setInfor() {

		nickname = SharedPreferencesUtils.getString(ct, "UserName", "");
		RealName = SharedPreferencesUtils.getString(ct, "RealName", "");
		Email = SharedPreferencesUtils.getString(ct, "Email", "");
		Company = SharedPreferencesUtils.getString(ct, "Company", "");
		Title = SharedPreferencesUtils.getString(ct, "Title", "");
		if (nickname.equals("")) {
			infor_nickname.setRightTv("添加");
		} else {
			infor_nickname.setRightTv(nickname);
		}

		if (RealName.equals("")) {
			infor_name.setRightTv("添加");
		} else {
			infor_name.setRightTv(RealName);
		}

		if (Email.equals("")) {
			infor_email.setRightTv("添加");
		} else {
			infor_email.setRightTv(Email);
		}

		if (Company.equals("")) {
			infor_company.setRightTv("添加");
		} else {
			infor_company.setRightTv(Company);
		}

		if (Title.equals("")) {
			infor_position.setRightTv("添加");
		} else {
			infor_position.setRightTv(Title);
		}
		infor_touxiang
				.setRightImage(SharedPreferencesUtils
						.getString(ct, "ImgUrl",
								AdressManager.defaultImg));
		infor_touxiang
				.setRightImageOnClick(SharedPreferencesUtils
						.getString(ct, "ImgUrl",
								AdressManager.defaultImg));
	}

	@OnClick({ R.id.infor_nickname, R.id.infor_name, R.id.infor_email,
			R.id.infor_company, R.id.infor_position, R.id.person_login_pwd,
			R.id.loginOut, R.id.infor_touxiang })
	public void onclick(View v) {
		// Built for every click but used only by the five text-field cases.
		Intent intent = new Intent(ct, PersonalBasicInforChangeActivity.class);
		switch (v.getId()) {
		case R.id.infor_touxiang:// 修改头像
			ShowPickDialog(ct);
			break;
		case R.id.infor_nickname:// 昵称
			intent.putExtra("title", "修改昵称");
			intent.putExtra("hint", "昵称:");
			intent.putExtra("content", nickname);
			// Code tells the edit screen which field it edits, numbered 1 to 5 in the order of
			// these cases.
			intent.putExtra("Code", 1);
			// Every text field uses request 10, so onActivityResult handles all of them with a
			// single setInfor reload.
			startActivityForResult(intent, 10);
			break;
		case R.id.infor_name:// 姓名
			intent.putExtra("title", "修改真实姓名");
			intent.putExtra("hint", "真实姓名:");
			intent.putExtra("content", RealName);
			intent.putExtra("Code", 2);
			startActivityForResult(intent, 10);
			break;
		case R.id.infor_email:// 邮箱
			intent.putExtra("title", "修改邮箱");
			intent.putExtra("content", Email);
			intent.putExtra("hint", "邮箱:");
			intent.putExtra("Code", 3);
			startActivityForResult(intent, 10);
			break;
		case R.id.infor_company:// 公司
			intent.putExtra("title", "修改公司");
			intent.putExtra("content", Company);
			intent.putExtra("hint", "公司:");
			intent.putExtra("Code", 4);
			startActivityForResult(intent, 10);
			break;
		case R.id.infor_position:// 职位
			intent.putExtra("title", "修改职位");
			intent.putExtra("hint", "职位:");
			intent.putExtra("content", Title);
			intent.putExtra("Code", 5);
			startActivityForResult(intent, 10);
			break;
		case R.id.person_login_pwd:
			Intent it = new Intent();
			// This activity is started without a result, so returning from it does not trigger a
			// reload.
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.setClass(ct, PasswordChangeActivity.class);
			ct.startActivity(it);
			break;
		case R.id.loginOut:
			AlertDialog.Builder builder = new AlertDialog.Builder(ct);
			builder.setTitle("温馨提示").setMessage("是否退出登录")
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							LoginOut();
						}
					}).setNegativeButton("否", null).create();
			builder.show();

			break;
		}
	}

	/**
	 * Clears CustomerID to an empty string, which uploadPic would then send as CustomerId, and
	 * records the logged-out state in two flags before closing this screen.
	 */
	private void LoginOut() {
		SharedPreferencesUtils.saveString(ct, "CustomerID", "");
		SharedPreferencesUtils.saveString(ct, "loginOut","out");
		SharedPreferencesUtils.saveString(ct,"LoginIn","yes");
		if(SharedPreferencesUtils.getString(ct, "IsThirdLogin","").equals("yes")){
			Platform weChat = ShareSDK.getPlatform(getApplicationContext(),
					Wechat.NAME);
			Platform qq = ShareSDK.getPlatform(getApplicationContext(),
					QQ.NAME);
			Platform sina_weibo = ShareSDK.getPlatform(getApplicationContext(),
					SinaWeibo.NAME);
			// Only the first valid account in the order QQ, Sina Weibo, WeChat is removed; the
			// others stay if more than one is valid.
			if (qq.isValid()) {
				qq.removeAccount();
			} else if (sina_weibo.isValid()) {
				sina_weibo.removeAccount();
			} else if (weChat.isValid()) {
				weChat.removeAccount();

			}
		}

		Toast.makeText(getApplicationContext(), "注销成功", Toast.LENGTH_SHORT)
				.show();
		
		finish();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent dataIntent) {
		// resultCode is not checked, so case 10 reloads even when the edit was cancelled, and the
		// other cases depend on a null intent or a missing file to do nothing.
		switch (requestCode) {
		case 10:
			setInfor();
			break;
		case 101:
			// 如果是直接从相册获取
			if (dataIntent != null) {
				// An album result with no data Uri cannot be cropped, so the user gets an error
				// toast instead.
				if (dataIntent.getData() == null) {
					Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				} else {
					dealImage(dataIntent.getData());
				}
			}
			break;
		case 102:
			// 从相机返回的数据
			File temp;
			try {
				// picPame was set in ShowPickDialog just before the camera started, so this
				// rebuilds the same path the camera was told to write.
				temp = new File(fileName.getPath(), picPame);
				// The file exists only if the camera saved a photo; after a cancel there is
				// usually no file and nothing happens.
				if (temp.exists()) {
					dealImage(Uri.fromFile(temp));
				}
			} catch (Exception e) {
				LogUtil.E("获取照片失败" + e.toString());
				Toast.makeText(ct, "获取照片失败", Toast.LENGTH_SHORT).show();
				break;
			}
			break;
		case 103:
			// 从剪切图片返回的数据
			if (dataIntent != null) {
				LogUtil.I("裁剪完成，准备上传");
				// The crop was asked for return-data, so the bitmap is expected inside this
				// intent's extras.
				uploadPic(dataIntent);
				
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, dataIntent);
	}

	/**
	 * @Title: uploadPic
	 * @Description: 上传头像
	 * @param dataIntent
	 *
	 * @return void
	 * 
	 */	
	private void uploadPic(Intent dataIntent) {
		if (dataIntent != null) {
			Bundle extra = dataIntent.getExtras();
			// 有的裁剪程序不在 extras 里返回图片
			if (extra != null && extra.getParcelable("data") != null) {
				Bitmap photo = (Bitmap) extra.getParcelable("data");
				new BitmapDrawable(photo);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] bytes = baos.toByteArray();
				LogUtil.E("bytes.length//////////" + bytes.length);
				// The limit is checked on the JPEG bytes before encoding; for example, 204800
				// bytes would pass and become about 273068 Base64 characters, plus the line breaks
				// that Base64.DEFAULT adds.
				if (bytes.length > 200 * 1024) {
					Toast.makeText(ct, "上传图片不能超过200k", Toast.LENGTH_SHORT)
							.show();
				} else {
					String picStr = Base64.encodeToString(bytes,
							Base64.DEFAULT);
					RequestParams params = new RequestParams();
					params.addBodyParameter("ImgByte", picStr);
					params.addBodyParameter("CustomerId",
							SharedPreferencesUtils.getString(ct, "CustomerID",
									""));
					LogUtil.E("picStr----------" + picStr);
					// The call is asynchronous: the parsed OutUploadCustomerImgModel arrives in
					// handler as msg.obj with what 100.
					HttpGetJson.httpGetJson(
							ct,
							HttpRequest.HttpMethod.POST,
							AdressManager.PostUploadCustomerImg,
							params, OutUploadCustomerImgModel.class, handler,
							100);
					// This dialog is hidden only in handler's case 100.
					CommonDialog.showProgressDialog(this);
				}
			}
		} else {
			Toast.makeText(ct, "图片不存在", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Returns true only when the reply's error code equals ErrorCode.Success; a null reply or code
	 * shows the network error message.
	 */
	public boolean judgeReslut() {
		boolean tag = false;
		if (outUploadCustomerImgModel != null
				&& outUploadCustomerImgModel.getErrorCode() != null) {
			String VerifyResult = outUploadCustomerImgModel.getErrorCode();
			// The code must be numeric, or parseInt throws NumberFormatException; codes other than
			// these two cases show no toast and return false.
			switch (Integer.parseInt(VerifyResult)) {
			case ErrorCode.UnkonwError:
				Toast.makeText(this, "头像上传失败！", Toast.LENGTH_SHORT).show();
				break;
			case ErrorCode.Success:
				tag = true;
				Toast.makeText(this, "头像上传成功！", Toast.LENGTH_SHORT).show();
				break;
			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		}
		return tag;
	}
	

	/**
	 * Set in onCreate to the expohub folder under external storage, where camera shots are saved.
	 */
	public File fileName;
	public String fliePath;

	public void dealImage(Uri Uri) {
		startPhotoZoom(Uri);
	}

	/**
	 * Name of the latest camera file, set when the camera starts and read in case 102 of
	 * onActivityResult.
	 */
	public String picPame;

	/**
	 * @Title: ShowPickDialog
	 * @Description: 显示对话框
	 * @param ct
	 * @return void
	 */
	public void ShowPickDialog(Context ct) {
		new AlertDialog.Builder(ct)
				.setTitle("设置头像...")
				.setNegativeButton("相册", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The picked image Uri comes back as the result's data, which case 101
						// reads.
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						startActivityForResult(intent, 101);
					}
				})
				.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// A second-resolution stamp gives each shot its own name; two shots in the
						// same second would reuse one name.
						SimpleDateFormat timeStampFormat = new SimpleDateFormat(
								"yyyyMMdd_HHmmss");
						String timeStamp = timeStampFormat.format(new Date());
						picPame = "expohub_" + timeStamp + ".jpg";
						// The camera starts only when the storage path is known; otherwise the
						// user gets a storage warning instead.
						if (fliePath != null && fileName.getPath() != null) {
							intent.putExtra(
									MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(fileName.getPath(),
											picPame)));
							startActivityForResult(intent, 102);
						} else {
							Toast.makeText(ct, "存储空间不足（至少2M剩余空间）",
									Toast.LENGTH_SHORT).show();
						}
					}
				}).show();
	}

	/**
	 * @Title: startPhotoZoom
	 * @Description: 照片裁减
	 * @param uri
	 * @return void
	 */
	public void startPhotoZoom(Uri uri) {
		if (uri != null) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			// aspectX aspectY 是宽高的比例，这里设置正方形
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// A 100 by 100 square is small enough that the uploaded JPEG normally stays under the
			// 200 KB limit checked in uploadPic.
			intent.putExtra("outputX", 100);
			intent.putExtra("outputY", 100);
			intent.putExtra("outputFormat", "JPEG");
			intent.putExtra("noFaceDetection", true); // no face detection
			// Makes the crop put the bitmap under the "data" extra, which is where uploadPic reads
			// it.
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 103);
		}
	}
}
