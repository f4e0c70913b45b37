/*
 * Sorting-options screen built from the rent_sort layout; the code only sets the title text, hides
 * both right icons and makes the left icon finish the activity. The back key is not overridden, so
 * it keeps the default Activity behaviour.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 租赁信息排序界面
 */
public class Rent_SqrtAty extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.rent_sort);
		InitTitle();
	}
	
	void InitTitle(){
		RelativeLayout title = (RelativeLayout)findViewById(R.id.titlebarLayout);
		ImageView leftBtn = (ImageView)title.findViewById(R.id.leftImg);
		// As in the other title bars, the arrow is set as background rather than image source.
		leftBtn.setBackgroundResource(R.drawable.icon_back);
		leftBtn.setOnClickListener(new myClick());
		ImageView rightBtn = (ImageView)title.findViewById(R.id.rightImg);
		rightBtn.setVisibility(View.GONE);
		ImageView rightBtn1 = (ImageView)title.findViewById(R.id.rightBtn1);
		rightBtn1.setVisibility(View.GONE);
		TextView titleText = (TextView)title.findViewById(R.id.titleText);
		titleText.setText("排列方式");
	}
	
	class myClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftImg:			// 点击左边标题
				// Finishing returns to the activity below without setting any result.
				Rent_SqrtAty.this.finish();
				break;
			default:
				break;
			}
		}
	}


	

}
