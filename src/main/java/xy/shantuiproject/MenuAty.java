/*
 * Hosts the app's main menu, a four-cell grid whose taps open the device info, product web page,
 * rental and settings screens. On creation it restores the account, hint flag and version info
 * into the shared MyApplication instance, requests runtime permissions, builds the grid, registers
 * two broadcast receivers, logs the login and fetches role rights. The hint flag held by
 * MyApplication ties these parts together. While it is set, the settings cell shows a hint icon,
 * and the connectivity receiver either starts an update download on Wi-Fi or asks the user first
 * on other networks. Pressing back twice within two seconds shuts the app down.
 */
package xy.shantuiproject;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import xy.bgdataprocessing.bk_AddOperationLog;
import xy.bgdataprocessing.bk_GetRoleRight;
import xy.bgdataprocessing.bk_RentInfo;
import xy.bgdataprocessing.callback.inter_ServerResultComplete;
import xy.bgdataprocessing.classattrib.attrib_AccountAttrib;
import xy.bgdataprocessing.classattrib.attrib_Version;
import xy.global.MyApplication;
import xy.update.UpdateService;

public class MenuAty extends Activity {
	GridView menuGridView;
	TextView userText;
	MyGridViewAdapter adapter;
	//用户退出程序时间间隔
	long mExitTime;
	MyApplication myApp;
	IntentFilter intentFilter;
	MyBroadcastReciver mybroadcastReciver;
	private SDKReceiver mReceiver;
	private Context mContex=MenuAty.this;
	/**
	 * Snapshot taken from MyApplication in IntRes; updateApp reads the download URL from it, and
	 * while it is null updateApp only clears the hint flag.
	 */
	attrib_Version versionInfo=null;
	
	private static final int REQUEST_READ_EXTERNAL_STORAGE = 1;
	private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 2;
	private static final int REQUEST_READ_PHONE_STATE = 3;
	private static final int REQUEST_ACCESS_COARSE_LOCATION = 4;
	private static final int REQUEST_ACCESS_FINE_LOCATION = 5;

