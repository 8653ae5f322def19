/*
 * Shows the signed-in user's shopping cart and keeps its totals in step with the server. fetchData
 * loads the cart on a background thread and hands the new list to updateUI on the UI thread, which
 * passes it to both the adapter and the calculator. Row actions and the select-all box post
 * Messages to MyHandler, whose arg1 code picks a background server call (select, unselect, select
 * all, quantity) or a local price refresh. Successful calls usually re-fetch the cart, so the
 * screen follows server state. init must run before initView, because the adapter is built from
 * the list, calculator and handler that init creates.
 */
package com.torletra.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.R;
import com.torletra.adapter.CartCalculater;
import com.torletra.adapter.ShopCartAdapter;
import com.torletra.entity.GetShopCart;
import com.torletra.entity.PostAreaBean;
import com.torletra.entity.PreviewOrders;
import com.torletra.entity.ResponseBean;
import com.torletra.entity.bean.Area;
import com.torletra.entity.bean.Goods;
import com.torletra.entity.bean.GoodsId;
import com.torletra.entity.bean.RequestAddToCart;
import com.torletra.entity.bean.Selected;
import com.torletra.entity.bean.ShopCartItem;
import com.torletra.http.HttpUtil;
import com.torletra.http.MyRestClient;
import com.torletra.util.StringUtils;
import com.torletra.widgets.materialis.ProgressWheel;
import com.torletra.widgets.refresh_view.PullToRefreshView;
import com.torletra.widgets.viewimage.Animations.SliderLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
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
import org.springframework.web.client.RestClientException;

