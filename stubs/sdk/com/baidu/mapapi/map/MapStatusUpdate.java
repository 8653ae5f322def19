// Stand-in for the Baidu map SDK: a change of the map status (a whole status or a new centre).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	private final MapStatus status;
	private final LatLng target;

	MapStatusUpdate(MapStatus status, LatLng target) {
		this.status = status;
		this.target = target;
	}

	MapStatus applyTo(MapStatus current) {
		if (status != null)
			return status;
		MapStatus.Builder b = new MapStatus.Builder().target(target);
		if (current != null)
			b.zoom(current.zoom);
		return b.build();
	}
}
