/*
 * Shows a shop's newest goods in a grid, sorted by sales or price, and opens a product's details
 * when one is tapped. init builds the four order keys and the arrow icons, and initView wires up
 * the grid, pull-to-refresh and the starting button state before the first load. Each load runs
 * fetchData on a background thread, which posts the shop id, a count of 30 and the current order
 * key, and hands a successful result to updateUI on the UI thread. The two filter buttons change
 * the order key, reload and restyle themselves, and the goods list is shared by the grid adapter
 * and the tap handler.
 */
package com.torletra.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.R;
import com.torletra.adapter.GoodsGridListAdapter;
import com.torletra.entity.PostShopNewArrival;
import com.torletra.entity.bean.GoodsInfo;
import com.torletra.entity.bean.ShopIdCount;
import com.torletra.http.MyRestClient;
import com.torletra.widgets.refresh_view.PullToRefreshView;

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
 * 产品管理（已经弃用）
 *
 */
@Deprecated
@EActivity(R.layout.activity_seller_management)
public class SellerManagementActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@ViewById(R.id.pull_to_refresh)
	PullToRefreshView mPullToRefreshView;
	@ViewById(R.id.products_grid)
	GridView gridview;
	@ViewById(R.id.btn_filter1)
	Button btn_filter1;
	@ViewById(R.id.btn_filter2)
	Button btn_filter2;

	@Pref
	MyPrefs_ myPrefs;

	@RestService
	MyRestClient myRestClient;

	private static final String TAG = SellerManagementActivity.class.getSimpleName();
	private static final int REFRESH_DELAY = 2000;
	/**
	 * Backing list handed to the adapter; it is cleared and refilled in place so the adapter keeps
	 * seeing the same object.
	 */
	private List<GoodsInfo> goods;

	private int shop_id;
	/**
	 * Index into filters: 0 and 1 are sales ascending and descending, 2 and 3 are price ascending
	 * and descending.
	 */
	private int current_filter_id;
	private List<String> filters;
	private String search_filter_order_by;
	/**
	 * Each button keeps its own toggle, so its next click flips to the other direction whatever
	 * the other button did meanwhile.
	 */
	private boolean filter1;
	private boolean filter2;
	private GoodsGridListAdapter adapter;
	private Drawable arrow_up;
	private Drawable arrow_down;

	private int color_black;
	private int color_gray;

	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	protected static DisplayImageOptions options;


	@AfterInject
	protected void init() {
		goods = new ArrayList<>();

		myRestClient.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());

		// Falls back to 0 when the caller passes no SHOP_ID extra.
		shop_id = getIntent().getIntExtra("SHOP_ID", 0);

		// Insertion order matters, because getFilter, the click handlers and setBtnStatus all rely
		// on indices 0 to 3 meaning exactly these keys.
		filters = new ArrayList<>();
		filters.add("saleasc");
		filters.add("saledesc");
		filters.add("priceasc");
		filters.add("pricedesc");

		current_filter_id = 0;
		search_filter_order_by = getFilter(current_filter_id);
		filter1 = false;
		filter2 = false;
		arrow_up = getResources().getDrawable(R.drawable.arrow_up);
		arrow_down = getResources().getDrawable(R.drawable.arrow_down);
		// setCompoundDrawables draws with the drawable's own bounds, so without these bounds the
		// arrows would not appear.
		arrow_up.setBounds(0, 0, arrow_up.getMinimumWidth(), arrow_up.getMinimumHeight());
		arrow_down.setBounds(0, 0, arrow_down.getMinimumWidth(), arrow_down.getMinimumHeight());
		color_gray = Color.parseColor("#b2b2b2");
		color_black = Color.parseColor("#000000");
	}

	@AfterViews
	protected void initView() {
		adapter = new GoodsGridListAdapter(this, goods);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
		mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				//刷新数据
				mPullToRefreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						//reload content
						fetchData();
						mPullToRefreshView.setRefreshing(false);
					}
				}, REFRESH_DELAY);

			}
		});

		//初始化筛选器
		setBtnStatus(current_filter_id);

		//加载数据
		fetchData();
	}

	@UiThread
	void updateUI(List<GoodsInfo> datas) {
		goods.clear();
		goods.addAll(datas);
		adapter.notifyDataSetChanged();
	}

	@Background
	void fetchData() {
		// 获取店铺最新产品
		getNewArrivals(shop_id);
	}

	private void getNewArrivals(int id) {
		ShopIdCount shop_id_count = new ShopIdCount();
		shop_id_count.setShop_id(id);
		// The order key is read when the request is built, so a click that changes it just before
		// a reload takes effect on that reload.
		shop_id_count.setCount(30);
		shop_id_count.setOrder_by(search_filter_order_by);
		PostShopNewArrival bean;
		try {
			bean = myRestClient.getShopNewArrival(shop_id_count);
		} catch (RestClientException e) {
			return;
		}
		// Only code 1 counts as success; any other code, or no body, leaves the grid unchanged.
		if (bean != null && bean.getCode() == 1) {
			List<GoodsInfo> goodstemp = bean.getGoods();
			updateUI(goodstemp);
		}
	}

	@Click(R.id.back)
	void back() {
		onBackPressed();
	}

	@Click(R.id.btn_filter1)
	void clickFilter1() {
		// Trace from the start, with filter1 false: the first click picks 1, "saledesc", and sets
		// filter1 true; the next click picks 0, "saleasc", and sets it false again.
		current_filter_id = filter1?0:1;
		filter1 = !filter1;
		search_filter_order_by = getFilter(current_filter_id);
		fetchData();
		setBtnStatus(current_filter_id);
	}

	@Click(R.id.btn_filter2)
	void clickFilter2() {
		// The same for price: with filter2 false the first click picks 3, "pricedesc", and the
		// next one picks 2, "priceasc".
		current_filter_id = filter2?2:3;
		filter2 = !filter2;
		search_filter_order_by = getFilter(current_filter_id);
		fetchData();
		setBtnStatus(current_filter_id);
	}

	private String getFilter(int index) {
		return filters.get(index);
	}

	/**
	 * filters中如果有4个值，则筛选按钮两两配对，分别为销量和价格。
	 * 本别设置相应的图标和文字颜色，表示当前筛选器状态，以及指示该执行的操作。
	 * @param index
	 */
	private void setBtnStatus(int index) {
		// Both buttons are reset first so only the active one ends black with an arrow; up marks
		// ascending (0, 2) and down marks descending (1, 3).
		clearBtnStatus();
		if (index >= 2) {
			btn_filter2.setTextColor(color_black);
			// 往上标示升序后降序
			if (index == 2) {
				btn_filter2.setCompoundDrawables(null, null, arrow_up, null);
			}else if (index == 3) {
				btn_filter2.setCompoundDrawables(null, null, arrow_down, null);
			}
		}else {
			btn_filter1.setTextColor(color_black);
			// 往上标示升序后降序
			if (index == 0) {
				btn_filter1.setCompoundDrawables(null, null, arrow_up, null);
			}else if (index == 1) {
				btn_filter1.setCompoundDrawables(null, null, arrow_down, null);
			}
		}
	}

	private void clearBtnStatus() {
		// 重置颜色
		btn_filter1.setTextColor(color_gray);
		btn_filter2.setTextColor(color_gray);

		// 重置图标
		btn_filter1.setCompoundDrawables(null, null, arrow_down, null);
		btn_filter2.setCompoundDrawables(null, null, arrow_down, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putInt("GOODS_TYPE", 2);
		bundle.putInt("SHOP_ID", shop_id);
		// The position indexes goods directly, which stays in step with the grid because updateUI
		// changes that same list before notifying.
		bundle.putSerializable("GOODS", goods.get(position));
		openActivity(ProductDetailsActivity_.class,  bundle,0);
	}
}