@EActivity(R.layout.activity_cart)
public class CartActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = BaseActivity.class.getSimpleName();
    private static final int REFRESH_DELAY = 2000; // 设置刷新间歇时间
    /**
     * Codes carried in Message.arg1 to MyHandler. For SELECTED and UNSELECTED, arg2 carries a
     * goods id; for UPDATE_QUANTITY, it carries a shop's position in cart_item_list.
     */
    public static int UPDATE_PRICE = 10; // 更新价格
    public static int SELECTED = 11;
    public static int UNSELECTED = 12;
    public static int SELECTED_ALL = 13;
    public static int UNSELECTED_ALL = 14;
    public static int UPDATE_QUANTITY = 15;

    /**
     * Injected by AndroidAnnotations; being static, the client is shared by every instance of this
     * screen.
     */
    @RestService
    static MyRestClient myRestClient;
    @Pref
    static MyPrefs_ myPrefs;
    // 下拉刷新容器
    @ViewById(R.id.swipe_container)
    protected SwipeRefreshLayout swipeLayout;

    @ViewById(R.id.checkbox_selected_all)
    protected CheckBox m_select_all;

    @ViewById(R.id.progressBar)
    protected ProgressBar mProgressBar;

    @ViewById(R.id.pull_to_refresh)
    PullToRefreshView mPullToRefreshView;

    @ViewById(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @ViewById(R.id.price_total)
    TextView price_total;
    @ViewById(R.id.price_total_discount_before)
    TextView price_total_discount_before;
    @ViewById(R.id.progresswheel)
    ProgressWheel progressWheel;
    ShopCartAdapter shopCartAdapter;
    List<ShopCartItem> cart_item_list;
    protected SliderLayout mDemoSlider;
    protected HashMap<String, String> url_maps;
    protected static ImageLoader imageLoader = ImageLoader.getInstance();
    protected static DisplayImageOptions options;
    private MyHandler m_handler;
    /**
     * Static, yet replaced with a fresh calculator in each init, so the newest instance of the
     * screen owns it.
     */
    static CartCalculater cartcalculater;
    List<Boolean> shop_seleted_status;
    List<Boolean> shop_goods_seleted_status;
    /**
     * Holds whatever token was last read from prefs by fetchData or updateQuantity. deleteGoods,
     * the selection calls and the order preview send this stored value without reading prefs
     * again.
     */
    static String token = "";
    /**
     * These cached totals from the last updateTotalPrice are what getPreviewOrdersData forwards to
     * the order screen.
     */
    static double mPRICE_total_red = 0;
    static double mPRICE_total_discount_before_gray = 0;
    private PreviewOrders order_preview;
    boolean mChangeMode;
    private boolean isRefresh = false;

    @AfterInject
    protected void init() {
        cart_item_list = new ArrayList<ShopCartItem>();
        shop_seleted_status = new ArrayList<Boolean>();
        shop_goods_seleted_status = new ArrayList<Boolean>();
        cartcalculater = new CartCalculater();

        // Handler's no-argument constructor binds to the current thread's looper. Because init
        // runs during creation on the main thread, handleMessage also runs there.
        m_handler = new MyHandler();
        mChangeMode = false;
        // Swaps the shared RestTemplate's request factory for the Apache HttpComponents one. This
        // affects every later call through myRestClient.
        myRestClient.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
    }

    @AfterViews
    protected void initView() {

        // ORs in the strike-through flag so the paint's existing flags are kept, marking the
        // pre-discount price as crossed out.
        price_total_discount_before.getPaint().setFlags(price_total_discount_before.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // 设置进度条颜色
        progressWheel.setBarColor(Color.RED);

        // 定义 适配器
        shopCartAdapter = new ShopCartAdapter(cart_item_list, cartcalculater, m_handler, imageLoader, options, CartActivity.this);
        // 设置固定大小
        mRecyclerView.setHasFixedSize(true);
        // 创建线性布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // 设置垂直布局
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        // 给RecyclerView添加布局
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // 给RecyclerView添加适配器
        mRecyclerView.setAdapter(shopCartAdapter);
        // 删除，添加的动画效果
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());


        // adapter 设置删除监听 OnDeleteListener
        shopCartAdapter.setOnDeleteListener(new ShopCartAdapter.OnDeleteListener() {
            @Override
            public void onItemDelete(View view, Goods goods) {
                int goods_id = goods.getGoods_id();
                deleteGoods(goods_id);
            }
        });
        // adapter 设置点击监听
        shopCartAdapter.setOnItemClickListener(new ShopCartAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int shop_id, Goods goods) {
                Bundle bundle = new Bundle();
                bundle.putInt("SHOP_ID", shop_id);
                bundle.putInt("GOODS_TYPE", 10);
                bundle.putSerializable("GOODS", goods);
                openActivity(ProductDetailsActivity_.class, bundle, 0);
            }
        });

        // After a pull, waits 2000 ms, then queues fetchData and hides the spinner at once. The
        // spinner does not wait for the fetch to finish.
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPullToRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchData();
                        mPullToRefreshView.setRefreshing(false);
                    }
                }, 2000);
            }
        });

    }

    @UiThread
    public void updateUI() {

        // The calculator gets the list here, on the UI thread, where the rows read it.
        cartcalculater.setCartItemList(cart_item_list);
        // Needed because fetchData replaced cart_item_list with a new object, while the adapter
        // still holds the old one.
        shopCartAdapter.setList(cart_item_list);
        shopCartAdapter.notifyDataSetChanged();

        // Re-syncs the select-all box with the calculator after each reload, so it matches the
        // server's selection flags.
        m_select_all.setChecked(cartcalculater.isSelectedALL());
        updateTotalPrice();
    }

    @UiThread
    void makeOrder() {
        Toast.makeText(CartActivity.this, "正在创建订单...", Toast.LENGTH_SHORT).show();
    }

    @UiThread
    void setUIBusy() {
        progressWheel.setVisibility(View.VISIBLE);
    }



    @UiThread
    void updateSelectAllStatus() {
        m_select_all.setChecked(cartcalculater.isSelectedALL());
    }


    @UiThread
    public void updateTotalPrice() {

        // Recomputes from the calculator's current list and selection state, then caches both
        // totals in the statics. Appending a double gives its Java text form: 12.5 shows as ￥12.5,
        // and 12 shows as ￥12.0.
        cartcalculater.Calculate();

        mPRICE_total_red = cartcalculater.getPrice();
        mPRICE_total_discount_before_gray = cartcalculater.getPriceOriginal();

        price_total.setText("￥" + mPRICE_total_red);
        price_total_discount_before.setText("￥" + mPRICE_total_discount_before_gray);
    }

    @UiThread
    public void updateAdapter() {
        shopCartAdapter.notifyDataSetChanged();

    }

    @Background
    void fetchData() {
        // Does nothing when logged out. A response code of 1 counts as success, and the response
        // is then cast to GetShopCart. Any exception is only logged, so the list and screen keep
        // their previous contents.
        if (myPrefs.isLogin().get()) {
            token = myPrefs.AccessToken().get();
            Log.d(TAG, "token loaded");
            try {
                ResponseBean respbean = myRestClient.getShopCartList(token);
                if (respbean != null && respbean.getCode() == 1) {
                    GetShopCart getshopcartbean = (GetShopCart) respbean;
                    cart_item_list = getshopcartbean.getShopcarts();
                    // Runs on the UI thread through @UiThread, so the new list reaches the adapter
                    // on the thread that draws the rows.
                    updateUI();

                }
            } catch (Exception e) {
                Log.e(TAG, "error get shop cart : " + e.getMessage());
            }
        }

    }

    @UiThread
    void NODATA() {
        Toast.makeText(CartActivity.this, "没有搜索到数据.", Toast.LENGTH_SHORT).show();
    }

    @UiThread
    void NOMOREDATA() {
        Toast.makeText(CartActivity.this, "没有更多数据了.", Toast.LENGTH_SHORT).show();
    }

    @UiThread
    void NEEDLOGIN() {
        Toast.makeText(CartActivity.this, "请先登陆.", Toast.LENGTH_SHORT).show();
    }


    @Click(R.id.cart_edit)
    void setChangeMode(){

        // 未登陆则提示登陆
        if ( !myPrefs.isLogin().get()) {
            NEEDLOGIN();
            return;
        }

    }

    @Click(R.id.checkbox_selected_all)
    void selectAll() {
        // 未登陆则不处理
        if (!myPrefs.isLogin().get()) {
            return;
        }
        if (cart_item_list.size() > 0) {

            // Flips the selection locally first, so the totals and rows update before the server
            // answers.
            cartcalculater.setSelectALL(!cartcalculater.isSelectedALL());
            updateTotalPrice();
            updateAdapter();

            // Sent through MyHandler so the server call goes through the same dispatch as row
            // actions. The handler then runs updateALLSelection with the new state.
            Message msg = new Message();
            if (cartcalculater.isSelectedALL()) {
                msg.arg1 = SELECTED_ALL;
            } else {
                msg.arg1 = UNSELECTED_ALL;
            }
            m_handler.sendMessage(msg);
        }
    }


    @Click(R.id.order)
    void makeOrderPreview() {

        // 未登陆则提示登陆,登陆后执行下面代码
        if (myPrefs.isLogin().get()) {
            makeOrder();
            getPreviewOrdersData();
        } else {
            NEEDLOGIN();
        }
    }

    @Background
    void getPreviewOrdersData() {
        // Asks the server to preview only the goods flagged as selected, with "1" as the flag
        // value.
        Selected selected = new Selected();
        selected.setIs_selected("1");
        ResponseBean respbean;
        try {
            respbean = myRestClient.getPreviewOrder(token,selected);
        } catch (RestClientException e) {
            // On a network failure, returns without opening the order screen.
            Log.d(TAG, String.valueOf(e.getMessage()));
            return;
        }

        if (respbean != null && respbean.getCode() == 1) {
            order_preview = (PreviewOrders)respbean;
        } else {
            // Any reply other than success leaves order_preview null. The order screen still
            // opens, with null goods and the cached totals.
            order_preview = null;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("ORDER_GOODS", order_preview);
        // Totals go as strings made by String.valueOf, so 99.0 becomes "99.0".
        bundle.putString("ORDER_PRICE", String.valueOf(mPRICE_total_red));
        bundle.putString("ORDER_PRICE_ORIGINAL", String.valueOf(mPRICE_total_discount_before_gray));
        openActivity(CartOrderActivity_.class, bundle, 0);
    }


    @Background
    void deleteGoods(int id) {

        GoodsId goodsid = new GoodsId();
        goodsid.setGoods_id(id);
        ResponseBean respbean;
        try {
            respbean = myRestClient.deleteGoodsInCart(token, goodsid);
        } catch (RestClientException e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
            return;
        }

        // On success, queues a re-fetch and a total recompute; on failure, the local list is left
        // as it was.
        if (respbean != null && respbean.getCode() == 1) {
            fetchData();
            updateTotalPrice();
        }
    }


    @Background
    void  updateQuantity(int shop_pos) {

        if (myPrefs.isLogin().get()) {
            token = myPrefs.AccessToken().get();
            RequestAddToCart  requestcart = new RequestAddToCart();
            // shop_pos indexes cart_item_list, the list as it stood when the message was handled.
            List<Goods> goodslist = cart_item_list.get(shop_pos).getGoods();
            int size = goodslist.size();
            // Sends one update per goods item of that shop, reusing a single request object whose
            // fields are overwritten on each pass. Each item's exception is caught, so one failed
            // item does not stop the rest.
            for (int i = 0; i < size; i++)
                try {
                    int goods_id = goodslist.get(i).getGoods_id();
                    requestcart.setGoods_id(goods_id);
                    requestcart.setQuantity(goodslist.get(i).getQuantity());
                    requestcart.setIs_selected(goodslist.get(i).getIs_selected());

                    ResponseBean respbean = myRestClient.updateGoodsInCart(token, requestcart);
                    if (respbean != null && respbean.getCode() == 1) {
                        Log.d(TAG, "update quantity sucessed");
                        // Triggered for each successful item, so a shop with 3 goods can cause up
                        // to 3 re-fetches.
                        fetchData();
                    }

                } catch (Exception e) {
                    Log.d(TAG, "===============update Goods Quantity : " + e.getMessage());
                }
        }

    }


    @Background
    void updateGoodsSelection(int id, boolean selected) {
        GoodsId goodsid = new GoodsId();
        goodsid.setGoods_id(id);
        try {
            ResponseBean respbean;
            if (selected) {
                respbean = myRestClient.selectGoodsInCart(token, goodsid);
            } else {
                respbean = myRestClient.unselectGoodsInCart(token, goodsid);
            }
            if (respbean != null && respbean.getCode() == 1) {
                updateTotalPrice();

            }

        } catch (Exception e) {
            Log.v(TAG, "===============updateGoodsSelection : " + e.getMessage());
        }
    }


    @Background
    void updateALLSelection(boolean selected) {

        try {
            ResponseBean respbean;
            if (selected) {
                respbean = myRestClient.selectAllGoodsInCart(token);
            } else {
                respbean = myRestClient.unselectAllGoodsInCart(token);
            }
            // On success, redraws the rows, re-fetches the cart and recomputes the totals. The
            // refetch brings back the server's flags, which updateUI then reflects in the
            // select-all box.
            if (respbean != null && respbean.getCode() == 1) {
                updateAdapter();
                fetchData();
                updateTotalPrice();
            }
        } catch (Exception e) {
            Log.v(TAG, "===============updateGoodsSelection : " + e.getMessage());
        }
    }


    void loadHttpTest() {

        String area_obj;

        // The base address comes from the torletra.server system property, falling back to the
        // built-in default when it is unset.
        area_obj = System.getProperty("torletra.server", "http://203.0.113.10:5000") + "/m1/public/get_area_list";

        String area_json = null;
        try {
            area_json = HttpUtil.postByHttpURLConnection(area_obj, null);

            // An empty or null reply prints the error marker instead of parsing.
            if (!StringUtils.isEmpty(area_json)) {
                // The TypeToken gives Gson the full target type for deserialising into
                // PostAreaBean.
                Type areaType = new TypeToken<PostAreaBean>() {
                }.getType();
                Gson testgson = new Gson();
                PostAreaBean modle = testgson.fromJson(area_json, areaType);
                for (int i = 0; i < modle.getAreas().size(); i++) {
                    System.out.println(((Area) modle.getAreas().get(i)).getArea_id());
                    System.out.println(((Area) modle.getAreas().get(i)).getArea_name());
                }
                System.out.println(modle.getCode());
                System.out.println(modle.getMsg());
            } else {
                System.out.println("错误");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Codes not listed here are ignored. Because every branch is a plain comparison
            // against the public static codes, the senders and this handler must use the same
            // values.
            if (msg.arg1 == UPDATE_PRICE) {
                Log.d("MyHandler", "handleMessage......UPDATE_PRICE");
                updateTotalPrice();

            } else if (msg.arg1 == SELECTED) {
                // 商品被选择
                updateGoodsSelection(msg.arg2, true);
            } else if (msg.arg1 == UNSELECTED) {
                //商品被取消选择
                updateGoodsSelection(msg.arg2, false);

            } else if (msg.arg1 == SELECTED_ALL) {
                Log.d("MyHandler", "handleMessage......SELECTED_ALL");
                updateALLSelection(true);
            } else if (msg.arg1 == UNSELECTED_ALL) {
                Log.d("MyHandler", "handleMessage......UNSELECTED_ALL");
                updateALLSelection(false);
            } else if (msg.arg1 == UPDATE_QUANTITY) {
                Log.d("MyHandler", "handleMessage......UPDATE_QUANTITY");
                updateQuantity(msg.arg2);
            }
        }
    }


    /**
     * Required by SwipeRefreshLayout.OnRefreshListener; pull-to-refresh on this screen goes
     * through the PullToRefreshView listener set in initView.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the foreground, for example after the product
        // details or order screen closes, so the cart reflects changes made there.
        fetchData();
    }



    /**
     * Pads each row equally on all four sides. Neighbouring rows therefore get two paddings
     * between them: with space = 8, rows are 16 px apart and 8 px from the list's edges.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = space;
        }

    }


}
