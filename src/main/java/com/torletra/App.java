/*
 * Starts the shared libraries once per process, then takes a single location fix and keeps its
 * coordinates in fields and in MyPrefs_. The fix arrives through a Baidu LocationClient listener,
 * which writes bd09ll latitude, longitude and city at once. A worker thread then sends those
 * coordinates to the geoconv web service, and the Mercator pair it returns is posted back through
 * a Handler to the fields and prefs. Until each step finishes, the matching fields read 0.0;
 * BaseActivity copies them at its onCreate. connectRIM is separate and skips a RongIM connect when
 * the same token already succeeded.
 */
package com.torletra;

import android.app.Application;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;
import org.springframework.http.HttpMethod;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * The application: it starts what every screen relies on (the image loader, RongIM and
 * RIMContext's callbacks, a first location fix) and keeps the current coordinates.
 */
public class App extends Application {

	private static final String TAG = "App";

	/**
	 * Degrees from the fix (bd09ll); latitudeMC and longitudeMC hold the converted Mercator pair,
	 * and all four stay 0.0 until their step succeeds.
	 */
	private double latitude;
	private double longitude;
	private double latitudeMC;
	private double longitudeMC;
	/**
	 * Set only in onSuccess, so a token that failed or was rejected is tried again on the next
	 * call.
	 */
	private String connectedToken;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		RongIM.init(this);
		RIMContext.init(this);
		locate();
	}

	/* 首次定位: bd09ll 坐标和城市, 再经 geoconv 换成百度墨卡托坐标 */
	private void locate() {
		final LocationClient client = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		client.setLocOption(option);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Stopping in the first callback means only one fix is ever taken per process
				// start.
				client.stop();
				if (location == null) {
					// A null fix leaves every coordinate at 0.0 and skips the conversion.
					return;
				}
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				final MyPrefs_ prefs = new MyPrefs_(App.this);
				prefs.edit().getLatitudeGPS().put(String.valueOf(latitude))
						.getLongitudeGPS().put(String.valueOf(longitude))
						.getCity().put(location.getCity()).apply();
				// Created on the thread delivering the fix, so the converted values are written on
				// that thread, not on the worker.
				final Handler handler = new Handler();
				// The HTTP call runs on its own thread because Android refuses network access on
				// the main thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							RestTemplate restTemplate = new RestTemplate();
							// Added so the body can be read as a plain String and parsed by
							// JSONObject below.
							restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
							// The torletra.server system property can replace the host; the
							// placeholders {lon}, {lat} and {akey} are filled in order from the
							// exchange arguments below.
							String url = System.getProperty("torletra.server", "http://api.map.baidu.com") + "/geoconv/v1/?coords={lon},{lat}&from=5&to=6&ak={akey}";
							String res = restTemplate.exchange(url, HttpMethod.GET, null, String.class,
									String.valueOf(longitude), String.valueOf(latitude), getString(R.string.baidu_akey)).getBody();
							JSONObject obj = new JSONObject(res);
							// Only status 0 is used; any other status silently leaves the Mercator
							// fields at 0.0.
							if (obj.getInt("status") == 0) {
								final JSONObject xy = obj.getJSONArray("result").getJSONObject(0);
								handler.post(new Runnable() {
									@Override
									public void run() {
										// The first result entry maps x to longitudeMC and y to
										// latitudeMC.
										latitudeMC = xy.optDouble("y");
										longitudeMC = xy.optDouble("x");
										prefs.edit().getLatitudeGPSMC().put(String.valueOf(latitudeMC))
												.getLongitudeGPSMC().put(String.valueOf(longitudeMC)).apply();
									}
								});
							}
						} catch (Exception e) {
							// A network or JSON failure is only logged; the bd09ll values already
							// stored stay valid.
							android.util.Log.d(TAG, "geoconv: " + e);
						}
					}
				}).start();
			}

			@Override
			public void onReceivePoi(BDLocation location) {
			}
		});
		client.start();
	}

	/* 连接融云, 同一个 token 只连一次 */
	public void connectRIM(final String chatToken) {
		// A null token never matches, so it always attempts a connect.
		if (chatToken != null && chatToken.equals(connectedToken)) {
			return;
		}
		RongIM.connect(chatToken, new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {
				android.util.Log.d(TAG, "RongIM token incorrect");
			}

			@Override
			public void onSuccess(String userId) {
				connectedToken = chatToken;
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				android.util.Log.d(TAG, "RongIM connect error " + errorCode);
			}
		});
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitudeMC() {
		return latitudeMC;
	}

	public void setLatitudeMC(double latitudeMC) {
		this.latitudeMC = latitudeMC;
	}

	public double getLongitudeMC() {
		return longitudeMC;
	}

	public void setLongitudeMC(double longitudeMC) {
		this.longitudeMC = longitudeMC;
	}
}