	/**
	 * All five permissions go out in one request under REQUEST_READ_EXTERNAL_STORAGE, so their
	 * results arrive together in that branch of onRequestPermissionsResult.
	 */
	private static String[] PERMISSIONS = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menuaty);
		myApp=MyApplication.getmInstance();
		myApp.addActivity(this);
		// Restoring into MyApplication must come before IntRes, which reads the version info back
		// from it.
		if(savedInstanceState!=null){			
			attrib_AccountAttrib LoginInfo=(attrib_AccountAttrib) savedInstanceState.getSerializable("CurrentAccount");
			myApp.setCurrentAccount(LoginInfo);
			boolean HintImage=savedInstanceState.getBoolean("HintImage");
			attrib_Version data=(attrib_Version) savedInstanceState.getSerializable("Version");
			myApp.setbShowHintImg(HintImage);
			myApp.setVersionAttrib(data);
		}
    	// Runtime permission checks apply only from API 23; on earlier releases manifest
    	// permissions are granted at install.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    		verifyStoragePermissions();
    	}
		IntRes();
		initIntentFilter();
		initSDKFilter();

		// Both server calls report through callbacks; only the role-right result is acted on.
		AddOperationLog();
		getLockRight();
	}

	//界面跳转时保存数据
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These three values mirror what onCreate restores, so a recreated activity puts the same
		// account, hint flag and version back into MyApplication.
		outState.putSerializable("CurrentAccount", myApp.getCurrentAccount());
		outState.putBoolean("HintImage",myApp.getbShowHintImg());
		outState.putSerializable("Version",myApp.getVersionAttrib());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	}

    /**
     * Records a login entry on the server; the callback ignores the result, so a failed log write
     * has no visible effect.
     */
    void AddOperationLog()
    {
        bk_AddOperationLog bk_AddLog=new bk_AddOperationLog();
        bk_AddLog.AddOperationLog("登录系统", 0, "Android端登录系统", new inter_ServerResultComplete() {

			@Override
			public void ServerResult(boolean result, String Msg) {

			}
		});
    }


	/**
	 * Fetches role rights and stores the outcome in MyApplication's custom-role flag. On failure
	 * the server message is passed to the handler as what -1 instead of being handled here, so the
	 * toast and navigation run on the handler's thread.
	 */
	public void getLockRight()
    {
        bk_GetRoleRight bk_RoleRight=new bk_GetRoleRight(myApp.GetDBhelper());
        bk_RoleRight.getRoleRight(new inter_ServerResultComplete() {
            @Override
            public void ServerResult(boolean result, String Msg) {
                if (result)
                {
                	Log.e("自定义权限","success");
                	myApp.setbCustomRoleRight(true);  
                } else{
                	Log.e("自定义权限",Msg);
                	myApp.setbCustomRoleRight(false);  
                	Message message=Message.obtain();
                    message.obj=Msg;
                    message.what=-1;
                    handler.sendMessage(message);
                }
            }
        });
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the grid so the settings cell's hint icon matches the flag, which may have
		// changed while another screen was in front.
		adapter.notifyDataSetChanged();
	}

	/**
	 * If any one of the five permissions is missing, all five are requested together in a single
	 * call.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public  void verifyStoragePermissions() {
		int p_WriteStorage = this.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
		int p_ReadStorage = this.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
		int p_ReadPhoneState = this.checkSelfPermission("android.permission.READ_PHONE_STATE");
		int p_CoarseLocation = this.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION");
		int p_FineLocation = this.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION");
		if (p_WriteStorage != PackageManager.PERMISSION_GRANTED || p_ReadStorage != PackageManager.PERMISSION_GRANTED ||
				p_ReadPhoneState != PackageManager.PERMISSION_GRANTED || p_CoarseLocation != PackageManager.PERMISSION_GRANTED ||
				p_FineLocation != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(PERMISSIONS, REQUEST_READ_EXTERNAL_STORAGE);
		}
	}

	/**
	 * Only the storage branch matches the code used by verifyStoragePermissions. There, one denial
	 * among the five results finishes the activity, for example location refused while storage is
	 * granted.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_ACCESS_COARSE_LOCATION) {
			for (int ret : grantResults) {
				if (ret != PackageManager.PERMISSION_GRANTED) {
					return;
				}
			}
		} else if (requestCode == REQUEST_ACCESS_FINE_LOCATION) {
			for (int ret : grantResults) {
				if (ret != PackageManager.PERMISSION_GRANTED) {

				}
			}
		} else if (requestCode == REQUEST_READ_EXTERNAL_STORAGE) {
			for (int ret : grantResults) {
				if (ret != PackageManager.PERMISSION_GRANTED) {
					finish();
					return;
				}
			}
		}
	}

    //注册广播
	public void initIntentFilter(){
		// Three actions are registered, but MyBroadcastReciver reacts to CONNECTIVITY_ACTION
		// alone.
		intentFilter=new IntentFilter();
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);  
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mybroadcastReciver=new MyBroadcastReciver();
		//注册广播
        registerReceiver(mybroadcastReciver, intentFilter);
	}
	
	/**
	 * Listens for plain action strings broadcast by another component; SDKReceiver turns the two
	 * error actions into toasts.
	 */
	public void initSDKFilter() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check ok");
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mReceiver = new SDKReceiver();
        registerReceiver(mReceiver, iFilter);
    }
	
	//关闭广播
	public void unregisterbrocest(){
		// Nulling the field makes a second call a no-op; unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered.
		if(mybroadcastReciver!=null){
			unregisterReceiver(mybroadcastReciver);
			mybroadcastReciver=null;
		}		
	}
	
	//显示新版本提示图标
	public void ShowHintImg(){
		// Looks up the hint icon in the grid's child at index 1; if the grid has no such child
		// yet, the resulting exception is printed instead of thrown.
		try {
			View hintImgView=menuGridView.getChildAt(1);
			ImageView iv=(ImageView)hintImgView.findViewById(R.id.hintImg);
			if(myApp.getbShowHintImg()){
				iv.setVisibility(View.VISIBLE);
			}
			else{
				iv.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//下载最新版本
    void updateApp(){
		// Cleared first so that later connectivity broadcasts stop triggering downloads or
		// prompts, even when versionInfo is null.
		myApp.setbShowHintImg(false);
		if(versionInfo!=null){
			Log.e("UpdateService", "Start");
			// Passes the download URL and this activity's local class name to UpdateService as
			// extras.
			Intent intent=new Intent(this,UpdateService.class);
			intent.putExtra("url", versionInfo.getAppurl());
			Log.e("url",versionInfo.getAppurl());
			intent.setPackage(getPackageName());
			intent.putExtra("classname", this.getLocalClassName());
	        startService(intent);
		}
    }

	/**
	 * Shows a confirm/cancel dialog with a custom layout, parsing the title as HTML. Confirm opens
	 * the software update screen. Cancel unregisters the connectivity receiver, so this activity
	 * makes no further prompts or downloads.
	 */
	public void showEnquireDlg(String Dialogtitle){//询问对话框方法
    	final Dialog alertDialog = new AlertDialog.Builder(this).create();
    	// show() comes first because AlertDialog installs its own content when shown; setting the
    	// layout afterwards replaces that content.
    	alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.enquire_dialog);
        TextView tx = (TextView) window.findViewById(R.id.dialogCaption);
        if(tx!=null){
            tx.setText(Html.fromHtml(Dialogtitle));
        }
        Button okbtn=(Button) window.findViewById(R.id.okbtn);
        okbtn.setText("确定");
        if(okbtn!=null){
        	okbtn.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View arg0) {
        			alertDialog.dismiss();
        			ChangeToUpdateApp();
        		}
        	});
        }
        Button cancelbtn=(Button) window.findViewById(R.id.cancelbtn);
        cancelbtn.setText("取消");
        if(cancelbtn!=null){
        	cancelbtn.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View arg0) {
        			unregisterbrocest();
        			alertDialog.dismiss();
        		}
        	});
        }
    }
	
	void ChangeToUpdateApp(){
		Intent intent = new Intent();
		intent.setClass(this,Setting_SoftUpAty.class);
		startActivity(intent);
	}
	


	//初始化界面资源
	void IntRes(){
		try {
			versionInfo=myApp.getVersionAttrib();
			userText=(TextView)findViewById(R.id.userText);
			userText.setText("设备管家");
			menuGridView=(GridView)findViewById(R.id.menuGridView);
			adapter=new MyGridViewAdapter(this);
			menuGridView.setAdapter(adapter);
			menuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
					// arg2 is the cell position and follows the order of resid and resName in the
					// adapter: 0 device info, 1 product page, 2 rental, 3 settings.
					switch(arg2){
						case 0:
							myApp.IntentAty(MenuAty.this, BaseInforAty.class,false);
							break;
						case 1:
							changeToWebViewAty("产品中心","http://www.vendor.example/product/index.htm");
							break;
						case 2:
							myApp.IntentAty(MenuAty.this, RentAty.class,false);
							break;
						case 3:
							myApp.IntentAty(MenuAty.this, SettingAty.class,false);
							break;
						default:
							break;
					}
				}
			});
				            
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * WebViewAty receives the page title and URL in the title and address extras.
	 */
	public void changeToWebViewAty(String title,String webAddress)
	{
		Intent intent=new Intent();
		intent.addFlags(0);
		intent.putExtra("title", title);
		intent.putExtra("address", webAddress);
		intent.setClass(this,WebViewAty.class);
		startActivity(intent);
	}
	
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread constructing the
	 * activity, the main thread. Only what -1 is handled, and only the exact message
	 * UserIdentityExpired sends the user back to the login screen.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what=msg.what;//取出消息字段
			switch(what){
			case -1://判断用户身份是否过期
				if(((String)msg.obj).equals("UserIdentityExpired")){
					Toast.makeText(MenuAty.this, "用户身份过期", Toast.LENGTH_LONG).show();
					myApp.IntentAty(MenuAty.this, LoginAty.class, true);
				}
				break;
			}
		}	
	};
	
	/**
	 * The ok action is accepted but shows nothing; only the two error actions produce toasts.
	 */
	public class SDKReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			if (s.equals("permission check error"))
				Toast.makeText(MenuAty.this, "key验证出错!", Toast.LENGTH_SHORT)
						.show();
			else if (s.equals("permission check ok")) {

			} else if (s.equals("network error"))
				Toast.makeText(MenuAty.this, "网络出错!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fixed four-item adapter driven by the parallel arrays resid and resName; getCount uses the
	 * length of resid, so resName must hold at least as many entries.
	 */
	class MyGridViewAdapter extends BaseAdapter{
		ArrayList<View> views = new ArrayList<View>();
		private Context context;
		private LayoutInflater mInflater;
		int[] resid={R.drawable.menu_deviceinfo,
				R.drawable.icon_menurent,
				R.drawable.icon_menunewzl,
				R.drawable.menu_zulin
		};
		
		String[] resName={"设备信息","产品中心","设备租赁","系统设置"};
		MyGridViewAdapter(Context context){
			this.context=context;
			mInflater=LayoutInflater.from(MenuAty.this);
		}
		@Override
		public int getCount() {
			return resid.length;
		}

		@Override
		public Object getItem(int item) {
			// A new infos object is built on every call; nothing is cached.
			return new infos(resid[item],resName[item]);
		}

		@Override
		public long getItemId(int id) {
			// The position doubles as the item id.
			return id;
		}

		/**
		 * Caches a cell's three child views so that recycled cells skip findViewById.
		 */
		class Holder{
			ImageView menuImg=null;
			ImageView hintImg=null;
			TextView menuText=null;
		}

		class infos{
			int resid;
			String resName;
			public infos(int id,String name) {
				resid=id;
				resName=name;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder=null;
			// Cells are inflated only when the grid offers no recycled view; a recycled view
			// carries its Holder in its tag.
			if(convertView==null){			
				convertView=getLayoutInflater().inflate(R.layout.menugridview_item,parent,false);
				holder=new Holder();
				holder.menuImg=(ImageView)convertView.findViewById(R.id.menuImg);
				holder.hintImg=(ImageView)convertView.findViewById(R.id.hintImg);
				holder.menuText=(TextView)convertView.findViewById(R.id.menuText);
				convertView.setTag(holder);
			}
			else{
				holder=(Holder)convertView.getTag();
			}
			infos info=(infos) getItem(position);
			holder.menuImg.setBackgroundResource(info.resid);
			holder.menuText.setText(info.resName);
			// Only the settings cell at position 3 has its hint icon visibility set; other
			// positions leave the icon as inflated or recycled.
			if(position==3){
				if(myApp.getbShowHintImg()){
					holder.hintImg.setVisibility(View.VISIBLE);
				}
				else{
					holder.hintImg.setVisibility(View.GONE);
				}
			}

			return convertView;
		}
	}

	/**
	 * Back pressed twice within two seconds exits. For example, a first press at time t shows the
	 * toast and stores t. A second press at t+1500 gives 1500, which is not over 2000, so it calls
	 * finisApp, while one at t+2500 shows the toast again. Repeat events from a held key are
	 * ignored, and returning true keeps the default back handling from finishing the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//判断点击键
		if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
			//当按一次以后就再次给mExitTime赋上当前系统毫秒时间
			if((System.currentTimeMillis() - mExitTime) > 2000){
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			}else {
				//如果两次时间间隔小于2秒就退出应用
				finisApp();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stops UpdateService, cancels notification 1234, sets UpdateService's static isRunning to
	 * false and cancelUpdate to true, then calls myApp.exit() and kills the process. Only
	 * IllegalArgumentException is caught, so the exit and kill still follow that failure.
	 */
	public void finisApp(){
		try{
			bk_RentInfo mbk_RentInfo=new bk_RentInfo(myApp.GetDBhelper());
			Intent intent=new Intent(this,UpdateService.class);
			intent.setPackage(this.getPackageName());
			this.stopService(intent);
			
			NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
	        if(nm != null){
	            nm.cancel(1234);
	        }
			UpdateService.isRunning=false;  
			UpdateService.cancelUpdate=true;
		} catch (IllegalArgumentException e) {
			Log.e("yichang","sdf");
		}
		myApp.exit();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	@Override
	public void finish() {
		// Both receivers were registered in onCreate, so they are unregistered here; a finished
		// activity that still holds them leaks its receiver registrations. myApp.exit() finishes
		// this screen again even when it has already finished, so each is unregistered once.
		super.finish();
		unregisterbrocest();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	/**
	 * Acts only while the hint flag is set and the broadcast carries network info in the connected
	 * state. On Wi-Fi the update downloads at once through updateApp; on any other network type
	 * the user is asked first. Disconnects are only logged.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
				if(myApp.getbShowHintImg()==true){
					NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
					if(info!=null){
						if(NetworkInfo.State.CONNECTED==info.getState()){//连接状态
							if(info.getType()==ConnectivityManager.TYPE_WIFI){//判断是否为wifi
								updateApp();
							}
							else{
								Log.i("CONNECTED","gprs");
								showEnquireDlg("为增强用户体验，请更新版本");
							}
						}
						else{//连接断开
							Log.i("CONNECTED","NO");
						}
					}
				}					
			}			
		}
	}
}
