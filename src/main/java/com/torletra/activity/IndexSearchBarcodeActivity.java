/*
 * Shows a paged list of goods matching a barcode taken from the launching intent, sorted by one of
 * six orderings chosen with three toggle buttons. init builds the order list, arrow icons and
 * colors, and initView wires the search box, list and adapter, then starts the first refresh.
 * refreshData and loadMore run in the background, set mPage and call getData, which posts a
 * request with the device location. On success getData hands the rows to updateUI on the UI
 * thread, which replaces or appends to the goods list that the adapter also reads. Submitting
 * non-empty text in the search box opens a goods search screen and closes this one, and tapping a
 * row opens product details.
 */
package com.torletra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torletra.App;
import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.R;
import com.torletra.entity.PostBarcodeGoods;
import com.torletra.entity.bean.BarcodeSearchGoods;
import com.torletra.entity.bean.RequestBarCode;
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

@EActivity(R.layout.activity_search_barcode)
public class IndexSearchBarcodeActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, DynamicListView.DynamicListViewListener {

	private static final String TAG = IndexSearchBarcodeActivity.class.getSimpleName();

	protected static DisplayImageOptions options;
	/**
	 * One loader instance serves every row built in GoodsAdapter.getView.
	 */
	protected static ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Mode flags passed from refreshData or loadMore through getData to updateUI, choosing between
	 * replacing and appending rows.
	 */
	static int DATA_REFRESH = 0;
	static int DATA_LOAD_MORE = 1;

	@ViewById(R.id.list_view)
	DynamicListView list_view;
	@ViewById(R.id.btn_filter1)
	Button btn_filter1;
	@ViewById(R.id.btn_filter2)
	Button btn_filter2;
	@ViewById(R.id.btn_filter3)
	Button btn_filter3;
	@ViewById(R.id.search_edit)
	EditText search_edit;

	/**
	 * The adapter holds this same list object, so updateUI changes it in place and then notifies
	 * the adapter.
	 */
	private List<BarcodeSearchGoods> goods;
	private GoodsAdapter goodsAdapter;

	@Pref
	MyPrefs_ myPrefs;
	@RestService
	MyRestClient myRestClient;

	/**
	 * Every request sends this barcode, not the current text of search_edit; getStringExtra gives
	 * null when the extra is absent.
	 */
	private String search_content;// 搜索内容

	// 是否刷新数据
	private boolean isRefresh = false;
	private String keyword;// 关键词
	private int mPage = 1;// 开始页码,从1开始
	private int mPageSize = 10;// 每页的数量

	/**
	 * Order values indexed by current_filter_id: each even index is an ascending order shown with
	 * the up arrow, and the odd index after it is descending with the down arrow.
	 */
	List<String> filters;
	int current_filter_id;
	/**
	 * Per-button toggles; each click flips one and picks the ascending or descending index for
	 * that button.
	 */
	boolean filter1;
	boolean filter2;
	boolean filter3;
	String search_filter_order_by;
	Drawable arrow_up;
	Drawable arrow_down;
	int color_gray;
	int color_black;

