package com.torletra.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.R;
import com.torletra.entity.PostShopGoodsDiscount;
import com.torletra.entity.PostShopNewArrival;
import com.torletra.entity.ResponseBean;
import com.torletra.entity.bean.AttentionShop;
import com.torletra.entity.bean.GoodsInfo;
import com.torletra.entity.bean.RequestGoodsDiscount;
import com.torletra.entity.bean.Shop;
import com.torletra.entity.bean.ShopGoodsDiscount;
import com.torletra.entity.bean.ShopId;
import com.torletra.entity.bean.ShopIdCount;
import com.torletra.entity.bean.ShopNew;
import com.torletra.http.MyRestClient;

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
import org.springframework.web.client.RestClientException;

/**
 * Shows one shop's goods: GOODS_TYPE 1 lists promotion goods in a two-column grid, GOODS_TYPE 2
 * lists new arrivals in a single column. The shop comes from the SHOP_ID extra.
 */
@EActivity(R.layout.goods_list)
public class GoodsListActivityOld extends BaseActivity implements AdapterView.OnItemClickListener{
    @ViewById(R.id.title)
    TextView title;

    @Pref
    MyPrefs_ myPrefs;
    @RestService
    MyRestClient myRestClient;

    private static final String TAG = GoodsListActivityOld.class.getSimpleName();

    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mArrivalAdapter;
    private RecyclerView.Adapter mPromotionAdapter;
    @ViewById(R.id.goods_new_arrivals_recycler_view)
    RecyclerView mRecyclerView;

    boolean isFavorite;
    String token = "";

    String shop_name;
    String shop_address;
    String shop_photo;
    String shop_rating;
    int shop_id;
    int goods_type;
    List<GoodsInfo> goods;
    List<ShopGoodsDiscount> discount_goods;
    Shop shop;
    AttentionShop attentionshop;
    ShopNew shopnew;

    protected static ImageLoader imageLoader = ImageLoader.getInstance();
    protected static DisplayImageOptions options;

    /**
     * Runs after injection and before the views are bound. The lists are created here so that
     * updateUI never reads a null list.
     */
    @AfterInject
    protected void init() {
        discount_goods = new ArrayList<>();
        goods = new ArrayList<>();
        // The request factory is replaced before any request below is started, so the background
        // call already uses it.
        myRestClient.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());

