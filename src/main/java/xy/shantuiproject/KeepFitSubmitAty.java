/*
 * Collects a maintenance time, person and work-hour count, then uploads them for each maintenance
 * item passed in the launching Intent, walking the list from a start index down to zero. An item
 * flagged 0 first gets a server alarm and then a record, a flag-1 item is skipped, and a flag-2
 * item gets only the record. Server callbacks post result codes to a Handler, which advances the
 * shared index flag and starts the next upload, so each upload begins only after the previous
 * callback. A cancellable waiting dialog sets BlCancle, which pauses the chain until OK is pressed
 * again.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import xy.bgdataprocessing.bk_AddMaintainInfor;
import xy.bgdataprocessing.callback.inter_ServerResultComplete;
import xy.bgdataprocessing.callback.inter_dialogCancle;
import xy.bgdataprocessing.classattrib.attrib_AccountAttrib;
import xy.bgdataprocessing.classattrib.attrib_Maintain;
import xy.global.GlobalClass;
import xy.global.MyApplication;

public class KeepFitSubmitAty extends Activity{
	
	MyApplication myApp = null;
	GlobalClass gClass = null;
	bk_AddMaintainInfor bk_AddMaintain=null;
	
	ArrayList<attrib_Maintain> listMaintain = new ArrayList<attrib_Maintain>();
	attrib_Maintain att_MainInfor = new attrib_Maintain();
	/**
	 * Relationid, IMaintainItem and ICreatTime hold the item now being uploaded, so the handler
	 * can send its record once the alarm succeeds.
	 */
	String Relationid = "";
	String IMaintainItem = "";
	String ICreatTime = "";
	/**
	 * Index of the next list item to upload; it starts at the Intent's "index" extra, counts down
	 * as items finish or are skipped, and stays put on failure so a later OK retries the same
	 * item.
	 */
	int flag =0;
	String CANWorkTime = "";
	/**
	 * Set by the dialog's cancel listener and checked by the handler before it sends the next
	 * request; each OK press clears it.
	 */
	boolean BlCancle = false;
	
	EditText ed_maintainTime;//保养时间
	EditText ed_maintainPerson;//保养人
	EditText ed_maintainNumHour;//保养工时
	Button okBtn;
	
	/**
	 * Filled from the three inputs on OK and sent unchanged with every record in the batch.
	 */
	String IOperTime = "";
	String IOper = "";
	String IOperTotalWorkHours = "";
	boolean isContinue = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
		setContentView(R.layout.keepfitsubmitaty);
		
		myApp = MyApplication.getmInstance();
		gClass = new GlobalClass();
		bk_AddMaintain = new bk_AddMaintainInfor(myApp.GetDBhelper());
		
		// Puts back the account and position that onSaveInstanceState kept, before the Intent data
		// or views are set up.
		if (savedInstanceState != null) {
			attrib_AccountAttrib account = (attrib_AccountAttrib) savedInstanceState.getSerializable("CurrentAccount");
			myApp.setCurrentAccount(account);
			int position = savedInstanceState.getInt("position");
			myApp.position = position;
		}
		
		getIntentData();
		
		InitTitle();
		InitRes();
		
	}
	
	void getIntentData()
	{
		Intent intent = getIntent();//得到Intent对象
		// Replaces the empty list made at field init; the index defaults to -1 when absent, which
		// makes OK finish at once.
		listMaintain = (ArrayList<attrib_Maintain>) intent.getSerializableExtra("MainTain");
		flag = intent.getIntExtra("index", -1);
		CANWorkTime = intent.getStringExtra("CANWorkTime");
	}
	
	void InitRes()
	{
		ed_maintainTime = (EditText)findViewById(R.id.ed_maintainTime);
		ed_maintainPerson = (EditText)findViewById(R.id.ed_maintainPerson);
		ed_maintainNumHour = (EditText)findViewById(R.id.ed_maintainNumHour);
		ed_maintainTime.setOnClickListener(new myClickListener());
		
		okBtn = (Button) findViewById(R.id.okBtn);
		okBtn.setOnClickListener(new myClickListener());
	}
	
	void InitTitle()
	{
		RelativeLayout title = (RelativeLayout)findViewById(R.id.titlebarLayout);
		ImageView leftImg = (ImageView)title.findViewById(R.id.leftImg);
		leftImg.setImageResource(R.drawable.icon_back);//默认后退
		leftImg.setOnClickListener(new myClickListener());
		ImageView rightImg = (ImageView)title.findViewById(R.id.rightImg);
		rightImg.setImageResource(R.drawable.icon_refresh);
		// INVISIBLE rather than GONE, so the title bar keeps its layout while the refresh icon
		// stays hidden.
		rightImg.setVisibility(View.INVISIBLE);
		TextView text = (TextView)title.findViewById(R.id.titleText);
		text.setText("保养信息");
	}
	
	//隐藏键盘
	public void hideSofeWindow()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the decor view's window token, so the keyboard closes whichever field has focus.
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Runs on the thread that created the activity, so the server callbacks reach the UI
			// only through these codes.
			switch (msg.what) {
			
			// For -3 and -1 flag is left unchanged, so the next OK press retries the item that
			// failed, from its stored flag.
			case -3:
				//网络连接错误
				gClass.DissMissDialog();
				Toast.makeText(KeepFitSubmitAty.this, "无网络连接请检测网络!", Toast.LENGTH_LONG).show();
				break;
			
			case -2:
				//用户过期，需跳转至登录界面
				gClass.DissMissDialog();
				
				// The batch is abandoned here; neither flag nor the list is reset.
				myApp.ChangeToLogin(KeepFitSubmitAty.this, 2);
				
				myApp.exit();  
				finish();
				break;
			case -1:
				//服务器处理失败，未知错误
				gClass.DissMissDialog();
				Toast.makeText(KeepFitSubmitAty.this, "保养信息上传失败，请稍候重试", Toast.LENGTH_LONG).show();
				break;
			case 0://提醒添加成功，上传保养记录
				
				// Marking the item as 2 with this create time means a later retry skips the alarm
				// and uploads only the record, reusing the alarm's create time. A cancelled
				// dialog stops the upload here; OK resumes it.
				listMaintain.get(flag).setFlag(2);
				listMaintain.get(flag).setCreateTime(ICreatTime);
				if (BlCancle)
					break;
				bk_AddMaintain.AddMaintainRecord(Relationid, ICreatTime, IMaintainItem, CANWorkTime,
						IOperTime, IOper, IOperTotalWorkHours, new myServerRecordResult());
				
				break;
				
			case 1://记录上传成功，处理下一条
				
				// Decrements before the cancel check, so a cancelled run resumes at the next item
				// instead of repeating the record just stored. Example: flag 2 becomes 1, and the
				// next call uploads item 1.
				flag--;
				if (BlCancle)
					break;
	    		
	    		AddMaintainAlarmRecord(flag);  
			
	    		// Checked after the call because skipped flag-1 items can also push flag below
	    		// zero inside AddMaintainAlarmRecord, and then no callback follows.
	    		if(flag < 0)
	    		{
	    			gClass.DissMissDialog();
					Toast.makeText(KeepFitSubmitAty.this, "添加保养记录成功", Toast.LENGTH_LONG).show();
					
					finish();
	    		}
				
				break;
				
			default:
				break;
			}
			
		}
	};
	
	//从index开始倒序上传保养提醒和保养记录
	public void AddMaintainAlarmRecord(int index)
	{
		if(index >= 0)
		{
			if(listMaintain != null && listMaintain.size() > 0)
			{
				attrib_Maintain att_main = listMaintain.get(index);
				Relationid = att_main.getRelationId();
				IMaintainItem = att_main.getMaintainItem();
				ICreatTime = GlobalClass.getSystemNowTime();
				
				switch(att_main.getFlag())
				{
				
				case 0://添加服务器预约提醒
					
					bk_AddMaintain.AddMaintainAlarm(Relationid, ICreatTime, att_main.getMaintainItem(), CANWorkTime, new myServerAlamerResult());
					
					break;
					
				case 1://跳过此项，处理下一条
					
					// Example: items flagged 1, 1, 0 from index 2 down skip items 2 and 1, then
					// add the alarm for item 0.
					flag--;
					
					AddMaintainAlarmRecord(flag);
					return;
					
				case 2://提醒已添加，上传保养记录
					
					bk_AddMaintain.AddMaintainRecord(Relationid, att_main.getCreateTime(), IMaintainItem, CANWorkTime,
							IOperTime, IOper, IOperTotalWorkHours, new myServerRecordResult());
					
					break;
					
				default:
					break;
				}
				
			}
		}
	}
	
	DatePickerDialog.OnDateSetListener dateListener= new DatePickerDialog.OnDateSetListener(){
		@Override
		public void onDateSet(DatePicker datePicker, int year, int month,
				int dayOfMonth) {
			
			// No zero padding: month index 2 and day 7 end the string in -3-7.
			String date=year+"-"+(month+1)+"-"+dayOfMonth;//注意：month从0始，所以要加1
			
			// Sent through h_uiRefresh, whose handler ignores what and only sets the time field.
			Message msg = h_uiRefresh.obtainMessage();
			msg.what =1;
			msg.obj = date;
			h_uiRefresh.sendMessage(msg);
		}
	};
	
	void ShowDatePickerDlg()
	{
		Calendar calendar=Calendar.getInstance();
		// Opens on today's date each time, not on the value already in the field.
		DatePickerDialog dateDlg=new DatePickerDialog(this,dateListener,
				calendar.get(Calendar.YEAR), 
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		dateDlg.show();
	}
	
	Handler h_uiRefresh = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ed_maintainTime.setText((CharSequence)msg.obj);
		}
	};
	
	class myClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.leftImg:
				// 后退键
				hideSofeWindow();
				finish();
				break;
			case R.id.ed_maintainTime:
				ShowDatePickerDlg();
				break;
				
			case R.id.okBtn:
				
				IOperTime = ed_maintainTime.getText().toString();
				IOper = ed_maintainPerson.getText().toString();
				IOperTotalWorkHours = ed_maintainNumHour.getText().toString();
				
				// Checked in the order time, person, hours; each press reports only the first
				// empty field.
				if(TextUtils.isEmpty(IOperTime))
				{
					Toast.makeText(KeepFitSubmitAty.this, "请输入保养时间", Toast.LENGTH_LONG).show();
				}
				else{
					
					if(TextUtils.isEmpty(IOper))
					{
						Toast.makeText(KeepFitSubmitAty.this, "请输入保养人", Toast.LENGTH_LONG).show();
					}
					else{
						
						if(TextUtils.isEmpty(IOperTotalWorkHours))
						{
							Toast.makeText(KeepFitSubmitAty.this, "请输入保养时小时数", Toast.LENGTH_LONG).show();
						}
						else
						{
							hideSofeWindow();
							
							// Cleared so that a run paused by cancelling resumes from flag on this
							// press.
							BlCancle = false;
							gClass.showLoginWaitingDlg(KeepFitSubmitAty.this, "正在加载，请稍候...", new myDialogCancle());
							AddMaintainAlarmRecord(flag);
							// Nothing is sent when no item from flag down needs an upload, so no
							// callback comes to close the dialog.
							if(flag < 0)
							{
								gClass.DissMissDialog();
								Toast.makeText(KeepFitSubmitAty.this, "添加保养记录成功", Toast.LENGTH_LONG).show();
								finish();
							}
						}
						
					}
					
				}
				
				break;
				
			default:
				break;
			}
		}
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the shared account and position so onCreate can put them back on MyApplication
		// after recreation.
		outState.putSerializable("CurrentAccount", myApp.getCurrentAccount());
		outState.putInt("position", myApp.position);
	}

	/**
	 * Restores only the views; the saved values are read back in onCreate.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * Maps the alarm result to handler codes: success posts 0, the expired-identity message -2,
	 * the no-network message -3, and anything else -1 with the text attached, which the handler
	 * does not read.
	 */
	class myServerAlamerResult implements inter_ServerResultComplete{//提醒
		@Override
		public void ServerResult(boolean result, String Msg) {
			if(result)//获取成功
			{
				handler.sendEmptyMessage(0);
    		}
    		else{//获取失败，处理失败原因
    			if(Msg.equals("UserIdentityExpired"))
    			{
    				handler.sendEmptyMessage(-2);
    			}
    			else{
    				if(Msg.equals("无网络连接请检测网络!"))
    				{
    					handler.sendEmptyMessage(-3);
    				}
    				else
    				{
    					Message msg = Message.obtain();
    	            	msg.obj = Msg;
    	            	msg.what = -1;
    	   			 	handler.sendMessage(msg);
    				}
    	   				
    			}
    		}
		}
		
	}
	
	/**
	 * Same mapping as the alarm callback, except that success posts 1 so the handler moves to the
	 * next item.
	 */
	class myServerRecordResult implements inter_ServerResultComplete{//记录
		@Override
		public void ServerResult(boolean result, String Msg) {
			if(result)//获取成功
			{
				handler.sendEmptyMessage(1);
    		}
    		else{//获取失败，处理失败原因
    			if(Msg.equals("UserIdentityExpired"))
    			{
    				handler.sendEmptyMessage(-2);
    			}
    			else{
    				if(Msg.equals("无网络连接请检测网络!"))
    				{
    					handler.sendEmptyMessage(-3);
    				}
    				else
    				{
    					Message msg = Message.obtain();
    					msg.obj = Msg;
    					msg.what = -1;
    					handler.sendMessage(msg);
    				}
    	   				
    			}
    		}
		}
		
	}
	
	//对话框监听，记录是否取消
	class myDialogCancle implements inter_dialogCancle{

		@Override
		public void setOnCancle(Boolean isCancle) {
			// Only records the choice; a request already sent still completes, and its callback
			// stops before starting the next one.
			BlCancle = isCancle;
		}
		
	}

}
