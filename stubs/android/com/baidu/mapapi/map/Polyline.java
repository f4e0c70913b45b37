// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Polyline: a line through points on the map.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class Polyline extends Overlay {
	private List<LatLng> points;
	private int color;
	private int width;

	Polyline(List<LatLng> points, int color, int width) {
		this.points = new ArrayList<LatLng>(points);
		this.color = color;
		this.width = width;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public int getColor() {
		return color;
	}

	public int getWidth() {
		return width;
	}
}
