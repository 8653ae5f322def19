package com.torletra.util;

import android.app.Activity;
import android.content.res.Resources;

public class CommonTools {

	/** Height in pixels of the system status bar, 0 if the platform declares none. */
	public static int getStatusBarHeight(Activity activity) {
		Resources res = activity.getResources();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}
}
