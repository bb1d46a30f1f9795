/*
 * Builds a settings-style row by inflating item_person into itself and exposing setters for its
 * left title, description, left icon, right text, right image and a "new" badge. The two-argument
 * constructor, used from XML, reads custom attributes from the app's own namespace and passes each
 * through the matching setter after init has located the child views, so init must run before any
 * setter. The right image loads through the shared bitmapUtils and, once setRightImageOnClick is
 * called, a tap opens ShowPictureActivity with its URL.
 */
package com.renrovex.zhankooapp.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrovex.zhankooapp.R;
import com.renrovex.zhankooapp.ShowPictureActivity;
import com.renrovex.zhankooapp.base.BaseApplication;

public class PersonItem extends RelativeLayout {
	private TextView item_left_text;
	private TextView item_phone_text;
	private ImageView item_left_image;
	private TextView newTv;
	private ImageView item_right_image;
	private TextView item_right_tv;

	public PersonItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PersonItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		String title = attrs
				.getAttributeValue(
						"http://schemas.android.com/apk/res/com.renrovex.zhankooapp",
						"title");
		String desc = attrs
				.getAttributeValue(
						"http://schemas.android.com/apk/res/com.renrovex.zhankooapp",
						"desc");
		// Falls back to the bindmobile drawable when no image attribute is given.
		int image = attrs
				.getAttributeResourceValue(
						"http://schemas.android.com/apk/res/com.renrovex.zhankooapp",
						"image", R.drawable.bindmobile);
		String rtv = attrs
				.getAttributeValue(
						"http://schemas.android.com/apk/res/com.renrovex.zhankooapp",
						"rtv");
		String imgvis = attrs
				.getAttributeValue(
						"http://schemas.android.com/apk/res/com.renrovex.zhankooapp",
						"imgvis");
		String disImg = attrs
				.getAttributeValue(
						"http://schemas.android.com/apk/res/com.renrovex.zhankooapp",
						"disImg");
		String tvNew = attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/com.renrovex.zhankooapp",
				"tvNew");

		init(context);
		setTitle(title);
		setDesc(desc);
		setLeftImage(image);
		setRightTv(rtv);
		setImgVisi(imgvis);
		setRightImage(disImg);
		setTvNewVisi(tvNew);
	}

	public PersonItem(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// With a null parent the inflated root's layout attributes are not applied, and addView
		// then gives it this RelativeLayout's default layout parameters.
		View view = View.inflate(context, R.layout.item_person, null);
		this.addView(view);
		item_left_text = (TextView) view.findViewById(R.id.item_left_text);
		item_phone_text = (TextView) view.findViewById(R.id.item_phone_text);
		item_left_image = (ImageView) view.findViewById(R.id.item_left_image);
		item_right_image = (ImageView) view.findViewById(R.id.item_right_image);
		item_right_tv = (TextView) view.findViewById(R.id.item_right_tv);
		newTv = (TextView) view.findViewById(R.id.newTv);
	}

	public void setTitle(String text) {
		item_left_text.setText(text);
	}

	public void setDesc(String text) {
		item_phone_text.setText(text);
	}

	public void setLeftImage(int resId) {
		item_left_image.setImageResource(resId);
	}

	public void setRightImage(String resId) {
		// A null or empty string hides the right image instead of trying to load it.
		if (resId != null && !resId.isEmpty()) {
			BaseApplication.bitmapUtils.display(item_right_image, resId);
		} else {
			item_right_image.setVisibility(View.GONE);
		}
	}
	
	public void setRightImageOnClick(final String resId){
		item_right_image.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each call replaces the previous listener, and the URL sent is the one captured
				// at that call, not whatever setRightImage last loaded.
				Intent it = new Intent();
				it.setClass(getContext(), ShowPictureActivity.class);
				it.putExtra("only", 1);
				it.putExtra("ImageUrl", resId);
				getContext().startActivity(it);
			}
		});
	}

	public void setRightTv(String text) {
		item_right_tv.setText(text);
	}

	public void setImgVisi(String text) {
		// Values other than "0" or "1", and a missing attribute, leave visibility unchanged.
		if ("0".equals(text)) {
			item_left_image.setVisibility(View.GONE);
		} else if ("1".equals(text)) {
			item_left_image.setVisibility(View.VISIBLE);
		}

	}

	public void setTvNewVisi(String text) {
		// Same rule as setImgVisi: only "0" hides and "1" shows the badge; anything else,
		// including a missing attribute, keeps the layout's own visibility.
		if ("0".equals(text)) {
			newTv.setVisibility(View.GONE);
		} else if ("1".equals(text)) {
			newTv.setVisibility(View.VISIBLE);
		}
	}
}
