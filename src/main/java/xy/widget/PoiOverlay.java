package xy.widget;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

import xy.shantuiproject.R;

/**
 * 在地图上标出 POI 检索结果：每个 POI 一个标注。
 * A tap on one of its markers, once this is the map's marker listener, calls onPoiClick with the
 * POI's index in the result.
 */
public class PoiOverlay implements BaiduMap.OnMarkerClickListener {
	private BaiduMap mBaiduMap;
	private PoiResult mPoiResult;
	// Markers in the order of getPoiResult().getAllPoi(), so a marker's index is its POI's index.
	private List<Marker> mMarkers = new ArrayList<Marker>();

	public PoiOverlay(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public void setData(PoiResult poiResult) {
		mPoiResult = poiResult;
	}

	public PoiResult getPoiResult() {
		return mPoiResult;
	}

	/** 添加标注到地图 */
	public void addToMap() {
		BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_statiion);
		for (int i = 0; i < mPoiResult.getAllPoi().size(); i++) {
			MarkerOptions options = new MarkerOptions()
					.position(mPoiResult.getAllPoi().get(i).location).icon(icon);
			mMarkers.add((Marker) mBaiduMap.addOverlay(options));
		}
	}

	/**
	 * 缩放地图，使所有标注都在视野内: centres on the middle of the markers' bounds, at the
	 * highest zoom level (3 to 19) whose view is still wider than their larger span in degrees,
	 * e.g. a span of 0.2° gives level 10.
	 */
	public void zoomToSpan() {
		if (mMarkers.isEmpty())
			return;
		double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
		for (int i = 0; i < mPoiResult.getAllPoi().size(); i++) {
			LatLng ll = mPoiResult.getAllPoi().get(i).location;
			minLat = Math.min(minLat, ll.latitude);
			maxLat = Math.max(maxLat, ll.latitude);
			minLon = Math.min(minLon, ll.longitude);
			maxLon = Math.max(maxLon, ll.longitude);
		}
		double span = Math.max(maxLat - minLat, maxLon - minLon);
		float zoom = 19;
		if (span > 0)
			zoom = (float) Math.max(3, Math.min(19, Math.floor(Math.log(360 / span) / Math.log(2))));
		MapStatus mapStatus = new MapStatus.Builder()
				.target(new LatLng((minLat + maxLat) / 2, (minLon + maxLon) / 2)).zoom(zoom).build();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
	}

	/**
	 * 点击某个 POI 标注
	 * @param index 该 POI 在检索结果中的位置
	 * @return 是否处理了点击
	 */
	public boolean onPoiClick(int index) {
		return false;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		int index = mMarkers.indexOf(marker);
		if (index < 0)
			return false;
		return onPoiClick(index);
	}
}
