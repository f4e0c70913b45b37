/*
 * Holds process-wide state: the shared database helper, the current and previous account, version
 * info, a few flags and a list of open activities, reached through the static getmInstance.
 * onCreate stores the instance, opens the database helper, registers for cloud push and
 * initializes the Baidu map SDK. The other methods are navigation, broadcast and version helpers
 * plus plain accessors.
 */
package xy.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.baidu.mapapi.SDKInitializer;

import java.util.ArrayList;
import java.util.List;

import xy.bgdataprocessing.classattrib.attrib_AccountAttrib;
import xy.bgdataprocessing.classattrib.attrib_Version;
import xy.database.MydatabaseHelper;
import xy.shantuiproject.LoginAty;

/**
 * 
 * Application 类
 */
public class MyApplication extends Application {
	public int position;
	MydatabaseHelper myhelp;
	private List<Activity> activities = new ArrayList<Activity>();
	private static MyApplication mInstance = null;
	private attrib_AccountAttrib att_Account = null;
	private attrib_AccountAttrib preAccount = null;
	attrib_Version version = null;
	private boolean bShowHintImg = false;
	private boolean bCustomRoleRight = false;//自定义角色权限
	private String ServiceAgent = "";//区域代理商

	/**
	 * Stays -1 until the asynchronous push registration answers, so -1 means still pending.
	 */
	public int initFlag = -1; // 0表示初始化成功，1表示初始化失败

	private static final String TAG = "AliyunApplication";

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so getmInstance works in the push failure callback and anything else started
		// during onCreate.
		mInstance = this;
		myhelp = MydatabaseHelper.getInstance(this);

		//初始化云推送通道
		initCloudChannel(this);


		//初始化百度地图sdk
		SDKInitializer.initialize(this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		System.exit(0);
	}

	/**
	 * 初始化云推送通道
	 * @param applicationContext Application上下文
	 */
	private void initCloudChannel(Context applicationContext) {
		PushServiceFactory.init(applicationContext);
		CloudPushService pushService = PushServiceFactory.getCloudPushService();
		pushService.register(applicationContext, new CommonCallback() {
			@Override
			public void onSuccess(String response) {
				initFlag = 0;
			}
			@Override
			public void onFailed(String errorCode, String errorMessage) {
				Toast.makeText(MyApplication.getmInstance(),"推送初始化失败,推送服务将无法使用.[" + errorCode + "]", Toast.LENGTH_LONG).show();
				initFlag = 1;
			}
		});
	}


	public MydatabaseHelper GetDBhelper()
	{
		return myhelp;

	}

	public void sendBroadcaseEx(String action)
	{
		Intent intent = new Intent();
		intent.setAction(action);
		sendBroadcast(intent);

	}

	public int px2sp(float pxValue) {
		final float fontScale = getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before the cast rounds positive values to the nearest integer: 30 px at
		// scaledDensity 2.0 gives 15, and 31 px gives 16.
		return (int) (pxValue / fontScale + 0.5f);
	}

	public void IntentAty(Activity aty,Class<?> cls,boolean isFinish)
	{
		Intent intent=new Intent();
		intent.setClass(aty, cls);
		aty.startActivity(intent);
		if(isFinish)
		{
			aty.finish();
		}
	}

	public void ChangeToLogin(Activity aty,int flag)
	{
		Intent intent=new Intent();
		// The caller's flag is added as given, so 0 adds nothing and the login screen opens over
		// the current activity, which is not finished here.
		intent.addFlags(flag);
		intent.setClass(aty, LoginAty.class);
		aty.startActivity(intent);
	}

	public String getVersionName(){
		String versionName = "";
		Context context = getApplicationContext();
		PackageManager manager;

		try {
			manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);

			versionName = info.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/*
	 * v2.2.2变整型
	 */
	public int ChangeVersion(String v){
		int returnint = 0;
		if (v != null && !v.equals("")){
			// Every "v" and "." is stripped and the rest parsed, so "v2.2.2" gives 222 and "2.10"
			// gives 210; null, empty or any leftover non-digit gives 0.
			String s = v.replace("v", "").replace(".", "");
			try{
				returnint = Integer.valueOf(s);
			}catch (NumberFormatException e){
				returnint = 0;
			}
		}
		return returnint;
	}

	/**
	 * 添加Activity 到容器中
	 *
	 */
	public void addActivity(Activity activity) {
		// Activities stay referenced until DeleteActivity or exit removes them; duplicates are not
		// checked, so adding one twice stores two entries.
		activities.add(activity);
	}

	//从activity中删掉一个
	public void DeleteActivity(Activity activity){
		activities.remove(activity);
	}

	/**
	 * 遍历所有Activity 并finish
	 */
	public void exit() {
		// Each non-null registered activity is finished, then the list is cleared, so
		// registrations after exit start from empty.
		try {
			if (activities.size()>0){
				for (Activity activity : activities) {
					if (activity != null) {
						activity.finish();
					}
				}
			}
		}catch (NullPointerException e){}

		activities.clear();
	}


	/**
	 * Null until onCreate runs.
	 */
	public static MyApplication getmInstance() {
		return mInstance;
	}

	public static void setmInstance(MyApplication mInstance) {
		MyApplication.mInstance = mInstance;
	}

	/**
	 * 获取当前登录用户账号信息
	 * @return 当前账号信息
	 */
	public attrib_AccountAttrib getCurrentAccount() {
		return att_Account;
	}

	/**
	 * 设置当前登录用户账号信息
	 */
	public void setCurrentAccount(attrib_AccountAttrib att_Account) {
		this.att_Account = att_Account;
	}

	public void setVersionAttrib(attrib_Version ver){
		this.version = ver;
	}

	public attrib_Version getVersionAttrib(){
		return this.version;
	}

	public boolean getbShowHintImg() {
		return bShowHintImg;
	}

	public void setbShowHintImg(boolean bShowHintImg) {
		this.bShowHintImg = bShowHintImg;
	}

	public boolean isbCustomRoleRight() {
		return bCustomRoleRight;
	}

	public void setbCustomRoleRight(boolean bCustomRoleRight) {
		this.bCustomRoleRight = bCustomRoleRight;
	}

	public String getServiceAgent() {
		return ServiceAgent;
	}

	public void setServiceAgent(String serviceAgent) {
		ServiceAgent = serviceAgent;
	}

	public attrib_AccountAttrib getPreAccount() {
		return preAccount;
	}

	public void setPreAccount(attrib_AccountAttrib preAccount) {
		this.preAccount = preAccount;
	}
}
