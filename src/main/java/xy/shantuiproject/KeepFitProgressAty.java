/*
 * Shows a progress screen with a Baidu map, a device name text and a list of follow-up records.
 * onCreate fetches the application singleton first because the click listener uses it to open
 * SearchVclNumAty when the device name is tapped. The list adapter always reports four rows and
 * fills in only each row's number. The back icon in the title bar finishes the activity.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

import xy.global.MyApplication;

public class KeepFitProgressAty extends Activity{
	MapView mapView; 
	BaiduMap mBaiduMap; 
	ListView list_KeepRecord;
	TextView tv_DeviceName;
	KeepFollowAdapter adapter;
	MyApplication myApp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keepfit_progressaty);	
		// myApp must be set before any click on tv_DeviceName is handled, so it is fetched before
		// InitRes attaches that listener.
		myApp=MyApplication.getmInstance();
		InitTitle();
		InitRes();
		InitMap();
	}
	
	void InitTitle(){
		RelativeLayout title=(RelativeLayout)findViewById(R.id.titlebarLayout);
		ImageView leftImg=(ImageView)title.findViewById(R.id.leftImg);
		leftImg.setImageResource(R.drawable.icon_back);
		leftImg.setOnClickListener(new myClickListener()); 
		ImageView rightImg=(ImageView)title.findViewById(R.id.rightImg);
		// INVISIBLE hides the icon but still keeps its space in the title bar, unlike GONE.
		rightImg.setVisibility(View.INVISIBLE);
		TextView titleText=(TextView)title.findViewById(R.id.titleText);
		titleText.setText("保养进展");
	}

	void InitRes(){
		list_KeepRecord=(ListView)findViewById(R.id.list_KeepRecord);
		adapter=new KeepFollowAdapter();
		list_KeepRecord.setAdapter(adapter);
		tv_DeviceName=(TextView)findViewById(R.id.tv_DeviceName);
		tv_DeviceName.setOnClickListener(new myClickListener());
	}
	
	void InitMap(){
		mapView = (MapView) findViewById(R.id.bmapView);  
	    // mBaiduMap is the controller for the map drawn by mapView.
	    mBaiduMap = mapView.getMap(); 
	}

	class KeepFollowAdapter extends BaseAdapter
	{
	    private LayoutInflater inflater = null;
		public KeepFollowAdapter()
		{
			this.inflater = LayoutInflater.from(KeepFitProgressAty.this);
		}
		public final class ViewHolder
		{
			public TextView tv_num;
			public TextView tv_dateTime;
			public TextView tv_followContent;
		}
		
		@Override
		public int getCount() {
			// The count is fixed, so the list always shows exactly four rows whatever data exists.
			return 4;
		}

		@Override
		public Object getItem(int position) {
			// The item is just the boxed position, with no data object behind it.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null; 
			// A recycled row already carries its ViewHolder in its tag, so findViewById only runs
			// when a new row is inflated.
			if(convertView==null) { 
				// Passing the parent with attach set to false lets the row take its layout params
				// from the ListView without being added to it here.
				convertView=getLayoutInflater().inflate(R.layout.keepfollow_item, parent, false); 
				holder=new ViewHolder(); 

				holder.tv_num=(TextView)convertView.findViewById(R.id.tv_num); 
				holder.tv_dateTime=(TextView)convertView.findViewById(R.id.tv_dateTime);
				holder.tv_followContent=(TextView)convertView.findViewById(R.id.tv_followContent);
				convertView.setTag(holder); 
			} else { 
				holder=(ViewHolder)convertView.getTag(); 
			}
			// Numbering starts at 1: position 0 shows "1." and position 3 shows "4."; the date and
			// content views keep whatever text the layout gives them.
			holder.tv_num.setText((position+1)+".");	
			return convertView; 
		}

	}
	
	 class myClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			switch(v.getId())
			{
				case R.id.tv_DeviceName:
					// Tapping the device name opens SearchVclNumAty through the application's
					// IntentAty helper.
					myApp.IntentAty(KeepFitProgressAty.this, SearchVclNumAty.class, false);
					break;
				case R.id.leftImg:
					KeepFitProgressAty.this.finish();
					break;
			}
		}	
	}
}
