/*
 * Shows all products of one shop in a RecyclerView that switches between a two-column grid and a
 * spaced list, loading pages of ten from the shop search service. Pull-to-refresh and scrolling to
 * the last item trigger refreshData and fetchMoreData. These two share one serial background
 * queue, so their page requests run strictly one after the other. Both call fetchData, which
 * records the page number and the end-of-data flag and hands the result to updateUI on the UI
 * thread. The layout comes from a stored preference, and resetLayout applies it again when the
 * filter screen returns RESULT_OK.
 */
package com.torletra.activity;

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
import com.torletra.adapter.AllGoodsAdapter;
import com.torletra.entity.PostInStoreSearch;
import com.torletra.entity.bean.GoodsInfoIndexSearch;
import com.torletra.entity.bean.SearchGoodsInShopParam;
import com.torletra.listener.HidingScrollListener;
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
public class StoreProductsAllActivity extends RecyclerViewActivity{

	private static final String TAG = StoreProductsAllActivity.class.getSimpleName();
	protected int shop_id;
	protected AllGoodsAdapter mAdapter;
	protected String token = "";
	/**
	 * Last page that loaded successfully; fetchMoreData asks for the page after it.
	 */
	protected int mPage = 1;
	protected int mPageSize = 10;
	/**
	 * Items shown by mAdapter, which is built from this list; updateUI clears or appends to it and
	 * then notifies the adapter.
	 */
	protected List<GoodsInfoIndexSearch> mData;
	protected String search_content;
	
	@Override
	protected void init() {
		super.init();
		mData = new ArrayList<GoodsInfoIndexSearch>();
		shop_id = this.getIntent().getIntExtra("SHOP_ID",0);
		search_content = "";
		NoMoreData = false;
	}

