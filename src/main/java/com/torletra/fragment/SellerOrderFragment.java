/*
 * A seller's order list: pages of orders are loaded from the REST client on background threads,
 * merged into orders_ALL on the UI thread, and narrowed by the selected status tab into the list
 * the adapter shows. Pull-to-refresh, deleting or cancelling an order reload page 1 and replace
 * everything loaded; scrolling to the last row appends the next page until an empty page sets
 * NoMoreData. Clicks on order rows are dispatched by an action code to delivery arrangement, a
 * rating dialog, cancel, delete, shop details or a dialer. init must run before initView, because
 * setBtnStatus reads the colours and tab index that init sets.
 */
package com.torletra.fragment;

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
import android.widget.Toast;

import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.common;
import com.torletra.R;
import com.torletra.activity.CartOrderActivity_;
import com.torletra.activity.DeliverSelectActivity_;
import com.torletra.activity.ProductDetailsActivity_;
import com.torletra.activity.StoreDetailsActivity_;
import com.torletra.adapter.SellerOrderAdapter;
import com.torletra.entity.GetSellerOrderList;
import com.torletra.entity.PreviewOrders;
import com.torletra.entity.ResponseBean;
import com.torletra.entity.bean.GoodsInOrder;
import com.torletra.entity.bean.OrderComments;
import com.torletra.entity.bean.OrderGoodsPreview;
import com.torletra.entity.bean.OrderNo;
import com.torletra.entity.bean.OrderPreview;
import com.torletra.entity.bean.RequestSellerGoods;
import com.torletra.entity.bean.SellerOrderList;
import com.torletra.http.MyRestClient;
import com.torletra.listener.HidingScrollListener;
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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;

@EFragment(R.layout.seller_orders)
public class SellerOrderFragment extends BaseFragment implements SellerOrderAdapter.OnRVClickListener {
    private static final String TAG = SellerOrderFragment.class.getSimpleName();
    @RestService
    MyRestClient myRestClient;
    @Pref
    MyPrefs_ myPrefs;
    /**
     * Refreshed from preferences on each load; it stays null while the user is logged out.
     */
    private String token;
    @ViewById(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @ViewById(R.id.pull_to_refresh)
    PullToRefreshView mPullToRefreshView;

    private SellerOrderAdapter orderAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * `orders` is the list the adapter displays: filterData copies into it the loaded orders of
     * orders_ALL that the chosen filter tab shows.
     */
    private List<SellerOrderList> orders, orders_ALL, orders_1, orders_2, orders_3, orders_4;
    /**
     * One-based index of the last page requested; fetchMoreData advances it and a failed append
     * steps it back.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    /**
     * Milliseconds the pull-to-refresh gesture waits before it reloads.
     */
    public static final int REFRESH_DELAY = 2000;
    /**
     * Static, so its value is shared by every instance of this fragment; it stops the scroll
     * listener from requesting further pages.
     */
    private static boolean NoMoreData = false;

    /**
     * Runs after injection and before the views are bound, so the lists, colours and tab index
     * already exist when initView and the first updateUI use them.
     */
    @AfterInject
    void init() {
        if (myPrefs.isLogin().get()) {
            token = myPrefs.AccessToken().get();
            Log.d(TAG, "token = " + token);
        }
        orders = new ArrayList<SellerOrderList>();
        orders_ALL = new ArrayList<SellerOrderList>();
        orders_1 = new ArrayList<SellerOrderList>();
        orders_2 = new ArrayList<SellerOrderList>();
        orders_3 = new ArrayList<SellerOrderList>();
        orders_4 = new ArrayList<SellerOrderList>();
        // Swaps the RestTemplate's request factory for the Apache HttpComponents one, so every
        // request from this fragment goes through that HTTP client.
        myRestClient.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
        filters = new ArrayList<String>();
        filters.add("全部");
        filters.add("处理中");
        filters.add("已发货");
        filters.add("已完成");
        filters.add("已取消");
        // Tab 0 is selected at start, so the first load shows every order.
        current_filter_id = 0;
        color_gray = Color.parseColor("#b2b2b2");
        color_black = Color.parseColor("#000000");
    }

    @AfterViews
    protected void initView() {
        setBtnStatus(current_filter_id);
        mRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager = linearLayoutManager;
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter is handed the same `orders` instance that filterData clears and refills, so
        // notifyDataSetChanged alone makes it show the new rows.
        orderAdapter = new SellerOrderAdapter(getActivity(), orders);
        mRecyclerView.setAdapter(orderAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
            }

            @Override
            public void onShow() {
            }

            // Called when the last row is reached; once an empty page has set NoMoreData,
            // scrolling triggers no more requests.
            @Override
            public void onLastPosition() {
                // 最后一条内容，加载下一页数据
                if (!NoMoreData) {
                    fetchMoreData();
                }
            }
        });

