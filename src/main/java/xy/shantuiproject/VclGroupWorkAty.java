/*
 * Shows the work tab of the group screens: a two-page ViewPager for day and month work, two radio
 * buttons kept in step with it, a date field that opens a DatePickerDialog, the title bar and the
 * bottom tabs. A swipe reaches setRadioButColor through onPageSelected, and a radio tap moves the
 * pager through myClick, so the checked button follows the visible page either way. The date lives
 * in timeStr and ed_Time as yyyy.MM.dd text; initRes sets it from the current date and the picker
 * overwrites it later. onCreate's call order matters because the page listener touches radio
 * buttons that initRes assigns.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import xy.global.MyApplication;

public class VclGroupWorkAty extends Activity {

	ViewPager viewPager = null;
	ArrayList<View> list_View = null;
	MyPagerAdapter pageAdapter = null;
	int currIndex = 0;
	String timeStr = "";
	MyApplication myApp = null;
	
	RadioButton rb_daywork = null;
	RadioButton rb_monthwork = null;
	RelativeLayout relay_time = null;
	
	EditText ed_Time = null;
	
	ListView DayWorkListView = null;
	
	DayWorkAdapter dayAdapter = null;
	
	/**
	 * Shared by every dialog ShowDatePickerDlg opens, and it updates timeStr and the field
	 * together, so the two always hold the same text.
	 */
	DatePickerDialog.OnDateSetListener dateListener =new  DatePickerDialog.OnDateSetListener(){

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The picker's month is 0-based; the text keeps initRes's yyyy.MM.dd form.
			timeStr = String.format("%04d.%02d.%02d", year, monthOfYear + 1, dayOfMonth);
			ed_Time.setText(timeStr);
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vclgroupworkaty);
		myApp = MyApplication.getmInstance();
		// Registers this activity with the application object that the navigation calls below go
		// through.
		myApp.addActivity(this);
		
		InitTitle();
		initViewPager();
		initRes();
		InitBottom();
	}
	
	void InitTitle()
	{
		RelativeLayout myTitle = (RelativeLayout)findViewById(R.id.titlebarLayout);
		ImageView leftImg = (ImageView) myTitle.findViewById(R.id.leftImg);
		leftImg.setImageResource(R.drawable.icon_menu);
		myClick listener = new myClick();
		leftImg.setOnClickListener(listener);
		
		ImageView rightImg = (ImageView) myTitle.findViewById(R.id.rightImg);
		// INVISIBLE keeps its space in the title bar, and myClick has no case for its id.
		rightImg.setVisibility(View.INVISIBLE);
		rightImg.setOnClickListener(listener);
		TextView title = (TextView) myTitle.findViewById(R.id.titleText);
		title.setText("机群");
	}
	
	void InitBottom()
	{
		final RadioButton rb_local = (RadioButton) findViewById(R.id.rb_local);
		final RadioButton rb_work = (RadioButton) findViewById(R.id.rb_work);
		final RadioButton rb_newvcl = (RadioButton) findViewById(R.id.rb_newvcl);
		// This screen's own tab is checked; only the other two tabs get listeners.
		rb_work.setChecked(true);
		rb_local.setOnClickListener(new myClick());
		rb_newvcl.setOnClickListener(new myClick());
	}
	
	public void initViewPager() {

		viewPager = (ViewPager) findViewById(R.id.viewPager);

		LayoutInflater inflater = getLayoutInflater();
		// Both pages are inflated from the same layout with no parent, so each is a separate view
		// tree with its own list.
		View daywork_view = inflater.inflate(R.layout.vclgroup_dayworkview, null);
		View monthwork_view = inflater.inflate(R.layout.vclgroup_dayworkview, null);
		// Each call overwrites DayWorkListView and dayAdapter, so after both calls those fields
		// refer to the month page.
		initHistory(daywork_view);
		initHistory(monthwork_view);
		
		list_View = new ArrayList<View>();
		list_View.add(daywork_view);
		list_View.add(monthwork_view);
		 
		pageAdapter = new MyPagerAdapter();
		viewPager.setAdapter(pageAdapter);
		
		// The page listener is attached after setCurrentItem(0) and before initRes assigns
		// rb_daywork and rb_monthwork; onPageSelected calls setRadioButColor, which uses both
		// buttons.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public void initRes() {

		rb_daywork = (RadioButton) findViewById(R.id.rb_daywork);
		rb_monthwork = (RadioButton) findViewById(R.id.rb_monthwork);
		rb_daywork.setOnClickListener(new myClick());
		rb_monthwork.setOnClickListener(new myClick());
		// The day button is checked to match page 0, which initViewPager already selected.
		rb_daywork.setChecked(true);
		relay_time = (RelativeLayout) findViewById(R.id.relay_time);
		relay_time.setOnClickListener(new myClick());
		
		ed_Time = (EditText)findViewById(R.id.ed_Time);
		
		Date currentTime = new Date();
		// The format uses the device's default locale and time zone, and its pattern matches the
		// text dateListener writes.
		SimpleDateFormat thisSimpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
		timeStr = thisSimpleDateFormat.format(currentTime);
		ed_Time.setText(timeStr);
		// Tapping the field or the surrounding relay_time opens the same dialog.
		ed_Time.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShowDatePickerDlg();
			}
		});
		
	}

	public void initHistory(View view){
		DayWorkListView = (ListView)view.findViewById(R.id.list_DayWork);
		dayAdapter = new DayWorkAdapter();
		DayWorkListView.setAdapter(dayAdapter);
	}
	
	public void IntentActivity(Context packageContext, Class<?> cls)
	{
		// Starts cls with a plain intent carrying no flags or extras; this activity is not
		// finished.
		Intent intent = new Intent(packageContext, cls);
		startActivity(intent);
	}
	
	
	class myClick implements View.OnClickListener
	{
		public void onClick(View v)
		{
			switch(v.getId())
			{
			
			case R.id.leftImg:
				myApp.IntentAty(VclGroupWorkAty.this, MenuAty.class, false);
				break;
			
			case R.id.rb_local:
				myApp.IntentAty(VclGroupWorkAty.this, VclGroupAty.class, true);
				break;
				
			case R.id.rb_newvcl:
				myApp.IntentAty(VclGroupWorkAty.this, VclGroupNewvclAty.class, true);
				break;
				
			case R.id.rb_daywork:
				// If the page changes, setCurrentItem also fires onPageSelected, which calls
				// setRadioButColor with the same index, so the end state is the same.
				viewPager.setCurrentItem(0);
				setRadioButColor(0);
				break;
				
			case R.id.rb_monthwork:
				viewPager.setCurrentItem(1);
				setRadioButColor(1);
				break;
				
			case R.id.relay_time:
				ShowDatePickerDlg();
				break;
			}
		}
	}
	
	void ShowDatePickerDlg() {
		// The dialog always opens on today's date, not on the date already shown in ed_Time.
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog datePickerDlg = new DatePickerDialog(VclGroupWorkAty.this, dateListener,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		
		datePickerDlg.show();
	}
	

	/**
	 * Index 0 checks the day button and 1 the month button; any other index leaves both unchanged.
	 */
	public void setRadioButColor(int index) {
		switch (index) {
		case 0:
			rb_daywork.setChecked(true);
			rb_monthwork.setChecked(false);
			break;

		case 1:
			rb_daywork.setChecked(false);
			rb_monthwork.setChecked(true);
			break;

		default:
			break;
		}

	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    // Only the first back event of a key press jumps to the menu; the event then still goes to
	    // the default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {  
	    	myApp.IntentAty(VclGroupWorkAty.this,MenuAty.class,true);
	    }  
	    return super.onKeyDown(keyCode, event);  
	}
	
	/**
	 * Serves the two prebuilt views from list_View instead of creating pages, so a page removed by
	 * destroyItem comes back with its state intact.
	 */
	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return list_View.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(list_View.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(list_View.get(position));
			// The view itself is the page key, which is why isViewFromObject compares by identity.
			return list_View.get(position);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

			// position is 0 or 1 here, matching the two cases in setRadioButColor.
			currIndex = position;
			setRadioButColor(position);
		}

	}

	/**
	 * Four placeholder rows with no data, each using the same item layout as the position screen.
	 */
	class DayWorkAdapter extends BaseAdapter
	{
		LayoutInflater inflater = null;
		
		public DayWorkAdapter()
		{
			inflater = LayoutInflater.from(VclGroupWorkAty.this);
		}
		
		@Override
		public int getCount() {
			return 4;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null)
			{
				// Inflates only when no recycled row is given; reused rows keep the holder tagged
				// on them.
				convertView = VclGroupWorkAty.this.getLayoutInflater().inflate(
						 R.layout.vclgroup_item, parent, false);
				ViewHolder holder = new ViewHolder();
				
				convertView.setTag(holder);
			}
			else
			{

				ViewHolder holder = (ViewHolder)convertView.getTag();
				
				
			}
			return convertView;
		}

		class ViewHolder{
			
		}
	}

}
