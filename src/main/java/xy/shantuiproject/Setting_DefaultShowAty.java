/*
 * Lets the user mark one of four modules as the default display. Tapping a row stores its index, 0
 * to 3, in flag and calls showImg. showImg makes that row's marker image visible and hides the
 * other three, so after any tap exactly one marker shows. The choice is kept only in the flag
 * field. Until the first tap, marker visibility comes from the layout, since onCreate does not
 * call showImg.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import xy.global.MyApplication;

public class Setting_DefaultShowAty extends Activity {

	ImageView img_DeviceSet;
	ImageView img_manager;
	ImageView img_hire;
	ImageView img_msg;
	
	
	
	MyApplication myApp;
	/**
	 * Row index: 0 device settings, 1 manager, 2 hire, 3 message. The value 0 is only the field
	 * default; it is not applied on creation.
	 */
	int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_defaultshowaty);
		myApp = MyApplication.getmInstance();
		InitTitle();
		InitRes();
	}

	/** 标题栏 */
	void InitTitle() {
		RelativeLayout title = (RelativeLayout) findViewById(R.id.titlebarLayout);

		ImageView leftImg = (ImageView) title.findViewById(R.id.leftImg);
		leftImg.setImageResource(R.drawable.icon_back);
		leftImg.setOnClickListener(new myClick());

		ImageView rightImg = (ImageView) title.findViewById(R.id.rightImg);
		rightImg.setVisibility(View.INVISIBLE);

		// 标题
		TextView tv_title = (TextView) title.findViewById(R.id.titleText);
		tv_title.setText("默认显示模块");

	}

	/**
	 * The rows are locals here; only the marker images are kept as fields, because showImg needs
	 * them later.
	 */
	void InitRes() {
		RelativeLayout  relay_DeviceSet = (RelativeLayout)findViewById(R.id.relay_DeviceSet);
		
		RelativeLayout relay_manager = (RelativeLayout)findViewById(R.id.relay_manager);
		RelativeLayout relay_hire = (RelativeLayout)findViewById(R.id.relay_hire);
		RelativeLayout relay_msg = (RelativeLayout)findViewById(R.id.relay_msg);
		
		relay_DeviceSet.setOnClickListener(new myClick());
		relay_manager.setOnClickListener(new myClick());
		relay_hire.setOnClickListener(new myClick());
		relay_msg.setOnClickListener(new myClick());
		
		
		 img_DeviceSet = (ImageView)findViewById(R.id.img_DeviceSet);
		 img_manager = (ImageView)findViewById(R.id.img_manager);
		 img_hire = (ImageView)findViewById(R.id.img_hire);
		 img_msg= (ImageView)findViewById(R.id.img_msg);
	}

	/**
	 * Shared by the four rows and the back icon; each row case assigns flag before calling
	 * showImg.
	 */
	class myClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relay_DeviceSet:
				flag = 0;
				showImg(flag);
				break;
			case R.id.relay_manager:
				flag = 1;
				showImg(flag);
				break;
			case R.id.relay_hire:
				flag = 2;
				showImg(flag);
				break;
			case R.id.relay_msg:
				flag = 3;
				showImg(flag);
				break;	
			case R.id.leftImg:
				finish();
				break;

			}
		}

	}
	
	
	/*flag显示不同的图片*/
	public void showImg(int flag){
		// Example: flag 2 leaves only img_hire VISIBLE. INVISIBLE, not GONE, keeps each hidden
		// marker's space, so rows do not shift. Values outside 0 to 3 change nothing.
		switch(flag){
		case 0:
			img_DeviceSet.setVisibility(View.VISIBLE);
			img_manager.setVisibility(View.INVISIBLE);
			img_hire.setVisibility(View.INVISIBLE);
			img_msg.setVisibility(View.INVISIBLE);
			break;
		case 1:
			img_DeviceSet.setVisibility(View.INVISIBLE);
			img_manager.setVisibility(View.VISIBLE);
			img_hire.setVisibility(View.INVISIBLE);
			img_msg.setVisibility(View.INVISIBLE);;
			break;
		case 2:
			img_DeviceSet.setVisibility(View.INVISIBLE);
			img_manager.setVisibility(View.INVISIBLE);
			img_hire.setVisibility(View.VISIBLE);
			img_msg.setVisibility(View.INVISIBLE);
			break;
		case 3:
			img_DeviceSet.setVisibility(View.INVISIBLE);
			img_manager.setVisibility(View.INVISIBLE);
			img_hire.setVisibility(View.INVISIBLE);
			img_msg.setVisibility(View.VISIBLE);
			break;
		}
		
		
	}
}
