/*
 * Runs a goods search for the keyword passed in the launching intent and shows the results in a
 * pull-to-refresh list that loads ten items per page. Three sort buttons each switch between an
 * ascending and a descending order key, and every click changes the shared order key and starts a
 * fresh search. refreshData and loadMore run in the background, set the shared mPage and call
 * getData, which hands the server's goods to updateUI on the UI thread. updateUI replaces or
 * extends the goods list that the adapter reads by reference, and tapping a row opens the product
 * details screen for that item.
 */
package com.torletra.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.torletra.entity.PostIndexSearch;
import com.torletra.entity.bean.GoodsInfoIndexSearch;
import com.torletra.entity.bean.RequestIndexSearch;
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

@EActivity(R.layout.activity_search_index)
public class IndexSearchGoodsActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		DynamicListView.DynamicListViewListener {
	
	private static final String TAG = IndexSearchGoodsActivity.class.getSimpleName();
	
	@RestService
	MyRestClient myRestClient;
	@Pref
	MyPrefs_ myPrefs;
	/**
	 * Static so that the static nested adapter can reach the loader without a reference to the
	 * activity.
	 */
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	protected static DisplayImageOptions options;
	@ViewById(R.id.list_view)
	DynamicListView list_view;
	@ViewById(R.id.search_edit)
	EditText search_edit;
	@ViewById(R.id.btn_filter1)
	Button btn_filter1;
	@ViewById(R.id.btn_filter2)
	Button btn_filter2;
	@ViewById(R.id.btn_filter3)
	Button btn_filter3;
	
	/**
	 * This is the same list object the adapter reads, so updateUI changes it in place and then
	 * notifies the adapter instead of replacing it.
	 */
	private List<GoodsInfoIndexSearch> goods;
	private GoodsAdapter goodsAdapter;
	
	private String token = "";
	
	private boolean isRefresh = false;
	/**
	 * The page number last requested. refreshData and loadMore set it on background threads, and
	 * getData steps it back when a load-more request throws.
	 */
	private int mPage = 1;
	private int mPageSize = 10;
	/**
	 * Mode flags passed through getData to updateUI: 0 replaces the list and 1 appends to it.
	 */
	static int DATA_REFRESH = 0;
	static int DATA_LOAD_MORE = 1;
	
	/**
	 * Runs after injection but before the views are bound, so it only prepares data: the order
	 * keys, the first filter, the arrow drawables and the button colours.
	 */
	@AfterInject
	protected void init() {
		
		goods = new ArrayList<GoodsInfoIndexSearch>();
		
		// Sets a request factory backed by Apache HttpComponents on the REST template before any
		// request is sent.
		myRestClient.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
		
		// May be null when the intent carries no keyword, and it is sent as the search keyword as
		// it stands.
		search_content = getIntent().getStringExtra("SEARCH_INDEX");
		
		// The index order is what the click handlers and setBtnStatus rely on: 0/1 belong to
		// btn_filter1, 2/3 to btn_filter2 and 4/5 to btn_filter3, with the even index ascending
		// and the odd index descending.
		filters = new ArrayList<String>();
		filters.add("distanceasc");
		filters.add("distancedesc");
		filters.add("saleasc");
		filters.add("saledesc");
		filters.add("priceasc");
		filters.add("pricedesc");
		
		// Starts on distanceasc with every toggle false, so the first click on btn_filter1 picks
		// index 1 (distancedesc).
		current_filter_id = 0;
		
		search_filter_order_by = getFilter(current_filter_id);
		filter1 = false;
		filter2 = false;
		filter3 = false;
		
		arrow_up = getResources().getDrawable(R.drawable.arrow_up);
		arrow_down = getResources().getDrawable(R.drawable.arrow_down);
		// setCompoundDrawables draws nothing for a drawable that has no bounds, so the bounds are
		// set here once to the intrinsic minimum size.
		arrow_up.setBounds(0, 0, arrow_up.getMinimumWidth(), arrow_up.getMinimumHeight());
		arrow_down.setBounds(0, 0, arrow_down.getMinimumWidth(), arrow_down.getMinimumHeight());
		
		color_gray = Color.parseColor("#b2b2b2");
		color_black = Color.parseColor("#000000");
		
	}
	
