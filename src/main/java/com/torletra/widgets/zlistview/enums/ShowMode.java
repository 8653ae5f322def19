package com.torletra.widgets.zlistview.enums;

/**
 * How the actions behind a ZSwipeItem appear: PullOut moves them in with the top view.
 */
public enum ShowMode {
	PullOut
}
