/*
 * Searches shops by keyword and shop type and lists each one with its name, photo, address and
 * distance from the user's position. The query comes from the SEARCH_SHOPS and SEARCH_SHOP_TYPE
 * extras or from the search box. refreshData and loadMore set the page and call fetchData, which
 * either posts results to updateUI on the UI thread or ends the list's refresh or load-more state
 * itself. The shops list is shared with StoreAdapter, which formats each row, and tapping a row
 * opens that shop's detail screen.
 */
package com.torletra.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.R;
import com.torletra.entity.SearchResultShops;
import com.torletra.entity.bean.SearchPara;
import com.torletra.entity.bean.Shop;
import com.torletra.http.MyRestClient;
import com.torletra.widgets.DynamicListView;

import java.text.DecimalFormat;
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

/*
 * 搜索店名的附近商店
 * */
@EActivity(R.layout.activity_search_store)
public class StoreSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		DynamicListView.DynamicListViewListener {

	/**
	 * True when no SEARCH_SHOPS extra was given, so the screen opens without searching until the
	 * user submits text.
	 */
	private boolean do_not_search;
	/**
	 * The same list object StoreAdapter is built with; updateUI changes it in place and then
	 * notifies the adapter.
	 */
	private List<Shop> shops;
	private String search_content;
	private String search_shop_type;
	@ViewById(R.id.search_edit)
	EditText search_edit;
	@ViewById(R.id.list_view)
	DynamicListView list_view;
	private StoreAdapter storeAdapter;
	private static final String TAG = StoreSearchActivity.class
			.getSimpleName();
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	protected static DisplayImageOptions options;
	@RestService
	MyRestClient myRestClient;
	String token = "";
	private boolean isRefresh = false;
	private int mPage = 1;
	private int mPageSize = 10;
	@Pref
	MyPrefs_ myPrefs;
	
	@AfterInject
	protected void init() {
		shops = new ArrayList<Shop>();
		do_not_search = false;
		// The REST client's template is switched to the Apache HttpComponents request factory
		// before any request is made.
		myRestClient.getRestTemplate().setRequestFactory(
				new HttpComponentsClientHttpRequestFactory());
		search_content = this.getIntent().getStringExtra("SEARCH_SHOPS");
		search_shop_type = this.getIntent().getStringExtra("SEARCH_SHOP_TYPE");
		if(search_content == null){
			search_content = "";
			do_not_search = true;
		}
		if(search_shop_type == null){
			search_shop_type = "";
		}
	}

