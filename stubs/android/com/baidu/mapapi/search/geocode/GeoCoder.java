// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCoder: reverse geocoding from
// the tiny table of cities below (the nearest one within about 3 degrees, else not found), delivered
// on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class GeoCoder {
	/** address, latitude, longitude */
	private static final String[][] CITIES = {
		{"山东省济南市", "36.65", "117.12"},
		{"山东省济宁市", "35.41", "116.59"},
		{"山东省青岛市", "36.07", "120.38"},
		{"北京市", "39.90", "116.40"},
		{"上海市", "31.23", "121.47"},
		{"浙江省杭州市", "30.27", "120.15"},
		{"广东省广州市", "23.13", "113.26"},
		{"四川省成都市", "30.66", "104.07"},
	};

	private OnGetGeoCoderResultListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** The real coder releases its native search here; this one holds nothing to release. */
	public void destroy() {
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		LatLng p = option.location;
		String address = null;
		double best = 3 * 3;
		for (String[] c : CITIES) {
			double dLat = Double.parseDouble(c[1]) - p.latitude;
			double dLng = Double.parseDouble(c[2]) - p.longitude;
			if (dLat * dLat + dLng * dLng <= best) {
				best = dLat * dLat + dLng * dLng;
				address = c[0];
			}
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(address);
		handler.post(new Runnable() {
			public void run() {
				listener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}
}
