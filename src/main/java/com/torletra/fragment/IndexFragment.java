/*
 * Shows the home screen's list of nearby shops and their discounted goods, topped by a banner
 * strip, loaded one page at a time from the REST client for the current location. init runs after
 * injection: it sets up the client and copies the coordinates held by the App object. initView
 * runs after the views are bound: it builds the RecyclerView and adapter, then starts the first
 * fetchData. fetchData runs on a background thread. It loads banners and then shops, replaces
 * mIndexShopGoods, and calls updateUI on the UI thread, which hands the lists to the adapter. The
 * page number, the static end-of-data flag and the four coordinate fields are shared by scrolling,
 * pull-to-refresh and the city-chooser result, and each of these restarts or extends the paging.
 */
package com.torletra.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torletra.App;
import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.common;
import com.torletra.R;
import com.torletra.activity.BarCodeCapture;
import com.torletra.activity.ChooseCityActivity_;
import com.torletra.activity.DetailsActivity;
import com.torletra.activity.IndexSearchActivity_;
import com.torletra.activity.IndexSearchBarcodeActivity_;
import com.torletra.activity.IndexSearchGoodsActivity_;
import com.torletra.activity.ProductDetailsActivity_;
import com.torletra.activity.StoreDetailsActivity_;
import com.torletra.adapter.BannerAdapter;
import com.torletra.adapter.IndexShopGoodsAdapter;
import com.torletra.bean.NewModle;
import com.torletra.entity.GetMobileBanner;
import com.torletra.entity.PostIndexShopGoods;
import com.torletra.entity.ResponseBean;
import com.torletra.entity.bean.Banner;
import com.torletra.entity.bean.IndexShopGoods;
import com.torletra.entity.bean.MostDiscountGoods;
import com.torletra.entity.bean.Point;
import com.torletra.entity.bean.RequestIndexShopGoods;
import com.torletra.http.MyErrorHandler;
import com.torletra.http.MyRestClient;
import com.torletra.listener.HidingScrollListener;
import com.torletra.widgets.OrderPopupWindow;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

