/*
 * Starts the app by checking for a newer version and, when a last-login account is stored, logging
 * in with it automatically; otherwise it opens the login screen. After a successful login it asks
 * the server for the user's relation tree, turns it into one to three dot-separated push tags held
 * in Tag, binds them once push initialisation reports a result, saves them to preferences and
 * opens the main menu. Background threads and server callbacks pass their results through three
 * Handlers that act on the UI thread. getAgent must fill Tag before AliYunBingTag and
 * writeTagsToFile read it.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import java.util.ArrayList;

import xy.bgdataprocessing.bk_Login;
import xy.bgdataprocessing.bk_NewVersion;
import xy.bgdataprocessing.bk_QueryAgentList;
import xy.bgdataprocessing.bk_Tools;
import xy.bgdataprocessing.callback.inter_OnLoginComplete;
import xy.bgdataprocessing.callback.inter_OnNewVersionComplete;
import xy.bgdataprocessing.callback.inter_OnQueryAgentComplete;
import xy.bgdataprocessing.classattrib.attrib_Account;
import xy.bgdataprocessing.classattrib.attrib_AccountAttrib;
import xy.bgdataprocessing.classattrib.attrib_Agent;
import xy.bgdataprocessing.classattrib.attrib_Version;
import xy.global.MyApplication;

public class AutoLoginAty extends Activity 
{
	MyApplication myApp;
	Resources mResource = null;
	/**
	 * Read only by SendDataToServer, which uses this pair instead of the stored account when both
	 * are non-empty.
	 */
	String account = "";
	String paswd = "";
	String FlagStr = "0";
	/**
	 * Static, so it outlives this instance; the back key sets it and myLoginComplete then drops
	 * any login result that arrives later.
	 */
	private static boolean bRefreshCancel = false; 
	String UserCertificate = "";
	/**
	 * Set by getAgent, then read by the bind thread and writeTagsToFile.
	 */
	String Tag[] = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{// 自动登录页面
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		setContentView(R.layout.autologin);
		myApp = MyApplication.getmInstance();
		mResource = this.getResources();
		
		// Only CurrentAccount is read back here, although onSaveInstanceState also stores the hint
		// flag and version.
		if(savedInstanceState != null)
		{//恢复保存的账号信息
			attrib_AccountAttrib current_account = (attrib_AccountAttrib)savedInstanceState.getSerializable("CurrentAccount");
			myApp.setCurrentAccount(current_account);
		}
		
		// The version check runs alongside the login; its result only sets the hint flag through
		// handlerMaccine and never holds up the login.
		GetAppNewVersion();//获取最新的版本
		
		if(CheckSaveAccount())
		{//如果保存了账号和密码，自动登录
			SendDataToServer();//登录
		}
		else
		{//如果没有保存账号和密码，跳转到登录界面
			changeInterface(0);
		}
	}
	
	// 界面跳转
	public void changeInterface(int flag)
	{
		Intent it = new Intent();
		switch (flag)
		{
			case 0:// 由AutoLoginActivity转到LoginAtivity
				it.setClass(AutoLoginAty.this, LoginAty.class);
				break;
			case 1:// 由AutoLoginActivity转到UpdateAppAcitivity
				it.setClass(AutoLoginAty.this, UpdateAppAcitivity.class);
				break;
			default:// 由AutoLoginActivity转到MenuActivity
				it.setClass(AutoLoginAty.this, MenuAty.class);
				break;
		}
		startActivity(it);
		// Finishing removes this screen from the back stack, so back from the next screen does not
		// return to it.
		finish();// 当前页面进行销毁
	}
	
	/**
	 * 判断是否有登录账号
	 */
	public boolean CheckSaveAccount()
	{
		boolean bresult = false;
		bk_Login lb = new bk_Login(myApp.GetDBhelper());
		attrib_Account Attrib = lb.GetLastLoginAccount();
		if(Attrib != null)
		{
			bresult =  true;
		}
		return bresult;
	}
	
	/**
	 * 发送数据到服务器
	 */
	public void SendDataToServer()
	{
		// The login waits 1.5 s on a worker thread so the splash layout stays visible and the
		// network call stays off the UI thread.
		final Thread thread = new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				try 
				{
					Thread.sleep(1500);
					bk_Login lb = new bk_Login(myApp.GetDBhelper());
					if (lb != null) 
					{
						String User,Paswd;
						if(account != null && !account.equals("") && paswd != null && !paswd.equals(""))
						{//从登录页面中传递过来的账号和密码
							User = account;
							Paswd = paswd;
						}
						else
						{//数据库中的账号和密码
							attrib_Account aab = lb.GetLastLoginAccount();
							User = aab.GetAccount();
							Paswd = aab.Getpassword();
						}
						
						// The outcome reaches myLoginComplete, which hands it to handler, so any
						// screen change happens on the UI thread.
						lb.ServerLogin(User, Paswd.toString(),
							bk_Tools.getDeviceIP(AutoLoginAty.this),
							bk_Tools.getImel(AutoLoginAty.this), true,
							new myLoginComplete());
					}
				} 
				catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}
	
	/**
	 * 延时后跳转到登录界面
	 */
	public void updateProgressText(Message message) 
	{
		// The message argument is unused; after 1.5 s myHandler gets what=1 and opens the login
		// screen.
		Thread thread = new Thread(new Runnable() 
		{
			@Override
			public void run()
			{
				try 
				{
					Thread.sleep(1500);
					myHandler.sendEmptyMessage(1);
				} 
				catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}
	
	/**
	 * 推送绑定标签(获得代理商id)
	 */
	public void getAgent() 
	{
		bk_QueryAgentList bk_Agent = new bk_QueryAgentList();
		// Only the first agent row is used. On error, myHandler's -1 case shows a toast and goes
		// on to the main menu without binding.
		bk_Agent.ServerAgentList(myApp.getCurrentAccount().getUserId(),new inter_OnQueryAgentComplete() 
		{
			@Override
			public void QueryAgentCompleteSuccess(
					ArrayList<attrib_Agent> vclslist, int dataCount) 
			{
				try
				{
					if (vclslist != null) 
					{
						if (vclslist.size() > 0) 
						{
							String UserType = vclslist.get(0).getUserType();
							String UserRelation = vclslist.get(0).getUserRelation();
							// Each level adds wildcard tags for its parents. Headquarters relation
							// "h1|x" gives "1.h1". Agent "s1|x,a1|y" gives "1.s1.*" and "1.s1.a1".
							// End user "s1|x,a1|y,u1|z" gives "1.s1.*.*", "1.s1.a1.*" and
							// "1.s1.a1.u1".
							if(UserType.equals("山推总部"))
							{//1.
								String Relaions_S[];
								Relaions_S = UserRelation.split("\\|");
								Tag = new String[]{"1."+Relaions_S[0]};
							}
							else if(UserType.equals("代理商"))
							{//1.1.*--1.1.1
								String Services[];
								String Relaions_S[];
								String Agents[];
								Relaions_S = UserRelation.split(",");
								Services = Relaions_S[0].split("\\|");
								Agents = Relaions_S[1].split("\\|");
								Tag = new String[]{"1."+Services[0]+".*","1."+Services[0]+"."+Agents[0]};
							}
							else if(UserType.equals("最终用户"))
							{//1.1.1.*--1.1.1.1--1.1.1.1.1
								String Services[];
								String Relaions_S[];
								String Agents[];
								String Users[];
								Relaions_S = UserRelation.split(",");
								Services = Relaions_S[0].split("\\|");
								Agents = Relaions_S[1].split("\\|");
								Users = Relaions_S[2].split("\\|");
								Tag = new String[]{"1."+Services[0]+".*.*","1."+Services[0]+"."+Agents[0]+".*","1."+Services[0]+"."+Agents[0]+"."+Users[0]};
							}
							
							// This call returns at once; the tags are bound later on a separate
							// polling thread.
							AliYunBingTag();//绑定标签
						}
					}
				}
				catch(Exception e)
				{
					// Any parse failure, such as fewer comma or bar segments than the user type
					// needs, lands here: this toast, then the main screen, on the UI thread.
					AutoLoginAty.this.runOnUiThread(new Runnable()
					{
						public void run()
						{
							Toast.makeText(AutoLoginAty.this, "推送标签绑定失败,推送服务将无法使用.[分解用户树失败]", Toast.LENGTH_LONG).show();
							changeInterface(2);
						}
					});
				}
			}
			
			@Override
			public void QueryAgentCompleteError(String Msg) 
			{
				myHandler.sendEmptyMessage(-1);
			}
		});
	}
	
	/**
	 * 阿里云推送绑定标签
	 */
	public void AliYunBingTag()
	{
		Runnable runAble = new Runnable()
		{
			public void run()
			{
				// Polls MyApplication.initFlag every 500 ms. 0 binds the tags once and stops, 1
				// opens the main screen without binding, and any other value keeps waiting. After
				// binding it still sleeps once before the loop ends.
				boolean threadFlag = true;
				while (threadFlag)
				{
					int flag = 0;
					flag = MyApplication.getmInstance().initFlag;
					if (flag == 0)
					{
						threadFlag = false;
						CloudPushService pushService = PushServiceFactory.getCloudPushService();
						// The callback may run off the UI thread, so both branches post their
						// screen change through runOnUiThread.
						pushService.bindTag(1,Tag ,"", new CommonCallback() 
						{
							@Override
							public void onSuccess(String arg0) 
							{
								AutoLoginAty.this.runOnUiThread(new Runnable() 
								{
									public void run()
									{
										// The tags are saved before changeInterface finishes the
										// activity, so the preferences are written only after a
										// successful bind.
										writeTagsToFile();//标签写到文件中结束
										changeInterface(2);//阿里推送标签绑定成功后跳转
									}
								});
							}
							@Override
							public void onFailed(String arg0,String arg1) 
							{
								AutoLoginAty.this.runOnUiThread(new Runnable() 
								{
									public void run()
									{
										Toast.makeText(AutoLoginAty.this, "推送标签绑定失败,推送服务将无法使用.[绑定标签失败]", Toast.LENGTH_LONG).show();
										changeInterface(2);//阿里推送标签绑定失败后跳转
									}
								});
							}
						});
					}
					else if (flag == 1)
					{
						threadFlag = false;//停止等待
						AutoLoginAty.this.runOnUiThread(new Runnable()
						{
							public void run()
							{
								changeInterface(2);//推送初始化失败，不绑定标签直接跳转
							}
						});
					}
								
					try
					{
						Thread.sleep(500);
					}
					catch(InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
		};
								
		Thread t = new Thread(runAble);
		t.start();
	}
	
	/**
	 * 推送标签写到文件中
	 */
	void writeTagsToFile()
	{
		// Joins the tags with commas, e.g. {"1.s1.*", "1.s1.a1"} becomes "1.s1.*,1.s1.a1". More
		// than three tags would store an empty string.
		if(Tag != null && Tag.length != 0)
		{
			SharedPreferences pref = getSharedPreferences("Tags",MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			String tagsStr = "";
			if(Tag.length == 1)
			{
				tagsStr = Tag[0];
			}
			else if(Tag.length == 2)
			{
				tagsStr = Tag[0]+","+Tag[1];
			}
			else if(Tag.length == 3)
			{
				tagsStr = Tag[0]+","+Tag[1]+","+Tag[2];
			}
			editor.putString("Tag",tagsStr);
			editor.commit();
		}
	}
	
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode,Intent data)
	 {
	 	super.onActivityResult(requestCode, resultCode, data);
	 	// A result code of 1 repeats the startup choice between auto-login and the login screen.
	 	if(resultCode == 1)
	 	{
	 		if(CheckSaveAccount())
			{//如果保存了账号和密码，自动登录
				SendDataToServer();//登录
			}
			else
			{//如果没有保存账号和密码，跳转到登录界面
				changeInterface(0);
			}
	 	}
	 }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retValue = true;

		// Only the first back press, not a key repeat, sets the cancel flag and ends the whole
		// process. All other keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)
		{
			finish();
			bRefreshCancel = true;
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		else
		{
			retValue = super.onKeyDown(keyCode, event);
		}
		return retValue;
	}

	/**
	 * 获取最新版本号
	 */
	public void GetAppNewVersion()
	{
		bk_NewVersion nvb = new bk_NewVersion();
		nvb.ServerNewVersion(new myNewVersionComplete());
	}
	
	/**
	 * 判断服务器是否有更新的版本
	 */
	private boolean isUpdate(attrib_Version ver)
	{
		// Both version strings go through myApp.ChangeVersion and are compared as integers. The
		// server version is stored on myApp only when it is strictly greater. Any exception gives
		// false.
		try 
		{
			String ver_now = myApp.getVersionName();
			String ver_str = ver.getVersion();
			int app_v = myApp.ChangeVersion(ver_now);
			int server_v = myApp.ChangeVersion(ver_str);
			if (server_v > app_v) 
			{//标记服务器有最新的版本
				myApp.setVersionAttrib(ver);
				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	Handler handler = new Handler() 
	{
		public void handleMessage(android.os.Message msg) 
		{
			super.handleMessage(msg);
			switch (msg.what) 
			{
				// The server message is shown as a toast only when it is "UserIdentityExpired"; in
				// every case the login screen opens.
				case -1://登录失败,跳转到登录界面
					if(((String) msg.obj).equals("UserIdentityExpired"))
					{
						Toast.makeText(AutoLoginAty.this,"用户身份过期",Toast.LENGTH_LONG).show();
					}
					changeInterface(0);
					break;
				// A successful login starts the tag lookup rather than opening the menu, so the
				// menu opens only after binding ends or fails.
				case 0://登录成功,绑定标签
					getAgent();
					break;
			}
		};
	};
	
	Handler myHandler = new Handler() 
	{
		public void handleMessage(android.os.Message msg) 
		{
			super.handleMessage(msg);
			switch (msg.what) 
			{
				// what=0 only starts the delayed thread, which later sends what=1 back here.
				case 0://延时跳转
					updateProgressText(msg);
					break;
				case 1://跳转
					changeInterface(0);
					break;
				case -1://获取用户树失败，不绑定标签直接跳转
					Toast.makeText(AutoLoginAty.this, "推送标签绑定失败,推送服务将无法使用.[获取用户树失败]", Toast.LENGTH_LONG).show();
					changeInterface(2);
					break;
			}
		};
	};
	
	// 服务器连接返回
	class myLoginComplete implements inter_OnLoginComplete 
	{
		@Override
		public void ServerResult(boolean result, boolean ChangeUser, String Msg) 
		{
			// Once the back key has set the flag, the result is ignored, so no screen change
			// follows after exit.
			if (!bRefreshCancel) 
			{
				if (result) 
				{// 标记登录成功
					Log.e("serverResult", String.valueOf(result));
					handler.sendEmptyMessage(0);
				} 
				else 
				{// 登录失败，提示信息
					Log.e("serverResult", Msg);
					Message msg = new Message();
					msg.what = -1;
					msg.obj = Msg;
					handler.sendMessage(msg);
				}
			}
		}
	}
	
	// 获取是否更新成功字段(判断是否需要更新app)
	class myNewVersionComplete implements inter_OnNewVersionComplete {
		@Override
		public void NewVersionSuccess(attrib_Version vt) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = vt;
			handlerMaccine.sendMessage(msg);
		}

		@Override
		public void NewVersionError(String msg) {
		}
	}
	
	
	//检查是否有更新,给出更新标志
	Handler handlerMaccine = new Handler() 
	{
		public void handleMessage(android.os.Message msg) 
		{
			super.handleMessage(msg);
			switch (msg.what) 
			{
				// A newer server version only turns on the hint image flag; this screen does not
				// switch to the update screen.
				case 0:
					if (isUpdate((attrib_Version) msg.obj))// 最新版本判断成功
						myApp.setbShowHintImg(true);// 标记服务器有最新的版本
					break;
			}
		};
	};
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		// These values come from the application object, so they survive a process restart only
		// through this bundle.
		outState.putSerializable("CurrentAccount", myApp.getCurrentAccount());//用户信息
		outState.putBoolean("HintImage", myApp.getbShowHintImg());//是否是最新版本
		outState.putSerializable("Version", myApp.getVersionAttrib());//当前版本
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
	}
}
