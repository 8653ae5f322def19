/*
 * Shows the logged-in user's orders in a pull-to-refresh list with five filter buttons, and turns
 * per-order actions from the adapter into REST calls or new screens. fetchData runs in the
 * background and downloads every order. It keeps them all in orders_ALL and sorts them by status
 * string into four buckets. filterData then picks one bucket, and updateUI copies it into the
 * single list the adapter holds, on the UI thread. Filter clicks only re-run filterData against
 * the cached buckets, while a successful cancel or delete triggers a fresh fetch. init must run
 * before initView, because initView hands the already-created orders list to the adapter.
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
import android.widget.Toast;

import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.R;
import com.torletra.adapter.OrderAdapter;
import com.torletra.entity.GetOrderList;
import com.torletra.entity.PreviewOrders;
import com.torletra.entity.ResponseBean;
import com.torletra.entity.bean.GoodsInOrder;
import com.torletra.entity.bean.OrderComments;
import com.torletra.entity.bean.OrderGoodsPreview;
import com.torletra.entity.bean.OrderList;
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

@EActivity(R.layout.activity_orders)
public class OrderActivity extends BaseActivity implements OrderAdapter.OnRVClickListener {
    public static final String TAG = OrderActivity.class.getSimpleName();
    /**
     * Milliseconds the pull-to-refresh listener waits before it fetches and hides the spinner.
     */
    public static final int REFRESH_DELAY = 2000;

    @Pref
    MyPrefs_ myPrefs;
    @RestService
    MyRestClient myRestClient;
    @ViewById(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @ViewById(R.id.pull_to_refresh)
    PullToRefreshView mPullToRefreshView;

    @ViewById
    Button btn_filter1;
    @ViewById
    Button btn_filter2;
    @ViewById
    Button btn_filter3;
    @ViewById
    Button btn_filter4;
    @ViewById
    Button btn_filter5;

    private OrderAdapter orderAdapter;
    private RecyclerView.LayoutManager mLayoutManager;


    /**
     * Active filter, 0 to 4: 0 shows every order, and 1 to 4 show the buckets for status "0" to
     * "3". fetchData re-applies it so a refresh keeps the user's choice.
     */
    private int current_filter_id=0;
    /**
     * The one list instance given to the adapter. It is only cleared and refilled, never
     * reassigned, so the adapter always reads this same object.
     */
    private List<OrderList> orders;
    private List<OrderList> orders_ALL;
    /**
     * orders_1 to orders_4 hold orders whose status is exactly "0", "1", "2" or "3"; an order with
     * any other status appears only in orders_ALL.
     */
    private List<OrderList> orders_1;
    private List<OrderList> orders_2;
    private List<OrderList> orders_3;
    private List<OrderList> orders_4;
    private List<String> filters;
    private int color_gray;
    private int color_black;

    @AfterInject
    void init() {
        orders = new ArrayList<>();
        orders_ALL = new ArrayList<>();
        orders_1 = new ArrayList<>();
        orders_2 = new ArrayList<>();
        orders_3 = new ArrayList<>();
        orders_4 = new ArrayList<>();
        // Switches the REST template to the Apache HttpComponents request factory before any
        // request is made from this screen.
        myRestClient.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());;

        filters = new ArrayList<>();
        filters.add("全部");
        filters.add("处理中");
        filters.add("已发货");
        filters.add("已完成");
        filters.add("已取消");

        current_filter_id=0;

        // Gray marks the inactive filter buttons and black the selected one; setBtnStatus uses
        // both.
        color_gray = Color.parseColor("#b2b2b2");
        color_black = Color.parseColor("#000000");
    }

    @AfterViews
    protected void initView() {
        // Done here rather than in init because the buttons are bound only once views exist.
        setBtnStatus(current_filter_id);

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager = linearLayoutManager;
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter keeps the orders reference, so refilling that list and calling
        // notifyDataSetChanged is enough to redraw.
        orderAdapter = new OrderAdapter(this, orders);
        mRecyclerView.setAdapter(orderAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        orderAdapter.setOnRVClickListener(this);
        orderAdapter.setOnItemClickListener(new OrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int shop_id, GoodsInOrder goods) {
                Bundle bundle = new Bundle();
                bundle.putInt("SHOP_ID", shop_id);
                bundle.putInt("GOODS_TYPE", 11);
                bundle.putSerializable("GOODS", goods);
                openActivity(ProductDetailsActivity_.class, bundle, 0);
            }
        });


        mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // fetchData is a background method, so this call only queues the request;
                // setRefreshing(false) runs right after queuing, not after the data has arrived.
                mPullToRefreshView.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                fetchData();
                                mPullToRefreshView.setRefreshing(false);
                            }
                        }, REFRESH_DELAY);
            }
        });

        fetchData();
    }

    @Background
    void fetchData() {
        try {
            if (myPrefs.isLogin().get()) {
                String token = myPrefs.AccessToken().get();
                GetOrderList bean = myRestClient.getOrderList(token);
                if (bean != null && bean.getCode() == 1) {
                    List<OrderList> datas = bean.getOrders();

                    // Locks on the activity so these buckets are not rebuilt while updateUI copies
                    // from one of them on the UI thread, which takes the same lock.
                    synchronized (this) {
                        orders_ALL.clear();
                        orders_1.clear();
                        orders_2.clear();
                        orders_3.clear();
                        orders_4.clear();

                        // Example: statuses "0", "2", "0", "5" put four orders in orders_ALL, two
                        // in orders_1 and one in orders_3; the "5" order is in no bucket.
                        orders_ALL.addAll(datas);
                        for (int i=0;i<datas.size();i++){
                            if (datas.get(i).getStatus().equals("0")){
                                orders_1.add(datas.get(i));
                            }
                            else if (datas.get(i).getStatus().equals("1")){
                                orders_2.add(datas.get(i));
                            }
                            else if (datas.get(i).getStatus().equals("2")){
                                orders_3.add(datas.get(i));
                            }
                            else if (datas.get(i).getStatus().equals("3")){
                                orders_4.add(datas.get(i));
                            }
                        }
                    }

                    // Runs on this background thread; only updateUI switches to the UI thread.
                    filterData(current_filter_id);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Maps a filter index to its bucket. Any index outside 0 to 4 does nothing, so the displayed
     * list stays as it was. It is called both from fetchData's thread and from click handlers.
     */
    void filterData(int filter_index){
        switch (filter_index) {
            case 0:
                updateUI(orders_ALL);
                break;
            case 1:
                updateUI(orders_1);
                break;
            case 2:
                updateUI(orders_2);
                break;
            case 3:
                updateUI(orders_3);
                break;
            case 4:
                updateUI(orders_4);
                break;
        }
    }

    @UiThread
    public void updateUI(List<OrderList> datas) {
        synchronized (this) {
            orders.clear();
            orders.addAll(datas);
        }
        orderAdapter.notifyDataSetChanged();
    }

    @Click(R.id.btn_back)
    void back() {
        onBackPressed();
    }

    @Click(R.id.btn_filter1)
    void clickFilter1() {
        // Filters the last fetched data without a new request. The other four handlers differ only
        // in the index they use.
        current_filter_id=0;
        setBtnStatus(current_filter_id);
        filterData(0);
    }

    @Click(R.id.btn_filter2)
    void clickFilter2() {
        current_filter_id=1;
        setBtnStatus(current_filter_id);
        filterData(1);
    }

    @Click(R.id.btn_filter3)
    void clickFilter3() {
        current_filter_id=2;
        setBtnStatus(current_filter_id);
        filterData(2);
    }

    @Click(R.id.btn_filter4)
    void clickFilter4() {
        current_filter_id=3;
        setBtnStatus(current_filter_id);
        filterData(3);
    }

    @Click(R.id.btn_filter5)
    void clickFilter5() {
        current_filter_id=4;
        setBtnStatus(current_filter_id);
        filterData(4);
    }

    /**
     * Sets all five buttons gray first, then turns the button for index black. An index outside 0
     * to 4 leaves every button gray.
     */
    private void setBtnStatus(int index){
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


    @Override
    public void onItemClick(View v, String order_no, int shop_id, int action) {
        if (action==34)
            bugAgain(order_no);
        else if (action==35)
            ratingOrder(order_no,shop_id);
        else if (action==31)
            cancelOrder(order_no);
        else if (action==32)
            delteOrder(order_no);
        else if (action == 36)
            openShopDetail(shop_id);
        else if (action == 37)
            getPhone(order_no);
    }

    void openShopDetail(int id){
        Bundle bundle = new Bundle();
        bundle.putInt("SHOP_TYPE", 6);
        bundle.putSerializable("SHOP_ID", id);
        openActivity(StoreDetailsActivity_.class, bundle, 0);
    }

    void getPhone(String phone){
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /**
     * The comment object is filled once before the dialog shows. The positive button re-reads the
     * text and rating, so only the values present at click time are sent.
     */
    void ratingOrder(String order_no, final int shop_id) {
        final RatingDialog dialog = new RatingDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.initCustomDialog();
        // Minimum width is 80% of the screen width; for example, a 1080 px display gives 864 px.
        dialog.getmView().setMinimumWidth((int) ((OrderActivity.this).getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        final EditText editText = (EditText) dialog.getEditText();
        final ColoredRatingBar ratingbar = dialog.getRatingbar();
        float level = ratingbar.getRating();

        final OrderComments comment = new OrderComments();
        comment.setOrder_no(order_no);
        comment.setContent(editText.getText().toString());
        // The cast truncates a fractional rating, so 3.5 becomes 3; the positive button applies
        // the same cast.
        comment.setLevel((int) level);
        comment.setShop_id(shop_id);

        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment.setContent(editText.getText().toString());
                comment.setLevel((int) ratingbar.getRating());
                // The comment needs at least two characters. Empty or one-character text shows the
                // prompt toast and leaves the dialog open.
                if (comment.getContent().length() > 1){
                    // doComments runs in the background, so the dialog closes at once, before the
                    // server answers.
                    doComments(comment);
                    dialog.dismiss();
                }
                else
                    RATING_NEEDINPUT();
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
    void RATING_OK(){
        Toast.makeText(OrderActivity.this, "评价成功!", Toast.LENGTH_SHORT).show();
    }

    @UiThread
    void RATING_NEEDINPUT(){
        Toast.makeText(OrderActivity.this, "请先输入评价!", Toast.LENGTH_SHORT).show();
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
                    PreviewOrders order_preview=bean;
                    List<OrderPreview> order_previews = bean.getOrders();

                    double price = 0.00;
                    double price_original=0.00;
                    for (int i = 0; i < order_previews.size(); i++) {
                        // price sums each shop's money, and price_original sums sale_price ×
                        // quantity over all goods. Example: money "12.50" and "7.5" give 20.0;
                        // goods 3.00×2 and 4.50×1 give 10.5.
                        price += Double.parseDouble(order_previews.get(i).getMoney());

                        List<OrderGoodsPreview> goodspreivew = order_previews.get(i).getGoods();
                        for (int j = 0; j < goodspreivew.size(); j++) {
                            price_original += Double.parseDouble(goodspreivew.get(j).getSale_price()) * goodspreivew.get(j).getQuantity();
                        }
                    }
                    // US symbols force '.' as the decimal separator so Double.valueOf can parse
                    // the formatted text. For example, 20.456 formats as "20.46"; String.valueOf
                    // later turns 20.50 into "20.5".
                    DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                    price=Double.valueOf(df.format(price));
                    price_original=Double.valueOf(df.format(price_original));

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
    void delteOrder(String order_no){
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
    void cancelOrder(String order_no){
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
