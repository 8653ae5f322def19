// Stand-in for the Baidu LBS location SDK: the device; its fix comes from the system property torletra.location.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
	/** "lat,lng" in BD09 degrees; by default a point in 成都市. */
	public static final String LOCATION_PROPERTY = "torletra.location";
	static final String DEFAULT_LOCATION = "30.659,104.066";
	static final float ACCURACY_METRES = 10f;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started)
				return;
			BDLocation location = deviceLocation();
			for (BDLocationListener listener : listeners)
				listener.onReceiveLocation(location);
			if (option.getScanSpan() >= 1000)
				handler.postDelayed(this, option.getScanSpan());
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** The first fix reaches the listeners within start (a cached fix), later ones on the main looper. */
	public void start() {
		if (started)
			return;
		started = true;
		report.run();
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	public boolean isStarted() {
		return started;
	}

	static BDLocation deviceLocation() {
		String[] parts = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION).split(",");
		return new BDLocation(Double.parseDouble(parts[0].trim()),
				Double.parseDouble(parts[1].trim()), ACCURACY_METRES);
	}
}
