/*
 * Lists the logged-in user's favourite goods and opens a product's details when a row is tapped.
 * init connects the REST client to an HTTP-components request factory and the error handler before
 * any request is made. initView builds the adapter and starts the first fetch, and each
 * pull-to-refresh fetches again after REFRESH_DELAY ms. fetchData runs in the background, keeps
 * its result in fetchedGoods and sets isRefresh; updateUI then swaps that result into goods and
 * the adapter on the UI thread. When the user is not logged in, no request is made and the list
 * stays empty.
 */
package com.torletra.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.util.Log;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.R;
import com.torletra.adapter.GoodsFavroiteAdapter;
import com.torletra.entity.GetAttentionGoodsList;
import com.torletra.entity.ResponseBean;
import com.torletra.entity.bean.GoodsFavorite;
import com.torletra.http.MyErrorHandler;
import com.torletra.http.MyRestClient;
import com.torletra.widgets.refresh_view.PullToRefreshView;

import java.io.Serializable;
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
public class FavoriteGoodsActivity extends BaseActivity {

	public static final String TAG = FavoriteStoreActivity.class.getSimpleName();

	/**
	 * Delay in milliseconds between a pull and the refetch it triggers.
	 */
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
	
	@ViewById(R.id.title)
	TextView title;
	
	private String token;
	
	private GoodsFavroiteAdapter goodsAdapter;
	
	private boolean isRefresh = false;
	
	private List<GoodsFavorite> goods;
	
	private List<GoodsFavorite> fetchedGoods;
	
	private static ImageLoader imageLoader = ImageLoader.getInstance();
	
	private static DisplayImageOptions options;

	@AfterInject
	protected void init() {
		goods = new ArrayList<GoodsFavorite>();
		myRestClient.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
		myRestClient.setRestErrorHandler(myErrorHandler);
	}
	
	@AfterViews
	protected void initView() {
		title.setText("我的收藏");
		
		goodsAdapter = new GoodsFavroiteAdapter(FavoriteGoodsActivity.this, goods, imageLoader, options);
		listView.setAdapter(goodsAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putInt("GOODS_TYPE", 8);
				// position indexes goods, which updateUI keeps equal to the list last given to the
				// adapter, so the tapped row and the sent item match.
				bundle.putSerializable("GOODS", (Serializable) goods.get(position));
				openActivity(ProductDetailsActivity_.class, bundle, 0);
			}
			
		});
		mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				mPullToRefreshView.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						fetchData();
						// The indicator is cleared as soon as the background fetch is queued, not
						// when it finishes.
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
				bean = myRestClient.getAttentionGoods(token);
			} catch (RestClientException e) {
				Log.d(TAG, String.valueOf(e.getMessage()));
				return;
			}
			if(null != bean && bean.getCode() == 1) {
				// The response is cast to GetAttentionGoodsList, the type this request is expected
				// to return on success.
				fetchedGoods = ((GetAttentionGoodsList)bean).getGoods();
				// The flag marks a new result so that updateUI swaps lists only when fetchedGoods
				// has actually been refreshed.
				isRefresh = true;
				updateUI();
			}
		}
	}
	
	@UiThread
	public void updateUI() {
		if(isRefresh) {
			isRefresh = false;
			// The list is replaced on the UI thread, so the click listener never indexes a list
			// the adapter is not showing.
			goods = fetchedGoods;
			goodsAdapter.setList(goods);
		}
	}
	
	@Click(R.id.back)
	void back() {
		onBackPressed();
	}
}
