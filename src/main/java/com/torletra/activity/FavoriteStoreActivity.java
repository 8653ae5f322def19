/*
 * Lists the logged-in user's favourite shops with an average rating for each, and opens a shop's
 * details when a row is tapped. init connects the REST client to the request factory and error
 * handler, and initView records the current position and starts the first fetch. fetchData runs in
 * the background: it loads the shop list, then getRating requests each shop's rating in turn,
 * building a rating list that matches the shop list by index. loadList then hands both lists,
 * together with the position, to the adapter on the UI thread. Without a login no request is made.
 */
package com.torletra.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.R;
import com.torletra.adapter.StoreAdapter;
import com.torletra.entity.GetAttentionShopList;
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
public class FavoriteStoreActivity extends BaseActivity {

	public static final String TAG = FavoriteStoreActivity.class.getSimpleName();

	public static final int REFRESH_DELAY = 2000;
	
	@RestService
	MyRestClient myRestClient;
	
	@Bean
	MyErrorHandler myErrorHandler;
	
	@Pref
	MyPrefs_ myPrefs;
	
	@ViewById(R.id.pull_to_refresh)
	PullToRefreshView mPullToRefreshView;

	@ViewById(R.id.list_view)
	ListView listView;
	
	private List<AttentionShop> shops;
	
	/**
	 * Ratings kept in step with shops by index: entry i belongs to shops.get(i).
	 */
	private List<Integer> store_rating;
	
	private List<AttentionShop> fetchedShops;
	
	private List<Integer> fetchedRating;
	
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	
	protected static DisplayImageOptions options;
	
	String token;
	
	StoreAdapter storeAdapter;
	
	/**
	 * Set once in initView from getLatitude and getLongitude and passed to the adapter on each
	 * refresh, so a position change after start-up is not picked up.
	 */
	private LatLng latlng;
	
	private boolean isRefresh = false;
	
	@AfterInject
	protected void init() {
		shops = new ArrayList<AttentionShop>();
		store_rating = new ArrayList<Integer>();
		myRestClient.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
		myRestClient.setRestErrorHandler(myErrorHandler);
	}
	
	@AfterViews
	protected void initView() {
		latlng = new LatLng(getLatitude(), getLongitude());
		storeAdapter = new StoreAdapter(FavoriteStoreActivity.this, shops, store_rating, imageLoader, options, latlng);
		listView.setAdapter(storeAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AttentionShop shop = shops.get(position);
				Bundle bundle = new Bundle();
				bundle.putInt("SHOP_TYPE", 2);
				bundle.putSerializable("SHOP_DETAIL", shop);
				openActivity(StoreDetailsActivity_.class, bundle, 0);
			}
			
		});
		mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {

			@Override
			public void onRefresh() {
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
		if(myPrefs.isLogin().get())
		{
			token = myPrefs.AccessToken().get();
			ResponseBean bean;
			try {
				// A failed shop-list request is logged and the method returns before any rating
				// request, leaving the current lists shown.
				bean = myRestClient.getAttentionShops(token);
			} catch (RestClientException e) {
				Log.d(TAG, String.valueOf(e.getMessage()));
				return;
			}
			if(null != bean && bean.getCode() == 1) {
				fetchedShops = ((GetAttentionShopList)bean).getShops();
				fetchedRating = new ArrayList<Integer>();
				// Ratings are fetched one shop at a time on this same background thread, so the
				// refresh takes longer the more shops there are.
				getRating(fetchedShops, fetchedRating);
				isRefresh = true;
				loadList();
			}
		}
	}
	
	/**
	 * Fills rating with one entry per shop in store order. A null store leaves rating untouched,
	 * so fetchedRating stays empty. For example, with three shops where the second request throws,
	 * the list becomes [avg1, 0, avg3].
	 */
	void getRating(List<AttentionShop> store, List<Integer> rating) {
		if(null == store)
			return;
		else
			rating.clear();
		
		for(int i=0; i<store.size(); i++) {
			ShopId shopid = new ShopId();
			shopid.setShop_id(store.get(i).getShop_id());
			PostShopRating bean = null;
			try {
				bean = myRestClient.getShopRating(shopid);
			} catch (RestClientException e) {
				// The exception is only logged; bean stays null and the shop falls through to the
				// zero rating below.
				Log.d(TAG, String.valueOf(e.getMessage()));
			}
			// A shop whose rating request fails gets a rating of 0, so the rating list stays
			// aligned with the shop list.
			if(bean != null && bean.getCode() == 1) {
				rating.add(bean.getAvg_level());
			} else {
				rating.add(0);
			}
		}
	}
	
	@UiThread
	public void loadList() {
		if(isRefresh) {
			isRefresh = false;
			// The fetched lists replace the shown ones here on the UI thread, so a row tap indexes
			// the list that is displayed.
			shops = fetchedShops;
			store_rating = fetchedRating;
			// The position recorded in initView is passed again here, along with both swapped
			// lists.
			storeAdapter.setList(shops, store_rating, latlng);
		}
	}
	
	@Click(R.id.back)
	void back() {
		onBackPressed();
	}
}
