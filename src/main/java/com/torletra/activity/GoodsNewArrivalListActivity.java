/*
 * Shows a shop's newest goods in a RecyclerView, either as a two-column grid or as a decorated
 * vertical list, chosen from the buyer layout preference. init reads the shop id from the intent
 * before initView builds both layout managers and the adapter over mData, then calls fetchData.
 * fetchData runs in the background and passes the result to updateUI on the main thread, which
 * refills mData and notifies the adapter. Pull-to-refresh also calls fetchData, and a RESULT_OK
 * return from the filter screen reapplies the layout through resetLayout.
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
import com.torletra.adapter.GoodsAdapter;
import com.torletra.entity.PostShopNewArrival;
import com.torletra.entity.bean.GoodsInfo;
import com.torletra.entity.bean.ShopIdCount;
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
public class GoodsNewArrivalListActivity extends RecyclerViewActivity {
    private static final String TAG = GoodsNewArrivalListActivity.class.getSimpleName();

    private List<GoodsInfo> mData;
    private GoodsAdapter mGoodsAdapter;

    private int shop_id;

    @Override
    protected void init() {
        super.init();
        mData = new ArrayList<GoodsInfo>();
        // Defaults to 0 when the SHOP_ID extra is absent, and that 0 is then sent in every
        // request.
        shop_id = getIntent().getIntExtra("SHOP_ID", 0);
    }
    @Override
    protected void initView() {
        super.initView();
        title.setText("新品");
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gridLayoutManager = new GridLayoutManager(this,2);
        mItemDecoration = new RecyclerViewActivity.SpaceItemDecoration(2);
        mGoodsAdapter = new GoodsAdapter(mData, shop_id, imageLoader, options, this);
        // Only the values 0 and 1 set mLayoutManager here. Any other stored value leaves it as
        // whatever it already was when setLayoutManager runs below.
        mLayoutType = myPrefs.LayoutTypeBuyer().get();
        if (mLayoutType == 0) { // grid
            mLayoutManager = gridLayoutManager;
            mGoodsAdapter.setLayoutType(0);
        } else if (mLayoutType == 1) { // vertical
            mLayoutManager = linearLayoutManager;
            mRecyclerView.addItemDecoration(mItemDecoration);
            mGoodsAdapter.setLayoutType(1);
        }
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mGoodsAdapter);
        // set animator
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // add list item click listener
        mGoodsAdapter.setOnGoodsItemClickListener(new GoodsAdapter.OnGoodsClickListener() {
            @Override
            public void onItemClick(View view, int shop_id, GoodsInfo goodsinfo) {
                Bundle bundle = new Bundle();
                bundle.putInt("SHOP_ID", shop_id);
                bundle.putInt("GOODS_TYPE", 2);
                bundle.putSerializable("GOODS", goodsinfo);
                openActivity(ProductDetailsActivity_.class, bundle, 0);
            }
        });

        // pull refresh event listener
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPullToRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // fetchData is @Background, so it returns at once, and the spinner is
                        // stopped about two seconds after the pull rather than when the data
                        // arrives.
                        fetchData();
                        mPullToRefreshView.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        // refresh UI btn
        setBtnStatus(current_filter_id);
        // this is the first time
        fetchData();
    }
    @Override
    protected void resetLayout(int type) {
        if (type == 0) {
            mLayoutManager = gridLayoutManager;
            mRecyclerView.setLayoutManager(mLayoutManager);
            // The decoration is removed before it is added, so repeated switches to the list
            // layout never stack it twice. The grid layout gets no decoration.
            mRecyclerView.removeItemDecoration(mItemDecoration);
            // The adapter is set again so existing rows are rebuilt for the new layout type.
            mRecyclerView.setAdapter(mGoodsAdapter);
            mGoodsAdapter.setLayoutType(0);
        } else if (type == 1) {
            mLayoutManager = linearLayoutManager;
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.removeItemDecoration(mItemDecoration);
            mRecyclerView.addItemDecoration(mItemDecoration);
            mRecyclerView.setAdapter(mGoodsAdapter);
            mGoodsAdapter.setLayoutType(1);
        }
        mRecyclerView.invalidate();
        mGoodsAdapter.notifyDataSetChanged();
    }
    @UiThread
    void updateUI(List<GoodsInfo> data) {
        // The list handed to the adapter in initView is kept and refilled rather than replaced.
        mData.clear();
        mData.addAll(data);
        mGoodsAdapter.notifyDataSetChanged();
    }
    @Override
    @Background
    protected void fetchData() {
        ShopIdCount shop_id_count = new ShopIdCount();
        shop_id_count.setShop_id(shop_id);
        // Asks for at most 30 items, sorted by the order chosen on the filter screen.
        shop_id_count.setCount(30);
        shop_id_count.setOrder_by(search_filter_order_by);
        try {
            PostShopNewArrival bean = myRestClient.getShopNewArrival(shop_id_count);
            if (bean != null) {
                // A null response, or any code other than 1, leaves the current list unchanged and
                // shows no message.
                if (bean.getCode() == 1) {
                    List<GoodsInfo> goodstemp = bean.getGoods();
                    updateUI(goodstemp);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "error get shop cart : " + e.getMessage());
            MESSAGE("网络错误:" + e.getMessage());
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == common.REQUEST_FILTER_BUYER){
            if (resultCode == RESULT_OK){
                // The filter screen may have changed the stored layout type, so it is read again
                // before the layout is rebuilt.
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

    @Override
    protected void loadMore() {
        // No further page is requested: the adapter is only told that the end of the data has been
        // reached.
        mGoodsAdapter.setEndofData(true);
        mGoodsAdapter.notifyDataSetChanged();
    }
}
