/*
 * Centres a Baidu map on the user's position and marks it there. It then loads the first page of
 * nearby shops on a background thread and adds their markers on the UI thread. The shops map links
 * each marker to its shop, so a tap on a shop marker opens StoreDetailsActivity. The pause, resume
 * and destroy events are forwarded to the MapView.
 */
package com.torletra.activity;

import android.os.Bundle;
import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.torletra.BaseActivity;
import com.torletra.R;
import com.torletra.entity.PostShopListByPage;
import com.torletra.entity.ResponseBean;
import com.torletra.entity.bean.ShopListRequest;
import com.torletra.entity.bean.ShopNew;
import com.torletra.http.MyRestClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;

/**
 * The stores map: the user and the nearest shops of every category; a shop's marker opens its page.
 */
@EActivity(R.layout.activity_map)
public class MapActivity extends BaseActivity {

	@RestService
	MyRestClient myRestClient;

	@ViewById(R.id.bmapView)
	MapView mMapView;

	private BaiduMap mBaiduMap;
	/**
	 * Holds only shop markers; the user's own marker is absent, so tapping it falls through.
	 */
	private Map<Marker, ShopNew> shops = new HashMap<Marker, ShopNew>();

	@AfterInject
	protected void init() {
		// Set right after injection, before getShops issues the first request.
		myRestClient.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
	}

	@AfterViews
	protected void initView() {
		mBaiduMap = mMapView.getMap();
		// Live coordinates from App; before the first fix this is 0,0.
		LatLng me = new LatLng(getLatitude(), getLongitude());
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(me).zoom(15).build()));
		mBaiduMap.addOverlay(new MarkerOptions().position(me).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)).zIndex(9));
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(Marker marker) {
				ShopNew shop = shops.get(marker);
				if (shop == null) {
					// Returning false leaves a tap on the user's marker to the map's default
					// handling.
					return false;
				}
				Bundle bundle = new Bundle();
				bundle.putInt("SHOP_TYPE", 3);
				bundle.putSerializable("SHOP_DETAIL", shop);
				openActivity(StoreDetailsActivity_.class, bundle, 0);
				return true;
			}
		});
		getShops();
	}

	/* the first page of shops of all categories ("ALL"), nearest first */
	@Background
	void getShops() {
		ShopListRequest param = new ShopListRequest();
		param.setPage(1);
		// Asks for ten shops, sorted by ascending distance.
		param.setCount(10);
		param.setOrder_by("distanceasc");
		param.setShop_type("ALL");
		// xzb carries the longitude and yzb the latitude; the Mercator pair comes from
		// BaseActivity's static snapshot, not from App.
		param.setXzb(String.valueOf(getLongitude()));
		param.setYzb(String.valueOf(getLatitude()));
		param.setMktxzb(String.valueOf(m_longitudeMC));
		param.setMktyzb(String.valueOf(m_latitudeMC));
		try {
			ResponseBean bean = myRestClient.getShopListByPage(param);
			// Only code 1 is treated as success, and the response is then read as a
			// PostShopListByPage.
			if (bean != null && bean.getCode() == 1) {
				showShops(((PostShopListByPage) bean).getShops());
			}
		} catch (Exception e) {
			Log.d(TAG, String.valueOf(e.getMessage()));
			// MESSAGE posts to the UI thread, so it can be called from this background method.
			MESSAGE("网络错误: " + e.getMessage());
		}
	}

	@UiThread
	void showShops(List<ShopNew> list) {
		for (ShopNew shop : list) {
			// LatLng takes latitude first, so yzb comes before xzb.
			LatLng point = new LatLng(Double.parseDouble(shop.getYzb()), Double.parseDouble(shop.getXzb()));
			// The overlay built from MarkerOptions is a Marker, and that object is the key the
			// click listener looks up.
			shops.put((Marker) mBaiduMap.addOverlay(new MarkerOptions().position(point)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)).zIndex(9)), shop);
		}
	}

	@Click(R.id.back)
	void back() {
		onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MapView needs these lifecycle calls to pause, resume and free its rendering.
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
}
