/*
 * Shows one vehicle's work-status detail screen: live gauges are read once from the locally stored
 * vehicle list, and day, week and month report pages sit in a pager whose index is mirrored in
 * selectFlag. Picking a statistic in the status-bit dialog sets alarmName, switches which chart is
 * visible and calls SelectReportDatas. That call turns dateRanger and selectFlag into a query
 * range and starts either a fuel request ("Oil") or a work-time report request. Both callbacks
 * post to handler_Statistics, which draws the chart for the current mode and, for "Acc", chains a
 * region work-time request before closing the waiting dialog. Fields such as dateRangeBtn and
 * jobStatusBitLayout are shared by the pages and are rebound to a page each time that page's init
 * method runs.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import xy.bgdataprocessing.bk_QueryVclsList;
import xy.bgdataprocessing.bk_TerminalDailyData;
import xy.bgdataprocessing.bk_WorkTimeRegionDaily;
import xy.bgdataprocessing.bk_WorkTimeReport;
import xy.bgdataprocessing.callback.inter_OnQueryRegionDailyWorkTime;
import xy.bgdataprocessing.callback.inter_OnStatusBitReportComplete;
import xy.bgdataprocessing.callback.inter_OnTerminalDailyComplete;
import xy.bgdataprocessing.callback.inter_dialogCancle;
import xy.bgdataprocessing.classattrib.attrib_AccountAttrib;
import xy.bgdataprocessing.classattrib.attrib_DataStream;
import xy.bgdataprocessing.classattrib.attrib_Report;
import xy.bgdataprocessing.classattrib.attrib_TerminalDaily;
import xy.bgdataprocessing.classattrib.attrib_VclsList;
import xy.global.GlobalClass;
import xy.global.MyApplication;
import xy.widget.CustomViewPager;
import xy.widget.DayReport;
import xy.widget.MonthReport;
import xy.widget.OilWearDayReport;
import xy.widget.OilWearMonthReport;
import xy.widget.OilWearWeekReport;
import xy.widget.WeekReport;
import xy.widget.myListView;

public class JobStatusDetailAty extends Activity {

	/**
	 * Shared by both queryData overloads; it reads and writes dot-separated dates, unlike the
	 * slash form used by getDate, convDate2Str and timeAddSecond.
	 */
	static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
	myAdapter adapter;
	bk_QueryVclsList bk_qv;
	/**
	 * Width of one third of the screen; one, two and three are its multiples, and one and two are
	 * the scroll bar's x offsets for pages 1 and 2.
	 */
	private int bmpW;
	TextView dayReportProgress;
	RadioButton dayReportbtn;
	GlobalClass gClass;
	LinearLayout linear_RegionTimeDay;
	LinearLayout linear_RegionTimeMonth;
	LinearLayout linear_RegionTimeWeek;
	TextView monthReportProgress;
	RadioButton monthReportbtn;
	
	MyApplication myApp;
	private int one;
	private ImageView scrollbar;
	TextView statusBitText2;
	TextView statusBitText3;
	private int three;
	TextView tv_RegionDaily;
	TextView tv_RegionMonth;
	TextView tv_RegionWeek;
	private int two;
	TextView weekReportProgress;
	RadioButton weekReportbtn;
	/**
	 * Message codes for handler_Statistics; each success/error pair belongs to one of the three
	 * server requests started from this screen.
	 */
	final int STATUSBITREPORT_SUCCESS = 1;
	final int STATUSBITREPORT_ERROR = -1;
	final int REGIONDETAIL_SUCCESS = 2;
	final int REGIONDETAIL_ERROR = -2;
	final int TERMINAL_SUCCESS = 3;
	final int TERMINAL_ERROR = -3;

	/**
	 * Range of the last query as "earlier-later" with dots; the weekly chart label and the weekly
	 * fuel day list are built from it.
	 */
	String  rangeDateStr = "";
	
	/**
	 * Points at whichever page's date field was bound last; after initViewPager that is the week
	 * page's field, because initMonthView keeps its own field in a local.
	 */
	EditText  dateRangeBtn = null;
	
	CustomViewPager viewPager = null;
	ArrayList<View> list_View = null;
	MyPagerAdapter pageAdapter = null;
	int currIndex = 0;  
	
	DayReport dayReport = null;
	WeekReport weekReportView = null;	
	MonthReport monthReport = null;
	OilWearDayReport OilDayReport = null;
	OilWearWeekReport OilWeekReport = null;
	OilWearMonthReport OilMonthReport = null;
	
	myListView jobDataList = null;
	myListView dayReportList = null;
	JobStatusAdapter jbsAdapter = null;
	ReportAdapter dayAdapter = null;
	int jbsSize = 1;
	int   daySize = 1;
	
	/**
	 * Current x offset of the scroll bar and the start point of the next slide animation.
	 */
	private int formX = 0;
	
	String VehicleNum = "";
	String ArrTime = "";
	double hourCount = 0;
	
	float shuiwen = 0;
	float ranyou = 0;
	
	/**
	 * Rows of the last work-time report; the month chart gets only the first value of each row,
	 * through createMonthList.
	 */
	private ArrayList<int[]> datas = new ArrayList<int[]>();

	/**
	 * Selected report mode: 0 day, 1 week, 2 month, matching the pager index and the order of
	 * list_View.
	 */
	private int selectFlag = 0;
	
	attrib_VclsList att_Vcl = null;
	
	 ArrayList<String[]> statusBitList = new ArrayList<String[]>();
	/**
	 * Each entry pairs the statistic code used in requests and checks ("Acc" or "Oil") with its
	 * display label; InitStatusBitData copies them into statusBitList for the dialog.
	 */
	String [][] statusBitData = {{"Acc","工作时段"},{"Oil","油耗统计"}};
	
	LinearLayout jobStatusBitLayout = null;
	
	/**
	 * Code of the current statistic; "Acc" also triggers the region work-time request after each
	 * report.
	 */
	String alarmName = "Acc";
	
	TextView statusBitText1 = null;
	
	/**
	 * Anchor date for queries; it starts as today and becomes "year/month/day" from the date
	 * picker.
	 */
	String dateRanger="";
	
	String timeStr="";
	
	/**
	 * One label per mode, so each page keeps the name of the statistic chosen while it was active.
	 */
	String alarmNameZW1 = "统计项";
	String alarmNameZW2 = "统计项";
	String alarmNameZW3 = "统计项";
	
	/**
	 * Query bounds set by SelectReportDatas and reused by getRegionDailyData, so the region
	 * request covers the same span as the last report.
	 */
	String StartTime="";
	String EndTime="";
	
	/**
	 * Filled by the work-time report callback just before it posts STATUSBITREPORT_SUCCESS; the
	 * handler reads this field, not the message.
	 */
	attrib_Report att_Report = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.jobstatusdetailaty);
		
		myApp = MyApplication.getmInstance();
		
		gClass = new GlobalClass();

		dateRanger = GlobalClass.getSystemNowDate();
		
		bk_qv = new bk_QueryVclsList(myApp.GetDBhelper());
		
		// On re-creation, the account and list position saved by onSaveInstanceState go back into
		// the application object before getData reads the vehicle at that position.
		if (savedInstanceState != null) {
			attrib_AccountAttrib account = (attrib_AccountAttrib)savedInstanceState.getSerializable("CurrentAccount");
			
			myApp.setCurrentAccount(account);
			
			int position = savedInstanceState.getInt("position");
			
			myApp.position = position;
		}
		
		// getData must run first: initRes fills the gauges from its fields and the page setup in
		// initViewPager reads att_Vcl.
		getData();
		
		InitTitle();
		
		initRes();
		
		InitBottom();
		
		initViewPager();
		
		// statusBitList is only read once the status-bit dialog opens, so filling it last is
		// enough.
		InitStatusBitData();
		
	}
	
	void InitStatusBitData(){
		for(int i= 0;i<statusBitData.length;i++){
			statusBitList.add(statusBitData[i]);
		}
		
	}
	
	/**
	 * Reads the vehicle at myApp.position from the local list and caches its number, arrival time,
	 * work hours, coolant temperature and fuel level. Only NumberFormatException is caught, so a
	 * bad number keeps the values parsed so far and leaves the rest at 0.
	 */
	public void getData() {
		try {
			att_Vcl = bk_qv.GetDBDatas().get(myApp.position);

			VehicleNum = att_Vcl.getVehicleNum();

			attrib_DataStream att_data = att_Vcl.getDatastream();

			ArrTime = att_data.getArriveTime();

			// The CAN work time goes through GlobalClass.StringToTwoNum with 3600, and initRes
			// shows the result with an "H" suffix.
			hourCount = GlobalClass.StringToTwoNum(
					att_data.getCANWorkTime(), 3600);

			String CoolWater = att_data.getCoolingWater();
			if (CoolWater != null && !CoolWater.equals("")) {
				shuiwen = Float.parseFloat(CoolWater);
				
				// A reading of exactly -40 is shown as 0 on the gauge.
				if(shuiwen == -40){
					shuiwen = 0;
				}
			}
			String FuelQ = att_data.getFuelQuantity();
			if (FuelQ != null && !FuelQ.equals(""))

				ranyou = Float.parseFloat(FuelQ);

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The back arrow returns to JobStatusAty through myClickListener; the right icon is hidden but
	 * still keeps its space, since it is INVISIBLE rather than GONE.
	 */
	void InitTitle(){
		RelativeLayout title = (RelativeLayout) findViewById(R.id.titlebarLayout);		
		ImageView leftImg = (ImageView) title.findViewById(R.id.leftImg);
		leftImg.setImageResource(R.drawable.icon_back);
		leftImg.setOnClickListener(new myClickListener());
		
		ImageView rightImg = (ImageView) title.findViewById(R.id.rightImg);
		rightImg.setVisibility(View.INVISIBLE);
		
		TextView titleText = (TextView) title.findViewById(R.id.titleText);
		titleText.setText("作业状况");
		
	}
	
	/**
	 * Works out the other end of the range from startDate (slash form) and selectFlag, builds
	 * rangeDateStr, shows the waiting dialog and starts one server request. day is also sent with
	 * the work-time report: 1 for a day, -6 for a week, minus (day of month - 1) for a month.
	 */
	void SelectReportDatas(String  startDate,String alarmName){
		
		String EndDate="";
		Date bd = getDate(startDate);
		int day = 1;
		// Day mode: both ends are startDate and day stays 1.
		if(selectFlag == 0){
			EndDate = startDate;
		}else{
			// A week goes back six days, so seven days counting startDate. If startDate does not
			// parse, day stays 6 and EndDate stays empty.
			if(selectFlag == 1){	//一周数据	 - 6 天
				day = 6;
				if (bd != null) {
					 if (day > 1) {
						 day = 0 - day;
					 }
					 
					 EndDate = convDate2Str(datePlus(bd, day));
				 }
			}else if(selectFlag == 2){	//一月数据
				// A month goes back to the 1st: on the 15th day is -14, and on the 1st day is 0,
				// so EndDate equals startDate.
				day = 0 - (bd.getDate() - 1);

				EndDate = convDate2Str(datePlus(bd, day));
			}
			
		}
		
		
		// A negative day means EndDate is the earlier date, so it comes first and the range reads
		// "earlier-later".
		if(day < 0){
			
			rangeDateStr = EndDate+"-"+startDate;
		}else{
			
			rangeDateStr = startDate+"-"+EndDate;
		}
		
		gClass.showLoginWaitingDlg(JobStatusDetailAty.this, "正在加载数据,请稍候", new inter_dialogCancle() {
			
			@Override
			public void setOnCancle(Boolean isCancle) {
				
			}
		});
		
		// Times is split off before the slashes become dots, so it keeps the slash form that
		// timeAddSecond parses, while rangeDateStr gets dots.
		String[] Times = rangeDateStr.split("-");
		rangeDateStr = rangeDateStr.replace("/", ".");
		
		if(alarmName != null && alarmName.equals("Oil")){
			
			switch (selectFlag) {
			case 0:
				//每日
				StartTime = Times[0]+" 00:00:00";
				EndTime =Times[1]+" 23:59:59";
				
				break;

			// For a week or a month that ends today, the end is today's 23:59:59. Otherwise
			// timeAddSecond moves it one second later, to 00:00:00 of the following day.
			case 1:	//每周
			case 2:	//每月
				String nowDate = GlobalClass.getSystemNowDateEx();
				if(nowDate.equals(Times[1])){
					StartTime = Times[0]+" 00:00:00";
					EndTime = Times[1]+" 23:59:59";
				}else{
					StartTime = Times[0]+" 00:00:00";
					EndTime = timeAddSecond(Times[1]+" 23:59:59");
				}
				break;

			default:
				break;
			}
			
			bk_TerminalDailyData bk_Termin = new bk_TerminalDailyData(myApp.GetDBhelper());
			
			// Results reach the screen only through handler_Statistics; the daily list travels in
			// msg.obj.
			bk_Termin.ServerTerminalDailyData(att_Vcl.getRelationId(), StartTime, EndTime, new inter_OnTerminalDailyComplete() {
				
				@Override
				public void TerminalDailyCompleteSuccess(ArrayList<attrib_TerminalDaily> terminalDaily) {
					
					Message mes = Message.obtain();
					mes.what = TERMINAL_SUCCESS;
					mes.obj = terminalDaily;
					
					handler_Statistics.sendMessage(mes);
					
				}
				
				@Override
				public void TerminalDailyCompleteError(String msg) {

					Message MeError = Message.obtain();
					MeError.obj = msg;
					MeError.what = TERMINAL_ERROR;
					
					handler_Statistics.sendMessage(MeError);
				}
			});
		}else{
			// Work-time reports always cover whole days from Times[0] to Times[1]; the span is
			// also given to the server through day.
			StartTime = Times[0]+" 00:00:00";
			EndTime =Times[1]+" 23:59:59";
			
			 bk_WorkTimeReport wkreport = new bk_WorkTimeReport(MyApplication.getmInstance().GetDBhelper());
			 wkreport.ServerWorkTimeReport(false, att_Vcl.getRelationId(), alarmName, StartTime, EndTime, day, new inter_OnStatusBitReportComplete() {
				 
				 @Override
				 public void StatusBitReportCompleteSuccess(attrib_Report report) {
					 
					 // Stored before posting, because the STATUSBITREPORT_SUCCESS branch reads
					 // att_Report.
					 att_Report = report;
					 handler_Statistics.sendEmptyMessage(STATUSBITREPORT_SUCCESS);
					 
				 }
				 
				 @Override
				 public void StatusBitReportCompleteError(String msg) {
					 
					 handler_Statistics.sendEmptyMessage(STATUSBITREPORT_ERROR);
					 
				 }
			 });
		}
	}
	
	/**
	 * Parses "yyyy/MM/dd HH:mm:ss", adds 1000 ms and formats the result again, so any 23:59:59
	 * becomes 00:00:00 of the next day, across month and year ends. A parse failure returns an
	 * empty string.
	 */
	String timeAddSecond(String timeStr) {

		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

		Date date;
		String timeAdd = "";
		try {

			date = df.parse(timeStr);

			date.setTime(date.getTime() + 1000);
			timeAdd = df.format(date);
		} catch (ParseException e) {

			
		}
		return timeAdd;
	}

	/**
	 * Takes column 0 of each row; null input gives an empty list.
	 */
	ArrayList<Integer> createMonthList(ArrayList<int[]> datas) {
		
		ArrayList<Integer> result = new ArrayList<Integer>();
		
		if(datas != null){
			for (int i = 0; i < datas.size(); i++) {

				result.add(datas.get(i)[0]);

			}
			
			return result;
		}
		
		return result;
	}
	
	/**
	 * Returns the day of month of each date from startAt to endAt inclusive, both in "yyyy.MM.dd"
	 * form. A week starting on the 26th of a 30-day month gives 26, 27, 28, 29, 30, 1, 2. A parse
	 * failure returns an empty list.
	 */
	public static List<Integer> queryData(String startAt, String endAt)
	{
		List<Integer> listInt = new ArrayList<Integer>();
		
		List<String> dates = new ArrayList<String>();
		try
		{
	        Date startDate = dateFormat.parse(startAt);
			
			Date endDate = dateFormat.parse(endAt);			 
	        dates.addAll(queryData(startDate, endDate));
	        
	        for(int i = 0;i < dates.size();i++){
	        	
	        	// The third dot-separated part is the day of month.
	        	String[] dateStr = dates.get(i).split("\\.");
	        	int DateInt = Integer.parseInt(dateStr[2]);
	        	listInt.add(DateInt);
	        }
	        
	        
	        return listInt;
		}catch(ParseException e){
			e.printStackTrace();
		}
		
        return listInt;
	}
	 
    /**
     * Lists each date from startAt to endAt inclusive in dateFormat's form, one day per step; if
     * startAt is after endAt the list is empty.
     */
    public static List<String> queryData(Date startAt, Date endAt)
    {
	    List<String> dates = new ArrayList<String>();
	    Calendar start = Calendar.getInstance();
	    start.setTime(startAt);
	 
	    Calendar end = Calendar.getInstance();
	    end.setTime(endAt);
	 
	    while(start.before(end) || start.equals(end))
	    {
	    	dates.add(dateFormat.format(start.getTime()));
	        start.add(Calendar.DAY_OF_YEAR, 1);
	    }	 
	    return dates;
    }
	
	/**
	 * Asks for region work hours over the StartTime and EndTime of the last SelectReportDatas
	 * call. The hours are boxed into msg.obj as a Double, which the REGIONDETAIL_SUCCESS branch
	 * casts back.
	 */
	void getRegionDailyData(){
		bk_WorkTimeRegionDaily bk_Region = new bk_WorkTimeRegionDaily(myApp.GetDBhelper());
		
		bk_Region.ServerWorkTimeRegionDaily(att_Vcl.getRelationId(), StartTime, EndTime, new inter_OnQueryRegionDailyWorkTime() {
			
			@Override
			public void QueryRegionDailyWorkTimeCompleteSuccess(double TimeHour) {
				
				Message msg = Message.obtain();
				msg.what = REGIONDETAIL_SUCCESS;
				msg.obj = TimeHour;
				
				handler_Statistics.sendMessage(msg);
				
			}
			
			@Override
			public void QueryRegionDailyWorkTimeCompleteError(String msg) {
				
				handler_Statistics.sendEmptyMessage(REGIONDETAIL_ERROR);
				
			}
		});
	}
	
	/**
	 * rb_three stands for this screen, so it is checked and gets no listener; the other three tabs
	 * open other screens.
	 */
	void InitBottom(){
		RadioButton rb_one = (RadioButton)findViewById(R.id.rb_one);
		RadioButton rb_two = (RadioButton)findViewById(R.id.rb_two);
		RadioButton rb_three = (RadioButton)findViewById(R.id.rb_three);
		
		RadioButton rb_four = (RadioButton)findViewById(R.id.rb_four);
		
		rb_three.setChecked(true);
		rb_one.setOnClickListener(new myClickListener());
		rb_two.setOnClickListener(new myClickListener());
		rb_four.setOnClickListener(new myClickListener());
	}

	/**
	 * Binds the mode buttons and live gauges from the fields set by getData. Day mode is checked
	 * to match the initial selectFlag of 0.
	 */
	public void initRes(){
		
		dayReportbtn = (RadioButton)findViewById(R.id.dayReport);
		weekReportbtn = (RadioButton)findViewById(R.id.weekReport);
		monthReportbtn = (RadioButton)findViewById(R.id.monthReport);
		
		dayReportbtn.setOnClickListener(new myClickListener());
		weekReportbtn.setOnClickListener(new myClickListener());
		monthReportbtn.setOnClickListener(new myClickListener());
		
		dayReportbtn.setChecked(true);
		
		TextView hoursText = (TextView)findViewById(R.id.hoursText);
		hoursText.setText(hourCount+"H");
		
		TextView arrayTimeText = (TextView)findViewById(R.id.arrayTimeText);
		arrayTimeText.setText(ArrTime);
		ProgressBar fuelVolumeBar = (ProgressBar)findViewById(R.id.fuelVolumeBar);
		// Fuel and temperature are truncated to int for both the bar and the text, so a fuel level
		// of 57.8 shows as 57%.
		fuelVolumeBar.setProgress((int)ranyou);
		
		TextView fvProgressText = (TextView)findViewById(R.id.fvProgressText);
		fvProgressText.setText((int)ranyou+"%");
		ProgressBar waterTemperatureBar = (ProgressBar)findViewById(R.id.waterTemperatureBar);
		waterTemperatureBar.setProgress((int)shuiwen);
		
		TextView wtProgressText = (TextView)findViewById(R.id.wtProgressText);
		wtProgressText.setText((int)shuiwen+"℃");
		
		ImageView hoursReport = (ImageView)findViewById(R.id.hoursReport);
		hoursReport.setOnClickListener(new myClickListener());
		
		ImageView status_downMoreImg = (ImageView)findViewById(R.id.status_downMoreImg);
		status_downMoreImg.setOnClickListener(new myClickListener());
		
		jobDataList = (myListView)findViewById(R.id.jobDataList);
		
		jbsAdapter = new JobStatusAdapter();
		jobDataList.setAdapter(jbsAdapter);
	}
	
	public void initViewPager(){	
		scrollbar = (ImageView) findViewById(R.id.scrollbar);
		viewPager = (CustomViewPager) findViewById(R.id.viewPager);
		
		viewPager.setNoScroll(true);
		
		LayoutInflater inflater = getLayoutInflater();  
		View view1 = inflater.inflate(R.layout.job_dayreportview, null);
		View view2 = inflater.inflate(R.layout.job_weekreportview, null);
		View view3 = inflater.inflate(R.layout.job_monthreportview, null);
		
		initDayView(view1);
		
		initWeekView(view2);
		
		initMonthView(view3);
		
		list_View = new ArrayList<View>();  
		
		// Adding pages in the order day, week, month makes each pager index equal to its
		// selectFlag value.
		list_View.add(view1);  
		list_View.add(view2);  
		list_View.add(view3); 
		
		pageAdapter = new MyPagerAdapter();  
		
		viewPager.setAdapter(pageAdapter);  
		viewPager.setCurrentItem(0);  
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		int screenW = displayMetrics.widthPixels;
		
		// On a 1080-pixel-wide screen, bmpW and one are 360, two is 720 and three is 1080; the
		// scroll bar is one third wide.
		bmpW = (screenW/3);
		one = bmpW;
		two = one * 2;
		three = one*3;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollbar.getLayoutParams();
		params.width = bmpW;
		scrollbar.setLayoutParams(params);
		
	}
	/**
	 Init Day Report View
	  */
	void initDayView(View view){
		
		
		// Runs at setup and again whenever day mode is selected or the date changes. Each run
		// rebinds the shared fields to this page and resets the chart's date to dateRanger.
		TextView vclNumBtn = (TextView) view.findViewById(R.id.vclNumBtn);
		vclNumBtn.setText(att_Vcl.getVehicleNum());
		vclNumBtn.setOnClickListener(new myClickListener());
		dateRangeBtn = (EditText) view.findViewById(R.id.dateRangeBtn);
		dateRangeBtn.setText(dateRanger);
		dateRangeBtn.setOnClickListener(new myClickListener());
		
		OilDayReport = (OilWearDayReport) view.findViewById(R.id.OilDayReport);
		
		dayReport = (DayReport) view.findViewById(R.id.statusBitDayReport);
		if(dayReport!=null){
			dayReport.setTextSize(vclNumBtn.getTextSize());
			dayReport.setDate(dateRanger);	
			dayReport.invalidate();
			
		}
		
		//区域作业时间
		linear_RegionTimeDay = (LinearLayout) view.findViewById(R.id.linear_RegionTimeDay);
		//工作时段
		jobStatusBitLayout = (LinearLayout) view.findViewById(R.id.jobStatusBitLayout);
		jobStatusBitLayout.setOnClickListener(new myClickListener());

		// Only the label for the current mode is bound. tv_RegionDaily is bound only here and only
		// with selectFlag 0, which holds at creation.
		switch (selectFlag) {
		case 0:
			
			statusBitText1 = (TextView) view.findViewById(R.id.statusBitText1);
			tv_RegionDaily = (TextView) view.findViewById(R.id.tv_RegionDaily);
			statusBitText1.setText(alarmNameZW1);
			
			break;

		case 1:
			
			statusBitText2 = (TextView) view.findViewById(R.id.statusBitText2);
			statusBitText2.setText(alarmNameZW2);
			
			break;
			
		case 2:
			statusBitText3 = (TextView) view.findViewById(R.id.statusBitText3);
			statusBitText3.setText(alarmNameZW3);
			
			break;

		default:
			break;
		}
		dayReportProgress = (TextView)view.findViewById(R.id.dayReportProgress);
	}
	/**
	 *  Init WeeK Report View 
	 */
	void initWeekView(View view){
		
		// Rebinds the shared fields to the week page, as initDayView does for the day page; the
		// chart label is the seven-day span ending at dateRanger, from GetWeekStr.
		TextView vclNumBtn = (TextView) view.findViewById(R.id.vclNumBtn);
		vclNumBtn.setOnClickListener(new myClickListener());
		vclNumBtn.setText(att_Vcl.getVehicleNum());
		dateRangeBtn = (EditText) view.findViewById(R.id.dateRangeBtn);
		dateRangeBtn.setText(dateRanger);
		dateRangeBtn.setOnClickListener(new myClickListener());
		
		weekReportView = (WeekReport) view.findViewById(R.id.statusBitWeekReport);
		if(weekReportView!=null){
			weekReportView.setTextSize(vclNumBtn.getTextSize());
			String weekStr = GetWeekStr(dateRanger);
			weekReportView.setDateStr(weekStr);	
			weekReportView.invalidate();
		}
		
		//区域作业时间
		linear_RegionTimeWeek = (LinearLayout) view.findViewById(R.id.linear_RegionTimeWeek);
		//用来显示油耗列表
		OilWeekReport = (OilWearWeekReport) view.findViewById(R.id.OilWeekReport);
		//工作时段
		jobStatusBitLayout = (LinearLayout) view.findViewById(R.id.jobStatusBitLayout);
		jobStatusBitLayout.setOnClickListener(new myClickListener());
		
		statusBitText2 = (TextView) view.findViewById(R.id.statusBitText2);
		statusBitText2.setText(alarmNameZW2);
		tv_RegionWeek = (TextView) view.findViewById(R.id.tv_RegionWeek);
		weekReportProgress = (TextView)view.findViewById(R.id.weekReportProgress);
	}

	/**
	 * Returns "start-end" with dots, where start is six days before date. If date does not parse,
	 * start is empty and the result is "-" followed by date.
	 */
	public  String GetWeekStr(String date){
		
		String timeslot = "";
		
		try{
			String weekendTime="";
			
			Date bd = getDate(date);
			
			 if (bd != null) {
				weekendTime = convDate2Str(datePlus(bd,  -6));
			 }
			
			timeslot=weekendTime+"-"+date;	
			timeslot = timeslot.replace("/", ".");
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return timeslot;
	}
	/**
	 * Init Month REport View
	 */
	void initMonthView(View view){
		// Unlike the day and week pages, the date field here stays in a local, so dateRangeBtn
		// keeps its earlier binding.
		TextView vclNumBtn = (TextView) view.findViewById(R.id.vclNumBtn);
		vclNumBtn.setOnClickListener(new myClickListener());
		vclNumBtn.setText(att_Vcl.getVehicleNum());
		
		monthReportProgress = (TextView)view.findViewById(R.id.monthReportProgress);
		
		EditText monthDateRangeBtn = (EditText) view.findViewById(R.id.dateRangeBtn);
		monthDateRangeBtn.setText(dateRanger);
		monthDateRangeBtn.setOnClickListener(new myClickListener());
		
		monthReport = (MonthReport) view.findViewById(R.id.statusBitMonthReport);
		if(monthReport!=null){
			monthReport.setTextSize(vclNumBtn.getTextSize());
			monthReport.setDate(dateRanger);
			monthReport.invalidate();
		}
		
		
		//区域作业时间
		linear_RegionTimeMonth = (LinearLayout) view.findViewById(R.id.linear_RegionTimeMonth);	
		//用来显示油耗详细
		OilMonthReport = (OilWearMonthReport) view.findViewById(R.id.OilMonthReport);	
		//工作时段
		jobStatusBitLayout = (LinearLayout) view.findViewById(R.id.jobStatusBitLayout);
		jobStatusBitLayout.setOnClickListener(new myClickListener());

		statusBitText3 = (TextView) view.findViewById(R.id.statusBitText3);
		statusBitText3.setText(alarmNameZW3);
		tv_RegionMonth = (TextView) view.findViewById(R.id.tv_RegionMonth);
		monthReportProgress = (TextView)view.findViewById(R.id.monthReportProgress);
	}
	
	/**
	 * Stores the mode, checks only its button and reruns that page's init so the shared fields
	 * point at the page now shown. An index outside 0 to 2 only changes selectFlag.
	 */
	public void setRadioButColor(int index){
		selectFlag = index;
		
		switch (index){
		case 0:
			dayReportbtn.setChecked(true);
			weekReportbtn.setChecked(false);
			monthReportbtn.setChecked(false);
			
			initDayView(list_View.get(index));
			
			break;
		case 1:
			dayReportbtn.setChecked(false);
			weekReportbtn.setChecked(true);
			monthReportbtn.setChecked(false);
			
			initWeekView(list_View.get(index));
			
			break;
			
		case 2:
		    dayReportbtn.setChecked(false);
			weekReportbtn.setChecked(false);
			monthReportbtn.setChecked(true);
			
			initMonthView(list_View.get(index));
			
			break;
		}
	}
	
	/**
	 * Shared by every clickable view and routed by view id, so the date fields on all three pages
	 * (same id) open the same picker.
	 */
	class myClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftImg:
				
				myApp.IntentAty(JobStatusDetailAty.this,JobStatusAty.class, true);
				break;
				
			case R.id.dateRangeBtn:
				
				ShowDatePickerDlg();
				
				break;
			case R.id.rb_one:
				myApp.IntentAty(JobStatusDetailAty.this,BaseInfoDetailAty.class, true);
				break;
			case R.id.rb_two:
				myApp.IntentAty(JobStatusDetailAty.this,DeviceLocation_DetailAty.class, true);
				break;
			case R.id.status_downMoreImg:
				statusMore();
				break;
			case R.id.rb_four:
				myApp.IntentAty(JobStatusDetailAty.this,KeepFitDetailAty.class, true);
				break;
				
			case R.id.jobStatusBitLayout:
				ShowStatusBitDlg();
				break;
				
			case R.id.hoursReport:
				ShowHoursReportDlg();
				break;
				
			// formX is set to the tab's offset after the pager moves. If the pager reports the
			// change, onPageSelected has already animated from the old offset and called
			// setRadioButColor too.
			case R.id.dayReport:
				viewPager.setCurrentItem(0);
				formX = 0;
				
				setRadioButColor(0);
				
				break;
				
			case R.id.weekReport:
				viewPager.setCurrentItem(1);
				formX = bmpW;
				setRadioButColor(1);
				
				break;
			case R.id.monthReport:
				viewPager.setCurrentItem(2);
				formX = two;
				setRadioButColor(2);
				
				break;
				
			}
		}
	}
	
	/**
	 * Toggles jbsSize between 1 and 3 and asks the job list to redraw.
	 */
	void statusMore() {
		if (jbsSize == 1) {
			jbsSize = 3;
		} else {
			jbsSize = 1;
		}

		if ((jobDataList != null)&&(jbsAdapter != null)) {
			jbsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Toggles daySize, which ReportAdapter returns as its row count, and refreshes only when both
	 * the list and its adapter exist.
	 */
	void rangeMore() {
		if (daySize == 1) {
			daySize = 3;
		} else {
			daySize = 1;
		}

		if ((dayReportList != null)&&(dayAdapter != null)) {
			dayAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 加载statusbitReport控件的adapter
	 * 
	 */
	class ReportAdapter extends BaseAdapter {
		private LayoutInflater mInflater = LayoutInflater
				.from(JobStatusDetailAty.this);

		public ReportAdapter() {

		}

		@Override
		public int getCount() {
			return daySize;
		}

		@Override
		public Object getItem(int location) {
			return new Object();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {

				convertView = JobStatusDetailAty.this.getLayoutInflater()
						.inflate(R.layout.jobstatus_dayreport_item, parent, false);

				holder = new ViewHolder();

				
				holder.dayReportView = (DayReport) convertView
						.findViewById(R.id.dayReportView);
				
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows stay blank until a report has filled datas; each row takes its date from the
			// current text of dateRangeBtn.
			if (datas != null && datas.size() > 0) {
				
				
				holder.dayReportView.setDate(dateRangeBtn.getText().toString());
				
				holder.dayReportView.setDatas(datas);
				
			}

			return convertView;
		}

		class ViewHolder {
			DayReport dayReportView = null;
		}

	}

	/**
	 * Always shows a single row summarizing the cached vehicle's data stream.
	 */
	class JobStatusAdapter extends BaseAdapter {
		private LayoutInflater mInflater = LayoutInflater
				.from(JobStatusDetailAty.this);

		public JobStatusAdapter() {

		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int location) {
			return new Object();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {

				convertView = JobStatusDetailAty.this.getLayoutInflater()
						.inflate(R.layout.jobstatus_item, parent, false);

				holder = new ViewHolder();

				holder.dayText = (TextView) convertView
						.findViewById(R.id.dayText);
				holder.ATTTimeText1 = (TextView) convertView
						.findViewById(R.id.ATTTimeText1);

				holder.realWorkTimeText1 = (TextView) convertView
						.findViewById(R.id.realWorkTimeText1);
				holder.fuelVolume1 = (TextView) convertView
						.findViewById(R.id.fuelVolume1);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Fields are read from att_Vcl on every bind, so a redraw shows its current values;
			// the engine speed goes into fuelVolume1 as it stands.
			holder.dayText.setText(ArrTime);
			if(att_Vcl!=null){
				String workTime = GlobalClass.StringToTwoNum(
						att_Vcl.getDatastream().getEngineworktime(), 3600)
						+ "H";
				holder.realWorkTimeText1.setText(workTime);
				holder.fuelVolume1.setText(att_Vcl.getDatastream()
						.getEngineRev());
				holder.ATTTimeText1.setText(att_Vcl.getDatastream()
						.getBasicdayworktime());
			}
			

			return convertView;
		}

		class ViewHolder {
			TextView dayText;
			TextView ATTTimeText1;
			TextView realWorkTimeText1;
			TextView fuelVolume1;
		}
	}

	/**
	 * 页卡切换监听   
   */  
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{  
		
		@Override  
		public void onPageSelected(int arg0) {
			
			Animation animation = null;  
			
			// Slides the bar from formX to the page's offset; going from day to month on a
			// 1080-pixel screen moves it from 0 to 720.
			switch (arg0) {   //arg0为点击viewpage的切换   
			case 0:
				animation = new TranslateAnimation(formX, 0, 0, 0);			
				formX = 0;
				break;
			case 1:
				animation = new TranslateAnimation(formX, one, 0, 0);
				formX = one;
				break;  
			case 2:
				animation = new TranslateAnimation(formX, two, 0, 0);
				formX = two;
				break;  
			default:  
				break;  
			}  
			currIndex = arg0;
			// Keeps selectFlag and the mode buttons in line with the page, including pages reached
			// by setCurrentItem.
			setRadioButColor(arg0);
			
			animation.setFillAfter(true);//True：图片停在动画结束位置  
			animation.setDuration(200);  
			scrollbar.startAnimation(animation);       
		}  
		@Override  
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}  
		@Override  
		public void onPageScrollStateChanged(int arg0) {
		}  
	}  
	

  
/** *  
*
*  
* PagerAdapter:用来适配数据  
*/  
class MyPagerAdapter extends PagerAdapter{  
//获取条目的个数  
@Override  
public int getCount() {
	// The pages are the three views built in initViewPager; instantiateItem returns the view
	// itself as the page key, which is why isViewFromObject compares by identity.
	return list_View.size();
}  
//判断条目显示出来的view、和要加载的view是否是同一个   

@Override  
public boolean isViewFromObject(View arg0, Object arg1) {
	return arg0 == arg1;  
}  
//销毁对象 arg0代表ViewPager arg1 代表当前需要销毁的条目  view 仍是 object的子类   
@Override  
public void destroyItem(View arg0, int arg1, Object arg2) {
	((ViewPager)arg0).removeView(list_View.get(arg1));  
}  
//实例化条目对象  arg0是viewpager arg1是要加载第几个条目  
@Override  
public Object instantiateItem(View arg0, int arg1) {
	((ViewPager)arg0).addView(list_View.get(arg1));  
	return list_View.get(arg1);  
}  
}

	/**
	 * The dialog is built once and reused until HideHoursReportDlg clears it. Its content is set
	 * on the window after show(), so AlertDialog does not install its own layout over it. Touching
	 * outside does not close it; only the OK button does.
	 */
	void ShowHoursReportDlg(){
		if(HoursReportDlg == null){
			HoursReportDlg = new AlertDialog.Builder(this).create();
			HoursReportDlg.setCanceledOnTouchOutside(false);
		}
		HoursReportDlg.show();
		
		Window window = HoursReportDlg.getWindow();
		WindowManager m = getWindowManager();
		
		window.setGravity(Gravity.CENTER);
		
		window.setContentView(R.layout.hoursreportdialog);
		
		Button closeBtn = (Button) window.findViewById(R.id.okBtn);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HideHoursReportDlg();
			}
		});
	}
	
	void HideHoursReportDlg(){
		if(HoursReportDlg!=null){
			
			if(HoursReportDlg.isShowing()){
				HoursReportDlg.dismiss();	
				// Clearing the field makes the next call build a fresh dialog.
				HoursReportDlg=null;
			}
			
		}
	}
	
	Dialog HoursReportDlg = null;
	/**
	 * The picker opens on today's date, not on dateRanger.
	 */
	void ShowDatePickerDlg(){
		
		Calendar calendar = Calendar.getInstance();
			
		DatePickerDialog dateDlg = new DatePickerDialog(this,dateListener,calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
		
		dateDlg.show();
		
	}
	
	 //时间选择器的时间监听
    DatePickerDialog.OnDateSetListener dateListener=new DatePickerDialog.OnDateSetListener(){
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        	
        	// DatePicker months start at 0, hence the +1; single-digit months and days are not
        	// padded. The result is in the slash form that getDate parses.
        	String  date=year+"/"+(month+1)+"/"+dayOfMonth;
        	dateRanger = date;
        	// The field and views are updated through h_uiRefresh rather than in the listener
        	// itself.
        	h_uiRefresh.sendEmptyMessage(0);
        	
        }

		
    };
    
    /**
     * Shows the new date and reruns the current page's init so its chart takes dateRanger. No
     * query is sent until a statistic is picked again in the status-bit dialog.
     */
    Handler h_uiRefresh = new Handler(){
		@Override
		public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			
    		// In month mode this writes to the day or week field bound last, while initMonthView
    		// sets the month page's own field.
    		dateRangeBtn.setText(dateRanger);   		

    		switch (selectFlag) {
    		case 0:
    			initDayView(list_View.get(selectFlag));
    			
    			break;
    			
    		case 1:
    			initWeekView(list_View.get(selectFlag));
			
    			break;
    		case 2:
    			initMonthView(list_View.get(selectFlag));
			
    			break;

    		default:
    			break;
    		}
    		
			break;
			
		default:
			break;
		}
		}
	};
    
	/**
	 * Opens the vehicle search screen with request code 1.
	 */
	void ChangeToSearchVclNum(){
		Intent re = new Intent(this,SearchVclNumAty.class);
		
		startActivityForResult(re,1);
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // A first back press, not a repeat, opens JobStatusAty; the key event still goes on to
	    // super.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount()==0) {
	    	
	    	myApp.IntentAty(JobStatusDetailAty.this, JobStatusAty.class, true);
	    	
	    	
	    }

	    return super.onKeyDown(keyCode, event);
	}
	
	  /**
		 * 在日期上加减天数
		 */
		public static Date datePlus(Date base, int days) {
		       // Calendar.add carries over month and year ends, so adding -6 to the 3rd lands in
		       // the previous month.
		       Calendar cal = Calendar.getInstance();
		       cal.setTime(base);
		       cal.add(Calendar.DATE, days);
		       return cal.getTime();
		}
		
		/**
		 * Parses "yyyy/MM/dd"; any failure returns null, which callers check before calling
		 * datePlus.
		 */
		public Date getDate(String str){
			Date date = null;
			try{
				SimpleDateFormat formatter=new SimpleDateFormat("yyyy/MM/dd");
				date=formatter.parse(str);
			}catch(Exception e){}
			return date;
		}
		
		/**
		 * A null date gives an empty string, so a failed parse shows up as an empty end in range
		 * strings.
		 */
		public static String convDate2Str(Date date) {
			if (date == null) return "";
				return DateFormat.format("yyyy/MM/dd", date).toString();
		}
		
		/**
		 * Created as the activity is constructed on the main thread, so handleMessage runs there,
		 * whatever thread the request callbacks use, and its runOnUiThread blocks run at once.
		 */
		Handler handler_Statistics = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				switch (msg.what) {
				// msg.obj holds the server's error text.
				case TERMINAL_ERROR:	//获取每日数据的error
					
					gClass.DissMissDialog();
					
					String error = (String) msg.obj;
					
					// An expired login ends the session and opens the login screen instead of
					// drawing anything.
					if(error.equals("UserIdentityExpired")){
						
						Toast.makeText(JobStatusDetailAty.this, "用户身份过期,请重新登录", Toast.LENGTH_LONG).show();
						
						myApp.exit();
						myApp.IntentAty(JobStatusDetailAty.this, LoginAty.class, true);
						
						break;
					}
					
					// A no-data reply zeros the fuel chart for the current mode: one value for a
					// day, seven for a week and 31 for a month. The message is then shown.
					if(error.equals("没有符合查询条件的数据")){
						
						if(selectFlag == 0){
							
							if(OilDayReport != null){
								OilDayReport.setDate(dateRanger);
								OilDayReport.setValue(0);
							}
						}else if(selectFlag == 1){
							
							if(OilWeekReport != null){
								ArrayList<Integer> listInt = new ArrayList<Integer>();
								
								for(int i = 0;i < 7;i++){
									listInt.add(0);
								}
								
								OilWeekReport.setDatas(listInt);
								OilWeekReport.setDateStr(rangeDateStr);
							}
						}else if(selectFlag == 2){
							
							if(OilMonthReport != null){
								ArrayList<Integer> listInt = new ArrayList<Integer>();
								
								for(int i = 0;i < 31;i++){
									listInt.add(0);
								}
								
								OilMonthReport.setList(listInt);
								OilMonthReport.setDate(dateRanger);
							}
						}
						
						Toast.makeText(JobStatusDetailAty.this, error, Toast.LENGTH_LONG).show();
						
						break;
					}
					
					Toast.makeText(JobStatusDetailAty.this, error, Toast.LENGTH_LONG).show();
					
					break;
					
				// Shows the progress text for the current page. For "Acc" the region request still
				// runs, and its reply closes the waiting dialog.
				case STATUSBITREPORT_ERROR:
					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if(selectFlag == 0){
								dayReportProgress.setVisibility(View.VISIBLE);
							}else if(selectFlag == 1){
								
								weekReportProgress.setVisibility(View.VISIBLE);
								
							}else if(selectFlag == 2){
								monthReportProgress.setVisibility(View.VISIBLE);
							}
						}
					});
					
					if(alarmName!=null && alarmName.equals("Acc")){
						
						getRegionDailyData();
					}else{
						
						gClass.DissMissDialog();
					}
					
					break;
					
				case STATUSBITREPORT_SUCCESS:
					
					if(att_Report != null){
						// Day and week charts get the full rows; the month chart gets only each
						// row's first value.
						datas=att_Report.getDatas();
						
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if(selectFlag == 0){
									
									if(dayReport!=null){
										dayReport.setDate(dateRangeBtn.getText().toString());
										dayReport.setDatas(datas);	
									}
								}else if(selectFlag == 1){
									
									if(weekReportView!=null){
										weekReportView.setDateStr(rangeDateStr);
										weekReportView.setDatas(datas);		
									}
								}else if(selectFlag == 2){
									
									if(monthReport!=null){

										monthReport.setDate(dateRanger);
										monthReport.setList(createMonthList(datas));
									}
								}
							}
						});
					}
					
					// For "Acc" the waiting dialog stays open until the region request answers;
					// for other statistics it closes here.
					if(alarmName!=null &&alarmName.equals("Acc")){
						
						getRegionDailyData();
					}else{
						
						gClass.DissMissDialog();
					}
					
					break;
					
				case REGIONDETAIL_SUCCESS:
					
					gClass.DissMissDialog();
					
					// Matches the Double that getRegionDailyData boxed into msg.obj.
					final double hourD = (Double) msg.obj;
					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							
							if(selectFlag == 0){
								
								// tv_RegionDaily is bound by initDayView only while selectFlag is
								// 0.
								tv_RegionDaily.setText(hourD+"");
								
							}else if(selectFlag == 1){
								
								tv_RegionWeek.setText(hourD+"");
								
							}else if(selectFlag == 2){
								
								tv_RegionMonth.setText(hourD+"");
							}
						}
					});
					break;
					
				case REGIONDETAIL_ERROR:
					
					gClass.DissMissDialog();
					
					break;
					
				case TERMINAL_SUCCESS:
					gClass.DissMissDialog();
					
					final ArrayList<attrib_TerminalDaily> att_Ter = (ArrayList<attrib_TerminalDaily>) msg.obj;
					
					if(att_Ter!=null && att_Ter.size()>0){
						
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								
								if(selectFlag == 0){
									
									if(dayReport!=null && OilDayReport != null){
									
										OilDayReport.setDate(dateRanger);
										
										// Day mode shows only the first record's value.
										OilDayReport.setValue(att_Ter.get(0).getSFuelEconomyWork());
									}
								}else if(selectFlag == 1){
									
									if(weekReportView!=null){
										
										// rangeDateStr uses dots, matching dateFormat in
										// queryData, and gives one slot per day of the range, in
										// order.
										String[] Times = rangeDateStr.split("-");
										List<Integer> dateInt = queryData(Times[0], Times[1]);
										
										ArrayList<Integer> weekData = new ArrayList<Integer>();
										
										for(int i= 0;i<dateInt.size();i++){
											
											weekData.add(0);
											
											// Records are matched by day of month; when several
											// match, the last one wins, and days without a record
											// stay 0.
											for(int j= 0;j<att_Ter.size();j++){
												if((dateInt.get(i) == att_Ter.get(j).getDate())){
													
													weekData.set(i, att_Ter.get(j).getSFuelEconomyWork());
												}
											}
										}
										
										OilWeekReport.setDatas(weekData);
										
										OilWeekReport.setDateStr(rangeDateStr);
										
									}
								}else if(selectFlag == 2){
									
									if(monthReport!=null){
										
										ArrayList<Integer> monthData = new ArrayList<Integer>();
										
										// The month chart always has 31 slots. Slot i takes the
										// first record for day i+1, and slots past the month's end
										// stay 0.
										for(int i=0;i<31;i++){
											
											monthData.add(0);
											
											for(int j= 0;j<att_Ter.size();j++){
												
												if((i+1) == att_Ter.get(j).getDate()){
													
													monthData.set(i, att_Ter.get(j).getSFuelEconomyWork());
													
													break;
												}
											}
										}
										
										
										
										OilMonthReport.setDate(dateRanger);
										OilMonthReport.setList(monthData);
									}
								}
							}
						});
					}
					
					break;
					
				default:
					break;
				}
			}
		};
		
		
		Dialog StatusBitDlg = null;
		
		/**
		 * The dialog is reused while it exists. Touching outside closes it without clearing the
		 * field, so the next call shows the same dialog again.
		 */
		void ShowStatusBitDlg(){
			
			if(StatusBitDlg == null){
				StatusBitDlg = new AlertDialog.Builder(this).create();
				StatusBitDlg.setCanceledOnTouchOutside(true);
			}
			StatusBitDlg.show();
			
			Window window = StatusBitDlg.getWindow();
			WindowManager m = getWindowManager();
			Display mDisplay = m.getDefaultDisplay(); 
			DisplayMetrics outMetrics = new DisplayMetrics();
			mDisplay.getMetrics(outMetrics);
			
			WindowManager.LayoutParams lp = window.getAttributes();
	        // 大小
	        lp.width = (int) (outMetrics.widthPixels * 0.8);
	        lp.height = (int) (outMetrics.heightPixels * 0.6);

			 window.setGravity(Gravity.CENTER);
			window.setAttributes(lp);

			window.setContentView(R.layout.statusbitdlg);
			
			Button canclebtn = (Button) window.findViewById(R.id.canclebtn);
			canclebtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					DismissStatusBitDlg();
				}
			});
			
			// DismissStatusBitDlg clears the adapter, so a new one is built after each selection.
			if(adapter == null){
				
				adapter = new myAdapter();
			}
			ListView listView = (ListView) window.findViewById(R.id.statusbitListview);
			listView.setSelector(R.color.transparent);
			listView.setCacheColorHint(Color.TRANSPARENT);
			listView.setDividerHeight(1);
			listView.setAdapter(adapter);	
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// Column 0 is the statistic code; column 1 is the label stored for the current
					// mode.
					alarmName = statusBitList.get(position)[0];

					switch (selectFlag) {
					case 0:

						alarmNameZW1 = statusBitList.get(position)[1];
						
						break;
					case 1:
						
						alarmNameZW2 = statusBitList.get(position)[1];
						
						break;
					case 2:
						
						alarmNameZW3 = statusBitList.get(position)[1];
						
						break;

					default:
						break;
					}
					
					DismissStatusBitDlg();
					runOnUiThread(new Runnable() {			
						@Override
						public void run() {
							// All three labels are refreshed through whatever views the init
							// methods bound last.
							statusBitText1.setText(alarmNameZW1);
							statusBitText2.setText(alarmNameZW2);
							statusBitText3.setText(alarmNameZW3);
						}
					});
					
					// Visibility is switched before the query starts, so the matching chart is
					// visible when the results arrive.
					blShowOilTime(selectFlag,alarmName);
					
					SelectReportDatas(dateRanger,alarmName);	//点击了作业状态item后，需刷新页面对应信息
					
				}
			});
			
			
		}
		// 显示是否是油耗统计
		void blShowOilTime(int flag,String alamStr){
			
			// "Acc" shows the status chart and the region-time row, while "Oil" shows the fuel
			// chart; both hide the progress text that the error branch shows. Any other code or
			// mode leaves visibility unchanged.
			switch (flag) {
			case 0:
				if(alamStr!=null && alamStr.equals("Acc")){
					linear_RegionTimeDay.setVisibility(View.VISIBLE);	
					dayReportProgress.setVisibility(View.GONE);
					dayReport.setVisibility(View.VISIBLE);
					OilDayReport.setVisibility(View.GONE);
					
				}else if(alamStr!=null && alamStr.equals("Oil")){
					linear_RegionTimeDay.setVisibility(View.GONE);
					dayReportProgress.setVisibility(View.GONE);
					dayReport.setVisibility(View.GONE);
					OilDayReport.setVisibility(View.VISIBLE);
				}
				break;

			case 1:
				if(alamStr!=null && alamStr.equals("Acc")){
					linear_RegionTimeWeek.setVisibility(View.VISIBLE);
					weekReportView.setVisibility(View.VISIBLE);
					weekReportProgress.setVisibility(View.GONE);
					OilWeekReport.setVisibility(View.GONE);
					
				}else if(alamStr!=null && alamStr.equals("Oil")){
					linear_RegionTimeWeek.setVisibility(View.GONE);
					OilWeekReport.setVisibility(View.VISIBLE);	
					weekReportProgress.setVisibility(View.GONE);
					weekReportView.setVisibility(View.GONE);
				}
				break;
				
			case 2:
				if(alamStr!=null && alamStr.equals("Acc")){
					linear_RegionTimeMonth.setVisibility(View.VISIBLE);
					monthReport.setVisibility(View.VISIBLE);
					monthReportProgress.setVisibility(View.GONE);
					OilMonthReport.setVisibility(View.GONE);
					
				}else if(alamStr!=null && alamStr.equals("Oil")){
					linear_RegionTimeMonth.setVisibility(View.GONE);
					OilMonthReport.setVisibility(View.VISIBLE);	
					monthReportProgress.setVisibility(View.GONE);
					monthReport.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}
		
		public void DismissStatusBitDlg(){
			
			// Dismisses and clears the dialog and its adapter only while the dialog is showing; a
			// dialog already closed by an outside touch is kept and reused.
			if(StatusBitDlg!=null){
				if(StatusBitDlg.isShowing()){
					
					StatusBitDlg.dismiss();	
	       			StatusBitDlg = null;
	       			adapter = null;
				}
			}
			
		}
		
		/**
		 * Lists statusBitList entries by their labels, in the same order the item-click handler
		 * uses to look them up.
		 */
		class myAdapter extends BaseAdapter {
			
			LayoutInflater mInflater=LayoutInflater.from(JobStatusDetailAty.this);

			public myAdapter(){	}
			
			@Override
			public int getCount() {
				
				return statusBitList.size();
			}

			@Override
			public Object getItem(int position) {
				return statusBitList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				String[] statusBitArray = (String[]) getItem(position);
				
				Holder holder;
				if (convertView == null) {

					convertView = mInflater.inflate(R.layout.jobstatusbit_item, null);

					holder = new Holder();

					holder.text = (TextView) convertView.findViewById(R.id.statusBitText);

					convertView.setTag(holder);

				} else {
					holder = (Holder) convertView.getTag();
				}

				if (holder != null) {

					// The row view and its text view both take the row position as their id.
					convertView.setId(position);
					holder.setId(position);

					holder.text.setText(statusBitArray[1]);

				}

				return convertView;
			}

			class Holder {

				TextView text;
				
				void setId(int position) {
					text.setId(position);
				}
			}

		}
		@Override
		protected void onSaveInstanceState(Bundle outState) {
			// The account and list position are saved so that onCreate can put them back and read
			// the same vehicle again.
			outState.putSerializable("CurrentAccount", myApp.getCurrentAccount());
			
			outState.putInt("position", myApp.position);
		}
		
		/**
		 * Saved state is read back in onCreate, before getData, instead of here.
		 */
		@Override
		protected void onRestoreInstanceState(Bundle savedInstanceState) {

		}
}
