/*
 * Shows one ShopActivities notice taken from the SHOP_NOTICE extra, with its type in the title bar
 * and its content below, plus a back button.
 */
package com.torletra.activity;

import android.widget.TextView;

import com.torletra.BaseActivity;
import com.torletra.R;
import com.torletra.common;
import com.torletra.entity.bean.ShopActivities;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * One shop notice (SHOP_NOTICE): its type as the title, then its content.
 */
@EActivity(R.layout.store_notice)
public class StoreNoticeActivity extends BaseActivity {

	@ViewById(R.id.title)
	TextView title;
	@ViewById(R.id.notice_content)
	TextView content;

	@AfterViews
	protected void initView() {
		// The caller must supply the notice; a missing extra gives null and the next line fails.
		ShopActivities notice = (ShopActivities) getIntent().getSerializableExtra(common.SHOP_NOTICE);
		title.setText(notice.getType());
		content.setText(notice.getContent());
	}

	@Click(R.id.back)
	void back() {
		onBackPressed();
	}
}
