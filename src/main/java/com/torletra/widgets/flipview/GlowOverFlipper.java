package com.torletra.widgets.flipview;

import android.graphics.Canvas;
import android.widget.EdgeEffect;

/**
 * Over flip shown as a glow at the top or bottom edge of the FlipView; the pages themselves do
 * not move past the end.
 */
public class GlowOverFlipper implements OverFlipper {

	private final FlipView mFlipView;
	private final EdgeEffect mTopEdgeEffect;
	private final EdgeEffect mBottomEdgeEffect;
	private float mTotalOverFlip;

	public GlowOverFlipper(FlipView flipView) {
		mFlipView = flipView;
		mTopEdgeEffect = new EdgeEffect(flipView.getContext());
		mBottomEdgeEffect = new EdgeEffect(flipView.getContext());
	}

	@Override
	public float calculate(float dragged, float current, float percent) {
		mTotalOverFlip += dragged;
		float pull = Math.abs(dragged) / Math.max(1, mFlipView.getHeight());
		if (dragged > 0) {
			mBottomEdgeEffect.onPull(pull);
		} else if (dragged < 0) {
			mTopEdgeEffect.onPull(pull);
		}
		mFlipView.invalidate();
		return current;
	}

	@Override
	public boolean draw(Canvas canvas) {
		int width = mFlipView.getWidth();
		int height = mFlipView.getHeight();
		boolean more = false;
		if (!mTopEdgeEffect.isFinished()) {
			mTopEdgeEffect.setSize(width, height);
			more |= mTopEdgeEffect.draw(canvas);
		}
		if (!mBottomEdgeEffect.isFinished()) {
			int save = canvas.save();
			canvas.rotate(180, width / 2f, height / 2f);
			mBottomEdgeEffect.setSize(width, height);
			more |= mBottomEdgeEffect.draw(canvas);
			canvas.restoreToCount(save);
		}
		return more;
	}

	@Override
	public void overFlipEnded() {
		mTopEdgeEffect.onRelease();
		mBottomEdgeEffect.onRelease();
		mTotalOverFlip = 0;
	}

	@Override
	public float getTotalOverFlip() {
		return mTotalOverFlip;
	}
}
