/*
 * Clips the image to a circle inside an optional ring border. The border width and colour come
 * from XML attributes, with defaults of 0 and white. Each draw rebuilds the clip path from the
 * current size, draws the image inside it, then strokes the ring outside it.
 */
package com.renrovex.zhankooapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renrovex.zhankooapp.R;

/**
 * 圆形图片（头像），可带边框：border_width边框宽度，border_color边框颜色。
 */
public class CircleImageView extends ImageView {
	private int borderWidth;
	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path clipPath = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE));
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// radius is half the shorter side, so a non-square view gets the largest centred circle
		// that fits.
		float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
		// 图片裁成圆形，外面画边框
		clipPath.reset();
		// Example: a 100px view with a 4px border gives radius 50 and a clip of 46, so the image
		// stops where the ring begins.
		clipPath.addCircle(cx, cy, radius - borderWidth, Path.Direction.CW);
		// save and restore limit the clip to the image, so the ring drawn afterwards is not cut
		// off.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
		if (borderWidth > 0) {
			// A stroke is centred on its path, so drawing at 48 with width 4 covers 46 to 50,
			// exactly the band left outside the clip.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}
}