        orderAdapter.setOnRVClickListener(this);
        // Opening a goods item passes the shop id, a fixed goods type and the goods object to the
        // product details screen.
        orderAdapter.setOnItemClickListener(new SellerOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int shop_id, GoodsInOrder goods) {
                Bundle bundle = new Bundle();
                bundle.putInt("SHOP_ID", shop_id);
                bundle.putInt("GOODS_TYPE", 11);
                bundle.putSerializable("GOODS", goods);
                ((BaseActivity) getActivity()).openActivity(ProductDetailsActivity_.class, bundle, 0);
            }
        });
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After the delay, paging restarts at 1 and the flag is cleared, so a list that
                // had hit its end can page again.
                mPullToRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPage = 1;
                        NoMoreData = false;
                        fetchData(mPage, mPageSize, 0);
                        // The spinner is hidden as soon as the reload is queued; fetchData runs on
                        // another thread and may still be in flight.
                        mPullToRefreshView.setRefreshing(false);
                    }
                }, REFRESH_DELAY);
            }
        });
        // The first page loads in replace mode as soon as the views exist.
        fetchData(mPage, mPageSize, 0);
    }

    /**
     * refreshormore 0 replaces all loaded orders with this page and 1 appends it. Nothing is
     * requested while the user is logged out, and a reply with a code other than 1 is dropped.
     */
    @Background
    void fetchData(int page, int page_size, int refreshormore) {
        RequestSellerGoods param = new RequestSellerGoods();
        param.setPage(page);
        param.setPage_size(page_size);
        if (myPrefs.isLogin().get()) {
            token = myPrefs.AccessToken().get();
            try {
                List<SellerOrderList> data_temp = new ArrayList<SellerOrderList>();
                GetSellerOrderList bean = myRestClient.getSellerOrderList(token, param);
                if (bean != null && bean.getCode() == 1) {
                    data_temp = bean.getOrders();
                    // An empty page marks the end of the list; in append mode updateUI then adds
                    // nothing.
                    if (data_temp.size() <= 0)
                        NoMoreData = true;
                    // The list is handed to updateUI, which runs on the UI thread, so orders_ALL
                    // and the adapter list are changed only there.
                    updateUI(data_temp, refreshormore);
                }
            } catch (Exception e) {
                Log.d(TAG, "加载订单数据: " + e.getMessage());
                // Only a failed append is rolled back and reported; a failed page-1 load leaves
                // the current list and page as they are.
                if (refreshormore == 1) {
                    synchronized (this) {
                        // The page is stepped back only if no other call has moved mPage since
                        // this request took it. For example, fetchMoreData moved it from 3 to 4
                        // and the load failed, so it returns to 3 and the next scroll asks for
                        // page 4 again.
                        if (mPage == page) {
                            mPage--;
                        }
                    }
                    showLoadError();
                }
            }
        }
    }

    /**
     * Background threads cannot show toasts, so the toast is posted to the activity's UI thread;
     * if the fragment is no longer attached, no toast is shown.
     */
    private void showLoadError() {
        final android.app.Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "加载失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Background
    void fetchMoreData() {
        // mPage is advanced before the request; a failed load steps it back.
        int page;
        synchronized (this) {
            // The increment and read happen under the same lock that fetchData uses for the
            // rollback, so two quick scrolls take pages 4 and 5, never the same page twice.
            page = ++mPage;
        }
        fetchData(page, mPageSize, 1);
    }

    /**
     * Tab 0 shows every loaded order, tabs 1-4 those of status "0"-"3".
     */
    void filterData(int i) {
        orders.clear();
        for (SellerOrderList order : orders_ALL) {
            // The tab index is one above the status string it keeps: tab 2 keeps orders whose
            // status equals "1".
            if (i == 0 || order.getStatus().equals(String.valueOf(i - 1))) {
                orders.add(order);
            }
        }
        orderAdapter.notifyDataSetChanged();
    }

    @UiThread
    public void updateUI(List<SellerOrderList> datas, int refreshormore) {
        // Replace mode also clears NoMoreData, so a refreshed list can page again even if the last
        // fetch returned an empty page.
        if (refreshormore == 0) {
            orders_ALL.clear();
            orders_ALL.addAll(datas);
            NoMoreData = false;
        } else if (refreshormore == 1) {
            if (!NoMoreData) {
                orders_ALL.addAll(datas);
            }
        }
        // The current tab is reapplied, so new data shows up filtered the same way as before.
        filterData(current_filter_id);
    }

    /**
     * Each tab click stores its index, highlights its button and refilters the orders already
     * loaded without a new request.
     */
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

    @ViewById(R.id.btn_filter1)
    Button btn_filter1;
    @ViewById(R.id.btn_filter2)
    Button btn_filter2;
    @ViewById(R.id.btn_filter3)
    Button btn_filter3;
    @ViewById(R.id.btn_filter4)
    Button btn_filter4;
    @ViewById(R.id.btn_filter5)
    Button btn_filter5;

    private List<String> filters;
    private int current_filter_id;
    private int color_gray, color_black;


    /**
     * All five buttons are first reset to gray and the selected one is then set to black; an index
     * outside 0-4 leaves all of them gray.
     */
    private void setBtnStatus(int index) {
        btn_filter1.setTextColor(color_gray);
        btn_filter2.setTextColor(color_gray);
        btn_filter3.setTextColor(color_gray);
        btn_filter4.setTextColor(color_gray);
        btn_filter5.setTextColor(color_gray);
        switch (index) {
            case 0:
                btn_filter1.setTextColor(color_black);
                break;
            case 1:
                btn_filter2.setTextColor(color_black);
                break;
            case 2:
                btn_filter3.setTextColor(color_black);
                break;
            case 3:
                btn_filter4.setTextColor(color_black);
                break;
            case 4:
                btn_filter5.setTextColor(color_black);
                break;
        }
    }


    /**
     * Dispatches a row action by its code; any code not listed here is ignored.
     */
    @Override
    public void onItemClick(View view, String order_no, int shop_id, int action) {
        if (action == 34) {// 安排配送
            sendDeliver(shop_id, order_no);
        } else if (action == 35) { // 评价
            ratingOrder(order_no, shop_id);
        } else if (action == 31) { // 取消订单
            cancelOrder(order_no);
        } else if (action == 32) { // 删除订单
            delteOrder(order_no);
        } else if (action == 36) { // 店铺详细
            openShopDetail(shop_id);
        } else if (action == 37) { // 电话
            getPhone(order_no);
        }
    }

    /**
     * The activity is started for a result through the host activity with
     * common.REQUEST_DELIVERY_PICK, the code onActivityResult checks.
     */
    void sendDeliver(int id, String order_no) {
        Bundle b = new Bundle();
        b.putInt("SHOP_ID", id);
        b.putBoolean("SELECTED_DELIVER_APPROVED", true);
        b.putString("ORDER_NO", order_no);
        Intent intent_to_deliver = new Intent(getActivity(), DeliverSelectActivity_.class);
        intent_to_deliver.putExtras(b);
        ((BaseActivity) getActivity()).startActivityForResult(intent_to_deliver, common.REQUEST_DELIVERY_PICK);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A delivery man confirmed in DeliverSelectActivity (17) shows the success toast.
        if (requestCode == common.REQUEST_DELIVERY_PICK && resultCode == android.app.Activity.RESULT_OK) {
            Toast.makeText(getActivity(), "安排配送成功!", Toast.LENGTH_SHORT).show();
        }
    }


    void openShopDetail(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("SHOP_TYPE", 6);
        bundle.putSerializable("SHOP_ID", id);
        ((BaseActivity) getActivity()).openActivity(StoreDetailsActivity_.class, bundle, 0);
    }

    /**
     * Dials the value passed in by prefixing it with "tel:" and opens the dialer with ACTION_DIAL,
     * so the user still confirms the call.
     */
    void getPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /**
     * The comment object is filled before the dialog is shown and filled again from the text box
     * and rating bar when the positive button is pressed, so only the values at that moment are
     * sent.
     */
    void ratingOrder(String order_no, int shop_id) {

        final RatingDialog dialog = new RatingDialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.initCustomDialog();
        // The dialog is at least 80% of the screen width; on a 1080-pixel-wide display that is 864
        // pixels.
        dialog.getmView().setMinimumWidth(
                (int) (getActivity().getWindowManager()
                        .getDefaultDisplay().getWidth() * 0.8));
        final EditText editText = (EditText) dialog.getEditText();
        final ColoredRatingBar ratingbar = dialog.getRatingbar();
        final float level = ratingbar.getRating();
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
                // The text must be at least two characters long; an empty or one-character comment
                // keeps the dialog open and shows a prompt.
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
        Toast.makeText(getActivity(), "评价成功!", Toast.LENGTH_SHORT).show();
    }

    @UiThread
    void RATING_NEEDINPUT() {
        Toast.makeText(getActivity(), "请先输入评价!", Toast.LENGTH_SHORT).show();
    }

    /**
     * The success toast appears only for a reply with code 1; other replies and exceptions are
     * just logged.
     */
    @Background
    void doComments(OrderComments comment) {
        try {
            if (myPrefs.isLogin().get()) {
                String token = myPrefs.AccessToken().get();
                ResponseBean bean = myRestClient.setOrderComment(token,
                        comment);
                if (null != bean && bean.getCode() == 1) {
                    RATING_OK();
                }
            }
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Asks the server for a new order preview based on an existing order and opens the cart order
     * screen with the preview and two totals: the sum of each preview's money, and the sum of sale
     * price times quantity over all goods.
     */
    @Background
    void bugAgain(String order_no) {
        try {
            if (myPrefs.isLogin().get()) {
                String token = myPrefs.AccessToken().get();
                OrderNo param = new OrderNo();
                param.setOrder_no(order_no);
                PreviewOrders bean = myRestClient.buyAgainOrder(token, param);
                if (null != bean && bean.getCode() == 1) {
                    PreviewOrders order_preview = bean;
                    List<OrderPreview> order_previews = bean.getOrders();
                    double price = 0.00, price_original = 0.00;
                    // For example, previews with money "10.5" and "4.25" give 14.75, and one goods
                    // line at "3.10" times 2 gives 6.2 as the original price.
                    for (int i = 0; i < order_previews.size(); i++) {
                        price += Double.parseDouble((
                                order_previews.get(i)).getMoney());
                        List<OrderGoodsPreview> goodspreivew = order_previews
                                .get(i).getGoods();
                        for (int j = 0; j < goodspreivew.size(); j++) {
                            price_original += Double.parseDouble(goodspreivew.get(j).getSale_price()) * goodspreivew.get(j).getQuantity();
                        }
                    }
                    // Rounds both totals to two decimals. Locale.US forces a dot as the decimal
                    // separator so that Double.valueOf can parse the formatted text back; a comma
                    // separator would throw and abort the whole step.
                    DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                    // "6.20" parses back to 6.2, so String.valueOf puts "6.2" in the bundle rather
                    // than a two-decimal string.
                    price = Double.valueOf(df.format(price));
                    price_original = Double.valueOf(df.format(price_original));
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ORDER_GOODS", order_preview);
                    bundle.putString("ORDER_PRICE", String.valueOf(price));
                    bundle.putString("ORDER_PRICE_ORIGINAL", String.valueOf(price_original));
                    ((BaseActivity) getActivity()).openActivity(CartOrderActivity_.class, bundle, 1);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
        }
    }

    /**
     * A successful delete resets paging and reloads page 1 in replace mode, so the deleted order
     * leaves every tab.
     */
    @Background
    void delteOrder(String order_no) {
        try {
            if (myPrefs.isLogin().get()) {
                String token = myPrefs.AccessToken().get();
                OrderNo param = new OrderNo();
                param.setOrder_no(order_no);
                ResponseBean bean = myRestClient.deleteOrder(token, param);
                if (null != bean && bean.getCode() == 1) {
                    // fetchData is called from a background thread here and is queued as its own
                    // background task, not run inline.
                    mPage = 1;
                    NoMoreData = false;
                    fetchData(mPage, mPageSize, 0);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
        }
    }

    /**
     * A successful cancel reloads page 1 the same way as delete, so the order's new status decides
     * which tab it appears under.
     */
    @Background
    void cancelOrder(String order_no) {
        try {
            if (myPrefs.isLogin().get()) {
                String token = myPrefs.AccessToken().get();
                OrderNo param = new OrderNo();
                param.setOrder_no(order_no);
                ResponseBean bean = myRestClient.cancelOrder(token, param);
                if (null != bean && bean.getCode() == 1) {
                    mPage = 1;
                    NoMoreData = false;
                    fetchData(mPage, mPageSize, 0);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
        }
    }


}
