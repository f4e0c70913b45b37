// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap: no renderer; keeps the overlays,
// status, info window and listeners the app sets so that a test can read them.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus mapStatus;
	private InfoWindow infoWindow;
	private OnMarkerClickListener markerClickListener;

	BaiduMap() {
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlays.add(overlay);
		return overlay;
	}

	/** Removes every overlay and the info window. */
	public void clear() {
		overlays.clear();
		infoWindow = null;
	}

	public void setMapStatus(MapStatusUpdate update) {
		MapStatus status = update.status;
		if (status.target == null && mapStatus != null)
			status = new MapStatus(mapStatus.target, status.zoom);
		mapStatus = status;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	/** The overlays on the map, oldest first. */
	public List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	/** The info window shown now, or null. */
	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public OnMarkerClickListener getOnMarkerClickListener() {
		return markerClickListener;
	}
}
