/*
 * Shows the server's recommended shops, each with an average rating and a distance from the device
 * location. fetchData runs on a background thread. It loads the list, makes one rating request per
 * shop, stores both results in the fetched fields and sets a flag. It then posts loadList to the
 * UI thread, which swaps those lists into the displayed ones and the adapter. Pull-to-refresh
 * repeats the fetch after a delay. Tapping a row opens the store details screen for that shop.
 */
package com.torletra.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.R;
import com.torletra.adapter.StoreAdapter;
import com.torletra.entity.GetRecommendShopList;
import com.torletra.entity.PostShopRating;
import com.torletra.entity.ResponseBean;
import com.torletra.entity.bean.AttentionShop;
import com.torletra.entity.bean.ShopId;
import com.torletra.http.MyErrorHandler;
import com.torletra.http.MyRestClient;
import com.torletra.widgets.refresh_view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestClientException;

@EActivity(R.layout.store_favorite)
public class RecommendStoreActivity extends BaseActivity {
  public static final String TAG = RecommendStoreActivity.class.getSimpleName();
  StoreAdapter storeAdapter;

  /**
   * Milliseconds that pull-to-refresh waits before fetching.
   */
  public static final int REFRESH_DELAY = 2000;

  @ViewById(R.id.list_view)
  ListView                 listView;
  @ViewById(R.id.pull_to_refresh)
  PullToRefreshView mPullToRefreshView;
  @Pref
  MyPrefs_ myPrefs;
  @RestService
  MyRestClient myRestClient;
  @Bean
  MyErrorHandler myErrorHandler;
  /**
   * shops and store_rating are what the adapter shows and what row taps index.
   */
  private List<AttentionShop> shops;
  private List<Integer>       store_rating;
  /**
   * Written only by the background fetch, then handed over in loadList.
   */
  private List<AttentionShop> fetchedShops;
  private List<Integer>       fetchedRating;

  protected static ImageLoader imageLoader = ImageLoader.getInstance();
  protected static DisplayImageOptions options;
  private LatLng latlng;

  @Click(R.id.btn_back)
  void back() {
    onBackPressed();
  }

  @ViewById(R.id.title)
  TextView title;

  @AfterInject
  protected void init() {
    shops = new ArrayList<>();
    store_rating = new ArrayList<>();
    myRestClient.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
    myRestClient.setRestErrorHandler(myErrorHandler);
  }

  @AfterViews
  protected void initView() {
    title.setText("推荐商店");
    // The location is captured once, at view setup; refreshes reuse it.
    latlng = new LatLng(getLatitude(), getLongitude());
    storeAdapter = new StoreAdapter(this, shops, store_rating, imageLoader, options, latlng);

    listView.setAdapter(storeAdapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AttentionShop shop = shops.get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("SHOP_TYPE", 2);
        // putSerializable needs AttentionShop to be Serializable for this call to compile.
        bundle.putSerializable("SHOP_DETAIL", shop);
        openActivity(StoreDetailsActivity_.class, bundle, 0);
      }
    });

    mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // fetchData is @Background, so it returns at once: the spinner stops as soon as the fetch
        // is queued, not when the data arrives.
        mPullToRefreshView.postDelayed(new Runnable() {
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
    ResponseBean bean;
    try {
      bean = myRestClient.getRecommendShops();
    } catch (RestClientException e) {
      Log.d(TAG, String.valueOf(e.getMessage()));
      return;
    }
    // Code 1 is treated as success. The cast relies on getRecommendShops returning a
    // GetRecommendShopList.
    if (bean != null && (bean.getCode() == 1)) {
      fetchedShops = ( (GetRecommendShopList) bean).getRecommend_shops();
      fetchedRating = new ArrayList<>();
      getRating( fetchedShops,  fetchedRating);
      isRefresh = true;
      loadList();
    }
  }

  /**
   * Fills rating in step with store, one entry per shop in the same order, with 0 when a request
   * throws or lacks code 1. For example, three shops whose second request fails give [a, 0, c], so
   * the indexes still match. The requests are sequential and blocking, one per shop.
   */
  void getRating(List<AttentionShop> store, List<Integer> rating) {
    if(store != null){
      rating.clear();
      for (int i = 0; i < store.size(); i++) {
        ShopId shopid = new ShopId();
        shopid.setShop_id(store.get(i).getShop_id());
        PostShopRating bean = null;
        try {
          bean = myRestClient.getShopRating(shopid);
        } catch (RestClientException e) {
          Log.d(TAG, String.valueOf(e.getMessage()));
        }
        if (bean != null && bean.getCode() == 1) {  // 成功
          rating.add(bean.getAvg_level());
        } else {
          rating.add(0);
        }
      }
    }
  }

  /**
   * Set on the background thread and checked and cleared on the UI thread.
   */
  private boolean isRefresh = false;

  @UiThread
  public void loadList() {
    if (isRefresh) {
      isRefresh = false;
      // The fetched lists replace the shown ones here on the UI thread, so a row tap indexes the
      // list that is displayed.
      shops = fetchedShops;
      store_rating = fetchedRating;
      storeAdapter.setList(shops, store_rating, latlng);
    }
  }

}