	@AfterInject
	protected void init() {
		goods = new ArrayList<BarcodeSearchGoods>();
		// Swaps the REST template's transport for the Apache HttpComponents request factory before
		// any request is made.
		myRestClient
				.getRestTemplate()
				.setRequestFactory(new HttpComponentsClientHttpRequestFactory());

		Intent it = getIntent();
		search_content = it.getStringExtra("SEARCH_BARCODE");

		filters = new ArrayList<String>();
		filters.add("distanceasc");
		filters.add("distancedesc");
		filters.add("saleasc");
		filters.add("saledesc");
		filters.add("priceasc");
		filters.add("pricedesc");

		// Starts at index 0, the ascending distance order, with all toggles false.
		current_filter_id = 0;
		search_filter_order_by = getFilter(current_filter_id);
		filter1 = false;
		filter2 = false;
		filter3 = false;

		arrow_up = getResources().getDrawable(R.drawable.arrow_up);
		arrow_down = getResources().getDrawable(R.drawable.arrow_down);
		// setCompoundDrawables draws with the drawable's own bounds, so without these calls the
		// arrows would have no size and not show.
		arrow_up.setBounds(0, 0, arrow_up.getMinimumWidth(),
				arrow_up.getMinimumHeight());
		arrow_down.setBounds(0, 0, arrow_down.getMinimumWidth(),
				arrow_down.getMinimumHeight());

		color_gray = Color.parseColor("#b2b2b2");
		color_black = Color.parseColor("#000000");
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
						// Reacts to the keyboard's send action or to a hardware Enter key event.
						if (actionId == EditorInfo.IME_ACTION_SEND
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							// 按下发送或回车后，需要隐藏键盘
							InputMethodManager imm = (InputMethodManager) v
									.getContext().getSystemService(
											INPUT_METHOD_SERVICE);
							if (imm.isActive()) {
								imm.hideSoftInputFromWindow(
										v.getApplicationWindowToken(), 0);
							}

							String search = search_edit.getText().toString();
							// Empty text only shows a toast and keeps this screen; other text is
							// passed as SEARCH_INDEX to the goods search screen, and this activity
							// finishes.
							if (!search.equals("")) {
								Bundle bundle = new Bundle();
								bundle.putString("SEARCH_INDEX", search);
								openActivity(IndexSearchGoodsActivity_.class,
										bundle,0);
								finish();
							} else {
								NOINPUT();
							}
						}
						// Returning false leaves the default editor handling in place.
						return false;
					}
				});

		// 设置效果筛选
		setBtnStatus(current_filter_id);

		goodsAdapter = new GoodsAdapter(this, goods);
		list_view.setAdapter(goodsAdapter);
		list_view.setOnItemClickListener(this);
		// With automatic loading off, more rows come only through the list's more listener.
		list_view.setDoMoreWhenBottom(false);// 是否滑到底部自动加载
		list_view.setOnRefreshListener(this);
		list_view.setOnMoreListener(this);
		setUIBusy();// 设置为忙碌状态
		refreshData();// 第一次进来就要刷新数据
	}

	@UiThread
	void setUIBusy() {

	}

	// 更新界面
	@UiThread
	public void updateUI(List<BarcodeSearchGoods> datas, String keyword,
			int refreshormore) {
		// 设置关键字
		search_edit.setText(keyword);
		// A refresh replaces all rows and a load-more appends; each branch ends the matching
		// indicator on the list.
		if (refreshormore == DATA_REFRESH) {
			goods.clear();
			goods.addAll(datas);
			list_view.doneRefresh();// 刷新成功
		} else if (refreshormore == DATA_LOAD_MORE) {
			goods.addAll(datas);
			list_view.doneMore();
		}
		goodsAdapter.notifyDataSetChanged();

		// A refresh that returns no rows leaves goods empty and shows the no-data toast; a
		// load-more that returns no rows after earlier rows shows the no-more-data toast instead.
		if (goods.size() == 0) {
			if (datas.size() == 0) {
				NODATA();
			}
		} else {
			// 判断是否还有更多的 数据
			if (datas.size() == 0) {
				NOMOREDATA();
			}
		}
	}

	@Click(R.id.btn_back)
	void back() {
		onBackPressed();
	}

	@Click(R.id.btn_filter1)
	void clickFilter1() {
		// Example: filter1 is false, so the first click picks index 1 (descending distance) and
		// sets filter1 true; the next click picks index 0 (ascending).
		current_filter_id = filter1 ? 0 : 1;
		filter1 = !filter1;
		search_filter_order_by = getFilter(current_filter_id);
		// refreshData runs in the background and reads search_filter_order_by when it builds the
		// request, so the field is set first.
		refreshData();
		setBtnStatus(current_filter_id);
	}

	@Click(R.id.btn_filter2)
	void clickFilter2() {
		// Same toggle as the first button, over indexes 2 and 3 (sale orders).
		current_filter_id = filter2 ? 2 : 3;
		filter2 = !filter2;
		search_filter_order_by = getFilter(current_filter_id);
		refreshData();
		setBtnStatus(current_filter_id);
	}

	@Click(R.id.btn_filter3)
	void clickFilter3() {
		// Same toggle over indexes 4 and 5 (price orders).
		current_filter_id = filter3 ? 4 : 5;
		filter3 = !filter3;
		search_filter_order_by = getFilter(current_filter_id);
		refreshData();
		setBtnStatus(current_filter_id);
	}

	private String getFilter(int index) {
		// Valid indexes are 0 to 5, the six entries added in init.
		return filters.get(index);
	}

	/**
	 * Example: index 3 turns btn_filter2 black with the down arrow, while clearBtnStatus leaves
	 * the other two gray with down arrows.
	 */
	private void setBtnStatus(int index) {
		clearBtnStatus();
		if (index >= 4) {
			btn_filter3.setTextColor(color_black);
			if (index == 4) {
				btn_filter3
						.setCompoundDrawables(null, null, arrow_up, null);
			} else if (index == 5) {
				btn_filter3.setCompoundDrawables(null, null, arrow_down,
						null);
			}
		} else if (index >= 2) {
			btn_filter2.setTextColor(color_black);
			if (index == 2) {
				btn_filter2
						.setCompoundDrawables(null, null, arrow_up, null);
			} else if (index == 3) {
				btn_filter2.setCompoundDrawables(null, null, arrow_down,
						null);
			}
		} else {
			btn_filter1.setTextColor(color_black);
			if (index == 0) {
				btn_filter1
						.setCompoundDrawables(null, null, arrow_up, null);
			} else if (index == 1) {
				btn_filter1.setCompoundDrawables(null, null, arrow_down,
						null);
			}
		}
	}

	private void clearBtnStatus() {
		btn_filter1.setTextColor(color_gray);
		btn_filter2.setTextColor(color_gray);
		btn_filter3.setTextColor(color_gray);

		btn_filter1.setCompoundDrawables(null, null, arrow_down,
				null);
		btn_filter2.setCompoundDrawables(null, null, arrow_down,
				null);
		btn_filter3.setCompoundDrawables(null, null, arrow_down,
				null);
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
	void NOINPUT() {
		Toast.makeText(this, "请输入.", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 下拉刷新或加载更多
	 */
	@Override
	public boolean onRefreshOrMore(final DynamicListView dynamicListView,
			boolean refresh) {
		// Refresh and load-more both run in the background; the method returns false at once.
		if (refresh) {
			// 刷新
			refreshData();
		} else {
			// 加载更多
			loadMore();
		}

		return false;
	}

	@Background
	void refreshData() {
		// 刷新数据
		mPage = 1;
		// A refresh always asks for page 1 again.
		getData(search_content, mPage, mPageSize, DATA_REFRESH);
	}

	@Background
	void loadMore() {
		// 加载更多
		mPage++;
		// mPage was already advanced; getData moves it back if the request throws.
		getData(search_content, mPage, mPageSize, DATA_LOAD_MORE);
	}

	/**
	 * This runs on the background thread of its callers, so the blocking REST call stays off the
	 * UI thread. The rows change only when a response arrives with code 1 and a non-null goods
	 * list; any other outcome still ends the list's refresh or load-more.
	 */
	void getData(String search, int page, int count, int refreshormore) {
		// Built fresh on each call with the page, page size and current order value.
		RequestBarCode jsonParam = new RequestBarCode();
		jsonParam.setBar_code(search);
		jsonParam.setPage(page);
		jsonParam.setPage_size(count);// 每页的数量
		jsonParam.setOrder_by(search_filter_order_by);// 排序方式

		// Both coordinate pairs are read from the App instance; longitude goes into the x fields
		// and latitude into the y fields.
		double m_latitude = ((App) getApplication()).getLatitude();
		double m_longitude = ((App) getApplication()).getLongitude();
		double m_latitudeMC = ((App) getApplication()).getLatitudeMC();
		double m_longitudeMC = ((App) getApplication()).getLongitudeMC();

		jsonParam.setXzb(String.valueOf(m_longitude));
		jsonParam.setYzb(String.valueOf(m_latitude));

		jsonParam.setMktxzb(String.valueOf(m_longitudeMC));
		jsonParam.setMktyzb(String.valueOf(m_latitudeMC));

		try {
			PostBarcodeGoods bean = myRestClient.getGoodsByBarCode(jsonParam);
			// A null response, a code other than 1 or a null goods list falls through to the end
			// without changing rows.
			if (bean != null) {
				if (bean.getCode() == 1) {
					List<BarcodeSearchGoods> goodstemp = bean.getGoods();
					keyword = bean.getKeyword();
					if (goodstemp != null) {
						updateUI(goodstemp, keyword, refreshormore);
						return;
					}
				}
			}
		} catch (Exception e) {
			Log.d(TAG, String.valueOf(e.getMessage()));
			if (refreshormore == DATA_LOAD_MORE) {
				// Restores the page so the next load-more asks for the same page again: if page 3
				// fails, mPage becomes 2 and the next call requests 3.
				mPage = page - 1;
			}
			MESSAGE("网络错误: "+e.getMessage());
		}
		// Reached only when updateUI was not called, so the list's refresh or load-more indicator
		// still ends.
		if (refreshormore == DATA_REFRESH) {
			list_view.doneRefresh();
		} else {
			list_view.doneMore();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Adapter rows start at list position 1 because position 0 is the header: position 1 maps
		// to goods index 0.
		BarcodeSearchGoods goodstemp = goods.get(position - 1);// 去除头
		Bundle bundle = new Bundle();
		bundle.putInt("GOODS_TYPE", 4);
		// The selected goods object is passed whole as a Serializable extra.
		bundle.putSerializable("GOODS", goodstemp);
		openActivity(ProductDetailsActivity_.class, bundle,0);
	}

	/**
	 * Renders rows straight from the list reference it was given, so changes made by the activity
	 * appear after notifyDataSetChanged.
	 */
	public static class GoodsAdapter extends BaseAdapter {

		private Context context;
		private List<BarcodeSearchGoods> list;
		private boolean isUpdate;

		DecimalFormat df = new DecimalFormat("#.00");
		/**
		 * Formats meters as a whole number with no decimal places.
		 */
		DecimalFormat df_meter = new DecimalFormat("#");

		public GoodsAdapter() {

		}

		public GoodsAdapter(Context context, List<BarcodeSearchGoods> list) {
			this.context = context;
			this.list = list;
			isUpdate = false;
		}

		public void setList(List<BarcodeSearchGoods> list) {
			this.list = list;
		}

		public boolean isUpdate() {
			return isUpdate;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public BarcodeSearchGoods getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final BarcodeSearchGoods goods = getItem(position);

			ViewHolder holder;
			// Inflates the row and looks up its child views only when no recycled view is given;
			// recycled rows reuse the ViewHolder stored in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.search_barcode_item, null);
				holder.image = (ImageView) convertView
						.findViewById(R.id.image);
				holder.shop = (TextView) convertView
						.findViewById(R.id.shop);
				holder.name = (TextView) convertView
						.findViewById(R.id.name);
				holder.price = (TextView) convertView
						.findViewById(R.id.price);
				holder.discount = (TextView) convertView
						.findViewById(R.id.discount);
				holder.quantity = (TextView) convertView
						.findViewById(R.id.monthly_sales);
				holder.distance = (TextView) convertView
						.findViewById(R.id.distance);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The image URL is the fixed host followed by the thumbnail path from the goods item.
			imageLoader.displayImage(
					"http://www.mall.example/"
							+ goods.getThumbnail_path(), holder.image,
					options);

			holder.shop.setText(goods.getShop_name());
			holder.name.setText(goods.getGoods_name());
			// 折扣价格
			holder.discount.setText("￥"
					+ goods.getDis_price());

			holder.price.setText("￥"
					+ goods.getSale_price());
			// ORs in the strike-through flag so the paint's other flags stay; the sale price shows
			// struck through beside the discount price.
			holder.price.getPaint().setFlags(holder.price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线

			holder.quantity.setText("销量："
					+ goods.getQuantity());

			// 超过1千米以千米显示，否则换算为米显示
			double the_distance = Double.parseDouble(goods
					.getDistance());
			// Distance is text in kilometers: 1.5 shows as 1.5千米, while 0.3456 becomes 345.6
			// meters and is formatted to 346米; exactly 1 shows as 1000米.
			if (the_distance > 1) {
				holder.distance.setText(the_distance + "千米");// 实际距离
			} else {
				holder.distance.setText(df_meter.format(the_distance * 1000)
						+ "米");

			}
			return convertView;
		}

		/**
		 * Caches the child views of one inflated row so getView skips findViewById when it reuses
		 * a row.
		 */
		static class ViewHolder {
			ImageView image;
			TextView shop;
			TextView name;
			TextView price;
			TextView discount;
			TextView quantity;
			TextView distance;
		}
	}

}
