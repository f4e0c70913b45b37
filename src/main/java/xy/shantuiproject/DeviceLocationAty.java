/*
 * Lists vehicles in a grid, each row showing the vehicle number, arrival time and position
 * description. The list reloads through bk_qv.GetDBDatas on every resume, and a server refresh can
 * run through ServerInter. For each row, the grid adapter calls getData, which copies one
 * vehicle's values into shared activity fields; getView then reads those fields right away, so the
 * two steps must stay together in one getView call. Server callbacks post codes 0, -1 or -2 to
 * handler, which closes the waiting dialog and then redraws the grid, shows an error or switches
 * to login. Tapping a row stores its index in the application object and opens the detail screen.
 */
package xy.shantuiproject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

import xy.bgdataprocessing.bk_QueryVclsList;
import xy.bgdataprocessing.callback.inter_OnQueryVclsListComplete;
import xy.bgdataprocessing.callback.inter_dialogCancle;
import xy.bgdataprocessing.classattrib.attrib_AccountAttrib;
import xy.bgdataprocessing.classattrib.attrib_DataStream;
import xy.bgdataprocessing.classattrib.attrib_Position;
import xy.bgdataprocessing.classattrib.attrib_VclsList;
import xy.global.GlobalClass;
import xy.global.MyApplication;

public class DeviceLocationAty extends FragmentActivity {
	MyApplication myApp;
	GlobalClass gClass;
	/**
	 * Marker icon used only by initOverly.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.ic_launcher);
	GridView gv_DeviceLocation;
	bk_QueryVclsList bk_qv = null;
	/**
	 * Backing list for the grid; onResume and a non-empty server result replace it as a whole, and
	 * the adapter reads this field directly, so a replacement plus notifyDataSetChanged is enough
	 * to redraw.
	 */
	ArrayList<attrib_VclsList> list_vcl = new ArrayList<attrib_VclsList>();
	MyGridViewAdapter adapter;
	/**
	 * The six string fields below act as scratch space for one row: getData writes them and
	 * getView reads them at once, so they hold the values of the last row bound.
	 */
	String LocationStr = "";
	String RelationId = "";
	String arrTime = "";
	String VehicleNum = "";
	String lat = "";
	String lon = "";
	attrib_Position att_position = new attrib_Position();
	