	private String search_content;
	
	@Click(R.id.btn_filter1)
	void clickFilter1() {
		// A false flag selects the descending key and a true flag the ascending key, and the flag
		// flips on each click. From the start, clicks go 1 (distancedesc), then 0 (distanceasc),
		// then 1 again.
		current_filter_id = filter1 ? 0 : 1;
		filter1 = !filter1;
		// The order key is stored before refreshData is queued, because getData reads
		// search_filter_order_by only when it runs on the background thread.
		search_filter_order_by = getFilter(current_filter_id);
		refreshData();
		setBtnStatus(current_filter_id);
	}
	@Click(R.id.btn_filter2)
	void clickFilter2() {
		// Same toggle for sales: false gives 3 (saledesc) and true gives 2 (saleasc).
		current_filter_id = filter2 ? 2 : 3;
		filter2 = !filter2;
		search_filter_order_by = getFilter(current_filter_id);
		refreshData();
		setBtnStatus(current_filter_id);
	}
	@Click(R.id.btn_filter3)
	void clickFilter3() {
		// Same toggle for price: false gives 5 (pricedesc) and true gives 4 (priceasc).
		current_filter_id = filter3 ? 4 : 5;
		filter3 = !filter3;
		search_filter_order_by = getFilter(current_filter_id);
		refreshData();
		setBtnStatus(current_filter_id);
	}
	
	private List<String> filters;
	private int current_filter_id;
	private String search_filter_order_by;
	private boolean filter1, filter2, filter3;
	private Drawable arrow_up, arrow_down;
	private int color_gray, color_black;
	
	/**
	 * Throws IndexOutOfBoundsException for ids outside 0–5.
	 */
	private String getFilter(int id){
		return filters.get(id);
	}
	/**
	 * Marks one button as active: black text, an up arrow for the even (ascending) index and a
	 * down arrow for the odd one. Ranges pick the button: 4–5 means btn_filter3, 2–3 means
	 * btn_filter2 and anything lower means btn_filter1. For example, 3 turns btn_filter2 black
	 * with arrow_down.
	 */
	private void setBtnStatus(int current_filter_id) {
		// Resets first so the previously active button goes back to gray with a down arrow.
		clearBtnStatus();
		if(current_filter_id >= 4) {
			btn_filter3.setTextColor(color_black);
			if(current_filter_id == 4){
				btn_filter3.setCompoundDrawables(null, null, arrow_up, null);
			} else if(current_filter_id == 5){
				btn_filter3.setCompoundDrawables(null, null, arrow_down, null);
			}
		} else if(current_filter_id >= 2) {
			btn_filter2.setTextColor(color_black);
			if(current_filter_id == 2){
				btn_filter2.setCompoundDrawables(null, null, arrow_up, null);
			} else if(current_filter_id == 3){
				btn_filter2.setCompoundDrawables(null, null, arrow_down, null);
			}
		} else {
			btn_filter1.setTextColor(color_black);
			if(current_filter_id == 0){
				btn_filter1.setCompoundDrawables(null, null, arrow_up, null);
			} else if(current_filter_id == 1){
				btn_filter1.setCompoundDrawables(null, null, arrow_down, null);
			}
		}
	}
	private void clearBtnStatus(){
		btn_filter1.setTextColor(color_gray);
		btn_filter2.setTextColor(color_gray);
		btn_filter3.setTextColor(color_gray);
		btn_filter1.setCompoundDrawables(null, null, arrow_down, null);
		btn_filter2.setCompoundDrawables(null, null, arrow_down, null);
		btn_filter3.setCompoundDrawables(null, null, arrow_down, null);
	}
	
