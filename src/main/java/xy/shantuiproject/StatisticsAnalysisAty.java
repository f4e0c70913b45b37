/*
 * Shows paged alarm statistics of one of two kinds for a date range in an expandable list, with
 * one group per record and a single detail child under it. Resume, pull-down, the search button
 * and the footer tap all go through serverData, which maps the chosen label to a query name and
 * hands a new myInterStataic callback to bk_alamer. The callback works out the page count,
 * advances pageIndex and posts to handerl, which replaces or appends list_static according to
 * LoadRefresh and shows or hides the footer. A date picked in the dialog goes to the start or end
 * field by timeIndex, and the label popup sets the statistic kind that the next query reads.
 */
package xy.shantuiproject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pulltorefresh.PullToRefreshLayout;
import com.pulltorefresh.PullableExpandableListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import xy.bgdataprocessing.bk_Alamer;
import xy.bgdataprocessing.callback.inter_OnQueryStateAlayComplete;
import xy.bgdataprocessing.callback.inter_dialogCancle;
import xy.bgdataprocessing.classattrib.attrib_AccountAttrib;
import xy.bgdataprocessing.classattrib.attrib_statistiAnaly;
import xy.global.GlobalClass;
import xy.global.MyApplication;

public class StatisticsAnalysisAty extends Activity {
	
	RelativeLayout LoginUserLayout;
	ImageView selectId;
	TextView tv_StatiEx;			//统计的分析项
	EditText ed_StartTime;
	EditText ed_EndTime;
	Button btn_Ok;
	PullToRefreshLayout     pullToRefreshLayout;
	
	PullableExpandableListView expandableListView;
	
	private TextView loadMore;				//加载更多
	
	/**
	 * The two labels offered in the popup; serverData matches them by exact text to choose the
	 * query name, so renaming one here needs the same change there.
	 */
	String						listStr[]=new String[]{
			"夜间异常统计",
			"长时间不工作统计"
	};
	
	/**
	 * The popup and its adapter are null whenever the list is closed, and InitAccountPop builds
	 * both afresh on the next tap.
	 */
	PopupWindow pop;
	ListView listView;
	myAdapter adapter;
	
	GlobalClass gClass;
	/**
	 * Dates confirmed by the search button; with both empty, the footer pages through the default
	 * range instead.
	 */
	String startTime="";
	String endTime="";
	int timeIndex;		//0为开始时间,1为结束时间
	
	bk_Alamer bk_alamer=null;
	
	MyApplication myApp;
	
	ArrayList<attrib_statistiAnaly> list_static = new ArrayList<attrib_statistiAnaly>();
	
	/**
	 * One-based number of the next page to request; the success callback advances it after each
	 * page, so it already points past the page just shown.
	 */
	int pageIndex = 1;
	int pageSize = 10;
	int dataCount = 0;			//查询的总数
	int pageCount = 0;			//页数
	int LoadRefresh=0;			//0为刷新,1为加载更多
	
	ExpandableListAdapter expandAdapter;
	
	RelativeLayout loadmore_view;		//加载更多布局
	
	/**
	 * Set by the wait dialog's cancel callback and cleared by serverData before each query; the
	 * success callback drops results while it is true.
	 */
	boolean bl_Cancle = false;
	
