/*
 * Shows the signed-in user's coupons in a pull-to-refresh list with two filters, all and used, and
 * can also act as a picker that returns a result to the activity that started it. Injection setup
 * reads the COUPON extra and prepares lists and colours. The view setup builds the list and
 * triggers fetchData, which loads coupons off the main thread, splits them into a full list and a
 * used list, and passes the selected one through filterData to updateUI on the main thread. The
 * three coupon lists are shared between these threads, so changes to them happen under the
 * activity's lock.
 */
package com.torletra.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.R;
import com.torletra.adapter.CouponAdapter;
import com.torletra.entity.GetCoupons;
import com.torletra.entity.PreviewOrders;
import com.torletra.entity.ResponseBean;
import com.torletra.entity.bean.Cupon;
import com.torletra.entity.bean.GoodsInOrder;
import com.torletra.entity.bean.OrderComments;
import com.torletra.entity.bean.OrderGoodsPreview;
import com.torletra.entity.bean.OrderNo;
import com.torletra.entity.bean.OrderPreview;
import com.torletra.http.MyRestClient;
import com.torletra.view.RatingDialog;
import com.torletra.widgets.refresh_view.PullToRefreshView;

import in.flashbulb.coloredratingbar.ColoredRatingBar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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

/**
 * 优惠券
 */
@EActivity(R.layout.activity_coupon)
public class CouponActivity extends BaseActivity implements CouponAdapter.OnRVClickListener {
    /**
     * Log tag used by every catch block below.
     */
    public static final String TAG = CouponActivity.class.getSimpleName();

    @Pref
    MyPrefs_ myPrefs;

    @RestService
    MyRestClient myRestClient;

    @ViewById(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @ViewById(R.id.pull_to_refresh)
    PullToRefreshView mPullToRefreshView;

    @ViewById(R.id.btn_filter1)
    Button btn_filter1;           // 全部
    @ViewById(R.id.btn_filter2)
    Button btn_filter2;           // 已使用

    @ViewById(R.id.btn_dont_use)
    TextView dont_use_coupon;   // 不使用优惠券

    private RecyclerView.LayoutManager mLayoutManager;
    private CouponAdapter mAdapter;

    private List<String> filters;
    /**
     * Read again by fetchData, so a reload keeps whichever filter was selected.
     */
    private int current_filter_id;      // 当前选中的id, 从0开始

    /**
     * Holds every coupon from the last successful response; coupon_used holds the subset with a
     * used sum above zero.
     */
    private List<Cupon> coupon_ALL;
    /**
     * The exact list object handed to the adapter; it is refilled in place and never replaced, so
     * the adapter keeps seeing it.
     */
    private List<Cupon> coupons;
    private List<Cupon> coupon_used;
    /**
     * 1 when started as a coupon picker; 0 when the COUPON extra is absent.
     */
    private int cupon_mode;

    private int color_gray;
    private int color_black;

    /**
     * Milliseconds between the pull gesture and the reload.
     */
    public static final int REFRESH_DELAY = 2000;


    /**
     * Runs after injection and before views, so the lists and colours exist by the time initView
     * and fetchData use them.
     */
    @AfterInject
    void init() {
        coupons = new ArrayList<Cupon>();
        coupon_ALL = new ArrayList<Cupon>();
        coupon_used = new ArrayList<Cupon>();
        cupon_mode = getIntent().getIntExtra("COUPON", 0);

        // Sets the Apache HttpComponents request factory on the REST template before any request
        // is sent.
        myRestClient.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());

        filters = new ArrayList<String>();
        filters.add("全部");
        filters.add("已使用");

        current_filter_id = 0;

        // Gray marks an unselected filter button and black marks the selected one.
        color_gray = Color.parseColor("#b2b2b2");
        color_black = Color.parseColor("#000000");
    }

