// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiDetailResult: one place's details.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
	private PoiInfo poi;

	PoiDetailResult(PoiInfo poi) {
		this.poi = poi;
		error = poi == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
	}

	public String getName() {
		return poi.name;
	}

	public String getAddress() {
		return poi.address;
	}
}
