/*
 * Shows the signed-in user's shopping cart as a list grouped by shop, with totals and an order
 * button. Every REST call runs on a background thread through AndroidAnnotations @Background
 * methods, and UI changes are posted back through @UiThread methods. onResume and pull-to-refresh
 * call fetchData, which replaces cart_item_list and hands it to the calculator and adapter in
 * updateUI. The adapter reports selection and quantity changes by sending Messages to MyHandler,
 * which calls the matching server method. Each success refreshes the list or recomputes the static
 * totals, and those totals are later passed to the order screen.
 */
package com.torletra.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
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
import com.torletra.activity.CartOrderActivity_;
import com.torletra.activity.ProductDetailsActivity_;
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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;

@EFragment(R.layout.activity_cart)
public class CartFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Milliseconds the pull-to-refresh listener waits before it reloads the cart.
     */
    private static final int REFRESH_DELAY = 2000;

    private static final String TAG = CartFragment.class.getSimpleName();

    /**
     * Codes that MyHandler reads from Message.arg1. The values must stay distinct because
     * handleMessage picks its branch by comparing arg1 with each code in turn.
     */
    public static int UPDATE_PRICE = 10;
    public static int SELECTED = 11;
    public static int UNSELECTED = 12;
    public static int SELECTED_ALL = 13;
    public static int UNSELECTED_ALL = 14;
    public static int UPDATE_QUANTITY = 15;

    protected static ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Static, so every instance shares it; init replaces it each time a fragment is injected. Both
     * the adapter and updateTotalPrice read selections and prices from it.
     */
    static CartCalculater cartcalculater;

    /**
     * Created in init with no Looper argument, so it is bound to the looper of the thread that
     * runs init.
     */
    private MyHandler m_handler;

    @ViewById(R.id.progresswheel)
    ProgressWheel progressWheel;

    @Pref
    static MyPrefs_ myPrefs;

    @ViewById(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @ViewById(R.id.pull_to_refresh)
    PullToRefreshView mPullToRefreshView;

    @ViewById(R.id.price_total)
    TextView price_total;

    @ViewById(R.id.price_total_discount_before)
    TextView price_total_discount_before;

    /**
     * Last computed totals, kept static so getPreviewOrdersData can send them to the order screen
     * after the fact.
     */
    static double mPRICE_total_red = 0.0;
    static double mPRICE_total_discount_before_gray = 0.0;

    @ViewById(R.id.checkbox_selected_all)
    protected CheckBox m_select_all;

    private boolean isRefresh = false;
    @ViewById(R.id.swipe_container)
    protected SwipeRefreshLayout swipeLayout;
    protected static DisplayImageOptions options;
    protected SliderLayout mDemoSlider;
    protected HashMap<String, String> url_maps;
    /**
     * Access token shared by all REST calls. fetchData and updateQuantity reload it from
     * preferences; the other calls use whatever value was stored last.
     */
    static String token = "";
    /**
     * Set by getPreviewOrdersData to the server's preview, or to null when the call does not
     * return code 1.
     */
    private PreviewOrders order_preview;

    boolean mChangeMode;
    @ViewById(R.id.progressBar)
    protected ProgressBar mProgressBar;

    List<ShopCartItem> cart_item_list;
    List<Boolean> shop_seleted_status;
    List<Boolean> shop_goods_seleted_status;
    ShopCartAdapter shopCartAdapter;

    @RestService
    static MyRestClient myRestClient;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }


    /**
     * Runs before the views are bound, so the lists, calculator and handler already exist when
     * initView builds the adapter.
     */
    @AfterInject
    protected void init() {
        cart_item_list = new ArrayList<>();

        shop_seleted_status = new ArrayList<>();
        shop_goods_seleted_status = new ArrayList<>();
        cartcalculater = new CartCalculater();

        this.m_handler = new MyHandler();
        mChangeMode = false;

        // Switches the shared static rest client to an HttpComponents-based request factory before
        // any request is made.
        myRestClient.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
    }

    @AfterViews
    protected void initView() {
        // OR-ing in the strike-through flag keeps the paint's other flags and draws the
        // pre-discount total crossed out.
        price_total_discount_before.getPaint().setFlags(price_total_discount_before.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        progressWheel.setBarColor(Color.RED);

        // The adapter shares the same list, calculator and handler; it reports checkbox and
        // quantity changes as messages to m_handler.
        shopCartAdapter = new ShopCartAdapter(cart_item_list, cartcalculater, this.m_handler, this.imageLoader, this.options, getActivity());

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(shopCartAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // A delete tap asks the server to remove the goods by id; deleteGoods then reloads the
        // cart on success.
        shopCartAdapter.setOnDeleteListener(new ShopCartAdapter.OnDeleteListener() {
            @Override
            public void onItemDelete(View view, Goods goods) {
                deleteGoods(goods.getGoods_id());
            }
        });

        // Opens the product details screen with the shop id, a goods type and the goods object in
        // a Bundle.
        shopCartAdapter.setOnItemClickListener(new ShopCartAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int shop_id, Goods goods) {
                Bundle data = new Bundle();
                data.putInt("SHOP_ID", shop_id);
                data.putInt("GOODS_TYPE", 10);
                data.putSerializable("GOODS", goods);
                ((BaseActivity) CartFragment.this.getActivity()).openActivity(ProductDetailsActivity_.class, data, 0);
            }
        });

        mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // fetchData returns at once because it is @Background, so the refresh indicator is
                // hidden right after the reload starts, not when it ends.
                mPullToRefreshView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        fetchData();
                        mPullToRefreshView.setRefreshing(false);
                    }
                }, REFRESH_DELAY);
            }
        });

    }


    /**
     * Does nothing; pulling to refresh is handled by the listener set on mPullToRefreshView in
     * initView.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Posted to the UI thread, so background methods such as fetchData can call it. The calculator
     * and the adapter must both get the current list before totals are recomputed.
     */
    @UiThread
    public void updateUI(){
        cartcalculater.setCartItemList(cart_item_list);
        shopCartAdapter.setList(cart_item_list);
        shopCartAdapter.notifyDataSetChanged();
        // The select-all box mirrors the calculator's state instead of keeping its own.
        m_select_all.setChecked(cartcalculater.isSelectedALL());
        updateTotalPrice();
    }

    @UiThread
    void makeOrder() {
        Toast.makeText(getActivity(),
                "正在创建订单...",
                Toast.LENGTH_SHORT).show();
    }

    @UiThread
    void setUIBusy() {
        progressWheel.setVisibility(View.VISIBLE);
    }

    @UiThread
    void updateSelectAllStatus() {
        m_select_all.setChecked(cartcalculater.isSelectedALL());
    }

    /**
     * Recomputes totals from the calculator and shows them. Background callers are safe because
     * the body is posted to the UI thread.
     */
    @UiThread
    public void updateTotalPrice() {
        cartcalculater.Calculate();

        mPRICE_total_red = cartcalculater.getPrice();
        mPRICE_total_discount_before_gray = cartcalculater.getPriceOriginal();

        // The double is joined to the text as is, so a total of 12.5 shows as "￥12.5" and 10 shows
        // as "￥10.0".
        price_total.setText("￥" + mPRICE_total_red);
        price_total_discount_before.setText("￥" + mPRICE_total_discount_before_gray);
    }

    @UiThread
    public void updateAdapter() {
        shopCartAdapter.notifyDataSetChanged();
    }

    /**
     * Maps each message's arg1 code to an action. For SELECTED and UNSELECTED, arg2 carries a
     * goods id; for UPDATE_QUANTITY, arg2 is a shop position in cart_item_list.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == UPDATE_PRICE) {
                Log.d("MyHandler", "handleMessage......UPDATE_PRICE");
                updateTotalPrice();

            } else if (msg.arg1 == SELECTED) {
                // Sends the select or unselect to the server; the result shows up in the totals
                // only after the server returns code 1.
                updateGoodsSelection(msg.arg2, true);
            } else if (msg.arg1 == UNSELECTED) {
                updateGoodsSelection(msg.arg2, false);

            } else if (msg.arg1 == SELECTED_ALL) {
                Log.d("MyHandler", "handleMessage......SELECTED_ALL");
                updateALLSelection(true);

            } else if (msg.arg1 == UNSELECTED_ALL) {
                Log.d("MyHandler", "handleMessage......UNSELECTED_ALL");
                updateALLSelection(false);
            } else if (msg.arg1 == UPDATE_QUANTITY) {
                Log.d("MyHandler", "handleMessage......UPDATE_QUANTITY");
                // Syncs every goods item of the shop at that position with the server.
                updateQuantity(msg.arg2);
            }
        }
    }

    /**
     * Runs off the UI thread and does nothing while logged out. A response code other than 1
     * leaves the current list unchanged.
     */
    @Background
    void fetchData() {

        if (myPrefs.isLogin().get()) {

            token = myPrefs.AccessToken().get();

            Log.d(TAG, "token loaded");
            ResponseBean responsebean = null;
            try {

                responsebean = myRestClient.getShopCartList(token);

                if (responsebean != null) {
                    if (responsebean.getCode() == 1) {
                        // Depends on getShopCartList returning a GetShopCart. Any other subtype
                        // throws here, and the catch below turns that into a toast.
                        GetShopCart rsp = (GetShopCart) responsebean;
                        // This replaces the list reference, so both the calculator and the adapter
                        // must receive the new list. updateUI hands it to both on the UI thread,
                        // where the rows read the calculator.
                        cart_item_list = rsp.getShopcarts();

                        updateUI();
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "error get shop cart : " + e.getMessage());
                MESSAGE("网络错误:" + e.getMessage());
            }
        }
    }

    /**
     * Shows a short toast on the UI thread and ignores null text.
     */
    @UiThread
    protected void MESSAGE(String msg) {
        if (msg != null) {
            Toast.makeText(this.getActivity(),
                    msg,
                    Toast.LENGTH_SHORT).show();
        }
    }


    @UiThread
    void NODATA() {
        Toast.makeText(this.getActivity(),
                "没有搜索到数据.",
                Toast.LENGTH_SHORT).show();
    }

    @UiThread
    void NOMOREDATA() {
        Toast.makeText(this.getActivity(),
                "没有更多数据了.",
                Toast.LENGTH_SHORT).show();
    }

    @UiThread
    void NEEDLOGIN() {
        Toast.makeText(this.getActivity(),
                "请登陆.",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Only warns when logged out; when logged in, nothing happens.
     */
    @Click(R.id.header_back_text)
    void setChangeMode() {

        if (!myPrefs.isLogin().get()) {
            NEEDLOGIN();
        }
    }

    /**
     * Toggles every item locally first so the checkboxes and totals change at once, then sends a
     * message so updateALLSelection makes the same change on the server.
     */
    @Click(R.id.checkbox_selected_all)
    void selectAll() {
        if (!myPrefs.isLogin().get()) {
            return;
        }

        // An empty cart has nothing to toggle, so the call stops here.
        if (cart_item_list.size() <= 0) {
            return;
        }

        cartcalculater.setSelectALL(!cartcalculater.isSelectedALL());

        updateTotalPrice();
        updateAdapter();

        Message message = new Message();

        if (cartcalculater.isSelectedALL()) {
            message.arg1 = SELECTED_ALL;
        } else {
            message.arg1 = UNSELECTED_ALL;
        }

        m_handler.sendMessage(message);
    }

    /**
     * Shows a progress toast and then asks the server for an order preview of the selected goods.
     */
    @Click(R.id.place_order)
    void makeOrderPreview() {
        if (!myPrefs.isLogin().get()) {
            NEEDLOGIN();
            return;
        }

        makeOrder();
        getPreviewOrdersData();
    }


    @Background
    void getPreviewOrdersData() {
        Selected selected = new Selected();
        // The string "1" asks the server for the preview of selected goods.
        selected.setIs_selected("1");

        PreviewOrders responsebean;
        try {
            responsebean = myRestClient.getPreviewOrder(token, selected);
        } catch (Exception e) {
            Log.e(TAG, "error get preview order : " + e.getMessage());
            MESSAGE("网络错误:" + e.getMessage());
            return;
        }

        // A null response or any code other than 1 leaves order_preview null, and the order screen
        // still opens with null under ORDER_GOODS.
        if (responsebean != null) {
            if (responsebean.getCode() == 1) {
                order_preview = responsebean;
            } else {
                order_preview = null;
            }
        } else {
            order_preview = null;
        }

        // Prices are sent as strings from the static totals, for example 12.5 becomes "12.5", so
        // they reflect the last updateTotalPrice run.
        Bundle data = new Bundle();
        data.putSerializable("ORDER_GOODS", order_preview);
        data.putString("ORDER_PRICE", String.valueOf(mPRICE_total_red));
        data.putString("ORDER_PRICE_ORIGINAL", String.valueOf(mPRICE_total_discount_before_gray));

        // The fragment can be detached by the time this background call finishes, so the activity
        // is checked for null.
        BaseActivity activity = (BaseActivity) CartFragment.this.getActivity();
        if (activity != null) {
            activity.openActivity(CartOrderActivity_.class, data, 0);
        }

    }


    /**
     * Removes one goods id from the server cart. On success it reloads the whole list rather than
     * editing it in place.
     */
    @Background
    void deleteGoods(int id) {
        GoodsId goods_id = new GoodsId();
        goods_id.setGoods_id(id);
        try {
            ResponseBean responsebean = myRestClient.deleteGoodsInCart(token, goods_id);

            if (responsebean != null) {
                if (responsebean.getCode() == 1) {
                    fetchData();
                    updateTotalPrice();
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "===============deleteGoods : " + e.getMessage());
            MESSAGE("网络错误:" + e.getMessage());
        }
    }

    /**
     * Sends one update request per goods item in the shop at shop_pos, reusing one request object.
     * Each failure is caught inside the loop, so the remaining items are still sent.
     */
    @Background
    void updateQuantity(int shop_pos) {

        if (!myPrefs.isLogin().get()) {
            return;
        }

        // Reloaded here because this method can run before any fetch has stored a token.
        token = myPrefs.AccessToken().get();

        RequestAddToCart goods_to_add = new RequestAddToCart(); // add or update cart
        // shop_pos must be a valid index into the current list; an out-of-range value throws here,
        // outside the try block.
        List<Goods> goods_list = cart_item_list.get(shop_pos).getGoods();
        int size = goods_list.size();
        for (int i = 0; i < size; i++) {
            try {
                int goodsid = goods_list.get(i).getGoods_id();
                goods_to_add.setGoods_id(goodsid);
                goods_to_add.setQuantity(goods_list.get(i).getQuantity());
                goods_to_add.setIs_selected(goods_list.get(i).getIs_selected());
                ResponseBean responseBean = myRestClient.updateGoodsInCart(token, goods_to_add);

                if (responseBean != null) {
                    if (responseBean.getCode() == 1) {
                        Log.d(TAG, "update quantity sucessed");
                        // Reloads the whole cart after each item that succeeds, so a shop with
                        // three items can trigger up to three reloads.
                        fetchData();
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, "===============update Goods Quantity : " + e.getMessage());
                MESSAGE("网络错误:" + e.getMessage());
            }
        }

    }

    /**
     * id is the goods id taken from the message's arg2. Only a code 1 reply updates the shown
     * totals.
     */
    @Background
    void updateGoodsSelection(int id, boolean selected) {
        GoodsId goods_id = new GoodsId();
        goods_id.setGoods_id(id);
        try {
            ResponseBean responseBean;
            if (selected) {
                responseBean = myRestClient.selectGoodsInCart(token, goods_id);
            } else {
                responseBean = myRestClient.unselectGoodsInCart(token, goods_id);
            }

            if (responseBean != null) {
                if (responseBean.getCode() == 1) {
                    updateTotalPrice();
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "===============updateGoodsSelection : " + e.getMessage());
            MESSAGE("网络错误:" + e.getMessage());
        }
    }

    /**
     * Makes the server match the local select-all toggle. On success it redraws, reloads the cart
     * from the server and recomputes totals.
     */
    @Background
    void updateALLSelection(boolean selected) {

        try {
            ResponseBean responseBean;
            if (selected) {
                responseBean = myRestClient.selectAllGoodsInCart(token);
            } else {

                responseBean = myRestClient.unselectAllGoodsInCart(token);
            }

            if (responseBean != null) {
                if (responseBean.getCode() == 1) {
                    updateAdapter();
                    fetchData();
                    updateTotalPrice();
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "===============updateGoodsSelection : " + e.getMessage());
            MESSAGE("网络错误:" + e.getMessage());
        }
    }

    /**
     * Posts to the area-list endpoint on the server named by the system property torletra.server,
     * or on the built-in default. It parses the reply with Gson into a PostAreaBean and prints
     * each area's id and name, then the code and message.
     */
    void loadHttpTest() {
        String URL_GETAREALIST = System.getProperty("torletra.server", "http://203.0.113.10:5000") + "/m1/public/get_area_list";

        try {
            String requestResult = HttpUtil.postByHttpURLConnection(URL_GETAREALIST, null);
            if (!StringUtils.isEmpty(requestResult)) {
                Type type = new TypeToken<PostAreaBean>() {
                }.getType();
                Gson gson = new Gson();
                PostAreaBean modle = gson.fromJson(requestResult, type);
                // The cast is needed because getAreas is read here as holding plain objects.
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

    /**
     * Reloads the cart each time the fragment resumes. When logged out, it clears any cart still
     * shown so no items remain on screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only a non-empty list is cleared and redrawn, so repeated resumes while logged out do no
        // work.
        if (!myPrefs.isLogin().get()) {
            if (cart_item_list.size() > 0) {
                cart_item_list.clear();
                updateUI();
            }
        } else {
            fetchData();
        }
    }

    /**
     * Adds the same inset on all four sides of each row, so adjacent rows end up two insets apart:
     * a space of 8 leaves 16 between rows.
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
