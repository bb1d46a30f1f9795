/*
 * Clips the image to a circle and can stroke up to two rings of equal thickness around it, outer
 * colour outside and inner colour inside. Each ring is drawn only when its colour attribute is
 * present. The image shrinks by one thickness for every ring drawn.
 */
package com.renrovex.zhankooapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renrovex.zhankooapp.R;

/**
 * 圆形头像，可带内外两圈边框：border_thickness每圈宽度，border_inside_color内圈颜色，
 * border_outside_color外圈颜色（未设置颜色的那圈不画）。
 */
public class RoundImageView extends ImageView {
	private int thickness;
	private boolean hasInside, hasOutside;
	private int insideColor, outsideColor;
	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path clipPath = new Path();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		thickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		// hasValue separates an unset colour from an explicit colour value of 0, which getColor
		// alone could not do.
		hasInside = a.hasValue(R.styleable.roundedimageview_border_inside_color);
		hasOutside = a.hasValue(R.styleable.roundedimageview_border_outside_color);
		insideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		outsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(thickness);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
		// With zero thickness, or with neither colour set, rings is 0 and the image fills the
		// whole circle.
		int rings = thickness > 0 ? (hasInside ? 1 : 0) + (hasOutside ? 1 : 0) : 0;
		// 图片裁成圆形，外面由外向内画边框
		clipPath.reset();
		// Example: a 100px view with thickness 3 and both colours: radius is 50 and the clip is 50
		// - 2 * 3 = 44.
		clipPath.addCircle(cx, cy, radius - rings * thickness, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
		if (rings == 0) {
			return;
		}
		// Continuing the example: the outer ring is centred at 48.5 and covers 47 to 50, then the
		// inner ring at 45.5 covers 44 to 47. With only an inner colour, that ring takes the outer
		// position at 48.5 and the clip is 47.
		float r = radius - thickness / 2f;
		if (hasOutside) {
			borderPaint.setColor(outsideColor);
			canvas.drawCircle(cx, cy, r, borderPaint);
			r -= thickness;
		}
		if (hasInside) {
			borderPaint.setColor(insideColor);
			canvas.drawCircle(cx, cy, r, borderPaint);
		}
	}
}
