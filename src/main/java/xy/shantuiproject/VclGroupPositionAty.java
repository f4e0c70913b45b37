/*
 * Shows group positions as a list of three placeholder rows under a title bar whose left icon
 * closes the screen. Unlike the other group screens it does not register with MyApplication, has
 * no bottom tabs and leaves the back key to Activity's default handling.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class VclGroupPositionAty extends Activity {

	
	ListView vclsListView = null;
	vclsPositionAdapter vclsAdapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vclgroupposition);
		// InitRes and InitTitle both look views up in the layout set on the line above.
		InitRes();
		InitTitle();
		
	}
	
	void InitRes()
	{
		vclsListView = (ListView)findViewById(R.id.vclsListView);
		vclsAdapter = new vclsPositionAdapter();
		vclsListView.setAdapter(vclsAdapter);
	}
	
	void InitTitle()
	{
		RelativeLayout myTitle = (RelativeLayout)findViewById(R.id.titlebarLayout);
		ImageView leftImg = (ImageView) myTitle.findViewById(R.id.leftImg);
		// A back icon rather than the menu icon, to match the listener, which finishes this
		// screen.
		leftImg.setImageResource(R.drawable.icon_back);
		myClickListener listener = new myClickListener();
		leftImg.setOnClickListener(listener);
		
		ImageView rightImg = (ImageView) myTitle.findViewById(R.id.rightImg);
		ImageView rightImg1 = (ImageView) myTitle.findViewById(R.id.rightBtn1);
		rightImg1.setVisibility(View.GONE);
		TextView title = (TextView) myTitle.findViewById(R.id.titleText);
		title.setText("机群位置");
	}
	
	class myClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.leftImg:
				// finish returns to whichever activity lies below this one in the task.
				VclGroupPositionAty.this.finish();
				break;
			}
		}
		
	}
	
	/**
	 * A fixed count of three rows with no backing data, all drawn from the same item layout.
	 */
	class vclsPositionAdapter extends BaseAdapter
	{

		private LayoutInflater mInflater = null;
		
		public vclsPositionAdapter()
		{
			mInflater = LayoutInflater.from(VclGroupPositionAty.this);
		}
		
		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Object getItem(int location) {
			// A new Object comes back on each call, so two calls for the same position never
			// return equal items.
			return new Object();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null)
			{
				// Inflates only when no recycled row is passed in; otherwise the row and the
				// holder tagged on it are reused as they are.
				convertView = VclGroupPositionAty.this.getLayoutInflater().inflate(
						 R.layout.vclgroup_item, parent, false);
				ViewHolder holder = new ViewHolder();
				
				convertView.setTag(holder);
			}
			else
			{

				ViewHolder holder = (ViewHolder)convertView.getTag();
				
				
			}
			return convertView;
		}
		
		class ViewHolder{
			
		}
	}

}
