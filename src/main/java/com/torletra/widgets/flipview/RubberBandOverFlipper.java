package com.torletra.widgets.flipview;

import android.graphics.Canvas;

/**
 * Over flip as a rubber band: the page follows the drag past the end with a resistance that
 * grows with the share already moved, and springs back when the over flip ends.
 */
public class RubberBandOverFlipper implements OverFlipper {

	private float mTotalOverFlip;

	@Override
	public float calculate(float dragged, float current, float percent) {
		float resistance = 1 - Math.min(1, Math.abs(percent));
		mTotalOverFlip += dragged * resistance / 2;
		return current + mTotalOverFlip;
	}

	@Override
	public boolean draw(Canvas canvas) {
		// The moved page is the whole effect; nothing extra to draw.
		return false;
	}

	@Override
	public void overFlipEnded() {
		mTotalOverFlip = 0;
	}

	@Override
	public float getTotalOverFlip() {
		return mTotalOverFlip;
	}
}
