/*
 * Shows the logged-in user's orders in a pull-to-refresh list that one of five filter buttons
 * narrows down. fetchData runs off the UI thread and downloads the whole order list with the
 * stored access token. It sorts the orders into an all-orders bucket and four buckets keyed by
 * status "0" to "3", then applies the current filter through filterData. filterData picks a
 * bucket, and updateUI copies it on the UI thread into the list the adapter holds. Tapping a
 * filter button re-filters the cached buckets without a network call. The other background methods
 * send comment, buy-again, delete and cancel requests, and delete and cancel reload the list when
 * they succeed.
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
import com.torletra.adapter.DeliverAdapter;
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

@EActivity(R.layout.deliver_orders)
public class DeliverActivity extends BaseActivity implements DeliverAdapter.OnRVClickListener {
    public static final String TAG = DeliverActivity.class.getSimpleName();
    private RecyclerView.LayoutManager mLayoutManager;
    private DeliverAdapter orderAdapter;
    /**
     * The list instance handed to the adapter in initView. updateUI replaces its contents rather
     * than the reference, so the adapter keeps reading the same object.
     */
    private List<OrderList> orders;
    /**
     * Milliseconds the pull-to-refresh handler waits before it calls fetchData.
     */
    public static final int REFRESH_DELAY = 2000;
    @RestService
    MyRestClient myRestClient;
    @Pref
    MyPrefs_ myPrefs;
    @ViewById(R.id.pull_to_refresh)
    PullToRefreshView mPullToRefreshView;
    @ViewById(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @ViewById(R.id.btn_filter1)Button btn_filter1;
    @ViewById(R.id.btn_filter2)Button btn_filter2;
    @ViewById(R.id.btn_filter3)Button btn_filter3;
    @ViewById(R.id.btn_filter4)Button btn_filter4;
    @ViewById(R.id.btn_filter5)Button btn_filter5;

    /**
     * orders_ALL holds every order from the last successful fetch, and orders_1 to orders_4 hold
     * those whose status is "0", "1", "2" and "3". An order with any other status appears only in
     * orders_ALL.
     */
    private List<OrderList> orders_ALL;
    private List<OrderList> orders_1;
    private List<OrderList> orders_2;
    private List<OrderList> orders_3;
    private List<OrderList> orders_4;
    /**
     * Text colours for the filter buttons: gray for unselected, black for the selected one.
     */
    private int color_gray;
    private int color_black;
    private List<String> filters;
    /**
     * Index 0 to 4 of the selected filter. fetchData reads it, so a refresh keeps the user's
     * current filter.
     */
    private int current_filter_id;
    /**
     * Runs after injection but before views are bound. The lists must exist here because initView
     * passes orders to the adapter and fetchData fills the buckets.
     */
    @AfterInject
    void init() {
        orders = new ArrayList<OrderList>();
        orders_ALL = new ArrayList<OrderList>();
        orders_1 = new ArrayList<OrderList>();
        orders_2 = new ArrayList<OrderList>();
        orders_3 = new ArrayList<OrderList>();
        orders_4 = new ArrayList<OrderList>();
        // Swaps the RestTemplate's request factory so the REST client's calls go through Apache
        // HttpComponents.
        myRestClient.getRestTemplate()
                .setRequestFactory(new HttpComponentsClientHttpRequestFactory());
        filters = new ArrayList<String>();
        filters.add("全部");
        filters.add("处理中");
        filters.add("已发货");
        filters.add("已完成");
        filters.add("已取消");
        current_filter_id = 0;
        color_gray = Color.parseColor("#b2b2b2");
        color_black = Color.parseColor("#000000");
    }
    @AfterViews
    protected void initView() {
        setBtnStatus(current_filter_id);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager = linearLayoutManager;
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets the shared orders list itself, so later mutations plus
        // notifyDataSetChanged are enough to redraw.
        orderAdapter = new DeliverAdapter(this, orders);
        mRecyclerView.setAdapter(orderAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        orderAdapter.setOnRVClickListener(this);
        // Tapping a goods row opens product details with the shop id, the goods object and a fixed
        // goods type of 11.
        orderAdapter.setOnItemClickListener(new DeliverAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int shop_id, GoodsInOrder goods) {
                Bundle bundle = new Bundle();
                bundle.putInt("SHOP_ID",shop_id);
                bundle.putInt("GOODS_TYPE",11);
                bundle.putSerializable("GOODS",goods);
                openActivity(ProductDetailsActivity_.class,bundle, 0);
            }
        });
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // fetchData is @Background, so run returns at once and the spinner is cleared
                // before the new data arrives.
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

    /**
     * Does nothing when the user is not logged in. Any exception, such as a network failure, is
     * logged at debug level and swallowed, so the screen keeps showing what it had.
     */
    @Background
    void fetchData() {
        try {
            if(myPrefs.isLogin().get()){
                String token = myPrefs.AccessToken().get();
                GetOrderList bean = myRestClient.getOrderList(token);
                // Only a non-null response with code 1 is used. Any other response leaves the
                // buckets and the screen unchanged.
                if(bean!=null && bean.getCode()==1)
                {
                    List<OrderList> datas = bean.getOrders();
                    // Locks on the activity, the same monitor updateUI uses, so its copy of a
                    // bucket never runs while the buckets are being cleared and rebuilt.
                    synchronized (this) {
                    orders_ALL.clear();
                    orders_1.clear();
                    orders_2.clear();
                    orders_3.clear();
                    orders_4.clear();

                    orders_ALL.addAll(datas);
                    // For example, statuses ["0", "2", "0", "5"] put two orders in orders_1 and
                    // one in orders_3. The "5" order appears only in orders_ALL.
                    for(int i=0;i<datas.size();i++)
                    {
                        if(datas.get(i).getStatus().equals("0")){
                            orders_1.add(datas.get(i));
                        }
                        else if(datas.get(i).getStatus().equals("1")){
                            orders_2.add(datas.get(i));
                        }
                        else if(datas.get(i).getStatus().equals("2")){
                            orders_3.add(datas.get(i));
                        }
                        else if(datas.get(i).getStatus().equals("3")){
                            orders_4.add(datas.get(i));
                        }
                    }
                    // Re-applies the current filter so the visible list matches the fresh data.
                    // The actual list update is posted to the UI thread.
                    filterData(current_filter_id);
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
        }
    }
    void filterData(int filter_index){
        switch (filter_index){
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
    /**
     * Copies the chosen bucket into the adapter's list under the activity lock, then redraws every
     * row.
     */
    @UiThread
    public void updateUI(List<OrderList> datas){
        synchronized (this) {
            orders.clear();
            orders.addAll(datas);
        }
        orderAdapter.notifyDataSetChanged();
    }

    @Click(R.id.back_btn)
    void back() {
        onBackPressed();
    }

    /**
     * Each filter button records its index before recolouring and re-filtering, so a later
     * fetchData applies the same filter.
     */
    @Click(R.id.btn_filter1)
    void clickFilter1(){
        current_filter_id = 0;
        setBtnStatus(current_filter_id);
        filterData(0);
    }
    @Click(R.id.btn_filter2)
    void clickFilter2(){
        current_filter_id = 1;
        setBtnStatus(current_filter_id);
        filterData(1);
    }
    @Click(R.id.btn_filter3)
    void clickFilter3(){
        current_filter_id = 2;
        setBtnStatus(current_filter_id);
        filterData(2);
    }
    @Click(R.id.btn_filter4)
    void clickFilter4(){
        current_filter_id = 3;
        setBtnStatus(current_filter_id);
        filterData(3);
    }
    @Click(R.id.btn_filter5)
    void clickFilter5(){
        current_filter_id = 4;
        setBtnStatus(current_filter_id);
        filterData(4);
    }
    /**
     * Grays all five buttons, then blacks the one at index. An index outside 0 to 4 leaves all
     * five gray.
     */
    private void setBtnStatus(int index){
        btn_filter1.setTextColor(color_gray);
        btn_filter2.setTextColor(color_gray);
        btn_filter3.setTextColor(color_gray);
        btn_filter4.setTextColor(color_gray);
        btn_filter5.setTextColor(color_gray);
        switch (index){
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
    public void onItemClick(View v, String order_id, int shop_id, int action_id) {
        if(action_id == 36){ //店铺点击
            openShopDetail(shop_id);
        }else if(action_id == 37){ //电话点击
            getPhone(order_id);
        }
    }
    /**
     * The shop id is stored with putSerializable, which autoboxes it to an Integer, next to a
     * fixed SHOP_TYPE of 6.
     */
    void openShopDetail(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("SHOP_TYPE",6);
        bundle.putSerializable("SHOP_ID",id);
        openActivity(StoreDetailsActivity_.class, bundle, 0);
    }
    /**
     * Builds a "tel:" URI from the argument and starts the dial action. The dialer opens with the
     * number filled in, and no call is placed.
     */
    void getPhone(String phone){

        Intent intent =new Intent("android.intent.action.DIAL",Uri.parse("tel:" + phone));
        startActivity(intent);
    }
    /**
     * The comment object is pre-filled when the dialog is built, but the positive button reads the
     * text and rating again. The submitted values are therefore those present at the moment of the
     * tap.
     */
    void ratingOrder(final String order_no, final int shop_id) {
        final RatingDialog dialog = new RatingDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.initCustomDialog();
        // Sets the minimum width to 80% of the screen width, for example 864 px on a 1080 px wide
        // display.
        dialog.getmView().setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));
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
                // The float rating is truncated, so 3.5 stars is sent as level 3.
                comment.setLevel((int) ratingbar.getRating());
                // The text must be at least two characters long. For example, "ok" is sent, while
                // "a" or an empty box only shows a prompt and keeps the dialog open.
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
    /**
     * Sends the comment with the stored token. Only a code 1 reply shows a confirmation, and
     * failures are only logged.
     */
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
    /**
     * Asks the server to rebuild the given order as a new preview, totals it, and opens the cart
     * order screen with request code 1.
     */
    @Background
    void bugAgain(String order_no){
        try {
            if(myPrefs.isLogin().get()){
                String token = myPrefs.AccessToken().get();
                OrderNo param = new OrderNo();
                param.setOrder_no(order_no);
                PreviewOrders bean = myRestClient.buyAgainOrder(token,param);
                if(bean!=null && bean.getCode()==1)
                {
                    PreviewOrders order_preview = bean;
                    List<OrderPreview> order_previews = bean.getOrders();
                    double price = 0.00;
                    double price_original = 0.00;
                    // price adds up each order's money string. price_original adds sale_price
                    // times quantity per goods item. For example, items priced "12.50" x 2 and "3"
                    // x 1 give an original total of 28.0.
                    for(int i=0;i<order_previews.size();i++){
                        price+= Double.parseDouble(order_previews.get(i).getMoney());
                        List<OrderGoodsPreview> goodspreivew = order_previews.get(i).getGoods();
                        for(int j=0;j<goodspreivew.size();j++){
                            price_original+= Double.parseDouble(goodspreivew.get(j).getSale_price())*goodspreivew.get(j).getQuantity();
                        }
                    }
                    // "#.00" with US symbols always uses '.' as the separator, so Double.valueOf
                    // can parse the result back on any device locale. The value is rounded to two
                    // decimals, so 28.456 becomes "28.46", which parses to 28.46. String.valueOf
                    // later drops trailing zeros, turning 28.50 into "28.5".
                    DecimalFormat df = new   DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
                    price = Double.valueOf(df.format(price));
                    price_original = Double.valueOf(df.format(price_original));


                    Bundle bundle = new Bundle();


                    bundle.putSerializable("ORDER_GOODS", order_preview);
                    bundle.putString("ORDER_PRICE",String.valueOf(price));
                    bundle.putString("ORDER_PRICE_ORIGINAL",String.valueOf(price_original));
                    openActivity(CartOrderActivity_.class,bundle, 1);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
        }
    }
    /**
     * On success this reloads the whole list through fetchData so the deleted order disappears.
     */
    @Background
    void delteOrder(String order_no){
        try {
            if(myPrefs.isLogin().get()){
                String token = myPrefs.AccessToken().get();
                OrderNo param = new OrderNo();
                param.setOrder_no(order_no);
                ResponseBean bean = myRestClient.deleteOrder(token,param);
                if(bean!=null && bean.getCode()==1)
                {
                    fetchData();
                }
            }
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
        }
    }
    /**
     * On success this reloads the list through fetchData, so the order moves to its new status
     * bucket.
     */
    @Background
    void cancelOrder(String order_no){
        try {
            if(myPrefs.isLogin().get()){
                String token = myPrefs.AccessToken().get();
                OrderNo param = new OrderNo();
                param.setOrder_no(order_no);
                ResponseBean bean = myRestClient.cancelOrder(token,param);
                if(bean!=null && bean.getCode()==1)
                {
                    fetchData();
                }
            }
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
        }
    }
}
