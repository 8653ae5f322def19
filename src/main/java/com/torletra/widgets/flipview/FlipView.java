package com.torletra.widgets.flipview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * View whose pages flip vertically; its over flip is drawn by an OverFlipper
 * (OverFlipperFactory).
 */
public class FlipView extends FrameLayout {

	public FlipView(Context context) {
		super(context);
	}

	public FlipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
