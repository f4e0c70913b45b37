// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiNearbySearchOption: a nearby search
// (keyword within a radius in metres around a point).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
	String keyword;
	LatLng location;
	int radius;

	public PoiNearbySearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	/** Results always come nearest first. */
	public PoiNearbySearchOption sortType(PoiSortType sortType) {
		return this;
	}

	public PoiNearbySearchOption location(LatLng location) {
		this.location = location;
		return this;
	}

	public PoiNearbySearchOption radius(int radius) {
		this.radius = radius;
		return this;
	}

	/** The stand-in answers with one page holding every match. */
	public PoiNearbySearchOption pageNum(int pageNum) {
		return this;
	}
}
