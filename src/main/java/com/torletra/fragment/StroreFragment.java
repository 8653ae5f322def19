/*
 * A store home screen with category buttons, a search box, and lists of recommended and followed
 * shops. Each list is sized to show all of its rows. fetchData runs off the UI thread and loads
 * shop types, then recommended shops, then (for a logged-in user) followed shops. It fetches one
 * rating per shop through getRating, then queues adapter and height updates on the UI thread. Each
 * shop list and its rating list are shared between the background fetch and the adapters built in
 * initView, and those adapters must exist before any queued update runs. Tapping a row, a
 * category, the map or a list header opens another activity through BaseActivity.openActivity.
 */
package com.torletra.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.R;
import com.torletra.activity.FavoriteStoreActivity_;
import com.torletra.activity.MapActivity_;
import com.torletra.activity.RecommendStoreActivity_;
import com.torletra.activity.StoreCategoryActivity_;
import com.torletra.activity.StoreDetailsActivity_;
import com.torletra.activity.StoreGroupActivity_;
import com.torletra.activity.StoreSearchActivity_;
import com.torletra.adapter.StoreAdapter;
import com.torletra.entity.GetAttentionShopList;
import com.torletra.entity.GetRecommendShopList;
import com.torletra.entity.GetShopTypeBean;
import com.torletra.entity.PostShopRating;
import com.torletra.entity.ResponseBean;
import com.torletra.entity.bean.AttentionShop;
import com.torletra.entity.bean.ShopId;
import com.torletra.entity.bean.Shop_type;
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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;

