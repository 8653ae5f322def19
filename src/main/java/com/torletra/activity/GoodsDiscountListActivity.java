/*
 * Lists one shop's discounted goods in a RecyclerView that switches between a two-column grid and
 * a single-column list. The switch follows the buyer layout preference, read when the view is
 * built and again when FilterActivity returns RESULT_OK. Data comes from one background request
 * that returns the whole list in the inherited sort order. On success the list shown by the
 * adapter is replaced in place on the UI thread. Tapping an item opens its detail screen with the
 * shop id, a goods type and the item itself.
 */
package com.torletra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.torletra.common;
import com.torletra.R;
import com.torletra.RecyclerViewActivity;
import com.torletra.adapter.DiscountGoodsAdapter;
import com.torletra.entity.PostShopGoodsDiscount;
import com.torletra.entity.bean.RequestGoodsDiscount;
import com.torletra.entity.bean.ShopGoodsDiscount;
import com.torletra.widgets.refresh_view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

@EActivity(R.layout.store_goods_recyclerview)
public class GoodsDiscountListActivity extends RecyclerViewActivity {

	private static final String TAG = GoodsDiscountListActivity.class
			.getSimpleName();

	private DiscountGoodsAdapter mAdapter;
	private List<ShopGoodsDiscount> mData;
	/**
	 * Shop whose discounted goods are listed; 0 when the SHOP_ID extra is missing.
	 */
	private int shop_id;

	/**
	 * Calls the superclass setup first, then creates the list the adapter will show and reads the
	 * shop id.
	 */
	@Override
	protected void init() {
		super.init();
		mData = new ArrayList<ShopGoodsDiscount>();
		this.shop_id = getIntent().getIntExtra("SHOP_ID", 0);
	}

	@Override
	protected void initView() {
		super.initView();

		title.setText("促销商品");

		linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		// The grid mode uses two columns.
		gridLayoutManager = new GridLayoutManager(this, 2);
		mItemDecoration = new SpaceItemDecoration(2);

		// The adapter gets mData itself, which updateUI refills in place.
		mAdapter = new DiscountGoodsAdapter(mData, shop_id, imageLoader,
				options, this);

		// Same buyer preference FilterActivity writes: 0 chooses the grid without decoration, 1
		// the vertical list with mItemDecoration.
		mLayoutType = myPrefs.LayoutTypeBuyer().get();
		if (mLayoutType == 0) {
			mLayoutManager = gridLayoutManager;
			mAdapter.setLayoutType(0);
		} else if (mLayoutType == 1) {
			mLayoutManager = linearLayoutManager;
			mRecyclerView.addItemDecoration(mItemDecoration);
			mAdapter.setLayoutType(1);
		}

		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());

		// Passes the tapped item and shop id on to the detail screen; the item travels as a
		// Serializable extra.
		mAdapter.setOnGoodsItemClickListener(new DiscountGoodsAdapter.OnGoodsClickListener() {

			@Override
			public void onItemClick(View view, int shop_id, ShopGoodsDiscount goods) {
				Bundle bundle = new Bundle();
				bundle.putInt("SHOP_ID", shop_id);
				bundle.putInt("GOODS_TYPE", 1); // 促销商品
				bundle.putSerializable("GOODS", goods);
				openActivity(ProductDetailsActivity_.class, bundle, 0);
			}

		});

		mPullToRefreshView
				.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// postDelayed runs the block on the UI thread after 2000 ms; fetchData
						// then hands the request to a background thread, and setRefreshing(false)
						// runs right after it is queued rather than when the reply arrives.
						mPullToRefreshView.postDelayed(new Runnable() {
							@Override
							public void run() {
								fetchData();
								mPullToRefreshView.setRefreshing(false);
							}
						}, 2000);
					}
				});

		setBtnStatus(current_filter_id);
		fetchData();
	}

	/**
	 * Removing the decoration before adding it keeps one copy at most, since addItemDecoration
	 * adds a duplicate each time it is called; the grid drops it entirely. Setting the adapter
	 * again makes the RecyclerView rebuild its rows for the new layout manager.
	 */
	@Override
	protected void resetLayout(int type) {
		if (type == 0) {
			mLayoutManager = gridLayoutManager;
			mRecyclerView.setLayoutManager(mLayoutManager);
			mRecyclerView.removeItemDecoration(mItemDecoration);
			mRecyclerView.setAdapter(mAdapter);

			mAdapter.setLayoutType(0);
		} else if (type == 1) {
			mLayoutManager = linearLayoutManager;
			mRecyclerView.setLayoutManager(mLayoutManager);
			mRecyclerView.removeItemDecoration(mItemDecoration);
			mRecyclerView.addItemDecoration(mItemDecoration);
			mRecyclerView.setAdapter(mAdapter);

			mAdapter.setLayoutType(1);
		}

		mRecyclerView.invalidate();
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Replaces the contents on the main thread and redraws; the list object stays the same one the
	 * adapter holds.
	 */
	@UiThread
	void updateUI(List<ShopGoodsDiscount> data) {
		mData.clear();
		mData.addAll(data);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Runs on a background thread; the whole list comes back in one response, without paging.
	 */
	@Override
	@Background
	protected void fetchData() {
		getSalesPromotion(shop_id);
	}

	private void getSalesPromotion(int id) {
		RequestGoodsDiscount param = new RequestGoodsDiscount();
		param.setShop_id(id);
		// Sort order comes from the inherited search_filter_order_by, so a change of filter needs
		// another fetch to take effect.
		param.setOrder_by(search_filter_order_by);
		try {
			PostShopGoodsDiscount bean = myRestClient
					.getShopGoodsForDiscount(param);
			// A null reply or a code other than 1 leaves the current list untouched and shows
			// nothing; only exceptions reach MESSAGE with the error text.
			if (bean != null) {
				int code = bean.getCode();
				if (code == 1) {
					List<ShopGoodsDiscount> goodstemp = bean.getDiscount_goods();
					updateUI(goodstemp);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "error get shop cart : " + e.getMessage());
			MESSAGE("网络错误:" + e.getMessage());
		}
	}

	/**
	 * Only the filter request with RESULT_OK, which FilterActivity sets after any mode tap,
	 * rereads the buyer preference and switches the layout.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == common.REQUEST_FILTER_BUYER) {
			if (resultCode == Activity.RESULT_OK) {
				mLayoutType = myPrefs.LayoutTypeBuyer().get();
				resetLayout(mLayoutType);
			}
		}
	}

	/**
	 * Starts FilterActivity with the request code that onActivityResult checks for.
	 */
	@Override
	@Click(R.id.filter_btn)
	protected void filter() {
		openActivityForResult(FilterActivity_.class, common.REQUEST_FILTER_BUYER);
	}

	/**
	 * The whole list is already loaded, so load-more only tells the adapter that the end is
	 * reached and redraws it.
	 */
	@Override
	protected void loadMore() {
		mAdapter.setEndofData(true);
		mAdapter.notifyDataSetChanged();

	}

}
