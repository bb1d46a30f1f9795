/*
 * Shows a reply panel with no title bar. It raises the soft keyboard on its text field shortly
 * after opening and closes when the blank area around the panel is tapped.
 */
package com.renrovex.zhankooapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;
import java.util.TimerTask;

public class SethuifuDialogActivity extends Activity {
	private LinearLayout huifu_box;
	private View huifu_space;
	private Context ct;
	private EditText huifu_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set_huifu);
		ViewUtils.inject(this);
		ct = this;
		huifu_space = findViewById(R.id.huifu_space);
		huifu_edit = (EditText) findViewById(R.id.huifu_edit);
		// 稍作延迟后弹出软键盘
		Timer timer = new Timer();
		// The keyboard request runs once on the Timer's own thread, 30 ms after onCreate. Calling
		// cancel afterwards stops that thread, so it does not stay alive once the task is done.
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) huifu_edit
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(huifu_edit, 0);
				timer.cancel();
			}
		}, 30);
	}

	/**
	 * ViewUtils.inject in onCreate binds this handler. Tapping the space outside the panel
	 * finishes the activity.
	 */
	@OnClick(R.id.huifu_space)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.huifu_space:
			this.finish();
			break;

		default:
			break;
		}
	}

}
