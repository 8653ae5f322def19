package com.torletra.widgets.iosswitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a rounded track, green when on and grey when off, with a white knob at the
 * matching end. A click toggles it.
 */
public class ShSwitchView extends View {
	private static final int COLOR_ON = Color.rgb(0x4c, 0xd9, 0x64);
	private static final int COLOR_OFF = Color.rgb(0xd0, 0xd0, 0xd0);

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private boolean mOn = false;

	public ShSwitchView(Context context) {
		this(context, null);
	}

	public ShSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public boolean isOn() {
		return mOn;
	}

	public void setOn(boolean on) {
		mOn = on;
		invalidate();
	}

	@Override
	public boolean performClick() {
		setOn(!mOn);
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (32 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float r = h / 2;
		mRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
		mPaint.setColor(mOn ? COLOR_ON : COLOR_OFF);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		mPaint.setColor(Color.WHITE);
		float cx = mOn ? mRect.right - r : mRect.left + r;
		canvas.drawCircle(cx, mRect.centerY(), r - 2 * getResources().getDisplayMetrics().density, mPaint);
	}
}
