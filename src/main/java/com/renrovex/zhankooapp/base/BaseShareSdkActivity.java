/*
 * Builds and shows a share picker dialog, then shares one link to WeChat friends, WeChat Moments,
 * Weibo, QQ or SMS through ShareSDK. showShareDialog fills one ShareParams from the flag and the
 * titles, and the grid click handler picks the platform by position. It adjusts the text for Weibo
 * and QQ, and builds separate params for SMS. ShareSDK result callbacks are wrapped in a Message
 * whose arg1 codes the outcome and passed through UIHandler to handleMessage. handleMessage closes
 * the progress dialog and shows a toast.
 */
package com.renrovex.zhankooapp.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.renrovex.zhankooapp.R;
import com.renrovex.zhankooapp.adapter.ShareAdapter;
import com.renrovex.zhankooapp.utils.CommonDialog;
import com.renrovex.zhankooapp.utils.LogUtil;

import java.util.HashMap;

@SuppressLint("ShowToast")
public class BaseShareSdkActivity extends BasePersonInfoActivity implements
		PlatformActionListener, Handler.Callback {
	private GridView gridView;
	private ShareAdapter adapter;
	/**
	 * Icons and labels are parallel arrays whose order must match the position checks in the click
	 * handler: 0 WeChat friends, 1 Moments, 2 Weibo, 3 QQ, 4 SMS.
	 */
	private int ResourseImg[] = { R.drawable.share_wechat_friend,
			R.drawable.share_wechat_ring, R.drawable.share_sina,
			R.drawable.share_qq, R.drawable.share_msg };
	private String[] ResourseTv = "微信好友 微信朋友圈 微博 QQ 短信".split(" ");
	private AlertDialog.Builder builder;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialised once per activity, before any ShareSDK.getPlatform call made from
		// showShareDialog.
		ShareSDK.initSDK(ct);
	}

	@Override
	public void initData() {
	}

	/**
	 * The flag picks the title template: 1 exhibition, 2 activity, 3 exhibition generic, 4 ticket,
	 * 5 app, 6 meeting; any other value leaves the title and text unset. The text is
	 * ExhibitionTitle even for flag 2, so ActiviseTitle only appears in titles.
	 */
	public void showShareDialog(final String ExhibitionTitle,
			final String ActiviseTitle, final String ImgUrl, final String Url,
			final int flag) {
		LogUtil.E("Url---------" + Url);
		LayoutInflater inflaterShare = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflaterShare.inflate(R.layout.share_layout, null);
		gridView = (GridView) view.findViewById(R.id.gridView);
		adapter = new ShareAdapter(ct, ResourseImg, ResourseTv);

		gridView.setAdapter(adapter);

		final Platform.ShareParams sp = new Platform.ShareParams();
		if (flag == 1) {
			sp.setTitle("【" + ExhibitionTitle + "】"
					+ getString(R.string.share_tv_exhi));
			sp.setText(ExhibitionTitle);
		} else if (flag == 2) {
			sp.setTitle("【" + ActiviseTitle + "】"
					+ getString(R.string.share_tv));
			sp.setText(ExhibitionTitle);
		} else if (flag == 3) {
			sp.setTitle(getString(R.string.share_tv_exhi));
			sp.setText(ExhibitionTitle);
		}else if (flag==4) {
			sp.setTitle(getString(R.string.share_tv_getticket));
			sp.setText(ExhibitionTitle);
		}else if (flag==5) {
			sp.setTitle(getString(R.string.share_tv_app));
			sp.setText(ExhibitionTitle);
		}else if (flag==6) {
			sp.setTitle("【" + ExhibitionTitle + "】"
					+ getString(R.string.share_tv_meeting));
			sp.setText(ExhibitionTitle);
		}
		sp.setImageUrl(ImgUrl);
		sp.setUrl(Url);
		// SHARE_WEBPAGE makes the shared item a link card built from the title, text, image URL
		// and URL set above.
		sp.setShareType(Platform.SHARE_WEBPAGE);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if (position == 0) {
					//微信好友
					Platform platform = ShareSDK.getPlatform(ct, Wechat.NAME);
					platform.setPlatformActionListener(BaseShareSdkActivity.this);
					platform.share(sp);
					dialog.dismiss();
				} else if (position == 1) {
					//微信朋友圈
					Platform platform = ShareSDK.getPlatform(ct,
							WechatMoments.NAME);
					platform.setPlatformActionListener(BaseShareSdkActivity.this);
					platform.share(sp);
					dialog.dismiss();
				} else if (position == 2) {
					//新浪微博
					Platform sina = ShareSDK.getPlatform(ct, SinaWeibo.NAME);
					// Weibo gets the link appended to its text, so it replaces the text on the
					// shared sp. Any later pick from the same open dialog, such as QQ, sends this
					// longer text. For flag 3 the text becomes the share_tv_exhi string followed
					// directly by Url.
					if (flag == 1) {
						sp.setText("【" + ExhibitionTitle + "】"
								+ getString(R.string.share_tv_exhi) + Url);
					} else if (flag == 2) {
						sp.setText("【" + ActiviseTitle + "】"
								+ getString(R.string.share_tv) + Url);
					} else if (flag == 3) {
						sp.setText(getString(R.string.share_tv_exhi) + Url);
					}else if (flag==4) {
						sp.setText(getString(R.string.share_tv_getticket) + Url);
					}else if (flag==5) {
						sp.setText(getString(R.string.share_tv_app) + Url);
					}else if (flag==6) {
						sp.setText("【" + ExhibitionTitle + "】"
								+ getString(R.string.share_tv_meeting) + Url);
					}
					sina.setPlatformActionListener(BaseShareSdkActivity.this);
					sina.share(sp);
					dialog.dismiss();
				} else if (position == 3) {
					//QQ
					sp.setTitleUrl(Url);
					Platform qq = ShareSDK.getPlatform(ct, QQ.NAME);
					qq.setPlatformActionListener(BaseShareSdkActivity.this);
					LogUtil.E("sp--------" + sp);
					qq.share(sp);
					dialog.dismiss();
				} else if (position == 4) {
					//短信
					Platform.ShareParams spMsg = new Platform.ShareParams();
					if (flag == 1) {
						spMsg.setText("【" + ExhibitionTitle + "】"
								+ getString(R.string.share_tv_exhi) + Url);
					} else if (flag == 2) {
						spMsg.setText("【" + ActiviseTitle + "】"
								+ getString(R.string.share_tv) + Url);
					} else if (flag == 3) {
						spMsg.setText(getString(R.string.share_tv_exhi) + Url);
					}else if (flag==4) {
						spMsg.setText(getString(R.string.share_tv_getticket) + Url);
					}else if (flag==5) {
						spMsg.setText(getString(R.string.share_tv_app) + Url);
					}else if (flag==6) {
						spMsg.setText("【" + ExhibitionTitle + "】"
								+ getString(R.string.share_tv_meeting) + Url);
					}
					Platform msg = ShareSDK.getPlatform(ct, ShortMessage.NAME);
					msg.setPlatformActionListener(BaseShareSdkActivity.this);
					msg.share(spMsg);
					dialog.dismiss();
				}
				// The share progress dialog opens after every tap. It is closed in handleMessage
				// when a ShareSDK callback arrives.
				CommonDialog.showProgressDialogShare(BaseShareSdkActivity.this);
			}
		});
		builder = new AlertDialog.Builder(this);
		builder.setView(view);
		// show() assigns dialog before the user can tap an item, so the dismiss calls in the click
		// handler always have a dialog to close.
		dialog = builder.show();
		dialog.setCanceledOnTouchOutside(true);

	}

	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		// arg1 codes the outcome for handleMessage: 1 complete, 2 error, 3 cancel. arg2 carries
		// the platform action.
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> arg2) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		// Unlike the other callbacks, obj holds the Throwable, not the Platform.
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		CommonDialog.hideProgressDialog();
		switch (msg.arg1) {
		case 1:
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			LogUtil.I("分享回调成功------------");
			break;
		case 2:
			Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
			break;
		case 3:
			Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();
			break;
		}
		// Returning false reports the message as not consumed by this callback.
		return false;
	}

}
