/*
 * Shows one machine's live status screen, picked by the shared list position, with dial gauges,
 * work-hour counters, agent names, an alarm link and a remote lock dialog. onCreate reads the
 * vehicle row from the local database and binds the views. Each onResume starts a chain of three
 * server calls: the agent list first, then the single-vehicle data, then the alarm list. Each
 * step's callback posts to a Handler, and that handler starts the next step on the main thread.
 * One waiting dialog stays up across the chain and is dismissed only when it ends or fails. The
 * isCancle flag lets a cancelled dialog drop late success results.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import xy.bgdataprocessing.bk_Alamer;
import xy.bgdataprocessing.bk_Lock;
import xy.bgdataprocessing.bk_QueryAgentList;
import xy.bgdataprocessing.bk_QueryVclsList;
import xy.bgdataprocessing.bk_SingleReceiveData;
import xy.bgdataprocessing.callback.inter_OnQueryAgentComplete;
import xy.bgdataprocessing.callback.inter_ServerResultComplete;
import xy.bgdataprocessing.callback.inter_dialogCancle;
import xy.bgdataprocessing.callback.inter_queryAlamerComplete;
import xy.bgdataprocessing.callback.inter_querySingleDataComplete;
import xy.bgdataprocessing.classattrib.attrib_AccountAttrib;
import xy.bgdataprocessing.classattrib.attrib_Agent;
import xy.bgdataprocessing.classattrib.attrib_Alarm;
import xy.bgdataprocessing.classattrib.attrib_BaseInfor;
import xy.bgdataprocessing.classattrib.attrib_DataStream;
import xy.bgdataprocessing.classattrib.attrib_SingleData;
import xy.bgdataprocessing.classattrib.attrib_VclsList;
import xy.global.GlobalClass;
import xy.global.MyApplication;
import xy.widget.ArcMeterEx;
import xy.widget.SpeedEngineView;
import xy.widget.ViewOilPress;
import xy.widget.ViewOilTemp;

/**
 * Most fields are bound once in InitRes and then refreshed on every server round, so their views
 * must exist before onResume starts the chain.
 */
public class BaseInfoDetailAty extends Activity {
	MyApplication myApp = null;
	GlobalClass gClass = null;
	RelativeLayout Relay_Remote;

	SpeedEngineView view_EngineRev; // 发动机转速
	SpeedEngineView view_MainsVoltage; // 主电源电压
	ViewOilPress view_OilPressure; // 机油压力仪表
	ViewOilTemp view_oilTemp = null; // 机油温度
	TextView tv_VehicleNum; // 车牌号
	TextView tv_InforTime; // 信息时间
	TextView tv_VclModelName; // 车型名称
	TextView tv_Position; // 位置信息

	TextView tv_UserAgent; // 车主单位
	TextView tv_ServiceAgent; // 服务单位
	TextView tv_datasource; // 数据源
	TextView tv_HourMeter; // 小时表
	TextView tv_CANWorkTime; // CAN工作时间
	TextView tv_AccOnHours; // 点火工作时间
	TextView tv_EngineWorkTime; // 发动机工作时间
	TextView tv_LockTag; // 锁车状态
	TextView tv_EngStatus; // 引擎状态
	TextView tv_Gear; // 档位
	ArcMeterEx view_Fuel = null; // 燃油量
	ArcMeterEx temperature = null; // 水温
	TextView tv_shuiwenAcc;
	TextView tv_youwenAcc;
	TextView tv_OilPressure;// 机油压力
	TextView tv_EngineRev;// 发动机转速
	TextView tv_MainsVoltage;// 主电源电压
	TextView tv_oilTemp;// 液压油温
	float a = 0.0f;
	float b = 5;
	boolean isRunning = true;
	Button baojingBtn = null;

	/**
	 * att_single is replaced by each successful single-data reply and is read by getSingleData;
	 * the other two hold values until the first reply.
	 */
	attrib_BaseInfor att_Base = new attrib_BaseInfor();
	attrib_SingleData att_single = new attrib_SingleData();
	attrib_Alarm att_alamer = new attrib_Alarm();
	String VehicleNum = "";// 车牌号
	String VclModelName = "";// 车型名称
	String ArrTime = "";// 信息时间
	String LocationStr = "";// 位置信息

	String RelationId = "";
	String hourCount = "";
	String DataSourNum = "";
	String UserId = "";
	/**
	 * Gauge values after clamping. They persist between refreshes, so a later reply with an empty
	 * field can keep the previous value; youwen does this, the other two are reset to 0.
	 */
	float shuiwen = 0;
	float ranyouliang = 0;
	float youwen = 0;

	bk_SingleReceiveData bk_single = null;
	bk_QueryVclsList bk_qv = null;
	/**
	 * Set to true when the user cancels the waiting dialog. It is reset to false at the start of
	 * each data request, and success callbacks check it before posting.
	 */
	boolean isCancle = false;
	/**
	 * Decoded once in InitRes and passed to the fuel and water arcs on every refresh, so the
	 * drawables are not decoded again per reply.
	 */
	Bitmap fuelBmp = null;
	Bitmap tempurature = null;