	/**
	 * Filled only in onResume and used by the footer tap when no search range is set.
	 */
	String LastWeekTime="";         //上周时间
	String NowWeekTime="";          //当前时间
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.statisticsanalysisaty);
		myApp=MyApplication.getmInstance();
		gClass=new GlobalClass();
		// A recreated activity takes back the account saved in onSaveInstanceState before the
		// query object is built from the application's database helper.
		if(savedInstanceState!=null)
		{
			attrib_AccountAttrib account=(attrib_AccountAttrib)savedInstanceState.getSerializable("CurrentAccount");
			myApp.setCurrentAccount(account);
		}
		
		bk_alamer = new bk_Alamer(myApp.GetDBhelper());
		
		// These must run before the first query in onResume: serverData reads tv_StatiEx, and
		// handerl uses loadMore and expandAdapter set by initExpandableListView.
		InitTitle();
		initRes();
		
		//加入上拉加载
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		pullToRefreshLayout.setOnRefreshListener(new myListener());
		
		initExpandableListView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		gClass.showLoginWaitingDlg(this, "正在加载数据，请稍候...", new myDialogCancle());
		// Every resume reloads page 1 of the default range in replace mode, whatever dates are
		// typed in the search fields; more pages then follow that range.
		LoadRefresh = 0;
		pageIndex = 1;
		startTime = endTime = "";
		LastWeekTime = getStatetime();
		NowWeekTime = getNowtime();
		serverData(LastWeekTime, NowWeekTime, pageIndex, pageSize);
	}
	
	//获取六天前的日期
	@SuppressLint("SimpleDateFormat")
	public  String getStatetime() throws ParseException{
		// Subtracting six days gives the start of a seven-day window ending today, formatted with
		// zero padding as year-month-day. The declared exception is android.net.ParseException,
		// which is unchecked, so callers need no try block.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd"); //设置时间格式
				      Calendar cal=Calendar.getInstance();	//获取时间实例
				      cal.add(Calendar.DATE, -6);
				      Date date=cal.getTime();	//获得时间
		return sdf.format(date);		      
	}
	
	@SuppressLint("SimpleDateFormat")
	public String getNowtime() throws ParseException{
		// Today's date in the same padded form, the end of the default range.
		java.util.Date date=new Date();
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}
	
	@SuppressWarnings("deprecation")
	void InitTitle(){
		RelativeLayout title=(RelativeLayout) findViewById(R.id.titlebarLayout);
		TextView tv_menu = (TextView) findViewById(R.id.tv_menu);
		// Only the text menu button is shown; tapping it finishes the activity through
		// myClickListener, while the left and right images stay hidden.
		tv_menu.setVisibility(View.VISIBLE);
		tv_menu.setOnClickListener(new myClickListener());
		
		ImageView leftImg=(ImageView) title.findViewById(R.id.leftImg);
		leftImg.setImageResource(R.drawable.icon_menu);
		leftImg.setVisibility(View.GONE);
		leftImg.setOnClickListener(new myClickListener());
		ImageView rightImg=(ImageView) title.findViewById(R.id.rightImg);
		rightImg.setVisibility(View.GONE);
		
		TextView titleText=(TextView) title.findViewById(R.id.titleText);
		titleText.setText("统计分析");
	}
	
	public void initRes()
	{
		LoginUserLayout=(RelativeLayout)findViewById(R.id.LoginUserLayout);
		selectId = (ImageView) findViewById(R.id.selectId);
		tv_StatiEx = (TextView) findViewById(R.id.tv_StatiEx);
		// Each view gets its own myClickListener instance, and all of them share one switch on
		// view id.
		tv_StatiEx.setOnClickListener(new myClickListener());
		
		ed_StartTime = (EditText) findViewById(R.id.ed_StartTime);
		ed_StartTime.setOnClickListener(new myClickListener());
		ed_EndTime = (EditText) findViewById(R.id.ed_EndTime);
		ed_EndTime.setOnClickListener(new myClickListener());
		
		btn_Ok = (Button) findViewById(R.id.btn_Ok);
		btn_Ok.setOnClickListener(new myClickListener());
	}
	
	class myClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.tv_StatiEx:
				InitAccountPop();
				break;
			// timeIndex is stored before the dialog opens because the picked date comes back
			// through h_uiRefresh, which reads timeIndex only when the message is handled.
			case R.id.ed_StartTime:
				timeIndex = 0;
				ShowDatePickerDlg();
				break;
			case R.id.ed_EndTime:
				timeIndex = 1;
				ShowDatePickerDlg();
				break;
			case R.id.btn_Ok:
				startTime = ed_StartTime.getText().toString();
				endTime = ed_EndTime.getText().toString();
				// Search needs both fields filled; with either one empty the tap does nothing.
				if(!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime))
				{
					gClass.showLoginWaitingDlg(StatisticsAnalysisAty.this, "正在搜索...", new myDialogCancle());
					if(list_static != null && list_static.size() > 0)
					{
						list_static.clear();
					}
					pageIndex = 1;
					// pageSize returns to 10 and the counters to zero, so the page count is
					// recomputed from the new total.
					pageSize  = 10;
					dataCount = 0;
					pageCount = 0;
					serverData(startTime, endTime, pageIndex, pageSize);
				}
				break;
			case R.id.tv_menu:
				finish();
				break;
			case R.id.load:
				// A footer tap asks for the next page: LoadRefresh 1 makes handerl add to the list
				// rather than replace it, and pageIndex already holds the following page number.
				LoadRefresh = 1;
				loadMore.setText("数据加载中...");
				if(!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime))
				{
					serverData(startTime, endTime, pageIndex, pageSize);
				}else{
					serverData(LastWeekTime, NowWeekTime, pageIndex, pageSize);
				}
				break;
				default:break;
			}
		}
	}
	
	//显示时间日历对话框
	void ShowDatePickerDlg(){
		// The dialog opens on today's date whichever field was tapped.
		Calendar calendar=Calendar.getInstance();
		DatePickerDialog dateDlg=new DatePickerDialog(this, dateListener,calendar.get(Calendar.YEAR) , calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dateDlg.show();
	}
	
	DatePickerDialog.OnDateSetListener dateListener=new DatePickerDialog.OnDateSetListener() {
		//当DatePickerDialog关闭时，更新日期显示
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// monthOfYear is zero-based, so one is added. The parts are not padded, so month index
			// 0 and day 5 give a string ending in -1-5, unlike the -01-05 form that the default
			// range uses.
			String date=new StringBuilder().append(year).append("-").append((monthOfYear+1)).append("-").append(dayOfMonth).toString();
			// The date is passed through h_uiRefresh rather than set directly; the what value of 1
			// is not read there.
			Message msg = h_uiRefresh.obtainMessage();
			msg.what = 1;
			msg.obj = date;
			h_uiRefresh.sendMessage(msg);
		}
	};
	
	Handler h_uiRefresh = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The target field follows timeIndex as it stands at handling time; any other value
			// leaves both fields unchanged.
			switch (timeIndex) {
				case 0:
					ed_StartTime.setText((CharSequence)msg.obj);
					break;
				case 1:
					ed_EndTime.setText((CharSequence)msg.obj);
					break;
			}
		};
	};
	
	/**
	 * 统计项下拉列表Adapter
	 * */
	class myAdapter extends BaseAdapter{
		LayoutInflater 					mInflater;

		public myAdapter() {
			mInflater=LayoutInflater.from(StatisticsAnalysisAty.this);
		}

		@Override
		public int getCount() {
			// Row count comes from listStr; getItem returns null, so rows are filled from listStr
			// by position.
			return listStr.length;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder=null;
			// Recycled rows reuse their Holder, and the touch listener is replaced on every bind
			// so that it refers to the current position.
			if(convertView==null){
				convertView=mInflater.inflate(R.layout.loginpop, null);
				holder=new Holder();
				holder.text=(TextView) convertView.findViewById(R.id.mAccount);
				convertView.setTag(holder);
			}else{
				holder=(Holder) convertView.getTag();
			}
			if(holder!=null){
				convertView.setId(position);
				holder.setId(position);
				holder.text.setText(listStr[position]);
				// The listener consumes the touch and acts on the first event it gets, writing the
				// label and closing the popup.
				holder.text.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						tv_StatiEx.setText(listStr[position]);
						DismissAccountPop();
						return true;
					}
				});
			}
			return convertView;
		}
		
		class Holder{
			TextView text;
			
			void setId(int position){
				text.setId(position);
			}
		}
	}
	
	public void InitAccountPop(){
		// Works as a toggle: a closed popup is built and shown below LoginUserLayout at that
		// layout's current width, and an open one is dismissed.
		if(pop==null){
			if(adapter==null){
				adapter=new myAdapter();
				listView=new ListView(this);
				listView.setSelector(R.color.transparent);
				listView.setCacheColorHint(Color.TRANSPARENT);
				pop=new PopupWindow(listView,LoginUserLayout.getWidth(),ViewGroup.LayoutParams.WRAP_CONTENT);
				pop.setOutsideTouchable(false);
				listView.setDividerHeight(-6);
				listView.setAdapter(adapter);
				pop.showAsDropDown(LoginUserLayout);
				selectId.setImageResource(R.drawable.navbar_drop_up);
			}
		}else{
			DismissAccountPop();
		}
	}
	
	public void DismissAccountPop(){
		if(pop!=null&&pop.isShowing()){
			pop.dismiss();
			selectId.setImageResource(R.drawable.navbar_drop_down);
			// Clearing both references makes the next InitAccountPop build a fresh popup and
			// adapter.
			pop=null;
			adapter=null;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity because no child view took it closes the label popup.
		DismissAccountPop();
		return super.onTouchEvent(event);
	}
	
	class myDialogCancle implements inter_dialogCancle{
		@Override
		public void setOnCancle(Boolean isCancle) {
			bl_Cancle = isCancle;
		}
	}
	
	//统计信息回调类
	class myInterStataic implements inter_OnQueryStateAlayComplete{
		@Override
		public void QueryStateAlayCompleteError(String msg) {
			// The wait dialog is dismissed before any outcome is posted, for errors as well as for
			// results.
			gClass.DissMissDialog();
			// The error text decides the outcome: an expired identity goes to login, no matching
			// data clears the list, and anything else sends -1, a failure message.
			if(msg.equals("UserIdentityExpired"))
			{
				handerl.sendEmptyMessage(-2);
			}else if(msg.equals("没有符合查询条件的数据"))
			{
				handerl.sendEmptyMessage(-3);
			}else{
				handerl.sendEmptyMessage(-1);
			}			
		}
		
		public void QueryStateAlayCompleteSuccess(ArrayList<attrib_statistiAnaly> statistilist,int DataCounts) {
			gClass.DissMissDialog();
			// A wait dialog cancelled during this query or a zero total posts nothing, so the
			// list and footer stay as they were.
			if(!bl_Cancle&&DataCounts>0)
			{
				dataCount = DataCounts;
				// The page count rounds up: 23 records at 10 per page give 23/10 = 2 with
				// remainder 3, so 3 pages.
				pageCount = dataCount/pageSize;
				if(dataCount%pageSize>0)
				{
					pageCount++;
				}
				Log.e("PageCount", new StringBuilder().append(pageCount).toString());
				Log.e("pageIndex", new StringBuilder().append(pageIndex).toString());
				// Advancing pageIndex before the test compares the next page with the count: after
				// page 3 of 3 it becomes 4, which is greater than 3, so what 1 hides the footer;
				// after page 1 it becomes 2 and what 0 keeps the footer.
				pageIndex++;
				if(pageIndex<=pageCount)
				{
					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj  = statistilist;
					handerl.sendMessage(msg);
				}else{
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj  = statistilist;
					handerl.sendMessage(msg);
				}
			}
			
		}
		
	}
	
	public void serverData(String startTime,String endTime,int index,int size)
	{
		// The displayed label picks the query name; text matching neither label is passed on
		// unchanged.
		String AlamerName = tv_StatiEx.getText().toString();
		if(AlamerName.equals("夜间异常统计"))
		{
			AlamerName = "SEngineStartAlarm";
		}else if(AlamerName.equals("长时间不工作统计"))
		{
			AlamerName = "SPowerOffOverTime";
		}
		// A cancel drops only the answer to the query it interrupted.
		bl_Cancle = false;
		// A new myInterStataic is made for each query, but every one of them writes the activity's
		// shared paging fields.
		bk_alamer.StatisticsAllAlarmInfo(AlamerName, startTime, endTime, index, size, new myInterStataic());
	}
	
	/**
	 * Created on the main thread while the activity is built, so its messages are handled on that
	 * thread whichever thread the query callback runs on.
	 */
	Handler handerl = new Handler(){
		public void handleMessage(android.os.Message msg) 
		{
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:	//有数据
				// What 0 and what 1 differ only in footer visibility: 0 keeps the footer for
				// further pages, and 1 hides it once the last page is in.
				loadMore.setVisibility(View.VISIBLE);
				loadMore.setText("加载更多");
				ArrayList<attrib_statistiAnaly> list = (ArrayList<attrib_statistiAnaly>)msg.obj;
				switch(LoadRefresh)
				{
				// LoadRefresh 0 replaces the list and ends the pull-down header; 1 appends and
				// ends the load-more state.
				case 0:
					if(list_static != null)
					{
						list_static.clear();
					}
					list_static.addAll(list);
					expandAdapter.notifyDataSetChanged();
					pullToRefreshLayout.refreshFinish(0);
					break;
				case 1:
					list_static.addAll(list);
					expandAdapter.notifyDataSetChanged();
					pullToRefreshLayout.loadmoreFinish(0);
					break;
				}
				break;
			case 1:	//数据加载全部
				loadMore.setVisibility(View.GONE);
				loadMore.setText("加载更多");
				ArrayList<attrib_statistiAnaly> lists = (ArrayList<attrib_statistiAnaly>)msg.obj;
				switch(LoadRefresh)
				{
				case 0:
					if(list_static != null)
					{
						list_static.clear();
					}
					list_static.addAll(lists);
					expandAdapter.notifyDataSetChanged();
					pullToRefreshLayout.refreshFinish(0);
					break;
				case 1:
					list_static.addAll(lists);
					expandAdapter.notifyDataSetChanged();
					pullToRefreshLayout.loadmoreFinish(0);
					break;
				}
				break;
			case -2: //验证身份信息失败
				// An expired identity hands over to login through MyApplication, calls its exit,
				// then closes this activity.
				myApp.ChangeToLogin(StatisticsAnalysisAty.this, 2);  
				myApp.exit();
				finish();
				break;
			case -1:	//查询失败
				// The list stays; the footer and the pulled header return to rest.
				loadMore.setText("加载更多");
				if (LoadRefresh == 0)
					pullToRefreshLayout.refreshFinish(1);
				else
					pullToRefreshLayout.loadmoreFinish(1);
				Toast.makeText(StatisticsAnalysisAty.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				break;
			case -3:	//没有符合查询条件的数据
				// No matching data empties the list in either mode and hides the footer, since
				// there is nothing more to page.
				loadMore.setVisibility(View.GONE);
				switch(LoadRefresh)
				{
				case 0:
					if(list_static != null)
					{
						list_static.clear();
					}
					expandAdapter.notifyDataSetChanged();
					pullToRefreshLayout.refreshFinish(0);
					Toast.makeText(StatisticsAnalysisAty.this, "没有符合查询条件的数据", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					if(list_static != null)
					{
						list_static.clear();
					}
					expandAdapter.notifyDataSetChanged();
					pullToRefreshLayout.loadmoreFinish(0);
					Toast.makeText(StatisticsAnalysisAty.this, "没有符合查询条件的数据", Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			default :
				break;
			}
		};
	};
	
	//自定义数据适配器
	class ExpandableListAdapter extends BaseExpandableListAdapter
	{
		/**
		 * Each record is one group showing its vehicle number, with exactly one child holding its
		 * details.
		 */
		private Context context;
		
		public ExpandableListAdapter(Context context)
		{
			this.context = context;
		}
		
		
		@Override
		public int getGroupCount() {
			// The group count follows list_static directly, so notifyDataSetChanged after each
			// change to that list keeps the view in step.
			return (list_static != null && list_static.size() > 0) ? list_static.size() : 0;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			// Group and child objects are just their positions; the views read list_static
			// directly by group position.
			return groupPosition;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		
		
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// A new view is inflated on every call and convertView is ignored. The arrow starts as
			// job_up and becomes job_down for a collapsed group.
			View view = LayoutInflater.from(context).inflate(R.layout.list_group_layout, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_VclNum);
			tv.setText(list_static.get(groupPosition).getVehicleNum());
			ImageView im = (ImageView) view.findViewById(R.id.img_jiantou);
			im.setImageResource(R.drawable.job_up);
			if(!isExpanded)
			{
				im.setImageResource(R.drawable.job_down);
			}

			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(R.layout.list_item_layout, null);
			TextView tv_DataSourceNum = (TextView) view.findViewById(R.id.tv_DataSourceNum);
			TextView tv_StartTime = (TextView) view.findViewById(R.id.tv_StartTime);
			TextView tv_EndTime = (TextView) view.findViewById(R.id.tv_EndTime);
			TextView tv_VclType = (TextView) view.findViewById(R.id.tv_VclType);
			TextView tv_VclModel = (TextView) view.findViewById(R.id.tv_VclModel);
			if(list_static != null && list_static.size() > 0)
			{
				tv_DataSourceNum.setText(list_static.get(groupPosition).getDataSourceNum());
				tv_StartTime.setText(list_static.get(groupPosition).getHappenTime());
				tv_EndTime.setText(list_static.get(groupPosition).getOverTime());
				tv_VclType.setText(list_static.get(groupPosition).getVclTypeId());
				tv_VclModel.setText(list_static.get(groupPosition).getVclModelId());
			}
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}
	
	private void initExpandableListView()
	{
		//加入上拉加载
		expandableListView = (PullableExpandableListView) findViewById(R.id.content_view);
		// The footer holds the load text, whose click runs the R.id.load case of myClickListener.
		// It is added before the adapter is set, as older ListView versions require.
		View bottomView = this.getLayoutInflater().inflate(R.layout.bottom, null);
		loadMore = (TextView) bottomView.findViewById(R.id.load);
		loadMore.setOnClickListener(new myClickListener());
		expandableListView.addFooterView(bottomView);
		
		// The built-in indicator is removed because getGroupView draws its own arrow.
		expandableListView.setGroupIndicator(null);
		expandAdapter = new ExpandableListAdapter(this);
		expandableListView.setAdapter(expandAdapter);
		 
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				
				// Child taps and long presses are consumed with no action.
				return true;
			}
		});
		
		expandableListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				return true;
			}
		});
		
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Expanding and collapsing are done by hand and the click is consumed, so the
				// default handling does not also run.
				if(parent.isGroupExpanded(groupPosition))
				{
					parent.collapseGroup(groupPosition);
				}else
				{
					parent.expandGroup(groupPosition);
				}
				return true;
			}
		});
	}

	//下拉刷新、加载更多
	class myListener implements PullToRefreshLayout.OnRefreshListener{
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// Pull-down always reloads page 1 of the default seven-day range in replace mode,
			// regardless of the search fields; more pages then follow that range.
			LoadRefresh = 0;
			startTime = endTime = "";
			pageIndex = 1;
			pageSize = 10;
			dataCount = 0;
			pageCount  = 0;
			// Fresh dates are computed here, while LastWeekTime and NowWeekTime keep the values
			// from onResume for the footer.
			serverData(getStatetime(), getNowtime(), pageIndex, pageSize);
		}

		/**
		 * Pull-up does nothing; further pages load only from the footer tap.
		 */
		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		}
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The current account is saved so that onCreate can put it back into MyApplication after
		// recreation.
		outState.putSerializable("CurrentAccount", myApp.getCurrentAccount());
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
}
