/*
 * Shows a feedback screen with a single text field. The title bar's back and save icons share one
 * listener, and both cases call finish(), which closes the screen.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import xy.global.MyApplication;

public class Setting_FeedBackAty extends Activity{

	MyApplication myApp;
	EditText ed_feedback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_feedbackaty);
		
		myApp = MyApplication.getmInstance();
		InitTitle();
		InitRes();
		
	}
	
	void InitTitle(){
		RelativeLayout  title = (RelativeLayout)findViewById(R.id.titlebarLayout);
		
		ImageView leftImg  = (ImageView)title.findViewById(R.id.leftImg);
		leftImg.setImageResource(R.drawable.icon_back);
		// One listener class serves both icons; the switch on the view id tells them apart.
		leftImg.setOnClickListener(new myClick());
			
		//保存
		ImageView rightImg  = (ImageView)title.findViewById(R.id.rightImg);
		rightImg.setImageResource(R.drawable.icon_save);
		rightImg.setOnClickListener(new myClick());
	
		//标题
		TextView tv_title = (TextView)title.findViewById(R.id.titleText);
		tv_title.setText("用户反馈");
		
	}
	
	
	/**
	 * Bound for the form, but no method in this class reads its text.
	 */
	void InitRes(){
		ed_feedback= (EditText)findViewById(R.id.ed_feedback);
	}
	
	class  myClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.leftImg:
				finish();
				break;
			case R.id.rightImg:
				finish();
				break;
				
			}
			
		}
		
	}
}