	@AfterViews
	protected void initView() {
		search_edit.setText(search_content);
		search_edit.clearFocus();
		search_edit.clearAnimation();
		search_edit
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Either the send action or an Enter key event submits the query, and the
						// soft keyboard is hidden first.
						if (actionId == EditorInfo.IME_ACTION_SEND
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							InputMethodManager imm = (InputMethodManager) v
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							if (imm.isActive()) {
								imm.hideSoftInputFromWindow(
										v.getApplicationWindowToken(),
										0);
							}

							// Empty input starts no search; the current results and query stay.
							String text = search_edit.getText().toString();
							if (!text.equals("")) {
								search_content = text;
								refreshData();
							}
						}
						// Returning false lets the default editor action handling run as well.
						return false;
					}
				});
		storeAdapter = new StoreAdapter(StoreSearchActivity.this, shops);
		list_view.setAdapter(storeAdapter);
		list_view.setOnItemClickListener(this);
		list_view.setDoMoreWhenBottom(false);
		list_view.setOnRefreshListener(this);
		list_view.setOnMoreListener(this);
		if(!do_not_search){
			setUIBusy();
			refreshData();
		}
	}

	@UiThread
	void setUIBusy() {
	}

	@UiThread
	void NODATA() {
		Toast.makeText(this, "没有搜索到数据.", Toast.LENGTH_SHORT).show();
	}

	@UiThread
	void NOMOREDATA() {
		Toast.makeText(this, "没有更多数据了.", Toast.LENGTH_SHORT).show();
	}

	@UiThread
	public void updateUI(List<Shop> datas, int refreshormore) {
		// A refresh (0) replaces the shops and ends the pull-down state; a load-more (1) appends
		// and ends the footer state.
		if (refreshormore == 0) {
			shops.clear();
			shops.addAll(datas);
			list_view.doneRefresh();
		} else if (refreshormore == 1) {
			shops.addAll(datas);
			list_view.doneMore();
		}
		storeAdapter.notifyDataSetChanged();
		// The toast depends on both sizes. An empty refresh leaves shops empty and reports that
		// nothing was found, while an empty page after earlier results reports that there is no
		// more.
		if (shops.size() == 0) {
			if(datas.size()==0){
				NODATA();
			}
		} else {
			if(datas.size()==0){
				NOMOREDATA();
			}
		}
	}

	@Click(R.id.cancel_button)
	void back(){
		onBackPressed();
	}

	@Override
	public boolean onRefreshOrMore(DynamicListView dynamicListView,
			boolean refresh) {
		// A pull-down calls refreshData, and the bottom-of-list trigger calls loadMore.
		if (refresh) {
			refreshData();
		} else {
			loadMore();
		}
		return false;
	}

	@Background
	void refreshData() {
		mPage = 1;
		fetchData(search_content, search_shop_type,mPage, mPageSize, 0);
	}

	@Background
	void loadMore() {
		// The page counter moves before the request, and fetchData steps it back if the request
		// throws, so the next attempt asks for the same page.
		mPage++;
		fetchData(search_content, search_shop_type, mPage, mPageSize, 1);
	}

	@Background
	void fetchData(String search, String shop_type, int page, int count,
			int refreshormore) {
		try {
			SearchPara jsonParam = new SearchPara();
			jsonParam.setShop_type(shop_type);
			jsonParam.setKey_words(search);
			jsonParam.setPage(page);
			jsonParam.setPage_size(count);
			SearchResultShops bean = myRestClient.SearchShops(jsonParam);
			// Code 1 with a non-null shop list is the only path that calls updateUI and returns
			// early; every other outcome falls through to end the list's busy state below.
			if (bean != null && bean.getCode() == 1) {
				List<Shop> temps = bean.getShops();
				// A null shop list skips the UI update, and only the list's busy state ends below.
				if (temps != null) {
					updateUI(temps, refreshormore);
					return;
				}
			}
		} catch (Exception e) {
			if (refreshormore == 1) {
				// Example: loadMore raised mPage to 3 and the call threw, so mPage returns to 2
				// and the next load-more asks for page 3 again.
				mPage = page - 1;
			}
			MESSAGE("网络错误:" + e.getMessage());
		}
		if (refreshormore == 0) {
			list_view.doneRefresh();
		} else {
			list_view.doneMore();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// list has a header row, so shift by one
		Shop shop = shops.get(position-1);
		Bundle bundle = new Bundle();
		bundle.putInt("SHOP_TYPE", 1);
		bundle.putSerializable("SHOP_DETAIL", shop);
		openActivity(StoreDetailsActivity_.class, bundle, 0);
	}

	static class StoreAdapter extends BaseAdapter {
		private List<Shop> list;
		private Context context;
		/**
		 * Two decimal places for kilometres, whole numbers for metres.
		 */
		DecimalFormat df = new DecimalFormat("#.00");
		DecimalFormat df_meter = new DecimalFormat("#");
		LatLng my_location_latlng;

		public StoreAdapter(Context context, List<Shop> list) {
			this.context = context;
			this.list = list;
			// The user's position is read once here from m_latitude and m_longitude, so distances
			// use the coordinates from the moment the adapter was built.
			my_location_latlng = new LatLng(m_latitude, m_longitude);
		}

		public void setList(List<Shop> data) {
			list = data;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Shop getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Shop shop = getItem(position);
			ViewHolder holder;
			// Rows are inflated only when no recycled view is offered; recycled views carry their
			// looked-up children in a ViewHolder tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.store_search_item, null);
				holder.image = (ImageView) convertView
						.findViewById(R.id.store_image);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.address = (TextView) convertView
						.findViewById(R.id.address);
				holder.distance = (TextView) convertView
						.findViewById(R.id.distance);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(shop.getShop_name());
			imageLoader.displayImage("http://www.storefront.example/"+shop.getShop_photo(),
					holder.image, options);
			holder.address.setText(shop.getShop_address());
			double x = Double.parseDouble(shop.getXzb());
			double y = Double.parseDouble(shop.getYzb());
		    // yzb is passed as the latitude and xzb as the longitude.
		    LatLng p1 = new LatLng(y, x);
		    double my_distance = DistanceUtil.getDistance(p1, my_location_latlng);
		    String str_distance;
			// Distances above 1000 metres are shown in kilometres. Example: 2500 gives 2.50千米,
			// while 1000 or less, such as 356.7, gives 357米.
			if(my_distance>1000){
				str_distance = String.valueOf(df.format(my_distance/1000))+"千米";
			}else{
				str_distance = String.valueOf(df_meter.format(my_distance))+"米";
			}
			holder.distance.setText(str_distance);
			return convertView;
		}

		static class ViewHolder {
			ImageView image;
			TextView name;
			TextView address;
			TextView distance;
		}
	}

}
