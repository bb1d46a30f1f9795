/*
 * A vertical index strip for a city list. It draws 31 entries (4 Chinese labels, A to Z and #) in
 * equal-height cells. Pressing or sliding maps the finger's y to an entry, reports it once per
 * change to the listener, and shows it in the optional TextView. Lifting or cancelling clears the
 * choice and the highlight.
 */
package com.renrovex.zhankooapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.renrovex.zhankooapp.R;

/**
 * 城市列表右侧的字母索引条：定位、最近、热门、全部、A-Z、#。
 * 按下或滑动时回调手指所在的条目，并在TextView中显示。
 */
public class SideBar extends View {
	private static final String[] ENTRIES = { "定位", "最近", "热门", "全部", "A", "B", "C",
			"D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	/**
	 * -1 means no entry is chosen, so the first touch on any entry always counts as a change.
	 */
	private int choose = -1;// 选中的条目
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView mTextDialog;
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: a 620px tall, 44px wide view gives a cell height of 20. The text size is then
		// min(14, 20) = 14.
		float singleHeight = getHeight() / (float) ENTRIES.length;
		// 两个汉字的条目也要放得下
		paint.setTextSize(Math.min(singleHeight * 0.7f, getWidth() / 2.2f));
		for (int i = 0; i < ENTRIES.length; i++) {
			paint.setColor(i == choose ? getResources().getColor(R.color.title_bg)
					: getResources().getColor(R.color.text_color_light));
			// The baseline is shifted by half of (descent + ascent) so each label sits centred in
			// its cell.
			canvas.drawText(ENTRIES[i], getWidth() / 2f, singleHeight * i
					+ singleHeight / 2 - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setBackgroundColor(Color.TRANSPARENT);
			// Resetting choose to -1 makes the next press report its entry even when it is the one
			// just released.
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			return true;
		}
		// 按下或滑动：取手指所在的条目
		setBackgroundColor(0x33000000);
		// Example: y = 310 on a 620px view gives 310 / 620 * 31 = 15.5, so index 15, which is "L".
		// A zero height gives -1, which is then ignored.
		int c = getHeight() == 0 ? -1 : (int) (event.getY() / getHeight() * ENTRIES.length);
		// Sliding within one entry fires the listener only once. Positions below the bottom edge,
		// where c ≥ 31, are ignored.
		if (c != choose && c >= 0 && c < ENTRIES.length) {
			choose = c;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(ENTRIES[c]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(ENTRIES[c]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
			invalidate();
		}
		// Always consuming the event keeps move events coming for the whole slide.
		return true;
	}
}
