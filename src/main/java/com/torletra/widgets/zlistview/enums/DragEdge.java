package com.torletra.widgets.zlistview.enums;

/**
 * The edge of a ZSwipeItem where its actions are: Right is revealed by a drag to the left.
 */
public enum DragEdge {
	Right
}
