/*
 * Shows the maintenance appointment records for the vehicle selected by the application-wide
 * position. onCreate reads the plate, run hours, user id and relation id from the local database,
 * then queries service agents for that user. The agent result reaches h_Agent on the main thread,
 * where ParseAgentInfo fills ItemAId and ItemBId; only then is the order query started. Its result
 * reaches h_Record, which refreshes RecordAdapter. The waiting dialog opened in onCreate is closed
 * by h_Agent only on error, and by h_Record on success or error; account and position go through
 * the saved instance state so the database lookup can run again after recreation.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Toast;

import java.util.ArrayList;

import xy.bgdataprocessing.bk_QueryAgentList;
import xy.bgdataprocessing.bk_QueryVclsList;
import xy.bgdataprocessing.bk_ServerOrderInfo;
import xy.bgdataprocessing.callback.inter_OnQueryAgentComplete;
import xy.bgdataprocessing.callback.inter_QueryKeepFitOrderComplete;
import xy.bgdataprocessing.classattrib.attrib_AccountAttrib;
import xy.bgdataprocessing.classattrib.attrib_Agent;
import xy.bgdataprocessing.classattrib.attrib_DataStream;
import xy.bgdataprocessing.classattrib.attrib_MaintainOrder;
import xy.bgdataprocessing.classattrib.attrib_VclsList;
import xy.global.GlobalClass;
import xy.global.MyApplication;

public class KeepFitRecordAty extends Activity {

	
	TextView tv_RecordDeviceNum; //设备编号
	ListView list_RecordKeepFit;	//预约记录list列表
	TextView tv_NOData;				//无数据提示
	TextView tv_TimeCount;
	
	
	
	String VehicleNum = "";			//车牌号
	double hourCount = 0;			//运行时长
	String UserId = "";				//车机用户ID
	String RelationId = "";			//车机关系ID
	/**
	 * Stays at this text unless ParseAgentInfo finds an agent name; every row shows it.
	 */
	String str_ServiceAgent = "服务代理商信息获取失败";			//服务代理商名字

	
	String MaintainStr = "";
	/**
	 * Built by ParseAgentInfo as "<userId>|<RelationId>"; stays empty if no end-user entry is
	 * parsed and is then sent to the order query as is.
	 */
	String ItemAId = "";
	/**
	 * Built by ParseAgentInfo as "<agentId>,<factoryId>"; empty until then.
	 */
	String ItemBId = "";
	
	attrib_MaintainOrder att_MainOrder = new attrib_MaintainOrder(); //保养预约订单数据transBean
	bk_ServerOrderInfo bk_Order = new bk_ServerOrderInfo();
	/**
	 * Replaced as a whole by each successful order query; the adapter reads it directly by row
	 * position.
	 */
	ArrayList<attrib_MaintainOrder> listMainOrder = new ArrayList<attrib_MaintainOrder>();
	
	
	GlobalClass gClass;
	MyApplication myApp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.keepfitrecordaty);
		myApp = MyApplication.getmInstance();
		myApp.addActivity(this);
		
		gClass = new GlobalClass();
		// Account and position are restored before getData, because getData picks the vehicle by
		// myApp.position.
		if (savedInstanceState != null) {
			attrib_AccountAttrib account = (attrib_AccountAttrib) savedInstanceState
					.getSerializable("CurrentAccount");
			myApp.setCurrentAccount(account);
			int position = savedInstanceState.getInt("position");
			myApp.position = position;
		}
		// Order matters: getData fills UserId for ServerAgentList and VehicleNum for initRes.
		// Handler messages posted during onCreate are queued, so the handlers run after initRes
		// has created recordAdapter.
		getData();
		ServerAgentList();
		initTitle();
		initRes();
		gClass.showLoginWaitingDlg(this, "正在加载数据，请稍候...", null);
	}
