// Stand-in for the Baidu map SDK: an image for the map, kept as its resource id or view.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	private final int resourceId;
	private final View view;
	private boolean recycled;

	BitmapDescriptor(int resourceId, View view) {
		this.resourceId = resourceId;
		this.view = view;
	}

	/** The drawable resource id, or 0 when made from a view. */
	public int getResourceId() {
		return resourceId;
	}

	/** The view it was made from, or null. */
	public View getView() {
		return view;
	}

	public void recycle() {
		recycled = true;
	}

	public boolean isRecycled() {
		return recycled;
	}
}
