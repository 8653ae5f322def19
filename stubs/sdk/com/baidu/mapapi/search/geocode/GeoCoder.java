// Stand-in for the Baidu map search SDK: reverse geocoding to the nearest area of the shop server's seed data.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class GeoCoder {
	static final String SEED = "/shopserver/seed.json";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.getLocation(),
				nearestArea(option.getLocation()));
		handler.post(new Runnable() {
			@Override
			public void run() {
				OnGetGeoCoderResultListener l = listener;
				if (l != null)
					l.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}

	/** The area_name of the seed's area nearest to the point, or null if there is none. */
	public static String nearestArea(LatLng point) {
		InputStream in = GeoCoder.class.getResourceAsStream(SEED);
		if (in == null || point == null)
			return null;
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			Nearest nearest = new Nearest(point);
			nearest.visit(JsonParser.parseReader(reader));
			return nearest.name;
		} catch (Exception e) {
			return null;
		}
	}

	private static class Nearest {
		final LatLng point;
		String name;
		double distance = Double.MAX_VALUE;

		Nearest(LatLng point) {
			this.point = point;
		}

		void visit(JsonElement e) {
			if (e.isJsonArray()) {
				for (JsonElement child : e.getAsJsonArray())
					visit(child);
			} else if (e.isJsonObject()) {
				JsonObject o = e.getAsJsonObject();
				if (o.has("area_name") && o.has("xzb") && o.has("yzb"))
					consider(o);
				for (Map.Entry<String, JsonElement> entry : o.entrySet())
					visit(entry.getValue());
			}
		}

		void consider(JsonObject area) {
			try {
				// xzb is the longitude, yzb the latitude.
				LatLng p = new LatLng(area.get("yzb").getAsDouble(), area.get("xzb").getAsDouble());
				double d = DistanceUtil.getDistance(point, p);
				if (d < distance) {
					distance = d;
					name = area.get("area_name").getAsString();
				}
			} catch (RuntimeException notAnArea) {
				// a value that is not a number or text: not an area
			}
		}
	}
}
