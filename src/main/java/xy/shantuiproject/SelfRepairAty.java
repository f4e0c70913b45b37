/*
 * Runs a self-service repair form. It builds the title bar, binds the form's text views and edit
 * fields, and sends every tap to one shared inner listener. Each of the three photo fields opens
 * PhotoChoiceAty for a result, using its index constant as the request code. onActivityResult maps
 * that code back to the same field and marks it as added. Tapping the device number opens
 * SearchVclNumAty through the application object's IntentAty helper.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import xy.global.MyApplication;

public class SelfRepairAty extends Activity {

	EditText ed_FalutPhen;
	EditText ed_PhotoBig;
	EditText ed_PhotoMid;
	EditText ed_PhotoSmall;
	EditText ed_FaultDes;
	EditText ed_Contact;
	TextView tv_DeviceNum;
	TextView tv_RepairTime;
	
	/**
	 * These indices double as request codes, so they must stay equal to the case labels 0, 1 and 2
	 * in onActivityResult or the wrong field will be relabelled.
	 */
	private final static int BIGPHOTONUM = 0;
	private final static int MIDPHOTONUM = 1;
	private final static int SMALLPHOTONUM = 2;
	
	MyApplication myApp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfrepairaty);
		// Fetched before the listeners are attached, because myClickListener reads myApp when the
		// device-number row is tapped.
		myApp = MyApplication.getmInstance();
		InitTitle();
		initRes();
	}
	/**标题栏*/
	void InitTitle(){
		RelativeLayout  title = (RelativeLayout)findViewById(R.id.titlebarLayout);
		ImageView leftImg  = (ImageView)title.findViewById(R.id.leftImg);
		leftImg.setImageResource(R.drawable.icon_back);
		// Each view gets its own listener instance, but all instances share one switch on the view
		// id, so adding a clickable view means adding a case there.
		leftImg.setOnClickListener(new myClickListener());
		ImageView rightImg  = (ImageView)title.findViewById(R.id.rightImg);
		rightImg.setImageResource(R.drawable.icon_submit);
		rightImg.setOnClickListener(new myClickListener());
		TextView titleText = (TextView)title.findViewById(R.id.titleText);
		titleText.setText("自助报修");
		
	}
	
	public void initRes(){
		tv_DeviceNum = (TextView)findViewById(R.id.tv_DeviceNum);
		tv_RepairTime = (TextView)findViewById(R.id.tv_RepairTime);
		
		ed_Contact = (EditText)findViewById(R.id.ed_Contact);
		ed_FalutPhen = (EditText)findViewById(R.id.ed_FalutPhen);
		ed_PhotoBig = (EditText)findViewById(R.id.ed_PhotoBig);
		ed_PhotoMid = (EditText)findViewById(R.id.ed_PhotoMid);
		ed_PhotoSmall = (EditText)findViewById(R.id.ed_PhotoSmall);
		ed_FaultDes = (EditText)findViewById(R.id.ed_FaultDes);
	
		//关联车辆跳转
		tv_DeviceNum.setOnClickListener(new myClickListener());
		// Only the three photo fields and the device number get listeners; the other fields stay
		// plain inputs.
		ed_PhotoBig.setOnClickListener(new myClickListener());
		ed_PhotoMid.setOnClickListener(new myClickListener());
		ed_PhotoSmall.setOnClickListener(new myClickListener());
		
		
	}
	/**
	 * The same int is handed to addFlags and used as the request code. For the far-view photo both
	 * are 0, and that code returns in onActivityResult as requestCode.
	 */
	public void IntentAty(int flag){
		Intent intent = new Intent();
		
		intent.addFlags(flag);
		intent.setClass(this, PhotoChoiceAty.class);
	    startActivityForResult(intent, flag);
	
	}
	protected void onActivityResult(int requestCode, int resultCode,final Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Only a result code of 0 changes a label. The request code then picks the field: 0 far
        // view, 1 middle view, 2 close view. Any other code leaves all fields unchanged.
        if(resultCode == 0){ 
        switch(requestCode){
        
            case 0:
            	ed_PhotoBig.setText("添加远景照片(已添加)");
            	break;
            
            case 1:
            	ed_PhotoMid.setText("添加中景照片(已添加)");
            	break;
            case 2:
            	ed_PhotoSmall.setText("添加近景照片(已添加)");
            	break;
       
            }
        
        }
	}
	class myClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch(v.getId()){
			case R.id.leftImg:
				finish();
				break;
			case R.id.tv_DeviceNum:
				myApp.IntentAty(SelfRepairAty.this,SearchVclNumAty.class,false );
				break;
			case R.id.ed_PhotoBig:
				IntentAty(BIGPHOTONUM);
				break;
			case R.id.ed_PhotoMid:
				IntentAty(MIDPHOTONUM);
				break;
			case R.id.ed_PhotoSmall:
				IntentAty(SMALLPHOTONUM);
				break;
			}
	
			
		}
		
	}
}
