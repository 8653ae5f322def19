package com.torletra.ui.base;

import android.content.Context;

public class DPIUtil {

	/** Pixels to scale-independent pixels, under the user's font scale. */
	public static float px2sp(Context context, float px) {
		return px / context.getResources().getDisplayMetrics().scaledDensity;
	}
}
