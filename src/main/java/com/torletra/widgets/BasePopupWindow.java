package com.torletra.widgets;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup over a content view. Subclasses set up in the order initViews, initEvents, init.
 */
public abstract class BasePopupWindow extends PopupWindow {

	public BasePopupWindow(View contentView, int width, int height) {
		super(contentView, width, height, true);
		initViews();
		initEvents();
		init();
	}

	public abstract void initViews();

	public abstract void initEvents();

	public abstract void init();

	public View findViewById(int id) {
		return getContentView().findViewById(id);
	}
}