	long mExitTime;
	/**
	 * Reset to false at the start of each refresh and set by the dialog's cancel callback; while
	 * true, a successful server result is ignored.
	 */
	boolean isCancle = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.devicelocationaty);
		myApp = MyApplication.getmInstance();
		myApp.addActivity(this);
		gClass = new GlobalClass();
		bk_qv = new bk_QueryVclsList(myApp.GetDBhelper());
		// After the process is recreated, the account and selected row saved by
		// onSaveInstanceState are put back into the application object before any view is built.
		if (savedInstanceState != null) {
			attrib_AccountAttrib account = (attrib_AccountAttrib) savedInstanceState.getSerializable("CurrentAccount");
			myApp.setCurrentAccount(account);
			int position = savedInstanceState.getInt("position");
			myApp.position = position;
		}
		InitTitle();
		// InitRes must run here because onResume calls adapter.notifyDataSetChanged and needs the
		// adapter to exist.
		InitRes();
		InitBottom();
	}

	void InitTitle() {
		RelativeLayout title = (RelativeLayout) findViewById(R.id.titlebarLayout);
		TextView tv_menu = (TextView) findViewById(R.id.tv_menu);
		tv_menu.setVisibility(View.VISIBLE);
		tv_menu.setOnClickListener(new myClickListener());

		ImageView leftImg = (ImageView) title.findViewById(R.id.leftImg);
		leftImg.setImageResource(R.drawable.icon_menu);
		leftImg.setOnClickListener(new myClickListener());
		// The left image is hidden; tv_menu takes its place and finishes the screen when tapped.
		leftImg.setVisibility(View.GONE);

		ImageView rightImg = (ImageView) title.findViewById(R.id.rightImg);
		rightImg.setImageResource(R.drawable.icon_refresh);
		rightImg.setVisibility(View.INVISIBLE);
		rightImg.setOnClickListener(new myClickListener());
		TextView titleText = (TextView) title.findViewById(R.id.titleText);
		titleText.setText("设备位置");
	}

	void InitBottom() {
		final RadioButton rb_one = (RadioButton) findViewById(R.id.rb_one);
		final RadioButton rb_two = (RadioButton) findViewById(R.id.rb_two);
		final RadioButton rb_three = (RadioButton) findViewById(R.id.rb_three);
		RadioButton rb_four = (RadioButton) findViewById(R.id.rb_four);
		// rb_two marks this screen and gets no click listener, so tapping it again does nothing.
		rb_two.setChecked(true);
		rb_one.setOnClickListener(new myClickListener());

		rb_three.setOnClickListener(new myClickListener());
		rb_four.setOnClickListener(new myClickListener());
	}

	void InitRes() {
		gv_DeviceLocation = (GridView) findViewById(R.id.gv_DeviceLocation);
		adapter = new MyGridViewAdapter(this);
		gv_DeviceLocation.setAdapter(adapter);
		gv_DeviceLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				IntentToDetailAty(position);

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		list_vcl = bk_qv.GetDBDatas();
		adapter.notifyDataSetChanged();
	}

	/**
	 * The row index reaches the detail screen through myApp.position, not through the intent, and
	 * this screen finishes itself after starting it.
	 */
	public void IntentToDetailAty(int position) {
		myApp.position = position;
		Intent intent = new Intent();
		intent.setClass(DeviceLocationAty.this, DeviceLocation_DetailAty.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Shows a waiting dialog that the user can cancel, then starts the query; results are passed
	 * to handler as messages rather than touching views here.
	 */
	public void ServerInter() {
		isCancle = false;
		gClass.showLoginWaitingDlg(DeviceLocationAty.this, "正在刷新，请稍候...", new myDialogCancle());
		bk_qv.ServerQuerySpecilVcls(new inter_OnQueryVclsListComplete() {
			@Override
			public void QueryVclsListCompleteSuccess(ArrayList<attrib_VclsList> vclslist, int dataCount) {
				// Results that arrive after the dialog is cancelled are dropped. A null or empty
				// list keeps the current data; the message closes the dialog either way.
				if (!isCancle) {
					if (vclslist != null && vclslist.size() > 0) {
						list_vcl = vclslist;
					}
					handler.sendEmptyMessage(0);
				}

			}

			@Override
			public void QueryVclsListCompleteError(String msg) {
				// Only the exact message "UserIdentityExpired" leads to forced re-login (-2); any
				// other error becomes -1. The error path does not check isCancle, so errors are
				// still reported after a cancel.
				if (msg.equals("UserIdentityExpired")) {
					handler.sendEmptyMessage(-2);
				} else {
					handler.sendEmptyMessage(-1);
				}

			}
		});
	}

	/**
	 * Does nothing on a null or empty list. If reading the row throws, for example on a missing
	 * data stream, the stack trace is printed, and any field not yet assigned keeps the value of
	 * the row bound before.
	 */
	public void getData(int position) {
		if (list_vcl != null && list_vcl.size() > 0) {
			try {
				attrib_DataStream att_data = list_vcl.get(position).getDatastream();
				 VehicleNum = list_vcl.get(position).getVehicleNum();
				 RelationId = list_vcl.get(position).getRelationId();
				 LocationStr = att_data.getPositionDesc();
				 // A null or empty description is replaced by a fixed placeholder text so the row
				 // never shows blank.
				 if(LocationStr==null||LocationStr.equals("")){
					 LocationStr = "无位置信息";
				 }
				 arrTime = att_data.getArriveTime();
				 // The Baidu-corrected coordinates are stored but getView does not display them.
				 lat = att_data.getCorrectedLat_BaiDu();
				 lon = att_data.getCorrectedLon_BaiDu();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	class MyGridViewAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		ArrayList<View> views = new ArrayList<View>();

		public MyGridViewAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public class ViewHolder {
			public TextView tv_vclNum;
			public TextView tv_time;
			public TextView tv_location;
			public MapView mMapView;
			public TextView txTimeCaptionText;

		}

		@Override
		public int getCount() {
			// Returns 0 for both a null and an empty list.
			return list_vcl != null && list_vcl.size() > 0 ? list_vcl.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the index itself, not the vehicle; row clicks use the index to address
			// list_vcl.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Must run before the setText calls below, because they read the fields that getData
			// fills.
			getData(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.devicelocation_item, parent, false);
				holder = new ViewHolder();
				holder.tv_vclNum = (TextView) convertView.findViewById(R.id.tv_vclNum);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
				holder.txTimeCaptionText = (TextView) convertView.findViewById(R.id.txTimeCaptionText);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.tv_vclNum.setText(VehicleNum);
			holder.tv_time.setText(arrTime);
			holder.tv_location.setText(LocationStr);
			// Time and caption sizes follow the vehicle-number size: if tv_vclNum is 40 px, both
			// are set from 32 px passed through myApp.px2sp. This is recomputed on each bind.
			float size = holder.tv_vclNum.getTextSize();
			holder.txTimeCaptionText.setTextSize(myApp.px2sp(size-8));
			holder.tv_time.setTextSize(myApp.px2sp(size-8));
			return convertView;
		}

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every code closes the waiting dialog first, so a stale dialog never stays open.
			gClass.DissMissDialog();
			switch (msg.what) {
			case 0:
				adapter.notifyDataSetChanged();
				break;
			case -1:
				// The grid is redrawn even on failure, showing whatever list_vcl currently holds.
				adapter.notifyDataSetChanged();
				Toast.makeText(DeviceLocationAty.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				break;
			case -2:
				// An expired identity opens login, then exit and finish end this screen as well.
				myApp.ChangeToLogin(DeviceLocationAty.this, 2);
				myApp.exit();
				finish();
				break;
			}
		}
	};

	class myDialogCancle implements inter_dialogCancle {

		@Override
		public void setOnCancle(Boolean isCancle) {
			// Copies the dialog's cancel flag into the activity so the success callback can drop
			// late results.
			DeviceLocationAty.this.isCancle = isCancle;
		}
	}

	class myClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.rb_one:
				myApp.IntentAty(DeviceLocationAty.this, BaseInforAty.class, true);
				break;
			case R.id.rightImg:
				// rightImg is made invisible in InitTitle, so this branch is reached only if it is
				// shown again.
				ServerInter();
				break;

			case R.id.tv_menu:
				finish();
				break;
			case R.id.rb_three:
				myApp.IntentAty(DeviceLocationAty.this, JobStatusAty.class, true);
				break;
			case R.id.rb_four:
				myApp.IntentAty(DeviceLocationAty.this, KeepFitAty.class, true);
				break;
			}
		}

	}

	/**
	 * Requires mBaiduMap to be set first; the float coordinates widen to double in LatLng, and the
	 * marker is draggable, drawn at z-index 9 with bdA.
	 */
	public void initOverly(float latitude, float longitude) {
		// add marker overlay
		LatLng llA = new LatLng(latitude, longitude);

		MarkerOptions ooA = new MarkerOptions().position(llA).icon(bdA).zIndex(9)
				.draggable(true);
		mMarker = (Marker) (mBaiduMap.addOverlay(ooA));
	}

	BaiduMap mBaiduMap;
	private Marker mMarker;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 将数据写入到保存的Bundle中
		outState.putSerializable("CurrentAccount", myApp.getCurrentAccount());
		// Keys must match the ones read in onCreate.
		outState.putInt("position", myApp.position);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press finishes the screen; repeats from a held key do not call finish
		// again, and the event still goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
