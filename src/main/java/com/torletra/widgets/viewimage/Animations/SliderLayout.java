package com.torletra.widgets.viewimage.Animations;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container for an image slider; the screens only declare a field of this type.
 */
public class SliderLayout extends FrameLayout {

	public SliderLayout(Context context) {
		super(context);
	}

	public SliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
