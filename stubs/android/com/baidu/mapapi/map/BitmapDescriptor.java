// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptor: an icon, kept as the
// drawable id or the view it was made from.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	private int resourceId;
	private View view;

	BitmapDescriptor(int resourceId, View view) {
		this.resourceId = resourceId;
		this.view = view;
	}

	public int getResourceId() {
		return resourceId;
	}

	public View getView() {
		return view;
	}

	public void recycle() {
	}
}
