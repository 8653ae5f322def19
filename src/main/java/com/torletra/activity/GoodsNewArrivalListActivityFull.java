/*
 * Loads a shop's newest goods and shows them in a RecyclerView that switches between a two-column
 * grid and a vertical list, with two toggle buttons choosing the sort order. init reads the shop
 * id from the launching intent and prepares the four order keys, arrow drawables and colours;
 * initView then picks the layout from the stored preference, wires item clicks and
 * pull-to-refresh, and starts the first load. fetchData runs on a background thread, asks for up
 * to 30 goods in the current order and passes them to updateUI, which refills mData, the list
 * handed to the adapter, on the UI thread. When the filter screen returns OK, the layout
 * preference is read again and the list is rebuilt.
 */
package com.torletra.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.common;
import com.torletra.R;
import com.torletra.adapter.GoodsAdapter;
import com.torletra.entity.PostShopNewArrival;
import com.torletra.entity.bean.GoodsInfo;
import com.torletra.entity.bean.ShopIdCount;
import com.torletra.http.MyRestClient;
import com.torletra.widgets.refresh_view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;

@EActivity(R.layout.store_goods_recyclerview)
public class GoodsNewArrivalListActivityFull extends BaseActivity {
    private static final String TAG = GoodsNewArrivalListActivity.class.getSimpleName();
    /**
     * Delay in milliseconds, as taken by postDelayed, between the pull gesture and the new fetch.
     */
    private static final int REFRESH_DELAY = 2000;// 下拉刷新

    @Pref
    MyPrefs_ myPrefs;

