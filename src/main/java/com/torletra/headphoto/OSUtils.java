package com.torletra.headphoto;

import android.os.Environment;

public class OSUtils {

	/** Absolute path of the shared external storage directory. */
	public static String getSdCardDirectory() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