	bk_Alamer bk_alamer = null;
	/**
	 * Filled by the alarm reply and handed unchanged to AlarmInfoAty when the alarm link is
	 * tapped.
	 */
	ArrayList<attrib_Alarm> listAlarm = new ArrayList<attrib_Alarm>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A restored Bundle is read before getIntentData, because getIntentData indexes the
		// vehicle list with myApp.position, which must already hold the saved value.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.baseinfodetailaty);
		myApp = MyApplication.getmInstance();
		gClass = new GlobalClass();
		bk_qv = new bk_QueryVclsList(myApp.GetDBhelper()); // 查询车辆列表
		bk_single = new bk_SingleReceiveData(myApp.GetDBhelper());
		bk_alamer = new bk_Alamer(myApp.GetDBhelper());
		// 恢复状态
		if (savedInstanceState != null) {
			attrib_AccountAttrib account = (attrib_AccountAttrib) savedInstanceState
					.getSerializable("CurrentAccount");
			myApp.setCurrentAccount(account);
			int position = savedInstanceState.getInt("position");
			myApp.position = position;
		}
		getIntentData();
		InitTitle();
		InitBottom();
		InitRes();
	}

	/**
	 * Copies the identifiers of the selected row out of the locally stored vehicle list.
	 * RelationId keys the single-data, alarm and lock calls, and UserId keys the agent query. If
	 * the row is null, every field stays an empty string.
	 */
	public void getIntentData() {
		// 从设备列表获取序列号、车牌号、设备终端类型、数据源
		attrib_VclsList att_baseInfor = bk_qv.GetDBDatas()
				.get(myApp.position);
		if (att_baseInfor != null) {// 不为空则初始化数据
			RelationId = att_baseInfor.getRelationId();
			VehicleNum = att_baseInfor.getVehicleNum();
			VclModelName = att_baseInfor.getVclModelName();
			DataSourNum = att_baseInfor.getDataSourceNum();
			UserId = att_baseInfor.getUserId();
			attrib_DataStream att_dataStream = att_baseInfor.getDatastream();
			if (att_dataStream != null) {
				LocationStr = att_dataStream.getPositionDesc();
			}
		}
	}

	// 将水温进行操作
	public void getShuiData(float data) {
		// Only exactly -40 maps to 0, and anything above 120 is capped at 120 to match the arc's
		// maximum. For example, 130 shows as 120, while -45 passes through unchanged.
		if (data == -40) {
			shuiwen = 0;
		} else if (data > 120) {
			shuiwen = 120;
		} else {
			shuiwen = data;
		}
	}

	// 将燃油量进行判断
	public void getRanYouData(float data) {
		// Caps fuel at 100 to match the fuel arc's maximum. For example, 104 becomes 100; values
		// at or below 100, negatives included, pass unchanged.
		if (data > 100) {
			ranyouliang = 100;
		} else {
			ranyouliang = data;
		}
	}

	// 将液压油温进行判断
	public void getYouWenData(float data) {
		// Clamps hydraulic oil temperature into 0..150. For example, -5 becomes 0 and 160 becomes
		// 150.
		if (data < 0) {
			youwen = 0;
		} else if (data > 150) {
			youwen = 150;
		} else {
			youwen = data;
		}
	}

	// 初始化顶部
	void InitTitle() {
		// The title bar shares myClickListener with the other controls; the listener routes by
		// view id, so the ids used here must match its cases.
		RelativeLayout title = (RelativeLayout) findViewById(R.id.titlebarLayout);
		ImageView leftImg = (ImageView) title.findViewById(R.id.leftImg);// 回退按钮
		leftImg.setImageResource(R.drawable.icon_back);
		leftImg.setOnClickListener(new myClickListener());
		ImageView rightImg = (ImageView) title.findViewById(R.id.rightImg);
		rightImg.setImageResource(R.drawable.icon_refresh);
		rightImg.setOnClickListener(new myClickListener());
		TextView titleText = (TextView) title.findViewById(R.id.titleText);
		titleText.setText("基本信息");// 标题
	}

	// 初始化底部
	void InitBottom() {
		RadioButton rb_one = (RadioButton) findViewById(R.id.rb_one);
		RadioButton rb_two = (RadioButton) findViewById(R.id.rb_two);
		RadioButton rb_three = (RadioButton) findViewById(R.id.rb_three);
		RadioButton rb_four = (RadioButton) findViewById(R.id.rb_four);
		// Tab one is this screen, so it is checked without a listener. The other three tabs
		// navigate away through myClickListener.
		rb_one.setChecked(true);
		rb_two.setOnClickListener(new myClickListener());
		rb_three.setOnClickListener(new myClickListener());
		rb_four.setOnClickListener(new myClickListener());
	}

	// 初始化资源文件
	public void InitRes() {
		fuelBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_fuelvolme_big);
		tempurature = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_tempuare_big);

		tv_VehicleNum = (TextView) findViewById(R.id.tv_VehicleNum);
		tv_InforTime = (TextView) findViewById(R.id.tv_InforTime);
		tv_VclModelName = (TextView) findViewById(R.id.tv_VclModelName);
		tv_Position = (TextView) findViewById(R.id.tv_Position);
		tv_HourMeter = (TextView) findViewById(R.id.tv_HourMeter);
		tv_CANWorkTime = (TextView) findViewById(R.id.tv_CANWorkTime);
		tv_AccOnHours = (TextView) findViewById(R.id.tv_AccOnHours);
		tv_EngineWorkTime = (TextView) findViewById(R.id.tv_EngineWorkTime);

		tv_LockTag = (TextView) findViewById(R.id.tv_LockTag);
		tv_EngStatus = (TextView) findViewById(R.id.tv_EngStatus);
		tv_Gear = (TextView) findViewById(R.id.tv_Gear);

		tv_datasource = (TextView) findViewById(R.id.tv_datasource);

		tv_shuiwenAcc = (TextView) findViewById(R.id.tv_shuiwenAcc);
		tv_youwenAcc = (TextView) findViewById(R.id.tv_youwenAcc);

		tv_oilTemp = (TextView) findViewById(R.id.tv_oilTemp);
		tv_OilPressure = (TextView) findViewById(R.id.tv_OilPressure);
		tv_EngineRev = (TextView) findViewById(R.id.tv_EngineRev);
		tv_MainsVoltage = (TextView) findViewById(R.id.tv_MainsVoltage);

		tv_VehicleNum.setText(VehicleNum); // 车牌号
		tv_VclModelName.setText(VclModelName); // 车型名称
		// An empty location from the stored row shows a fixed failure text instead of a blank
		// field.
		if (!TextUtils.isEmpty(LocationStr)) {
			tv_Position.setText(LocationStr);
		} else {
			tv_Position.setText("位置信息获取失败");
		}
		tv_UserAgent = (TextView) findViewById(R.id.tv_UserAgent);
		tv_ServiceAgent = (TextView) findViewById(R.id.tv_ServiceAgent);
		tv_datasource.setText(DataSourNum);

		view_EngineRev = (SpeedEngineView) findViewById(R.id.view_EngineRev);// 发动机转速
		view_MainsVoltage = (SpeedEngineView) findViewById(R.id.view_MainsVoltage);// 主电源电压
		view_OilPressure = (ViewOilPress) findViewById(R.id.view_OilPressure);// 机油压力

		view_Fuel = (ArcMeterEx) findViewById(R.id.ranyouweiView); // 燃油量
		view_oilTemp = (ViewOilTemp) findViewById(R.id.view_oilTemp);// 机油温度
		temperature = (ArcMeterEx) findViewById(R.id.shuiwenView);// 水温	
		// Tapping the water-temperature arc opens the work-status screen and closes this one.
		temperature.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到工作状态页面
					ChangeToJobStauts();
					finish();
				
			}
		});

		linear_ScanAlarm = (LinearLayout) findViewById(R.id.linear_ScanAlarm);// 查看报警
		linear_ScanAlarm.setOnClickListener(new myClickListener());

		Relay_Remote = (RelativeLayout) findViewById(R.id.Relay_Remote);// 远程控制
		Relay_Remote.setOnClickListener(new myClickListener());
		// The remote-control entry is shown only when the application reports the custom role
		// right, so users without it cannot open the lock dialog.
		if (!myApp.isbCustomRoleRight()) {
			Relay_Remote.setVisibility(View.GONE);
		} else {
			Relay_Remote.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * A single listener type for all clickable views, dispatched by view id. Navigation cases pass
	 * true to IntentAty, and the alarm case finishes this activity itself after starting
	 * AlarmInfoAty.
	 */
	class myClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftImg:
				myApp.IntentAty(BaseInfoDetailAty.this, BaseInforAty.class,
						true);
				break;
			// Refresh reruns the same chain as onResume, starting from the agent list, under a new
			// waiting dialog.
			case R.id.rightImg:
				gClass.showLoginWaitingDlg(BaseInfoDetailAty.this, "正在刷新，请稍候...",
						new myDialogCancle());
				ServerAgentList();
				break;
			case R.id.rb_two:
				myApp.IntentAty(BaseInfoDetailAty.this,
						DeviceLocation_DetailAty.class, true);
				break;
			case R.id.rb_three:
				myApp.IntentAty(BaseInfoDetailAty.this,
						JobStatusDetailAty.class, true);
				break;
			case R.id.rb_four:
				myApp.IntentAty(BaseInfoDetailAty.this,
						KeepFitDetailAty.class, true);
				break;
			case R.id.linear_ScanAlarm:
				Intent intent = new Intent();
				intent.putExtra("alarm", listAlarm);
				intent.putExtra("time", ArrTime);
				intent.setClass(BaseInfoDetailAty.this, AlarmInfoAty.class);
				startActivity(intent);
				finish();
				break;
			case R.id.Relay_Remote:
				ShowRemoteControlDlg();
			default:
				break;
			}
		}

	}

	String str_ServiceAgent = "";// 服务单位
	String str_UserAgent = "";// 车主单位
	/**
	 * Receives the agent query result and fills the owner and service unit texts, then starts the
	 * single-data request in almost every path.
	 */
	Handler h_Agent = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 获取代理人单位信息
				try {
					ArrayList<attrib_Agent> listAgent = (ArrayList<attrib_Agent>) msg.obj;
					// With one agent, both texts get the same name. For an end user, the name is
					// taken from the relation string. For example, "a|x,b|y,c|z" gives
					// second-to-last element "b|y", then the last part after '|', so "y".
					if (listAgent.size() == 1) {
						if (listAgent.get(0).getUserType().equals("最终用户")) {
							String str_Relation_Sell = listAgent.get(0)
									.getUserRelation();
							String[] Relations_Sell = str_Relation_Sell
									.split(",");
							String agentSellName = Relations_Sell[Relations_Sell.length - 2];
							String[] Relaions_SS = agentSellName.split("\\|");
							str_UserAgent = str_ServiceAgent = Relaions_SS[Relaions_SS.length - 1];
						} else {
							str_UserAgent = listAgent.get(0).getUserName();
							str_ServiceAgent = listAgent.get(0).getUserName();
						}
					} else {
						try {
							// With several agents, the second comma-separated entry of UserId is
							// matched against each agent id. A match sets the service unit; every
							// non-match overwrites the owner unit, so the last non-matching agent
							// wins. A UserId without a comma throws here, the exception is
							// swallowed, and the texts keep earlier values.
							String[] UserIDs = UserId.split(",");
							for (int i = 0; i < listAgent.size(); i++) {
								if (UserIDs[1].equals(listAgent.get(i)
										.getUserId())) {// 代理单位
									str_ServiceAgent = listAgent.get(i)
											.getUserName();
								} else {// 销售单位
									if (listAgent.get(i).getUserType()
											.equals("最终用户")) {
										String str_Relation = listAgent.get(i)
												.getUserRelation();
										String[] Relations = str_Relation
												.split(",");
										String agentName = Relations[Relations.length - 2];
										String[] Relaions_S = agentName
												.split("\\|");
										str_UserAgent = Relaions_S[Relaions_S.length - 1];
									} else {
										str_UserAgent = listAgent.get(i)
												.getUserName();
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					tv_UserAgent.setText(str_UserAgent);
					tv_ServiceAgent.setText(str_ServiceAgent);
					// Both the normal path and the outer catch continue to ServerInterData, so a
					// malformed agent list does not stop the vehicle data from loading.
					ServerInterData();
				} catch (Exception e) {
					ServerInterData();
				}
				break;
			// Error routing: an expired identity logs out to the login screen, and no network
			// dismisses the dialog and stops the chain. Any other non-empty error still proceeds
			// to the vehicle data. An empty error does nothing, and the waiting dialog stays open.
			case -1:
				String error = (String) msg.obj;
				if (!TextUtils.isEmpty(error)) {
					if (error.equals("UserIdentityExpired")) {
						Toast.makeText(BaseInfoDetailAty.this, "用户身份过期,请重新登录",
								Toast.LENGTH_LONG).show();
						myApp.exit();
						myApp.IntentAty(BaseInfoDetailAty.this,
								LoginAty.class, true);
					} else {
						if (error.equals("无网络连接请检测网络!")) {
							gClass.DissMissDialog();
							Toast.makeText(BaseInfoDetailAty.this, "无网络连接请检测网络!",
									Toast.LENGTH_LONG).show();
						} else {
							ServerInterData();
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};

	// 获取远程锁车的Handler
	Handler lockHandler = new Handler() {
		// The waiting dialog is dismissed before the switch, so every lock result, including
		// unknown codes, closes it. Code -2 means the identity expired and leads to the login
		// screen.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			gClass.DissMissDialog();
			switch (msg.what) {
			case 0:
				Toast.makeText(BaseInfoDetailAty.this, "命令发送成功", Toast.LENGTH_LONG).show();
				break;
			case -1:
				Toast.makeText(BaseInfoDetailAty.this, "命令发送失败", Toast.LENGTH_LONG).show();
				break;
			case -2:
				myApp.ChangeToLogin(BaseInfoDetailAty.this, 2);
 				myApp.exit();
				BaseInfoDetailAty.this.finish();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("Resume", "已调用");
		gClass.showLoginWaitingDlg(this, "正在加载数据，请稍候...",
				new myDialogCancle());
		ServerAgentList();
	}

	/**
	 * Marks the activity as cancelled, whatever flag value the dialog passes in. Callbacks that
	 * arrive after this do not post their success messages.
	 */
	class myDialogCancle implements inter_dialogCancle {
		@Override
		public void setOnCancle(Boolean isCancle) {
			BaseInfoDetailAty.this.isCancle = true;
		}
	}

	/**
	 * Requests the latest readings for RelationId. Success posts what 0 to handler unless
	 * cancelled; errors are mapped to -2, -3, -5 or -1 by exact message text and are posted even
	 * after a cancel.
	 */
	public void ServerInterData() {// 服务器参数
		isCancle = false;
		bk_single.SingleReceiveData(RelationId,
				new inter_querySingleDataComplete() {
					@Override
					public void QuerySingleDataCompleteSuccess(
							attrib_SingleData singleDatalist) {
						if (!isCancle) {
							Message msg = Message.obtain();
							msg.obj = singleDatalist;
							msg.what = 0;
							handler.sendMessage(msg);
						}
					}

					@Override
					public void QuerySingleDataCompleteError(String msg) {
						// These strings are compared for equality, so they must match the server
						// or library messages exactly; any other text falls into the generic -1
						// failure.
						if (msg.equals("UserIdentityExpired")) {
							handler.sendEmptyMessage(-2);
						} else if (msg.equals("没有符合查询条件的数据")) {
							handler.sendEmptyMessage(-3);
						} else if (msg.equals("无网络连接请检测网络!")) {
							handler.sendEmptyMessage(-5);
						} else {
							handler.sendEmptyMessage(-1);
						}
					}
				});
	}

	/**
	 * Third step of the chain, started from handler after the readings are drawn. Success posts
	 * what 1 with the alarm list. An empty result maps to -4, which hides the alarm link instead
	 * of showing an error.
	 */
	public void ServerAlamerData() {
		isCancle = false;
		bk_alamer.SingleAlarmInfo(RelationId, new inter_queryAlamerComplete() {

			@Override
			public void QueryAlamerSuccess(ArrayList<attrib_Alarm> Alarmlist) {
				if (!isCancle) {
					Message msg = Message.obtain();
					msg.obj = Alarmlist;
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}

			@Override
			public void QueryAlamerCompleteError(String msg) {
				if (msg.equals("UserIdentityExpired")) {
					handler.sendEmptyMessage(-2);
				} else if (msg.equals("没有符合查询条件的数据")) {
					handler.sendEmptyMessage(-4);
				} else if (msg.equals("无网络连接请检测网络!")) {
					handler.sendEmptyMessage(-5);
				} else {
					handler.sendEmptyMessage(-1);
				}
			}
		});
	}

	/**
	 * First step of the chain. A new query object is made per call, and both outcomes go to
	 * h_Agent, which is on the main thread, before any view is touched.
	 */
	public void ServerAgentList() {
		bk_QueryAgentList bk_Agent = new bk_QueryAgentList();
		bk_Agent.ServerAgentList(UserId, new inter_OnQueryAgentComplete() {

			@Override
			public void QueryAgentCompleteSuccess(
					ArrayList<attrib_Agent> vclslist, int dataCount) {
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

	/**
	 * Draws one reply onto the screen. Parse failures throw NumberFormatException, which the catch
	 * around the whole body absorbs, so a bad field leaves every later view showing its previous
	 * value.
	 */
	public void getSingleData() {
		attrib_SingleData att_single = this.att_single;
		try {
			if (att_single != null) {
				// 查询车辆单个信息成功
				String CANWorkTime = att_single.getCANWorkTime();
				// CAN and engine work times are converted with a divisor of 3600, accumulated
				// ignition time and the hour meter with 60; each result is shown with an H suffix.
				Double CanWork = GlobalClass.StringToTwoNum(CANWorkTime, 3600);
				tv_CANWorkTime.setText(CanWork + "H");

				String AccOnHours = att_single.getAccOnHours();
				Double AccOnHour = GlobalClass.StringToTwoNum(AccOnHours, 60);
				tv_AccOnHours.setText(AccOnHour + "H");

				String Hourmeter = att_single.getHourmeter();
				Double hourMeter = GlobalClass.StringToTwoNum(Hourmeter, 60);
				tv_HourMeter.setText(hourMeter + "H");

				String EngineWorkTime = att_single.getEngineWorkTime();
				Double engineTime = GlobalClass.StringToTwoNum(EngineWorkTime,
						3600);
				tv_EngineWorkTime.setText(engineTime + "H");

				ArrTime = att_single.getArriveTime();// 时间
				tv_InforTime.setText(ArrTime);

				// The gear text set here is overwritten with "Acc Off" further down when the acc
				// flag is "False".
				SetLockTag(att_single);// 设置锁车状态
				SetGear(att_single);// 设置档位

				String MainsVoltage = att_single.getMainsVoltage();// 主电源电压
				view_MainsVoltage.setFlag(0);
				float mainVol = 0;
				// Empty voltage shows 0; otherwise it is clamped into 16..36. For example, 12
				// draws as 16 and 40 as 36.
				if (MainsVoltage == null || MainsVoltage.equals("")) {
					mainVol = 0;
				} else {
					mainVol = Float.parseFloat(MainsVoltage);
					if (mainVol < 16) {// 如果主电源电压小于16V则取16
						mainVol = 16;
					} else if (mainVol > 36) {// 如果主电源电压大于36则36
						mainVol = 36;
					}
				}
				view_MainsVoltage.setData(mainVol);
				view_MainsVoltage.invalidate();

				String HydOilTemperature = att_single
						.getHydOilTemperature();// 液压油温
				// An empty hydraulic temperature skips the update, so youwen keeps the value from
				// the previous reply.
				if (HydOilTemperature == null || HydOilTemperature.equals("")) {
				} else {
					getYouWenData(Float.parseFloat(HydOilTemperature));
				}
				view_oilTemp.setData(youwen);
				view_oilTemp.invalidate();

				String EngineRev = att_single.getEngineRev();// 发动机转速
				float engineRev = 0;
				// Engine speed is clamped into 0..3000. For example, 3500 draws as 3000.
				if (EngineRev == null || EngineRev.equals("")) {
					engineRev = 0;
				} else {
					engineRev = Float.parseFloat(EngineRev);
					if (engineRev < 0) {
						engineRev = 0;
					} else if (engineRev > 3000) {
						engineRev = 3000;
					}
				}
				view_EngineRev.setFlag(1);
				view_EngineRev.setData(engineRev);
				view_EngineRev.invalidate();

				String OilPressure = att_single.getOilPressure();// 机油压力
				float oilPress = 0;
				if (OilPressure == null || OilPressure.equals("")) {
					oilPress = 0;
				} else {
					oilPress = Float.parseFloat(OilPressure);// 0-700kpa
					if (oilPress < 0) {
						oilPress = 0;
					}
				}
				// The pressure gauge takes a value divided by 100, capped at 7. For example, 350
				// draws as 3.5 and 800 as 7.
				if (oilPress > 700) {
					view_OilPressure.setData(7);
				} else {
					view_OilPressure.setData(oilPress / 100); // <7
				}
				view_OilPressure.invalidate();

				// 发动机状态
				float oil = 0;
				// The running test uses pressure divided by 100 only when it is at least 100, and
				// otherwise the raw value. For example, 350 gives 3.5, and at 600 rpm this shows
				// working. A pressure of 0.5 stays 0.5 and fails the 0.8 threshold.
				if (oilPress >= 100) {
					oil = oilPress / 100;
				} else {
					oil = oilPress;
				}
				if (engineRev >= 500 && oil >= 0.8) {
					tv_EngStatus.setText("工作");// 引擎状态
				} else {
					tv_EngStatus.setText("未工作");// 引擎状态
				}

				String acc = att_single.getAcc(); // acc
				if (acc == null || acc.equals("")) {

				} else {
					// When the acc flag is "False", the dials for oil temperature, engine speed
					// and oil pressure are zeroed, but the texts still show the received values
					// with an Acc Off suffix. The voltage dial keeps its value.
					if (acc.equals("False")) {
						tv_Gear.setText("Acc Off"); // 档位
						tv_shuiwenAcc.setVisibility(View.VISIBLE);
						tv_youwenAcc.setVisibility(View.VISIBLE);
						tv_OilPressure.setText((oilPress / 100) + "(Acc Off)");// 机油压力
						tv_EngineRev.setText(engineRev + "(Acc Off)");// 发动机转速
						tv_MainsVoltage.setText(mainVol + "(Acc Off)");// 主电源电压
						tv_oilTemp.setText(youwen + "(Acc Off)");// 液压油温
						view_oilTemp.setData(0);
						view_oilTemp.invalidate();
						view_EngineRev.setFlag(1);
						view_EngineRev.setData(0);
						view_EngineRev.invalidate();
						view_OilPressure.setData(0);
						view_OilPressure.invalidate();
					} else {
						String OilPressureAdd = att_single.getOilPressureAdd();// 故障信息
						// Fault codes 5 and 6 prefix the pressure text with a sensor message, and
						// other codes show the plain value. If the field is empty, the pressure
						// text is not updated at all. A non-numeric code throws and skips
						// SetWaterOilRanYou.
						if (!TextUtils.isEmpty(OilPressureAdd)) {
							int oilPressAdd = Integer.parseInt(OilPressureAdd);
							if (oilPressAdd == 5) {
								tv_OilPressure.setText("机油压力传感器断路"
										+ (oilPress / 100));// 机油压力
							} else if (oilPressAdd == 6) {
								tv_OilPressure.setText("机油压力传感器短路"
										+ (oilPress / 100));// 机油压力
							} else {
								tv_OilPressure.setText((oilPress / 100) + "");// 机油压力
							}
						}
						tv_EngineRev.setText(engineRev + "");// 发动机转速
						tv_MainsVoltage.setText(mainVol + "");// 主电源电压
						tv_oilTemp.setText(youwen + "");// 液压油温
					}
				}
				// Runs for every non-null reply, including one whose acc field is empty.
				SetWaterOilRanYou(att_single.getCoolingWater(),
						att_single.getFuelQuantity()); // 水温 燃油量
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Codes "0" to "8" are replaced by display labels. Any other value is shown as received, and a
	 * null tag sets null text.
	 */
	public void SetLockTag(attrib_SingleData att_single) {
		String LockTag = att_single.getLockTag();// 锁车状态
		if (LockTag != null && !LockTag.equals("")) {
			if (LockTag.equals("0")) {
				LockTag = "不锁车";
			} else if (LockTag.equals("1")) {
				LockTag = "0x10";
			} else if (LockTag.equals("2")) {
				LockTag = "0x20";
			} else if (LockTag.equals("3")) {
				LockTag = "0x30";
			} else if (LockTag.equals("4")) {
				LockTag = "密码锁车";
			} else if (LockTag.equals("5")) {
				LockTag = "0x11";
			} else if (LockTag.equals("6")) {
				LockTag = "0x12";
			} else if (LockTag.equals("7")) {
				LockTag = "0x32";
			} else if (LockTag.equals("8")) {
				LockTag = "0x13";
			}

		}
		tv_LockTag.setText(LockTag);
	}

	/**
	 * Codes "0" to "6" map to N, F1 to F3 and R1 to R3. Any other value is shown as received.
	 */
	public void SetGear(attrib_SingleData att_single) {
		String gear = att_single.getGear();// 档位
		if (gear != null && !gear.equals("")) {
			if (gear.equals("0")) {
				gear = "N";
			} else if (gear.equals("1")) {
				gear = "F1";
			} else if (gear.equals("2")) {
				gear = "F2";
			} else if (gear.equals("3")) {
				gear = "F3";
			} else if (gear.equals("4")) {
				gear = "R1";
			} else if (gear.equals("5")) {
				gear = "R2";
			} else if (gear.equals("6")) {
				gear = "R3";
			}
		}
		tv_Gear.setText(gear);
	}

	public void SetWaterOilRanYou(String CoolingWater, String FuelQuantity) { // 水温 燃油量
		// The arcs are fully set up on each refresh, not only once, because their flag, maximum,
		// bitmap and title are all set here. The null checks skip drawing if a view was not found.
		if (FuelQuantity == null || FuelQuantity.equals("")) {
			ranyouliang = 0;
		} else {
			getRanYouData(Float.parseFloat(FuelQuantity));
		}
		if (view_Fuel != null) {
			view_Fuel.setFlag(0);
			view_Fuel.setMaxValue(100);
			view_Fuel.setBmp(fuelBmp);
			view_Fuel.setTitle("燃油量");
			view_Fuel.setFuelVolume(ranyouliang);
			view_Fuel.invalidate();
		}

		// An empty water temperature shows 0. Otherwise the -40 and 120 rules in getShuiData
		// apply.
		if (CoolingWater == null || CoolingWater.equals("")) {
			shuiwen = 0;
		} else {
			getShuiData(Float.parseFloat(CoolingWater));
		}
		if (temperature != null) {
			temperature.setFlag(1);// 水温规格
			temperature.setMaxValue(120);
			temperature.setBmp(tempurature);
			temperature.setTitle("冷却水温");
			Log.e("chuanru", shuiwen + "");
			temperature.setTemperatureVolume(shuiwen);
			temperature.invalidate();
		}
	}

	// 查看报警
	LinearLayout linear_ScanAlarm = null;
	/**
	 * Called only from the water-arc click, which calls finish right after this.
	 */
	void ChangeToJobStauts() {
		Intent intent = new Intent();
		intent.setClass(BaseInfoDetailAty.this, JobStatusDetailAty.class);
		startActivity(intent);
	}

	/**
	 * The order must match the position cases in ShowRemoteControlDlg's item listener: positions 0
	 * to 2 send lock parameters "1" to "3", 3 sends unlock and 4 opens password unlock.
	 */
	String[] RemoteStrs = { "0X10锁车", "0X20锁车", "0X30锁车", "解锁", "密码解锁" };

	RemoteControlAdapter remoteAdapter;

	/**
	 * Serves the five RemoteStrs entries to the lock dialog's list, reusing row views through a
	 * ViewHolder stored as the view tag.
	 */
	class RemoteControlAdapter extends BaseAdapter {
		LayoutInflater inflater = null;

		public RemoteControlAdapter() {
			inflater = LayoutInflater.from(BaseInfoDetailAty.this);
		}

		@Override
		public int getCount() {
			return RemoteStrs.length;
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
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.lock_item,
						parent, false);
				holder = new ViewHolder();
				holder.tv_lockitem = (TextView) convertView
						.findViewById(R.id.tv_lockitem);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_lockitem.setText(RemoteStrs[position]);
			return convertView;
		}

		class ViewHolder {
			TextView tv_lockitem;
		}
	}

	Dialog RemoteDlg = null;

	/**
	 * The dialog is built lazily and reused until DismissStatusBitDlg clears it. The layout is put
	 * into the window after show(), and the adapter is created only once per activity.
	 */
	void ShowRemoteControlDlg() {
		final bk_Lock bk_lock = new bk_Lock(myApp.GetDBhelper());// 远程控制
		if (RemoteDlg == null) {
			RemoteDlg = new AlertDialog.Builder(this).create();
			RemoteDlg.setCanceledOnTouchOutside(false);
		}
		RemoteDlg.show();
		Window window = RemoteDlg.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.remotecontroldlg);
		if (remoteAdapter == null) {
			remoteAdapter = new RemoteControlAdapter();
		}

		TextView tv_Cancle = (TextView) window.findViewById(R.id.tv_Cancle);
		tv_Cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DismissStatusBitDlg();
			}
		});

		ListView listView = (ListView) window.findViewById(R.id.list_Lock);
		listView.setSelector(R.color.transparent);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setBackgroundColor(Color.BLACK);
		listView.setDividerHeight(2);
		listView.setAdapter(remoteAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each lock command shows a waiting dialog and reports through GetCmdDataResult to
				// lockHandler. The remote dialog is dismissed right after any choice, before the
				// command result arrives.
				switch (position) {
				case 0:
					gClass.showLoginWaitingDlg(BaseInfoDetailAty.this, "正在发送...",
							new myDialogCancle());
					bk_lock.GetCmdData(RelationId, "锁车设置", "1",
							new GetCmdDataResult());
					break;
				case 1:
					gClass.showLoginWaitingDlg(BaseInfoDetailAty.this, "正在发送...",
							new myDialogCancle());
					bk_lock.GetCmdData(RelationId, "锁车设置", "2",
							new GetCmdDataResult());
					break;
				case 2:
					gClass.showLoginWaitingDlg(BaseInfoDetailAty.this, "正在发送...",
							new myDialogCancle());
					bk_lock.GetCmdData(RelationId, "锁车设置", "3",
							new GetCmdDataResult());
					break;
				case 3:

					gClass.showLoginWaitingDlg(BaseInfoDetailAty.this, "正在发送...",
							new myDialogCancle());
					bk_lock.GetCmdData(RelationId, "解锁指令", "",
							new GetCmdDataResult());
					break;
				case 4:
					myApp.IntentAty(BaseInfoDetailAty.this,
							PsdUnlockAty.class, true);
					break;
				}
				DismissStatusBitDlg();
			}
		});
	}

	/**
	 * Clearing RemoteDlg makes the next ShowRemoteControlDlg build a fresh dialog. remoteAdapter
	 * is kept.
	 */
	public void DismissStatusBitDlg() {
		if (RemoteDlg != null && RemoteDlg.isShowing()) {
			RemoteDlg.dismiss();
			RemoteDlg = null;
			adapter = null;
		}
	}

	MyAdapter adapter;

	/**
	 * getCount returns 0, so a list bound to this adapter shows no rows.
	 */
	class MyAdapter extends BaseAdapter {
		LayoutInflater inflater = null;

		public MyAdapter() {
			inflater = LayoutInflater.from(BaseInfoDetailAty.this);
		}

		@Override
		public int getCount() {
			return 0;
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

			ViewHolder holder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.alamer_item,
						parent, false);
				holder = new ViewHolder();
				holder.tv_item = (TextView) convertView
						.findViewById(R.id.tv_AlarmName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			return convertView;
		}

		class ViewHolder {
			TextView tv_item;
		}
	}

	// 远程控制命令发送结果
	class GetCmdDataResult implements inter_ServerResultComplete {
		@Override
		public void ServerResult(boolean result, String Msg) {
			if (result) {
				lockHandler.sendEmptyMessage(0);
			} else {
				if (Msg.equals("UserIdentityExpired")) {
					lockHandler.sendEmptyMessage(-2);
				} else {
					lockHandler.sendEmptyMessage(-1);
				}
			}
		}
	}

	/**
	 * Main-thread receiver for the single-data and alarm steps. A successful reading (0) draws the
	 * screen and then requests alarms, so the waiting dialog stays up until the alarm step posts 1
	 * or an error. Each error code dismisses the dialog.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				att_single = (attrib_SingleData) msg.obj;
				getSingleData();
				ServerAlamerData();
				break;
			case -1:
				gClass.DissMissDialog();
				Toast.makeText(BaseInfoDetailAty.this, "获取数据失败，请重试", Toast.LENGTH_SHORT).show();
				break;
			case -2:
				gClass.DissMissDialog();
				// 用户信息到期则跳到登录页面
				myApp.ChangeToLogin(BaseInfoDetailAty.this, 2);
 				myApp.exit();
				BaseInfoDetailAty.this.finish();
				break;
			case -3:
				gClass.DissMissDialog();
				Toast.makeText(BaseInfoDetailAty.this, "没有符合查询条件的数据", Toast.LENGTH_SHORT).show();
				break;
			case -4:
				gClass.DissMissDialog();
				linear_ScanAlarm.setVisibility(View.GONE);
				break;
			case -5:
				gClass.DissMissDialog();
				Toast.makeText(BaseInfoDetailAty.this, "无网络连接请检测网络!",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// Stores the alarms for the alarm screen and shows the link, which code -4 hides
				// when no alarms match.
				listAlarm = (ArrayList<attrib_Alarm>) msg.obj;
				gClass.DissMissDialog();
				linear_ScanAlarm.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	// 保存状态
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the account and list position so that onCreate can restore them before
		// getIntentData indexes the vehicle list.
		outState.putSerializable("CurrentAccount", myApp.getCurrentAccount());
		outState.putInt("position", myApp.position);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press, not a key repeat, navigates to the base info list. The key then
		// still goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			myApp.IntentAty(BaseInfoDetailAty.this, BaseInforAty.class, true);
		}
		return super.onKeyDown(keyCode, event);
	}

}
