/*
 * Shows a detail screen whose content comes entirely from the keepfit_moneyaty layout. The only
 * code sets up the title bar, with a back icon that finishes the activity and a fixed title text.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class KeepFitMoneyAty extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keepfit_moneyaty);	
		InitTitle();
	}
	
	/**
	 * Only the left icon gets an image here, so the right icon keeps whatever the layout gives it.
	 */
	void InitTitle(){
		RelativeLayout title=(RelativeLayout)findViewById(R.id.titlebarLayout);
		ImageView leftImg=(ImageView)title.findViewById(R.id.leftImg);
		leftImg.setImageResource(R.drawable.icon_back);
		leftImg.setOnClickListener(new myClickListener()); 
		ImageView rightImg=(ImageView)title.findViewById(R.id.rightImg);
		rightImg.setOnClickListener(new myClickListener());
		TextView titleText=(TextView)title.findViewById(R.id.titleText);
		titleText.setText("保养明细");
	}
	
	public void IntentToDetailAty(){
		Intent intent=new Intent();
		intent.setClass(KeepFitMoneyAty.this, DeviceLocation_DetailAty.class);
		startActivity(intent);
	}

	/**
	 * Clicks are told apart by view id, and only leftImg, which closes this screen, is matched.
	 */
	class myClickListener implements View.OnClickListener{
		public void onClick(View v) {
			Intent intent=new Intent();
			switch(v.getId())
			{
			
				case R.id.leftImg:
					KeepFitMoneyAty.this.finish();
					break;
				
			}
		}	
	}
}
