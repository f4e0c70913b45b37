/*
 * Acts as the settings hub. It restores the current account, the hint flag and the version info
 * into the MyApplication singleton before any views are built, shows the role name, and routes
 * each settings row to its own screen. onSaveInstanceState writes the same three keys that
 * onCreate reads back. onResume refreshes the "new" marker from the application flag. The logout
 * button opens a confirm dialog whose OK path starts LoginAty, finishes this screen and then calls
 * myApp.exit().
 */
package xy.shantuiproject;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import xy.bgdataprocessing.classattrib.attrib_AccountAttrib;
import xy.bgdataprocessing.classattrib.attrib_Version;
import xy.global.MyApplication;

public class SettingAty extends Activity{

	RelativeLayout relay_person;//个人信息
	RelativeLayout relay_DeviceSet;//设备设置
	RelativeLayout relay_DefalutShow;//默认显示
	RelativeLayout relay_Feedback;//用户反馈
	RelativeLayout relay_SoftUpdate;//软件更新
	RelativeLayout relay_Help;//帮助
	RelativeLayout relay_Instructions;//使用说明
	TextView newText;
	Button okBtn;//退出当前账号
	MyApplication myApp;//全局变量
	TextView roleName;//角色
	TextView userText;//用户名
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingaty);
		myApp = MyApplication.getmInstance();
		// Registered with the application object first; the logout path later calls myApp.exit()
		// on that same object.
		myApp.addActivity(SettingAty.this);
		// The restore must come before initRes, which dereferences getCurrentAccount(). The keys
		// must match the ones written in onSaveInstanceState.
		if(savedInstanceState!=null){
			attrib_AccountAttrib tmpAcount = (attrib_AccountAttrib)savedInstanceState.getSerializable("CurrentAccount");
			myApp.setCurrentAccount(tmpAcount);
			boolean bTmp = savedInstanceState.getBoolean("HintImage");
			attrib_Version tmpVersion = (attrib_Version)savedInstanceState.getSerializable("Version");
			myApp.setbShowHintImg(bTmp);
			myApp.setVersionAttrib(tmpVersion);
			
		}
		InitTitle();
		initRes();
	
	}
	/**标题栏*/
	void InitTitle(){
		
		RelativeLayout  title = (RelativeLayout)findViewById(R.id.titlebarLayout);
		
		// tv_menu is looked up on the whole activity, not the title bar. It becomes the visible
		// control that closes the screen, while the menu icon below is hidden.
		TextView tv_menu = (TextView)findViewById(R.id.tv_menu);
		tv_menu.setVisibility(View.VISIBLE);
		tv_menu.setOnClickListener(new myClickListener());
		
		//左边菜单键
		ImageView leftImg  = (ImageView)title.findViewById(R.id.leftImg);
		leftImg.setImageResource(R.drawable.icon_menu);
		leftImg.setOnClickListener(new myClickListener());
		leftImg.setVisibility(View.GONE);
			
		//右菜单键
		ImageView rightImg  = (ImageView)title.findViewById(R.id.rightImg);
		rightImg.setVisibility(View.INVISIBLE);
	
		//标题
		TextView tv_title = (TextView)title.findViewById(R.id.titleText);
		tv_title.setText("系统设置");
	}
	
	public void initRes(){
		userText = (TextView)findViewById(R.id.userText);
		userText.setText("设备管家");
		
		roleName = (TextView)findViewById(R.id.roleName);
		// TextUtils.isEmpty covers both null and "", so a missing account name is shown as
		// "UnKnow".
		String RName = myApp.getCurrentAccount().getAccountName();
		if(TextUtils.isEmpty(RName))
		{
			RName = "UnKnow";
		}
		roleName.setText(RName);
		//个人信息
		relay_person = (RelativeLayout)findViewById(R.id.relay_person);
		//设备设置
		relay_DeviceSet = (RelativeLayout)findViewById(R.id.relay_DeviceSet);
		//默认显示
		relay_DefalutShow = (RelativeLayout)findViewById(R.id.relay_DefalutShow);
		//用户反馈
		relay_Feedback = (RelativeLayout)findViewById(R.id.relay_Feedback);
		//软件更新
		relay_SoftUpdate = (RelativeLayout)findViewById(R.id.relay_SoftUpdate);
		//帮助
		relay_Help = (RelativeLayout)findViewById(R.id.relay_Help);
		//使用说明
		relay_Instructions = (RelativeLayout)findViewById(R.id.relay_Instructions);
		//退出帐号
		okBtn = (Button)findViewById(R.id.okBtn);
		//跳转
		relay_person.setOnClickListener(new myClickListener());
		relay_DeviceSet.setOnClickListener(new myClickListener());
		relay_DefalutShow.setOnClickListener(new myClickListener());
		relay_Feedback.setOnClickListener(new myClickListener());
		relay_SoftUpdate.setOnClickListener(new myClickListener());
		relay_Help.setOnClickListener(new myClickListener());
		relay_Instructions.setOnClickListener(new myClickListener());
		okBtn.setOnClickListener(new myClickListener());
		//new标记
		newText = (TextView)findViewById(R.id.newText);
	}
	
	/**退出弹窗*/
	public void showEnquireDlg(String Dialogtitle){
		// The dialog is shown before setContentView is called on its window. This way the custom
		// enquire_dialog layout replaces the default alert content instead of being overwritten
		// when the dialog first shows.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		final Window window = alertDialog.getWindow();
		window.setContentView(R.layout.enquire_dialog);
		
		TextView titletx =(TextView)window.findViewById(R.id.enquire_dialog_title);
		titletx.setText("退出");
			
		TextView tx = (TextView) window.findViewById(R.id.dialogCaption);
			// Each view lookup is null-checked, so a layout lacking a view simply skips that step.
			if (tx != null) {
				// Html.fromHtml lets callers pass markup in the caption text.
				tx.setText(Html.fromHtml(Dialogtitle));
			}
			
			Button okbtn = (Button)window.findViewById(R.id.okbtn);
			if(okbtn!=null){
				okbtn.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						// The dialog is dismissed before this activity finishes, so its window
						// does not outlive the activity. LoginAty is started before finish() and
						// myApp.exit(), so a screen is still in front afterwards.
						alertDialog.dismiss();
						Intent intent = new Intent();
						intent.setFlags(1);
						intent.setClass(SettingAty.this, LoginAty.class);
						startActivity(intent);
						SettingAty.this.finish();
						myApp.exit();
						
					}
					
				});
			}
			
			// Cancel only dismisses the dialog; the account stays active.
			Button cancelbtn = (Button)window.findViewById(R.id.cancelbtn);
			if(cancelbtn!=null){
				cancelbtn.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						
						
					}
					
				});
			}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is read on every resume, so a change made on another screen shows as soon as
		// the user returns here.
		if(myApp.getbShowHintImg())
		{
			newText.setVisibility(View.VISIBLE);
		}
		else
			newText.setVisibility(View.GONE);
	}
	class myClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			switch(v.getId()){
			case R.id.tv_menu:
				finish();
				break;
			case R.id.relay_person:
				myApp.IntentAty(SettingAty.this, Setting_PersonInforAty.class, false);
				break;
			case R.id.relay_DeviceSet:
				myApp.IntentAty(SettingAty.this, Setting_DeviceAty.class, false);
				break;
			case R.id.relay_DefalutShow:
				myApp.IntentAty(SettingAty.this, Setting_DefaultShowAty.class, false);
				break;
			case R.id.relay_Feedback:
				myApp.IntentAty(SettingAty.this, Setting_FeedBackAty.class, false);
				break;
			case R.id.relay_SoftUpdate:
				myApp.IntentAty(SettingAty.this, Setting_SoftUpAty.class, false);
				break;
			// Unlike the other rows, this one starts WebViewAty directly, passing a "title" and an
			// "address" extra. The address is built by net_CallWebservice.addr.
			case R.id.relay_Instructions:
			
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				
				intent.putExtra("title", "使用说明");
				intent.putExtra("address", xy.httpservice.net_CallWebservice.addr("http://203.0.113.10/UAPI_SH/android.html"));
				intent.setClass(SettingAty.this, WebViewAty.class);
				startActivity(intent);
				break;
			case R.id.okBtn:	
				showEnquireDlg("是否退出当前帐号?");
				break;		
				
			}	
		}	
	}
	
	@Override	
	protected void onSaveInstanceState(Bundle outState) {
		// These are the three keys onCreate reads, so a recreated activity puts the same account,
		// hint flag and version back into the application object.
		outState.putSerializable("CurrentAccount",myApp.getCurrentAccount());
		outState.putBoolean("HintImage",myApp.getbShowHintImg());
		outState.putSerializable("Version",myApp.getVersionAttrib());
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, repeat count 0, calls finish(). The event is then still
		// passed on to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK &&event.getRepeatCount() == 0) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
