/*
 * Shows a grid of vehicles with their arrival time, hour counts, engine speed and daily work time,
 * read from the local cache through bk_QueryVclsList. onResume reloads list_vcl and notifies
 * MyGridViewAdapter. For each row, getView calls getData, which writes that row's values into
 * activity fields; the same getView call then copies those fields into the row's TextViews, so
 * getData has to run before the setters. Tapping a row stores its index in myApp.position and
 * opens JobStatusDetailAty, and that index is saved and restored with the instance state.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import xy.bgdataprocessing.bk_QueryVclsList;
import xy.bgdataprocessing.classattrib.attrib_DataStream;
import xy.bgdataprocessing.classattrib.attrib_VclsList;
import xy.global.GlobalClass;
import xy.global.MyApplication;

public class JobStatusAty extends Activity {

	GridView gv_JobStatus;
	MyGridViewAdapter adapter = null; // 载入用
	GlobalClass gClass; // 公用类

	long mExitTime;

	MyApplication myApp;

	bk_QueryVclsList bk_qv = null; // 逻辑层

	ArrayList<attrib_VclsList> list_vcl = new ArrayList<attrib_VclsList>(); // 车辆列表

	String VehicleNum = "";

	String RelaionId = "";

	String ArrTime = ""; // 受到时间

	double hourCount = 0; // 作业小时数

	double RealHour = 0;

	/**
	 * Every message first dismisses the dialog held by gClass. -2 calls myApp.ChangeToLogin and
	 * myApp.exit and finishes this screen, -1 redraws the grid and shows a failure toast, and 0
	 * only redraws; any other code just dismisses the dialog.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			gClass.DissMissDialog();
			switch (msg.what) {
			case -2:// 登录失败
				myApp.ChangeToLogin(JobStatusAty.this, 2);
				myApp.exit();
				finish();
				break;
			case -1: // 请求失败
				adapter.notifyDataSetChanged();
				Toast.makeText(JobStatusAty.this, "获取数据失败", Toast.LENGTH_SHORT)
						.show();
				break;
			case 0: // 成功
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jobstatusaty);

		myApp = MyApplication.getmInstance();
		myApp.addActivity(this);

		gClass = new GlobalClass();

		bk_qv = new bk_QueryVclsList(myApp.GetDBhelper());
		// A restored state puts the saved row index back into myApp.position, matching what
		// onSaveInstanceState wrote.
		if (savedInstanceState != null) {
			int position = savedInstanceState.getInt("position");
			myApp.position = position;
		}
		InitTitle();
		// InitRes creates the adapter that onResume and the handler use; onCreate finishes before
		// onResume, so the adapter is set by then.
		InitRes();
		InitBottom();
	}

	/**
	 * 头部部分代码
	 */
	void InitTitle() {
		RelativeLayout title = (RelativeLayout) findViewById(R.id.titlebarLayout);

		TextView tv_menu = (TextView) findViewById(R.id.tv_menu);
		tv_menu.setVisibility(View.VISIBLE);
		// The menu text is the visible way out, because the click listener finishes this activity
		// for tv_menu.
		tv_menu.setOnClickListener(new myClickListener());

		ImageView leftImg = (ImageView) title.findViewById(R.id.leftImg);
		leftImg.setImageResource(R.drawable.icon_menu);
		leftImg.setOnClickListener(new myClickListener());
		leftImg.setVisibility(View.GONE);

		ImageView rightImg = (ImageView) title.findViewById(R.id.rightImg);
		// The refresh image is invisible, but its listener still leads to ServerInter.
		rightImg.setVisibility(View.INVISIBLE);
		rightImg.setImageResource(R.drawable.icon_refresh);
		rightImg.setOnClickListener(new myClickListener());

		TextView titleText = (TextView) title.findViewById(R.id.titleText);
		titleText.setText("作业状况");
	}

	/**
	 * 底下部分代码
	 */
	void InitBottom() {

		RadioButton rb_one = (RadioButton) findViewById(R.id.rb_one);
		RadioButton rb_two = (RadioButton) findViewById(R.id.rb_two);
		RadioButton rb_three = (RadioButton) findViewById(R.id.rb_three);
		RadioButton rb_four = (RadioButton) findViewById(R.id.rb_four);

		// The third tab is this screen, so it is checked and gets no listener; the other three
		// open their screens.
		rb_three.setChecked(true);
		rb_one.setOnClickListener(new myClickListener());
		rb_two.setOnClickListener(new myClickListener());
		rb_four.setOnClickListener(new myClickListener());
	}

	/**
	 * 页面部分代码
	 */
	void InitRes() {
		gv_JobStatus = (GridView) findViewById(R.id.gv_JobStatus);
		adapter = new MyGridViewAdapter(this);
		gv_JobStatus.setAdapter(adapter);
		gv_JobStatus
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(
							android.widget.AdapterView<?> parent, View view,
							int position, long id) {
						// The tapped index is left in myApp.position for JobStatusDetailAty, and
						// it is the value onSaveInstanceState stores.
						myApp.position = position;
						myApp.IntentAty(JobStatusAty.this,
								JobStatusDetailAty.class, true);
					}
				});
	}

	/**
	 * 从缓存中获得数据
	 */
	protected void onResume() {
		super.onResume();
		// Reloading on every resume picks up cache changes made while another screen was in front.
		// The field is replaced, and the adapter reads the new list through it.
		list_vcl = bk_qv.GetDBDatas();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 清空缓存数据并刷新列表
	 */
	public void ServerInter() {
		// Deletes the cached rows, then empties and drops the in-memory list. getCount treats null
		// as 0, so the grid shows no rows until onResume loads again.
		bk_qv.DeleteDBDatas();
		if (list_vcl != null && list_vcl.size() > 0) {
			list_vcl.clear();
			list_vcl = null;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 数据请求域
	 * 
	 * @param att_data
	 */
	public void getData(attrib_DataStream att_data) {
		// Runs once per getView call and leaves its result in ArrTime, hourCount and RealHour. If
		// a getter throws, the trace is printed and any field not yet set keeps the previous row's
		// value.
		try {
			ArrTime = att_data.getArriveTime();
			// The CAN work time and 3600 go to GlobalClass.StringToTwoNum; getView shows the
			// result with an H suffix.
			hourCount = GlobalClass.StringToTwoNum(
					att_data.getCANWorkTime(), 3600);

			String RealHourStr = att_data.getEngineworktime();
			// A null or empty engine work time gives 0 instead of being passed to StringToTwoNum.
			if (RealHourStr != null && !RealHourStr.equals("")) {
				RealHour = GlobalClass.StringToTwoNum(RealHourStr, 3600);
			} else {
				RealHour = 0;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rows come from the outer list_vcl field, not an adapter-owned copy. Replacing or nulling
	 * that field and then calling notifyDataSetChanged is what refreshes the grid.
	 */
	class MyGridViewAdapter extends BaseAdapter {
		ArrayList<View> views = new ArrayList<View>(); // 列表

		private LayoutInflater inflater; // 控件载入器
		private Context context; // 上下文

		public MyGridViewAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			// Null and empty both give 0, so getView is only asked for positions below
			// list_vcl.size().
			return (list_vcl != null && list_vcl.size() > 0) ? list_vcl.size()
					: 0;
		}

		@Override
		public Object getItem(int position) {
			// The item is the position itself, not the vehicle record; the data lives in list_vcl
			// at that index.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			attrib_DataStream att_data = null;
			// VehicleNum and the stream fields are set here and read a few lines below. If the
			// list is empty, they keep their earlier values.
			if (list_vcl != null && list_vcl.size() > 0) {
				att_data = list_vcl.get(position).getDatastream();
				VehicleNum = list_vcl.get(position).getVehicleNum(); // 车号
				getData(att_data);
			}

			ViewHolder holder = null; // 单项布局样式
			// A recycled row reuses the ViewHolder stored in its tag, which skips the findViewById
			// lookups.
			if (convertView == null) { // 判断是否为空
				convertView = getLayoutInflater().inflate(
						R.layout.jobstatus_item_main, parent, false);
				holder = new ViewHolder();

				holder.tv_HourCount = (TextView) convertView
						.findViewById(R.id.tv_HourCount);
				holder.tv_VclNum = (TextView) convertView
						.findViewById(R.id.tv_VclNum);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.tv_RealTimeCount = (TextView) convertView
						.findViewById(R.id.tv_RealTimeCount);

				holder.txTimeCaptionText = (TextView) convertView
						.findViewById(R.id.txTimeCaptionText);
				holder.EngineRevText = (TextView) convertView
						.findViewById(R.id.EngineRevText);
				holder.basicdayworktimeText = (TextView) convertView
						.findViewById(R.id.basicdayworktimeText);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// An exception from any setter, for example a null stream reaching getEngineRev, is
			// printed. The setters after it are skipped, so those views keep the text of the row
			// the view was recycled from.
			try {
				holder.tv_VclNum.setText(VehicleNum);
				holder.tv_time.setText(ArrTime);
				holder.tv_HourCount.setText(hourCount + "H");
				holder.tv_RealTimeCount.setText(RealHour + "H");
				holder.EngineRevText.setText(att_data.getEngineRev());
				holder.basicdayworktimeText.setText(att_data
						.getBasicdayworktime());
				// Caption and time text are sized 8 pixels under the vehicle number text and
				// converted by myApp.px2sp; a 40 px number gives px2sp(32).
				float size = holder.tv_VclNum.getTextSize();
				holder.txTimeCaptionText.setTextSize(myApp.px2sp(size - 8));
				holder.tv_time.setTextSize(myApp.px2sp(size - 8));
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return convertView;
		}

		class ViewHolder {
			TextView tv_VclNum;
			TextView tv_time;
			TextView tv_HourCount;
			TextView tv_RealTimeCount;

			TextView txTimeCaptionText;
			TextView EngineRevText;
			TextView basicdayworktimeText;

		}
	}

	class myClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// The tabs go through myApp.IntentAty with true. rb_three has no case because it is
			// never given this listener.
			switch (v.getId()) {
			case R.id.tv_menu:
				finish();
				break;
			case R.id.rightImg:
				ServerInter();
				break;
			case R.id.rb_one:
				myApp.IntentAty(JobStatusAty.this, BaseInforAty.class, true);
				break;
			case R.id.rb_two:
				myApp.IntentAty(JobStatusAty.this, DeviceLocationAty.class,
						true);
				break;
			case R.id.rb_four:
				myApp.IntentAty(JobStatusAty.this, KeepFitAty.class, true);
				break;
			}
		}
	}

	/**
	 * 用于存储
	 */
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the app-wide row index so that onCreate can put it back into myApp.position.
		outState.putInt("position", myApp.position);
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	/**
	 * 监听返回按钮
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event finishes the screen, and held-down repeats are ignored.
		// The event is still passed on to super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
