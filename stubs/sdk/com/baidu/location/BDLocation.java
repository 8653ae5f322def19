// Stand-in for the Baidu LBS location SDK: one position fix of the device.
package com.baidu.location;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final float radius;

	public BDLocation(double latitude, double longitude, float radius) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The city of the fix: the nearest area, as the reverse geocoder answers it. */
	public String getCity() {
		return GeoCoder.nearestArea(new LatLng(latitude, longitude));
	}

	/** Accuracy in metres. */
	public float getRadius() {
		return radius;
	}
}
