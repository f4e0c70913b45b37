/*
 * Gathers up to three search terms and hands them back to the calling screen as extras `VclData`,
 * `DataSour` and `SimStr`, always with result code 1. The OK button rejects the form with a toast
 * only when all three fields are empty. Otherwise it hides the keyboard and returns the values.
 * The back image returns three empty strings with the same code, so the caller can tell a back
 * press apart only by the empty values.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class SearchVclNumAty extends Activity {
	
	/**
	 * Bound in `InitRes`; read only when OK is pressed.
	 */
	EditText searchEdit, searchDataSourEdit,searchSimEdit;
	Button okBtn;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searchvclnumaty);
		
		InitRes();
		InitTitle();
	}
	
	void InitRes(){
		searchEdit=(EditText)findViewById(R.id.searchEdit);
		searchDataSourEdit=(EditText)findViewById(R.id.searchDataSourEdit);
		searchSimEdit=(EditText)findViewById(R.id.searchSimEdit);
		okBtn=(Button)findViewById(R.id.okBtn);
		// The same listener class also serves the title's back image; `onClick` tells the two
		// apart by view id.
		okBtn.setOnClickListener(new myClickListener());		
	}
	
	void InitTitle(){
		RelativeLayout  title=(RelativeLayout) findViewById(R.id.titlebarLayout);
		ImageView leftImg=(ImageView) title.findViewById(R.id.leftImg);
		leftImg.setImageResource(R.drawable.icon_back);
		leftImg.setOnClickListener(new myClickListener());
		ImageView rightImg=(ImageView) title.findViewById(R.id.rightImg);
		rightImg.setImageResource(R.drawable.icon_refresh);
		// The refresh icon is set but the image stays invisible, so it never takes taps.
		rightImg.setVisibility(View.INVISIBLE);		
		TextView titleText=(TextView)title.findViewById(R.id.titleText);
		titleText.setText("装备搜索");

	}
	
	class myClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			
			switch(v.getId()){
				case R.id.okBtn:
					String VclStr= searchEdit.getText().toString();
					String DataSourStr= searchDataSourEdit.getText().toString();
					String SimStr=searchSimEdit.getText().toString();
					// All three must be empty to block the search. For example, a filled SIM field
					// alone passes, and the other two are returned as "". `TextUtils.isEmpty` only
					// checks length, so spaces count as input.
					if(TextUtils.isEmpty(VclStr)&&
					   TextUtils.isEmpty(DataSourStr)&&
					   TextUtils.isEmpty(SimStr)){
						Toast.makeText(SearchVclNumAty.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();

						// Leaves the screen open so the user can type something.
						break;
					}

					// Hides the keyboard using the decor view's window token before the activity
					// finishes.
					InputMethodManager imm =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
								0);
					activityForResult(VclStr,DataSourStr,SimStr);
					break;
                case R.id.leftImg:
                	activityForResult("","","");
                	break;
			default:
				break;			
			}
		}
	}
	
	/**
	 * `setResult` has to come before `finish` for the caller to receive the extras.
	 */
	void activityForResult(String Vcl,String DataSour,String SimStr){
		Intent intent=new Intent();
		intent.putExtra("VclData", Vcl);
		intent.putExtra("DataSour", DataSour);
		intent.putExtra("SimStr", SimStr);
		setResult(1, intent);
		finish();
	}
	

}