@EFragment(R.layout.activity_index)
public class IndexFragment extends BaseFragment implements OrderPopupWindow.onOrderItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Log tag used by every Log.d call in this fragment.
     */
    public static final String TAG = IndexFragment.class.getSimpleName();

    /**
     * Used only in init, to check whether the GPS provider is enabled.
     */
    private LocationManager locationManager;

    /**
     * Passed unchanged to the adapter in initView; this class never assigns it.
     */
    protected static DisplayImageOptions options;

    /**
     * Built in init only when GPS is enabled, with this fragment as its item listener.
     */
    private OrderPopupWindow mBarPopupWindow = null;

    /**
     * Process-wide image loader singleton, handed to the adapter for drawing shop and banner
     * pictures.
     */
    protected static ImageLoader imageLoader = ImageLoader.getInstance();

    @ViewById(R.id.index_camer_button)
    ImageButton mCamerButton;
    @ViewById(R.id.search_edit)
    EditText mSearchBox;
    @ViewById(R.id.index_top_location)
    TextView mLocation;

    @ViewById(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * The adapter is given list references in initView, but fetchData later swaps in new list
     * objects, so the adapter sees new data only through setList in updateUI.
     */
    IndexShopGoodsAdapter mIndexShopGoodsAdapter;
    List<IndexShopGoods> mIndexShopGoods;
    List<Banner> mBanners;

    /**
     * Picture URLs copied from the banners in getImageData, in the same order as mBanners.
     */
    private List<String> mImageUrls = new ArrayList<>();
    private String mImageUrl = null;
    /**
     * Page numbers start at 1. Refreshes and location changes reset it to 1, fetchMoreData raises
     * it before each request, and a failed "more" request rolls it back.
     */
    private int mPage = 1;
    private int mPageSize = 10;

    /**
     * Shop count asked for per page request.
     */
    private boolean scrollFlag = false;//标记是否滑动
    private int lastVisibleItemPosition = 0;//标记上次滑动位置
    /**
     * Static, so one value is shared by every instance of this fragment and outlives a recreated
     * fragment. It is set when a page comes back with no shops and cleared before each reload of
     * page 1.
     */
    private static boolean NoMoreData = false;
    private int index = 0;
    /**
     * Written by getImageData, fetchData, updateUI and onRefresh to mark whether a load has just
     * produced data.
     */
    private boolean isRefresh = false;
    private static final int REFRESH_DELAY = 2000;

    protected SliderLayout mDemoSlider;
    private ImageView[] mImageViews;
    private ImageView[] mIndicators;

    @ViewById(R.id.fabButton)
    ImageButton mFabButton;
    @ViewById(R.id.titlebar_layout)
    LinearLayout mTopLayout;
    /**
     * The plain latitude/longitude pair and the MC pair below are sent with every shop request;
     * longitude is used as x and latitude as y.
     */
    private double m_latitude;
    private double m_longitude;
    private double m_latitudeMC;
    private double m_longitudeMC;

    /**
     * The point picked in the city chooser, and its converted form once the web conversion in
     * getLocationFormLL succeeds.
     */
    private LatLng pt_selected;
    private Point pt_selected_mc;

    @RestService
    MyRestClient myRestClient;

    @Pref
    MyPrefs_ myPrefs;

    @Bean
    MyErrorHandler myErrorHandler;
    @ViewById(R.id.pull_to_refresh)
    PullToRefreshView mPullToRefreshView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @AfterInject
    protected void init() {
        mIndexShopGoods = new ArrayList<>();
        mBanners = new ArrayList<>();

        // Gives the client's RestTemplate an Apache HttpComponents request factory and routes HTTP
        // error responses to myErrorHandler.
        myRestClient.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
        myRestClient.setRestErrorHandler(myErrorHandler);

        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启，如果没有则开启
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // In this branch the four coordinate fields keep their default 0.0 and the popup is
            // not built, so fetches started by initView are sent with zero coordinates.
            Toast.makeText(getActivity(), "请开启GPS导航...", Toast.LENGTH_SHORT).show();
            // 返回开启GPS导航设置界面
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 0);
        } else {
            // Coordinates come from the App object, where onActivityResult and resetLocation also
            // write them.
            m_latitude = ((App) getActivity().getApplication()).getLatitude();
            m_longitude = ((App) getActivity().getApplication()).getLongitude();
            m_latitudeMC = ((App) getActivity().getApplication()).getLatitudeMC();
            m_longitudeMC = ((App) getActivity().getApplication()).getLongitudeMC();
            isRefresh = false;
            mBarPopupWindow = new OrderPopupWindow(getActivity(),
                    300,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mBarPopupWindow.setOnOrderItemClickListener(this);
        }
    }

    /* get banner list from server */
    void getImageData() {
        // Runs on the caller's thread, which is fetchData's background thread. Only a response
        // with code 1 replaces the banners; any exception is just logged.
        try {
            ResponseBean bean = myRestClient.getMobileBanners();
            if (bean != null && bean.getCode() == 1) {
                // The server list replaces the field itself, and mImageUrls is rebuilt from it in
                // the same order.
                mBanners = ((GetMobileBanner) bean).getMobile_banners();
                mImageUrls.clear();
                for (int i = 0; i < mBanners.size(); i++) {
                    mImageUrl = mBanners.get(i).getPicture_url();
                    mImageUrls.add(mImageUrl);
                }
                isRefresh = true;
            }
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
        }
    }

    @Background
    void fetchData(int page, int page_size, int refreshormore) {
        // Banners are fetched on every call, so a "more" page also reloads the banner strip.
        getImageData();

        // refreshormore 0 replaces the shop list and 1 appends to it. Any other value still sends
        // the request but leaves the list and the UI untouched.
        RequestIndexShopGoods request = new RequestIndexShopGoods();
        request.setPage(page);
        request.setPage_size(page_size);
        // Coordinates are sent as decimal strings built with String.valueOf, such as "116.404".
        request.setXzb(String.valueOf(m_longitude));
        request.setYzb(String.valueOf(m_latitude));
        request.setMktxzb(String.valueOf(m_longitudeMC));
        request.setMktyzb(String.valueOf(m_latitudeMC));
        // The buyer id is attached only for a logged-in user; otherwise the field is left unset.
        if (myPrefs.isLogin().get()) {
            int id = myPrefs.getBuyerId().get();
            request.setBuyer_id(id);
        }

        try {
            List<IndexShopGoods> data_temp = new ArrayList<>();
            ResponseBean bean = myRestClient.getIndexShopGoods(request);
            // Code 1 means success. Any other code, or a null body, leaves both the list and the
            // end flag unchanged.
            if (bean != null && bean.getCode() == 1) {
                data_temp = ((PostIndexShopGoods) bean).getShopinfos();
                // The emptiness test runs before filtering, so a page of 10 shops that all have
                // zero goods does not set the end flag. It just adds nothing to the list.
                if (data_temp.size() > 0) {
                    // Removes shops with no discounted goods in place. The index advances only
                    // when nothing was removed, so no element is skipped. Example: [A(2), B(0),
                    // C(1)] with i=0 keeps A (i=1), removes B so C moves to index 1, keeps C
                    // (i=2), leaving [A, C].
                    for (int i = 0; i < data_temp.size(); ) {
                        if (data_temp.get(i).getMost_discount_goods().size() == 0) {
                            data_temp.remove(i);
                        } else {
                            i++;
                        }
                    }
                    isRefresh = true;
                } else {
                    isRefresh = false;
                    NoMoreData = true;
                }
                // A refresh always clears the end flag after it is set above, so even an empty
                // first page reaches updateUI and redraws the list as empty.
                // The shop list is replaced, never changed, off the UI thread: the adapter shows
                // the old list until updateUI hands it the new one.
                if (refreshormore == 0) { /*refresh*/
                    mIndexShopGoods = data_temp;
                    NoMoreData = false;
                    updateUI(0);
                } else if (refreshormore == 1) {/*more*/
                    // An empty "more" page has set the end flag, so updateUI shows the end
                    // marker.
                    data_temp.addAll(0, mIndexShopGoods);
                    // data_temp now holds the earlier shops followed by the new page. With 10
                    // shown and 8 fetched it holds 18, with the new shops at positions 10 to 17,
                    // and the field takes this combined list.
                    mIndexShopGoods = data_temp;
                    updateUI(1);
                }
            } else {
                isRefresh = false;
            }

        } catch (Exception e) {
            // When a "more" request fails, the page number goes back to the failed page minus one,
            // so the next scroll to the end asks for the same page again.
            Log.d(TAG, "加载数据首页数据: " + e.getMessage());
            if (refreshormore == 1) {
                mPage = page - 1;
            }
            // MESSAGE posts to the UI thread, so the toast can be raised from this background
            // thread.
            MESSAGE("加载数据首页数据: " + e.getMessage());
        }
    }

    @Background
    void fetchMoreData() {
        // The page number rises before the request; fetchData lowers it again if the request
        // throws.
        mPage++;
        fetchData(mPage, mPageSize, 1);
    }

    @UiThread
    public void updateUI(int type) {
        isRefresh = false;
        if (!NoMoreData) {
            mIndexShopGoodsAdapter.setEndofData(false);
            if (type == 0) {
                mIndexShopGoodsAdapter.setList(mIndexShopGoods, mBanners);
                mIndexShopGoodsAdapter.notifyDataSetChanged();
            } else if (type == 1) {
                mIndexShopGoodsAdapter.setList(mIndexShopGoods, mBanners);
                mIndexShopGoodsAdapter.notifyDataSetChanged();
            }
        } else {
            mIndexShopGoodsAdapter.setEndofData(true);
            mIndexShopGoodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds a bottom gap of space pixels under every row and a zero top gap for the row at adapter
     * position 0. initView creates it with 2.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {

            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = space;

            if (parent.getChildPosition(view) == 0)
                outRect.top = 0;
        }
    }

    @UiThread
    void setListViewPos(int pos) {
        mRecyclerView.smoothScrollToPosition(pos);
    }

    @UiThread
    void initPicture() {

    }

    @UiThread
    void initViews() {

    }

    @AfterViews
    protected void initView() {
        // The button starts invisible and appears the first time the scroll listener calls
        // showViews.
        mFabButton.setVisibility(View.INVISIBLE);
        mLocation.setText(myPrefs.getCity().get());
        mSearchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the keyboard's send action or on an Enter key event. The keyboard is
                // hidden first, and an empty box opens nothing.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive())
                    {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    if (!mSearchBox.getText().toString().equals("")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("SEARCH_INDEX", mSearchBox.getText().toString());
                        ((BaseActivity)getActivity()).openActivity(IndexSearchGoodsActivity_.class, bundle, 0);
                    }
                }
                // Returning false leaves the event to the editor's default handling.
                return false;
            }
        });
        mSearchBox.clearFocus();
        mSearchBox.clearAnimation();

        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mIndexShopGoodsAdapter = new IndexShopGoodsAdapter(mIndexShopGoods
                , mBanners
                , imageLoader
                , options
                , getActivity());
        mRecyclerView.setAdapter(mIndexShopGoodsAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(2));
        // Scrolling down hides the floating button, scrolling up shows it, and reaching the last
        // row asks loadMore for the next page.
        mRecyclerView.setOnScrollListener(new HidingScrollListener() {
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
                loadMore();
            }
        });

        mIndexShopGoodsAdapter.setOnItemClickListener(new IndexShopGoodsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

        // Store clicks and goods clicks pass the shop id, plus the goods object for goods, to the
        // detail screens in the Bundle keys those screens read.
        mIndexShopGoodsAdapter.setOnStoreClickListener(new IndexShopGoodsAdapter.OnStoreClickListener() {
            @Override
            public void onItemClick(View view, int shop_id) {
                Bundle bundle = new Bundle();
                bundle.putInt("SHOP_TYPE", 4);
                bundle.putInt("SHOP_ID", shop_id);
                ((BaseActivity) getActivity()).openActivity(StoreDetailsActivity_.class, bundle, 0);
            }
        });

        mIndexShopGoodsAdapter.setOnGoodsItemClickListener(new IndexShopGoodsAdapter.OnGoodsClickListener() {
            @Override
            public void onItemClick(View view, int shop_id, MostDiscountGoods goods) {
                Bundle bundle = new Bundle();
                bundle.putInt("SHOP_ID", shop_id);
                bundle.putInt("GOODS_TYPE", 6);
                bundle.putSerializable("GOODS", goods);
                ((BaseActivity) getActivity()).openActivity(ProductDetailsActivity_.class, bundle, 0);
            }
        });

        mIndexShopGoodsAdapter.setOnBannerItemClickLitener(new BannerAdapter.OnBannerClickLitener() {
            @Override
            public void onItemClick(View view, Banner banner) {
                if (banner != null) {
                    // The banner type picks the target. Type 1 treats target as a shop id, type 2
                    // as a goods id and type 3 as a web address; other types do nothing.
                    int type = banner.getBanner_type();
                    String IDorUrl = banner.getTarget();
                    Log.d(TAG, "type: " + type);
                    Log.d(TAG, "id or url: " + IDorUrl);
                    if (1 == type) { /* link to store */
                        int shop_id = 0;
                        try {
                            // An unparseable id leaves 0, and the store screen still opens with
                            // shop id 0.
                            shop_id = Integer.parseInt(IDorUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("SHOP_TYPE", 4);
                        bundle.putInt("SHOP_ID", shop_id);
                        ((BaseActivity) getActivity()).openActivity(StoreDetailsActivity_.class, bundle, 0);
                    } else if (2 == type) { /* link to goods */
                        int goods_id = 0;
                        try {
                            goods_id = Integer.parseInt(IDorUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("GOODS_TYPE", 7);
                        bundle.putInt("GOODS_ID", goods_id);
                        ((BaseActivity) getActivity()).openActivity(ProductDetailsActivity_.class, bundle, 0);
                    } else if (3 == type) { /* link to url */
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri CONTENT_URI_BROWSERS = Uri.parse("http://" + IDorUrl);
                        intent.setData(CONTENT_URI_BROWSERS);

                        startActivity(intent);
                    }
                }

            }
        });

        mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts after a 2000 ms delay. The spinner is stopped right after
                // fetchData is queued, not when the data arrives.
                mPullToRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPage = 1;
                        NoMoreData = false;
                        fetchData(mPage, mPageSize, 0);

                        mPullToRefreshView.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        fetchData(mPage, mPageSize, 0);
    }

    @SuppressLint("NewApi")
    private void hideViews() {
        // The cast requires the button's parent to be a FrameLayout. The button slides down by its
        // height plus its bottom margin, so a 56 px button with a 16 px margin moves 72 px and
        // sits fully below the bottom edge.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mFabButton.getLayoutParams();
        int fabBottomMargin = lp.bottomMargin;
        mFabButton.animate().translationY(mFabButton.getHeight() + fabBottomMargin)
                .setInterpolator(new AccelerateInterpolator(2)).start();
    }

    @SuppressLint("NewApi")
    private void showViews() {
        // Made visible here because initView starts it invisible; it then slides back to its
        // resting position.
        mFabButton.setVisibility(View.VISIBLE);

        mFabButton.animate().translationY(0)
                .setInterpolator(new DecelerateInterpolator(2)).start();
    }

    private void loadMore() {
        // At the end of data only the end marker is shown and no request is made; otherwise the
        // next page is fetched.
        if (NoMoreData) {
            mIndexShopGoodsAdapter.setEndofData(true);
            mIndexShopGoodsAdapter.notifyDataSetChanged();
        } else {
            fetchMoreData();
        }
    }


    void openGoodsDiscount(int index) {
    }

    void openGoodsTopSales(int index) {
    }

    @Override
    public void onRefresh() {

        // Only sets the refresh flag after one second and starts no fetch; pull-to-refresh reloads
        // go through mPullToRefreshView instead.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
            }
        }, 1000);
    }

    @Click(R.id.index_go_top)
    protected void goTop() {
        setListViewPos(0);
    }

    @Click(R.id.index_top_location)
    protected void onLocation() {
        // The chooser is started through the host activity with REQUEST_LOCATION_SELECT, and
        // onActivityResult below handles that request code.
        Intent intent = new Intent();
        intent.setClass(getActivity(),ChooseCityActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((BaseActivity)getActivity()).startActivityForResult(intent, common.REQUEST_LOCATION_SELECT);
    }

    @Click(R.id.index_camer_button)
    protected void onBarCode() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), BarCodeCapture.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((BaseActivity)getActivity()).startActivityForResult(intent, common.SCANNING_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case common.REQUEST_LOCATION_SELECT: { /* choose area activity result */
                if (resultCode == Activity.RESULT_OK) {/*回显地址*/
                    // A missing flag counts as true, so the GPS branch is used.
                    boolean useGPS = data.getBooleanExtra("LOCATION_USE_GPS", true);
                    if (useGPS) {
                        String area_name = data.getStringExtra("LOCATION_AREA");
                        mLocation.setText(area_name);
                        // Stored GPS coordinates are read as strings and parsed, so a missing or
                        // non-numeric value throws here. They are then copied to the App object
                        // and to the current-location preferences, and page 1 is reloaded.
                        m_latitude = Double.parseDouble(myPrefs.getLatitudeGPS().get());
                        m_longitude = Double.parseDouble(myPrefs.getLongitudeGPS().get());
                        m_latitudeMC = Double.parseDouble(myPrefs.getLatitudeGPSMC().get());
                        m_longitudeMC = Double.parseDouble(myPrefs.getLongitudeGPSMC().get());
                        ((App) (getActivity().getApplication())).setLatitude(m_latitude);
                        ((App) (getActivity().getApplication())).setLongitude(m_longitude);
                        ((App) (getActivity().getApplication())).setLatitudeMC(m_latitudeMC);
                        ((App) (getActivity().getApplication())).setLongitudeMC(m_longitudeMC);
                        myPrefs.edit().getLatitude().put(String.valueOf(m_latitude)).
                                getLongitude().put(String.valueOf(m_longitude)).
                                getLatitudeMC().put(String.valueOf(m_latitudeMC)).
                                getLongitudeMC().put(String.valueOf(m_longitudeMC)).apply();
                        mPage = 1;
                        NoMoreData = false;
                        fetchData(mPage, mPageSize, 0);
                    } else {
                        String area_name = data.getStringExtra("LOCATION_AREA");
                        // A picked city arrives as latitude and longitude strings. Its MC form
                        // must first be fetched by getLocationFormLL, which then calls
                        // resetLocation to reload.
                        pt_selected = new LatLng(Double.parseDouble(data.getStringExtra("LOCATION_LAT")),
                                                Double.parseDouble(data.getStringExtra("LOCATION_LON")));
                        mLocation.setText(area_name);
                        getLocationFormLL(pt_selected);
                    }
                }
                 break;
            }
            case common.SCANNING_REQUEST_CODE: {/* onquick scan barcode*/
                if (resultCode == Activity.RESULT_OK) {
                    // Request code 11 matches onBarCode. The scanner's own extras are passed on
                    // unchanged to the barcode results, with only GOODS_TYPE added.
                    Bundle bundle = data.getExtras();
                    bundle.putInt("GOODS_TYPE", 4);
                    ((BaseActivity)getActivity()).openActivity(IndexSearchBarcodeActivity_.class, bundle, 0);
                }
                break;
            }
            default: break;
        }
    }

    /*保存ll坐标和百度mc坐标，并重新加载数据*/
    void resetLocation(LatLng pt, Point pt_mc) {
        // The plain pair comes from the LatLng. The MC pair is parsed from the Point strings, with
        // y as latitude and x as longitude, matching how fetchData sends them.
        m_latitude = (double) pt.latitude;
        m_longitude = (double) pt.longitude;
        m_latitudeMC = Double.parseDouble(pt_mc.getY());
        m_longitudeMC = Double.parseDouble(pt_mc.getX());

        ((App) (getActivity().getApplication())).setLatitude(m_latitude);
        ((App) (getActivity().getApplication())).setLongitude(m_longitude);
        ((App) (getActivity().getApplication())).setLatitudeMC(m_latitudeMC);
        ((App) (getActivity().getApplication())).setLongitudeMC(m_longitudeMC);

        // The plain pair and the MC pair are saved in two separate preference edits; the MC
        // strings are stored exactly as the service returned them.
        myPrefs.edit().getLatitude().put(String.valueOf(m_latitude)).
                getLongitude().put(String.valueOf(m_longitude)).apply();
        myPrefs.edit().getLatitudeMC().put(pt_mc.getY()).
                getLongitudeMC().put(pt_mc.getX()).apply();

        // The page number and end flag are reset before fetchData so the new location starts again
        // from page 1.
        mPage = 1;
        NoMoreData = false;
        fetchData(mPage, mPageSize, 0);
    }

    /*get store & goods data accroding to location*/
    @Background
    void getLocationFormLL(LatLng latlon) {
        try {
            // The host comes from the torletra.server system property and falls back to the public
            // map API host. The {lon}, {lat} and {akey} placeholders are filled in that order from
            // the exchange arguments.
            String akey = getResources().getString(R.string.baidu_akey);
            String url = System.getProperty("torletra.server", "http://api.map.baidu.com") + "/geoconv/v1/?coords={lon},{lat}&from=5&to=6&ak={akey}";

            RestTemplate restTemplate = new RestTemplate();
            restTemplate.getMessageConverters().add(
                    new StringHttpMessageConverter());
            ResponseEntity<String> result = restTemplate.exchange(url, HttpMethod.GET, null, String.class,
                    String.valueOf(latlon.longitude), String.valueOf(latlon.latitude), akey);
            String res = result.getBody();
            if (res != null) {
                try {
                    JSONTokener jsonParser = new JSONTokener(res);
                    JSONObject obj = (JSONObject) jsonParser.nextValue();
                    int status = obj.getInt("status");
                    // Status 0 marks a successful conversion. Any other status, a parse error or a
                    // network error is only logged, and the location is not changed.
                    if (status == 0) {
                        JSONArray mCont = obj.getJSONArray("result");
                        // Only the first converted point is used, and its x and y are kept as
                        // strings.
                        JSONObject xy = (JSONObject) mCont.get(0);
                        Point pt1 = new Point();
                        pt1.setX(xy.getString("x"));
                        pt1.setY(xy.getString("y"));
                        pt_selected_mc = pt1;
                        // The reload runs only after a successful conversion.
                        resetLocation(latlon, pt_selected_mc);
                    }
                } catch (JSONException ex) {
                    Log.d(TAG, "===============get bd09 error : " + ex.getMessage());
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "=============== ll to bd09 error : " + e.getMessage());
        }
    }

    public void enterDetailActivity(NewModle newModle) {
        // Either branch opens DetailsActivity, passing the model under the key "newModle".
        Bundle bundle = new Bundle();
        bundle.putSerializable("newModle", newModle);
        Class<?> class1;
        if (newModle.getImagesModle() != null && newModle.getImagesModle().getImgList().size() > 1) {
            class1 = DetailsActivity.class;
        } else {
            class1 = DetailsActivity.class;
        }
        ((BaseActivity)getActivity()).openActivity(class1, bundle, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * On each page change, moves the highlighted indicator dot to the selected banner page.
     */
    private class MyPageChangeListener
            implements ViewPager.OnPageChangeListener {
        public MyPageChangeListener() {
        }

        @Override
        public void onPageSelected(int position) {
            setImageBackground(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private void setImageBackground(int selectItemsIndex) {
        // Paints the selected dot white and the rest gray; with three dots and index 1 they become
        // gray, white, gray. It requires mIndicators to be set.
        for (int i = 0; i < mIndicators.length; i++) {
            if (i == selectItemsIndex) {
                mIndicators[i].setBackgroundResource(R.drawable.dot_white);
            } else {
                mIndicators[i].setBackgroundResource(R.drawable.dot_gray);
            }
        }
    }

    public void onClickTest(View v) {
        Bundle bundle = new Bundle();
        // Only the search box id opens the search screen, with an empty bundle; other ids do
        // nothing.
        switch (v.getId()) {
            case R.id.index_search_edit: {
                Class<?> class1 = IndexSearchActivity_.class;
                ((BaseActivity)getActivity()).openActivity(class1, bundle, 0);
            }
        }
    }

    @Override
    public void onOrderAllButtonClick() {

    }

    @Override
    public void onOrderNormalButtonClick() {

    }

    @Override
    public void onOrderBiddingButtonClick() {

    }

    @UiThread
    protected void MESSAGE(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

}
