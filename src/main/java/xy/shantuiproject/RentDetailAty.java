/*
 * Shows the details of one rental listing. onCreate registers the activity with the application
 * object, looks up the views, then fills them from the attrib_RentInfo passed in the intent under
 * RentInfo, each line prefixed with a label. The text label in the title bar and the back key both
 * leave the screen by finishing the activity.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import xy.bgdataprocessing.classattrib.attrib_RentInfo;
import xy.global.MyApplication;

public class RentDetailAty extends Activity{

	MyApplication myApp;
	
	/**
	 * Replaced in getIntentData by the intent's extra, and becomes null if that extra is absent.
	 */
	attrib_RentInfo att_Rent = new attrib_RentInfo();
	
	TextView tv_Title;
	TextView tv_MachineType;
	TextView tv_MachineModel;
	TextView tv_MachineNum;
	TextView tv_Price;
	TextView tv_WetLand;
	TextView tv_ServiceRegion;
	TextView tv_Introduce;
	TextView tv_Contacts;
	TextView tv_ContactPhone;
	TextView tv_ContactAddress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rentdetailaty);
		myApp = MyApplication.getmInstance();	// 单例化实例名称
		myApp.addActivity(this);				// 将Activity加入到管理类中
		// initRes must come before getIntentData because filling the text needs the view fields
		// already found; the other way round the first setText throws, is caught, and the screen
		// stays blank.
		initTitle();
		initRes();
		getIntentData();
	}
	
	@SuppressWarnings("static-access")
	void getIntentData(){
		try{
			// A missing extra gives null, so getTitle throws a NullPointerException that the catch
			// below prints, and the views keep their layout text; any exception stops the filling
			// at that line, leaving later views unfilled.
			att_Rent = (attrib_RentInfo) getIntent().getSerializableExtra("RentInfo");
			tv_Title.setText(att_Rent.getTitle());
			tv_MachineType.setText("装备类型:  "+att_Rent.getVclType());
			tv_MachineModel.setText("装备型号:  "+att_Rent.getVclModel());
			tv_MachineNum.setText("装备号:  "+att_Rent.getVehicleNum());
			tv_WetLand.setText("是否湿地:  "+att_Rent.getWetLand());
			tv_Price.setText("价格:  "+att_Rent.getPrice());
			tv_ServiceRegion.setText("服务区域:  "+att_Rent.getServiceArea());
			tv_Introduce.setText("服务介绍:  "+att_Rent.getServiceInfo());
			tv_Contacts.setText("联系人:  "+att_Rent.getContactName());
			tv_ContactPhone.setText("联系电话:  "+att_Rent.getPhoneNum());
			tv_ContactAddress.setText("联系地址:  "+att_Rent.getAddress());
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    void initTitle() {
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.titlebarLayout);
		// Looked up on the whole activity rather than inside titleLayout, and serves as the back
		// control.
		TextView ivBack = (TextView) findViewById(R.id.tv_menu);
		ivBack.setText("返回");
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new myClickListener());
		ImageView ivMenu = (ImageView) titleLayout.findViewById(R.id.leftImg);
		ivMenu.setImageResource(R.drawable.icon_menu);
		ivMenu.setOnClickListener(new myClickListener());
		// The menu, refresh and search icons are hidden with GONE so they take no space; their
		// listeners have no case in myClickListener and do nothing.
		ivMenu.setVisibility(View.GONE);
		
		// 在标题栏隐藏刷新和搜索功能
        ImageView refImg = (ImageView) titleLayout.findViewById(R.id.rightImg);
        refImg.setImageResource(R.drawable.icon_refresh);
        refImg.setVisibility(View.GONE);
        refImg.setOnClickListener(new myClickListener());
        ImageView se_btn = (ImageView) titleLayout.findViewById(R.id.rightBtn1);
        se_btn.setImageResource(R.drawable.icon_search_white);
        se_btn.setVisibility(View.GONE);
        se_btn.setOnClickListener(new myClickListener());
        TextView titleText = (TextView) titleLayout.findViewById(R.id.titleText);
        titleText.setText("租赁信息详情");
	}
    
    class myClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Only tv_menu has an action; every other id falls to default.
			switch (v.getId()) {
			case R.id.tv_menu:
				finish();
				break;

			default:
				break;
			}
		}
    }
    
    void initRes(){
    	tv_Title = (TextView)findViewById(R.id.tv_Title);
    	tv_MachineType = (TextView)findViewById(R.id.tv_MachineType);
    	tv_MachineModel = (TextView)findViewById(R.id.tv_MachineModel);
    	tv_MachineNum = (TextView)findViewById(R.id.tv_MachineNum);
    	tv_Price = (TextView)findViewById(R.id.tv_Price);
    	tv_WetLand = (TextView)findViewById(R.id.tv_WetLand);
    	tv_ServiceRegion = (TextView)findViewById(R.id.tv_ServiceRegion);
    	tv_Introduce = (TextView)findViewById(R.id.tv_Introduce);
    	tv_Contacts = (TextView)findViewById(R.id.tv_Contacts);
    	tv_ContactPhone = (TextView)findViewById(R.id.tv_ContactPhone);
    	tv_ContactAddress = (TextView)findViewById(R.id.tv_ContactAddress);
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// Back finishes on the first press and still passes the event on to super.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