@EFragment(R.layout.activity_store)
public class StroreFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
	public static final String TAG = StroreFragment.class.getSimpleName();

	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	protected static DisplayImageOptions options;

	/**
	 * Delay in milliseconds, the unit postDelayed takes, between a pull gesture and the refetch it
	 * starts.
	 */
	public static final int REFRESH_DELAY = 2000;
	@Pref
	MyPrefs_ myPrefs;
	@ViewById(R.id.pull_to_refresh)
	PullToRefreshView mPullToRefreshView;
	@ViewById(R.id.list_store_recommand)
	ListView list_store_recommand;
	@ViewById(R.id.list_store_favorite)
	ListView list_store_favorite;
	@RestService
	MyRestClient myRestClient;
	@Bean
	MyErrorHandler myErrorHandler;
	// 店铺分类
	@ViewById(R.id.btn_store1)
	ImageButton store_category1;
	@ViewById(R.id.btn_store2)
	ImageButton store_category2;
	@ViewById(R.id.btn_store3)
	ImageButton store_category3;
	@ViewById(R.id.btn_store4)
	ImageButton store_category4;
	@ViewById(R.id.btn_store5)
	ImageButton store_category5;
	@ViewById(R.id.btn_store6)
	ImageButton store_category6;
	@ViewById(R.id.btn_store7)
	ImageButton store_category7;
	@ViewById(R.id.btn_store8)
	ImageButton store_category_all;
	@ViewById(R.id.string_btn1)
	TextView store_category_string1;
	@ViewById(R.id.string_btn2)
	TextView store_category_string2;
	@ViewById(R.id.string_btn3)
	TextView store_category_string3;
	@ViewById(R.id.string_btn4)
	TextView store_category_string4;
	@ViewById(R.id.string_btn5)
	TextView store_category_string5;
	@ViewById(R.id.string_btn6)
	TextView store_category_string6;
	@ViewById(R.id.string_btn7)
	TextView store_category_string7;
	@ViewById(R.id.string_btn8)
	TextView store_category_string8;

	// 店铺搜索
	@ViewById(R.id.store_search_edit)
	EditText mSearchBox;

	/**
	 * Each rating list runs parallel to its shop list: getRating builds ratings in shop order, so
	 * rating i belongs to shop i.
	 */
	List<Shop_type> shop_types;
	List<String> shop_type_ids;
	List<AttentionShop> store_favorite;
	List<AttentionShop> store_recommend;
	List<Integer> store_favorite_rating;
	List<Integer> store_recommand_rating;
	StoreAdapter storeFavoriteAdapter;
	StoreAdapter storeRecommandAdapter;

	/**
	 * Read from prefs just before each followed-shop request; it stays empty until a logged-in
	 * fetch.
	 */
	String token = "";
	/**
	 * Set once in initView and passed to both adapters on creation and on every setList call.
	 */
	private LatLng latlng;

	@AfterInject
	protected void init() {
		// The lists start empty rather than null, so the adapters created in initView and the size
		// checks in the click handlers always have an object to work with.
		shop_types = new ArrayList<Shop_type>();
		shop_type_ids = new ArrayList<String>();
		store_favorite = new ArrayList<AttentionShop>();
		store_recommend = new ArrayList<AttentionShop>();
		store_favorite_rating = new ArrayList<Integer>();
		store_recommand_rating = new ArrayList<Integer>();
		// The request factory and error handler are set here, once, before any request is made.
		myRestClient.getRestTemplate().setRequestFactory(
				new HttpComponentsClientHttpRequestFactory());
		myRestClient.setRestErrorHandler(myErrorHandler);

	}

	@AfterViews
	protected void initView() {
		// The host activity's coordinates are read only here, so later location changes are not
		// seen by this fragment.
		double latitude = getMyActivity().getLatitude();
		double longitude = getMyActivity().getLongitude();
		latlng = new LatLng(latitude, longitude);

		// The adapter is handed the current list objects, but fetchData later assigns new lists,
		// so updateFavorite's setList is what passes the new data on.
		storeFavoriteAdapter = new StoreAdapter(getActivity(), store_favorite,
				store_favorite_rating, imageLoader, options, latlng);
		list_store_favorite.setAdapter(storeFavoriteAdapter);
		list_store_favorite
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						AttentionShop shop = store_favorite.get(position);
						Bundle bundle = new Bundle();
						// Both lists send the same fixed SHOP_TYPE value and the whole shop entry
						// as a Serializable.
						bundle.putInt("SHOP_TYPE", 2);
						bundle.putSerializable("SHOP_DETAIL", shop);
						((BaseActivity) getActivity()).openActivity(
								StoreDetailsActivity_.class, bundle, 0);
					}
				});
		storeRecommandAdapter = new StoreAdapter(getActivity(), store_recommend,
				store_recommand_rating, imageLoader, options, latlng);
		list_store_recommand.setAdapter(storeRecommandAdapter);
		list_store_recommand
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						AttentionShop shop = store_recommend.get(position);
						Bundle bundle = new Bundle();
						bundle.putInt("SHOP_TYPE", 2);
						bundle.putSerializable("SHOP_DETAIL", shop);
						((BaseActivity) getActivity()).openActivity(
								StoreDetailsActivity_.class, bundle, 0);

					}
				});

		mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mPullToRefreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// fetchData is @Background, so this call only queues the work.
						// setRefreshing(false) runs right away, before any reply arrives.
						fetchData();
						mPullToRefreshView.setRefreshing(false);
					}
				}, REFRESH_DELAY);
			}
		});

		mSearchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
			                              KeyEvent event) {
				// Reacts to the send action or to an Enter key event. For IME actions the event
				// can be null, so it is checked before getKeyCode.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {// 修改回车键功能
					// 先隐藏键盘
					InputMethodManager imm = (InputMethodManager) v.getContext()
							.getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}
					// Empty text opens nothing, but the keyboard has already been hidden.
					if (!mSearchBox.getText().toString().equals("")) {
						Bundle bundle = new Bundle();
						bundle.putString("SEARCH_SHOPS", mSearchBox
								.getText().toString());
						((BaseActivity) getActivity()).openActivity(
								StoreSearchActivity_.class, bundle, 0);
					}
				}
				// Returning false leaves the default editor handling in place as well.
				return false;
			}
		});

		mSearchBox.clearFocus();
		mSearchBox.clearAnimation();
		// onResume fetches for a logged-in user; a second fetch at once would fill the rating lists
		// twice over
		if (!myPrefs.isLogin().get()) {
			fetchData();
		}
	}

	/**
	 * Set true by fetchData when shop types arrive, and reset by loadShopTypeData, so the labels
	 * are filled at most once per successful type fetch.
	 */
	private boolean isRefresh = false;

	@Background
	void fetchData() {
		try {
			ResponseBean response = myRestClient.getShopTypes();
			// A response counts as success only if it is non-null with code 1. Anything else keeps
			// the previous data for that section and moves on to the next request.
			if (response != null && response.getCode() == 1) {
				shop_types = ((GetShopTypeBean) response).getShop_types();
				isRefresh = true;
			}
			response = myRestClient.getRecommendShops();
			if (response != null && response.getCode() == 1) {
				store_recommend = ((GetRecommendShopList) response)
						.getRecommend_shops();
				// getRating blocks on this thread once per shop. Its rating swap is posted to the
				// main looper before updateRecommend's UI task, so the main thread replaces the
				// ratings before the adapter is updated.
				getRating(store_recommend, store_recommand_rating);
				updateRecommend();
			}

			// Login is read again here, so a logout between calls takes effect on the next fetch.
			if (myPrefs.isLogin().get()) {
				token = myPrefs.AccessToken().get();
				response = myRestClient.getAttentionShops(token);
				if (response != null && response.getCode() == 1) {
					store_favorite = ((GetAttentionShopList) response)
							.getShops();
					getRating(store_favorite, store_favorite_rating);
					updateFavorite();
				}
			} else {
				// Logged out: the followed list and adapter are emptied and the view collapsed.
				// This is posted to the main thread because views and adapters may only be touched
				// there.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (store_favorite != null) {
							store_favorite.clear();
						}
						storeFavoriteAdapter.clear();
						resetViewHeightZero(list_store_favorite);
					}
				});
			}
		} catch (Exception e) {
			// Any exception, from a request, a cast or a rating call, ends the fetch here with a
			// toast. Sections already updated keep their new data.
			MESSAGE("网络错误:" + e.getMessage());
		}
	}

	@UiThread
	void resetViewHeightZero(ViewGroup view) {
		// A height of 0 hides the list while keeping it in the layout.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = 0;
		view.setLayoutParams(params);
	}

	/**
	 * This sends one blocking rating request per shop, in list order, on the calling thread. A
	 * reply that is null or has a code other than 1 adds a rating of 0, so each rating stays with
	 * its shop. The shared rating list is replaced on the UI thread. A null shop list leaves the
	 * old ratings untouched.
	 */
	void getRating(List<AttentionShop> store, List<Integer> rating) {
		if (store != null) {
			final List<Integer> fetched = new ArrayList<Integer>();
			for (int i = 0; i < store.size(); i++) {
				ShopId shopid = new ShopId();
				shopid.setShop_id(store.get(i).getShop_id());
				PostShopRating bean = myRestClient.getShopRating(shopid);
				if (bean != null && bean.getCode() == 1) {
					fetched.add(Integer.valueOf(bean.getAvg_level()));
				} else {
					fetched.add(Integer.valueOf(0));
				}
			}
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					rating.clear();
					rating.addAll(fetched);
				}
			});
		}
	}

	@UiThread
	public void loadShopTypeData() {
		// The labels are filled in order from shop_types and each item id is appended to
		// shop_type_ids. An eighth or later type only sets the last label to fixed text. Example:
		// with 3 types, labels 1 to 3 are set, 3 ids are added, and labels 4 to 8 keep their
		// layout text.
		if (isRefresh) {
			isRefresh = false;
			int size = shop_types.size();
			if (size > 0) {
				store_category_string1.setText(shop_types.get(0).getItem_name());
				shop_type_ids.add(shop_types.get(0).getItem_id());
				if (size > 1) {
					store_category_string2.setText(shop_types.get(1)
							.getItem_name());
					shop_type_ids.add(shop_types.get(1).getItem_id());
					if (size > 2) {
						store_category_string3.setText(shop_types.get(2)
								.getItem_name());
						shop_type_ids.add(shop_types.get(2).getItem_id());
						if (size > 3) {
							store_category_string4.setText(shop_types.get(3)
									.getItem_name());
							shop_type_ids.add(shop_types.get(3).getItem_id());
							if (size > 4) {
								store_category_string5.setText(shop_types
										.get(4).getItem_name());
								shop_type_ids.add(shop_types.get(4).getItem_id());
								if (size > 5) {
									store_category_string6.setText(shop_types
											.get(5).getItem_name());
									shop_type_ids.add(shop_types.get(5)
											.getItem_id());

									if (size > 6) {
										store_category_string7
												.setText(shop_types.get(6)
														.getItem_name());
										shop_type_ids.add(shop_types.get(6)
												.getItem_id());
										if (size > 7) {
											store_category_string8
													.setText("全部分类");
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	@UiThread
	public void updateFavorite() {
		if (store_favorite.size() > 0) {
			// Only the first five shops are kept. Example: with 8 shops, index 5 is removed three
			// times, leaving indices 0 to 4.
			while (store_favorite.size() > 5) {
				store_favorite.remove(5);
			}
			storeFavoriteAdapter.setList(store_favorite, store_favorite_rating,
					latlng);
			resetFavoriteViewHeight(list_store_favorite);
		} else {
			// The empty list is still passed on, so the adapter drops its old rows before the view
			// collapses.
			storeFavoriteAdapter.setList(store_favorite, store_favorite_rating,
					latlng);
			resetViewHeightZero(list_store_favorite);
		}
	}

	@UiThread
	public void updateRecommend() {
		// An empty result leaves the adapter's previous rows, but the height is still recomputed
		// from the adapter's current count.
		if (store_recommend.size() > 0) {
			storeRecommandAdapter.setList(store_recommend,
					store_recommand_rating, latlng);
		}
		resetRecommendViewHeight(list_store_recommand);
	}

	@UiThread
	public void getResult(String result) {
	}

	@UiThread
	protected void MESSAGE(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Each category button passes its fixed position, 1 to 8, to openBy, which chooses the bundle
	 * and the target screen.
	 */
	@Click({ R.id.btn_store1 })
	void getType1() {
		openBy(1);
	}

	@Click({ R.id.btn_store2 })
	void getType2() {
		openBy(2);
	}

	@Click({ R.id.btn_store3 })
	void getType3() {
		openBy(3);
	}

	@Click({ R.id.btn_store4 })
	void getType4() {
		openBy(4);
	}

	@Click({ R.id.btn_store5 })
	void getType5() {
		openBy(5);
	}

	@Click({ R.id.btn_store6 })
	void getType6() {
		openBy(6);
	}

	@Click({ R.id.btn_store7 })
	void getType7() {
		openBy(7);
	}

	@Click({ R.id.btn_store8 })
	void getTypeAll() {
		openBy(8);
	}

	@Click({ R.id.img_map })
	void getLocationMap() {
		// The map screen is opened with an empty bundle.
		Bundle bundle = new Bundle();
		((BaseActivity) getActivity()).openActivity(MapActivity_.class, bundle,
				0);
	}

	/**
	 * Sizes the list so every row shows at once. Each row is measured with measure(0, 0), which is
	 * an unspecified measure spec, and the heights are summed, plus one pixel per gap between
	 * rows. Example: 3 rows of 120 px give 360 + 2 = 362.
	 */
	void resetFavoriteViewHeight(ViewGroup view) {
		int totalHeight = 0;
		ViewGroup.LayoutParams param = view.getLayoutParams();
		if (storeFavoriteAdapter.getCount() > 0) {
			for (int i = 0; i < storeFavoriteAdapter.getCount(); i++) {
				View listItem = storeFavoriteAdapter.getView(i, null, view);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			// count - 1 is never negative here, because this branch needs at least one row.
			param.height = totalHeight + storeFavoriteAdapter.getCount() - 1;
		} else {
			param.height = 0;
		}
		view.setLayoutParams(param);
	}

	void resetRecommendViewHeight(ViewGroup view) {
		int totalHeight = 0;
		// This uses the same measuring as resetFavoriteViewHeight, run over the recommended
		// adapter.
		for (int i = 0; i < storeRecommandAdapter.getCount(); i++) {
			View listItem = storeRecommandAdapter.getView(i, null, view);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams param = view.getLayoutParams();
		// With no rows the height is 0, so an empty list collapses.
		param.height = storeRecommandAdapter.getCount() > 0
				? totalHeight + storeRecommandAdapter.getCount() - 1 : 0;
		view.setLayoutParams(param);
	}

	@Click({ R.id.btn_favorites })
	void store_favorite() {
		// Opening the followed-shop screen needs a logged-in user and at least one followed shop
		// already loaded into this fragment.
		if (myPrefs.isLogin().get()) {
			if (store_favorite.size() > 0) {
				Bundle bundle = new Bundle();
				((BaseActivity) getActivity()).openActivity(
						FavoriteStoreActivity_.class, bundle, 0);
			} else {
				Toast.makeText(getActivity(), "没有数据.", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(getActivity(), "请登陆!", Toast.LENGTH_SHORT).show();
		}
	}

	@Click({ R.id.btn_recommand })
	void store_recommand() {
		// The recommended screen opens only if the last fetch loaded at least one shop.
		if (store_recommend.size() > 0) {
			Bundle bundle = new Bundle();
			((BaseActivity) getActivity()).openActivity(
					RecommendStoreActivity_.class, bundle, 0);
		} else {
			Toast.makeText(getActivity(), "没有数据.", Toast.LENGTH_SHORT).show();
		}
	}

	protected void openBy(int id) {
		Bundle bundle = new Bundle();
		Class<?> class1 = StoreGroupActivity_.class;
		// Cases 1 to 7 open StoreGroupActivity_ with a fixed category code and name. Case 8 opens
		// StoreCategoryActivity_ with "ALL". Any other id hits default and opens
		// StoreGroupActivity_ with an empty bundle.
		switch (id) {
		case 1:
			bundle.putString("StoreCategory", "001");
			bundle.putString("StoreCategoryName", "便利店");
			break;
		case 2:
			bundle.putString("StoreCategory", "019");
			bundle.putString("StoreCategoryName", "鲜花店");
			break;
		case 3:
			bundle.putString("StoreCategory", "002");
			bundle.putString("StoreCategoryName", "餐饮店");
			break;
		case 4:
			bundle.putString("StoreCategory", "003");
			bundle.putString("StoreCategoryName", "文具店");
			break;
		case 5:
			bundle.putString("StoreCategory", "004");
			bundle.putString("StoreCategoryName", "母婴店");
			break;
		case 6:
			bundle.putString("StoreCategory", "008");
			bundle.putString("StoreCategoryName", "汽车维护");
			break;
		case 7:
			bundle.putString("StoreCategory", "005");
			bundle.putString("StoreCategoryName", "生鲜店");
			break;
		case 8:
			bundle.putString("StoreCategory", "ALL");
			bundle.putString("StoreCategoryName", "全部分类");
			class1 = StoreCategoryActivity_.class;
			// 进入分类页面
			break;
		default:
			break;
		}
		((BaseActivity) getActivity()).openActivity(class1, bundle, 0);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Logged out, the followed list stays collapsed with no request. Logged in, each resume
		// refetches every section, including the recommended list.
		if (!myPrefs.isLogin().get()) {
			resetViewHeightZero(list_store_favorite);
		} else {
			fetchData();
		}
	}

}
