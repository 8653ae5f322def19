/*
 * Holds a Bitmap reference through a plain getter and setter; the setter stores the given
 * reference.
 */
package com.torletra.image;

import android.graphics.Bitmap;

/**
 * One picked photo.
 */
public class ImageItem {

	private Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