/**************************************取车辆及车机数据**********************************/
		public void getData(){
			// Only NumberFormatException is caught; when it happens, fields assigned before the
			// failing step keep their new values and the rest keep their defaults.
			try {
				bk_QueryVclsList bk_qv = new bk_QueryVclsList(
						myApp.GetDBhelper());
				attrib_VclsList att_Vcl = bk_qv.GetDBDatas().get(myApp.position);
				VehicleNum = att_Vcl.getVehicleNum();

				attrib_DataStream att_data = att_Vcl.getDatastream();
				// hourCount is later shown unchanged on every record row.
				hourCount = GlobalClass.StringToTwoNum(att_data.getCANWorkTime(), 3600);
				UserId = att_Vcl.getUserId();
				RelationId = att_Vcl.getRelationId();
				
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}		
/**************************************手动预约模块****************************************/
		//服务代理查询
		public void ServerAgentList(){
			bk_QueryAgentList bk_Agent = new bk_QueryAgentList();
			// Both callbacks only post messages, so all view and dialog work happens in h_Agent on
			// the thread that created the activity.
			bk_Agent.ServerAgentList(UserId, new inter_OnQueryAgentComplete() {
				
				@Override
				public void QueryAgentCompleteSuccess(
						ArrayList<attrib_Agent> vclslist, int dataCount) {
					// what 1 carries the agent list in obj; what -1 carries the error text.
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
		
		//查询服务列表
		public void ServerRecordList(){
			attrib_MaintainOrder at_Record = new attrib_MaintainOrder();
			at_Record.setItemAId(ItemAId);
			at_Record.setItemBId(ItemBId);
	
			bk_Order.QueryOrderInfo(at_Record,  new inter_QueryKeepFitOrderComplete() {
				
				@Override
				public void QueryKeepFitOrderCompleteSuccess(
						ArrayList<attrib_MaintainOrder> Orderlist) {
					try {
						// Clearing empties only the old list object, because the field is then
						// pointed at the new Orderlist.
						if (listMainOrder != null && listMainOrder.size() >0) {
							listMainOrder.clear();
						}
						listMainOrder = Orderlist;
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Sent even if the replacement above throws, so the dialog is still dismissed.
					h_Record.sendEmptyMessage(1);
				}
				
				@Override
				public void QueryKeepFitOrderCompleteError(String msg) {
					Message msgError = Message.obtain();
					msgError.obj = msg;
					msgError.what = -1;
					h_Record.sendMessage(msgError);
				}
			});		
	
		}
		
			
		android.os.Handler h_Agent = new android.os.Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					ArrayList<attrib_Agent> listAgent = (ArrayList<attrib_Agent>) msg.obj;
					ParseAgentInfo(listAgent);
					// The order query is chained here so that ParseAgentInfo has set ItemAId and
					// ItemBId first.
					ServerRecordList();
					break;
				case -1:
					// A null or empty error text dismisses the dialog without any message.
					gClass.DissMissDialog();
					String error = (String) msg.obj;
					if (!TextUtils.isEmpty(error)) {
						// Error texts are matched exactly; an expired identity calls myApp.exit
						// and then opens LoginAty.
						if (error.equals("UserIdentityExpired")) {
							Toast.makeText(KeepFitRecordAty.this,
									"用户身份过期,请重新登录", Toast.LENGTH_LONG).show();
							myApp.exit();
							myApp.IntentAty(KeepFitRecordAty.this, LoginAty.class,
									true);
						} else if(error.equals("无网络连接请检测网络!")){
							Toast.makeText(KeepFitRecordAty.this,
									"无网络连接请检测网络!", Toast.LENGTH_LONG).show();
						}else {
							Toast.makeText(KeepFitRecordAty.this, "获取服务代理商信息失败",
									Toast.LENGTH_LONG).show();
						}

					}
					break;
				}
			}
		};

		Handler h_Record = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					gClass.DissMissDialog();
					// getCount reads the new listMainOrder, so rows are rebuilt from the fresh
					// result.
					recordAdapter.notifyDataSetChanged();
					break;
				case -1:
					gClass.DissMissDialog();
					String error = (String) msg.obj;
					if (!TextUtils.isEmpty(error)) {
						if (error.equals("UserIdentityExpired")) {
							Toast.makeText(KeepFitRecordAty.this,
									"用户身份过期,请重新登录", Toast.LENGTH_LONG).show();
							myApp.exit();
							myApp.IntentAty(KeepFitRecordAty.this, LoginAty.class,
									true);
						} else if(error.equals("无网络连接请检测网络!")){
							Toast.makeText(KeepFitRecordAty.this,
									"无网络连接请检测网络!", Toast.LENGTH_LONG).show();
						}else if(error.equals("没有符合查询条件的数据")){
							list_RecordKeepFit.setVisibility(View.GONE);
							tv_NOData.setVisibility(View.VISIBLE);
						}else {
							Toast.makeText(KeepFitRecordAty.this, "获取预约记录失败",
									Toast.LENGTH_LONG).show();
						}

					}
					break;
				}
			}
		};
	
		//解析服务代理商信息
		void ParseAgentInfo(ArrayList<attrib_Agent> listAgent){
			if (listAgent != null) {
				// With one entry, ItemAId uses the current account's user id; with several, it
				// uses the first field of the last segment.
				if (listAgent.size() == 1) {
					if (listAgent.get(0).getUserType().equals("最终用户")) {
						String Relation = listAgent.get(0).getUserRelation();
						String[] Relations_Sell = Relation.split(",");
						String FactoryId = Relations_Sell[0].split("\\|")[0];//厂商关系
						String[] Relaions_SS = Relations_Sell[(Relations_Sell.length -2)].split("\\|");
						String AgentId = Relaions_SS[0];
						str_ServiceAgent = Relaions_SS[(Relaions_SS.length - 1)];
						ItemBId = AgentId + "," + FactoryId;
						ItemAId =  myApp.getCurrentAccount().getUserId()  + "|" + RelationId ;
					}else {
						// A single entry that is not an end user only sets the name, so the order
						// query runs with empty ids.
						str_ServiceAgent = listAgent.get(0).getUserName();
					}
				}else {
					// Each end-user entry overwrites the ids and the name, so the last matching
					// entry wins.
					for (int i = 0; i < listAgent.size(); i++) {
						if (listAgent.get(i).getUserType().equals("最终用户")) {
							String Relation = listAgent.get(i).getUserRelation();
							String[] Relations_Sell = Relation.split(",");
							String FactoryId = Relations_Sell[0].split("\\|")[0];//厂商关系
							String[] Relaions_SS = Relations_Sell[(Relations_Sell.length - 2)].split("\\|");
							String AgentId = Relaions_SS[0];
							str_ServiceAgent = Relaions_SS[(Relaions_SS.length - 1)];
							ItemBId = AgentId + "," + FactoryId;
							
							String Relaions_I = Relations_Sell[(Relations_Sell.length - 1)];
							String[] Relaions_II = Relaions_I.split("\\|");
							// This local shadows the UserId field, which stays unchanged; in the
							// example above ItemAId becomes "U9|" plus RelationId.
							String UserId = Relaions_II[0];
							ItemAId = UserId + "|" + RelationId;
						}
					}
				}

			}
		}
		
		
	/**************************************标题栏模块*****************************************/
	void initTitle(){
		RelativeLayout title = (RelativeLayout) findViewById(R.id.titlebarLayout);
		ImageView leftImg = (ImageView) title.findViewById(R.id.leftImg);
		leftImg.setImageResource(R.drawable.icon_back);
		leftImg.setOnClickListener(new myClick());
		ImageView rightImg = (ImageView) title.findViewById(R.id.rightImg);
		rightImg.setImageResource(R.drawable.icon_submit);
		// Given an icon and listener but kept invisible, so only the back icon can be tapped.
		rightImg.setVisibility(ImageView.INVISIBLE);
		rightImg.setOnClickListener(new myClick());
		TextView titleText = (TextView) title.findViewById(R.id.titleText);
		titleText.setText("预约记录");
	}
	
	
	/**********************************资源初始化*************************************/
	RecordAdapter recordAdapter = null;
	void initRes(){
		tv_RecordDeviceNum = (TextView) findViewById(R.id.tv_RecordDeviceNum);
		tv_RecordDeviceNum.setText(VehicleNum);
		
		list_RecordKeepFit = (ListView) findViewById(R.id.list_RecordKeepFit);
		
		tv_NOData = (TextView) findViewById(R.id.tv_NOData);

		recordAdapter = new RecordAdapter();
		list_RecordKeepFit.setAdapter(recordAdapter);
	}
	/*****************************************************************************************/
	//保存数据
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the two values onCreate reads back from the bundle.
		outState.putSerializable("CurrentAccount", myApp.getCurrentAccount());
		outState.putInt("position", myApp.position);
	}
	
	//保存数据恢复
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key event finishes the activity; the key is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK 
				&& event.getRepeatCount() == 0){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/***********************************按钮监听***************************************/
	class myClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftImg:
				
				finish();
			 break;
			}
		}	
	}	
	
	
	/********************************预约记录适配器*****************************************/
	class RecordAdapter extends BaseAdapter
	{
		LayoutInflater mInflater;
		public RecordAdapter()
		{
			mInflater = LayoutInflater.from(KeepFitRecordAty.this);
		}

		@Override
		public int getCount() {
			// Returns 0 for a null or empty list, which keeps getView from being called.
			return (listMainOrder != null && listMainOrder.size() >0) ? listMainOrder.size(): 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null; getView reads listMainOrder by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Standard view recycling: the holder is made once per inflated row and kept as the
			// row's tag.
			if(convertView == null)
			{
 				convertView = mInflater.inflate(R.layout.keepfit_order_pagerviewrecord_item, null);	
				holder = new Holder();
				holder.tv_TimeCount = (TextView) convertView.findViewById(R.id.tv_TimeCount);  			//运行时长
				holder.tv_ServiceAgent = (TextView) convertView.findViewById(R.id.tv_ServiceAgent);  	//服务代理商
				holder.tv_MaintainItem = (TextView) convertView.findViewById(R.id.tv_MaintainItem);  	//提交的维修项目
				holder.tv_ContactName = (TextView) convertView.findViewById(R.id.tv_ContactName);  		//联系人名称
				holder.tv_Phone = (TextView) convertView.findViewById(R.id.tv_Phone);  					//联系电话
				holder.tv_Location = (TextView) convertView.findViewById(R.id.tv_Location);  			//维修地点
				holder.tv_StartTime = (TextView) convertView.findViewById(R.id.tv_StartTime);  			//维修开始时间
				holder.tv_OverTime = (TextView) convertView.findViewById(R.id.tv_OverTime);  			//维修结束时间
				holder.tv_SubmitInfo = (TextView) convertView.findViewById(R.id.tv_SubmitInfo);  		//描述内容
				holder.tv_AuditName = (TextView) convertView.findViewById(R.id.tv_AuditName);  			//审核人名称
				holder.tv_AuditTime = (TextView) convertView.findViewById(R.id.tv_AuditTime);  			//审核日期
				holder.tv_AuditOpinion = (TextView) convertView.findViewById(R.id.tv_AuditOpinion);  	//审核意见
				
				convertView.setTag(holder);
			}else{

				holder =(Holder) convertView.getTag();
			}

			if (holder != null) {
				// After this the row and its text views carry the position as id, so R.id lookups
				// work only on a freshly inflated row; a recycled row must be reached through the
				// holder.
				convertView.setId(position);
				holder.setId(position);
				
				// Run hours and agent name are the same on every row; the rest comes from the
				// order at this position.
				holder.tv_TimeCount.setText(hourCount + "");
				holder.tv_ServiceAgent.setText(str_ServiceAgent);
				holder.tv_MaintainItem.setText(listMainOrder.get(position).getMaintainItem());
				holder.tv_ContactName.setText(listMainOrder.get(position).getContactName());
				holder.tv_Phone.setText(listMainOrder.get(position).getContactPhone());
				holder.tv_Location.setText(listMainOrder.get(position).getLocation());
				holder.tv_StartTime.setText(listMainOrder.get(position).getStartTime());
				holder.tv_OverTime.setText(listMainOrder.get(position).getOverTime());
				holder.tv_SubmitInfo.setText(listMainOrder.get(position).getReason());
				holder.tv_AuditName.setText(listMainOrder.get(position).getAuditName());
				holder.tv_AuditTime.setText(listMainOrder.get(position).getAuditTime());
				holder.tv_AuditOpinion.setText(listMainOrder.get(position).getAuditOpinion());
			}
			
			return convertView;
		}
		
		class Holder 
		{
			TextView tv_TimeCount;  	//运行时长
			TextView tv_ServiceAgent;   //服务代理商
			TextView tv_MaintainItem;  	//提交的维修项目
			TextView tv_ContactName;  	//联系人名称
			TextView tv_Phone;  		//联系电话
			TextView tv_Location;  		//维修地点
			TextView tv_StartTime;  	//维修开始时间
			TextView tv_OverTime;  		//维修结束时间
			TextView tv_SubmitInfo;  	//描述内容
			TextView tv_AuditName;  	//审核人名称
			TextView tv_AuditTime;  	//审核日期
			TextView tv_AuditOpinion; 	//审核意见
			
			/**
			 * Gives every text view in the row the same id, the row position.
			 */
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
				tv_SubmitInfo.setId(position);
				tv_AuditName.setId(position);
				tv_AuditTime.setId(position);
				tv_AuditOpinion.setId(position);
			}
		}
	}
}
