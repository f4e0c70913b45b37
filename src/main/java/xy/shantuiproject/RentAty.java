/*
 * Runs a two-page equipment rental screen: page 0 is a form that publishes a new rental listing or
 * edits an existing one, and page 1 lists listings and filters them by type, model, region and
 * wetland flag. Both pages are inflated once in InitRes and kept in pageview, and mPagerAdapter
 * swaps them in; MyOnPageChangeListener moves the tab indicator and loads each page's data when it
 * is selected. Pickers from QueryDeviceType report back through myInterDeviceType, which writes to
 * whichever page currIndex names. Server calls go through bk_RentInfo and bk_QueryBaseInfo, and
 * their callbacks post result codes to handler, where the visible changes are made. Editing is
 * chained: a row's edit link stores att_Rent and Id and selects page 0, editRentShow fills the
 * form and sets the button text, and myClickListener reads that text to choose an edit over a
 * publish.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;

import xy.bgdataprocessing.bk_QueryBaseInfo;
import xy.bgdataprocessing.bk_RentInfo;
import xy.bgdataprocessing.callback.inter_ChoiceDeviceTypeComplete;
import xy.bgdataprocessing.callback.inter_QueryMachineTypeComplete;
import xy.bgdataprocessing.callback.inter_QueryRentInfoComplete;
import xy.bgdataprocessing.callback.inter_ServerResultComplete;
import xy.bgdataprocessing.classattrib.attrib_AccountAttrib;
import xy.bgdataprocessing.classattrib.attrib_MachineType;
import xy.bgdataprocessing.classattrib.attrib_RentInfo;
import xy.global.GlobalClass;
import xy.global.MyApplication;
import xy.pulltorefreshlistview.PullableListView;
import xy.widget.QueryDeviceType;

public class RentAty extends Activity {
	/**
	 * Message codes for handler; each success code is positive and its error twin is the same
	 * number negated.
	 */
	private static final int MACHINETPYE_SUCCESS = 2;
	private static final int MACHINETYPE_ERROR = -2;
	private static final int ADDRENT_SUCCESS = 3;
	private static final int ADDRENT_ERROR = -3;
	private static final int QUERYRENT_SUCCESS = 4;
	private static final int QUERYRENT_ERROR = -4;
	private static final int DELERENT_SUCCESS = 5;
	private static final int DELERENT_ERROR = -5;
	private static final int EDITRENT_SUCCESS = 6;
	private static final int EDITRENT_ERROR = -6;
	
	private ImageView scrollbar;
	private ArrayList<View> pageview;
	private TextView	tv_RentInfoRelease,tv_RentInfoQuery;
	/**
	 * bmpW is the tab indicator width, half the screen; one and two are the x offsets of the
	 * second tab and of the right edge.
	 */
	private int bmpW,one, two;
	private ViewPager viewPager;
	/**
	 * Page last selected; myInterDeviceType reads it to decide whether a picked value goes to the
	 * form or to the filter bar.
	 */
	private int currIndex = 0;
	/**
	 * X offset the indicator currently rests at, used as the start of the next slide animation.
	 */
	private int formX = 0; 
	EditText ed_Title,ed_MachineType,ed_Model,ed_MachineNum,ed_Price,ed_Introduce
	,ed_Contacts,ed_ContactPhone,ed_ContactAddress,ed_Province,ed_WetLand;
	TextView tv_MachineType,tv_Model,tv_Region,tv_WetLand,tv_PriceDate;
	Button okBtn = null;
	MyApplication myApp;
	GlobalClass	gClass;
	/**
	 * Type ids chosen on each page; a model list can only be fetched once the matching id is set.
	 */
	String OperIdSubmit = "";
	String OperIdQuery = "";
	/**
	 * Rows shown by rentAdapter; replaced wholesale by query results and set to null after a
	 * publish or edit, which the adapter's getCount treats as empty.
	 */
	ArrayList<attrib_RentInfo> RentList = new ArrayList<attrib_RentInfo>();
	RentAdapter rentAdapter = null;
	/**
	 * Listing picked for editing from the list, or null while the form is in publish mode; Id
	 * holds its id and goes into every submitted record.
	 */
	attrib_RentInfo att_Rent = null;
	String Id = "";
	PullableListView lv_Rent = null;
	TextView tv_Null = null;
	ImageView rightBtn1;
	QueryDeviceType queryTypeModle = null;
	/**
	 * Extra value returned by a picker activity in onActivityResult; the filter search sends it as
	 * the region argument.
	 */
	String searchStr = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rentaty);
		myApp = MyApplication.getmInstance();
		myApp.addActivity(this);
		gClass = new GlobalClass();
		queryTypeModle = new QueryDeviceType(this, new myInterDeviceType());
		// On recreation the current account is put back into the application object before any
		// view reads it, for example the user id check in getView.
		if(savedInstanceState!=null){
			attrib_AccountAttrib account = (attrib_AccountAttrib) savedInstanceState.getSerializable("CurrentAccount");   
			myApp.setCurrentAccount(account);
		}
		InitRes();
		InitTitle();
	}
	/**
	 * Only the text menu entry is visible and it closes the screen; the left and refresh images
	 * are hidden and the search image starts invisible, though each is still wired to
	 * myClickListener.
	 */
	void InitTitle(){
		RelativeLayout title = (RelativeLayout) findViewById(R.id.titlebarLayout);
		TextView tv_menu = (TextView) findViewById(R.id.tv_menu);
		tv_menu.setVisibility(View.VISIBLE);
		tv_menu.setOnClickListener(new myClickListener());
		ImageView leftImg = (ImageView) title.findViewById(R.id.leftImg);
		leftImg.setImageResource(R.drawable.icon_menu);
		leftImg.setOnClickListener(new myClickListener());
		leftImg.setVisibility(View.GONE);
		ImageView rightImg = (ImageView) title.findViewById(R.id.rightImg);
		rightImg.setImageResource(R.drawable.icon_refresh);
		rightImg.setVisibility(View.GONE);
		rightImg.setOnClickListener(new myClickListener());
		rightBtn1 = (ImageView) title.findViewById(R.id.rightBtn1);
		rightBtn1.setImageResource(R.drawable.icon_search_white);
		rightBtn1.setVisibility(View.INVISIBLE);
		rightBtn1.setOnClickListener(new myClickListener());
		TextView titleText = (TextView) title.findViewById(R.id.titleText);
		titleText.setText("租赁平台");
	}
	/**
	 * Both pages are inflated and wired before the adapter is set, because mPagerAdapter reads
	 * pageview for its count and its views.
	 */
	void InitRes(){
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		LayoutInflater inflater = getLayoutInflater();
		View CZView = inflater.inflate(R.layout.rent_cz_pager, null);
		View QZView = inflater.inflate(R.layout.rent_qz_pager, null);
		initRentSumitView(CZView);
		initQueryRentView(QZView);
		tv_RentInfoRelease=(TextView)findViewById(R.id.tv_RentInfoRelease);
		tv_RentInfoQuery=(TextView)findViewById(R.id.tv_RentInfoQuery);
		scrollbar=(ImageView)findViewById(R.id.scrollbar);
		tv_RentInfoRelease.setOnClickListener(new myClickListener());
		tv_RentInfoQuery.setOnClickListener(new myClickListener());
        pageview = new ArrayList<View>();
        pageview.add(CZView);
        pageview.add(QZView);
        viewPager.setAdapter(mPagerAdapter);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener()); 
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenW = displayMetrics.widthPixels;
        // Two tabs share the width: on a 1080 px screen bmpW, one and two come to 540, 540 and
        // 1080.
        bmpW = screenW/2;
        one = bmpW;
		two = bmpW * 2;
		
		// The indicator image is sized to one tab so that sliding it to offset one covers exactly
		// the second tab.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollbar.getLayoutParams();  
		params.width = bmpW;  
		scrollbar.setLayoutParams(params);
        viewPager.setCurrentItem(0);
	}
	/**
	 * Binds the publish form; tapping a field opens a picker from QueryDeviceType or
	 * ChoiceRegionAty, whose result is written back into that field.
	 */
	public void initRentSumitView(View view){
		ed_Title=(EditText)view.findViewById(R.id.ed_Title);
		ed_MachineNum=(EditText)view.findViewById(R.id.ed_MachineNum);
		ed_Price=(EditText)view.findViewById(R.id.ed_Price);
		tv_PriceDate=(TextView)view.findViewById(R.id.tv_PriceDate);
		// The price period label is underlined and clickable; flag 3 makes myInterDeviceType write
		// the picked period after 元/.
		tv_PriceDate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_PriceDate.setText("元/日");
		tv_PriceDate.setTextColor(getResources().getColor(R.color.pricedate));
		tv_PriceDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(queryTypeModle==null){
					queryTypeModle = new QueryDeviceType(RentAty.this, new myInterDeviceType());
				}
				queryTypeModle.setFlag(3);
				queryTypeModle.ShowStatusBitDlg("工作周期");
			}
		});
		ed_Introduce=(EditText)view.findViewById(R.id.ed_Introduce);
		ed_Contacts=(EditText)view.findViewById(R.id.ed_Contacts);
		ed_ContactPhone=(EditText)view.findViewById(R.id.ed_ContactPhone);
		ed_ContactAddress=(EditText)view.findViewById(R.id.ed_ContactAddress);
		ed_MachineType = (EditText)view.findViewById(R.id.ed_MachineType);
		ed_MachineType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clearing the model first keeps a model picked for an earlier type from being
				// submitted with a new type.
				if(ed_Model != null)
					ed_Model.setText("");
				if(queryTypeModle == null)
					queryTypeModle = new QueryDeviceType(RentAty.this, new myInterDeviceType());
				queryTypeModle.setFlag(0);
				queryTypeModle.queryTypeData();
			}
		});
		ed_Model = (EditText)view.findViewById(R.id.ed_Model);
		ed_Model.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Models are fetched for OperIdSubmit, so the type must be picked first; otherwise
				// only a toast is shown.
				if(!TextUtils.isEmpty(OperIdSubmit)){
					if(queryTypeModle == null)
						queryTypeModle = new QueryDeviceType(RentAty.this, new myInterDeviceType());
					queryTypeModle.setFlag(1);
					queryTypeModle.queryModleData(OperIdSubmit);
				} else {
					Toast.makeText(RentAty.this, "请先输入装备类型", Toast.LENGTH_LONG).show();
				}
			}
		});
		ed_WetLand = (EditText)view.findViewById(R.id.ed_WetLand);
		ed_WetLand.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(queryTypeModle == null)
					queryTypeModle = new QueryDeviceType(RentAty.this, new myInterDeviceType());
				queryTypeModle.setFlag(2);
				queryTypeModle.ShowStatusBitDlg("是否湿地");
			}
		});
		ed_Province = (EditText)view.findViewById(R.id.ed_Province);
		ed_Province.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The current text is passed in as Region, and request code 0 sends the answer
				// back to ed_Province in onActivityResult.
				Intent intent = new Intent();
				intent.putExtra("Region", ed_Province.getText().toString());
				intent.setClass(RentAty.this, ChoiceRegionAty.class);
				startActivityForResult(intent, 0);
			}
		});
		okBtn	= (Button) view.findViewById(R.id.okBtn);
		okBtn.setOnClickListener(new myClickListener());
	}
	/**
	 * Binds the list page; the filter labels hold placeholder text until a value is picked, and
	 * btn_Ensure compares against those exact placeholders to find unused filters.
	 */
	public void initQueryRentView(View view){
		lv_Rent	= (PullableListView) view.findViewById(R.id.qzListView);
		lv_Rent.setDividerHeight(10);
		// The single adapter reads RentList on every call, so handler only needs
		// notifyDataSetChanged after swapping the list.
		rentAdapter = new RentAdapter(0);
		lv_Rent.setAdapter(rentAdapter);
		tv_Null = (TextView)view.findViewById(R.id.tv_Null);
		lv_Rent.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				try{
					Intent intent = new Intent();
					// RentList.get throws for a position past the list, and the catch then skips
					// opening the detail screen.
					intent.putExtra("RentInfo", RentList.get(arg2));
					intent.setClass(RentAty.this, RentDetailAty.class);
					startActivity(intent);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		tv_MachineType = (TextView)view.findViewById(R.id.tv_MachineType);
		tv_MachineType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A new type invalidates the model, so the model label goes back to its
				// placeholder.
				if(tv_Model != null)
					tv_Model.setText("装备型号");
				if(queryTypeModle == null)
					queryTypeModle = new QueryDeviceType(RentAty.this, new myInterDeviceType());
				queryTypeModle.setFlag(0);
				queryTypeModle.queryTypeData();
			}
		});
		tv_Model = (TextView)view.findViewById(R.id.tv_Model);
		tv_Model.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!TextUtils.isEmpty(OperIdQuery)){
					if(queryTypeModle == null)
						queryTypeModle = new QueryDeviceType(RentAty.this, new myInterDeviceType());
					queryTypeModle.setFlag(1);
					queryTypeModle.queryModleData(OperIdQuery);
				} else {
					Toast.makeText(RentAty.this, "请先输入装备类型", Toast.LENGTH_LONG).show();
				}
			}
		});
		tv_Region = (TextView) view.findViewById(R.id.tv_Region);
		tv_Region.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("Region", tv_Region.getText().toString());
				intent.setClass(RentAty.this, ChoiceRegionAty.class);
				// Request code 1 routes the picked region to tv_Region; the search button in the
				// title bar uses the same code.
				startActivityForResult(intent, 1);
			}
		});
		tv_WetLand = (TextView)view.findViewById(R.id.tv_WetLand);
		tv_WetLand.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(queryTypeModle == null)
					queryTypeModle = new QueryDeviceType(RentAty.this, new myInterDeviceType());
				queryTypeModle.setFlag(2);
				queryTypeModle.ShowStatusBitDlg("是否湿地");
			}
		});
		Button btn_Reset = (Button)view.findViewById(R.id.btn_Reset);
		btn_Reset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reset restores the placeholders and clears the saved ids, then reloads the
				// unfiltered list.
				ResetQueryShow();
				queryRentInfo();
			}
		});
		Button btn_Ensure = (Button)view.findViewById(R.id.btn_Ensure);
		btn_Ensure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try{
					String MachineType = tv_MachineType.getText().toString();
					String MachineModel = tv_Model.getText().toString();
					String ServiceAgion = tv_Region.getText().toString();
					String WetLand = tv_WetLand.getText().toString();
					// Placeholder labels count as no filter; a bar still showing all four defaults
					// yields four empty strings and only a toast.
					if(MachineType.equals("装备类型"))
						MachineType = "";
					if(MachineModel.equals("装备型号"))
						MachineModel = "";
					if(WetLand.equals("是否湿地"))
						WetLand = "";
					if(ServiceAgion.equals("服务区域"))
						ServiceAgion = "";
					// The wetland label is sent as a flag: 湿地 becomes 1 and any other picked value
					// becomes 0.
					if(!TextUtils.isEmpty(WetLand)){
						if(WetLand.equals("湿地")){
							WetLand = "1";
						} else {
							WetLand = "0";
						}
					}
					if(MachineType.equals("") && MachineModel.equals("") && WetLand.equals("") && ServiceAgion.equals("")){
						Toast.makeText(RentAty.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
					} else {
						hideSoftInput();
						// Old rows are cleared before the search, so the list holds nothing until
						// QUERYRENT_SUCCESS installs the new rows.
						if(RentList != null && RentList.size()>0){
							RentList.clear();
						}
						// The region sent is searchStr from the last picker result; the label text
						// only counted in the emptiness check above.
						ServiceAgion = searchStr;
						gClass.showLoginWaitingDlg(RentAty.this, "正在搜索，请稍候...", null);
						SearchRentInfo(MachineType,MachineModel,ServiceAgion,WetLand);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Puts the filter bar back to its placeholder labels and drops the picked region value and the
	 * type id, so picking a model needs a new type first.
	 */
	public void ResetQueryShow(){
		try{
			if(tv_MachineType != null)
				tv_MachineType.setText("装备类型");
			if(tv_Model != null)
				tv_Model.setText("装备型号");
			if(tv_WetLand != null)
				tv_WetLand.setText("是否湿地");
			if(tv_Region != null)
				tv_Region.setText("服务区域");
			searchStr = "";
			OperIdQuery = "";
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * The pages are the two prebuilt views, so each view is its own key and isViewFromObject
	 * compares identity; destroyItem only detaches the view, which keeps its field contents for
	 * the next time it is added.
	 */
	PagerAdapter mPagerAdapter = new PagerAdapter() {  
        @Override  
        public int getCount() { 
            return pageview.size();  
        }  
        @Override  
        public boolean isViewFromObject(View arg0, Object arg1) {  
            return arg0 == arg1;  
        }  
        @Override  
        public void destroyItem(View arg0, int arg1, Object arg2) {  
            ((ViewPager) arg0).removeView(pageview.get(arg1));  
        }  
        @Override  
        public Object instantiateItem(View arg0, int arg1) {  
        	((ViewPager)arg0).addView(pageview.get(arg1));  
            return pageview.get(arg1);  
        }  
    };
	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			// Returning to the form hides the keyboard, slides the indicator back to 0 and refills
			// the form from att_Rent if a row's edit link set it.
			switch (arg0) {
			case 0:
				hideSoftInput();
				animation = new TranslateAnimation(formX, 0, 0, 0);
				formX = 0;
				editRentShow();
				rightBtn1.setVisibility(View.GONE);
				break;
			// Opening the list resets the filters, then looks up machine types so the list can
			// start filtered by one default type; the success and the error path both end in
			// SearchRentInfo through handler.
			case 1:
				hideSoftInput();
				ResetQueryShow();
				animation = new TranslateAnimation(formX, one, 0, 0);
				formX = one;
				gClass.showLoginWaitingDlg(RentAty.this, "正在查询租赁信息...", null);
				try{
					bk_QueryBaseInfo bk_BaseInfo = new bk_QueryBaseInfo();
					bk_BaseInfo.QueryMachineTypeInfo("6", new inter_QueryMachineTypeComplete() {
						@Override
						public void QueryMachineTypeSuccess(ArrayList<attrib_MachineType> typeList, int dataCount) {
							// Only a non-empty list is forwarded; an empty one sends no message.
							if(typeList!=null && typeList.size()>0){
								Message msg = Message.obtain();
								msg.obj = typeList;
								msg.what = MACHINETPYE_SUCCESS;
								handler.sendMessage(msg);
							}
						}

						@Override
						public void QueryMachineTypeError(String msg) {
							Message message = Message.obtain();
							message.what = MACHINETYPE_ERROR;
							message.obj = msg;
							handler.sendMessage(message);
						}
					});
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			// currIndex has to match the new page before any picker result arrives, since
			// myInterDeviceType routes by it.
			currIndex = arg0;
			// setFillAfter keeps the indicator at its end offset after the 200 ms slide, for
			// example at x 540 on a 1080 px screen when page 1 is shown.
			animation.setFillAfter(true);
			animation.setDuration(200);
			scrollbar.startAnimation(animation);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}


		@Override
		public void onPageScrollStateChanged(int arg0) {}
		
	}
	void InitPagerRes(int index){
		View v = pageview.get(index);
		ListView lv = null;
		if(index != 0)
			lv = (ListView) v.findViewById(R.id.qzListView);
		lv.setDividerHeight(10);
		RentAdapter adapter = new RentAdapter(index);
		lv.setAdapter(adapter);
	}
	/**
	 * Adapter over the shared RentList; getItem returns the position itself, and the click
	 * handlers index RentList directly.
	 */
	class RentAdapter extends BaseAdapter {
		private int flag = 0;
		private LayoutInflater mInflater;
		public RentAdapter(int index){
			mInflater = LayoutInflater.from(RentAty.this);
			flag = index;
		}
		@Override
		public int getCount() {
			// A null or empty list yields zero rows, which covers RentList being set to null after
			// a publish or edit.
			if(RentList != null && RentList.size()>0)
				return RentList.size();
			else 
				return 0;
		}

		@Override
		public Object getItem(int location) {
			return location;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			ViewHolder holder;// 声明引用ListView中每一行所显示的对象 
			//查看convertView是否为null,如果为null将rent_item布局填充到convertView中
			if (convertView == null) { 
				convertView=getLayoutInflater().inflate(R.layout.rent_item, parent, false);
				holder = new ViewHolder(); // 创建一个新的ViewHolder
				holder.tv_Title = (TextView) convertView.findViewById(R.id.tv_Title);
				holder.tv_VclType = (TextView) convertView.findViewById(R.id.tv_VclType);
				holder.tv_VclModel = (TextView) convertView.findViewById(R.id.tv_VclModel);
				holder.tv_Price = (TextView) convertView.findViewById(R.id.tv_Price);
				holder.tv_Wetland = (TextView) convertView.findViewById(R.id.tv_Wetland);
				holder.tv_ServiceArea = (TextView) convertView.findViewById(R.id.tv_ServiceArea);
				holder.tv_CreateOn = (TextView) convertView.findViewById(R.id.tv_CreateOn);
				holder.tv_Delete = (TextView)convertView.findViewById(R.id.tv_Delete);
				holder.tv_Edit = (TextView)convertView.findViewById(R.id.tv_Edit);
				convertView.setTag(holder); // 将holder与convertView绑定 
			} else { 
				holder = (ViewHolder) convertView.getTag();// 获取convertView中的holder
			}
			// Every cell reads RentList at the row's position; if any getter throws, the catch
			// stops filling and the recycled row keeps the remaining texts it showed before.
			try{
				holder.tv_Title.setText(RentList.get(position).getTitle());
				holder.tv_VclType.setText("装备类型:"+RentList.get(position).getVclType());
				holder.tv_VclModel.setText("装备型号:"+RentList.get(position).getVclModel());
				holder.tv_Price.setText("价格:"+RentList.get(position).getPrice());
				String WetLand = RentList.get(position).getWetLand();
				// An empty wetland value leaves the line blank instead of showing a bare label.
				if(!TextUtils.isEmpty(WetLand))
					holder.tv_Wetland.setText("是否湿地:"+RentList.get(position).getWetLand());
				else
					holder.tv_Wetland.setText("");
				holder.tv_ServiceArea.setText("服务区域:"+RentList.get(position).getServiceArea());
				holder.tv_CreateOn.setText("发布时间:"+RentList.get(position).getCreateOn());
				// Edit and delete are wired when the current account's id equals this fixed value,
				// or, in the else branch, the listing's owner id; rows matching neither hide both
				// links.
				if(myApp.getCurrentAccount().getUserId().equals("1557")){
					holder.tv_Delete.setVisibility(View.VISIBLE);
					holder.tv_Delete.setVisibility(View.VISIBLE);
					holder.tv_Delete.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							showEnquireDlg(RentList.get(position),position);
						}
					});
					holder.tv_Edit.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Editing stores the row and its id, then selecting page 0 runs
							// onPageSelected, whose editRentShow copies the listing into the form.
							att_Rent = RentList.get(position);
							Id = att_Rent.getId();
							viewPager.setCurrentItem(0);
						}
					});
				} else {
					if(myApp.getCurrentAccount().getUserId().equals(RentList.get(position).getUserID())){
						holder.tv_Delete.setVisibility(View.VISIBLE);
						holder.tv_Edit.setVisibility(View.VISIBLE);
						holder.tv_Delete.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								showEnquireDlg(RentList.get(position),position);
							}
						});
						holder.tv_Edit.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								att_Rent = RentList.get(position);
								Id = att_Rent.getId();
								viewPager.setCurrentItem(0);
							}
						});
					} else{
						holder.tv_Delete.setVisibility(View.GONE);
						holder.tv_Edit.setVisibility(View.GONE);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return convertView;
		}
		class ViewHolder { // 自定义控件集合 
			TextView tv_Title;//标题 
			TextView tv_VclType;//装备类型
			TextView tv_VclModel;//装备型号
			TextView tv_Price;//价格
			TextView tv_Wetland;//是否湿地
			TextView tv_ServiceArea;//服务范围
			TextView tv_CreateOn;//发布时间
			TextView tv_Delete;//删除
			TextView tv_Edit;//编辑
		}
	}
	/**
	 * Asks for confirmation before a delete; calling show first lets the custom layout replace the
	 * content AlertDialog installs when it is created.
	 */
	public void showEnquireDlg(attrib_RentInfo rent,int position){
		final Dialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
		window.setContentView(R.layout.enquire_dialog);
		TextView title = (TextView) window.findViewById(R.id.enquire_dialog_title);
		title.setText("提示");
		TextView tx = (TextView)window.findViewById(R.id.dialogCaption);
		if(tx!=null){
			tx.setText(Html.fromHtml("是否删除该条信息"));
		}
		final Button okbtn = (Button)window.findViewById(R.id.okbtn);
        if(okbtn!=null){
        	okbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					try{
						gClass.showLoginWaitingDlg(RentAty.this, "正在删除,请稍候...", null);
						// The request goes out first; if the deleted listing is the one loaded in
						// the form, the form is cleared and put back into publish mode at once,
						// before the server replies.
						deleRentInfo(rent,position);
						if(att_Rent != null && att_Rent.getId().equals(rent.getId())){
							if(att_Rent != null)
								att_Rent = null;
							clearRentInfo();
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
        }
        Button cancelbtn = (Button)window.findViewById(R.id.cancelbtn);
        if(cancelbtn!=null){
        	cancelbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
        }
	}
	/**
	 * Uses the decor view's token, so the keyboard closes whichever field on either page has
	 * focus.
	 */
	public void hideSoftInput(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);   
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}
	/**
	 * Receives picker results; the flag values match those the click handlers pass to setFlag: 0
	 * type, 1 model, 2 wetland, 3 price period.
	 */
	class myInterDeviceType implements inter_ChoiceDeviceTypeComplete {
		@Override
		public void ChoiceTypeError(String msg) {
			// An expired session calls myApp.exit and opens LoginAty; any other message is shown
			// as it is.
			if(msg.equals("UserIdentityExpired")){
				Toast.makeText(RentAty.this, "用户身份过期,请重新登录", Toast.LENGTH_LONG).show();
				myApp.exit();
				myApp.IntentAty(RentAty.this, LoginAty.class, true);
			} else {
				Toast.makeText(RentAty.this, msg, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void ChoiceTypeSuccess(String typeStr,String OperIdStr, int flag) {
			switch(flag){
			case 0:
				// currIndex picks the target page, and the type id is kept per page so each page's
				// model picker fetches models for its own type.
				if(currIndex == 0){
					ed_MachineType.setText(typeStr);
					OperIdSubmit = OperIdStr;
				}
				if(currIndex == 1){
					tv_MachineType.setText(typeStr);
					OperIdQuery = OperIdStr;
				}
				break;
			case 1:
				if(currIndex == 0)
					ed_Model.setText(typeStr);
				if(currIndex == 1)
					tv_Model.setText(typeStr);
				break;
			case 2:
				if(currIndex == 0)
					ed_WetLand.setText(typeStr);
				if(currIndex == 1)
					tv_WetLand.setText(typeStr);
				break;
			case 3:
				// The period always follows 元/, which editRentShow later splits on 元 to recover
				// the amount and the period.
				tv_PriceDate.setText("元/"+typeStr);
				break;
			default:
				break;
			}
		}
		
	}
	/**
	 * Server results touch views only here; obj carries the type list, the rental list, the error
	 * text or the deleted row's position, depending on what.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Without a type list the default type name is still searched, just without filling
			// the filter label or OperIdQuery.
			case MACHINETYPE_ERROR:
				SearchRentInfo("推土机","","","");
				break;
			case MACHINETPYE_SUCCESS:
				try{
					// The type named 推土机 is looked up so its label and id land in the filter bar,
					// which lets the model picker work; the search itself always sends that name.
					ArrayList<attrib_MachineType> listMa = (ArrayList<attrib_MachineType>) msg.obj;
					for(int i=0;i<listMa.size();i++){
						if(listMa.get(i).getTypeName().equals("推土机")){
							tv_MachineType.setText(listMa.get(i).getTypeName());
							OperIdQuery = listMa.get(i).getId();
							break;
						}
					}
					SearchRentInfo("推土机","","","");
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case ADDRENT_SUCCESS:
				try{
					gClass.DissMissDialog();
					Toast.makeText(RentAty.this, "发布成功", Toast.LENGTH_LONG).show();
					// After a publish the list is dropped; it is rebuilt the next time page 1 is
					// selected.
					if(RentList != null && RentList.size()>0){
						RentList.clear();
						RentList = null;
					}
					if(att_Rent != null)
						att_Rent = null;
					// clearRentInfo also puts the button back to 发布, so the next submit is an add.
					clearRentInfo();
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case ADDRENT_ERROR:
				gClass.DissMissDialog();
				String errorAddRent = (String) msg.obj;
				// Errors are matched by exact text: the session-expired marker sends the user to
				// LoginAty, the network message is repeated, and anything else gets a generic
				// toast; an empty text shows nothing.
				if(!TextUtils.isEmpty(errorAddRent)){
					if(errorAddRent.equals("UserIdentityExpired")){
						Toast.makeText(RentAty.this, "用户身份过期,请重新登录", Toast.LENGTH_LONG).show();
						myApp.exit();
						myApp.IntentAty(RentAty.this, LoginAty.class, true);
					} else if(errorAddRent.equals("无网络连接请检测网络!")){
						Toast.makeText(RentAty.this, "无网络连接请检测网络!", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(RentAty.this, "发布失败", Toast.LENGTH_LONG).show();
					}
				}
				break;
			case QUERYRENT_SUCCESS:
				try{
					gClass.DissMissDialog();
					// The callback's list replaces RentList; the empty placeholder is hidden only
					// for a non-empty list, and the adapter refresh runs either way.
					RentList = (ArrayList<attrib_RentInfo>) msg.obj;
					if(RentList != null && RentList.size()>0){
						tv_Null.setVisibility(View.GONE);
						lv_Rent.setVisibility(View.VISIBLE);
					}
					rentAdapter.notifyDataSetChanged();
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case QUERYRENT_ERROR:
				gClass.DissMissDialog();
				String errorQueryRent = (String) msg.obj;
				if(!TextUtils.isEmpty(errorQueryRent)){
					if(errorQueryRent.equals("UserIdentityExpired")){
						Toast.makeText(RentAty.this, "用户身份过期,请重新登录", Toast.LENGTH_LONG).show();
						myApp.exit();
						myApp.IntentAty(RentAty.this, LoginAty.class, true);
					} else if(errorQueryRent.equals("无网络连接请检测网络!")){
						Toast.makeText(RentAty.this, "无网络连接请检测网络!", Toast.LENGTH_LONG).show();
					} else if(errorQueryRent.equals("没有符合查询条件的数据")){
						tv_Null.setVisibility(View.VISIBLE);
						lv_Rent.setVisibility(View.GONE);
					} else {
						Toast.makeText(RentAty.this, "租赁信息获取失败", Toast.LENGTH_LONG).show();
					}
				}
				break;
			case DELERENT_SUCCESS:
				try{
					gClass.DissMissDialog();
					// Unboxing to int selects ArrayList.remove by index rather than by object; for
					// example, position 2 drops the third row.
					int posi = (Integer) msg.obj;
					RentList.remove(posi);
					// When the last row goes, the empty placeholder replaces the list instead of
					// refreshing it.
					if(RentList != null && RentList.size()>0){
						rentAdapter.notifyDataSetChanged();
					} else {
						tv_Null.setVisibility(View.VISIBLE);
						lv_Rent.setVisibility(View.GONE);
					}
					Toast.makeText(RentAty.this, "删除租赁信息成功", Toast.LENGTH_LONG).show();
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case DELERENT_ERROR:
				gClass.DissMissDialog();
				String errorDele = (String) msg.obj;
				if(!TextUtils.isEmpty(errorDele)){
					if(errorDele.equals("UserIdentityExpired")){
						Toast.makeText(RentAty.this, "用户身份过期,请重新登录", Toast.LENGTH_LONG).show();
						myApp.exit();
						myApp.IntentAty(RentAty.this, LoginAty.class, true);
					} else if(errorDele.equals("无网络连接请检测网络!")){
						Toast.makeText(RentAty.this, "无网络连接请检测网络!", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(RentAty.this, "删除租赁信息失败", Toast.LENGTH_LONG).show();
					}
				}
				break;
			case EDITRENT_SUCCESS:
				try{
					gClass.DissMissDialog();
					// As after a publish, the list and the edit selection are dropped and the form
					// returns to publish mode.
					if(RentList != null && RentList.size()>0){
						RentList.clear();
						RentList = null;
					}
					if(att_Rent != null)
						att_Rent = null;
					clearRentInfo();
					Toast.makeText(RentAty.this, "修改租赁信息成功", Toast.LENGTH_LONG).show();
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case EDITRENT_ERROR:
				gClass.DissMissDialog();
				String errorEdit = (String) msg.obj;
				if(!TextUtils.isEmpty(errorEdit)){
					if(errorEdit.equals("UserIdentityExpired")){
						Toast.makeText(RentAty.this, "用户身份过期,请重新登录", Toast.LENGTH_LONG).show();
						myApp.exit();
						myApp.IntentAty(RentAty.this, LoginAty.class, true);
					} else if(errorEdit.equals("无网络连接请检测网络!")){
						Toast.makeText(RentAty.this, "无网络连接请检测网络!", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(RentAty.this, "修改租赁信息失败", Toast.LENGTH_LONG).show();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Fills the form from att_Rent and sets the button text that selects edit mode in
	 * myClickListener; with no selection it only sets publish mode.
	 */
	void editRentShow(){
		try{
			if(att_Rent != null){
				ed_Title.setText(att_Rent.getTitle());
				ed_MachineType.setText(att_Rent.getVclType());
				ed_Model.setText(att_Rent.getVclModel());
				ed_MachineNum.setText(att_Rent.getVehicleNum());
				// Price is stored as amount plus period: 300元/日 splits on 元 into 300 and /日, and
				// the label is rebuilt as 元/日; any other shape, such as a bare 300 or 300元 whose
				// trailing empty piece split drops, resets the pair to an empty amount and 元/日.
				String[] prices = att_Rent.getPrice().split("元");
				if(prices.length == 2){
					ed_Price.setText(prices[0]);
					tv_PriceDate.setText("元"+prices[1]);
				} else {
					ed_Price.setText("");
					tv_PriceDate.setText("元/日");
				}
				ed_WetLand.setText(att_Rent.getWetLand());
				ed_Introduce.setText(att_Rent.getServiceInfo());
				ed_Contacts.setText(att_Rent.getContactName());
				ed_ContactPhone.setText(att_Rent.getPhoneNum());
				ed_ContactAddress.setText(att_Rent.getAddress());
				String AreaStr = att_Rent.getServiceArea();
				ed_Province.setText(AreaStr);
				if(okBtn != null)
					okBtn.setText("确定");
			} else {
				if(okBtn != null)
					okBtn.setText("发布");
			}
		}catch(Exception e){
			// A failure partway leaves the fields already set and resets only the price pair.
			ed_Price.setText("");
			tv_PriceDate.setText("元/日");
		}
	}

	/**
	 * 提交发布或修改
	 */
	private void submitEditRentInfo(int flag){
		try{
			String title = ed_Title.getText().toString();
			if(TextUtils.isEmpty(title)){
				Toast.makeText(RentAty.this, "标题不能为空", Toast.LENGTH_LONG).show();
			} else {
				String machineType = ed_MachineType.getText().toString();
				if(TextUtils.isEmpty(machineType)){
					Toast.makeText(RentAty.this, "装备类型不能为空", Toast.LENGTH_LONG).show();
				} else {
					String machineModel = ed_Model.getText().toString();
					if(TextUtils.isEmpty(machineModel)){
						Toast.makeText(RentAty.this, "装备型号不能为空", Toast.LENGTH_LONG).show();
					} else {
						String Price = ed_Price.getText().toString();
						if(TextUtils.isEmpty(Price)){
							Toast.makeText(RentAty.this, "价格不能为空", Toast.LENGTH_LONG).show();
						} else {
							// The period label is appended to the amount, so 300 with 元/日 is sent
							// as 300元/日, the shape editRentShow parses back.
							Price = Price + tv_PriceDate.getText();
							String wetland = ed_WetLand.getText().toString();
							if(TextUtils.isEmpty(wetland)){
								Toast.makeText(RentAty.this, "湿地不能为空", Toast.LENGTH_LONG).show();
							} else {
								// The form's wetland text is sent as 1 for 湿地 and 0 for anything
								// else.
								if(wetland.equals("湿地")){
									wetland = "1";
								} else {
									wetland = "0";
								}
								String area = ed_Province.getText().toString();
								if(TextUtils.isEmpty(area)){
									Toast.makeText(RentAty.this, "服务区域不能为空", Toast.LENGTH_LONG).show();
								} else {
									String ContactsName = ed_Contacts.getText().toString();
									if(TextUtils.isEmpty(ContactsName)){
										Toast.makeText(RentAty.this, "联系人不能为空", Toast.LENGTH_LONG).show();
									} else {
										String ContactsPhone = ed_ContactPhone.getText().toString();
										if(TextUtils.isEmpty(ContactsPhone)){
											Toast.makeText(RentAty.this, "联系电话不能为空", Toast.LENGTH_LONG).show();
										} else {
											// This local shadows the field, so the edit selection
											// is left alone until the server replies; Id carries
											// the selected listing's id for an edit.
											attrib_RentInfo att_Rent = new attrib_RentInfo();
											att_Rent.setId(Id);
											att_Rent.setTitle(title);
											att_Rent.setVclType(machineType);
											att_Rent.setVclModel(machineModel);
											att_Rent.setVehicleNum(ed_MachineNum.getText().toString());
											att_Rent.setWetLand(wetland);
											att_Rent.setPrice(Price);
											att_Rent.setServiceArea(area);
											att_Rent.setServiceInfo(ed_Introduce.getText().toString());
											att_Rent.setContactName(ContactsName);
											att_Rent.setPhoneNum(ContactsPhone);
											att_Rent.setAddress(ed_ContactAddress.getText().toString());
											bk_RentInfo bk_Rent = new bk_RentInfo(myApp.GetDBhelper());
											// Both paths show a waiting dialog, and handler
											// dismisses it on either of that path's result codes.
											switch (flag) {
											case 0:
												gClass.showLoginWaitingDlg(RentAty.this, "正在发布，请稍候...", null);
												bk_Rent.AddRentInfo(att_Rent, new inter_ServerResultComplete() {
													@Override
													public void ServerResult(boolean result, String Msg) {
														if(result){
															handler.sendEmptyMessage(ADDRENT_SUCCESS);
														} else {
															Message message = Message.obtain();
															message.obj = Msg;
															message.what = ADDRENT_ERROR;
															handler.sendMessage(message);
														}
													}
												});
												break;
											case 1:
												gClass.showLoginWaitingDlg(RentAty.this, "正在修改，请稍候...", null);
												bk_Rent.EditRentInfo(att_Rent, new inter_ServerResultComplete() {
													@Override
													public void ServerResult(
															boolean result,
															String Msg) {
														if(result){
															handler.sendEmptyMessage(EDITRENT_SUCCESS);
														} else {
															Message message = Message.obtain();
															message.obj = Msg;
															message.what = EDITRENT_ERROR;
															handler.sendMessage(message);
														}
													}
												});
											default:
												break;
											}
										
										}
									}
								}
							}
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Empties the form, restores the default period and the 发布 label, and drops OperIdSubmit so a
	 * model can only be picked after a new type.
	 */
	private void clearRentInfo(){
		try{
			ed_Title.setText("");
			ed_MachineType.setText("");
			ed_Model.setText("");
			ed_MachineNum.setText("");
			ed_Price.setText("");
			tv_PriceDate.setText("元/日");
			ed_WetLand.setText("");
			ed_Province.setText("");
			ed_Introduce.setText("");
			ed_Contacts.setText("");
			ed_ContactPhone.setText("");
			ed_ContactAddress.setText("");
			okBtn.setText("发布");
			OperIdSubmit = "";
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Loads all listings without filters; results and errors arrive as QUERYRENT codes, the same
	 * ones SearchRentInfo uses.
	 */
	private void queryRentInfo(){
		try{
			bk_RentInfo bk_Rent = new bk_RentInfo(myApp.GetDBhelper());
			bk_Rent.QueryRentInfo(new inter_QueryRentInfoComplete() {
				@Override
				public void QueryRentInfoSuccess(ArrayList<attrib_RentInfo> rentList,int dataCount) {
					try{
						Message msg = Message.obtain();
						msg.what = QUERYRENT_SUCCESS;
						msg.obj = rentList;
						handler.sendMessage(msg);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				@Override
				public void QueryRentInfoError(String msg) {
					Message message = Message.obtain();
					message.obj = msg;
					message.what = QUERYRENT_ERROR;
					handler.sendMessage(message);
				}
			}); 
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Filtered search; empty strings stand for unused filters, as the search button builds them,
	 * and results take the same QUERYRENT path as queryRentInfo.
	 */
	private void SearchRentInfo(String MachType,String MachModel,String Agion,String WetLand){
		try{
			bk_RentInfo bk_Rent = new bk_RentInfo(myApp.GetDBhelper());
			bk_Rent.SearchRentInfo(MachType,MachModel,Agion,WetLand,new inter_QueryRentInfoComplete() {
				@Override
				public void QueryRentInfoSuccess(ArrayList<attrib_RentInfo> rentList,int dataCount) {
					try{
						Message msg = Message.obtain();
						msg.what = QUERYRENT_SUCCESS;
						msg.obj = rentList;
						handler.sendMessage(msg);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				@Override
				public void QueryRentInfoError(String msg) {
					Message message = Message.obtain();
					message.obj = msg;
					message.what = QUERYRENT_ERROR;
					handler.sendMessage(message);
				}
			}); 
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * The row position rides in the success message so handler can remove that row; the caller
	 * shows the waiting dialog.
	 */
	private void deleRentInfo(attrib_RentInfo rent, int position){
		bk_RentInfo bk_Rent = new bk_RentInfo(myApp.GetDBhelper());
		bk_Rent.DeleRentInfo(rent, new inter_ServerResultComplete() {
			@Override
			public void ServerResult(boolean result, String Msg) {
				if(result){
					Message mess = Message.obtain();
					mess.what = DELERENT_SUCCESS;
					mess.obj = position;
					handler.sendMessage(mess);
				} else {
					Message message = Message.obtain();
					message.obj = Msg;
					message.what = DELERENT_ERROR;
					handler.sendMessage(message);
				}
			}
		});
	}
	/**
	 * Shared by the title bar, the tab labels and the form button, and dispatches on the view id.
	 */
	class myClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.okBtn:
				try{
					// The button text is the mode flag: 确定, set by editRentShow, submits an edit
					// and anything else a new listing; if reading the text throws, a publish is
					// attempted.
					if(okBtn.getText().toString().equals("确定"))
						submitEditRentInfo(1);
					else 
						submitEditRentInfo(0);
				}catch(Exception e){
					submitEditRentInfo(0);
				}
				break;
			case R.id.tv_RentInfoRelease:
				// setCurrentItem runs onPageSelected when the page changes, which animates the
				// indicator; formX is then set to the tab's resting offset.
				viewPager.setCurrentItem(0);
				formX = 0;
				break;
			case R.id.tv_RentInfoQuery:
				viewPager.setCurrentItem(1);
				formX = bmpW;
				break;
			case R.id.tv_menu:
				finish();
				break;
			case R.id.rightBtn1:
				// Shares request code 1 with the region filter, so its choseStr also lands in
				// tv_Region.
				startActivityForResult(new Intent(RentAty.this,SearchRentInfoAty.class), 1);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Reads choseStr and searchStr from the returned Intent whatever resultCode is, so a region
	 * pick for the form also replaces searchStr; with no Intent, getStringExtra throws and the
	 * catch leaves every field as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try{
			String choseStr = data.getStringExtra("choseStr");
			searchStr = data.getStringExtra("searchStr");
			switch (requestCode) {
			case 0:
				ed_Province.setText(choseStr);
				break;
			case 1:
				tv_Region.setText(choseStr);
				break;
			default:
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	class myListener implements PullToRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press opens MenuAty through myApp.IntentAty, and returning super still
		// lets the default back handling run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0){
			myApp.IntentAty(RentAty.this,MenuAty.class,true);
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {   
       super.onSaveInstanceState(outState);
       // 保存当前账户
       outState.putSerializable("CurrentAccount", myApp.getCurrentAccount());  
       // The form's page is not yet in the pager when the window's views are restored, so its
       // fields are saved on their own.
       SparseArray<Parcelable> form = new SparseArray<Parcelable>();
       // Only the form page is saved; the list page is refilled from the server whenever it is
       // selected.
       pageview.get(0).saveHierarchyState(form);
       outState.putSparseParcelableArray("RentForm", form);
    }  
  
    @Override  
    protected void onRestoreInstanceState(Bundle savedInstanceState) {   
       // The form fields come back from the RentForm array saved above; pageview already exists
       // here because onCreate built it.
       super.onRestoreInstanceState(savedInstanceState);
       // 当前账户已在onCreate中恢复
       pageview.get(0).restoreHierarchyState(savedInstanceState.<Parcelable>getSparseParcelableArray("RentForm"));
    }  
}
