/*
 * Shows the signed-in user's shopping cart: on first view and on every resume it loads the cart on
 * a background thread, gives the list to a CartCalculater and a ShopCartAdapter, and shows the
 * computed totals. Row actions come back as Handler messages whose arg1 picks an action; MyHandler
 * turns them into background REST calls that then recompute totals or reload the cart. The buy
 * button asks the server for a preview of the selected goods and opens the order screen with it
 * and the current total. The token, the calculator and the totals are static, so every instance
 * shares them, and all cart calls send whatever token fetchData last read from preferences. A
 * separate chain starting at loadTest calls the area, shop, authorization, token and buyer-info
 * endpoints in turn and prints what they return.
 */
package com.torletra.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.R;
import com.torletra.activity.CartOrderActivity_;
import com.torletra.adapter.CartCalculater;
import com.torletra.adapter.ShopCartAdapter;
import com.torletra.entity.AccessToken;
import com.torletra.entity.AuthorizationCode;
import com.torletra.entity.GetShopCart;
import com.torletra.entity.GetShopTypeBean;
import com.torletra.entity.PostAreaBean;
import com.torletra.entity.PostBuyerInfo;
import com.torletra.entity.PostShopListByPage;
import com.torletra.entity.PreviewOrders;
import com.torletra.entity.ResponseBean;
import com.torletra.entity.bean.AccessTokenRefreshRequest;
import com.torletra.entity.bean.AccessTokenRequest;
import com.torletra.entity.bean.Area;
import com.torletra.entity.bean.AreaRequest;
import com.torletra.entity.bean.Authorization;
import com.torletra.entity.bean.BuyerInfoRequest;
import com.torletra.entity.bean.Goods;
import com.torletra.entity.bean.GoodsId;
import com.torletra.entity.bean.Selected;
import com.torletra.entity.bean.ShopCartItem;
import com.torletra.entity.bean.ShopListRequest;
import com.torletra.entity.bean.ShopNew;
import com.torletra.entity.bean.Shop_type;
import com.torletra.http.HttpUtil;
import com.torletra.http.MyRestClient;
import com.torletra.util.MD5Util;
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
public class CartFragmentTest extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The tag comes from CartFragment, so log lines from this class appear under that class's
     * name.
     */
    private static final String TAG = CartFragment.class.getSimpleName();
    List<ShopCartItem> cart_item_list;

    /**
     * MyHandler compares msg.arg1 with these codes to pick the action for a message.
     */
    public static int UPDATE_PRICE = 10;
    public static int SELECTED = 11;
    public static int UNSELECTED = 12;
    public static int SELECTED_ALL = 13;
    public static int UNSELECTED_ALL = 14;

    ShopCartAdapter shopCartAdapter;
    /**
     * Injected by the generated subclass; being static, the preferences and REST client are shared
     * by all instances.
     */
    @Pref
    static MyPrefs_ myPrefs;
    @RestService
    static MyRestClient myRestClient;

    @ViewById(R.id.pull_to_refresh)
    PullToRefreshView mPullToRefreshView;
    /**
     * Milliseconds the pull-to-refresh gesture waits before it reloads the cart.
     */
    private static final int REFRESH_DELAY = 2000;

    protected static ImageLoader imageLoader = ImageLoader.getInstance();
    protected static DisplayImageOptions options;
    static CartCalculater cartcalculater;
    private MyHandler m_handler;
    @ViewById(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @ViewById(R.id.progresswheel)
    ProgressWheel progressWheel;

    @ViewById(R.id.swipe_container)
    protected SwipeRefreshLayout swipeLayout;
    @ViewById(R.id.progressBar)
    protected ProgressBar mProgressBar;

    @ViewById(R.id.price_total)
    TextView price_total;

    @ViewById(R.id.price_total_discount_before)
    TextView price_total_discount_before;

    /**
     * Empty until fetchData reads it from preferences for a logged-in user; every cart request
     * sends the current value as it is.
     */
    static String token = "";
    private PreviewOrders order_preview;

    protected SliderLayout mDemoSlider;
    List<Boolean> shop_seleted_status;
    List<Boolean> shop_goods_seleted_status;
    /**
     * Written only by updateTotalPrice; the red total is also what getPreviewOrdersData passes to
     * the order screen.
     */
    static double mPRICE_total_red = 0;
    static double mPRICE_total_discount_before_gray = 0;
    protected HashMap<String, String> url_maps;

    /**
     * Set by fetchData when a new list has arrived and cleared by loadList, so the adapter
     * receives each new list exactly once.
     */
    private boolean isRefresh = false;

    public CartFragmentTest(){

    }

    @AfterInject
    protected void init() {
        // Runs after injection and before the views exist, so the calculator and the handler are
        // ready when initView builds the adapter.
        cart_item_list = new ArrayList<ShopCartItem>();
        shop_seleted_status = new ArrayList<Boolean>();
        shop_goods_seleted_status = new ArrayList<Boolean>();
        cartcalculater = new CartCalculater();
        m_handler = new MyHandler();
        // Switches the REST template to the Apache HttpComponents request factory for every later
        // call made through this client.
        myRestClient.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
    }

    @AfterViews()
    protected void initView() {
        // OR-ing in the strike-through flag keeps the paint's other flags and draws the
        // pre-discount price crossed out.
        price_total_discount_before.getPaint().setFlags(price_total_discount_before.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        progressWheel.setBarColor(Color.RED);


        // The adapter is given the calculator and the handler so its rows can post selection and
        // price messages back to MyHandler.
        shopCartAdapter = new ShopCartAdapter(cart_item_list, cartcalculater, m_handler, imageLoader, options, getActivity());
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(shopCartAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        shopCartAdapter.setOnDeleteListener(new ShopCartAdapter.OnDeleteListener() {
            @Override
            public void onItemDelete(View view, Goods goods) {

                // Deleting a row only tells the server; the list is reloaded in deleteGoods once
                // the server reports success.
                deleteGoods(goods.getGoods_id());
            }
        });

        mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After the delay fetchData only queues its background work, so the spinner is
                // stopped right away and does not wait for the reload.
                mPullToRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchData();
                        mPullToRefreshView.setRefreshing(false);
                    }
                }, REFRESH_DELAY);
            }
        });
        // onResume also calls fetchData, so when the fragment first appears the cart may be
        // requested twice.
        fetchData();


    }

    /**
     * Runs on the main thread because the adapter is touched here, while its caller fetchData runs
     * in the background.
     */
    @UiThread
    public void loadList(){
        if(isRefresh) {
            isRefresh = false;
            shopCartAdapter.setList(cart_item_list);
        }
    }

    @UiThread
    void setUIBusy() {
        progressWheel.setVisibility(View.VISIBLE);
    }

    private void setUIIdle() {
        progressWheel.post(new Runnable() {
            @Override
            public void run() {
                progressWheel.setVisibility(View.GONE);
            }
        });
    }

    @Background
    void fetchData() {
        setUIBusy();

        // When nobody is logged in no request is made, but the spinner is still shown and then
        // hidden.
        if (myPrefs.isLogin().get()) {
            token = myPrefs.AccessToken().get();
            Log.d(TAG, "token loaded");

            // The field is replaced before the request; if the request fails, the adapter keeps
            // its old list because isRefresh stays false.
            cart_item_list = new ArrayList<ShopCartItem>();
            try {
                ResponseBean ihg = myRestClient.getShopCartList(token);
                // A code of 1 means success, and the response is then treated as a GetShopCart.
                if (ihg != null && ihg.getCode() == 1) {

                    GetShopCart obShopcart = (GetShopCart) ihg;
                    cart_item_list = obShopcart.getShopcarts();
                    cartcalculater.setCartItemList(cart_item_list);

                    // The flag is set before loadList so that the UI-thread call sees it, and
                    // totals are computed only after the calculator holds the new list.
                    isRefresh = true;
                    loadList();
                    updateTotalPrice();

                }

            } catch (Exception ee) {
                // Network or parsing errors are only logged; the spinner is still hidden below.
                Log.v(TAG, "===============get shop cart : " + ee.getMessage());
            }
        }
        setUIIdle();
    }

    @Click(R.id.btn_select_all)
    void selectAll(){
        // The flag is flipped locally first and the totals and rows are redrawn at once; the
        // server is told afterwards through the message.
        cartcalculater.setSelectALL(!cartcalculater.isSelectedALL());

        updateTotalPrice();
        shopCartAdapter.notifyDataSetChanged();
        Message msg = new Message();
        // Example: if nothing was all-selected, the flag is now true, arg1 becomes the
        // SELECTED_ALL code and MyHandler calls updateALLSelection(true).
        if (cartcalculater.isSelectedALL()) {
            msg.arg1 = CartFragment.SELECTED_ALL;
        } else {
            msg.arg1 = CartFragment.UNSELECTED_ALL;
        }
        m_handler.sendMessage(msg);
    }

    @Click(R.id.btn_buy)
    void makeOrderPreview(){
        getPreviewOrdersData();
    }

    @Background
    void getPreviewOrdersData(){

        Selected selected = new Selected();
        // The value "1" asks for a preview of the selected goods only.
        selected.setIs_selected("1");
        PreviewOrders bean;
        try {
            bean = myRestClient.getPreviewOrder(token, selected);
        } catch (Exception ee) {
            Log.v(TAG, "===============get preview order : " + ee.getMessage());
            // On an exception or a code other than 1 no screen is opened and the button simply
            // does nothing visible.
            return;
        }
        if (bean != null && bean.getCode() == 1) {
            order_preview = bean;

        } else {
            order_preview = null;
            return;
        }

        Bundle bundle = new Bundle();

        bundle.putSerializable("ORDER_GOODS", order_preview);
        // The price is the last computed static total as text; a total of 12.5 is sent as "12.5".
        bundle.putString("ORDER_PRICE", String.valueOf(mPRICE_total_red));


        ((BaseActivity) getActivity()).openActivity(CartOrderActivity_.class, bundle, 0);

    }

    @Background
    void deleteGoods(int id) {

        GoodsId param = new GoodsId();
        // The goods id comes from the adapter's delete callback.
        param.setGoods_id(id);

        ResponseBean result;
        try {
            result = myRestClient.deleteGoodsInCart(token, param);
        } catch (Exception ee) {
            Log.v(TAG, "===============deleteGoods : " + ee.getMessage());
            return;
        }
        if (result != null && result.getCode() == 1) {
            // After a successful delete the cart is reloaded from the server, and fetchData also
            // recomputes the totals when its request succeeds.
            fetchData();
            updateTotalPrice();
        }

    }
    /**
     * Called by MyHandler with the goods id carried in msg.arg2.
     */
    @Background
    void updateGoodsSelection(int id, boolean isselect) {


        GoodsId id_param = new GoodsId();
        id_param.setGoods_id(id);

        try {

            ResponseBean result;
            if (isselect) {
                result = myRestClient.selectGoodsInCart(token, id_param);
            } else {
                result = myRestClient.unselectGoodsInCart(token, id_param);
            }

            // Only the totals are recomputed from the calculator's current list; the cart is not
            // reloaded after a single-item change.
            if (result != null && result.getCode() == 1) {
                updateTotalPrice();
            }

        } catch (Exception ee) {
            Log.v(TAG, "===============updateGoodsSelection : " + ee.getMessage());
        }
    }
    /**
     * Sends the select-all or unselect-all request, depending on the flag MyHandler passes.
     */
    @Background
    void updateALLSelection(boolean isselect) {

        try {

            ResponseBean result;
            if (isselect) {
                result = myRestClient.selectAllGoodsInCart(token);
            } else {
                result = myRestClient.unselectAllGoodsInCart(token);
            }

            // After a bulk change the cart is reloaded so every row shows the server's selection
            // state.
            if (result != null && result.getCode() == 1) {
                fetchData();
                updateTotalPrice();
            }

        } catch (Exception ee) {
            Log.v(TAG, "===============updateGoodsSelection : " + ee.getMessage());
        }
    }

    /**
     * Runs on the main thread, so the background methods may call it directly.
     */
    @UiThread
    public void updateTotalPrice() {
        // Calculate must run before the getters, which return the results of the last calculation.
        cartcalculater.Calculate();
        mPRICE_total_red = cartcalculater.getPrice();
        mPRICE_total_discount_before_gray = cartcalculater.getPriceOriginal();

        // A double concatenated to text uses Java's default formatting, so a total of 10 shows as
        // "￥10.0".
        price_total.setText("￥" + mPRICE_total_red);
        price_total_discount_before.setText("￥" + mPRICE_total_discount_before_gray);

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onRefresh() {
    }

    /**
     * Each step runs only if the area search returned a response; the steps print their results
     * and then hand over to loginTest.
     */
    @Background
    void loadTest() {

        AreaRequest areasearch = new AreaRequest();
        areasearch.setArea_name("成都");

        PostAreaBean arealist = myRestClient.searchArea(areasearch);

        if (arealist != null) {

            if (arealist.getAreas().size() > 0)
                System.out.println(arealist.getAreas().get(0).getArea_name());
            ResponseBean response = myRestClient.getShopTypes();
            if (response != null && response.getCode() == 1) {
                List<Shop_type> shoptype = ((GetShopTypeBean) response).getShop_types();
                // The check is for more than one entry because the element at index 1 is printed.
                if (shoptype.size() > 1) {
                    System.out.println("shoptypeid:" + shoptype.get(1).getItem_id());
                    System.out.println("shoptype:" + shoptype.get(1).getItem_name());
                }
            }


            // Asks for the first page of five shops of type "001", sorted by order "0".
            ShopListRequest jsonParam = new ShopListRequest();
            jsonParam.setPage(1);
            jsonParam.setCount(5);
            jsonParam.setOrder_by("0");
            jsonParam.setShop_type("001");

            ResponseBean response2 = myRestClient.getShopListByPage(jsonParam);
            if (response2 != null && response2.getCode() == 1) {
                List<ShopNew> shoplist = ((PostShopListByPage) response2).getShops();
                System.out.println("shopname:" + shoplist.get(0).getShop_name());
            }
            loginTest();
        }


    }

    /**
     * Called from loadTest on its background thread, so the network calls below do not run on the
     * main thread.
     */
    void loginTest() {


        Authorization auth = new Authorization();
        auth.setType("code");

        // client id is the MD5 of the device's Wi-Fi MAC address
        WifiManager wifiMan = (WifiManager) this.getActivity().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        String macAddr = wifiInf.getMacAddress();
        String str = macAddr;
        String md5clientid = MD5Util.getMD5String(str);
        // The same hashed id is passed on to the token and refresh requests, so the server sees
        // one client id throughout the chain.
        auth.setClient_id(md5clientid);
        AuthorizationCode authcode = myRestClient.getAuthorizationCode(auth);
        if (authcode != null) {
            if (authcode.getCode() == 1) {
                System.out.println("auth_code received");
                getAccessToken(md5clientid, authcode.getAuth_code());
            } else System.out.println("get auth_code fail.");
        }


    }

    /**
     * Swaps the authorization code for an access token and, when that works, goes on to refresh
     * the token.
     */
    void getAccessToken(String clientid, String auth) {

        AccessTokenRequest tokenparam = new AccessTokenRequest();
        tokenparam.setType("authorization_code");
        tokenparam.setAuth_code(auth);
        tokenparam.setAccount("admin");
        String userInputPassword = "YOUR_PASSWORD";
        // pass code = md5(md5(password) + auth code)
        String md5Password = MD5Util.getMD5String(MD5Util.getMD5String(userInputPassword) + auth);
        tokenparam.setPass_code(md5Password);
        // The account type and the grant type "authorization_code" are sent together with the
        // hashed pass code.
        tokenparam.setAccount_type(1);
        tokenparam.setClient_id(clientid);

        AccessToken accesstoken = myRestClient.getAccessToken(tokenparam);
        if (accesstoken != null && accesstoken.getCode() == 1) {
            System.out.println("accesstoken received");
            System.out.println("accesstoken expires:" + accesstoken.getExpires());
            System.out.println("accesstoken msg:" + accesstoken.getMsg());


            getRefreshAccessToken(accesstoken.getAccess_token(), clientid);

        } else System.out.println("get accesstoken fail.");


    }

    /**
     * The token parameter hides the static token field, so the refreshed token is never stored for
     * the cart calls.
     */
    void getRefreshAccessToken(String token, String clientid) {
        AccessTokenRefreshRequest request = new AccessTokenRefreshRequest();
        request.setAccess_token(token);
        request.setClient_id(clientid);
        request.setType("refresh_code");

        AccessToken accesstoken = myRestClient.refreshAccessToken(request);
        if (accesstoken != null && accesstoken.getCode() == 1) {
            System.out.println("refresh accesstoken received");
            System.out.println("refresh accesstoken expires:" + accesstoken.getExpires());
            System.out.println("refresh accesstoken msg:" + accesstoken.getMsg());

            // Buyer information is requested with the refreshed token, not the one from
            // getAccessToken.
            getUserInfo(accesstoken.getAccess_token());

        } else System.out.println("refresh accesstoken fail.");

    }

    /**
     * Asks for several sections of buyer data at once, but only the buyer's account name is
     * printed.
     */
    void getUserInfo(String token) {

        BuyerInfoRequest what = new BuyerInfoRequest();
        List<String> requestlist = new ArrayList<String>();
        requestlist.add("buyer");
        requestlist.add("my_orders");
        requestlist.add("attention_shops");
        requestlist.add("attention_goods");
        requestlist.add("buyer_address");
        requestlist.add("my_msg");
        what.setWhat(requestlist);
        PostBuyerInfo buyerinfo = myRestClient.getBuyerInfo(token, what);
        if (buyerinfo != null && buyerinfo.getCode() == 1) {
            System.out.println("buyerinfo buyer:" + buyerinfo.getBuyer().getAccount());

        } else System.out.println("get buyerinfo fail.");


    }

    void loadHttpTest() {

        try {
            // The server base URL comes from the system property torletra.server, with a built-in
            // default, and the request is posted with no body.
            String result = HttpUtil.postByHttpURLConnection(System.getProperty("torletra.server", "http://203.0.113.10:5000") + "/m1/public/get_area_list", null);

            if (!StringUtils.isEmpty(result)) {
                // A TypeToken supplies the target type for Gson; the response is parsed as a
                // single PostAreaBean.
                Type listType = new TypeToken<PostAreaBean>() {
                }.getType();
                Gson gson = new Gson();
                PostAreaBean modle = gson.fromJson(result, listType);
                // Each area's id and name are printed, then the response code and message.
                for (int i = 0; i < modle.getAreas().size(); i++) {
                    System.out.println(modle.getAreas().get(i).getArea_id());
                    System.out.println(modle.getAreas().get(i).getArea_name());
                }
                System.out.println(modle.getCode());
                System.out.println(modle.getMsg());
            } else System.out.println("错误");

        } catch (Exception e) {
            // Any network or parsing error is printed and the method returns.
            e.printStackTrace();
        }
    }

    /**
     * Receives the messages posted by the adapter and by selectAll and sends each one to the
     * matching REST call.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            if (msg.arg1 == UPDATE_PRICE) {
                Log.d("MyHandler", "handleMessage......UPDATE_PRICE");
                updateTotalPrice();
            } else if (msg.arg1 == SELECTED) {
                Log.d("MyHandler", "handleMessage......SELECTED");
                // For single-item messages arg2 carries the goods id; messages with an unknown
                // arg1 are ignored.
                updateGoodsSelection(msg.arg2, true);
            } else if (msg.arg1 == UNSELECTED) {
                Log.d("MyHandler", "handleMessage......UNSELECTED");
                updateGoodsSelection(msg.arg2, false);
            } else if (msg.arg1 == SELECTED_ALL) {
                Log.d("MyHandler", "handleMessage......SELECTED_ALL");
                updateALLSelection(true);
            } else if (msg.arg1 == UNSELECTED_ALL) {
                Log.d("MyHandler", "handleMessage......UNSELECTED_ALL");
                updateALLSelection(false);
            }
            // Handler's default handleMessage does nothing, so this call changes no behaviour.
            super.handleMessage(msg);
        }
    }

    @Override
    public void onResume(){
        // fetchData only queues background work, so the cart is reloaded on every resume without
        // blocking the return to the screen.
        fetchData();
        super.onResume();



    }
}
