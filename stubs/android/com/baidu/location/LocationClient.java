// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient: reports the phone's
// position from the system property "stub.location" ("lat,lng"; default a point in Jinan) as a GPS
// fix to the registered listeners, on the main thread, when started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable report = new Runnable() {
		public void run() {
			String[] parts = System.getProperty("stub.location", "36.65,117.12").split(",");
			BDLocation location = new BDLocation(BDLocation.TypeGpsLocation,
					Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
				listener.onReceiveLocation(location);
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		handler.post(report);
	}

	public void stop() {
		handler.removeCallbacks(report);
	}
}
