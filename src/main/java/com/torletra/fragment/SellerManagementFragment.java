/*
 * Shows the logged-in seller's own goods in a paged, sortable list and opens the screens for
 * adding, editing, scanning and searching them. Network calls run on background threads
 * (fetchData, getShopInfo, barcode). Results reach the screen only through updateUI on the UI
 * thread, which either replaces or extends mMyShopGoods, the list the adapter displays.
 * Pull-to-refresh, scroll-to-end loading, the three sort buttons and onResume all share the paging
 * state mPage and the static NoMoreData flag. A scanned code comes back through onActivityResult
 * and opens the goods form in edit mode if a loaded item has that code, otherwise in add mode.
 */
package com.torletra.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torletra.App;
import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.common;
import com.torletra.R;
import com.torletra.activity.BarCodeCapture;
import com.torletra.activity.FilterActivity_;
import com.torletra.activity.ProductDetailsActivity_;
import com.torletra.activity.SellerGoodsActivity_;
import com.torletra.activity.StoreProductSearchActivity_;
import com.torletra.adapter.SellerShopGoodsAdapter;
import com.torletra.entity.GetSellerGoodsList;
import com.torletra.entity.PostSellerInfo;
import com.torletra.entity.ResponseBean;
import com.torletra.entity.bean.BarCode;
import com.torletra.entity.bean.GoodsSeller;
import com.torletra.entity.bean.RequestSellerGoods;
import com.torletra.entity.bean.ShopInfo;
import com.torletra.http.MyErrorHandler;
import com.torletra.http.MyRestClient;
import com.torletra.listener.HidingScrollListener;
import com.torletra.util.CommonTools;
import com.torletra.widgets.GoodsPopupWindow;
import com.torletra.widgets.refresh_view.PullToRefreshView;
import com.torletra.widgets.viewimage.Animations.SliderLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;

@EFragment(R.layout.activity_seller_management)
public class SellerManagementFragment extends BaseFragment implements GoodsPopupWindow.OnGoodsItemClickListener {

    /**
     * Log tag for the debug messages written by the fetch and scan methods.
     */
    public static final String TAG = SellerManagementFragment.class.getSimpleName();

    protected static DisplayImageOptions options;
    /**
     * One ImageLoader shared by every instance, handed to the adapter together with the static
     * display options.
     */
    protected static ImageLoader imageLoader = ImageLoader.getInstance();

    // 引用 ToolTips类库
    private ToolTipView mRedToolTipView;

    /**
     * Built in init with this fragment as its item-click listener, so onBarcodeAdd and onGoodsAdd
     * can be triggered from it.
     */
    private GoodsPopupWindow mBarPopupWindow = null;

    @Bean
    MyErrorHandler myErrorHandler;

    @RestService
    MyRestClient myRestClient;

    // 定义Preferences
    @Pref
    MyPrefs_ myPrefs;
    /**
     * Access token read once in init, and only when the preferences say the user is logged in;
     * every REST call here sends it.
     */
    private String token;

    // 定义商铺对象
    private ShopInfo shopinfo;

    private LocationManager locationManager;
    // 我的位置
    private double m_latitude;
    /**
     * Copied from App in init only when GPS is enabled; otherwise these keep their default 0.0.
     */
    private double m_longitude;
    private double m_latitudeMC;
    private double m_longitudeMC;

    @ViewById(R.id.pull_to_refresh)
    PullToRefreshView mPullToRefreshView;
    // 商品列表 Adapter
    SellerShopGoodsAdapter mAdapter;

    @ViewById(R.id.recycler_view)
    RecyclerView mRecyclerView;

    // 顶部标题
    @ViewById(R.id.titlebar_layout)
    RelativeLayout mTopLayout;

    @ViewById(R.id.fabButton)
    ImageButton mFabButton;

    // 定义RecyclerView的GridLayoutManager和LinearLayout
    protected GridLayoutManager gridLayoutManager;
    protected LinearLayoutManager linearLayoutManager;
    protected RecyclerView.ItemDecoration mItemDecoration;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Layout choice read from the LayoutTypeSeller preference: 0 is a two-column grid, 1 a
     * vertical list with bottom spacing.
     */
    protected int mLayoutType;

