/*
 * Scans a ticket QR code from the camera preview, submits it for verification and opens the result
 * screen. The camera opens in onResume and is released in onPause and onDestroy. Preview needs
 * both the camera and the surface, so openCamera and surfaceCreated each start it if the other has
 * already happened. Frames arrive one at a time through one-shot preview callbacks: a failed
 * decode re-arms the callback, and a successful one sets decoded, beeps, vibrates and posts the
 * code. The reply is handled in handleMessage under the code 100 that postCertificateTicket passes
 * to HttpGetJson.
 */
package com.renrovex.zhankooapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renrovex.zhankooapp.bean.OutVerifyTicketModel;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.utils.CommonDialog;
import com.renrovex.zhankooapp.utils.HttpGetJson;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.util.List;

/**
 * 主办方扫描门票二维码：识别后提交验票，打开验票结果页
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private Context ct;
	private SurfaceView surfaceView;
	private boolean hasSurface;
	private Camera camera;
	/**
	 * Preview frame size, read in openCamera; decode needs it to know how many leading bytes of
	 * each NV21 frame are luminance.
	 */
	private int previewWidth, previewHeight;
	/**
	 * One reader serves every frame; decode resets it after each attempt.
	 */
	private final QRCodeReader reader = new QRCodeReader();
	/** 已识别出二维码，不再解码后面的画面 */
	private boolean decoded;
	/**
	 * Sound pool holding the single beep loaded in onCreate; beepId is the handle that
	 * playBeepSoundAndVibrate plays.
	 */
	private SoundPool soundPool;
	private int beepId;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Verification reply. The progress dialog shown by postCertificateTicket is hidden
			// first in both branches.
			case 100:// 验票结果
				CommonDialog.hideProgressDialog();
				OutVerifyTicketModel model = (OutVerifyTicketModel) msg.obj;
				// A null model is treated as a network failure, and restartScan lets the operator
				// scan again without leaving the screen.
				if (model == null) {
					Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
					restartScan();
				} else {
					// The result screen receives the error code, use time, user name, status
					// comment and source from the reply; finishing here keeps back from returning
					// to the scanner.
					Intent intent = new Intent(ct, TificateTicketSccessActivity.class);
					intent.putExtra("code", model.getErrorCode());
					intent.putExtra("time", model.getUsedDateTime());
					intent.putExtra("UserName", model.UserName);
					intent.putExtra("StatusComment", model.StatusComment);
					intent.putExtra("FromWhere", model.FromWhere);
					startActivity(intent);
					finish();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_organizer_capture);
		ct = this;
		((TextView) findViewById(R.id.textview_title)).setText(R.string.capture_title);
		findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		surfaceView.getHolder().addCallback(this);
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		beepId = soundPool.load(this, R.raw.beep, 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		openCamera();
	}

	@Override
	protected void onPause() {
		// The camera is released on pause and reopened by onResume; because decoded is kept, a
		// code already submitted does not re-arm scanning on return.
		closeCamera();
		CommonDialog.hideProgressDialog();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// closeCamera checks for null, so it does nothing when onPause has already released the
		// camera.
		closeCamera();
		soundPool.release();
		super.onDestroy();
	}

	private void openCamera() {
		// Already open: a second call must not open the camera again.
		if (camera != null) {
			return;
		}
		// Camera.open throws a RuntimeException when the camera is busy or unavailable; the
		// failure is logged and then handled below as a null camera.
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			LogUtil.E("打开相机失败：" + e);
		}
		if (camera == null) {
			Toast.makeText(ct, R.string.capture_camera_error, Toast.LENGTH_SHORT).show();
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		List<String> focusModes = parameters.getSupportedFocusModes();
		// Continuous focus is set only when the device lists it, because setParameters rejects
		// unsupported values.
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			camera.setParameters(parameters);
		}
		// The size is read back after setParameters, so it matches the frames actually delivered.
		Camera.Size size = camera.getParameters().getPreviewSize();
		previewWidth = size.width;
		previewHeight = size.height;
		// Only the displayed preview turns 90 degrees on portrait screens; the bytes handed to
		// onPreviewFrame keep the sensor's own layout.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			camera.setDisplayOrientation(90);
		}
		// Arm a single frame for decoding, unless a code was already found and is waiting for its
		// reply.
		if (!decoded) {
			camera.setOneShotPreviewCallback(this);
		}
		// If the surface already exists, start preview now; otherwise surfaceCreated starts it.
		if (hasSurface) {
			startPreview(surfaceView.getHolder());
		}
	}

	private void startPreview(SurfaceHolder holder) {
		try {
			// An IOException from setPreviewDisplay is only logged, which leaves the screen
			// without a preview.
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			LogUtil.E("相机预览失败：" + e);
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared before stopping and releasing, and camera is nulled so
			// openCamera and the other null checks see it as closed.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the flag changes here; stopping the camera is left to closeCamera.
		hasSurface = false;
	}

	/** 每一帧预览画面（NV21，前 宽x高 个字节是亮度）：解码二维码，没有结果时等下一帧 */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// Frames that arrive after a code was found are ignored.
		if (decoded) {
			return;
		}
		String text = decode(data);
		if (text == null) {
			// No code in this frame, so arm the next single frame. camera is null once closeCamera
			// has run, and then nothing is re-armed.
			if (camera != null) {
				camera.setOneShotPreviewCallback(this);
			}
			return;
		}
		decoded = true;
		LogUtil.I("扫描结果：" + text);
		playBeepSoundAndVibrate();
		postCertificateTicket(text);
	}

	private String decode(byte[] data) {
		// The whole frame is used, with no crop and no mirroring. For a 640x480 preview the first
		// 307200 bytes are read as luminance, binarized, and the QR text is returned, or null when
		// any ReaderException reports no readable code.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth,
				previewHeight, 0, 0, previewWidth, previewHeight, false);
		try {
			return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			// Runs on success and on failure, so reader state from one frame does not carry into
			// the next.
			reader.reset();
		}
	}

	private void playBeepSoundAndVibrate() {
		// Full volume on both channels, no loop, normal rate; then a 200 ms vibration when the
		// service is returned.
		soundPool.play(beepId, 1f, 1f, 1, 0, 1f);
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(200L);
		}
	}

	/** 提交验票 */
	private void postCertificateTicket(String twoCode) {
		// Sends the scanned text, the organizer exhibition id and the customer id saved in
		// preferences (empty string when missing), and a fixed FromWhere value. The dialog stays
		// up until handleMessage or onPause hides it.
		RequestParams params = new RequestParams();
		params.addBodyParameter("TwoCode", twoCode);
		params.addBodyParameter("ExhibitionId",
				SharedPreferencesUtils.getString(ct, "Organizer_ExhibitionId", ""));
		params.addBodyParameter("CustomerId",
				SharedPreferencesUtils.getString(ct, "CustomerID", ""));
		params.addBodyParameter("FromWhere", "5");
		HttpGetJson.httpGetJson(ct, HttpRequest.HttpMethod.POST, AdressManager.PostCertificateTicket,
				params, OutVerifyTicketModel.class, handler, 100);
		CommonDialog.showProgressDialog(ct);
	}

	/** 重新开始扫描 */
	private void restartScan() {
		// decoded must be cleared before re-arming, because onPreviewFrame drops every frame while
		// it is set.
		decoded = false;
		if (camera != null) {
			camera.setOneShotPreviewCallback(this);
		}
	}
}
