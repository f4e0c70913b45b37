/*
 * Shows the new-group tab screen, with a list of four placeholder rows, a title bar and three
 * bottom tabs. onCreate registers the activity with the application object, then builds the list,
 * the tabs and the title, in that order. Taps on the title's left image and on the other two tabs,
 * and the first back press, all go through myApp.IntentAty to the menu or to a sibling screen.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import xy.global.MyApplication;

public class VclGroupNewvclAty extends Activity{
	/**
	 * Set in onCreate and used later by the click listener and onKeyDown, so both rely on onCreate
	 * having run first.
	 */
	MyApplication myApp = null;
	MyAdapter adapter = null;
	ListView list_device = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content, so
		// this line must stay above the next one.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vclgroup_newvclaty);
		myApp = MyApplication.getmInstance();
		myApp.addActivity(this);
		// The three Init methods look views up in the layout set above, so they must run after
		// setContentView.
		InitRes();
		InitBottom();
		InitTitle();
	}
	
	void InitRes()
	{
		list_device = (ListView) findViewById(R.id.list_device);
		adapter = new MyAdapter();
		list_device.setAdapter(adapter);
	}
	
	void InitTitle()
	{
		RelativeLayout myTitle = (RelativeLayout)findViewById(R.id.titlebarLayout);
		ImageView leftImg = (ImageView) myTitle.findViewById(R.id.leftImg);
		leftImg.setImageResource(R.drawable.icon_menu);
		myClickListener listener = new myClickListener();
		leftImg.setOnClickListener(listener);
		
		ImageView rightImg = (ImageView) myTitle.findViewById(R.id.rightImg);
		ImageView rightImg1 = (ImageView) myTitle.findViewById(R.id.rightBtn1);
		// Only the second right button is hidden; rightImg is looked up but left as the layout
		// defines it.
		rightImg1.setVisibility(View.GONE);
		TextView title = (TextView) myTitle.findViewById(R.id.titleText);
		title.setText("新建机群");
	}
	
	void InitBottom()
	{
		final RadioButton rb_local = (RadioButton) findViewById(R.id.rb_local);
		final RadioButton rb_work = (RadioButton) findViewById(R.id.rb_work);
		final RadioButton rb_newvcl = (RadioButton) findViewById(R.id.rb_newvcl);
		// This screen's own tab gets no listener, so tapping it only leaves it checked.
		rb_newvcl.setChecked(true);

		
		rb_local.setOnClickListener(new myClickListener());
		rb_work.setOnClickListener(new myClickListener());
	}
	
	class myClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			// The case is chosen by view id; an id with no case is ignored.
			switch(v.getId())
			{
			case R.id.leftImg:
				// The menu icon passes false as the last IntentAty argument, while the tabs below
				// pass true.
				myApp.IntentAty(VclGroupNewvclAty.this, MenuAty.class, false);
				break;
				
			case R.id.rb_local:
				myApp.IntentAty(VclGroupNewvclAty.this, VclGroupAty.class, true);
				break;
				
			case R.id.rb_work:
				myApp.IntentAty(VclGroupNewvclAty.this, VclGroupWorkAty.class, true);
				break;
			}
		}
		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    // A repeat count of zero limits the jump to the first event of a held key, so auto-repeats
	    // do not call IntentAty again.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {  
	    	myApp.IntentAty(VclGroupNewvclAty.this,MenuAty.class,true);
	    }  
	    // The event still goes to the default handling after IntentAty.
	    return super.onKeyDown(keyCode, event);  
	}
	
	/**
	 * Has no data source, so every row is the same item layout.
	 */
	class MyAdapter extends BaseAdapter
	{
		LayoutInflater inflater = null;
		
		public MyAdapter()
		{
			inflater = LayoutInflater.from(VclGroupNewvclAty.this);
		}
		
		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public Object getItem(int position) {
			// Both the item and the id are the position, so row 2 gives Integer 2 and id 2.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null)
			{
				// Inflation happens only when the ListView has no recycled row to offer;
				// attachToRoot is false because the ListView attaches the row itself.
				convertView = VclGroupNewvclAty.this.getLayoutInflater().inflate(
						 R.layout.vclgroup_newvcl_item, parent, false);
				ViewHolder holder = new ViewHolder();
				
				convertView.setTag(holder);
			}
			else
			{

				// Recycled rows already carry the holder set when they were first inflated.
				ViewHolder holder = (ViewHolder)convertView.getTag();
				
				
			}
			return convertView;
		}

		class ViewHolder{
			
		}
	}

}