    @AfterViews
    protected void initView() {
        setBtnStatus(current_filter_id);
        // The "don't use coupon" button appears only in picker mode.
        if (cupon_mode == 1) {
            dont_use_coupon.setVisibility(View.VISIBLE);
        } else {
            dont_use_coupon.setVisibility(View.GONE);
        }

        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager = linearLayoutManager;

        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new CouponAdapter(this, coupons);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter.setOnRVClickListener(this);
        // In picker mode a tap returns COUPON=1 with RESULT_OK and closes the screen; the intent
        // does not say which coupon was tapped. Outside picker mode a tap does nothing.
        mAdapter.setOnItemClickListener(new CouponAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int shop_id, GoodsInOrder goods) {
                if (cupon_mode == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("COUPON", 1);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPullToRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchData();
                        // fetchData returns at once because it runs in the background, so the
                        // indicator is cleared before the response arrives.
                        mPullToRefreshView.setRefreshing(false);
                    }
                }, REFRESH_DELAY);
            }
        });

        fetchData();
    }

    /**
     * Runs on a background thread. If the user is not logged in, or the response code is not 1,
     * the displayed list stays as it was.
     */
    @Background
    void fetchData() {
        try {
            if (myPrefs.isLogin().get()) {
                String token = myPrefs.AccessToken().get();
                GetCoupons bean = myRestClient.getCoupons(token);
                if (bean != null && bean.getCode() == 1) {
                    List<Cupon> datas = bean.getCoupons();

                    // Takes the same lock as updateUI, so the UI thread never copies a list while
                    // it is half rebuilt.
                    synchronized (this) {
                        coupon_ALL.clear();
                        coupon_used.clear();

                        coupon_ALL.addAll(datas);

                        for (int i = 0; i < datas.size(); i++) {
                            // A coupon counts as used when its used sum is positive; for example,
                            // sums 0, 2 and 1 put the second and third coupons in coupon_used.
                            if (datas.get(i).getUsed_coupon_sum() > 0) {
                                coupon_used.add(datas.get(i));
                            }
                        }
                    }
                    // Applies the current filter, so refreshing while "used" is selected still
                    // shows only used coupons.
                    filterData(current_filter_id);
                }
            }
        } catch (Exception e) {
            // String.valueOf turns a null message into the text "null". The exception is
            // swallowed, so the screen keeps its old data.
            Log.d(TAG, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Index 0 shows every coupon and 1 shows used coupons; any other index leaves the displayed
     * list unchanged.
     */
    void filterData(int filter_index) {
        switch (filter_index){
            case 0:
                updateUI(coupon_ALL);
                break;
            case 1:
                updateUI(coupon_used);
                break;

        }

    }

    /**
     * Runs on the UI thread even when called from fetchData. It copies the given list into coupons
     * and then notifies the adapter; with two used coupons and filter 1, the list shows two rows.
     */
    @UiThread
    public void updateUI(List<Cupon> datas) {
        synchronized (this) {
            coupons.clear();
            coupons.addAll(datas);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Click(R.id.btn_dont_use)
    void dontuse() {
        Intent intent = new Intent();
        intent.putExtra("COUPON", 0);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Click(R.id.back)
    void back() {
        onBackPressed();
    }

    @Click(R.id.btn_filter1)
    void clickFilter1() {
        current_filter_id = 0;
        setBtnStatus(current_filter_id);
        filterData(0);
    }

    @Click(R.id.btn_filter2)
    void clickFilter2() {
        current_filter_id = 1;
        setBtnStatus(current_filter_id);
        filterData(1);
    }

    @Click(R.id.btn_filter3)
    void clickFilter3() {
        current_filter_id = 2;
        setBtnStatus(current_filter_id);
        filterData(2);
    }
    @Click(R.id.btn_filter4)
    void clickFilter4() {
        current_filter_id = 3;
        setBtnStatus(current_filter_id);
        filterData(3);
    }
    @Click(R.id.btn_filter5)
    void clickFilter5() {
        current_filter_id = 4;
        setBtnStatus(current_filter_id);
        filterData(4);
    }

    /**
     * Turns both buttons gray, then turns the selected one black; an index outside 0 and 1 leaves
     * both gray.
     */
    private void setBtnStatus(int index) {
        btn_filter1.setTextColor(color_gray);
        btn_filter2.setTextColor(color_gray);

        switch (index) {
            case 0:btn_filter1.setTextColor(color_black);
                break;
            case 1:btn_filter2.setTextColor(color_black);
                break;
        }
    }

    @Override
    public void onItemClick(View view, String order_no, int shop_id, int action) {
        if (cupon_mode == 1) {
            Intent intent = new Intent();
            intent.putExtra("COUPON", 1);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    void openShopDetail(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("SHOP_TYPE", 6);
        bundle.putSerializable("SHOP_ID", id);
        openActivity(StoreDetailsActivity_.class, bundle, 0);
    }

    void getPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    void ratingOrder(String order_no, int shop_id) {
        // Builds and shows the rating dialog. Only the positive button with enough text sends the
        // rating, and it goes out through doComments on a background thread.
        final RatingDialog dialog = new RatingDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.initCustomDialog();

        // Sets the dialog's minimum width to 80% of the display width; for example, a 1080-pixel
        // screen gives 864.
        dialog.getmView().setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));

        final EditText editText = dialog.getEditText();

        final ColoredRatingBar ratingbar = dialog.getRatingbar();
        final float level = ratingbar.getRating();

        // Filled from the dialog before it is shown; the positive button reads the text and stars
        // again, so the submitted values are the ones the user entered.
        final OrderComments comment = new OrderComments();
        comment.setOrder_no(order_no);
        comment.setContent(editText.getText().toString());
        comment.setLevel((int) level);
        comment.setShop_id(shop_id);

        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment.setContent(editText.getText().toString());
                comment.setLevel((int) ratingbar.getRating());
                // Needs at least two characters; an empty or one-character comment only shows a
                // toast, and the dialog stays open.
                if (comment.getContent().length() > 1) {
                    doComments(comment);
                    dialog.dismiss();
                } else {
                    RATING_NEEDINPUT();
                }
            }
        });
        dialog.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @UiThread
    void RATING_OK() {
        Toast.makeText(this, "评价成功!", Toast.LENGTH_SHORT).show();
    }

    @UiThread
    void RATING_NEEDINPUT() {
        Toast.makeText(this, "请先输入评价!", Toast.LENGTH_SHORT).show();
    }

    @Background
    void doComments(OrderComments comment) {
        try {
            if (myPrefs.isLogin().get()) {
                String token = myPrefs.AccessToken().get();
                ResponseBean bean = myRestClient.setOrderComment(token, comment);
                if (bean != null && bean.getCode() == 1) {
                    RATING_OK();
                }
            }
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
        }

    }

    @Background
    void bugAgain(String order_no) {
        try {
            if (myPrefs.isLogin().get()) {
                String token = myPrefs.AccessToken().get();
                OrderNo param = new OrderNo();
                param.setOrder_no(order_no);
                PreviewOrders bean = myRestClient.buyAgainOrder(token, param);
                if (bean != null && bean.getCode() == 1) {
                    PreviewOrders order_preview = bean;

                    List<OrderPreview> order_previews = bean.getOrders();

                    double price = 0;
                    double price_original = 0;

                    // price adds each order's money, and price_original adds sale price times
                    // quantity for each item; for example, orders of 10.5 and 4.25 give 14.75.
                    for (int i = 0; i < order_previews.size(); i++) {
                        price += Double.parseDouble(order_previews.get(i).getMoney());
                        List<OrderGoodsPreview> goodspreivew = order_previews.get(i).getGoods();
                        for (int j = 0; j < goodspreivew.size(); j++) {
                            price_original += Double.parseDouble(goodspreivew.get(j).getSale_price()) * goodspreivew.get(j).getQuantity();
                        }
                    }
                    // Rounds to two decimals, with Locale.US so the separator is a dot that
                    // Double.valueOf can parse; for example, 2.333 × 3 = 6.999 becomes "7.00",
                    // then 7.0, and is passed on as "7.0".
                    DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
                    price = Double.valueOf(df.format(price));
                    price_original = Double.valueOf(df.format(price_original));

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ORDER_GOODS", order_preview);
                    bundle.putString("ORDER_PRICE", String.valueOf(price));
                    bundle.putString("ORDER_PRICE_ORIGINAL", String.valueOf(price_original));
                    openActivity(CartOrderActivity_.class, bundle, 1);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
        }
    }

    @Background
    void delteOrder(String order_no) {
        try {
            if (myPrefs.isLogin().get()) {
                String token = myPrefs.AccessToken().get();
                OrderNo param = new OrderNo();
                param.setOrder_no(order_no);
                ResponseBean bean = myRestClient.deleteOrder(token, param);
                if (bean != null && bean.getCode() == 1) {
                    fetchData();
                }
            }
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
        }
    }

    @Background
    void cancelOrder(String order_no) {
        try {
            if (myPrefs.isLogin().get()) {
                String token = myPrefs.AccessToken().get();
                OrderNo param = new OrderNo();
                param.setOrder_no(order_no);
                ResponseBean bean = myRestClient.cancelOrder(token, param);
                if (bean != null && bean.getCode() == 1) {
                    fetchData();
                }
            }
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
        }
    }
}