    // 商品列表数据
    List<GoodsSeller> mMyShopGoods;

    /**
     * One-based page number of the last page requested. fetchMoreData advances it; refresh, resume
     * and sort changes reset it to 1.
     */
    private int mPage = 1;
    private int mPageSize = 20;

    /**
     * Milliseconds the pull-to-refresh handler waits before reloading page one.
     */
    private static final int REFRESH_DELAY = 2000;

    /**
     * Static, so every instance of this fragment shares it. It turns true when a page comes back
     * empty and stops scroll-to-end loading until a replace-mode fetch clears it.
     */
    private static boolean NoMoreData = false;

    protected SliderLayout mDemoSlider;

    // 顶部导航按钮
    @ViewById(R.id.btn_filter1)
    protected Button btn_filter1;
    @ViewById(R.id.btn_filter2)
    protected Button btn_filter2;
    @ViewById(R.id.btn_filter3)
    protected Button btn_filter3;
    /**
     * Sort keys indexed by current_filter_id: 0/1 summary asc/desc, 2/3 sale, 4/5 price. Each
     * button keeps its own toggle in filter1..filter3.
     */
    protected List<String> filters;
    protected int current_filter_id;
    protected boolean filter1, filter2, filter3;
    protected Drawable arrow_up, arrow_down;
    protected int color_gray;
    protected int color_black;
    protected String search_filter_order_by;

    @ViewById(R.id.activity_main_tooltipframelayout)
    ToolTipRelativeLayout toolTipRelativeLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Runs after injection and before the views exist. When GPS is off, it sends the user to the
     * location settings, otherwise it reads the cached position. Then it prepares the popup, sort
     * state, arrows and colors.
     */
    @AfterInject
    protected void init() {

        // When logged out, token stays null and every fetch method skips its request because it
        // checks the same preference.
        if (myPrefs.isLogin().get()) {
            token = myPrefs.AccessToken().get();
            Log.d(TAG, "token loaded");
        }

        mMyShopGoods = new ArrayList<>();

        // The REST client is given the HttpComponents request factory and the error handler here,
        // before any background call can use it.
        myRestClient.getRestTemplate().setRequestFactory(
                new HttpComponentsClientHttpRequestFactory());
        myRestClient.setRestErrorHandler(myErrorHandler);

        // 判断GPS是否开启，没有开启则引导开启
        locationManager = (LocationManager) getActivity().getSystemService(
                Context.LOCATION_SERVICE);
        // With GPS off, the location settings screen opens with request code 0. onActivityResult
        // drops that code into its default branch.
        if (!locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // 提示用户开启GPS
            Toast.makeText(getActivity(), "请开启GPS导航...",
                    Toast.LENGTH_SHORT).show();
            // 返回开启GPS导航设置界面
            Intent intent = new Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 0);
        } else {
            // 获取当前位置
            m_latitude = ((App) getActivity().getApplication())
                    .getLatitude();
            m_longitude = ((App) getActivity().getApplication())
                    .getLongitude();
            m_latitudeMC = ((App) getActivity().getApplication())
                    .getLatitudeMC();
            m_longitudeMC = ((App) getActivity().getApplication())
                    .getLongitudeMC();
        }

        // 创建Pop
        mBarPopupWindow = new GoodsPopupWindow(getActivity(),
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 初始化监听器
        mBarPopupWindow.setOnGoodsItemClickListener(this);

        // 初始化顶部
        filters = new ArrayList<String>();
        current_filter_id = 0;
        filter1 = false;
        filter2 = false;
        filter3 = false;

        // setCompoundDrawables uses a drawable's existing bounds, so the arrows need bounds before
        // setBtnStatus can show them.
        arrow_up = getResources().getDrawable(R.drawable.arrow_up);
        arrow_down = getResources().getDrawable(R.drawable.arrow_down);
        // Set the arrow Drawable as compound drawable
        arrow_up.setBounds(0, 0, arrow_up.getMinimumWidth(),
                arrow_up.getMinimumHeight());
        arrow_down.setBounds(0, 0, arrow_down.getMinimumWidth(),
                arrow_down.getMinimumHeight());
        color_gray = Color.parseColor("#b2b2b2");
        color_black = Color.parseColor("#000000");
    }

