/*
 * Lets the user pick a place on a Baidu map by dragging a single marker, then returns the marker's
 * coordinates and the last reverse-geocoded address to the calling activity as its result. Start
 * coordinates come from the App object: initView centers the map there, places the draggable
 * marker, and prepares the location client and the geocoder listener. Dropping the marker, or
 * pressing btn_myloc, sends the point to getSelectedAddress, and the answer arrives in
 * onGetReverseGeoCodeResult, which keeps it in mAddress. Device fixes flow only after btn_gps
 * starts the client, and each one updates mCurrentPt. close, run from onDestroy, releases the SDK
 * objects.
 */
package com.torletra.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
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

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_mapselection)
public class AddressMapSelectActivity extends Activity {

	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}


	public static final String TAG = AddressMapSelectActivity.class
			.getSimpleName();

	@ViewById(R.id.bmapView)
	MapView mMapView;
	@ViewById(R.id.btn_myloc)
	Button setToMyLocButton;
	@ViewById(R.id.btn_gps)
	Button requestLocButton;

	LocationClient mLocClient;
	/**
	 * Listener created with the activity and registered on mLocClient in initView; it reads and
	 * writes this activity's map fields.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	// 定位相关
	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;
	/**
	 * requestLocation resets this each time the client starts, so the first fix of every run
	 * recenters the camera.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	/**
	 * Icon shared by the marker that markOnMap places; close recycles it.
	 */
	BitmapDescriptor bitmap = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding); // 图标
	private BaiduMap mBaiduMap;
	Marker mMarker;

	/**
	 * True while btn_gps has the location client running; requestLocation flips it and picks the
	 * button label from it.
	 */
	boolean need_gps = false;// 内存管理着是否需要重新定位

	/**
	 * Point that btn_myloc moves the marker to; each device fix and each marker drop overwrites
	 * it.
	 */
	private LatLng mCurrentPt; // 当前位置/GPS位置

	/**
	 * Address from the last successful reverse geocode; stays null until one succeeds and is not
	 * cleared when the marker moves afterwards.
	 */
	private String mAddress;
	private GeoCoder mSearch;

	/** 选中时位置的地址经纬度 以及该地址经纬度百度坐标 */
	private double m_latitude;
	private double m_longitude;
	private double m_latitudeMC;
	private double m_longitudeMC;

	/**
	 * Runs before initView, so the geocoder already exists when initView registers its listener.
	 */
	@AfterInject
	protected void init() {
		mSearch = GeoCoder.newInstance();
	}

	@AfterViews
	protected void initView() {
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		// //////// 界面初始化相关

		m_latitude = ((App) getApplication()).getLatitude();
		m_longitude = ((App) getApplication()).getLongitude();
		m_latitudeMC = ((App) getApplication()).getLatitudeMC();
		m_longitudeMC = ((App) getApplication()).getLongitudeMC();

		mCurrentPt = new LatLng(m_latitude, m_longitude);
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mCurrentMarker = null;

		// Normal mode with direction enabled; a null custom marker keeps the SDK's default
		// my-location icon.
		mBaiduMap
				.setMyLocationConfigeration(new MyLocationConfiguration(
						mCurrentMode, true, mCurrentMarker));

		// ////// 定位到设备当前位置
		MapStatus mMapStatus = new MapStatus.Builder().target(mCurrentPt)
				.zoom(15).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.animateMapStatus(mMapStatusUpdate);

		// Places the draggable marker on the start point before any fix arrives, so mMarker is set
		// for both buttons and for onBackPressed.
		markOnMap(mCurrentPt);

		// ////// 定位初始化相关
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		// These options take effect only once requestLocation calls start; until then no fixes
		// arrive.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// While running, the client asks for a fix every 1000 ms, in bd09ll coordinates that match
		// the map.
		option.setScanSpan(1000);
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
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// 获取反向地址编码结果
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					return;
				}
				// Failed or null results return above, so an error leaves the previous mAddress in
				// place.
				setAddress(result.getAddress());
				Toast.makeText(AddressMapSelectActivity.this,
						"新位置：" + result.getAddress(), Toast.LENGTH_LONG)
						.show();

			}
		};
		mSearch.setOnGetGeoCodeResultListener(getocoderlistener);
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// close sets mMapView to null, so fixes that arrive after destruction are dropped
			// here.
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			// A fix moves the current point but not the marker, and only the first fix after
			// starting moves the camera. Only the my-location button moves the marker to this point.
			mCurrentPt = new LatLng(location.getLatitude(),
					location.getLongitude());
			if (isFirstLoc) {
				isFirstLoc = false;
				// 将地图移动到定位点
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mCurrentPt);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Called once from initView; the drag and click listeners apply to the whole map, but only
	 * this marker is draggable.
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
				// A drop both moves mCurrentPt and starts a lookup, so pressing btn_myloc before
				// the next fix keeps the marker at this drop point.
				getSelectedAddress(new_location_ll);
			}

			@Override
			public void onMarkerDragStart(Marker marker) {
				// Hides any open tip so it does not stay at the old spot during the drag.
				mBaiduMap.hideInfoWindow();
			}
		});

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			/**
			 * @param marker
			 *            被点击的marker
			 */
			public boolean onMarkerClick(Marker marker) {

				// The tip is rebuilt on every click, and its text asks the user to long-press and
				// then drag.
				Button button = new Button(getApplicationContext());
				button.setText("请长按后拖动");
				button.setBackgroundResource(R.drawable.popup);
				button.setTextColor(Color.rgb(0, 0, 0));

				InfoWindow.OnInfoWindowClickListener listener = null;
				// Only the draggable marker's tip hides itself when tapped; a tip for any other
				// marker gets no click listener.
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

				// Returning true marks the click as handled.
				return true;
			}
		});
	}

	/**
	 * AndroidAnnotations runs this on a background thread; the address comes back through the
	 * listener set in initView, not as a return value.
	 */
	@Background
	void getSelectedAddress(LatLng point) {
		ReverseGeoCodeOption opt = new ReverseGeoCodeOption().location(point);
		mSearch.reverseGeoCode(opt);
	}

	private void setAddress(String address) {
		this.mAddress = address;
	}

	/** 点击button 请求定位 */
	@Click(R.id.btn_gps)
	void requestLocation() {
		if (!need_gps) {
			mBaiduMap.setMyLocationEnabled(true);
			requestLocButton
					.setText(getResources().getString(R.string.hide_gps));
			need_gps = true;
			isFirstLoc = true;
			mLocClient.start();
		} else {
			requestLocButton
					.setText(getResources().getString(R.string.show_gps));
			need_gps = false;
			// Stopping also hides the location layer, and the next start turns it back on.
			mLocClient.stop();
			mBaiduMap.setMyLocationEnabled(false);
		}
	}

	/** 点击button 定位到设备当前位置 */
	@Click(R.id.btn_myloc)
	void setToMyLocation() {
		mBaiduMap.hideInfoWindow();
		// If no fix has arrived yet, mCurrentPt is still the start point or the last drop point.
		mMarker.setPosition(mCurrentPt);
		getSelectedAddress(mCurrentPt);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are forwarded to the MapView so it follows the activity's lifecycle.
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

	@Override
	public void onBackPressed() {

		Intent intent = new Intent();
		// Sends the marker's position, which is the point whose address is looked up. mAddress
		// is null until a reverse lookup succeeds.
		LatLng selected = mMarker.getPosition();
		// The result carries latitude and longitude as doubles under these keys, plus the address
		// string.
		intent.putExtra("LOCATION_LAT", selected.latitude);
		intent.putExtra("LOCATION_LON", selected.longitude);
		intent.putExtra("LOCATION_ADDRESS", mAddress);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}

	void close() {
		// The geocoder and client are released first, and mMapView is nulled last, which is the
		// value the location listener checks.
		mSearch.destroy();
		mLocClient.stop();
		bitmap.recycle();
		// 关闭图层定位
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
	}

}