	@Override
	protected void initView(){
		super.initView();
		title.setText("所有商品");
		// Both layout managers and the decoration are created once here so resetLayout can switch
		// between them later.
		linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		gridLayoutManager = new GridLayoutManager(this, 2);
		mItemDecoration = new SpaceItemDecoration(2);
		mAdapter = new AllGoodsAdapter(mData,shop_id,imageLoader,options,this);
		// 选择布局
		mLayoutType = myPrefs.LayoutTypeBuyer().get();
		// Preference value 0 picks the two-column grid and 1 the vertical list, which is the only
		// layout that carries mItemDecoration.
		if (mLayoutType == 0) {
			// Grid
			mLayoutManager = gridLayoutManager;
			mAdapter.setLayoutType(0);
		} else if (mLayoutType == 1) {
			// List
			mLayoutManager = linearLayoutManager;
			mRecyclerView.addItemDecoration(mItemDecoration);
			mAdapter.setLayoutType(1);
		}
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mAdapter.setOnGoodsItemClickListener(new AllGoodsAdapter.OnGoodsClickListener() {
			@Override
			public void onItemClick(View view, int shop_id, GoodsInfoIndexSearch goods) {
				Bundle bundle = new Bundle();
				bundle.putInt("SHOP_ID", shop_id);
				bundle.putInt("GOODS_TYPE", 5);
				bundle.putSerializable("GOODS", goods);
				openActivity(ProductDetailsActivity_.class, bundle, 0);
			}
		});
		mRecyclerView.setOnScrollListener(new HidingScrollListener() {
			@Override
			public void onHide() {
				hideViews();
			}

			@Override
			public void onShow() {
				showViews();
			}

			@Override
			public void onLastPosition() {
				loadMore();
			}
		});
		mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The indicator stays up for 2000 ms, then refreshData is queued and the indicator
				// is dismissed at once, without waiting for the request.
				mPullToRefreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshData();
						mPullToRefreshView.setRefreshing(false);
					}
				}, 2000);
			}
		});
		// set btn status
		setBtnStatus(current_filter_id);
		// get data
		refreshData();
	}
	
	@Override
	protected void resetLayout(int type){
		if(type==0){
			mLayoutManager = gridLayoutManager;
	        mRecyclerView.setLayoutManager(mLayoutManager);
	        // Removing the decoration first means the list never stacks a second copy and the grid
	        // keeps none.
	        mRecyclerView.removeItemDecoration(mItemDecoration);
			mRecyclerView.setAdapter(mAdapter);
			mAdapter.setLayoutType(0);
		}else if(type==1){
			mLayoutManager = linearLayoutManager;
	        mRecyclerView.setLayoutManager(mLayoutManager);
	        mRecyclerView.removeItemDecoration(mItemDecoration);
	        mRecyclerView.addItemDecoration(mItemDecoration);
			mRecyclerView.setAdapter(mAdapter);
			mAdapter.setLayoutType(1);
		}
		mRecyclerView.invalidate();
		// Rebinding every item lets the adapter apply the layout type set just above.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	@Background
	protected void fetchData() {
		refreshData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == common.REQUEST_FILTER_BUYER) {
			if (resultCode == RESULT_OK) {
				// 放缩item布局
				mLayoutType = myPrefs.LayoutTypeBuyer().get();
				resetLayout(mLayoutType);
			}
		}
	}

	@Click(R.id.filter)
	@Override
	protected void filter() {
		openActivityForResult(FilterActivity_.class, common.REQUEST_FILTER_BUYER);
	}
	
	@Background(serial = "store_goods")
	protected void refreshData(){
		NoMoreData = false;
		// Restarting at page 1 with the end flag cleared lets paging resume after an earlier empty
		// page.
		mPage = 1;
		fetchData(search_content, mPage, mPageSize, 0);
	}
	
	@Background(serial = "store_goods")
	protected void fetchMoreData() {
		// The next page number is requested and kept once the request succeeds, so page 2 is the
		// first "more" request after a refresh.
		fetchData(search_content, mPage + 1, mPageSize, 1);
	}

	protected void fetchData(String search, int page, int count, int refreshormore) {
		SearchGoodsInShopParam param = new SearchGoodsInShopParam();
		param.setShop_id(shop_id);
		param.setKey_words(search);
		param.setPage(page);
		param.setPage_size(count);
		param.setOrder_by(search_filter_order_by);
		try {
			PostInStoreSearch bean = myRestClient.SearchGoodsInShop(param);
			// Only code 1 counts as success; a null bean or any other code leaves mPage,
			// NoMoreData and the list unchanged.
			if (bean != null && bean.getCode() == 1) {
				List<GoodsInfoIndexSearch> goodstemp = bean.getGoods();
				// Example: after a refresh mPage is 1 and fetchMoreData asks for page 2. Only this
				// line moves mPage to 2, so a failed page is requested again on the next scroll.
				mPage = page;
				// An empty page marks the end. updateUI then shows the end-of-data state and
				// clears mData only on a refresh.
				if (goodstemp.size() <= 0) {
					NoMoreData = true;
				}
				updateUI(goodstemp, refreshormore);
			}
		} catch (Exception e) {
			Log.e(TAG, "error get shop cart : " + e.getMessage());
			MESSAGE("网络错误:" + e.getMessage());
		}
	}

	@UiThread
	protected void updateUI(List<GoodsInfoIndexSearch> data, int refreshormore) {
		// fetchData sets NoMoreData before this runs. While it is false, a refresh (0) replaces
		// the list and a load-more (1) appends to it.
		if (!NoMoreData) {
			mAdapter.setEndofData(false);
			if (refreshormore == 0) {
				NoMoreData = false;
				mData.clear();
				mData.addAll(data);
				mAdapter.notifyDataSetChanged();
			} else if (refreshormore == 1) {
				if (!NoMoreData) {
					mData.addAll(data);
					mAdapter.notifyDataSetChanged();
				}
			}
		}else{
			// An empty refresh also empties the list, while an empty load-more keeps the items
			// already shown and only adds the end marker.
			if (refreshormore == 0) {
				mData.clear();
			}
			mAdapter.setEndofData(true);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void loadMore() {
		// Once an empty page has been seen, reaching the bottom only redraws the end marker and
		// sends no request until a refresh clears the flag.
		if (NoMoreData) {
			// tell adapter endofdata
			mAdapter.setEndofData(true);
			mAdapter.notifyDataSetChanged();
		} else {
			fetchMoreData();
		}
	}

}
