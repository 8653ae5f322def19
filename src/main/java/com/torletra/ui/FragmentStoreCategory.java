/*
 * Lists the shop category names. A tap puts that category's code and name in a Bundle and opens
 * StoreGroupActivity_ through the host BaseActivity. The back button finishes the host activity.
 */
package com.torletra.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torletra.BaseActivity;
import com.torletra.R;
import com.torletra.activity.StoreGroupActivity_;
import com.torletra.common;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * The shop categories; a pick opens that category's shops as the stores tab's buttons do
 * (fragment/StroreFragment.openBy).
 */
@EFragment(R.layout.store_category)
public class FragmentStoreCategory extends Fragment {

	/**
	 * CODES and NAMES are parallel arrays: a tap at position 2 sends code 002 with the name 餐饮店.
	 * Both arrays must change together and keep the same length.
	 */
	private static final String[] CODES = { "001", "019", "002", "003", "004", "008", "005" };
	private static final String[] NAMES = { "便利店", "鲜花店", "餐饮店", "文具店", "母婴店", "汽车维护", "生鲜店" };

	@ViewById(R.id.list_view)
	ListView list_view;

	/**
	 * Runs after the annotation processor has injected list_view, so the field is not null here.
	 */
	@AfterViews
	protected void initView() {
		// The adapter shows NAMES in order, so a list position equals an index into both arrays.
		list_view.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.store_category_item, NAMES));
	}

	@ItemClick(R.id.list_view)
	void pick(int position) {
		Bundle bundle = new Bundle();
		// The code and the display name travel under common.STORE_TYPE and common.STORE_NAME for
		// the opened activity to read.
		bundle.putString(common.STORE_TYPE, CODES[position]);
		bundle.putString(common.STORE_NAME, NAMES[position]);
		((BaseActivity) getActivity()).openActivity(StoreGroupActivity_.class, bundle, 0);
	}

	@Click(R.id.back)
	void back() {
		// Back closes the whole host activity, not only this fragment.
		getActivity().finish();
	}
}
