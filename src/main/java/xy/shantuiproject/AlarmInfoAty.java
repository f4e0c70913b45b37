/*
 * Shows the alarm list for one vehicle. The header values come from the vehicle row stored in the
 * database at index myApp.position. The alarms and the time text come from the starting Intent.
 * onCreate restores the saved account and index into MyApplication, then getIntentData fills the
 * string fields, InitTitle sets up the title bar, and InitRes copies the fields into views and
 * attaches the adapter, so the fields must be filled before InitRes runs. The adapter reads
 * listAlarm directly on every call.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import xy.bgdataprocessing.bk_QueryVclsList;
import xy.bgdataprocessing.callback.inter_dialogCancle;
import xy.bgdataprocessing.classattrib.attrib_AccountAttrib;
import xy.bgdataprocessing.classattrib.attrib_Alarm;
import xy.bgdataprocessing.classattrib.attrib_DataStream;
import xy.bgdataprocessing.classattrib.attrib_VclsList;
import xy.global.GlobalClass;
import xy.global.MyApplication;

/**
 * 报警信息页面
 * 
 */
public class AlarmInfoAty extends Activity {
	TextView tv_VehicleNum, tv_InforTime, tv_VclModelName, tv_Position,
			tv_datasource, tv_HourMeter;
	ListView list_Alamer;
	attrib_Alarm att_alamer = new attrib_Alarm();
	/**
	 * These start as empty strings, so InitRes shows blanks rather than null when the stored
	 * vehicle row is null.
	 */
	String VehicleNum = "", VclModelName = "", ArrTime = "",
			LocationStr = "", RelationId = "", hourCount = "",
			DataSourNum = "", UserId = "";
	/**
	 * getIntentData replaces this with the Intent's "alarm" extra, which may be null. In that case
	 * getCount returns 0 and the list stays empty.
	 */
	ArrayList<attrib_Alarm> listAlarm = new ArrayList<attrib_Alarm>();
	MyAdapter adapter;
	MyApplication myApp;
	GlobalClass gClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarminfoaty);

		myApp = MyApplication.getmInstance();
		gClass = new GlobalClass();
		// GetState
		if (savedInstanceState != null) {
			// After the activity is recreated, the account and vehicle index written by
			// onSaveInstanceState are put back into MyApplication before getIntentData reads
			// myApp.position.
			attrib_AccountAttrib account = (attrib_AccountAttrib) savedInstanceState
					.getSerializable("CurrentAccount");
			myApp.setCurrentAccount(account);
			int position = savedInstanceState.getInt("position");
			myApp.position = position;
		}

		getIntentData();
		InitTitle();
		InitRes();
	}

	/** 获得上一页的传值 */
	public void getIntentData() {
		// 获取传值
		bk_QueryVclsList bk_qv = new bk_QueryVclsList(myApp.GetDBhelper());
		// Loads every stored vehicle row and takes the one at myApp.position, so that index must
		// lie within the current list. If the entry is null, the header fields keep their empty
		// defaults.
		attrib_VclsList att_baseInfor = bk_qv.GetDBDatas()
				.get(myApp.position);
		if (att_baseInfor != null) {
			RelationId = att_baseInfor.getRelationId();
			VehicleNum = att_baseInfor.getVehicleNum();
			VclModelName = att_baseInfor.getVclModelName();
			DataSourNum = att_baseInfor.getDataSourceNum();
			UserId = att_baseInfor.getUserId();

			attrib_DataStream att_dataStream = att_baseInfor.getDatastream();
			if (att_dataStream != null) {
				// 位置信息
				LocationStr = att_dataStream.getPositionDesc();
			}
		}

		// The keys "alarm" and "time" must match what the starting activity put into the Intent,
		// and the extras bundle is read without a null check.
		listAlarm = (ArrayList<attrib_Alarm>) getIntent().getSerializableExtra(
				"alarm");
		ArrTime = getIntent().getExtras().getString("time");
	}

	/** 加载自定义标题布局 */
	void InitTitle() {
		RelativeLayout title = (RelativeLayout) findViewById(R.id.titlebarLayout);
		ImageView leftImg = (ImageView) title.findViewById(R.id.leftImg);
		leftImg.setImageResource(R.drawable.icon_back);
		leftImg.setOnClickListener(new myClickListener());
		ImageView rightImg = (ImageView) title.findViewById(R.id.rightImg);
		rightImg.setVisibility(View.GONE);
		TextView titleText = (TextView) title.findViewById(R.id.titleText);
		titleText.setText("报警信息");
	}

	/**
	 * 资源布局初始化
	 */
	public void InitRes() {
		tv_VehicleNum = (TextView) findViewById(R.id.tv_VehicleNum);// 车牌号
		tv_InforTime = (TextView) findViewById(R.id.tv_InforTime);//上传时间
		tv_VclModelName = (TextView) findViewById(R.id.tv_VclModelName);//车型
		tv_Position = (TextView) findViewById(R.id.tv_Position);//位置信息
		tv_datasource = (TextView) findViewById(R.id.tv_datasource);
		tv_VehicleNum.setText(VehicleNum);
		tv_InforTime.setText(ArrTime);
		tv_VclModelName.setText(VclModelName);
		
		// A null or empty location shows a fixed failure message instead of a blank line.
		if(!TextUtils.isEmpty(LocationStr)){
			tv_Position.setText(LocationStr);
		}else{
			tv_Position.setText("位置信息获取失败");
		}		
		tv_datasource.setText(DataSourNum);

		list_Alamer = (ListView) findViewById(R.id.list_Alamer);//报警信息列表
		list_Alamer.setDivider(null);
		adapter = new MyAdapter();
		list_Alamer.setAdapter(adapter);

	}

	/**
	 * 报警信息列表适配器
	 */
	class MyAdapter extends BaseAdapter {
		LayoutInflater inflater = null;

		public MyAdapter() {
			inflater = LayoutInflater.from(AlarmInfoAty.this);
		}

		@Override
		public int getCount() { // 这个方法返回了 ListView 需要显示的行数
			// Returns the alarm count, or 0 when listAlarm is null or empty.
			int ItemCount = 0;
			if (listAlarm != null) {
				if (listAlarm.size() > 0) {
					ItemCount = listAlarm.size();
				}
			}
			return ItemCount;
		}

		/**
		 * Returns the row index, not the alarm. getView reads listAlarm by position itself.
		 */
		@Override
		public Object getItem(int position) {
			// 获取每个列表项
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled. A new view is inflated with its four TextViews cached in a
			// ViewHolder set as the tag, and a reused view gets its holder back from the tag.
			// Every field is therefore set again below.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.alamer_item, parent, false);
				holder = new ViewHolder();
				holder.tv_AlarmName = (TextView) convertView
						.findViewById(R.id.tv_AlarmName);
				holder.tv_AlarmHappenTime = (TextView) convertView
						.findViewById(R.id.tv_AlarmHappenTime);
				holder.tv_AlarmOverTime = (TextView) convertView
						.findViewById(R.id.tv_AlarmOverTime);
				holder.tv_AlarmContinueTime = (TextView) convertView
						.findViewById(R.id.tv_AlarmContinueTime);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Any exception while filling a row is printed, and the row is returned as it stands,
			// which can leave values from a recycled row on screen.
			try {
				holder.tv_AlarmName.setText(listAlarm.get(position)
						.getAlarmName());

				holder.tv_AlarmHappenTime.setText(listAlarm.get(position)
						.getHappenTime());

				holder.tv_AlarmOverTime.setText(listAlarm.get(position)
						.getOverTime());

				String starTime = listAlarm.get(position).getHappenTime();
				String overTime = listAlarm.get(position).getOverTime();

				// Duration is computed only when both start and end times are present. An alarm
				// that is still ongoing has no end time, so a reused row's duration is cleared.
				if (!TextUtils.isEmpty(overTime)
						&& !TextUtils.isEmpty(starTime)) {
					holder.tv_AlarmContinueTime.setText(GlobalClass.getInterval(
							starTime, overTime));

				} else {
					holder.tv_AlarmContinueTime.setText("");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;

		}

		class ViewHolder {
			TextView tv_AlarmName, tv_AlarmHappenTime, tv_AlarmOverTime,
					tv_AlarmContinueTime;
		}

	}

	class myClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.leftImg:
				// 返回
				myApp.IntentAty(AlarmInfoAty.this, BaseInforAty.class, true);
				break;
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the app-wide account and vehicle index that onCreate reads back when the activity
		// is recreated.
		outState.putSerializable("CurrentAccount", myApp.getCurrentAccount());
		outState.putInt("position", myApp.position);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key (repeat count 0) opens BaseInfoDetailAty. The event
		// is still passed to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			myApp.IntentAty(this, BaseInfoDetailAty.class, true);
		}
		return super.onKeyDown(keyCode, event);

	}

	class myDialogCancle implements inter_dialogCancle {
		@Override
		public void setOnCancle(Boolean isCancle) {
			isCancle = true;
		}
	}

}
