/*
 * Builds the tab pages for the stored account type into a SparseArray keyed by each tab's radio
 * id. It hides the tabs that have no page and checks the first one. onCheckedChanged then swaps
 * pages by hiding the current one and showing or lazily adding the chosen one. Login and logout
 * results rebuild the whole set. Every other result is passed to the page now shown.
 */
package com.torletra;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioGroup;

import com.torletra.fragment.CartFragment_;
import com.torletra.fragment.IndexFragment_;
import com.torletra.fragment.PersonalFragment_;
import com.torletra.fragment.SellerManagementFragment_;
import com.torletra.fragment.SellerOrderFragment_;
import com.torletra.fragment.StroreFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * The launcher: hosts the buyer's or the seller's tabs and hands on the results of the screens
 * that the tabs start through it.
 */
@EActivity(R.layout.activity_home)
public class HomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	@Pref
	MyPrefs_ myPrefs;

	@ViewById(R.id.home_radio_button_group)
	RadioGroup tabs;

	/**
	 * Keyed by radio button id; the personal tab appears for both account types.
	 */
	private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();
	/**
	 * Null after a rebuild, so the first selection adds a page without hiding anything.
	 */
	private Fragment current;

	@AfterViews
	void initView() {
		showTabs(myPrefs.getAccountType().get());
	}

	/* 买家: 首页, 商店, 购物车, 我的; 卖家: 订单, 商品, 我的 */
	void showTabs(int accountType) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Also drops the pages that a recreated activity gets back from its saved state.
		for (Fragment added : getSupportFragmentManager().getFragments()) {
			ft.remove(added);
		}
		// Committed synchronously so the old pages are gone before the new set is added and shown.
		ft.commitNow();
		fragments.clear();
		current = null;
		boolean seller = accountType == common.ACCOUNT_TYPE_SELLER;
		if (seller) {
			fragments.put(R.id.home_tab_order, SellerOrderFragment_.builder().build());
			fragments.put(R.id.home_tab_goods, SellerManagementFragment_.builder().build());
		} else {
			fragments.put(R.id.home_tab_main, IndexFragment_.builder().build());
			fragments.put(R.id.home_tab_store, StroreFragment_.builder().build());
			fragments.put(R.id.home_tab_cart, CartFragment_.builder().build());
		}
		fragments.put(R.id.home_tab_personal, PersonalFragment_.builder().build());
		for (int i = 0; i < tabs.getChildCount(); i++) {
			View tab = tabs.getChildAt(i);
			// Tabs without a page are hidden; for a seller, for example, the main, store and cart
			// tabs disappear.
			tab.setVisibility(fragments.get(tab.getId()) != null ? View.VISIBLE : View.GONE);
		}
		// Clearing first makes the check below fire onCheckedChanged even when that tab was
		// already checked; the listener is detached while clearing.
		tabs.setOnCheckedChangeListener(null);
		tabs.clearCheck();
		tabs.setOnCheckedChangeListener(this);
		tabs.check(seller ? R.id.home_tab_order : R.id.home_tab_main);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment fragment = fragments.get(checkedId);
		// An id without a page, or the page already shown, changes nothing.
		if (fragment == null || fragment == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current != null) {
			ft.hide(current);
		}
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			// Added only on first selection, and afterwards only shown or hidden, so each page
			// keeps its state across tab switches.
			ft.add(R.id.content, fragment);
		}
		ft.commitNow();
		current = fragment;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == common.REQUEST_LOGIN) {
			if (resultCode == RESULT_OK && data != null) {
				// A missing ACCOUNT_TYPE extra falls back to the buyer tabs.
				showTabs(data.getIntExtra(common.ACCOUNT_TYPE, common.ACCOUNT_TYPE_BUYER));
			}
		} else if (requestCode == common.REQUEST_LOGOUT) {
			if (resultCode == RESULT_OK) {
				showTabs(common.ACCOUNT_TYPE_BUYER);
			}
		} else if (current != null) {
			current.onActivityResult(requestCode, resultCode, data);
		}
	}
}
