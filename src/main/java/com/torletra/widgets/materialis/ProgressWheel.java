package com.torletra.widgets.materialis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Busy indicator: an arc of the bar colour that turns once a second while the view is shown.
 */
public class ProgressWheel extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
		mPaint.setColor(Color.DKGRAY);
	}

	public void setBarColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (48 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = mPaint.getStrokeWidth() / 2;
		float d = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		float left = (getWidth() - d) / 2 + half;
		float top = (getHeight() - d) / 2 + half;
		mRect.set(left, top, left + d - 2 * half, top + d - 2 * half);
		float start = (SystemClock.uptimeMillis() % 1000) * 360f / 1000f;
		canvas.drawArc(mRect, start, 270, false, mPaint);
		if (isShown()) {
			postInvalidateOnAnimation();
		}
	}
}
