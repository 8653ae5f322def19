package com.torletra.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletra.BaseActivity;
import com.torletra.activity.StoreDetailsActivity_;

/**
 * The shop page in fragment form. Its arguments are the shop page's extras (SHOP_TYPE with
 * SHOP_DETAIL or SHOP_ID); a tap opens that page. Without arguments it says that no shop was
 * chosen.
 */
public class FragmentStoreDetails extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView text = new TextView(getActivity());
		text.setGravity(Gravity.CENTER);
		text.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
		final Bundle shop = getArguments();
		if (shop == null || !shop.containsKey("SHOP_TYPE")) {
			text.setText("未选择商铺");
		} else {
			text.setText("查看商铺详情");
			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((BaseActivity) getActivity()).openActivity(StoreDetailsActivity_.class, shop, 0);
				}
			});
		}
		return text;
	}
}
