/*
 * Builds a rating screen where the user scores three aspects with star rating bars and types a
 * free-text description. Each bar's change listener turns the whole-star part of the rating into a
 * text label through getPointStr and shows it in the text view paired with that bar. onCreate sets
 * the layout before InitTitle and InitRes because both look up views in it by id. InitRes also
 * gives the three bars one shared height, and the back icon in the title bar closes the activity.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class KeepFitJudgeAty extends Activity{
	RatingBar  servicRatingbar,onTimeRatingbar,levelRatingbar;
	TextView tv_service,tv_OnTime,tv_level;
	EditText ed_descrb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keepjudgeaty);	
		InitTitle();
		InitRes();
	}
	
	void InitTitle(){
		// Title views are searched inside the title bar layout, not the whole window.
		RelativeLayout title=(RelativeLayout)findViewById(R.id.titlebarLayout);
		ImageView leftImg=(ImageView)title.findViewById(R.id.leftImg);
		leftImg.setImageResource(R.drawable.icon_back);
		leftImg.setOnClickListener(new myClickListener()); 
		ImageView rightImg=(ImageView)title.findViewById(R.id.rightImg);
		rightImg.setImageResource(R.drawable.icon_submit);
		rightImg.setOnClickListener(new myClickListener());
		TextView titleText=(TextView)title.findViewById(R.id.titleText);
		titleText.setText("评价详情");
	}

	void InitRes(){
		servicRatingbar=(RatingBar)findViewById(R.id.servicRatingbar);
		tv_service=(TextView)findViewById(R.id.tv_service);
		servicRatingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The cast drops any fraction, so 3.5 stars shows the label for 3; a rating of 0
				// gets the empty string from getPointStr.
				int point=(int)rating;
				tv_service.setText(getPointStr(point));
			}
		});
		onTimeRatingbar=(RatingBar)findViewById(R.id.onTimeRatingbar);
		tv_OnTime=(TextView)findViewById(R.id.tv_OnTime);
		onTimeRatingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				int point=(int)rating;
				tv_OnTime.setText(getPointStr(point));
			}
		});
		levelRatingbar=(RatingBar)findViewById(R.id.levelRatingbar);
		tv_level=(TextView)findViewById(R.id.tv_level);
		levelRatingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				int point=(int)rating;
				tv_level.setText(getPointStr(point));
			}
		});
		
		// This single params object, taken from servicRatingbar, is set on all three bars, so each
		// bar takes on all of that bar's layout settings, not only the new height.
		RelativeLayout.LayoutParams ratingParams = (RelativeLayout.LayoutParams) servicRatingbar.getLayoutParams(); 
	
		// rating bars are 19dp high, converted to pixels
		float density = getResources().getDisplayMetrics().density; 
		// Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.5, 19 × 1.5 +
		// 0.5 = 29.0 gives 29; at density 2.0, 38.5 gives 38.
		ratingParams.height = (int) (19 * density + 0.5f);
		servicRatingbar.setLayoutParams(ratingParams);
		onTimeRatingbar.setLayoutParams(ratingParams);
		levelRatingbar.setLayoutParams(ratingParams);
		ed_descrb=(EditText)findViewById(R.id.ed_descrb);
	}
	/**
	 * Returns one of five fixed labels for the values 1 to 5. Any other value, including 0 from an
	 * empty bar, returns the empty string and never null.
	 */
	public String getPointStr(int point) {
		String Str="";
		switch (point) {
		case 1:
			Str="非常不满意";
			break;
		case 2:
			Str="不满意";
			break;
		case 3:
			Str="一般满意";
			break;
		case 4:
			Str="很满意";
			break;
		case 5:
			Str="非常满意";
			break;

		default:
			break;
		}
		return Str;
	}
	public void IntentToDetailAty(){
		Intent intent=new Intent();
		intent.setClass(KeepFitJudgeAty.this, DeviceLocation_DetailAty.class);
		startActivity(intent);
	}

	/**
	 * Only the leftImg id is matched; it finishes this activity so the previous screen on the back
	 * stack shows again.
	 */
	class myClickListener implements View.OnClickListener{
		public void onClick(View v) {
			Intent intent=new Intent();
			switch(v.getId())
			{
			
				case R.id.leftImg:
					KeepFitJudgeAty.this.finish();
					break;
			}
		}	
	}
}
