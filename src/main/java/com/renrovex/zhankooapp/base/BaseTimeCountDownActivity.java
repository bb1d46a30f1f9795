/*
 * Runs a verification-code countdown on a background thread and posts each step to a main-looper
 * handler. The handler swaps the getCode button for the countdown text and back. Subclasses must
 * assign countdown and getCode before calling countdown(), because the handler uses both without
 * null checks.
 */
package com.renrovex.zhankooapp.base;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renrovex.zhankooapp.utils.LogUtil;

public class BaseTimeCountDownActivity extends BaseActivity{
	// 倒计时
		private static final int COUNT_DOWN = 2;
		private static final int COUNT_DOWN_START = 3;
		private static final int COUNT_DOWN_FINISH = 4;
		
		private static final int HTTP_FALSE = 0;
		
		public TextView countdown;
		public Button getCode;		

		
		@Override
		public void initData() {
			
		}
		
		public void countdown(final int t) {
			new Thread() {
				public void run() {
					// For t = 120, START goes out at once without a wait, then 119 down to 1 each
					// follow a one-second sleep, then FINISH goes out at 0. With any other
					// starting value no START is sent.
					for (int time = t; time != -1; time--) {
						if (time == 120) {
							Message message = new Message();
							message.what = COUNT_DOWN_START;
							handlerCountDown.sendMessage(message);
						} else if (time == 0) {
							Message message = new Message();
							message.what = COUNT_DOWN_FINISH;
							handlerCountDown.sendMessage(message);
						} else {
							try {
								sleep(1 * 1000);
								Message message = new Message();
								message.what = COUNT_DOWN;
								message.obj = time + "";
								handlerCountDown.sendMessage(message);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}.start();
		}
		
		// Activity倒计时
		public Handler handlerCountDown = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case COUNT_DOWN:
					countdown.setText(msg.obj + "");
					break;
				case COUNT_DOWN_START:
					LogUtil.I("开始倒计时");
					getCode.setEnabled(false);
					getCode.setVisibility(View.GONE);
					countdown.setVisibility(View.VISIBLE);
					break;
				case COUNT_DOWN_FINISH:
					getCode.setEnabled(true);
					getCode.setVisibility(View.VISIBLE);
					getCode.setText("重新获取");
					// Resets the label to 120 so the next run starts from the same text.
					countdown.setText("120");
					countdown.setVisibility(View.GONE);
					break;
				}

			}
		};
		
		
		

}
