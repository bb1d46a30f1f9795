/*
 * Draws one month as a 7-column grid: a header row of weekday names from Sunday to Saturday, then
 * 6 rows of dates. month is the first of the shown month at midnight. The left and right calls
 * move it by one month and redraw. A tap whose down and up land on the same date stores that date
 * in selected, redraws it circled, and reports it to the listener.
 */
package com.renrovex.zhankooapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renrovex.zhankooapp.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 日历控件：一行星期加6行日期，显示一个月；点击日期回调OnItemClick(Date)。
 */
public class CalendarView extends View {
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	/**
	 * Kept on day 1 at midnight, so adding or subtracting months never overflows the day and
	 * DAY_OF_WEEK gives the first weekday.
	 */
	private Calendar month;// 当前显示月份的1号
	private Calendar selected;// 选中的日期
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * A value of 0 marks a header or blank cell, or no pending press.
	 */
	private int downDay;// 按下时的日期，0为空白格
	private OnItemClickListener onItemClickListener;

	public interface OnItemClickListener {
		void OnItemClick(Date date);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		month = Calendar.getInstance();
		month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1, 0, 0, 0);
		// Zeroing the milliseconds too keeps selected, which is cloned from month, free of
		// leftover time.
		month.set(Calendar.MILLISECOND, 0);
		paint.setTextAlign(Paint.Align.CENTER);
		// 14 scaled pixels, so the text follows the user's font-size setting.
		paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/** 当前显示的年月，如“2015年6月” */
	public String getYearAndmonth() {
		return month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月";
	}

	/** 上一月 */
	public String clickLeftMonth() {
		month.add(Calendar.MONTH, -1);
		invalidate();
		return getYearAndmonth();
	}

	/** 下一月 */
	public String clickRightMonth() {
		month.add(Calendar.MONTH, 1);
		invalidate();
		return getYearAndmonth();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// With no width constraint the view uses 7 cells of 44dp. resolveSize then makes the
			// height equal the width unless the height spec is smaller.
			width = (int) (7 * 44 * getResources().getDisplayMetrics().density);
		}
		// 7行（星期 + 6行日期）正方形格子
		setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cw = getWidth() / 7f, ch = getHeight() / 7f;
		// ascent is negative, so subtracting half of (descent + ascent) moves the baseline down
		// until the text is centred vertically in its cell.
		float textOffset = (paint.descent() + paint.ascent()) / 2;
		paint.setColor(getResources().getColor(R.color.text_color_light));
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEK[i], cw * i + cw / 2, ch / 2 - textOffset, paint);
		}
		// 0 for Sunday through 6 for Saturday; this is the number of blank cells before day 1.
		int first = month.get(Calendar.DAY_OF_WEEK) - 1;
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int day = 1; day <= days; day++) {
			int index = first + day - 1;
			// Example: June 2015 starts on a Monday, so first = 1. Day 1 goes to index 1 (column
			// 1, row 1) and day 30 to index 30 (column 2, row 5). The largest index, 6 + 31 - 1 =
			// 36, still fits in row 6.
			float cx = cw * (index % 7) + cw / 2, cy = ch * (index / 7 + 1) + ch / 2;
			if (isSelected(day)) {
				paint.setColor(getResources().getColor(R.color.title_bg));
				canvas.drawCircle(cx, cy, Math.min(cw, ch) / 2 - 2, paint);
				paint.setColor(getResources().getColor(R.color.white));
			} else {
				paint.setColor(getResources().getColor(R.color.text_color));
			}
			canvas.drawText(String.valueOf(day), cx, cy - textOffset, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning true on every event keeps the view receiving the rest of the gesture.
			downDay = dayAt(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_UP:
			int day = dayAt(event.getX(), event.getY());
			// Both ends of the tap must fall on the same real date. A press dragged onto another
			// date, or a release on a blank cell, selects nothing.
			if (day > 0 && day == downDay) {
				selected = (Calendar) month.clone();
				selected.set(Calendar.DAY_OF_MONTH, day);
				invalidate();
				if (onItemClickListener != null) {
					onItemClickListener.OnItemClick(selected.getTime());
				}
			}
			// Cleared after every release so the next tap starts fresh.
			downDay = 0;
			return true;
		default:
			return true;
		}
	}

	// 触摸点所在格子的日期，不在本月日期格内返回0
	private int dayAt(float x, float y) {
		if (getWidth() == 0 || getHeight() == 0 || x < 0 || y < 0) {
			return 0;
		}
		int col = (int) (x / (getWidth() / 7f));
		int row = (int) (y / (getHeight() / 7f));
		// row 0 is the weekday header. col goes above 6 only when x is at or beyond the right
		// edge.
		if (col > 6 || row < 1 || row > 6) {
			return 0;
		}
		// This inverts the drawing layout. Example with first = 1: column 3 in row 1 gives 0 + 3 -
		// 1 + 1 = 3.
		int day = (row - 1) * 7 + col - (month.get(Calendar.DAY_OF_WEEK) - 1) + 1;
		return day >= 1 && day <= month.getActualMaximum(Calendar.DAY_OF_MONTH) ? day : 0;
	}

	/**
	 * Year and month must match too, so the circle appears only while the selected date's month is
	 * shown.
	 */
	private boolean isSelected(int day) {
		return selected != null
				&& selected.get(Calendar.YEAR) == month.get(Calendar.YEAR)
				&& selected.get(Calendar.MONTH) == month.get(Calendar.MONTH)
				&& selected.get(Calendar.DAY_OF_MONTH) == day;
	}
}
