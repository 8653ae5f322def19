package com.torletra.activity;

import com.torletra.ui.Store;

import org.androidannotations.annotations.EActivity;

/**
 * All shop categories: ui.Store showing its category list (type 0), whatever the
 * "StoreCategory" extra ("ALL") holds.
 */
@EActivity
public class StoreCategoryActivity extends Store {

	@Override
	public void startOnType(int type) {
		super.startOnType(0);
	}

	/* the list is the whole screen: Back leaves it instead of emptying it */
	@Override
	public void onBackPressed() {
		finish();
	}
}
