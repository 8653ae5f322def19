/*
 * Shows a Baidu map in one of two modes, chosen by whether the starting intent carries a
 * "location" LocationMessage. With a message, the map centers on the message's point under a fixed
 * marker and a tip showing its POI text, and the confirm and location buttons are hidden. Without
 * one, the map works as a picker: a draggable marker starts at the App object's stored position,
 * drops and btn_myloc trigger background reverse geocoding into mAddress, and btn_gps toggles
 * device fixes. Confirming wraps the marker's point, the address and a static map image URI in a
 * LocationMessage and hands it to the callback held by RIMContext.
 */
package com.torletra.activity;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.torletra.App;
import com.torletra.R;
import com.torletra.RIMContext;

import io.rong.message.LocationMessage;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.bd_mapselection)
public class BDLocationActivity extends Activity {

	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}


	public static final String TAG = BDLocationActivity.class.getSimpleName();

	@ViewById(R.id.bmapView)
	MapView mMapView;
	@ViewById(R.id.btn_myloc)
	Button setToMyLocButton;
	@ViewById(R.id.btn_gps)
	Button requestLocButton;

	/**
	 * Heading: a fixed prompt in pick mode, the message's POI in view mode.
	 */
	@ViewById(R.id.title)
	TextView title;

	/**
	 * Confirm control; tapping it runs getLocation, and it is hidden in view mode.
	 */
	@ViewById(R.id.title_confirm)
	TextView title_confirm;

	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	// 定位相关
	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;
	boolean isFirstLoc = true;// 是否首次定位
	BitmapDescriptor bitmap = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding); // 图标
	private BaiduMap mBaiduMap;
	Marker mMarker;

	/**
	 * True while btn_gps has the client running; only pick mode creates the client.
	 */
	boolean need_gps = false;// 内存管理着是否需要重新定位

	/**
	 * Point that btn_myloc moves the marker to; it is set at start, on each fix and on each drop.
	 */
	private LatLng mCurrentPt; // 当前位置/GPS位置

	/**
	 * Last successfully reverse-geocoded address; it is null until one succeeds and goes into the
	 * LocationMessage as is.
	 */
	private String mAddress;
	private GeoCoder mSearch;

	/** 选中时位置的地址经纬度 以及该地址经纬度百度坐标 */
	private double m_latitude;
	private double m_longitude;

	/**
	 * Set from the intent in view mode; in pick mode getLocation replaces it with the message it
	 * builds.
	 */
	LocationMessage mMsg;

	@AfterInject
	protected void init() {
		// The extra fixes the mode for the activity's whole life, because initView branches on
		// mMsg.
		if (getIntent().hasExtra("location")) {
			this.mMsg = getIntent().getParcelableExtra("location");
		}
		// Created in both modes so close can always destroy it, though only pick mode registers a
		// listener on it.
		mSearch = GeoCoder.newInstance();
	}

	@AfterViews
	protected void initView() {
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		// //////// 界面初始化相关

		if (mMsg == null) {
			title.setText("选择位置");

			m_latitude = ((App) getApplication()).getLatitude();
			m_longitude = ((App) getApplication()).getLongitude();

			mCurrentPt = new LatLng(m_latitude, m_longitude);
			mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
			mCurrentMarker = null;

			mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
					mCurrentMode, true, mCurrentMarker));

			// ////// 定位到设备当前位置
			MapStatus mMapStatus = new MapStatus.Builder().target(mCurrentPt)
					.zoom(15).build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);
			mBaiduMap.animateMapStatus(mMapStatusUpdate);

			markOnMap(mCurrentPt);

			// ////// 定位初始化相关
			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(myListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			option.setScanSpan(1000);
			// Once started, the client delivers a fix every 1000 ms in bd09ll coordinates,
			// matching the map.
			mLocClient.setLocOption(option);

			// 反地理编码结果结果监听器
			OnGetGeoCoderResultListener getocoderlistener = new OnGetGeoCoderResultListener() {

				@Override
				public void onGetGeoCodeResult(GeoCodeResult result) {

					if (result != null) {
						if (result.error != SearchResult.ERRORNO.NO_ERROR) {
							// 没有检索到结果
						} else {

						}
					}
				}

				@Override
				public void onGetReverseGeoCodeResult(
						ReverseGeoCodeResult result) {
					// 获取反向地址编码结果
					if (result == null
							|| result.error != SearchResult.ERRORNO.NO_ERROR) {
						return;
					}
					// Failed lookups return above and keep the previous mAddress.
					setAddress(result.getAddress());
					Toast.makeText(BDLocationActivity.this,
							"新位置：" + result.getAddress(), Toast.LENGTH_LONG)
							.show();

				}
			};
			mSearch.setOnGetGeoCodeResultListener(getocoderlistener);
		} else {
			// View mode: the message's POI becomes the heading.
			title.setText(mMsg.getPoi());

			// With these controls hidden, nothing can confirm or start location, so mLocClient
			// stays null in this mode.
			title_confirm.setVisibility(View.GONE);
			requestLocButton.setVisibility(View.GONE);
			setToMyLocButton.setVisibility(View.GONE);

			LatLng point = new LatLng(mMsg.getLat(), mMsg.getLng());

			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
			mBaiduMap.animateMapStatus(u);

			// 构建MarkerOption，用于在地图上添加Marker
			OverlayOptions option = new MarkerOptions().position(point)
					.icon(bitmap).zIndex(9);

			// This marker is not draggable, and no drag or click listener is set, so the shown
			// point cannot change.
			Marker mMarker = (Marker) (mBaiduMap.addOverlay(option));

			// 生成一个Button用于在地图中显示InfoWindow
			Button button = new Button(getApplicationContext());
			button.setText(mMsg.getPoi());
			button.setBackgroundResource(R.drawable.popup);
			button.setTextColor(Color.rgb(0, 0, 0));
			LatLng ll = mMarker.getPosition();
			// 将button 转化为 BitmapDescriptor
			InfoWindow mInfoWindow = new InfoWindow(
					BitmapDescriptorFactory.fromView(button), ll, -47, null);
			// 显示 InfoWindow
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
	}

	/**
	 * Used only in pick mode; sets the mMarker field that getLocation and btn_myloc rely on.
	 */
	void markOnMap(LatLng point) {
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(point)
				.icon(bitmap).zIndex(9).draggable(true);// 设置标记是否可拖拽

		/** 生命对象mMarker，方便下面在监听中使用 */
		mMarker = (Marker) (mBaiduMap.addOverlay(option));

		mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {

			@Override
			public void onMarkerDrag(Marker marker) {

			}

			@Override
			public void onMarkerDragEnd(Marker marker) {
				LatLng new_location_ll = marker.getPosition();
				mCurrentPt = new_location_ll;
				// A drop moves mCurrentPt to the dropped point and starts a lookup for its
				// address.
				getSelectedAddress(new_location_ll);
			}

			@Override
			public void onMarkerDragStart(Marker marker) {
				// Hides any open tip while the marker is being dragged.
				mBaiduMap.hideInfoWindow();
			}
		});

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			/**
			 * @param marker
			 *            被点击的marker
			 */
			public boolean onMarkerClick(Marker marker) {

				Button button = new Button(getApplicationContext());
				button.setText("请长按后拖动");
				button.setBackgroundResource(R.drawable.popup);
				button.setTextColor(Color.rgb(0, 0, 0));

				InfoWindow.OnInfoWindowClickListener listener = null;
				// Only the draggable marker's tip hides itself when tapped.
				if (marker == mMarker) {
					listener = new InfoWindow.OnInfoWindowClickListener() {
						public void onInfoWindowClick() {
							mBaiduMap.hideInfoWindow();
						}
					};
				}
				LatLng ll = marker.getPosition();
				// 将button 转化为 BitmapDescriptor
				InfoWindow mInfoWindow = new InfoWindow(
						BitmapDescriptorFactory.fromView(button), ll, -47,
						listener);
				// 显示 InfoWindow
				mBaiduMap.showInfoWindow(mInfoWindow);

				return true;
			}
		});
	}

	/**
	 * AndroidAnnotations runs this on a background thread; the result comes back through the
	 * listener registered in initView.
	 */
	@Background
	void getSelectedAddress(LatLng point) {
		ReverseGeoCodeOption opt = new ReverseGeoCodeOption().location(point);
		mSearch.reverseGeoCode(opt);
	}

	private void setAddress(String address) {
		this.mAddress = address;
	}

	/** 确认选择，返回位置消息 */
	@Click(R.id.title_confirm)
	void getLocation() {

		// 加上经纬度.
		mCurrentPt = mMarker.getPosition();
		// Uses the marker's current point, so the message carries where the user dropped it; the
		// image URI is centered and labelled there, with longitude written before latitude in both
		// parameters.
		Uri imageUri = Uri
				.parse("http://api.map.baidu.com/staticimage?width=300&height=200&zoom=11&center="
						+ mCurrentPt.longitude + "," + mCurrentPt.latitude
						+ "&labels=" + mCurrentPt.longitude + ","
						+ mCurrentPt.latitude + "&labelStyles=标记,1,14,0xffffff,0x000fff,1");

		// mAddress may still be null if no lookup succeeded, and the message takes it as is.
		mMsg = LocationMessage.obtain(mCurrentPt.latitude, mCurrentPt.longitude,
				mAddress, imageUri);

		if (mMsg != null) {
			// Delivers the message to the callback RIMContext holds, clears it so this pick is
			// reported once, and closes the picker.
			RIMContext.getInstance().getLastLocationCallback()
					.onSuccess(mMsg);
			RIMContext.getInstance().setLastLocationCallback(null);
			finish();
		} else
			RIMContext.getInstance().getLastLocationCallback()
					.onFailure("定位失败");

	}

	/** 点击button 请求定位 */
	@Click(R.id.btn_gps)
	void requestLocation() {
		// The label switches between the hide and show strings; stopping also turns off the
		// location layer.
		if (!need_gps) {
			mBaiduMap.setMyLocationEnabled(true);
			requestLocButton
					.setText(getResources().getString(R.string.hide_gps));
			need_gps = true;
			mLocClient.start();
		} else {
			requestLocButton
					.setText(getResources().getString(R.string.show_gps));
			need_gps = false;
			mLocClient.stop();
			mBaiduMap.setMyLocationEnabled(false);
		}
	}

	/** 点击button 定位到设备当前位置 */
	@Click(R.id.btn_myloc)
	void setToMyLocation() {
		mBaiduMap.hideInfoWindow();
		// If no fix has arrived yet, mCurrentPt is the start point or the last drop point.
		mMarker.setPosition(mCurrentPt);
		getSelectedAddress(mCurrentPt);
	}

	/**
	 * Closes the activity without delivering anything to the location callback.
	 */
	public void setPosition() {

		finish();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are forwarded to the MapView so it follows the activity.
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
		close();
	}

	@SuppressWarnings("deprecation")
	@Click(R.id.back)
	void back() {
		onBackPressed();
	}

	void close() {
		mSearch.destroy();
		// The client exists only in pick mode, which is why it is checked for null here.
		if (mLocClient != null)
			mLocClient.stop();
		bitmap.recycle();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// Nulling the view makes the location listener drop any later fixes.
		mMapView = null;
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			// Updates the point that btn_myloc moves the marker to. The marker stays where it is.
			mCurrentPt = new LatLng(location.getLatitude(),
					location.getLongitude());
			// 将地图移动到定位点
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mCurrentPt);
			// Recenters on every fix, about once a second while running, so any panning away is
			// undone by the next fix.
			mBaiduMap.animateMapStatus(u);

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}
