/*
 * Shows a fixed two-row device list. Tapping a row opens a SelectPhonePopupWindow at the bottom of
 * the screen. Its buttons go through myClick: tv_phone launches the system contact picker, and
 * tv_own opens Setting_PhoneNameAty for a custom name. onActivityResult stores the chosen name in
 * username, then calls notifyDataSetChanged. The adapter's getView then writes that name into each
 * row's tv_isArrange. The username field is the state shared between the result handler and the
 * adapter.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import xy.global.MyApplication;
import xy.widget.SelectPhonePopupWindow;

/*设备设置*/
public class Setting_DeviceAty extends Activity{

	MyApplication myApp;
	
	ListView list_device;
	DeviceAdapter adapter;
	/**
	 * Set only by onActivityResult. While it is null or empty, getView leaves tv_isArrange with
	 * its layout text.
	 */
	String username;
	String usernumber;
	
	LinearLayout linear;
	
	//手机选择
	SelectPhonePopupWindow selectWindow = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_deviceaty);
		
		myApp = MyApplication.getmInstance();
		InitTitle();
		InitRes();
		
	}
	
	void InitTitle(){
		RelativeLayout  title = (RelativeLayout)findViewById(R.id.titlebarLayout);
		
		ImageView leftImg  = (ImageView)title.findViewById(R.id.leftImg);
		leftImg.setImageResource(R.drawable.icon_back);
		leftImg.setOnClickListener(new myClick());
			
		ImageView rightImg  = (ImageView)title.findViewById(R.id.rightImg);
		rightImg.setVisibility(View.INVISIBLE);
		
	
		//标题
		TextView tv_title= (TextView)title.findViewById(R.id.titleText);
		tv_title.setText("设备设置");
	}
	
	void InitRes(){
		linear = (LinearLayout)findViewById(R.id.linear);
		list_device = (ListView)findViewById(R.id.list_device);
		adapter = new DeviceAdapter();
		list_device.setAdapter(adapter);
		
		list_device.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup gets a new myClick, so its buttons run through the same switch as the
				// title bar's back icon.
				selectWindow = new SelectPhonePopupWindow(Setting_DeviceAty.this, new myClick());	
				// Anchored to the root linear layout, bottom-centred with zero offsets.
				selectWindow.showAtLocation(findViewById(R.id.linear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				
			}

			
			
		});
		
		
	}
	
	
	
	
	class DeviceAdapter extends BaseAdapter{
		LayoutInflater inflater = null;
		public DeviceAdapter(){
			inflater =  LayoutInflater.from(Setting_DeviceAty.this);
		}
		
		@Override
		public int getCount() {
			// Always two rows; getItem and getItemId just return the position.
			return 2;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				// A new row inflates the item layout and caches its two TextViews in a ViewHolder
				// stored as the tag; a recycled row reuses the tag.
				if (convertView == null) {
					convertView =getLayoutInflater().inflate(
							R.layout.setting_device_item, parent, false);
			        holder = new ViewHolder();
					holder.tv_device = (TextView)convertView.findViewById(R.id.tv_device);
					holder.tv_isArrange = (TextView)convertView.findViewById(R.id.tv_isArrange);
					convertView.setTag(holder);
				
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// Position is not consulted, so both rows show the same username.
				if(username!=null&&!username.equals(""))
				{
					holder.tv_isArrange.setText(username);
				}

			return convertView;
		}
		class ViewHolder{
			TextView tv_device;
			TextView tv_isArrange;
		}
		
	}

	class myClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.leftImg:
				finish();
				break;
			case R.id.tv_phone:
				selectWindow.dismiss();
				Intent i = new Intent(
				Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
				// Request codes 0 and 1 are set here, but onActivityResult branches only on the
				// result code.
				startActivityForResult(i,0);
				break;
			case R.id.tv_own:
				selectWindow.dismiss();
				Intent intent = new Intent(Setting_DeviceAty.this,Setting_PhoneNameAty.class);
				startActivityForResult(intent,1);
				break;
			}			
		
		}
		
	}
	
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK is taken to mean a contact was picked: data.getData() is the contact URI and
		// is queried for its first row.
		if (resultCode == RESULT_OK) {	
			ContentResolver reContentResolverol = getContentResolver();
			// Android手机中的联系人信息是保存在一个数据库中的，这里的ContentResolver就相当于一个客户端
			// 而ContentProvider就相当于一个服务器端，通过ContentResolver可以向ContentProvider发起查询数据的功能
			Uri contactData = data.getData();
			// ContentProvider中是以树型结构（即类似与目录方式）来存储所有数据的，这里的Uri相当于
			// 一个路径，表示要从ContentProvider中请求数据
			@SuppressWarnings("deprecation")
			Cursor cursor = managedQuery(contactData, null, null, null, null);
			// 对于查询返回的数据集cursor，相当于对JDBC访问数据库的返回的ResultSet，通过它可以灵活地获得数据记录
			cursor.moveToFirst();
			// The name and id are read from the picked contact row using the Phone column-name
			// constants.
			username = cursor.getString(cursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			String contactId = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
			// Finds every phone row whose CONTACT_ID equals the picked contact's id.
			Cursor phone = reContentResolverol
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ " = ?", new String[] { contactId }, null);
			// 查询该联系人的所有电话号码
			while (phone.moveToNext()) {				
				// 查找所有电话号码
				usernumber = phone.getString(phone
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			}
			phone.close();
			// Triggers getView again so the rows show the new username.
			adapter.notifyDataSetChanged();
		} else if (resultCode == RESULT_CANCELED && data != null && data.getExtras() != null) {
			//调用自定义名称
			Bundle b = data.getExtras();
			username= b.getString("phoneName");
			adapter.notifyDataSetChanged();
		}
}
	
	
}
