/*
 * Shows a map centred on the fixed point in `lat`/`lon` at zoom 18, puts one draggable marker
 * there and starts a reverse geocode of the same point. The geocoder answers asynchronously into
 * `onGetReverseGeoCodeResult`, which stores the address or a fallback message in `adressStr`.
 * Tapping the marker builds an info window from whatever text `adressStr` holds at that moment, so
 * a tap before the answer arrives shows an empty label. The lifecycle overrides pass pause, resume
 * and destroy on to the `MapView` and release the geocoder.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class RepairDetailAty extends Activity implements OnGetGeoCoderResultListener {
	MapView mapView;
	BaiduMap mBaiduMap;
	GeoCoder mSearch = null;
	
	/**
	 * The only marker this screen adds; the click listener matches taps against it by reference.
	 */
	private Marker mMarkerA;
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);
	/**
	 * Single source for the map centre, the marker position, the geocode request and the info
	 * window anchor, so changing these moves all four together.
	 */
	float lat=30.963175f;
	float lon=60.400246f;
	/**
	 * Empty until the reverse geocode callback runs, then holds either the address or the fallback
	 * text.
	 */
	String adressStr = "";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repairdetailaty);
		
		// Both calls look up views, so they must follow `setContentView`.
		InitTitle();
		initMap();
	}
	
	void InitTitle(){
		RelativeLayout  title=(RelativeLayout) findViewById(R.id.titlebarLayout);
		ImageView leftImg=(ImageView) title.findViewById(R.id.leftImg);
		leftImg.setImageResource(R.drawable.icon_back);
		leftImg.setOnClickListener(new myClickListener());
		ImageView rightImg=(ImageView) title.findViewById(R.id.rightImg);
		rightImg.setVisibility(View.INVISIBLE);
		
		TextView titleText=(TextView)title.findViewById(R.id.titleText);
		titleText.setText("维修详情");
	}
	
	public void initMap() {
		mapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mapView.getMap();
		
		LatLng pt=new LatLng(lat, lon);
		MapStatus mMapStatus = new MapStatus.Builder()
        .target(pt)
        .zoom(18.0f)
        .build();
		MapStatusUpdate  mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);

		// Adds the marker after the camera is set, and before the click listener that compares
		// against `mMarkerA` is registered.
		initOverlay();

		// 设置marker点击事件监听
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				if (marker == mMarkerA) {
					showInforWindow();
				}
				// Returning true marks the tap as handled for every marker, not only `mMarkerA`.
				return true;
			}
		});

		// The geocoder is created here, and `onDestroy` calls `destroy` on it, so `initMap` must
		// have run before the screen is torn down.
		mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        LatLng ptCenter = new LatLng(lat, lon);
        // The request returns immediately; the address arrives later through
        // `onGetReverseGeoCodeResult`.
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(ptCenter));

	}

	/**
	 * 覆盖物初始化
	 */
	public void initOverlay() {
		LatLng llA = new LatLng(lat, lon);
		// Dragging moves only the marker; `lat`/`lon` stay the same, so the info window still
		// opens at the starting point.
		MarkerOptions ooA = new MarkerOptions().position(llA).icon(bdA).zIndex(9).draggable(true);
		mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
	}

	/**
	 * 定位位置的详细信息
	 */
	public void showInforWindow() {
		LatLng pt=new LatLng(lat, lon);
		// The view is turned into a bitmap below, so its text is a snapshot; a later address
		// update shows only on the next tap.
		View v = LayoutInflater.from(this).inflate(
				R.layout.repairdevice_maplocationinfor, null);
		TextView tv_LocalInfor = (TextView) v.findViewById(R.id.tv_LocalInfor);
		tv_LocalInfor.setText(adressStr);

		
		// 创建点击回调监听
		InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
			public void onInfoWindowClick() {
				// Tapping the window hides it; tapping the marker again builds a fresh one.
				mBaiduMap.hideInfoWindow();
			}
		};

		// 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
		InfoWindow mInfoWindow = new InfoWindow(
				BitmapDescriptorFactory.fromView(v), pt,-47, listener);
		// 显示InfoWindow
		mBaiduMap.showInfoWindow(mInfoWindow);
	}
	
	class myClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			// Only the back image is wired to this listener, and it simply closes the screen.
			switch(v.getId()){
			case R.id.leftImg:
				finish();
				break;
			default:
				break;			
			}
		}		
	}
	
	

	/**
	 * Forward geocoding is never requested here, so this callback has nothing to do.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result and any error code both end in the same fixed message, so the info window
		// always has text once a reply arrives.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			adressStr = "抱歉，未能找到结果";
		} else {

			adressStr = result.getAddress();
		}
		
	}

	@Override
	protected void onPause() {
		// The map view is paused before the activity itself and resumed before it in `onResume`.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The geocoder and the map view hold native resources, released with the screen.
		mSearch.destroy();
		mapView.onDestroy();
		super.onDestroy();
	}

	


}
