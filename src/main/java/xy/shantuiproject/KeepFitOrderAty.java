/*
 * Lets the user book maintenance for the vehicle stored at myApp.position and browse that
 * vehicle's earlier bookings, on two ViewPager pages switched by swipe or by two radio buttons.
 * onCreate loads the vehicle from the local database and the maintenance items from the intent,
 * then asks the server for service agents. h_Agent turns the agent reply into ItemAId and ItemBId
 * and only then queries the booking records, which fill listMainOrder. A submit chains three
 * server calls through h_Order: add the order, link it to the vehicle, then write an operation
 * log. Server callbacks hand results to Handlers as Messages, so views change only on the main
 * thread.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import xy.bgdataprocessing.bk_AddOperationLog;
import xy.bgdataprocessing.bk_QueryAgentList;
import xy.bgdataprocessing.bk_QueryVclsList;
import xy.bgdataprocessing.bk_ServerOrderInfo;
import xy.bgdataprocessing.callback.inter_OnQueryAgentComplete;
import xy.bgdataprocessing.callback.inter_QueryKeepFitOrderComplete;
import xy.bgdataprocessing.callback.inter_ServerResultComplete;
import xy.bgdataprocessing.classattrib.attrib_AccountAttrib;
import xy.bgdataprocessing.classattrib.attrib_Agent;
import xy.bgdataprocessing.classattrib.attrib_DataStream;
import xy.bgdataprocessing.classattrib.attrib_Maintain;
import xy.bgdataprocessing.classattrib.attrib_MaintainOrder;
import xy.bgdataprocessing.classattrib.attrib_VclsList;
import xy.global.GlobalClass;
import xy.global.MyApplication;

//预约保养任务类,把可预约保养项添加到申请项里
public class KeepFitOrderAty extends Activity {

	/**
	 * Owns the loading dialog opened in onCreate and in serverKeepFitOrder; the handlers close it
	 * with DissMissDialog on each end path.
	 */
	GlobalClass gClass;
	MyApplication myApp;
	
	ViewPager viewPager = null;
	private ImageView scrollbar;
	/**
	 * Half the screen width, set in initViewPager; the scrollbar is this wide so it covers one of
	 * the two tabs.
	 */
	private int bmpW; 
	private int one;	//第二页滑动条的偏移量,= bmpW
	private int two;	//= 两倍one
	ArrayList<View> list_View = null;
	MyPagerAdapter pageAdapter = null;
	int currIndex = 0;//当前页的索引
	/**
	 * Start x of the next scrollbar animation, kept equal to the offset of the page last selected:
	 * 0 for page 0, one for page 1.
	 */
	private int formX = 0;// 水平移动量
	private int selectFlag = 0;//记录当前所选页
	
	RadioButton rb_KeepFit;
	RadioButton rb_KeepFitRecord;
	
	TextView tv_DeviceNum;
	TextView tv_TimeCount,tv_ServiceAgent;
	RelativeLayout relay_KeepCycle;
	ImageView img_Drop;
	EditText ed_Maintain,ed_ContactName,ed_Phone;
	EditText ed_Location,ed_StartTime,ed_OverTime,ed_SubmitInfor;
	
	TextView tv_RecordDeviceNum;
	ListView list_RecordKeepFit;
	TextView tv_NOData;
	
	String VehicleNum = "";
	/**
	 * Hour count shown on the form and on every record row, taken from the vehicle's CAN work time
	 * in getData.
	 */
	double hourCount = 0.0;
	/**
	 * Comma-separated value from the vehicle row; with several agents ParseAgentInfo matches its
	 * second entry against agent user ids.
	 */
	String UserId = "";
	String RelationId = "";
	/**
	 * Failure text shown in tv_ServiceAgent until ParseAgentInfo finds an agent name.
	 */
	String str_ServiceAgent = "服务代理商信息获取失败";
	
	String StartTime = "";
	String OverTime = "";
	String OrderId = "";
	/**
	 * Shared by myClick, dateListener and h_uiRefresh so the chosen date lands in the right field;
	 * set before the picker opens.
	 */
	int dateFlag = 0; //0:开始时间 1:结束时间
	
	ArrayList<attrib_Maintain> listMaintain = new ArrayList<attrib_Maintain>();
	/**
	 * Default cycle label: the label of the last flag-2 item found by SetMaintainItem, or empty
	 * when there is none.
	 */
	String MaintainStr = "";
	/**
	 * Both ids are built in ParseAgentInfo and sent as the query key for records and on each new
	 * order; they stay empty if no agent entry matched.
	 */
	String ItemAId = "";
	String ItemBId = "";
	
	/**
	 * Choices offered in the cycle popup, in list order, filled once by SetMaintainItem.
	 */
	ArrayList<String> listMaintainStr = new ArrayList<String>();
	/**
	 * A non-null pop means the dropdown is showing; DismissAccountPop clears pop and adapter
	 * together so the next click reopens it.
	 */
	PopupWindow pop;
	myAdapter adapter;
	ListView listView;
	
	/**
	 * One order object reused for every submit; serverKeepFitOrder overwrites each field before
	 * sending.
	 */
	attrib_MaintainOrder att_MainOrder = new attrib_MaintainOrder();
	bk_ServerOrderInfo bk_Order = new bk_ServerOrderInfo();
	/**
	 * Booking records for this vehicle; RecordAdapter shows them and AllowSubmit checks them
	 * before a new booking is sent.
	 */
	ArrayList<attrib_MaintainOrder> listMainOrder = new ArrayList<attrib_MaintainOrder>();
	RecordAdapter recordAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A window feature must be requested before setContentView, so this call has to stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.keepfit_orderaty);
		
		//加载全局变量
		myApp = MyApplication.getmInstance();
		myApp.addActivity(this);
		
		gClass = new GlobalClass();
		
		// Both dates start as today, so an untouched form sends a one-day range.
		StartTime = OverTime = GlobalClass.getSystemNowDate();
		// serverKeepFitOrder takes a new order id for each submit. The same id is sent with
		// AddOrderInfo and then ChangeOrderInfo, which links the new order to the vehicle.
		OrderId = GlobalClass.getUUId();
		Log.e("Orderid",OrderId);
		
		// After the process is recreated the account and vehicle position come back from the
		// bundle; getData reads myApp.position right after, so this must run first.
		if(savedInstanceState != null)
		{
			attrib_AccountAttrib account = (attrib_AccountAttrib)savedInstanceState.getSerializable("CurrentAccount");
			myApp.setCurrentAccount(account);
			
			int position = savedInstanceState.getInt("position");
			myApp.position = position;
		}
		
		// getData fills UserId before ServerAgentList sends it. The agent reply reaches h_Agent
		// through the main thread's message queue, which is only handled after onCreate returns,
		// so tv_ServiceAgent exists by then.
		getData();
		ServerAgentList();
		
		initTitle();
		initRes();
		initViewPager();
		
		// Stays open until h_Agent reports an error or h_Record handles the record query result.
		gClass.showLoginWaitingDlg(KeepFitOrderAty.this, "正在加载数据，请稍候...", null);
		
	}
	
	public void getData()
	{
		try{
			bk_QueryVclsList bk_qv = new bk_QueryVclsList(myApp.GetDBhelper());
			// Picks the vehicle row at the saved position from the full vehicle list read from the
			// database.
			attrib_VclsList att_Vcl = bk_qv.GetDBDatas().get(myApp.position);
			
			VehicleNum = att_Vcl.getVehicleNum();
			//车辆数据流数据项
			attrib_DataStream att_data = att_Vcl.getDatastream();
			// The CAN work time string is passed with 3600 to StringToTwoNum; the result becomes
			// the hour count on both pages.
			hourCount = GlobalClass.StringToTwoNum(att_data.getCANWorkTime(),3600);
			UserId = att_Vcl.getUserId();
			RelationId = att_Vcl.getRelationId();
			// The extra may be absent, giving null; SetMaintainItem then adds no choices and
			// MaintainStr stays empty.
			listMaintain = (ArrayList<attrib_Maintain>)getIntent().getSerializableExtra("MainTain");
			
			SetMaintainItem(listMaintain);
			
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Changes the passed items in place. The first loop moves each known cycle label one step on,
	 * zeroth to first up to fifth to sixth; the else-if chain moves an item only once and leaves
	 * other labels alone. The second loop then gathers labels of items with flag 3 or 2. Example:
	 * flags 3, 2, 1 with labels first, second, third after the shift give choices first and second
	 * and MaintainStr second. A null label throws and the catch ends all processing.
	 */
	public void SetMaintainItem(ArrayList<attrib_Maintain> MaintainList)
	{
		try {
			
			if(MaintainList != null && MaintainList.size() >0)
			{
				for (int i = 0; i < MaintainList.size() ; i++) {
					String strMaintain = MaintainList.get(i).getMaintainItem();
					if(strMaintain.equals("第零周期"))
					{
						MaintainList.get(i).setMaintainItem("第一周期");
					}else if(strMaintain.equals("第一周期"))
					{
						MaintainList.get(i).setMaintainItem("第二周期");
					}else if(strMaintain.equals("第二周期")){
						MaintainList.get(i).setMaintainItem("第三周期");
					}else if(strMaintain.equals("第三周期")){
						MaintainList.get(i).setMaintainItem("第四周期");
					}else if(strMaintain.equals("第四周期")){
						MaintainList.get(i).setMaintainItem("第五周期");
					}else if(strMaintain.equals("第五周期")){
						MaintainList.get(i).setMaintainItem("第六周期");
					}
				}
				
				//根据计算结果获取对应的保养周期
				for (int i = 0; i < MaintainList.size(); i++) 
				{
					if(MaintainList.get(i).getFlag() == 3)
					{
						listMaintainStr.add(MaintainList.get(i).getMaintainItem());
					}
					
					// A later flag-2 item overwrites MaintainStr, so the last one in the list
					// becomes the default.
					if(MaintainList.get(i).getFlag() == 2)
					{
						MaintainStr = MaintainList.get(i).getMaintainItem();
						listMaintainStr.add(MaintainList.get(i).getMaintainItem());
						
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void ServerAgentList()
	{
		bk_QueryAgentList bk_Agent = new bk_QueryAgentList();
		// Success sends the agent list as what 1 and failure sends the error text as what -1, both
		// to h_Agent.
		bk_Agent.ServerAgentList(UserId,  new inter_OnQueryAgentComplete() {
			
			@Override
			public void QueryAgentCompleteSuccess(ArrayList<attrib_Agent> vclslist, int dataCount) {
				Message msg = Message.obtain();
				msg.obj = vclslist;
				msg.what = 1;
				h_Agent.sendMessage(msg);
				
			}
			
			@Override
			public void QueryAgentCompleteError(String msg) {
				Message msgError = Message.obtain();
				msgError.obj = msg;
				msgError.what = -1;
				h_Agent.sendMessage(msgError);
			}
		});
	}
	
	//获取服务代理商后，再去获取预约保养的记录
	public void ServerRecordList()
	{
		// Uses the ids ParseAgentInfo saved; this also runs after each successful submit to
		// refresh the record page.
		attrib_MaintainOrder at_Record = new attrib_MaintainOrder();
		at_Record.setItemAId(ItemAId);
		at_Record.setItemBId(ItemBId);
		
		bk_Order.QueryOrderInfo(at_Record,  new inter_QueryKeepFitOrderComplete() {
			
			@Override
			public void QueryKeepFitOrderCompleteSuccess(final ArrayList<attrib_MaintainOrder> Orderlist) {
				// The list is replaced on the main thread, where the record page reads it.
				runOnUiThread(new Runnable() {
					public void run() {
						//更新申请列表记录
						try {
							if(listMainOrder !=null && listMainOrder.size() > 0)
							{
								listMainOrder.clear();
							}
							// The record page is rebuilt from list_View index 1, which
							// initViewPager fills before any reply can arrive.
							listMainOrder = Orderlist;
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The record rows and the empty-text view are updated at once, and the
						// dialog is closed.
						initRecordView(list_View.get(1));
						h_Record.sendEmptyMessage(1);
					}
				});
			}
			
			@Override
			public void QueryKeepFitOrderCompleteError(String msg) {
				// Errors go to h_Record, where a no-data reply is silent and other texts show a
				// toast.
				Message msgError = Message.obtain();
				msgError.obj = msg;
				msgError.what = -1;
				h_Record.sendMessage(msgError);
			}
		});
	}
	
	/**
	 * Receives the agent query result. On -1 the dialog closes and the record query is never
	 * started. On 1 the agent data is parsed first so that ItemAId and ItemBId exist before
	 * ServerRecordList reads them; the dialog stays open until h_Record.
	 */
	Handler h_Agent = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			switch(msg.what)
			{
				case -1:
					
					gClass.DissMissDialog();
					String error = (String)msg.obj;
					if(!TextUtils.isEmpty(error))
					{
						// An expired identity exits the app object and opens the login screen; an
						// empty error text only closes the dialog.
						if(error.equals("UserIdentityExpired"))
						{
							Toast.makeText(KeepFitOrderAty.this, "用户身份过期,请重新登录", Toast.LENGTH_LONG).show();
							myApp.exit();
							myApp.IntentAty(KeepFitOrderAty.this, LoginAty.class, true);
							
						}else if(error.equals("无网络连接请检测网络!"))
						{
							Toast.makeText(KeepFitOrderAty.this, "无网络连接请检测网络!", Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(KeepFitOrderAty.this, "获取服务代理商信息失败", Toast.LENGTH_LONG).show();
						}
					}
					
					break;
				case 1:
					
					ArrayList<attrib_Agent> listAgent = (ArrayList<attrib_Agent>)msg.obj;
					ParseAgentInfo(listAgent);
					//初始化成功后，再去请求预约保养记录
					ServerRecordList();
					
					break;
				default:
					break;
			}
		};
	};
	
	
	//解析服务代理商信息
	void ParseAgentInfo(ArrayList<attrib_Agent> listAgent)
	{
		try {
			
			if(listAgent!=null)
			{
				if(listAgent.size() == 1)
				{
					if(listAgent.get(0).getUserType().equals("最终用户"))
					{
						String[] Relations_Sell = listAgent.get(0).getUserRelation().split(",");
						String FactoryInfo = Relations_Sell[0];
						String FactoryId = FactoryInfo.split("\\|")[0];
						
						String agentSellName = Relations_Sell[Relations_Sell.length -2];
						String[] Relaions_SS = agentSellName.split("\\|");
						String AgentId = Relaions_SS[0];
						str_ServiceAgent = Relaions_SS[Relaions_SS.length - 1];
						//保存itemB的ID数据
						ItemBId = AgentId+","+FactoryId;
						//保存ItemA的ID
						ItemAId = myApp.getCurrentAccount().getUserId()+"|"+RelationId;
						
					}else{
						
						str_ServiceAgent = listAgent.get(0).getUserName();
						
					}
				}else{
					
					try {
						
						// Several agents: the second part of UserId is matched against each agent
						// id; for a match, relation entries 0 and 1 give factory and agent ids.
						// Example: UserId "u0,u5" and relation "F1|x,A7|y" give ItemBId "A7,F1".
						// If several agents match, the last one wins.
						String[] UserIDs = UserId.split(",");
						
						for (int i = 0; i < listAgent.size(); i++) {
							
							if(UserIDs[1].equals(listAgent.get(i).getUserId()))
							{
								str_ServiceAgent = listAgent.get(i).getUserName();
								
								//保存itemB的ID数据
								String RelaionDevcie = listAgent.get(i).getUserRelation();
								String[] Res = RelaionDevcie.split(",");
								String[] fatorys = Res[0].split("\\|");
								String[] Agents = Res[1].split("\\|");
								ItemBId = Agents[0]+","+fatorys[0];
								//保存ItemA的ID
								ItemAId = myApp.getCurrentAccount().getUserId()+"|"+RelationId;
								
							}
							
						}
					} catch (Exception e) {
						// This inner catch lets a malformed relation still reach setText below
						// with the name found so far.
						e.printStackTrace();
					}
				}
			}
			// Runs even for a null list, showing whatever str_ServiceAgent holds.
			tv_ServiceAgent.setText(str_ServiceAgent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//查询预约保养记录的结果
	Handler h_Record = new Handler() {
		// Case 1 comes from a successful record query after the page was rebuilt, and only closes
		// the dialog.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			switch(msg.what)
			{
				case -1:
					
					gClass.DissMissDialog();
					String error = (String)msg.obj;
					
					if(!TextUtils.isEmpty(error))
					{
						if(error.equals("UserIdentityExpired"))
						{
							Toast.makeText(KeepFitOrderAty.this, "用户身份过期,请重新登录", Toast.LENGTH_LONG).show();
							myApp.exit();
							myApp.IntentAty(KeepFitOrderAty.this, LoginAty.class, true);
							
						}else if(error.equals("无网络连接请检测网络!"))
						{
							Toast.makeText(KeepFitOrderAty.this, "无网络连接请检测网络!", Toast.LENGTH_LONG).show();
						}else if(error.equals("没有符合查询条件的数据")){
							//没有记录时不提示
						}else{
							Toast.makeText(KeepFitOrderAty.this, "获取预约记录失败", Toast.LENGTH_LONG).show();
						}
					}
					
					break;
				case 1:
					gClass.DissMissDialog();
					
					break;
				default:
					break;
			}
		};
	};
	
	//提交预约申请的处理流程:提交订单 -> 更新车辆订单信息 -> 添加操作日志
	Handler h_Order = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			// Each case starts the next step only after the previous server call reported success;
			// any failure arrives as -1, ends the chain and keeps the form as typed.
			switch(msg.what)
			{
				case -1:
					
					gClass.DissMissDialog();
					String error = (String)msg.obj;
					
					if(!TextUtils.isEmpty(error))
					{
						if(error.equals("UserIdentityExpired"))
						{
							Toast.makeText(KeepFitOrderAty.this, "用户身份过期,请重新登录", Toast.LENGTH_LONG).show();
							myApp.exit();
							myApp.IntentAty(KeepFitOrderAty.this, LoginAty.class, true);
							
						}else if(error.equals("无网络连接请检测网络!"))
						{
							Toast.makeText(KeepFitOrderAty.this, "无网络连接请检测网络!", Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(KeepFitOrderAty.this, "预约保养申请失败", Toast.LENGTH_LONG).show();
						}
					}
					
					break;
				case 1:
					
					//更新车辆的预约订单信息
					UpdateVehicleInfo();
					
					break;
					
				case 2:
					//添加订单成功后再添加记录
					AddOperationLog();
					break;
				case 3:
					
					// The last step succeeded: the record list is queried again so the new booking
					// shows, then the form is reset.
					gClass.DissMissDialog();
					Toast.makeText(KeepFitOrderAty.this, "预约保养申请成功", Toast.LENGTH_LONG).show();
					
					//更新申请列表记录
					ServerRecordList();
					
					clearEdit();
					
					break;
				default:
					break;
			}
		};
	};
	
	void initTitle()
	{		
		// Only the back image does something when tapped; it finishes the activity through
		// myClick.
		RelativeLayout title = (RelativeLayout)findViewById(R.id.titlebarLayout);
		
		ImageView leftImg = (ImageView)title.findViewById(R.id.leftImg);
		leftImg.setImageResource(R.drawable.icon_back);
		leftImg.setOnClickListener(new myClick());
		
		ImageView rightImg = (ImageView)title.findViewById(R.id.rightImg);
		rightImg.setImageResource(R.drawable.icon_submit);
		rightImg.setVisibility(View.INVISIBLE);
		rightImg.setOnClickListener(new myClick());
		
		TextView titleText = (TextView)title.findViewById(R.id.titleText);
		titleText.setText("保养预约");
	}
	
	void initRes()
	{
		//获取RadioButton
		rb_KeepFit = (RadioButton) findViewById(R.id.rb_KeepFit);
		// Both tabs are handled in myClick, which moves the pager and refreshes the chosen page.
		rb_KeepFit.setOnClickListener(new myClick());
		
		rb_KeepFitRecord = (RadioButton) findViewById(R.id.rb_KeepFitRecord);
		rb_KeepFitRecord.setOnClickListener(new myClick());
	}
	
	/**初始化ViewPager*/
	void initViewPager()
	{
		scrollbar = (ImageView)findViewById(R.id.scrollbar);
		
		//获取ViewPager控件
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		
		LayoutInflater inflater=this.getLayoutInflater();
		// Both pages are inflated once and kept in list_View, index 0 the form and index 1 the
		// records; the pager adapter and setRadioButColor index into this list by page number.
		View view1=inflater.inflate(R.layout.keepfit_order_pagerview, null);
		View view2=inflater.inflate(R.layout.keepfit_order_pageviewrecord, null);
		
		//初始化
		initOrderView(view1);
		initRecordView(view2);
		
		list_View = new ArrayList<View>();
		list_View.add(view1);
		list_View.add(view2);
		
		pageAdapter = new MyPagerAdapter();
		viewPager.setAdapter(pageAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		//滑动条长度
		DisplayMetrics dm = new DisplayMetrics();   
        getWindowManager().getDefaultDisplay().getMetrics(dm);   
        int screenW = dm.widthPixels;
        
        // Example: a 1080 px wide screen gives bmpW 540, one 540 and two 1080.
        bmpW = screenW/2;
        one = bmpW;
        two = bmpW*2;
        
        // The cast relies on the scrollbar sitting in a LinearLayout in the activity layout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)scrollbar.getLayoutParams();
        params.width = bmpW;
        scrollbar.setLayoutParams(params);
        
		
	}
	//popupWindow布局
	public void InitMaintainPop()
	{
		try {
			
			if(listMaintainStr.size()>0)
			{
				if(pop == null)
				{
					if(adapter == null)
					{
						adapter = new myAdapter();
						
						listView = new ListView(this);
						listView.setSelector(R.color.transparent);
					    listView.setCacheColorHint(Color.TRANSPARENT);
					    
						pop = new PopupWindow(listView,relay_KeepCycle.getWidth(),ViewGroup.LayoutParams.WRAP_CONTENT);
						pop.setOutsideTouchable(true);
						listView.setDividerHeight(-6);
						
					    listView.setAdapter(adapter);
					    pop.showAsDropDown(relay_KeepCycle);
					    
					   img_Drop.setImageResource(R.drawable.navbar_drop_up);
					}
				}else{
					 	DismissAccountPop();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Does nothing when no popup is showing, so callers may call it freely on touches, page
	 * changes and item picks.
	 */
	public void DismissAccountPop()
	{
		try {
			if(pop != null)
			{
				pop.dismiss();
				img_Drop.setImageResource(R.drawable.navbar_drop_down);
				pop = null;
				adapter = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		DismissAccountPop();
		
		return super.onTouchEvent(event);
	}	
	
	/**
	 * Also runs on every switch back to page 0 through setRadioButColor. Each run fills the start
	 * and end fields again from StartTime and OverTime, the cycle field from MaintainStr only while
	 * it is empty, and attaches new listeners.
	 */
	void initOrderView(View view)
	{
		tv_DeviceNum = (TextView)view.findViewById(R.id.tv_DeviceNum);
		tv_TimeCount = (TextView)view.findViewById(R.id.tv_TimeCount);
		tv_ServiceAgent = (TextView)view.findViewById(R.id.tv_ServiceAgent);
		
		relay_KeepCycle = (RelativeLayout)view.findViewById(R.id.relay_KeepCycle);
		img_Drop = (ImageView)view.findViewById(R.id.img_Drop);
		ed_Maintain = (EditText)view.findViewById(R.id.ed_Maintain);
		ed_ContactName = (EditText)view.findViewById(R.id.ed_ContactName);
		ed_Phone = (EditText)view.findViewById(R.id.ed_Phone);
		ed_Location = (EditText)view.findViewById(R.id.ed_Location);
		ed_StartTime = (EditText)view.findViewById(R.id.ed_StartTime);
		ed_OverTime = (EditText)view.findViewById(R.id.ed_OverTime);
		ed_SubmitInfor = (EditText)view.findViewById(R.id.ed_SubmitInfor);
		
		tv_DeviceNum.setText(VehicleNum);
		// The double is shown as Java prints it, for example 12.5 as "12.5".
		tv_TimeCount.setText(hourCount+"");
		
		// Keeps a cycle the user picked across page switches instead of resetting it to the
		// default.
		if (ed_Maintain.length() == 0)
			ed_Maintain.setText(MaintainStr);
		ed_StartTime.setText(StartTime);
		ed_OverTime.setText(OverTime);
		
		ed_Maintain.setOnClickListener(new myClick());
		ed_StartTime.setOnClickListener(new myClick());
		ed_OverTime.setOnClickListener(new myClick());
		
		Button btn_Submit = (Button)view.findViewById(R.id.btn_Submit);
		btn_Submit.setOnClickListener(new myClick());
	}
	
	/**
	 * Called at start, on each switch to page 1 and after a record reply. The adapter is created
	 * and bound once; later calls only notify it, and the list or the no-data text is shown
	 * depending on whether listMainOrder has entries.
	 */
	void initRecordView(View view)
	{
		tv_RecordDeviceNum = (TextView)view.findViewById(R.id.tv_RecordDeviceNum);
		tv_RecordDeviceNum.setText(VehicleNum);
		
		list_RecordKeepFit = (ListView)view.findViewById(R.id.list_RecordKeepFit);
		tv_NOData = (TextView)view.findViewById(R.id.tv_NOData);
		
		if(recordAdapter == null)
		{
			recordAdapter = new RecordAdapter();
			list_RecordKeepFit.setAdapter(recordAdapter);
		}else{
			recordAdapter.notifyDataSetChanged();
		}
		
		if(listMainOrder!=null && listMainOrder.size() > 0)
		{
			list_RecordKeepFit.setVisibility(View.VISIBLE);
			tv_NOData.setVisibility(View.GONE);
		}else{
			list_RecordKeepFit.setVisibility(View.GONE);
			tv_NOData.setVisibility(View.VISIBLE);
		}
		
	}
	class myClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			
			switch(v.getId())
			{
				// Opens the dropdown, or closes it if it is already showing.
				case R.id.ed_Maintain:
					
					InitMaintainPop();
					
					break;
				// dateFlag is set before the picker opens so dateListener writes the picked date
				// to the right field.
				case R.id.ed_StartTime:
					
					dateFlag = 0;
					ShowDatePickerDlg();
					
					break;
				case R.id.ed_OverTime:
					
					dateFlag = 1;
					ShowDatePickerDlg();
					
					break;
				case R.id.btn_Submit:
					
					serverKeepFitOrder();
					
					break;
				case R.id.rb_KeepFit:
					
					// The tab buttons move the pager, reset formX to that page's offset and
					// refresh the page views through setRadioButColor.
					viewPager.setCurrentItem(0);
					formX = 0;
					setRadioButColor(0);
					
					break;
				case R.id.rb_KeepFitRecord:
					
					viewPager.setCurrentItem(1);
					formX = bmpW;
					
					setRadioButColor(1);
					break;
				case R.id.leftImg:
					finish();
					break;
				default:
					break;
			}
		}
		
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageSelected(int arg0) {//当前点击或滑动的页面的索引
			
			Animation animation = null;
			
			switch(arg0)
			{
			case 0:
				animation = new TranslateAnimation(formX,0, 0, 0); 
				formX = 0;
				
				break;
			case 1:
				animation = new TranslateAnimation(formX,one, 0, 0); 
				formX = one;
				break;
			default:
				break;
			}
			
			currIndex = arg0;
			
			setRadioButColor(arg0);
			
			// A TranslateAnimation does not move the view's layout, so fill-after keeps the bar
			// drawn at its end position.
			animation.setFillAfter(true);
			animation.setDuration(200);
			scrollbar.startAnimation(animation);	
			
			//隐藏Pop
			DismissAccountPop();
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {//arg0正在滑动的页面索引，arg1页面偏移量，arg2偏移位置
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {//arg0滑动状态
			
		}
		
	}
	
	/**
	 * Syncs the two radio buttons with the page and re-runs that page's init method on its stored
	 * view.
	 */
	public void setRadioButColor(int index){
		selectFlag = index;
		switch(index)
		{
			case 0:
				
				rb_KeepFit.setChecked(true);
				rb_KeepFitRecord.setChecked(false);
				initOrderView(list_View.get(index));
				break;
				
			case 1:
				
				rb_KeepFit.setChecked(false);
				rb_KeepFitRecord.setChecked(true);
				initRecordView(list_View.get(index));
				
				break;
			default:
				
				break;
		}
	}
	
	/**
	 * Serves the two fixed views in list_View. instantiateItem adds the stored view and returns it
	 * as the page key, which is why isViewFromObject compares by identity; destroyItem only
	 * detaches it, so the same view is added again later.
	 */
	class MyPagerAdapter extends PagerAdapter {  
		  
	    @Override  
	    public int getCount() {  
	        return list_View.size();//页卡数  
	    }  
	  
	    @Override  
	    public boolean isViewFromObject(View arg0, Object arg1) {  
	        return arg0 == arg1;
	    }  
	  
	    @Override  
	    public void destroyItem(View arg0, int arg1, Object arg2) {  
	        ((ViewPager)arg0).removeView(list_View.get(arg1));  
	    }  
	  
	    @Override  
	    public Object instantiateItem(View arg0, int arg1){  
	        ((ViewPager)arg0).addView(list_View.get(arg1));  
	        return list_View.get(arg1);  
	    } 
	} 
	
	
	/**
	 * Returns false when any record lacks an audit name, time or opinion, meaning a booking is
	 * still under review. A null or empty list gives true. Example: two records where the second
	 * has no audit time gives false. If reading a record throws, the value reached so far is
	 * returned.
	 */
	public boolean AllowSubmit(ArrayList<attrib_MaintainOrder> listMain)
	{
		boolean IsAllow = true;
		
		try {
			if(listMain != null && listMain.size() >0)
			{
				for (int i = 0; i < listMain.size(); i++) {

					String AuditName = listMain.get(i).getAuditName();
					String AuditTime = listMain.get(i).getAuditTime();
					String AuditOpinion = listMain.get(i).getAuditOpinion();
					
					if(TextUtils.isEmpty(AuditName) || TextUtils.isEmpty(AuditTime) || TextUtils.isEmpty(AuditOpinion))
					{
						IsAllow = false;
						break;
					}
					
				}
			}
			
			return IsAllow;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return IsAllow;
	}
	
	/**
	 * Shows listMainOrder rows using view recycling with a Holder kept in the row tag. Hour count
	 * and agent name come from the activity's current values, not from each record.
	 */
	class RecordAdapter extends BaseAdapter{
		
		LayoutInflater mInflater = LayoutInflater.from(KeepFitOrderAty.this);
        public RecordAdapter() {  
        }
		@Override
		public int getCount() {
			// Zero rows for a null list, so getView is never asked for a row of a missing list.
			return listMainOrder != null && listMainOrder.size() > 0 ? listMainOrder.size() : 0;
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
			
			Holder holder;
			if (convertView == null) {
	           
				convertView = mInflater.inflate(R.layout.keepfit_order_pagerviewrecord_item, null);

	            // creates a ViewHolder and store references to the children views
	            holder = new Holder();
	            
	            //定义ListView的子控件
	            holder.tv_TimeCount = (TextView) convertView.findViewById(R.id.tv_TimeCount);
	            holder.tv_ServiceAgent = (TextView) convertView.findViewById(R.id.tv_ServiceAgent);
	            holder.tv_MaintainItem = (TextView) convertView.findViewById(R.id.tv_MaintainItem);
	            holder.tv_ContactName = (TextView) convertView.findViewById(R.id.tv_ContactName);
	            holder.tv_Phone = (TextView) convertView.findViewById(R.id.tv_Phone);
	            holder.tv_Location = (TextView) convertView.findViewById(R.id.tv_Location);
	            holder.tv_StartTime = (TextView) convertView.findViewById(R.id.tv_StartTime);
	            holder.tv_OverTime = (TextView) convertView.findViewById(R.id.tv_OverTime);
	            holder.tv_SubmitInfo = (TextView) convertView.findViewById(R.id.tv_SubmitInfo);
	            holder.tv_OrderStatus = (TextView) convertView.findViewById(R.id.tv_OrderStatus);
	            holder.tv_AuditName = (TextView) convertView.findViewById(R.id.tv_AuditName);
	            holder.tv_AuditTime = (TextView) convertView.findViewById(R.id.tv_AuditTime);
	            holder.tv_AuditOpinion = (TextView) convertView.findViewById(R.id.tv_AuditOpinion);
	            
	            convertView.setTag(holder);
	        }else{
	        		holder = (Holder)convertView.getTag();
	        }
			
			if (holder != null)
			{
				convertView.setId(position);
				holder.setId(position);
				
				holder.tv_TimeCount.setText(hourCount+"");
				holder.tv_ServiceAgent.setText(str_ServiceAgent);
				holder.tv_MaintainItem.setText(listMainOrder.get(position).getMaintainItem());
				holder.tv_ContactName.setText(listMainOrder.get(position).getContactName());
				holder.tv_Phone.setText(listMainOrder.get(position).getContactPhone());
				holder.tv_Location.setText(listMainOrder.get(position).getLocation());
				holder.tv_StartTime.setText(listMainOrder.get(position).getStartTime());
				holder.tv_OverTime.setText(listMainOrder.get(position).getOverTime());
				holder.tv_SubmitInfo.setText(listMainOrder.get(position).getReason());
				holder.tv_OrderStatus.setText(listMainOrder.get(position).getOrderStatus());
				holder.tv_AuditName.setText(listMainOrder.get(position).getAuditName());
				holder.tv_AuditTime.setText(listMainOrder.get(position).getAuditTime());
				holder.tv_AuditOpinion.setText(listMainOrder.get(position).getAuditOpinion());
				
			}
			return convertView;
		}
		
		class Holder{
			TextView tv_TimeCount;
	        TextView tv_ServiceAgent,tv_MaintainItem;
			TextView tv_ContactName,tv_Phone,tv_Location;
			TextView tv_StartTime,tv_OverTime,tv_SubmitInfo;
			TextView tv_OrderStatus,tv_AuditName,tv_AuditTime,tv_AuditOpinion;
		        void setId(int position)
		        {
		        		tv_TimeCount.setId(position);
		        		tv_ServiceAgent.setId(position);
		        		tv_MaintainItem.setId(position);
		        		tv_ContactName.setId(position);
		        		tv_Phone.setId(position);
		        		tv_Location.setId(position);
		        		tv_StartTime.setId(position);
		        		tv_OverTime.setId(position);
		        		tv_OrderStatus.setId(position);
		        		tv_SubmitInfo.setId(position);
		        		tv_AuditName.setId(position);
		        		tv_AuditTime.setId(position);
		        		tv_AuditOpinion.setId(position);
		        		
		        }
		}
		
	}
	
	
	/**
	 * Rows of the cycle dropdown, one per entry in listMaintainStr.
	 */
	class myAdapter extends BaseAdapter
	{
		LayoutInflater mInflater = LayoutInflater.from(KeepFitOrderAty.this);
        public myAdapter() {  
        }
		@Override
		public int getCount() {
			return listMaintainStr != null && listMaintainStr.size() > 0 ? listMaintainStr.size() : 0;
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
			
			Holder holder;
			if (convertView == null) {
	           
				convertView = mInflater.inflate(R.layout.keepfit_maintainitem, null);

	            // creates a ViewHolder and store a reference to the child view
	            holder = new Holder();
	            
	            //定义ListView的子控件
	            holder.tv_Maintain = (TextView) convertView.findViewById(R.id.tv_Maintain);
	            
	            convertView.setTag(holder);
	        }else{
	        		holder = (Holder)convertView.getTag();
	        }
			
			if (holder != null)
			{
				convertView.setId(position);
				holder.setId(position);
				
				holder.tv_Maintain.setText(listMaintainStr.get(position));
				
				// A new listener per bind keeps the captured position in step with a recycled row.
				// The first touch event closes the dropdown and copies that choice into
				// ed_Maintain; returning true consumes the touch.
				holder.tv_Maintain.setOnTouchListener(new View.OnTouchListener() {
		            
		             @Override
		             public boolean onTouch(View v, MotionEvent event) {
		              DismissAccountPop();
		              ed_Maintain.setText(listMaintainStr.get(position));
		              return true;
		             }

		            });
				
			}
			return convertView;
		}
		
		class Holder{
			TextView tv_Maintain;
		        void setId(int position)
		        {
		        		tv_Maintain.setId(position);
		        }
		}
		
	}
	
	/**
	 * Restores the form after a successful submit. The cycle field goes back to the default
	 * MaintainStr, and both dates to today.
	 */
	public void clearEdit()
	{
		try {
			
			ed_ContactName.setText("");
			ed_Phone.setText("");
			ed_Location.setText("");
			// The submit reads StartTime and OverTime rather than the text fields, so these
			// variables are reset along with the fields.
			StartTime = OverTime = GlobalClass.getSystemNowDate();
			ed_StartTime.setText(StartTime);
			ed_OverTime.setText(OverTime);
			ed_SubmitInfor.setText("");
			ed_Maintain.setText(MaintainStr);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Checks run in order and the first failure shows a toast and returns: a booking still under
	 * review, then empty contact name, phone and location, then the date order. Only after all
	 * pass is the order filled and sent; success continues in h_Order with what 1.
	 */
	public void serverKeepFitOrder()
	{
		if(!AllowSubmit(listMainOrder))
		{
			Toast.makeText(KeepFitOrderAty.this, "此设备有未审核的预约，审核完成后才能进行预约", Toast.LENGTH_LONG).show();
			return;
		}
		
		String ContactName = ed_ContactName.getText().toString();
		if(TextUtils.isEmpty(ContactName))
		{
			Toast.makeText(KeepFitOrderAty.this, "联系人不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		String ContactPhone = ed_Phone.getText().toString();
		if(TextUtils.isEmpty(ContactPhone))
		{
			Toast.makeText(KeepFitOrderAty.this, "联系方式不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		String Location = ed_Location.getText().toString();
		if(TextUtils.isEmpty(Location))
		{
			Toast.makeText(KeepFitOrderAty.this, "装备所在地不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		
		// A result of 1 from compare_date stops the submit with the end-before-start message.
		if(GlobalClass.compare_date(StartTime,OverTime) == 1)
		{
			Toast.makeText(KeepFitOrderAty.this, "结束时间不得小于开始时间", Toast.LENGTH_LONG).show();
			return;
		}
		
		att_MainOrder.setItemAId(ItemAId);
		att_MainOrder.setItemBId(ItemBId);
		OrderId = GlobalClass.getUUId();
		att_MainOrder.setOrderId(OrderId);
		att_MainOrder.setReason(ed_SubmitInfor.getText().toString());
		att_MainOrder.setContactName(ContactName);
		//获取文本内容
		att_MainOrder.setMaintainItem(ed_Maintain.getText().toString());
		att_MainOrder.setContactPhone(ContactPhone);
		att_MainOrder.setLocation(Location);
		att_MainOrder.setStartTime(StartTime);
		att_MainOrder.setOverTime(OverTime);
		
		// Closed by h_Order on -1 or after the log step in case 3.
		gClass.showLoginWaitingDlg(KeepFitOrderAty.this, "正在发送请求...", null);
		//上传申请
		bk_Order.AddOrderInfo(att_MainOrder,  new inter_ServerResultComplete() {
			
			@Override
			public void ServerResult(boolean result, String Msg) {
				if(result)
				{
					h_Order.sendEmptyMessage(1);
					
				}else{
					Message message = Message.obtain();
					message.what = -1;
					message.obj = Msg;
					h_Order.sendMessage(message);
				}
				
			}
		});
		
	}
	
	/**
	 * Second step of the submit: sends the vehicle number with the OrderId that AddOrderInfo just
	 * used; success moves h_Order to what 2.
	 */
	public void UpdateVehicleInfo()
	{
		bk_Order.ChangeOrderInfo(VehicleNum, OrderId, new inter_ServerResultComplete() {
			
			@Override
			public void ServerResult(boolean result, String Msg) {
				if(result)
				{
					h_Order.sendEmptyMessage(2);
					
				}else{
					Message message = Message.obtain();
					message.what = -1;
					message.obj = Msg;
					h_Order.sendMessage(message);
				}
				
			}
		});
	}
	
	
	
	/**
	 * Last step of the submit: the log text is a fixed prefix plus the vehicle number; success
	 * moves h_Order to what 3.
	 */
	public void AddOperationLog()
	{
		
		bk_AddOperationLog bk_Operation = new bk_AddOperationLog();
		String LogContent = "预约保养申请-"+VehicleNum;
		bk_Operation.AddOperationLog("产品支持", 0, LogContent, new inter_ServerResultComplete() {
			
			@Override
			public void ServerResult(boolean result, String Msg) {
				if(result)
				{
					h_Order.sendEmptyMessage(3);
					
				}else{
					Message message = Message.obtain();
					message.what = -1;
					message.obj = Msg;
					h_Order.sendMessage(message);
				}
				
			}
		});
		
	}
	
	void ShowDatePickerDlg()
	{
		// The picker always opens at today, not at the date already in the field.
		Calendar calendar = Calendar.getInstance();
		
		DatePickerDialog dateDlg = new DatePickerDialog(this, dateListener,
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		dateDlg.show();
	}
	
	DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
			
			// DatePicker months start at 0, hence the +1; no zero padding is added, so month index
			// 4 and day 7 give year/5/7.
			String date = new StringBuilder().append(year).append("/")
			.append((month + 1)).append("/")
			.append((dayOfMonth)).toString();
			
			switch(dateFlag)
			{
				case 0:
					StartTime = date;
					break;
				case 1:
					OverTime = date;
					break;
				default:
					break;
			}
			
			h_uiRefresh.sendEmptyMessage(0);
		}
	};
	
	/**
	 * Reads dateFlag when the message is handled and copies the matching date variable into its
	 * field.
	 */
	Handler h_uiRefresh = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(dateFlag)
			{
				case 0:
					ed_StartTime.setText(StartTime);
					break;
				case 1:
					ed_OverTime.setText(OverTime);
					break;
				default:
					break;
			}
			
		};
	};
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These two values are what onCreate reads back from the bundle after the activity is
		// recreated.
		outState.putSerializable("CurrentAccount", myApp.getCurrentAccount());
		outState.putInt("position", myApp.position);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The first press of the back key finishes the activity; auto-repeat events are ignored,
		// and the key still goes to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			finish();
		}
			
		return super.onKeyDown(keyCode, event);
	}	
}