	@AfterViews
	protected void initView() {
		search_edit.setText(search_content);
		search_edit.clearFocus();
		search_edit.clearAnimation();
		search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Triggers on the IME send action or on a hardware Enter key; event is null for
				// plain IME actions, hence the null check.
				if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService( Context.INPUT_METHOD_SERVICE);
			        // Hides the soft keyboard before searching.
			        if (imm.isActive()) imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					
					// Empty text starts no query and leaves search_content as it was.
					String text = search_edit.getText().toString();
					if(!text.equals("")) {
						search_content = text;
						refreshData();
					}
				}
				// Returning false leaves the action unconsumed, so the default editor handling
				// still runs.
				return false;
			}
		});
		
		// Draws the initial state now that the buttons exist: btn_filter1 active with an up arrow.
		setBtnStatus(current_filter_id);
		
		// The adapter shares goods with this activity, and updateUI fills that list.
		goodsAdapter = new GoodsAdapter(this, goods);
		
		list_view.setAdapter(goodsAdapter);
		list_view.setOnItemClickListener(this);
		list_view.setDoMoreWhenBottom(false);
		list_view.setOnRefreshListener(this);
		list_view.setOnMoreListener(this);
		
		setUIBusy();
		// Starts the first search for page 1, ordered by distanceasc.
		refreshData();
	}
	@UiThread
	void setUIBusy() {
	}
	/**
	 * Runs on the UI thread because getData calls it from a background thread. A refresh replaces
	 * the list and a load-more appends to it. After that, an empty batch shows NODATA if the list
	 * is empty, or NOMOREDATA if earlier pages are still shown; for example, a load-more that
	 * returns 0 items after 20 shows the second toast.
	 */
	@UiThread
	public void updateUI(List<GoodsInfoIndexSearch> datas, int refreshormore) {
		if(refreshormore == DATA_REFRESH){
			goods.clear();
			goods.addAll(datas);
			list_view.doneRefresh();
		} else if (refreshormore == DATA_LOAD_MORE) {
			goods.addAll(datas);
			list_view.doneMore();
		}
		goodsAdapter.notifyDataSetChanged();
		
		if(this.goods.size() == 0){
			if(datas.size() == 0)
				NODATA();
		} else {
			if(datas.size() == 0)
				NOMOREDATA();
		}
	}
	
	@Click(R.id.btn_back)
	void back() {
		onBackPressed();
	}
	
	
	@UiThread
	void NODATA(){
		Toast.makeText(this, "没有搜索到数据.", Toast.LENGTH_SHORT).show();
	}
	@UiThread
	void NOMOREDATA(){
		Toast.makeText(this, "没有更多数据了.", Toast.LENGTH_SHORT).show();
	}

	/**
	 * true means pull-to-refresh and false means load-more. Both paths run in the background, and
	 * the method always returns false.
	 */
	@Override
	public boolean onRefreshOrMore(DynamicListView listView,
			boolean isRefreshorloadmore) {
		if (isRefreshorloadmore) {
			refreshData();
			return false;
		} else {
			loadMore();
			return false;
		}
	}

	@Background
	void refreshData() {
		// Refresh and load-more share mPage. After a refresh asks for page 1, two load-mores ask
		// for pages 2 and 3, 10 items each. A request that fails steps mPage back, so the page is
		// asked for again next time.
		mPage = 1;
		getData(search_content, mPage, mPageSize, DATA_REFRESH);
	}
	@Background
	void loadMore() {
		// Moves to the next page before requesting it, so a load-more right after a refresh asks
		// for page 2.
		mPage++;
		getData(search_content, mPage, mPageSize, DATA_LOAD_MORE);
	}
	/**
	 * Runs on the background thread of its caller and blocks on the network. updateUI, which ends
	 * the list's refresh/more state, runs only for a code-1 reply with a non-null goods list; any
	 * other outcome ends that state here.
	 */
	void getData(String search, int page, int count, int refreshormore) {
		
		// Builds the request from the keyword, page, page size and the order key current at the
		// time this runs.
		RequestIndexSearch jsonParam = new RequestIndexSearch();
		jsonParam.setKey_words(search);
		jsonParam.setPage(page);
		jsonParam.setPage_size(count);
		jsonParam.setOrder_by(search_filter_order_by);
		
		// Both coordinate pairs come from the application object. For the plain pair and the MC
		// pair alike, longitude goes into the x field and latitude into the y field.
		double m_latitude = ((App) getApplication()).getLatitude();
		double m_longitude = ((App) getApplication()).getLongitude();
		double m_latitudeMC = ((App) getApplication()).getLatitudeMC();
		double m_longitudeMC = ((App) getApplication()).getLongitudeMC();
		jsonParam.setXzb(String.valueOf(m_longitude));
		jsonParam.setYzb(String.valueOf(m_latitude));
		jsonParam.setMktxzb(String.valueOf(m_longitudeMC));
		jsonParam.setMktyzb(String.valueOf(m_latitudeMC));
		
		try {
			PostIndexSearch bean = myRestClient.getGoodsBySearch(jsonParam);
			
			// A null reply, a code other than 1 or a null goods list all fall through to the
			// list-state reset below without touching goods.
			if(bean != null && bean.getCode() == 1){
				List<GoodsInfoIndexSearch> goodstemp = bean.getGoods();
				if(goodstemp != null){
					updateUI(goodstemp, refreshormore);
					return;
				}
			}
		} catch (Exception e) {
			if (refreshormore == DATA_LOAD_MORE) {
				// Uses page - 1 rather than a decrement so the step-back lands on the page this
				// request asked for.
				mPage = page - 1;
			}
			MESSAGE("网络错误:"+e.getMessage());
		}
		if (refreshormore == DATA_REFRESH) {
			list_view.doneRefresh();
		} else {
			list_view.doneMore();
		}
	}
	
	/**
	 * Static, so it holds no hidden reference to the activity; it receives the context and the
	 * list explicitly.
	 */
	public static class GoodsAdapter extends BaseAdapter {
		
		DecimalFormat df = new DecimalFormat("#.00"); 
		DecimalFormat df_meter = new DecimalFormat("#");
		
		private List<GoodsInfoIndexSearch> list;
		private Context context;
		private boolean isUpdate;

		public GoodsAdapter() {
		}

		public GoodsAdapter(Context context, List<GoodsInfoIndexSearch> list) {
			this.context = context;
			this.list = list;
			this.isUpdate = false;
		}
		
		public void setList(List<GoodsInfoIndexSearch> list_item){
			list = list_item;
		}
		
		public boolean isUpdate() {
			return isUpdate;
		}
		
		
		@Override
		public int getCount() {
			// Reads the shared list on every call, so size changes show up after
			// notifyDataSetChanged.
			return list.size();
		}

		@Override
		public GoodsInfoIndexSearch getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			GoodsInfoIndexSearch goods = getItem(position);
			
			// Inflates and caches the child views only for a new row; recycled rows reuse the
			// holder stored in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.search_index_goods_item, null);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.shop = (TextView) convertView.findViewById(R.id.shop);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.discount = (TextView) convertView.findViewById(R.id.discount);
				holder.quantity = (TextView) convertView.findViewById(R.id.monthly_sales);
				holder.distance = (TextView) convertView.findViewById(R.id.distance);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The thumbnail path is appended to a fixed base address.
			imageLoader.displayImage( "http://www.demo-store.example/" + goods.getThumbnail_path(), holder.image, options);
			holder.shop.setText(goods.getShop_name());
			holder.name.setText(goods.getGoods_name());
			
			holder.discount.setText("￥" + goods.getDis_price());
			holder.price.setText("￥" + goods.getSale_price());
			
			// ORing the strike-through flag in is idempotent, so rebinding a recycled row keeps
			// the price struck out.
			holder.price.getPaint().setFlags(holder.price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.quantity.setText("销量：" + goods.getQuantity());
			
			// Distance is treated as kilometres. Above 1 it is shown as is with the kilometre
			// unit; otherwise it is scaled to metres and rounded to a whole number. For example,
			// 2.5 shows 2.5 km, 0.3456 becomes 345.6 and shows 346 m, and exactly 1 shows 1000 m.
			double the_distance = goods.getDistance();
			if(the_distance > 1){
				holder.distance.setText(String.valueOf(the_distance)+"千米");
			} else {
				holder.distance.setText(String.valueOf(df_meter.format(the_distance * 1000))+"米");
			}
			
			return convertView;
		}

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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The position is offset by one, so list position 1 opens goods[0].
		GoodsInfoIndexSearch goodstemp = goods.get(pos-1);

		Bundle bundle = new Bundle();
		// Sends type 5 and the item itself, serialised, in the bundle, with request code 0.
		bundle.putInt("GOODS_TYPE", 5);
		bundle.putSerializable("GOODS", goodstemp);
		openActivity(ProductDetailsActivity_.class, bundle, 0);
	}
}
