// Stand-in for the Baidu navigation SDK's com.baidu.navi.BNMainActivity (no registry serves the SDK):
// no route guidance; a plain screen that shows the two ends of the route it is given
// (extras: floats "myLat", "myLon" = start, "Lat", "Lon" = destination; String "Position").
package com.baidu.navi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BNMainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String position = intent.getStringExtra("Position");

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView tv_Start = new TextView(this);
		tv_Start.setText("起点: 我的位置 (" + intent.getFloatExtra("myLat", 0) + ", "
				+ intent.getFloatExtra("myLon", 0) + ")");
		TextView tv_End = new TextView(this);
		tv_End.setText("终点: " + position + " ("
				+ intent.getFloatExtra("Lat", 0) + ", " + intent.getFloatExtra("Lon", 0) + ")");
		layout.addView(tv_Start);
		layout.addView(tv_End);
		setContentView(layout);
	}
}
