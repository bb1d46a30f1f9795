/*
 * Shows a title and body passed in the intent as an overlay: the base title bar is hidden, the
 * base layout gets a faint black backdrop, and tapping allLay closes the screen.
 */
package com.renrovex.zhankooapp;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renrovex.zhankooapp.base.BaseActivity;
import com.renrovex.zhankooapp.utils.LogUtil;

public class CheckInfoDialogActivity extends BaseActivity {

	private String title;
	private CharSequence content;
	@ViewInject(R.id.allLay)
	private LinearLayout allLay;
	@ViewInject(R.id.titleTv)
	private TextView titleTv;
	@ViewInject(R.id.contentDes)
	private TextView contentDes;

	@Override
	public void initData() {
		mySetContentView(R.layout.activity_activise_info);
		layout_top.setVisibility(View.GONE);

		title = getIntent().getStringExtra("title");
		content = getIntent().getCharSequenceExtra("content");

		LogUtil.E("content--------" + content);
		// The title extra must be present, because equals is called on it; the user-agreement
		// title gets 12sp text and every other title gets 18sp.
		if (title.equals("博览通用户协议")) {
			contentDes.setTextSize(12);
		} else {
			contentDes.setTextSize(18);
		}

		ll_base.setBackgroundColor(getResources().getColor(R.color.black));
		// Alpha 20 out of 255 makes the black backdrop mostly transparent.
		ll_base.getBackground().setAlpha(20);

		titleTv.setText(title);
		contentDes.setText(content);
	}

	@OnClick({ R.id.allLay })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allLay:
			finish();
			break;

		default:
			break;
		}
	}

}
