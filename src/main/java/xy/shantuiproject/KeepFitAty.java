/*
 * Shows a grid of vehicles with arrival time, an hour count and a maintenance hint, loaded once
 * from the local cache in onCreate through bk_QueryVclsList. For each row, getView calls getData,
 * which copies that row's data stream into activity fields; the same call then writes those fields
 * into the row's views. Tapping a row stores its index in myApp.position and opens
 * KeepFitDetailAty, and that index is saved in the instance state and put back in onCreate. The
 * title's menu text closes the screen, and the bottom radio buttons switch to the other screens.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import xy.bgdataprocessing.callback.inter_dialogCancle;
import xy.bgdataprocessing.classattrib.attrib_DataStream;
import xy.bgdataprocessing.classattrib.attrib_VclsList;
import xy.global.GlobalClass;
import xy.global.MyApplication;

public class KeepFitAty extends Activity {

	GridView gv_KeepFit;
	MyGridViewAdapter adapter; // 载入用

	GlobalClass gClass;

	long mExitTime;

	MyApplication myApp;

	bk_QueryVclsList bk_qv; // 逻辑层

	ArrayList<attrib_VclsList> list_vcl = new ArrayList<attrib_VclsList>();

	String VehicleNum = "";

	String ArrTime = ""; // 受到时间

	double hourCount = 0; // 作业小时数

	String SMaintain = "";

	/**
	 * Every message first dismisses the dialog held by gClass. -2 calls myApp.ChangeToLogin and
	 * myApp.exit and finishes this screen, -1 redraws and shows a failure toast, and 0 only
	 * redraws the grid.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			gClass.DissMissDialog();
			switch (msg.what) {
			case -2:
				myApp.ChangeToLogin(KeepFitAty.this, 2);
				myApp.exit();
				finish();
				break;
			case -1:
				adapter.notifyDataSetChanged();
				Toast.makeText(KeepFitAty.this, "获取数据失败", Toast.LENGTH_SHORT)
						.show();
				break;
			case 0:
				adapter.notifyDataSetChanged();
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keepfit_aty);

		myApp = MyApplication.getmInstance();
		myApp.addActivity(this);

		gClass = new GlobalClass();

		// The saved index is restored before the list is loaded and before any row can be tapped.
		if (savedInstanceState != null) {
			int position = savedInstanceState.getInt("position");
			myApp.position = position;
		}

		bk_qv = new bk_QueryVclsList(myApp.GetDBhelper());
		// The list is read only here and not on resume. Cache changes made on other screens show
		// only after this activity is created again.
		list_vcl = bk_qv.GetDBDatas();

		InitTitle();
		InitBottom();
		// InitRes runs last and builds the adapter over the list loaded just above.
		InitRes();
	}

	/**
	 * 头部部分代码
	 */
	void InitTitle() {
		RelativeLayout title = (RelativeLayout) findViewById(R.id.titlebarLayout);

		TextView tv_menu = (TextView) findViewById(R.id.tv_menu);
		tv_menu.setVisibility(View.VISIBLE);
		tv_menu.setOnClickListener(new myClickListener());

		ImageView leftImg = (ImageView) title.findViewById(R.id.leftImg);
		leftImg.setImageResource(R.drawable.icon_menu);
		leftImg.setVisibility(View.GONE);

		ImageView rightImg = (ImageView) title.findViewById(R.id.rightImg);
		rightImg.setVisibility(View.INVISIBLE);
		rightImg.setImageResource(R.drawable.icon_refresh);
		// The refresh image is invisible, but its listener still leads to ServerInter.
		rightImg.setOnClickListener(new myClickListener());

		TextView titleText = (TextView) title.findViewById(R.id.titleText);
		titleText.setText("保养查询");
	}

	/**
	 * 底下部分代码
	 */
	void InitBottom() {

		RadioButton rb_one = (RadioButton) findViewById(R.id.rb_one);
		RadioButton rb_two = (RadioButton) findViewById(R.id.rb_two);
		RadioButton rb_three = (RadioButton) findViewById(R.id.rb_three);
		RadioButton rb_four = (RadioButton) findViewById(R.id.rb_four);

		// The fourth tab is this screen. It is checked and gets the listener too, but onClick has
		// no case for rb_four, so tapping it does nothing.
		rb_four.setChecked(true);
		rb_one.setOnClickListener(new myClickListener());
		rb_two.setOnClickListener(new myClickListener());
		rb_three.setOnClickListener(new myClickListener());
		rb_four.setOnClickListener(new myClickListener());
	}

	/**
	 * 页面部分代码
	 */
	void InitRes() {
		gv_KeepFit = (GridView) findViewById(R.id.gv_KeepFit);
		adapter = new MyGridViewAdapter(this);
		gv_KeepFit.setAdapter(adapter);
		gv_KeepFit
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(
							android.widget.AdapterView<?> parent, View view,
							int position, long id) {
						// The index is left in myApp.position for KeepFitDetailAty, and it is what
						// onSaveInstanceState stores.
						myApp.position = position;
						myApp.IntentAty(KeepFitAty.this,
								KeepFitDetailAty.class, true);
					}
				});
	}

	/**
	 * 清空缓存数据并刷新列表
	 */
	public void ServerInter() {
		// Deletes the cached rows, then empties and drops the list. With list_vcl null, getCount
		// gives 0, and because this class reloads only in onCreate, the grid stays empty for this
		// instance.
		bk_qv.DeleteDBDatas();
		if (list_vcl != null) {
			if (list_vcl.size() > 0) {
				list_vcl.clear();
				list_vcl = null;
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 数据请求域
	 * 
	 * @param att_data
	 */
	public void getData(attrib_DataStream att_data) {
		// A null stream empties the time, hours and maintenance flag, so getView does not show the
		// previous row's values.
		if (att_data != null) {
			ArrTime = att_data.getArriveTime();
			// The CAN work time and 3600 go to GlobalClass.StringToTwoNum, and getView shows the
			// result with an H suffix.
			hourCount = GlobalClass.StringToTwoNum(
					att_data.getCANWorkTime(), 3600);
			// Kept as the raw string, which getView compares with "True".
			SMaintain = att_data.getSMaintain();
		} else {
			ArrTime = "";
			hourCount = 0;
			SMaintain = "";
		}
	}

	/**
	 * Reads rows straight from the outer list_vcl field. Replacing or nulling that field and then
	 * calling notifyDataSetChanged is what refreshes the grid.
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
			// Null and empty give 0, so getView is only asked for positions below list_vcl.size().
			return (list_vcl != null && list_vcl.size() > 0) ? list_vcl.size()
					: 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the index rather than the record; the data sits in list_vcl at that index.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			attrib_DataStream att_data;
			// Sets VehicleNum and, through getData, ArrTime, hourCount and SMaintain before the
			// views below read them. With an empty list, all four keep their earlier values.
			if (list_vcl != null && list_vcl.size() > 0) {
				att_data = list_vcl.get(position).getDatastream();

				VehicleNum = list_vcl.get(position).getVehicleNum(); // 车号
				getData(att_data);
			}

			ViewHolder holder = null; // 单项布局样式
			// A recycled row reuses the ViewHolder from its tag instead of inflating and looking
			// up views again.
			if (convertView == null) { // 判断是否为空
				convertView = getLayoutInflater().inflate(R.layout.keepfit_item,
						parent, false);
				holder = new ViewHolder();

				holder.tv_HourCount = (TextView) convertView
						.findViewById(R.id.tv_HourCount);
				holder.vclNumText = (TextView) convertView
						.findViewById(R.id.vclNumText);
				holder.txTimeCaptionText = (TextView) convertView
						.findViewById(R.id.txTimeCaptionText);
				holder.txTimeText = (TextView) convertView
						.findViewById(R.id.txTimeText);
				holder.tv_MaintainInfor = (TextView) convertView
						.findViewById(R.id.tv_MaintainInfor);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.vclNumText.setText(VehicleNum);
			holder.txTimeText.setText(ArrTime);
			holder.tv_HourCount.setText(hourCount + "H");

			// Caption and time text are 8 pixels smaller than the vehicle number text and passed
			// through myApp.px2sp; a 36 px number gives px2sp(28).
			float size = holder.vclNumText.getTextSize();
			holder.txTimeCaptionText.setTextSize(myApp.px2sp(size - 8));
			holder.txTimeText.setTextSize(myApp.px2sp(size - 8));

			// Only the exact string "True" shows the need-maintenance text. Empty, null or any
			// other value, "true" included, shows the view-maintenance text.
			if (!TextUtils.isEmpty(SMaintain)) {
				if (SMaintain.equals("True")) {
					holder.tv_MaintainInfor.setText("需保养");
				} else {
					holder.tv_MaintainInfor.setText("查看保养信息");
				}
			} else {
				holder.tv_MaintainInfor.setText("查看保养信息");
			}
			return convertView;
		}

		class ViewHolder {
			TextView vclNumText; // 车号

			TextView tv_HourCount;
			TextView txTimeText; // 时间
			TextView txTimeCaptionText;

			TextView tv_MaintainInfor; // 保养信息
		}
	}

	class myClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.tv_menu:
				finish();
				break;
			case R.id.rightImg:
				ServerInter();
				break;
			case R.id.rb_one:
				myApp.IntentAty(KeepFitAty.this, BaseInforAty.class, true);
				break;
			case R.id.rb_two:
				myApp.IntentAty(KeepFitAty.this, DeviceLocationAty.class, true);
				break;
			case R.id.rb_three:
				myApp.IntentAty(KeepFitAty.this, JobStatusAty.class, true);
				break;
			}
		}
	}

	/**
	 * Implements inter_dialogCancle with an empty callback, so a cancel report has no effect on
	 * this screen.
	 */
	class myDialogCancle implements inter_dialogCancle {

		@Override
		public void setOnCancle(Boolean isCancle) {
			// 目前不做任何处理
		}
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the app-wide index so that onCreate can restore it into myApp.position.
		outState.putInt("position", myApp.position);
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 监听返回按钮
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event finishes the screen, and repeats from holding the key are
		// ignored. The event still reaches super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
