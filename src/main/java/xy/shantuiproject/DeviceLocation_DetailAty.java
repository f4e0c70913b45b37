/*
 * Shows one machine's position on a map, reading its record from the locally stored vehicle list
 * at index myApp.position, and offers actions around it. onCreate fills the fields through
 * getData, builds the title, bottom tabs and action views, then starts the POI search and the
 * phone location client. The action clicks start asynchronous work: nearby POI searches, a trace
 * query after InputTimeDlg returns, a region query after CityAlamerDialog, and a paged
 * nearby-machine query. Their callbacks post to the handlers h_Trace, handler and
 * handler_AroundMachine, which redraw the map. Most paths share targetlat/targetlon, center and
 * the phone position mylat/mylon; every redraw clears the map and replaces the marker click
 * listener.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.navi.BNMainActivity;

import java.util.ArrayList;
import java.util.List;

import xy.bgdataprocessing.bk_QueryAroundMachine;
import xy.bgdataprocessing.bk_QueryMachineTrace;
import xy.bgdataprocessing.bk_QueryVclsList;
import xy.bgdataprocessing.bk_RegionDistribution;
import xy.bgdataprocessing.callback.OnCityAlamerListener;
import xy.bgdataprocessing.callback.inter_OnQueryRegionDistriComplete;
import xy.bgdataprocessing.callback.inter_OnQueryVclsListComplete;
import xy.bgdataprocessing.callback.inter_QueryMachineTraceComplete;
import xy.bgdataprocessing.classattrib.attrib_AccountAttrib;
import xy.bgdataprocessing.classattrib.attrib_DataStream;
import xy.bgdataprocessing.classattrib.attrib_MachineTrace;
import xy.bgdataprocessing.classattrib.attrib_Position;
import xy.bgdataprocessing.classattrib.attrib_RegionDistri;
import xy.bgdataprocessing.classattrib.attrib_VclsList;
import xy.global.GlobalClass;
import xy.global.MyApplication;
import xy.widget.CityAlamerDialog;
import xy.widget.PoiOverlay;
import xy.widget.Tools;

public class DeviceLocation_DetailAty extends Activity implements
		OnGetGeoCoderResultListener, OnGetPoiSearchResultListener {
	MapView mapView;
	GlobalClass gClass;
	GeoCoder mSearch = null;
	MyApplication myApp;
	BaiduMap mBaiduMap;
	/**
	 * The machine's marker. initOverlay adds it only while it is null and otherwise moves and
	 * retitles it; clearOverlay sets it back to null after clearing the map.
	 */
	private Marker mMarkerA;

	/**
	 * Icon for the machine marker in initOverlay and PaintAroundMarker; onDestroy recycles it.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);

	/**
	 * These stay 0 when the stored coordinate string is empty. The click handlers treat 0 in
	 * either one as having no machine position.
	 */
	float targetlat = 0;// 纬度
	float targetlon = 0;// 经度

	/**
	 * The phone's position. Only the first location callback writes it, and the "go there" action
	 * refuses to navigate while either value is 0.
	 */
	float mylat = 0;// 纬度
	float mylon = 0;// 经度

	TextView tv_DeviceName;// 抬头文本
	TextView tv_temp;
	TextView tv_HourCount;// 小时数
	TextView tv_time;// 时间
	TextView tv_location;// 地址
	TextView tv_GasStaion;// 加油站
	TextView tv_ServerStaion;// 维修站
	TextView tv_ToThere;// 到这去
	TextView tv_RegionDistri;// 区域分布
	TextView tv_CarTrace;// 车辆轨迹
	TextView tv_AroundMachine; // 周边车辆

	String adressStr = "";

	private PoiSearch mPoiSearch = null;

	/**
	 * Keywords for the two nearby POI searches. getData replaces center with the machine's
	 * coordinates, and center and radius go with every nearby search and into showNearbyArea.
	 */
	String StrGasStation = "加油站";
	String StrRepairStation = "维修";
	LatLng center = new LatLng(30.275938, 119.998327);// 目标中心
	int radius = 10000;

	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();

	/**
	 * Cleared by the first location callback, so later callbacks leave mylat/mylon unchanged.
	 */
	boolean isFirstLoc = true;
	String RelationId = "";
	String positionStr = "";
	String VehicleNum = "";
	String arrTime = "";
	double hourCount = 0;

	/**
	 * Built in onCreate before getData, which reads its stored list.
	 */
	bk_QueryVclsList bk_qv = null;
	attrib_Position att_position = new attrib_Position();

	/**
	 * One button per entry in the nearby-machine dialog. Indexes 0 to 2 become the radius strings
	 * 100, 200 and 300 in GetPosAroundArea, and the last index means a search by area.
	 */
	String[] aroundMachineData = { "100KM", "200KM", "300KM", "所在区域" };

	/**
	 * Paging state for the nearby-machine query. GetPosAroundArea resets it, and
	 * myQueryVclsListComplete advances it page by page while appending to list_vcl.
	 */
	int pageIndex = 1;
	int pageSize = 50;
	int dataCount = 0;
	int pageCount = 0;
	ArrayList<attrib_VclsList> list_vcl = new ArrayList<attrib_VclsList>();

	/**
	 * At most one of these is filled for a search. If both stay empty, no request is sent.
	 */
	String IPosAround = "";
	String IPosArea = "";

	/**
	 * Created as an activity field, so it handles messages on the main thread. what 0 carries the
	 * trace list and what -1 carries an error string from the trace query callbacks.
	 */
	Handler h_Trace = new Handler() {

		@SuppressWarnings({ "static-access", "unchecked" })
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				gClass.DissMissDialog();
				ArrayList<attrib_MachineTrace> listTrace = (ArrayList<attrib_MachineTrace>) msg.obj;
				drawTrace(listTrace);
				break;
			case -1:
				gClass.DissMissDialog();
				// A null or non-String obj would throw here, and the catch keeps that from ending
				// the handler.
				try {
					String error = (String) msg.obj;
					// An expired identity sends the user to login, exits the app and finishes this
					// screen. The other known strings are shown as they are, and anything else
					// gets a generic trace-failure toast.
					if (error.equals("UserIdentityExpired")) {
						myApp.ChangeToLogin(DeviceLocation_DetailAty.this, 2);
						myApp.exit();
						finish();
					} else if (error.equals("没有符合查询条件的数据")) {
						Toast.makeText(DeviceLocation_DetailAty.this,
								"没有符合查询条件的数据", Toast.LENGTH_LONG).show();
					} else if (error.equals("无网络连接请检测网络!")) {
						Toast.makeText(DeviceLocation_DetailAty.this,
								"无网络连接请检测网络!", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(DeviceLocation_DetailAty.this,
								"获取轨迹失败", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters. The saved account and position are restored before getData indexes
		// the list with myApp.position, bk_qv exists before getData uses it, and getData runs
		// before InitRes puts its values into the views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.devicelocation_detailaty);
		// The map is there for every machine; initMap centres it on the machine when it has a
		// position.
		mapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mapView.getMap();

		myApp = MyApplication.getmInstance();
		gClass = new GlobalClass();

		bk_qv = new bk_QueryVclsList(myApp.GetDBhelper());

		// The bundle holds what onSaveInstanceState stored, so a recreated activity reads the same
		// record again.
		if(savedInstanceState!=null){
			attrib_AccountAttrib account=(attrib_AccountAttrib) savedInstanceState.getSerializable("CurrentAccount");
			myApp.setCurrentAccount(account);
			int position = savedInstanceState.getInt("position");
			myApp.position = position;
		}

		getData();
		InitTitle();
		InitBottom();
		InitRes();
		initPoiSearch();// 获取周边信息
		InitLocal();// 初始化定位
	}

	/**
	 * Loads the record at myApp.position. Only NumberFormatException is caught: if the latitude
	 * string fails to parse, targetlon, center and the initMap call are all skipped, and the
	 * values stay at their defaults.
	 */
	public void getData() {
		try {
			attrib_VclsList att_Vcl = bk_qv.GetDBDatas().get(
					myApp.position);
			VehicleNum = att_Vcl.getVehicleNum();
			RelationId = att_Vcl.getRelationId();

			attrib_DataStream att_data = att_Vcl.getDatastream();
			arrTime = att_data.getArriveTime();
			positionStr = att_data.getPositionDesc();
			if(positionStr==null||positionStr.equals("")){
				positionStr= "位置信息获取失败";
			}
			// The CAN work time and 3600 are passed to StringToTwoNum; InitRes shows the result
			// followed by "H".
			hourCount = GlobalClass.StringToTwoNum(
					att_data.getCANWorkTime(), 3600);

			// 经纬度 lat lon
			String latStr = att_data.getCorrectedLat_BaiDu();

			if (latStr != null && !latStr.equals(""))
				targetlat = Float.parseFloat(latStr);

			String lonStr = att_data.getCorrectedLon_BaiDu();

			if (lonStr != null && !lonStr.equals(""))
				targetlon = Float.parseFloat(lonStr);

			// This is built even when a coordinate is missing, and the missing part is then 0. The
			// POI searches are blocked in that case by the zero checks.
			center = new LatLng(targetlat, targetlon);// 中心点

			// The map is centred on the device only when both coordinates are present.
			if (latStr != null && !latStr.equals("") && lonStr != null
					&& !lonStr.equals("")) {
				initMap();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	// 初始化标题
	void InitTitle() {
		RelativeLayout title = (RelativeLayout) findViewById(R.id.titlebarLayout);
		ImageView leftImg = (ImageView) title.findViewById(R.id.leftImg);
		leftImg.setImageResource(R.drawable.icon_back);
		leftImg.setOnClickListener(new myClickListener());
		ImageView rightImg = (ImageView) title.findViewById(R.id.rightImg);
		rightImg.setVisibility(View.INVISIBLE);
		TextView titleText = (TextView) title.findViewById(R.id.titleText);
		titleText.setText("设备位置");
	}

	// 初始化底部条
	void InitBottom() {
		RadioGroup rd_bottom = (RadioGroup) findViewById(R.id.rd_bottom);
		final RadioButton rb_one = (RadioButton) findViewById(R.id.rb_one);
		final RadioButton rb_two = (RadioButton) findViewById(R.id.rb_two);
		final RadioButton rb_three = (RadioButton) findViewById(R.id.rb_three);
		final RadioButton rb_four = (RadioButton) findViewById(R.id.rb_four);
		// The current tab is checked before the listener is set, so this initial check does not
		// fire any navigation. rb_two has no branch because it is this screen.
		rd_bottom.check(R.id.rb_two);
		rd_bottom
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == rb_one.getId()) {
							myApp.IntentAty(DeviceLocation_DetailAty.this,
									BaseInfoDetailAty.class, true);
						} else if (checkedId == rb_three.getId()) {
							myApp.IntentAty(DeviceLocation_DetailAty.this,
									JobStatusDetailAty.class, true);
						} else if (checkedId == rb_four.getId()) {
							myApp.IntentAty(DeviceLocation_DetailAty.this,
									KeepFitDetailAty.class, true);
						}
					}
				});
	}

	/**
	 * Starts cls and finishes this activity, so this screen does not stay behind it.
	 */
	public void IntentAty(Context context, Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		startActivity(intent);
		finish();
	}

	// 初始化资源
	void InitRes() {
		tv_DeviceName = (TextView) findViewById(R.id.tv_DeviceName);
		tv_DeviceName.setText(VehicleNum);

		tv_temp = (TextView) findViewById(R.id.tv_temp);

		tv_HourCount = (TextView) findViewById(R.id.tv_HourCount);
		tv_HourCount.setText(hourCount + "H");

		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setText(arrTime);

		tv_location = (TextView) findViewById(R.id.tv_location);
		tv_location.setText(positionStr);

		tv_GasStaion = (TextView) findViewById(R.id.tv_GasStaion);
		tv_GasStaion.setOnClickListener(new myClickListener());

		tv_ServerStaion = (TextView) findViewById(R.id.tv_ServerStaion);
		tv_ServerStaion.setOnClickListener(new myClickListener());

		tv_ToThere = (TextView) findViewById(R.id.tv_ToThere);
		tv_ToThere.setOnClickListener(new myClickListener());

		tv_RegionDistri = (TextView) findViewById(R.id.tv_RegionDistri);
		tv_RegionDistri.setOnClickListener(new myClickListener());

		tv_CarTrace = (TextView) findViewById(R.id.tv_CarTrace);
		tv_CarTrace.setOnClickListener(new myClickListener());

		tv_AroundMachine = (TextView) findViewById(R.id.tv_AroundMachine);
		tv_AroundMachine.setOnClickListener(new myClickListener());
	}

	/**
	 * On API 23 and later the client is configured and started only when the GPS provider is
	 * enabled. Otherwise a toast is shown and mylat/mylon stay 0. Older versions start it either
	 * way.
	 */
	public void InitLocal() {

		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		LocationManager locManager;
		locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 23) {
			if (!locManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
				Toast.makeText(this, "未打开位置开关，可能导致手机定位失败", Toast.LENGTH_LONG).show();
			} else {
				initLocation();
				mLocationClient.start();
			}
		} else {
			initLocation();
			mLocationClient.start();
		}

	}

	/**
	 * The scan span of 1000 ms asks for repeated callbacks, but MyLocationListener uses only the
	 * first. The results are requested in bd09ll coordinates with address, description and POI
	 * list.
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 定位模式：高精度
		option.setCoorType("bd09ll");// 返回的定位结果坐标系
		int span = 1000;
		option.setScanSpan(span);// 定位请求间隔，单位毫秒
		option.setIsNeedAddress(true);// 需要地址信息
		option.setOpenGps(true);// 使用gps
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);// 需要位置语义化结果
		option.setIsNeedLocationPoiList(true);// 需要POI结果
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		mLocationClient.setLocOption(option);
	}

	/**
	 * Centres the map on the machine at zoom 16 and adds or updates its marker through
	 * initOverlay. It also creates the GeoCoder once and registers this activity as its listener.
	 * getData calls it, the repair-station click calls it, and onGetPoiResult calls it right after
	 * clearOverlay.
	 */
	public void initMap() {
		if (mapView == null)
			mapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mapView.getMap();

		LatLng pt = new LatLng(targetlat, targetlon);
		MapStatus mMapStatus = new MapStatus.Builder().target(pt).zoom(16)
				.build();
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		// 改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);

		initOverlay();

		if (mSearch == null)
			mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

	}

	/**
	 * Reuses mMarkerA when it exists, so repeated calls do not stack markers. The click listener
	 * set here replaces any earlier one; it opens the info window only for mMarkerA and consumes
	 * every marker click by returning true.
	 */
	public void initOverlay() {
		LatLng llA = new LatLng(targetlat, targetlon);
		MarkerOptions ooA = new MarkerOptions().position(llA).icon(bdA)
				.zIndex(9).draggable(true);

		if (mMarkerA == null) {
			mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
		}

		mMarkerA.setPosition(llA);
		mMarkerA.setTitle(positionStr);
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker arg0) {

				if (arg0 == mMarkerA) {
					showMarkerInforWindow(mMarkerA);
				}

				return true;
			}
		});
	}

	private Bitmap drawbitmap() {
		Bitmap photo = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.info_bubble);

		int width = photo.getWidth();
		int hight = photo.getHeight();

		Bitmap newb = Bitmap.createBitmap(width, hight, Bitmap.Config.ARGB_8888); // 创建一个新的和SRC长度宽度一样的位图

		Canvas canvas = new Canvas(newb);

		Paint photoPaint = new Paint(); // 建立画笔

		canvas.drawBitmap(photo, 0, 0, photoPaint);

		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return newb;
	}

	/**
	 * Copies bitmap into a new ARGB_8888 bitmap of the same size, then draws info in bold black
	 * 20-pixel text with its baseline at x 23 and y 32.
	 */
	private Bitmap drawtext(Bitmap bitmap, String info) {

		int width = bitmap.getWidth();
		int hight = bitmap.getHeight();

		Bitmap bitmap2 = Bitmap.createBitmap(width, hight, Bitmap.Config.ARGB_8888); // 创建一个新的和SRC长度宽度一样的位图

		Canvas canvas2 = new Canvas(bitmap2);

		Paint photoPaint = new Paint(); // 建立画笔
		photoPaint.setDither(true);
		photoPaint.setFilterBitmap(true);
		Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Rect dst = new Rect(0, 0, width, hight);
		canvas2.drawBitmap(bitmap, src, dst, photoPaint);

		Paint textPaint = new Paint(Paint.DEV_KERN_TEXT_FLAG
				| Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(20);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setColor(Color.BLACK);
		canvas2.drawText(info, 23, 32, textPaint);

		canvas2.save(Canvas.ALL_SAVE_FLAG);
		canvas2.restore();
		return bitmap2;
	}

	/**
	 * Search results come back to onGetPoiResult, and detail results come back to
	 * onGetPoiDetailResult.
	 */
	public void initPoiSearch() {
		// 初始化搜索模块，注册事件监听
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
	}

	/**
	 * Opens the time picker with request code 1. onActivityResult checks only that data is present
	 * and does not look at the codes.
	 */
	public void ChangeToInputTimeDlg() {
		Intent intent = new Intent();
		intent.setClass(this, InputTimeDlg.class);
		startActivityForResult(intent, 1);
	}

	// 输入时间回调方法
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			String value = data.getStringExtra("DateTime");

			ArrayList<String> traceTimes = data.getStringArrayListExtra("TraceDateTime");

			// A trace is requested only when at least two times are returned, with index 0 as the
			// start and index 1 as the end.
			if (traceTimes != null && traceTimes.size() > 1) {
				String starttime = traceTimes.get(0);
				String endtime = traceTimes.get(1);

				Log.e("Starttime", starttime);
				Log.e("EndTime", endtime);

				int UsersSelectType = data.getIntExtra("UsersSelectType", 0);

				// The waiting dialog stays up until h_Trace handles what 0 or -1. The query
				// callbacks only post messages, and all drawing happens in the handler.
				gClass.showLoginWaitingDlg(this, "正在获取轨迹...", null);
				bk_QueryMachineTrace bk = new bk_QueryMachineTrace();
				bk.GetMachineTrace(RelationId, starttime, endtime,
						new inter_QueryMachineTraceComplete() {
							@Override
							public void QueryMachineTraceSuccess(
									ArrayList<attrib_MachineTrace> tracelist,
									int dataCount) {
								Message msg = Message.obtain();
								msg.obj = tracelist;
								msg.what = 0;
								h_Trace.sendMessage(msg);
							}

							@Override
							public void QueryMachineTraceError(String msg) {
								Message msgError = Message.obtain();
								msgError.obj = msg;
								msgError.what = -1;
								h_Trace.sendMessage(msgError);
							}

						});

			}
		}
	}

	/**
	 * With a null or empty list nothing changes. Otherwise the map is cleared, centred on the
	 * first point at zoom 16, and one blue polyline 10 wide is drawn through the points in list
	 * order; for example, three points give a line of two segments. The clear also removes the
	 * machine marker.
	 */
	public void drawTrace(ArrayList<attrib_MachineTrace> listTrace) {
		// 获取轨迹
		if (listTrace != null && listTrace.size() > 0) {
			try {
				mapView.getMap().clear();

				LatLng pt = new LatLng(listTrace.get(0).getLat(), listTrace
						.get(0).getLon());

				MapStatus mMapStatus = new MapStatus.Builder().target(pt)
						.zoom(16).build();

				// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
						.newMapStatus(mMapStatus);

				// 改变地图状态
				mBaiduMap.setMapStatus(mMapStatusUpdate);

				List<LatLng> points = new ArrayList<LatLng>();

				for (int i = 0; i < listTrace.size(); i++) {
					LatLng p = new LatLng(listTrace.get(i).getLat(), listTrace
							.get(i).getLon());
					points.add(p);
				}

				// 添加构造线条选项
				OverlayOptions ooPolyline = new PolylineOptions().width(10)
						.color(getResources().getColor(R.color.blue))
						.points(points);
				Polyline polyline = (Polyline) mBaiduMap.addOverlay(ooPolyline);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Zoom 4 without a target keeps the current centre. A non-numeric coordinate stops adding
	 * markers at that region. The click listener is still set after the catch, so markers added
	 * before it can still show their titles.
	 */
	public void PaintAllRegionMarker(ArrayList<attrib_RegionDistri> list_region) {

		try {
			mBaiduMap.clear();

			MapStatus mMapStatus = new MapStatus.Builder().zoom(4).build();
			// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);

			mBaiduMap.setMapStatus(mMapStatusUpdate);

			BitmapDescriptor bitmapDes = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_around);

			for (int i = 0; i < list_region.size(); i++) {
				float lat = Float.parseFloat(list_region.get(i).getLat());
				float lon = Float.parseFloat(list_region.get(i).getLon());

				LatLng llA = new LatLng(lat, lon);
				MarkerOptions ooA = new MarkerOptions().position(llA)
						.icon(bitmapDes).zIndex(9).draggable(true);

				Marker marker = (Marker) mBaiduMap.addOverlay(ooA);
				marker.setPosition(llA);
				// The title is the vehicle number, a line break, then region, city and country
				// joined by backslashes. For example, region R, city C and country N give "R\C\N".
				String position = list_region.get(i).getRegion() + "\\"
						+ list_region.get(i).getCity() + "\\"
						+ list_region.get(i).getCountry();
				String vclNum = list_region.get(i).getVehicleNum();
				marker.setTitle(vclNum + "\r\n" + position);
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				showMarkerInforWindow(marker);
				return true;
			}
		});
	}

	public void clearOverlay() {

		try {
			mBaiduMap.clear();
			// clear() removes the marker from the map, so the reference is dropped and the next
			// initOverlay adds a new marker instead of moving the removed one.
			mMarkerA = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result or any error stores a fixed not-found message in place of an address.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			adressStr = result.getAddress();
		} else {
			adressStr = "抱歉，未能找到结果";
		}
	}

	/**
	 * Handles the detail search started by MyPoiOverlay.onPoiClick and shows the place's name and
	 * address, or a not-found toast.
	 */
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, result.getName() + ": " + result.getAddress(),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult arg0) {

	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// The waiting dialog from the search click is dismissed first for every outcome. An error
		// other than RESULT_NOT_FOUND and NO_ERROR shows nothing further.
		gClass.DissMissDialog();
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG).show();
		} else {
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// The map is cleared, then initMap re-adds the machine marker before the POI
				// markers. zoomToSpan then replaces initMap's zoom 16 with a view that fits the
				// results. The overlay is set as the click listener last, replacing the listener
				// that initOverlay set through showNearbyArea.
				clearOverlay();
				initMap();
				PoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
				overlay.setData(result);
				overlay.addToMap();
				overlay.zoomToSpan();
				showNearbyArea(center, radius);
				mBaiduMap.setOnMarkerClickListener(overlay);
				return;
			}
		}
	}

	// 展示中心点
	public void showNearbyArea(LatLng center, int radius) {
		BitmapDescriptor centerBitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_gcoding);
		MarkerOptions ooMarker = new MarkerOptions().position(center)
				.icon(centerBitmap);
		mBaiduMap.addOverlay(ooMarker);
		initOverlay();

	}

	@Override
	protected void onPause() {
		// The map view's pause and resume follow the activity's own lifecycle.
		if (mapView != null)
			mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mapView != null)
			mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {

		// Location updates stop before the map view is destroyed, and bdA is recycled last, once
		// the map no longer draws it.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}

		try {
			mBaiduMap.setMyLocationEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (mapView != null)
			mapView.onDestroy();
		
		super.onDestroy();

		if (bdA != null) {
			bdA.recycle();
		}

	}

	/**
	 * Shared by the title's back image and the six action views; the case is chosen by view id.
	 */
	class myClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.tv_GasStaion:// 加油站
				if (targetlon == 0 || targetlat == 0) {
					Toast.makeText(DeviceLocation_DetailAty.this, "无法获取装备位置,无法搜索",
							Toast.LENGTH_SHORT).show();
				} else {
					gClass.showLoginWaitingDlg(DeviceLocation_DetailAty.this,
							"正在搜索周围加油站", null);
					// Searches around center within radius, nearest first, from the first page
					// (0). Unlike the repair branch, initMap is not called here; onGetPoiResult
					// calls it on success in both cases.
					PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption()
							.keyword(StrGasStation)
							.sortType(PoiSortType.distance_from_near_to_far)
							.location(center).radius(radius).pageNum(0);
					mPoiSearch.searchNearby(nearbySearchOption);
				}
				break;

			case R.id.tv_ServerStaion:// 维修站
				if (targetlon == 0 || targetlat == 0) {
					Toast.makeText(DeviceLocation_DetailAty.this, "无法获取装备位置,无法搜索",
							Toast.LENGTH_SHORT).show();
				} else {
					gClass.showLoginWaitingDlg(DeviceLocation_DetailAty.this,
							"正在搜索周围维修站", null);
					initMap();
					PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption()
							.keyword(StrRepairStation)
							.sortType(PoiSortType.distance_from_near_to_far)
							.location(center).radius(radius).pageNum(0);
					mPoiSearch.searchNearby(nearbySearchOption);
				}
				break;

			case R.id.tv_ToThere:// 到这去
				// Navigation needs both the phone's position and the machine's. Both are passed as
				// float extras together with the position text.
				if (mylon == 0 || mylat == 0) {
					Toast.makeText(DeviceLocation_DetailAty.this,
							"无法获取手机位置,不能导航,请稍候重试",
							Toast.LENGTH_SHORT).show();
				} else {
					if (targetlon == 0 || targetlat == 0) {
						Toast.makeText(DeviceLocation_DetailAty.this,
								"无法获取装备位置,不能导航,请稍候重试",
								Toast.LENGTH_SHORT).show();
					} else {
						intent.putExtra("Lon", targetlon);
						intent.putExtra("Lat", targetlat);
						intent.putExtra("myLon", mylon);
						intent.putExtra("myLat", mylat);
						intent.putExtra("Position", positionStr);
						intent.setClass(DeviceLocation_DetailAty.this, BNMainActivity.class);
						startActivity(intent);
					}
				}
				break;

			case R.id.tv_RegionDistri:// 区域分布
				if (targetlon == 0 || targetlat == 0) {
					Toast.makeText(DeviceLocation_DetailAty.this, "无法获取装备位置,不能获取区域分布",Toast.LENGTH_SHORT).show();
				} else {
					
					// A click that Tools.isFastDoubleClick reports as a repeat is ignored.
					if (Tools.isFastDoubleClick()) {
					} else {
						CityAlamerDialog _dlg = new CityAlamerDialog(DeviceLocation_DetailAty.this, true,new OnCityAlamerListener() {
									@Override
									public void onCityAlamer(String province, String alamer) {
										Log.e("省市", province+"  "+alamer);
										
										gClass.showLoginWaitingDlg(DeviceLocation_DetailAty.this, "正在获取数据,请稍候...", null);

										bk_RegionDistribution brd = new bk_RegionDistribution(myApp.GetDBhelper());
										// The region query's outcome is turned into handler codes:
										// 0 with the region list, -2 for an expired identity, -3
										// for no matching data, -1 for any other error.
										brd.ServerQueryRegionDistri(province,alamer,new inter_OnQueryRegionDistriComplete(){

											@Override
											public void QueryRegionDisCompleteSuccess(
													ArrayList<attrib_RegionDistri> regionlist,int dataCount) {
												Message msg = Message.obtain();
												msg.obj = regionlist;
												msg.what = 0;
												handler.sendMessage(msg);
											}

											@Override
											public void QueryRegionDisCompleteError(String msg) {
												if (msg.equals("UserIdentityExpired")) {
													handler.sendEmptyMessage(-2);
												} else if (msg.equals("没有符合查询条件的数据")) {
													handler.sendEmptyMessage(-3);
												} else {
													handler.sendEmptyMessage(-1);
												}
											}});
									}
								});
						_dlg.show();
					}
				}
				break;

			case R.id.tv_AroundMachine:// 周边车辆
				ShowAroundMachineDlg();
				break;

			case R.id.tv_CarTrace: // 车辆轨迹
				ChangeToInputTimeDlg();
				break;

			case R.id.leftImg: // 返回
				// Back goes to the machine list screen through myApp.IntentAty.
				myApp.IntentAty(DeviceLocation_DetailAty.this,
						DeviceLocationAty.class, true);
				break;

			}
		}

	}

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// The waiting dialog is dismissed before any case runs.
			gClass.DissMissDialog();
			switch (msg.what) {
			case 0:
				ArrayList<attrib_RegionDistri> list_Region = (ArrayList<attrib_RegionDistri>) msg.obj;
				// Redraws the map with one marker per region.
				PaintAllRegionMarker(list_Region);
				break;
			case -1:
				Toast.makeText(DeviceLocation_DetailAty.this, "获取数据失败,请重试",
						Toast.LENGTH_SHORT).show();
				break;

			case -2:
				// Same expired-identity handling as h_Trace: go to login, exit the app and finish.
				myApp.ChangeToLogin(DeviceLocation_DetailAty.this, 2);
				myApp.exit();
				finish();
				break;

			case -3:
				gClass.DissMissDialog();
				Toast.makeText(DeviceLocation_DetailAty.this, "没有符合查询条件的数据",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * isFirstLoc is cleared before the type is checked, so if the first callback is an error type
	 * mylat/mylon stay 0 for this screen's life. Only GPS, network and offline results set the
	 * position; the three error types show a toast and other types do nothing.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {

			// Receive Location
			if (location == null || mapView == null) {
				return;
			}

			if (isFirstLoc) {
				isFirstLoc = false;

				if (location.getLocType() == BDLocation.TypeGpsLocation) {
					// 当前为GPS定位结果
					mylat = (float) location.getLatitude();
					mylon = (float) location.getLongitude();

				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
					// 当前为网络定位结果
					mylat = (float) location.getLatitude();
					mylon = (float) location.getLongitude();

				} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
					// 当前为离线定位结果
					mylat = (float) location.getLatitude();
					mylon = (float) location.getLongitude();
				} else if (location.getLocType() == BDLocation.TypeServerError) {
					Toast.makeText(DeviceLocation_DetailAty.this, "服务端网络定位失败",
							Toast.LENGTH_SHORT).show();
				} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
					Toast.makeText(DeviceLocation_DetailAty.this,
							"网络不同导致定位失败，请检查网络是否通畅", Toast.LENGTH_SHORT).show();
				} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
					Toast.makeText(DeviceLocation_DetailAty.this,
							"无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机",
							Toast.LENGTH_SHORT).show();
				}

			}

		}
	}

	/**
	 * 适用于展示POI的概览信息的Overlay 此处调用了BaiduMap.OnMarkerClickListener接口处理了marker的点击事件
	 * （marker既POI检索到的结果）
	 */
	private class MyPoiOverlay extends PoiOverlay {

		public MyPoiOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		/**
		 * index points into the search result's POI list. That POI's uid starts a detail search,
		 * whose result is shown by onGetPoiDetailResult.
		 */
		@Override
		public boolean onPoiClick(int index) {
			super.onPoiClick(index);
			PoiInfo poi = getPoiResult().getAllPoi().get(index);
			mPoiSearch
					.searchPoiDetail((new PoiDetailSearchOption()).poiUid(poi.uid));
			return true;
		}
	}

	// 弹出周边车辆对话框
	Dialog AroundDlg = null;
	/**
	 * The dialog and its adapter exist only while shown. DismissAroundMachineDlg sets both to
	 * null, so the next ShowAroundMachineDlg builds new ones.
	 */
	AroundMachineAdapter ArAdapter = null;

	/**
	 * The layout is put on the window after show(), and the OK button and list are looked up from
	 * that window each time the dialog opens.
	 */
	@SuppressWarnings("deprecation")
	void ShowAroundMachineDlg() {
		if (AroundDlg == null) {
			AroundDlg = new AlertDialog.Builder(this).create();
			AroundDlg.setCanceledOnTouchOutside(false);
		}
		AroundDlg.show();

		Window window = AroundDlg.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.aroundmachinedlg);

		Button okBtn = (Button) window.findViewById(R.id.okBtn);
		okBtn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DismissAroundMachineDlg();
			}
		});

		if (ArAdapter == null) {
			ArAdapter = new AroundMachineAdapter();
		}
		ListView listView = (ListView) window
				.findViewById(R.id.AroundMachineList);
		listView.setSelector(R.color.transparent);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setBackgroundColor(Color.BLACK);
		listView.setDividerHeight(0);
		listView.setAdapter(ArAdapter);
	}

	/**
	 * Does nothing unless the dialog is showing. Otherwise it dismisses it and drops the dialog
	 * and adapter references.
	 */
	public void DismissAroundMachineDlg() {
		if (AroundDlg != null && AroundDlg.isShowing()) {
			AroundDlg.dismiss();
			AroundDlg = null;
			ArAdapter = null;
		}
	}

	/**
	 * Resets the list, paging and both query strings, then fills exactly one query string from the
	 * chosen option. The waiting dialog appears first; on the one path that sends no request, it
	 * is dismissed again here.
	 */
	public void GetPosAroundArea(int position) {
		try {
			gClass.showLoginWaitingDlg(this, "正在搜索...", null);

			if (list_vcl != null && list_vcl.size() > 0) {
				list_vcl.clear();
			}
			// 每次新检索从第一页开始
			pageIndex = 1;
			pageCount = 0;
			IPosAround = "";
			IPosArea = "";
			if (position == aroundMachineData.length - 1) {// 在该区域内

				// Without "/", the fallback text set by getData leaves both query strings empty
				// with a toast, and any other text is used whole.
				if (!positionStr.contains("/")) {
					if (positionStr.equals("位置信息获取失败")) {
						gClass.DissMissDialog();
						Toast.makeText(this, "地址不正确,无法检索", Toast.LENGTH_LONG)
								.show();
					} else {
						IPosArea = positionStr;// 在该区域内
					}
				} else {// 判断有没有/这个字符
					String[] positions = positionStr.split("/");// 数组

					// With three or more parts only the first three are kept, so "A/B/C/D" gives
					// "A/B/C". "A/B" has two parts and is used whole.
					if (positions.length > 2) {
						IPosArea = positions[0] + "/" + positions[1] + "/"
								+ positions[2];
					} else {
						IPosArea = positionStr;
					}

				}

			} else {
				switch (position) {
				case 0:
					// The query string is "lon,lat,radius", e.g. targetlon 119.99 and targetlat
					// 30.27 give "119.99,30.27,100".
					IPosAround = targetlon + "," + targetlat + "," + "100";
					break;

				case 1:
					IPosAround = targetlon + "," + targetlat + "," + "200";
					break;

				case 2:
					IPosAround = targetlon + "," + targetlat + "," + "300";
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests page pageIndex of size pageSize with the current filters. myQueryVclsListComplete
	 * either calls this again for the next page or reports completion.
	 */
	public void ServerAroundMachine() {
		bk_QueryAroundMachine bk_AroundMachine = new bk_QueryAroundMachine();
		bk_AroundMachine.ServerAroundMachine(pageIndex, pageSize, IPosAround,
				IPosArea, new myQueryVclsListComplete());
	}

	class myQueryVclsListComplete implements
			inter_OnQueryVclsListComplete {

		@Override
		public void QueryVclsListCompleteError(String msg) {
			Message message = Message.obtain();
			message.what = -1;
			message.obj = msg;
			handler_AroundMachine.sendMessage(message);
		}

		@Override
		public void QueryVclsListCompleteSuccess(
				ArrayList<attrib_VclsList> vclslist, int dataCount) {
			if (dataCount > 0) {
				// Number of pages, rounded up only when there is more than one page. For example,
				// 120 gives 120/50 = 2 plus 1 for the remainder, so 3; 100 gives 2; 30 gives 0,
				// which still ends after the first page.
				pageCount = dataCount / pageSize;
				if (dataCount > pageSize)
					if (dataCount % pageSize > 0)
						pageCount++;
			}

			// The first non-empty page replaces list_vcl with the callback's list, and later pages
			// are appended to it.
			if (vclslist != null && vclslist.size() > 0) {
				if (list_vcl != null && list_vcl.size() > 0) {
					list_vcl.addAll(vclslist);
				} else {
					list_vcl = vclslist;
				}
			}

			// For 120 results, pages 1, 2 and 3 are fetched; pageIndex then reaches 4, which is
			// past pageCount, so what 0 is posted.
			pageIndex++;
			if (pageIndex <= pageCount) {
				ServerAroundMachine();
			} else {
				handler_AroundMachine.sendEmptyMessage(0);
			}
		}
	}

	Handler handler_AroundMachine = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				// Runs only after the last page, so list_vcl holds every page fetched.
				gClass.DissMissDialog();
				// 地图标注
				PaintAroundMarker(list_vcl);
				break;

			case -1:
				gClass.DissMissDialog();
				try {
					String error = (String) msg.obj;
					if (error.equals("UserIdentityExpired")) {
						myApp.ChangeToLogin(DeviceLocation_DetailAty.this, 2);
						myApp.exit();
						finish();
					} else if (error.equals("没有符合查询条件的数据")) {
						Toast.makeText(DeviceLocation_DetailAty.this,
								"没有符合查询条件的数据", Toast.LENGTH_LONG).show();
					} else if (error.equals("无网络连接请检测网络!")) {
						Toast.makeText(DeviceLocation_DetailAty.this,
								"无网络连接请检测网络!", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(DeviceLocation_DetailAty.this,
								"获取数据失败", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Clears the map and centres it on the machine at zoom 10. It adds one marker per vehicle that
	 * has coordinates, then the machine's own marker with bdA. That last marker is not mMarkerA,
	 * so initOverlay does not see it.
	 */
	public void PaintAroundMarker(ArrayList<attrib_VclsList> vclList) {

		try {
			mBaiduMap.clear();

			LatLng llTarget = new LatLng(targetlat, targetlon);// 初始化目标点

			MapStatus mMapStatus = new MapStatus.Builder().target(llTarget)
					.zoom(10).build();
			// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);
			mBaiduMap.setMapStatus(mMapStatusUpdate);

			BitmapDescriptor bitmapDes = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_around);

			for (int i = 0; i < vclList.size(); i++) {
				// A vehicle with no position, like the device itself may be, gets no marker. A
				// non-numeric coordinate ends the loop at that vehicle, and the device marker
				// after the loop is then not added.
				String latStr = vclList.get(i).getDatastream().getCorrectedLat_BaiDu();
				String lonStr = vclList.get(i).getDatastream().getCorrectedLon_BaiDu();
				if (TextUtils.isEmpty(latStr) || TextUtils.isEmpty(lonStr))
					continue;
				float lat = Float.parseFloat(latStr);
				float lon = Float.parseFloat(lonStr);

				LatLng llA = new LatLng(lat, lon);
				MarkerOptions ooA = new MarkerOptions().position(llA)
						.icon(bitmapDes).zIndex(9).draggable(true);

				Marker marker = (Marker) mBaiduMap.addOverlay(ooA);
				marker.setPosition(llA);
				marker.setTitle(vclList.get(i).getVehicleNum() + "\r\n"
						+ vclList.get(i).getDatastream().getPositionDesc());
			}

			MarkerOptions markerOp = new MarkerOptions().position(llTarget)
					.icon(bdA).zIndex(9).draggable(true);

			Marker markerTarget = (Marker) mBaiduMap.addOverlay(markerOp);
			markerTarget.setPosition(llTarget);
			markerTarget.setTitle(positionStr);

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// Set after the catch, so markers added before a parse failure still open their titles.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				showMarkerInforWindow(marker);
				return true;
			}
		});
	}

	/**
	 * Shows the marker's title in a view inflated from markerview, with its image hidden, 60
	 * pixels up from the marker's position as the InfoWindow's y offset. Tapping the window hides
	 * it.
	 */
	public void showMarkerInforWindow(Marker marker) {
		try {
			View _view = getLayoutInflater().inflate(R.layout.markerview, null);
			TextView tv = (TextView) _view.findViewById(R.id.tv_posdesc);
			tv.setText(marker.getTitle());
			ImageView img = (ImageView) _view.findViewById(R.id.img_gcod);
			img.setVisibility(View.GONE);

			InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
				public void onInfoWindowClick() {
					mBaiduMap.hideInfoWindow();
				}
			};

			LatLng ll = marker.getPosition();
			InfoWindow mInfoWindow = new InfoWindow(
					BitmapDescriptorFactory.fromView(_view), ll, -60, listener);
			mBaiduMap.showInfoWindow(mInfoWindow);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * One row per aroundMachineData entry. getItem and getItemId both return the position itself.
	 */
	class AroundMachineAdapter extends BaseAdapter {

		LayoutInflater mInflater = null;

		public AroundMachineAdapter() {
			mInflater = LayoutInflater.from(DeviceLocation_DetailAty.this);
		}

		@Override
		public int getCount() {
			return aroundMachineData.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder holder;
			// A new row gets a Holder stored as its tag, and a recycled row reuses its Holder.
			// This is why the text, ids and listener are set again below on every call.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.aroundmachine_item,
						null);
				holder = new Holder();
				holder.btn_around = (Button) convertView
						.findViewById(R.id.btn_around);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			if (holder != null) {
				convertView.setId(position);

				holder.setId(position);
				holder.btn_around.setText(aroundMachineData[position]);
				// The listener is rebuilt on each call so that it captures this row's position,
				// including when the row view is reused for another position.
				holder.btn_around
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// The order matters. The dialog is dismissed first, which also
								// drops the adapter. Then the query fields and page counters are
								// set, and only then is the first page requested, unless there is
								// nothing to search by.
								DismissAroundMachineDlg();
								GetPosAroundArea(position);// 位置信息拼凑
								if (!IPosAround.equals("") || !IPosArea.equals(""))
									ServerAroundMachine();
							}
						});
			}
			return convertView;
		}

		class Holder {
			Button btn_around;

			void setId(int position) {
				btn_around.setId(position);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These two values are read back in onCreate; onRestoreInstanceState restores only the
		// views.
		outState.putSerializable("CurrentAccount", myApp.getCurrentAccount());
		outState.putInt("position", myApp.position);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, with repeat count 0, opens the list screen. The key still
		// goes to super.onKeyDown afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			myApp.IntentAty(DeviceLocation_DetailAty.this,
					DeviceLocationAty.class, true);
		}
		return super.onKeyDown(keyCode, event);
	}

}
