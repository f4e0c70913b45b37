// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiSearch: answers from the small
// list of stations below (names hold the keywords the app searches: 加油站, 维修), by keyword and
// distance, nearest first, delivering the answer on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

public class PoiSearch {
	/** uid, name, address, latitude, longitude */
	private static final String[][] STATIONS = {
		{"s1", "中国石化加油站(经十路)", "山东省济南市历下区经十路", "36.6612", "117.1390"},
		{"s2", "中国石油加油站(二环东路)", "山东省济南市历城区二环东路", "36.6790", "117.0935"},
		{"s3", "中国石化加油站(工业南路)", "山东省济南市历城区工业南路", "36.6830", "117.1850"},
		{"s4", "山推工程机械维修服务站(历城)", "山东省济南市历城区花园路", "36.6900", "117.1600"},
		{"s5", "工程机械维修中心(天桥)", "山东省济南市天桥区北园大街", "36.7000", "117.0100"},
		{"s6", "中国石化加油站(红星路)", "山东省济宁市任城区红星路", "35.4150", "116.6000"},
		{"s7", "山推工程机械维修服务站(济宁)", "山东省济宁市任城区327国道", "35.4050", "116.5800"},
		{"s8", "中国石油加油站(泰山大街)", "山东省泰安市泰山区泰山大街", "36.2000", "117.0900"},
	};

	private OnGetPoiSearchResultListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Answers from the STATIONS table alone, not from Baidu's online search: a plain substring
	 * test on the name plus great-circle distance, sorted nearest first whatever sort was asked.
	 */
	public boolean searchNearby(PoiNearbySearchOption option) {
		final LatLng center = option.location;
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (String[] s : STATIONS) {
			PoiInfo poi = toPoi(s);
			if (s[1].contains(option.keyword) && distance(center, poi.location) <= option.radius)
				found.add(poi);
		}
		Collections.sort(found, new Comparator<PoiInfo>() {
			public int compare(PoiInfo a, PoiInfo b) {
				return Double.compare(distance(center, a.location), distance(center, b.location));
			}
		});
		final PoiResult result = new PoiResult(found);
		handler.post(new Runnable() {
			public void run() {
				listener.onGetPoiResult(result);
			}
		});
		return true;
	}

	/**
	 * Looks the uid up in STATIONS only, with no server request.
	 */
	public boolean searchPoiDetail(PoiDetailSearchOption option) {
		PoiInfo poi = null;
		for (String[] s : STATIONS) {
			if (s[0].equals(option.uid))
				poi = toPoi(s);
		}
		final PoiDetailResult result = new PoiDetailResult(poi);
		handler.post(new Runnable() {
			public void run() {
				listener.onGetPoiDetailResult(result);
			}
		});
		return true;
	}

	private static PoiInfo toPoi(String[] s) {
		PoiInfo poi = new PoiInfo();
		poi.uid = s[0];
		poi.name = s[1];
		poi.address = s[2];
		poi.location = new LatLng(Double.parseDouble(s[3]), Double.parseDouble(s[4]));
		return poi;
	}

	/** Great-circle distance in metres. */
	private static double distance(LatLng a, LatLng b) {
		double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
		double dLat = lat2 - lat1, dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
