package com.torletra.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count badge over a target view. The target is wrapped, in its place in its parent, in
 * a FrameLayout that also holds the badge. Hidden until show().
 */
public class BadgeView extends TextView {

	private final GradientDrawable mBackground = new GradientDrawable();
	private int mPosition = 2;
	private int mMarginH;
	private int mMarginV;

	public BadgeView(Context context, View target) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		int pad = (int) (5 * density);
		setPadding(pad, 0, pad, 0);
		setTextSize(11);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setMinWidth((int) (18 * density));
		mBackground.setCornerRadius(9 * density);
		mBackground.setColor(Color.RED);
		setBackground(mBackground);
		setVisibility(View.GONE);

		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(context);
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this);
		// Rules of the parent's other children that name the target now place the container.
		container.setId(target.getId());
		parent.addView(container, index, lp);
		applyPosition();
	}

	public void setBadgeBackgroundColor(int color) {
		mBackground.setColor(color);
		invalidate();
	}

	/** 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 centre. */
	public void setBadgePosition(int position) {
		mPosition = position;
		applyPosition();
	}

	/** Distances in pixels from the badge's corner of the target. */
	public void setBadgeMargin(int horizontal, int vertical) {
		mMarginH = horizontal;
		mMarginV = vertical;
		applyPosition();
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	private void applyPosition() {
		int gravity;
		switch (mPosition) {
		case 1:
			gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case 3:
			gravity = Gravity.LEFT | Gravity.BOTTOM;
			break;
		case 4:
			gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		case 5:
			gravity = Gravity.CENTER;
			break;
		default:
			gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		}
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				(int) (18 * getResources().getDisplayMetrics().density), gravity);
		lp.setMargins(mMarginH, mMarginV, mMarginH, mMarginV);
		setLayoutParams(lp);
	}
}
