/*
 * Shows a three-page ViewPager with the pages inflated from the callpoliceaty, repairingaty and
 * repairedaty layouts, kept in step with three radio buttons. initViewPager inflates each page
 * once and keeps it in list_View; the pager adapter only adds and removes those same views.
 * Swiping calls setRadioButColor through the page listener, and tapping a button moves the pager
 * and sets the buttons the same way. The repairing page holds a pull-to-refresh list whose
 * callbacks wait on a background task and then redraw the list and hide its header or footer.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import xy.classattrib.attrib_RepairingDevice;
import xy.global.MyApplication;
import xy.pulltorefreshlistview.OnRefreshListener;
import xy.pulltorefreshlistview.RefreshListView;

public class FaultDeviceAty extends Activity implements OnRefreshListener {

	MyApplication myApp;
	RadioButton tv_CallPolice, tv_Repairing, tv_Repaired;
	TextView tv_DeviceNum, tv_LookMore;
	ViewPager viewPager = null;
	/**
	 * Page order here, 0 to 2, is the same index used by setRadioButColor and by the button
	 * clicks.
	 */
	ArrayList<View> list_View = null;
	MyPagerAdapter pageAdapter = null;
	int currIndex = 0;
	
	RefreshListView RepairingDeviceListView = null;
	List<attrib_RepairingDevice> repairList = null;
	RepairingDeviceAdapter repairAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faultdeviceaty);
		myApp = MyApplication.getmInstance();
		InitTitle();
		initViewPager();
		// initRes assigns the radio buttons that setRadioButColor uses, so no page change may be
		// handled before it runs.
		initRes();
	}

	void InitTitle() {
		RelativeLayout title = (RelativeLayout) findViewById(R.id.titlebarLayout);

		ImageView leftImg = (ImageView) title.findViewById(R.id.leftImg);
		leftImg.setImageResource(R.drawable.icon_back);
		leftImg.setOnClickListener(new myClick());

		ImageView rightImg = (ImageView) title.findViewById(R.id.rightImg);
		rightImg.setImageResource(R.drawable.icon_selfrepair);
		rightImg.setOnClickListener(new myClick());

		TextView titleText = (TextView) title.findViewById(R.id.titleText);
		titleText.setText("故障设备");
	}

	public void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		LayoutInflater inflater = getLayoutInflater();

		View callPolice_aty = inflater.inflate(R.layout.callpoliceaty, null);
		View repair_aty = inflater.inflate(R.layout.repairingaty, null);
		View repaired_aty = inflater.inflate(R.layout.repairedaty, null);
		// Must run on the repairing page before it is added, because it binds tv_LookMore, which
		// h_LookMore changes later.
		initRepairDeviceList(repair_aty);

		list_View = new ArrayList<View>();
		list_View.add(callPolice_aty);
		list_View.add(repair_aty);
		list_View.add(repaired_aty);

		pageAdapter = new MyPagerAdapter();
		viewPager.setAdapter(pageAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return list_View.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so an identity check is enough.
			return arg0 == arg1;
		}

		/**
		 * The removed view stays in list_View, so the same instance is added back unchanged when
		 * the page returns.
		 */
		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView(list_View.get(position));
		}

		@Override
		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView(list_View.get(position));
			// Returning the view makes it the key that isViewFromObject compares.
			return list_View.get(position);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			currIndex = position;
			// Keeps the radio buttons matching the page after a swipe.
			setRadioButColor(position);
		}

	}

	public void initRes() {
		tv_CallPolice = (RadioButton) findViewById(R.id.tv_CallPolice);
		tv_Repairing = (RadioButton) findViewById(R.id.tv_Repairing);
		tv_Repaired = (RadioButton) findViewById(R.id.tv_Repaired);
		tv_CallPolice.setOnClickListener(new myClick());
		tv_Repairing.setOnClickListener(new myClick());
		tv_Repaired.setOnClickListener(new myClick());
		tv_CallPolice.setChecked(true);

		tv_DeviceNum = (TextView) findViewById(R.id.tv_DeviceNum);
		tv_DeviceNum.setOnClickListener(new myClick());

	}
	
	/**
	 * This activity receives the list's refresh callbacks; every item click opens RepairDetailAty
	 * with no extras, whatever row was tapped.
	 */
	public void initRepairDeviceList(View view){
		
		tv_LookMore = (TextView)view.findViewById(R.id.tv_LookMore);
		RepairingDeviceListView = (RefreshListView)view.findViewById(R.id.list_RepairingDevice);
		repairAdapter = new RepairingDeviceAdapter();
		repairList = new ArrayList<attrib_RepairingDevice>();
		RepairingDeviceListView.setAdapter(repairAdapter);
		RepairingDeviceListView.setOnRefreshListener(this);
		RepairingDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(FaultDeviceAty.this, RepairDetailAty.class);
				startActivity(i);
			}
		});
	}
	
	/**
	 * Always reports 4 rows and getItem returns null; rows are inflated from
	 * list_item_devicerepair, and no data is set on them.
	 */
	class RepairingDeviceAdapter extends BaseAdapter{

		LayoutInflater inflater = null;
		public RepairingDeviceAdapter(){
			inflater = LayoutInflater.from(FaultDeviceAty.this);
		}
		
		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.list_item_devicerepair, parent, false);
				holder = new ViewHolder();
				holder.tv_RepairTime = (TextView)convertView.findViewById(R.id.tv_RepairTime);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			return convertView;
		}
		
		class ViewHolder{
			TextView tv_RepairTime;
		}
		
	}

	/**
	 * Checks exactly one button for indices 0 to 2; any other index leaves the buttons unchanged.
	 */
	public void setRadioButColor(int index) {
		switch (index) {
		case 0:
			tv_CallPolice.setChecked(true);
			tv_Repairing.setChecked(false);
			tv_Repaired.setChecked(false);
			break;
		case 1:
			tv_CallPolice.setChecked(false);
			tv_Repairing.setChecked(true);
			tv_Repaired.setChecked(false);
			break;
		case 2:
			tv_CallPolice.setChecked(false);
			tv_Repairing.setChecked(false);
			tv_Repaired.setChecked(true);
			break;
		}

	}

	/**
	 * One listener class serves the radio buttons, tv_DeviceNum and both title images, and it
	 * chooses the action by view id.
	 */
	class myClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_CallPolice:
				viewPager.setCurrentItem(0);
				// ViewPager sends no page-selected event when it is already on the requested page,
				// so this direct call keeps the buttons right in that case.
				setRadioButColor(0);
				break;
			case R.id.tv_Repairing:
				viewPager.setCurrentItem(1);
				setRadioButColor(1);
				break;
			case R.id.tv_Repaired:
				viewPager.setCurrentItem(2);
				setRadioButColor(2);
				break;
			case R.id.tv_DeviceNum:
				myApp.IntentAty(FaultDeviceAty.this, SearchVclNumAty.class, false);
				break;
			case R.id.leftImg:
				finish();
				break;
			case R.id.rightImg:
				myApp.IntentAty(FaultDeviceAty.this, SelfRepairAty.class, false);
				break;
			}
		}

	}

	/**
	 * Controls the "look more" text: 0 hides it, 1 shows it. Calls from background threads reach
	 * the view on the thread that created h_LookMore.
	 */
	Handler h_LookMore = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				tv_LookMore.setVisibility(View.GONE);
				break;

			case 1:
				tv_LookMore.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	@Override
	public void onDownPullRefresh() {
		// Waits 2 seconds on a background thread and loads no data; onPostExecute runs on the main
		// thread, where redrawing the list and hiding the header is allowed.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				SystemClock.sleep(2000);
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
			
				repairAdapter.notifyDataSetChanged();
				RepairingDeviceListView.hideHeaderView();
			}

		}.execute();
	}

	@Override
	public void onLoadingMore() {
		// Hides the look-more text while loading, waits 5 seconds, then hides the footer and shows
		// the text again, so the footer stays visible for about 5 seconds.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				// Sent from doInBackground, so the view change is posted through h_LookMore instead
				// of being made here.
				h_LookMore.sendEmptyMessage(0);
				SystemClock.sleep(5000);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				repairAdapter.notifyDataSetChanged();
				RepairingDeviceListView.hideFooterView();
				// Although this already runs on the main thread, the message is handled on a later
				// pass of the loop, after the footer is hidden.
				h_LookMore.sendEmptyMessage(1);
			}
		}.execute();
	}
}