    @ViewById(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @ViewById(R.id.pull_to_refresh)
    PullToRefreshView mPullToRefreshView;// 下拉刷新控件

    @ViewById(R.id.btn_filter1)
    Button btn_filter1;
    @ViewById(R.id.btn_filter2)
    Button btn_filter2;
    @ViewById(R.id.title)
    TextView title;
    /**
     * Read from the SHOP_ID extra, 0 when it is absent; sent with every request and given to the
     * adapter for item clicks.
     */
    private int shop_id;

    protected static ImageLoader imageLoader = ImageLoader.getInstance();
    protected static DisplayImageOptions options;

    @RestService
    MyRestClient myRestClient;

    private GoodsAdapter mGoodsAdapter;
    private int mLayoutType;// 线性布局方式 or 网格布局
    private List<GoodsInfo> mData; // 数据集
    private RecyclerView.ItemDecoration mItemDecoration;
    private RecyclerView.LayoutManager mLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;

    private List<String> filters;
    /**
     * Index into filters: 0 saleasc, 1 saledesc, 2 priceasc, 3 pricedesc; even indexes get an up
     * arrow, odd ones a down arrow.
     */
    private int current_filter_id;
    /**
     * Toggle state of each button; it decides which of the button's two orders the next tap picks,
     * and is kept when the other button is used.
     */
    private boolean filter1;
    private boolean filter2;
    /**
     * Order key read by the background fetch both when the request is built and again when the
     * reply arrives.
     */
    private String search_filter_order_by;
    private Drawable arrow_down;
    private Drawable arrow_up;
    private int color_gray;
    private int color_black;

    @AfterInject
    protected void init() {
        mData = new ArrayList<GoodsInfo>();
        // The request factory is replaced before any request, since fetchData is first started
        // from initView, which runs after injection.
        myRestClient.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
        Intent intent = getIntent();
        shop_id = intent.getIntExtra("SHOP_ID", 0);
        filters = new ArrayList<String>();
        filters.add("saleasc");
        filters.add("saledesc");
        filters.add("priceasc");
        filters.add("pricedesc");
        current_filter_id = 0;
        // Needs filters already filled, otherwise get(0) would throw; the screen opens sorted by
        // saleasc.
        search_filter_order_by = getFilter(current_filter_id);
        filter1 = false;
        filter2 = false;
        arrow_up = this.getResources().getDrawable(R.drawable.arrow_up);
        arrow_down = this.getResources().getDrawable(R.drawable.arrow_down);
        // setCompoundDrawables draws with the drawable's own bounds, so without these calls the
        // arrows would have zero size and not appear.
        arrow_up.setBounds(0, 0, arrow_up.getMinimumWidth(), arrow_up.getMinimumHeight());
        arrow_down.setBounds(0, 0, arrow_down.getMinimumWidth(), arrow_down.getMinimumHeight());
        color_gray = Color.parseColor("#b2b2b2");
        color_black = Color.parseColor("#000000");
    }

    @AfterViews
    protected void initView() {

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Two items per row in grid mode.
        gridLayoutManager = new GridLayoutManager(this, 2);

// 设置item之间的间隔,只有在线性布局时才有用，网格布局不适合增加间隔
        mItemDecoration = new SpaceItemDecoration(2);

        mGoodsAdapter = new GoodsAdapter(mData, shop_id, imageLoader, options, this);

        // 0: 网格布局, 1: 线性布局
        mLayoutType = myPrefs.LayoutTypeBuyer().get();
        // Only list mode adds the spacing decoration; grid mode uses the adapter's grid item
        // layout with no extra gap.
        if (mLayoutType == 0) {
            mLayoutManager = gridLayoutManager;
            mGoodsAdapter.setLayoutType(0);
        } else if (mLayoutType == 1) {
            mLayoutManager = linearLayoutManager;
            mRecyclerView.addItemDecoration(mItemDecoration);
            mGoodsAdapter.setLayoutType(1);
        }
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mGoodsAdapter);
        //设置item动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A tapped item opens the detail screen with its shop id, GOODS_TYPE 2 and the serialized
        // goods, using request code 0.
        mGoodsAdapter.setOnGoodsItemClickListener(new GoodsAdapter.OnGoodsClickListener() {
            @Override
            public void onItemClick(View view, int shop_id, GoodsInfo goods) {
                Bundle bundle = new Bundle();
                bundle.putInt("SHOP_ID", shop_id);
                bundle.putInt("GOODS_TYPE", 2);
                bundle.putSerializable("GOODS", goods);
                openActivity(ProductDetailsActivity_.class, bundle, 0);
            }
        });
        // --------------------下拉刷新
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After 2000 ms the fetch is started and the spinner hidden at once; since
                // fetchData runs in the background, the spinner goes away before the new list
                // arrives.
                mPullToRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchData();
                        mPullToRefreshView.setRefreshing(false);
                    }
                }, REFRESH_DELAY);
            }
        });
        // Needs the injected buttons: index 0 paints button 1 black with an up arrow and button 2
        // grey with a down arrow.
        setBtnStatus(current_filter_id);
        fetchData();

    }


    /**
     * 切换布局
     */
    void resetLayout(int type) {
        // Both branches remove the decoration first, so repeated switches to list mode never stack
        // two 2-pixel gaps; the adapter is set again so rows are laid out afresh for the new
        // manager.
        if (type == 0) {
            mLayoutManager = gridLayoutManager;
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.removeItemDecoration(mItemDecoration);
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
        // Rebinds every row so the adapter's new layout type takes effect.
        mGoodsAdapter.notifyDataSetChanged();
    }

    @UiThread
    void updateUI(List<GoodsInfo> data) {
        // The list is refilled in place rather than replaced, so the adapter keeps working on
        // mData.
        mData.clear();
        mData.addAll(data);
        mGoodsAdapter.notifyDataSetChanged();
    }

    @Background
    void fetchData() {
        ShopIdCount shop_id_count = new ShopIdCount();
        shop_id_count.setShop_id(shop_id);
        shop_id_count.setCount(30);
        // The key is copied before the call: if a tap switches saleasc to saledesc while the
        // saleasc request is pending, the reply fails the equals check below.
        String order_by = search_filter_order_by;
        shop_id_count.setOrder_by(order_by);
        try {
            PostShopNewArrival bean = myRestClient.getShopNewArrival(shop_id_count);
            // A reply for an order that is no longer selected is dropped.
            if (bean != null && bean.getCode() == 1 && order_by.equals(search_filter_order_by)) {
                List<GoodsInfo> goodstemp = bean.getGoods();
                updateUI(goodstemp);
            }
        } catch (Exception e) {
            // Any failure is logged and shown to the user; the list on screen stays as it was.
            Log.e(TAG, "error get shop cart : " + e.getMessage());
            MESSAGE("网络错误:" + e.getMessage());
        }
    }

    /**
     * Adds space pixels below every item and nothing on the other three sides; used only in list
     * mode.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = space;
            outRect.top = 0;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for this request code re-reads the layout preference and rebuilds the
        // view.
        if (requestCode == common.REQUEST_FILTER_BUYER) {
            if (resultCode == RESULT_OK) {
                mLayoutType = myPrefs.LayoutTypeBuyer().get();
                resetLayout(mLayoutType);
            }
        }
    }

    @Click(R.id.filter)
    void filter() {
        openActivityForResult(FilterActivity_.class, common.REQUEST_FILTER_BUYER);
    }

    @Click(R.id.back)
    void back() {
        this.onBackPressed();
    }

    @Click(R.id.btn_filter1)
    void clickFilter1() {
        // Starting from filter1 false, the first tap picks index 1 (saledesc) and sets filter1
        // true; the next tap picks index 0 (saleasc).
        current_filter_id = filter1 ? 0 : 1;
        filter1 = !filter1;
        // The key is updated before fetchData so the background request uses the new order; the
        // buttons are repainted afterwards.
        search_filter_order_by = getFilter(current_filter_id);
        fetchData();
        setBtnStatus(current_filter_id);
    }

    @Click(R.id.btn_filter2)
    void clickFilter2() {
        // Same toggle as button 1, over indexes 3 (pricedesc) then 2 (priceasc).
        current_filter_id = filter2 ? 2 : 3;
        filter2 = !filter2;
        search_filter_order_by = getFilter(current_filter_id);
        fetchData();
        setBtnStatus(current_filter_id);
    }

    private String getFilter(int index) {
        // index must be 0 to 3 or List.get throws.
        return filters.get(index);
    }

    private void setBtnStatus(int index) {
        // Both buttons are reset first, so only the selected button ends up black; for example
        // index 3 leaves button 1 grey and gives button 2 black text with a down arrow.
        clearBtnStatus();
        if (index >= 2) {
            btn_filter2.setTextColor(color_black);
            if (index == 2)
                btn_filter2.setCompoundDrawables(null, null, arrow_up, null);
            else if (index == 3)
                btn_filter2.setCompoundDrawables(null, null, arrow_down, null);
        } else {
            btn_filter1.setTextColor(color_black);
            if (index == 0)
                btn_filter1.setCompoundDrawables(null, null, arrow_up, null);
            else if (index == 1)
                btn_filter1.setCompoundDrawables(null, null, arrow_down, null);
        }
    }

    private void clearBtnStatus() {
        btn_filter1.setTextColor(color_gray);
        btn_filter2.setTextColor(color_gray);
        btn_filter1.setCompoundDrawables(null, null, arrow_down, null);
        btn_filter2.setCompoundDrawables(null, null, arrow_down, null);
    }
}