    /**
     * 初始化顶部导航按钮
     */
    protected void configNavButton(int layoutid) {
        // The list order must match the id mapping in clickFilter1..3 and setBtnStatus, because
        // ids are used as list indexes.
        filters.add("summaryasc");
        filters.add("summarydesc");
        filters.add("saleasc");
        filters.add("saledesc");
        filters.add("priceasc");
        filters.add("pricedesc");

        // With the initial id 0, this picks "summaryasc".
        search_filter_order_by = getFilter(current_filter_id);
    }

    /**
     * Runs once the injected views exist. It sets up the list, its layout and listeners, starts
     * the shop-info request and highlights the current sort button. The first page of goods is
     * requested from onResume.
     */
    @AfterViews
    protected void initView() {
        // 隐藏Fab按钮
        mFabButton.setVisibility(View.INVISIBLE);

        // 初始化顶部导航按钮
        configNavButton(3);

        // 设置 RecyclerView 数据
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager
                .setOrientation(LinearLayoutManager.VERTICAL);

        // Grid layout with two columns per row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);

        // Adds a 2-pixel bottom gap under each row. It is attached only in list layout.
        mItemDecoration = new SpaceItemDecoration(2);

        // The adapter holds mMyShopGoods itself, so updateUI changes that same list and then
        // notifies the adapter.
        mAdapter = new SellerShopGoodsAdapter(mMyShopGoods, imageLoader,
                options, getActivity());

        // A preference value other than 0 or 1 matches neither branch, so no layout manager is
        // assigned here.
        mLayoutType = myPrefs.LayoutTypeSeller().get();
        if (mLayoutType == 0) {
            // 按照Grid视图布局
            mLayoutManager = gridLayoutManager;
            mAdapter.setLayoutType(0);
        } else if (mLayoutType == 1) {
            // 按照Linear视图布局
            mLayoutManager = linearLayoutManager;
            mRecyclerView.addItemDecoration(mItemDecoration);
            mAdapter.setLayoutType(1);
        }

        mRecyclerView.setHasFixedSize(true);
        // Set the layout manager.
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Set a DefaultItemAnimator for this RecyclerView.
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // 设置滚动的监听事件
        mRecyclerView.setOnScrollListener(new HidingScrollListener() {
            // Scrolling one way slides the FAB out and the other way brings it back. Reaching the
            // last item asks loadMore for the next page.
            @Override
            public void onHide() {
                hideViews();
            }

            @Override
            public void onShow() {
                showViews();
            }

            @Override
            public void onLastPosition() {
                // 最后一条内容，加载下一页数据
                loadMore();
            }
        });

        // A tapped item opens product details with GOODS_TYPE 12, its shop id and the goods
        // object, using request code 0.
        mAdapter.setOnGoodsItemClickListener(new SellerShopGoodsAdapter.OnGoodsClickListener() {
            @Override
            public void onItemClick(View v, int shop_id, GoodsSeller goods) {
                Bundle bundle = new Bundle();
                bundle.putInt("SHOP_ID", shop_id);
                bundle.putInt("GOODS_TYPE", 12);
                bundle.putSerializable("GOODS", goods);
                ((BaseActivity) getActivity())
                        .openActivity(ProductDetailsActivity_.class, bundle, 0);
            }
        });

        // 设置PullToRefreshView的监听器
        mPullToRefreshView
                .setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh items
                        // 延时后重新加载第一页数据
                        mPullToRefreshView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Resetting the page and clearing the end flag makes the following
                                // fetch replace the whole list.
                                mPage = 1;
                                NoMoreData = false;

                                // fetchData is a background method and returns at once, so the
                                // spinner below stops before the new data arrives.
                                fetchData(mPage, mPageSize, 0);

                                // 结束刷新状态
                                mPullToRefreshView.setRefreshing(false);
                            }
                        }, REFRESH_DELAY);
                    }
                });

        /* 获取商铺信息 */
        getShopInfo();

        // 初始化为第一条数据
        setBtnStatus(current_filter_id);

        // The goods are loaded in onResume.
    }

    /**
     * Sends the scanned code to the server; the reply is read but does not change what happens
     * next. If the shop is known, it then opens the goods form in add mode (GOODS_EDIT 1) or, when
     * a loaded item has the same bar code, in edit mode (GOODS_EDIT 2) with that item. If several
     * items match, the last one wins.
     */
    @Background
    void barcode(String barcode) {
        ResponseBean bean = null;
        if (myPrefs.isLogin().get()) {
            try {
                // 封装需要提交的数据
                BarCode codee = new BarCode();
                codee.setBar_code(barcode);

                bean = myRestClient.getGoodsInfoBarcode(token, codee);
                if (bean != null) {
                    bean.getCode();
                }

            } catch (Exception e) {
                Log.d(TAG, "加载商铺数据: " + e.getMessage());
            }
            // Takes a local copy because getShopInfo, on another thread, can set shopinfo to null
            // at any time.
            ShopInfo shop = shopinfo;
            if (shop == null) {
                return;
            }
            // The form opens to edit the shop's goods with this code, else to add it.
            Bundle bundle = new Bundle();
            bundle.putInt("GOODS_EDIT", 1);
            bundle.putInt("SHOP_ID", shop.getShop_id());
            bundle.putString("SEARCH_BARCODE", barcode);
            // Loops over a copy because updateUI can change mMyShopGoods on the UI thread while
            // this runs.
            for (GoodsSeller goods : new ArrayList<GoodsSeller>(mMyShopGoods)) {
                if (barcode.equals(goods.getBar_code())) {
                    bundle.putInt("GOODS_EDIT", 2);
                    bundle.putSerializable("GOODS", goods);
                }
            }
            ((BaseActivity) getActivity()).openActivity(SellerGoodsActivity_.class, bundle, 30);
        }

    }

    /**
     * 获取商铺信息
     */
    @Background
    void getShopInfo() {

        // Clears shopinfo before the request, so add, scan-add and search do nothing until a
        // response with code 1 stores the shop. Any other code or an exception leaves it null.
        PostSellerInfo bean = null;
        shopinfo = null;

        if (myPrefs.isLogin().get()) {
            try {
                bean = myRestClient.getSellerShopInfo(token);
                if (bean != null) {
                    if (bean.getCode() == 1) {
                        // 设置为商铺自己
                        shopinfo = bean.getShop_info();
                        return ;
                    } else {
                        shopinfo = null;
                    }
                }

            } catch (Exception e) {
                Log.d(TAG, "加载商铺数据: " + e.getMessage());
            }
        }

    }

    // 刷新商品数据
    void fetchData() {
        // Used by the sort buttons: restarts at page one in replace mode with the sort key that
        // was just chosen.
        mPage = 1;
        fetchData(mPage, mPageSize, 0);
    }

    // 连接服务器，获取商品数据
    @Background
    void fetchData(int page, int page_size, int refreshormore) {

        // The sort key is read when the request is built, so a sort change made later does not
        // affect a request already built.
        RequestSellerGoods param = new RequestSellerGoods();
        param.setPage(page);
        param.setPage_size(page_size);
        param.setOrder_by(search_filter_order_by);

        ResponseBean bean = null;
        boolean loaded = false;
        if (myPrefs.isLogin().get()) {
            try {
                List<GoodsSeller> data_temp = new ArrayList<GoodsSeller>();

                bean = myRestClient.getSellerGoodsList(token,param);
                if (bean != null) {
                    int code = bean.getCode();
                    if (code == 1) {
                        loaded = true;
                        data_temp = ((GetSellerGoodsList) bean).getGoods();
                        // An empty page marks the end of the data.
                        if (data_temp.size() <= 0) {
                            NoMoreData = true;
                        }
                        // Replace mode clears the end flag again, even for an empty first page.
                        // For example, a refresh that returns 0 goods still calls updateUI(0,
                        // empty): the list is cleared and end-of-data is off.
                        if (refreshormore == 0) {
                            NoMoreData = false; // 刷新，设置为可用加载下一页数据

                            updateUI(0, data_temp);
                        } else if (refreshormore == 1 && !NoMoreData) {
                            updateUI(1, data_temp);
                        }
                    }
                }

            } catch (Exception e) {
                Log.d(TAG, "加载商铺数据: " + e.getMessage());
            }
            // A failed append rolls the page back, so the next scroll to the end retries it. For
            // example, mPage 3 fails and goes back to 2, then fetchMoreData asks for 3 again. The
            // mPage == page check keeps a refresh that reset mPage to 1 in the meantime from being
            // undone.
            if (!loaded && refreshormore == 1 && mPage == page) {
                mPage = page - 1;
            }
        }
    }

    /**
     * Called after the filter screen returns. The decoration is removed before it is added so list
     * mode never stacks it twice, and grid mode drops it. Setting the adapter again makes the list
     * rebuild its item views for the new layout type.
     */
    protected void resetLayout(int layoutType) {
        if (layoutType == 0) {
            // 按照Grid视图布局
            mLayoutManager = gridLayoutManager;
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.removeItemDecoration(mItemDecoration);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setLayoutType(0);
        } else if (layoutType == 1) {
            // 按照Linear视图布局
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

    // 加载下一页数据
    @Background
    void fetchMoreData() {
        // Advances the page before the request, and fetchData in append mode rolls it back if the
        // request fails.
        mPage++;
        fetchData(mPage, mPageSize, 1);
    }

    // 更新UI数据
    @UiThread
    public void updateUI(int type, List<GoodsSeller> datas) {
        // The list that the adapter shows changes only here, on the UI thread: 0 replaces it.
        if (type == 0) {
            mMyShopGoods.clear();
        }
        mMyShopGoods.addAll(datas);
        // Every branch notifies the whole data set. The only difference is the end-of-data flag
        // given to the adapter.
        if (NoMoreData) {
            // 停止更新数据
            mAdapter.setEndofData(true);
            mAdapter.notifyDataSetChanged();
        } else if (!NoMoreData) {
            mAdapter.setEndofData(false);
            if (type == 0) {
                mAdapter.notifyDataSetChanged();
            } else if (type == 1)
                mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs on the UI thread, because the FAB click reaches it through goTop.
     */
    @UiThread
    void setListViewPos(int idx) {
        mRecyclerView.smoothScrollToPosition(idx);
    }

    // 隐藏Fab按钮
    @SuppressLint("NewApi")
    private void hideViews() {
        // Moves the FAB down by its own height plus its bottom margin so it ends fully below the
        // edge. For example, 56 px height and a 16 px margin give a 72 px move.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mFabButton
                .getLayoutParams();
        int fabBottomMargin = lp.bottomMargin;

        mFabButton.animate()
                .translationY(mFabButton.getHeight() + fabBottomMargin)
                .setInterpolator(new AccelerateInterpolator(2)).start();
    }

    // 显示Fab按钮
    @SuppressLint("NewApi")
    private void showViews() {
        // Makes the FAB visible first, because initView hid it; then it slides back to its
        // laid-out position.
        mFabButton.setVisibility(View.VISIBLE);
        mFabButton.animate().translationY(0)
                .setInterpolator(new DecelerateInterpolator(2)).start();
    }

    /**
     * Once the end is reached, only the adapter's end state is refreshed and no request is made.
     */
    private void loadMore() {
        if (NoMoreData) {
            // 停止更新数据
            mAdapter.setEndofData(true);
            mAdapter.notifyDataSetChanged();
        } else {
            fetchMoreData();
        }
    }

    // 回到列表顶部
    @Click(R.id.fabButton)
    void goTop() {
        setListViewPos(0);
    }

    /**
     * 商品管理菜单功能
     */
    @Click(R.id.seller_product_add)
    public void onGoodsManagement() {
        // Each tap toggles the quick-add tooltip: it is shown when absent and removed and cleared
        // when present.
        int viewLocation = mTopLayout.getHeight() + CommonTools.getStatusBarHeight(getActivity());
        // 显示或关闭Bar快捷界面
        if (mRedToolTipView == null) {
            addRedToolTipView();
        } else {
            mRedToolTipView.remove();
            mRedToolTipView = null;
        }

    }

    // 红色弹出Bar快捷功能
    private void addRedToolTipView() {
        // The tooltip's buttons are looked up through the activity after it is shown. The null
        // checks cover the case where they are not found. Each button removes the tooltip and
        // clears the field, so the next menu tap opens it again.
        ToolTip toolTip = new ToolTip()
                .withContentView(LayoutInflater.from(getActivity()).inflate(R.layout.popup_goods_add,null))
                .withColor(getResources().getColor(R.color.holo_red))
                .withShadow();
        mRedToolTipView = toolTipRelativeLayout.showToolTipForView(toolTip, getActivity().findViewById(R.id.seller_product_add));
        Button mBarcode = (Button) getActivity().findViewById(R.id.barcode_add);
        Button mAdd = (Button) getActivity().findViewById(R.id.goods_add);

        if (mBarcode != null) {
            mBarcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBarcodeAdd();
                    mRedToolTipView.remove();
                    mRedToolTipView = null;
                }
            });
        }
        if (mAdd != null) {
            mAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onGoodsAdd();
                    mRedToolTipView.remove();
                    mRedToolTipView = null;
                }
            });
        }
    }

    /* 基本功能 : 条形扫描 */
    @Click(R.id.seller_barcode)
    protected void onBarCode() {
        // Plain scan started from the activity with CLEAR_TOP. Its result comes back under
        // SCANNING_REQUEST_CODE, the same code onBarcodeAdd uses.
        Intent intent = new Intent();
        // 指定新的Activity
        intent.setClass(getActivity(), BarCodeCapture.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((BaseActivity) getActivity()).startActivityForResult(intent, common.SCANNING_REQUEST_CODE);
    }

    /**
     * 返回执行结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A scan result hands the SEARCH_BARCODE extra to barcode(), which runs in the background.
        // A filter result applies the layout preference again. Any other request code is ignored.
        switch (requestCode) {
            case common.SCANNING_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    //handler the search result.
                    barcode(bundle.getString("SEARCH_BARCODE"));
                    bundle.putInt("GOODS_TYPE", 4);
                }
                break;
            case common.REQUEST_FILTER_SELLER:
                if (resultCode == Activity.RESULT_OK) {
                    mLayoutType = myPrefs.LayoutTypeSeller().get();
                    resetLayout(mLayoutType);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, and also replaces whatever page the list had scrolled to.
        super.onResume();
        // Reloads the first page each time the tab comes back, so goods added, edited or deleted
        // on the other screens show.
        mPage = 1;
        fetchData(mPage, mPageSize, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // 转入筛选界面
    @Click(R.id.filter)
    protected void filter() {
        // The SELLER_LAYOUT extra goes to the filter screen; its OK result comes back under
        // REQUEST_FILTER_SELLER and triggers resetLayout.
        Intent intent = new Intent();
        // 指定新的Activity
        intent.setClass(getActivity(), FilterActivity_.class);
        intent.putExtra("SELLER_LAYOUT", "SELLER_LAYOUT");
        ((BaseActivity) getActivity()).startActivityForResult(intent, common.REQUEST_FILTER_SELLER);
    }

    /**
     * 商品添加BarCode功能
     */
    @Override
    public void onBarcodeAdd() {
        // Does nothing until getShopInfo has stored the shop. The extras SELLER_BARCODE 1 and
        // SHOP_ID go to the scanner.
        Intent intent = new Intent();
        // 指定新的Activity
        intent.setClass(getActivity(), BarCodeCapture.class);
        if (shopinfo == null) {
            return;
        }
        intent.putExtra("SELLER_BARCODE", 1);
        intent.putExtra("SHOP_ID", shopinfo.getShop_id());
        ((BaseActivity) getActivity()).startActivityForResult(intent, common.SCANNING_REQUEST_CODE);
    }

    /**
     * 商品添加
     */
    @Override
    public void onGoodsAdd() {
        // Opens the goods form in add mode with request code 30, the same as barcode(). It needs
        // the shop from getShopInfo.
        if (shopinfo == null) {
            return;
        }
        // 商品添加处理
        Bundle bundle = new Bundle();
        //表示是商品添加
        bundle.putInt("GOODS_EDIT", 1);
        bundle.putInt("SHOP_ID", shopinfo.getShop_id());//商品shopid
        ((BaseActivity) getActivity())
                .openActivity(SellerGoodsActivity_.class, bundle, 30);
    }

    /**
     * 商品修改
     */
    @Override
    public void onGoodsUpdate() {
    }

    /* 基本功能 : 商品搜索 */
    @Click(R.id.seller_search)
    void search() {
        // The search screen opens only after the shop info has loaded; otherwise the tap does
        // nothing.
        int shop_id = 0;

        if (shopinfo != null) {
            shop_id = shopinfo.getShop_id();

            Bundle bundle = new Bundle();
            bundle.putInt("SHOP_ID", shop_id);
            ((BaseActivity) getActivity()).openActivity(StoreProductSearchActivity_.class, bundle, 0);

        }
    }

    @Click(R.id.btn_filter1)
    protected void clickFilter1() {
        // filter1 starts false, so the first tap sorts descending (id 1), the next ascending (id
        // 0), and so on. fetchData() reloads from the first page in replace mode.
        current_filter_id = (filter1) ? 0 : 1;
        filter1 = !filter1;
        search_filter_order_by = getFilter(current_filter_id);
        fetchData();
        setBtnStatus(current_filter_id);
    }

    /**
     * Same toggle for sales: the first tap gives id 3 (saledesc), the next id 2 (saleasc).
     */
    @Click(R.id.btn_filter2)
    protected void clickFilter2() {
        current_filter_id = (filter2) ? 2 : 3;
        filter2 = !filter2;
        search_filter_order_by = getFilter(current_filter_id);
        fetchData();
        setBtnStatus(current_filter_id);
    }

    /**
     * Same toggle for price: the first tap gives id 5 (pricedesc), the next id 4 (priceasc). The
     * toggles are kept per button, so returning to a button carries on from its last direction.
     */
    @Click(R.id.btn_filter3)
    protected void clickFilter3() {
        current_filter_id = (filter3) ? 4 : 5;
        filter3 = !filter3;
        search_filter_order_by = getFilter(current_filter_id);
        fetchData();
        setBtnStatus(current_filter_id);
    }

    /**
     * An id outside 0–5 throws IndexOutOfBoundsException from the list.
     */
    protected String getFilter(int id) {
        return filters.get(id);
    }

    /**
     * Ids 4–5 select the third button, 2–3 the second, 0–1 the first. An even id shows the up
     * arrow and an odd id the down arrow. For example, id 3 turns the second button black with a
     * down arrow.
     */
    protected void setBtnStatus(int id) {
        clearBtnStatus();
        if (id >= 4) {
            btn_filter3.setTextColor(color_black);
            if (id == 4) {
                btn_filter3.setCompoundDrawables(null, null, arrow_up, null);
            } else if (id == 5){
                btn_filter3.setCompoundDrawables(null, null, arrow_down, null);
            }
        } else if (id >= 2) {
            btn_filter2.setTextColor(color_black);
            if (id == 2) {
                btn_filter2.setCompoundDrawables(null, null, arrow_up, null);
            } else if (id == 3) {
                btn_filter2.setCompoundDrawables(null, null, arrow_down, null);
            }
        } else {
            btn_filter1.setTextColor(color_black);
            if (id == 0) {
                btn_filter1.setCompoundDrawables(null, null, arrow_up, null);
            } else if (id == 1) {
                btn_filter1.setCompoundDrawables(null, null, arrow_down, null);
            }
        }
    }

    /**
     * Resets all three buttons to gray with down arrows before setBtnStatus marks one. Only the
     * third button is checked for null.
     */
    protected void clearBtnStatus() {
        btn_filter1.setTextColor(color_gray);
        btn_filter2.setTextColor(color_gray);
        btn_filter1.setCompoundDrawables(null, null, arrow_down, null);
        btn_filter2.setCompoundDrawables(null, null, arrow_down, null);
        if (btn_filter3 != null) {
            btn_filter3.setTextColor(color_gray);
            btn_filter3.setCompoundDrawables(null, null, arrow_down, null);
        }
    }

    /**
     * Spacing for list layout: each item gets space pixels below it and no side offsets, and the
     * first child gets a top offset of 0.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = space;
            if (parent.getChildPosition(view) == 0) {
                outRect.top = 0;
            }
        }
    }
}
