/*
 * Shows one shop's goods in a RecyclerView that switches between a two-column grid and a vertical
 * list. init reads the launch extras, and initView builds the adapter and layout from the buyer
 * layout preference and then starts the first load. fetchData runs on a background thread and
 * calls getDatas, which hands the server's goods to updateUI on the UI thread. A successful return
 * from the filter screen re-reads the preference and rebuilds the layout through resetLayout.
 * Tapping an item opens the product detail screen.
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
import com.torletra.adapter.StoreProductListAdapter;
import com.torletra.entity.PostShopGoods;
import com.torletra.entity.bean.GoodsInList;
import com.torletra.entity.bean.ShopIdGoodsTypeId;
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
public class StoreProductListActivity extends RecyclerViewActivity {
    private final static String TAG = StoreProductListActivity.class
            .getSimpleName();


    String token = "";

    private int view_type;
    /**
     * Value 1 means browse by goods type and 2 means keyword search; any other value leaves the
     * type id and name unset.
     */
    private int search_type;
    private int shop_id;

    private int goods_type_id;
    /**
     * Used as the screen title; for a keyword search it holds the search text instead of a type
     * name.
     */
    private String goods_type_name;

    private String search_content;

    StoreProductListAdapter mAdapter;

    /**
     * Backing list shared with the adapter; updateUI replaces its contents in place, so the
     * adapter keeps the same reference.
     */
    private List<GoodsInList> mData;

    @Override
    protected void init() {
        super.init();
        mData = new ArrayList<GoodsInList>();
        search_type = getIntent().getIntExtra("SEARCH_STORE_GOODS_TYPE", 0);
        shop_id = getIntent().getIntExtra("SHOP_ID", 0);

        // Type 1 comes from the category screen with GOODS_TYPE_ID and GOODS_TYPE_NAME, type 2
        // from a keyword search with SEARCH_GOODS.
        if (search_type == 1) {
            goods_type_id = getIntent().getIntExtra("GOODS_TYPE_ID", 0);
            goods_type_name = getIntent().getStringExtra("GOODS_TYPE_NAME");
            Log.v(TAG, "===============selected goods type id " + goods_type_id + " , name " + goods_type_name);

        } else if (search_type == 2) {
            goods_type_id = 0;
            search_content = getIntent().getStringExtra("SEARCH_GOODS");
            goods_type_name = search_content;
        }

        view_type = getIntent().getIntExtra("VIEW_TYPE", 0);

        if (1 == view_type) {
        }
    }

    @Override
    protected void initView() {
        super.initView();

        title.setText(goods_type_name);

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gridLayoutManager = new GridLayoutManager(this, 2);
        mItemDecoration = new SpaceItemDecoration(2);

        mAdapter = new StoreProductListAdapter(mData, shop_id, imageLoader, options, this);
        // Preference 0 selects the grid and 1 the list; any other value leaves mLayoutManager
        // unassigned here.
        mLayoutType = myPrefs.LayoutTypeBuyer().get();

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

        mAdapter.setOnGoodsItemClickListener(new StoreProductListAdapter.OnGoodsClickListener() {

            @Override
            public void onItemClick(View view, int shop_id, GoodsInList goods) {
                Bundle b = new Bundle();
                b.putInt("SHOP_ID", shop_id);
                // The detail screen gets the shop id, a GOODS_TYPE of 9 and the whole goods
                // object, so the object must be serializable.
                b.putInt("GOODS_TYPE", 9);
                b.putSerializable("GOODS", goods);
                openActivity(ProductDetailsActivity_.class, b, 0);
            }
        });

        mPullToRefreshView
                .setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The reload waits 2000 ms. Because fetchData is a background method, the
                        // call returns at once, so the spinner is cleared before the new data
                        // arrives.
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

        // The first load; for search type 2 the list stays empty, because fetchData only queries
        // for type 1.
        fetchData();
    }

    @Override
    protected void resetLayout(int type) {
        if (type == 0) {
            // Grid
            mLayoutManager = gridLayoutManager;
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.removeItemDecoration(mItemDecoration);
            mRecyclerView.setAdapter(mAdapter);

            mAdapter.setLayoutType(0);
        } else if (type == 1) {
            // List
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
     * Runs on the UI thread, so the list and adapter are only changed there. It clears the list
     * before copying, so an empty result empties the screen.
     */
    @UiThread
    void updateUI(List<GoodsInList> data) {
        mData.clear();
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    @Background
    protected void fetchData() {
        if (search_type == 1) {
            getDatas();
        }

    }

    /**
     * Makes a blocking REST call and is reached only from the background fetchData. A null
     * response or a code other than 1 leaves the shown items unchanged. The sort order comes from
     * search_filter_order_by.
     */
    void getDatas() {
        ShopIdGoodsTypeId param = new ShopIdGoodsTypeId();
        param.setShop_id(shop_id);
        param.setGoods_type_id(goods_type_id);
        param.setOrder_by(search_filter_order_by);

        PostShopGoods bean = myRestClient.getShopGoodsByType(param);
        if (bean != null && bean.getCode() == 1) {

            List<GoodsInList> goodstemp = bean.getGoods();
            updateUI(goodstemp);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the filter screen is handled; it reapplies the layout
        // preference but does not reload data.
        if (requestCode == common.REQUEST_FILTER_BUYER && resultCode == RESULT_OK) {

            mLayoutType = myPrefs.LayoutTypeBuyer().get();
            resetLayout(mLayoutType);

        }

    }

    @Override
    @Click(R.id.tv_filter)
    protected void filter() {
        openActivityForResult(FilterActivity_.class, common.REQUEST_FILTER_BUYER);
    }

    @Override
    protected void loadMore() {
        mAdapter.setEndofData(true);
        mAdapter.notifyDataSetChanged();

    }

}