        // Missing extras default to 0. A GOODS_TYPE other than 1 or 2 starts no request and shows
        // nothing.
        shop_id = getIntent().getIntExtra("SHOP_ID", 0);
        goods_type = getIntent().getIntExtra("GOODS_TYPE", 0);
        if (goods_type == 1) {
            getSalesPromotion(shop_id);
            Log.v(TAG, "===============selected promotion " + shop_id);
        } else if (goods_type == 2) {
            getNewArrivals(shop_id);
            Log.v(TAG, "===============selected arrival " + shop_id);
        }
    }

    @AfterViews
    protected void initView() {
        updateUI();
    }

    /**
     * Runs on the main thread because RecyclerView may only be touched there. A layout manager and
     * adapter are installed only when the chosen list holds an item. With none the view is left
     * without an adapter.
     */
    @UiThread
    void updateUI() {
        // improve performance if you know that changes
        // in content do not change the layout size
        // of the RecyclerView.
        mRecyclerView.setHasFixedSize(true);

        // specify an adapter
        int num = discount_goods.size();
        if (goods_type == 1) {//promotion
            if (num > 0) {
                mLayoutManager = new GridLayoutManager(this, 2);
                mRecyclerView.setLayoutManager(mLayoutManager);
                // The adapter keeps a reference to the list passed in, not a copy. Assigning a new
                // list to the field later does not reach the adapter.
                mArrivalAdapter = new PromotionAdapter(discount_goods);
                mRecyclerView.setAdapter(mArrivalAdapter);
            }
        } else if (goods_type == 2) {//arrival
            if (goods.size() > 0) {
                mLayoutManager = new LinearLayoutManager(this);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mArrivalAdapter = new ArrivalAdapter(goods);
                mRecyclerView.setAdapter(mArrivalAdapter);
            }
        }


    }

    /**
     * position must be a valid index into discount_goods. GOODS_TYPE 1 tells the detail screen the
     * item is a ShopGoodsDiscount.
     */
    void openGoods(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("GOODS_TYPE", 1);
        bundle.putSerializable("GOODS", discount_goods.get(position));
        openActivity(ProductDetailsActivity_.class, bundle, 0);
    }

    /**
     * Binds only the thumbnail image. Both adapters inflate the same new_arrival_goods row layout.
     */
    public class PromotionAdapter extends RecyclerView.Adapter<PromotionAdapter.ViewHolder> {
        private List<ShopGoodsDiscount> mDataset;

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class ViewHolder extends RecyclerView.ViewHolder {
            public View mView;
            public ImageView mImageView;
            public ViewHolder(View v) {
                super(v);
                mView = v;
                mImageView = (ImageView) v.findViewById(R.id.item_image);
            }
        }

        // Provide a suitable constructor (depends on the kind of dataset)
        public PromotionAdapter(List<ShopGoodsDiscount> myDataset) {
            mDataset = myDataset;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public PromotionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.new_arrival_goods, parent, false);
            // set the view's size, margins, paddings and layout parameters
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // The thumbnail path is appended to the site root as is, so it must be relative to
            // that root. A null path becomes the text "null" in the URL.
            imageLoader.displayImage("http://www.storefront.example/" + mDataset.get(position).getThumbnail_path(), holder.mImageView, options);
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return mDataset.size();
        }
    }

    public class ArrivalAdapter extends RecyclerView.Adapter<ArrivalAdapter.ViewHolder> {
        private List<GoodsInfo> mDataset;

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class ViewHolder extends RecyclerView.ViewHolder {
            public View mView;
            public ImageView mImageView;
            public ViewHolder(View v) {
                super(v);
                mView = v;
                mImageView = (ImageView) v.findViewById(R.id.item_image);
            }
        }

        // Provide a suitable constructor (depends on the kind of dataset)
        public ArrivalAdapter(List<GoodsInfo> myDataset) {
            mDataset = myDataset;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public ArrivalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.new_arrival_goods, parent, false);
            // set the view's size, margins, paddings and layout parameters
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            imageLoader.displayImage("http://www.storefront.example/" + mDataset.get(position).getThumbnail_path(), holder.mImageView, options);
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return mDataset.size();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Click(R.id.back)
    void back() {
        onBackPressed();
    }
    @Click(R.id.search)
    void search() {
        Bundle bundle = new Bundle();
        bundle.putInt("SHOP_ID", shop_id);
        openActivity(StoreProductSearchActivity_.class, bundle, 0);
    }
    @Click(R.id.contact)
    void setContact() {

    }

    /**
     * Types 1 and 2 follow the shop of the SHOP_ID extra. Other types do nothing.
     */
    @Click(R.id.favorite)
    void setFavorite() {
        if (goods_type == 1) {
            Log.v(TAG, "===============selected type Shop" + shop_id);
            setFavorite(shop_id);
        }
        else if (goods_type == 2) {
            Log.v(TAG, "===============selected type AttentionShop" + shop_id);
            setFavorite(shop_id);
        }

    }
    @Click(R.id.goods_discount_more)
    void getGoodsDiscountMoreActivity() {

    }
    @Click(R.id.goods_new_arrivals_more)
    void getGoodsNewArrivalsActivity() {

    }
    /**
     * Runs off the main thread because it makes a network call. It does nothing unless the user is
     * logged in. A null response or a code other than 1 is only left unlogged, with no message to
     * the user.
     */
    @Background
    void setFavorite(int id) {
        if (myPrefs.isLogin().get()) {
            token = myPrefs.AccessToken().get();
            // This local shadows the shop_id field inside this method.
            ShopId shop_id = new ShopId();
            shop_id.setShop_id(id);
            ResponseBean bean;
            try {
                bean = myRestClient.addAttentionShop(token, shop_id);
            } catch (RestClientException e) {
                Log.d(TAG, String.valueOf(e.getMessage()));
                return;
            }
            if (bean != null) {
                if (bean.getCode() == 1) {
                    Log.v(TAG, "===============add favorite shop ok!");
                }
            }
        }
    }

    @Background
    void getSalesPromotion(int id) {
        // This local shadows the shop_id field.
        RequestGoodsDiscount shop_id = new RequestGoodsDiscount();
        shop_id.setShop_id(id);
        PostShopGoodsDiscount bean;
        try {
            bean = myRestClient.getShopGoodsForDiscount(shop_id);
        } catch (RestClientException e) {
            Log.e(TAG, "getSalesPromotion request failed", e);
            return;
        }
        if (bean != null && bean.getCode() == 1) {
            discount_goods = bean.getDiscount_goods();
            updateUI();
        }
    }
    /**
     * Asks for at most 10 new arrivals. On code 1 the goods field is replaced by the server's
     * list, and that write happens on the background thread.
     */
    @Background
    void getNewArrivals(int id) {
        ShopIdCount shop_id = new ShopIdCount();
        shop_id.setShop_id(id);
        shop_id.setCount(10);
        PostShopNewArrival bean;
        try {
            bean = myRestClient.getShopNewArrival(shop_id);
        } catch (RestClientException e) {
            Log.e(TAG, "getNewArrivals request failed", e);
            return;
        }
        if (bean != null) {
            if (bean.getCode() == 1) {
                goods = bean.getGoods();
                Log.v(TAG, "=============== getNewArrivals goods count: " + goods.size());
                updateUI();
            }
        }
    }
}
