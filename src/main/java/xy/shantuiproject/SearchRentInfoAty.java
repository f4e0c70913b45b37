/*
 * Implements a search form for rental listings: the user fills in a title, machine type, machine
 * model, service region and wetland choice, then the activity returns these as result extras and
 * finishes. The type, model and wetland fields share one drop-down PopupWindow, and the int field
 * flag records which field currently owns it (0 type, 1 model, 2 wetland). Type and model lists
 * come from bk_QueryBaseInfo callbacks. The callbacks post a message to handler, and handleMessage
 * opens the drop-down. The model query needs OperId, the id of the chosen type, so a type must be
 * picked before models can load. A separate province/city/county popup, driven by RegionFlag, is
 * filled from a city.json asset.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xy.bgdataprocessing.bk_QueryBaseInfo;
import xy.bgdataprocessing.callback.inter_QueryMachineModelComplete;
import xy.bgdataprocessing.callback.inter_QueryMachineTypeComplete;
import xy.bgdataprocessing.classattrib.attrib_AccountAttrib;
import xy.bgdataprocessing.classattrib.attrib_MachineModel;
import xy.bgdataprocessing.classattrib.attrib_MachineType;
import xy.global.GlobalClass;
import xy.global.MyApplication;

/**
 * Screen that collects search criteria and hands them back to the caller through setResult.
 */
public class SearchRentInfoAty extends Activity {

	EditText ed_Title,ed_MachineType,ed_Model,ed_ServiceAgion,ed_WetLand,ed_Province,ed_City,ed_County;
	ImageView img_DropMachineType,img_DropModel,img_WetLand,img_DropProvince,img_DropCity,img_DropCounty;
	RelativeLayout SearchMachineTypeLayout,SearchModelLayout,SearchWetLandLayout,relay_Province,relay_City,relay_County;
	Button okBtn;
	GlobalClass gClass;
	ListView listView,listViewRegion;
	PopupWindow pop;
	MachineTypeModelAdapter adapter;
	RegionAdapter adapterRegion;
	
	/**
	 * Wetland options; a list position indexes this array directly, so position 0 shows and
	 * selects "湿地".
	 */
	String []WetLands = new String []{"湿地","非湿地"};
	/**
	 * Which field owns the shared popup: 0 machine type, 1 model, 2 wetland. Both adapters and
	 * DismissAccountPop read it to pick the data and the arrow icon.
	 */
	private int flag = 0;
	
	/**
	 * Cached query results; a non-empty list is reused instead of querying again. Choosing a new
	 * type clears the model list.
	 */
	ArrayList<attrib_MachineType> MachineTypeList = new ArrayList<attrib_MachineType>();
	ArrayList<attrib_MachineModel> MachineModelList = new ArrayList<attrib_MachineModel>();
	
	/**
	 * Message codes sent to handler from the query callbacks; a success code is positive and the
	 * matching error code is its negative.
	 */
	private static final int MACHINETPYE_SUCCESS = 1;
	private static final int MACHINETYPE_ERROR = -1;
	private static final int MACHINEModel_SUCCESS = 2;
	private static final int MACHINEModel_ERROR = -2;
	
	MyApplication myApp;
	/**
	 * Id of the selected machine type, empty until one is chosen; the model click listener refuses
	 * to query while it is empty.
	 */
	String  OperId ="";
	
	/**
	 * Province names in JSON order, then the cities of one province and the areas of one city,
	 * each loaded from the maps below.
	 */
	private String[] allProv;
	private String[] cities;
	private String[] areas;
	/**
	 * Parsed city.json, held only between initJsonData and initDatas, which sets it back to null.
	 */
	JSONObject jsonObject;
	
	/**
	 * Province name to its city names, and city name to its area names, both filled by initDatas.
	 */
	private Map<String,String[]> cityMap = new HashMap<String,String[]>();
	private Map<String,String[]> areaMap = new HashMap<String, String[]>();
	
	/**
	 * Which region field owns popRegion: 0 province, 1 city, 2 county.
	 */
	int RegionFlag = 0;
	PopupWindow popRegion = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searchrentinfoaty);
		myApp = MyApplication.getmInstance();
		myApp.addActivity(this);
		gClass = new GlobalClass();
		
		
		// Puts the account back into the application object, and the chosen type id back, under
		// the keys that onSaveInstanceState writes.
		if(savedInstanceState != null){
			attrib_AccountAttrib account = (attrib_AccountAttrib) savedInstanceState.getSerializable("CurrentAccount");
			myApp.setCurrentAccount(account);
			OperId = savedInstanceState.getString("OperId", "");
		}
		
		InitTitle();
 	 	InitRes();
 	 	
 	
	}
	
	/**
	 * @description 初始化Json地址数据 
	 */
	public void initJsonData() {
		try {
			StringBuffer sb = new StringBuffer();
			InputStream is = getAssets().open("city.json");
			int len = -1;
			// The buffer is sized by available(), so the loop normally runs once; if a read
			// returns fewer bytes, each chunk is decoded and appended in turn.
			byte[] by = new byte[is.available()];
			while ((len = is.read(by)) != -1) {
				// The asset is decoded as GB2312 text, not as the platform default charset.
				sb.append(new String(by, 0, len, "gb2312"));
			}
			is.close();
			jsonObject=new JSONObject(sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @description 初始化Json数据,并缓存省市县地址数据
	 */
	private void initDatas() {
		try {
			JSONArray jsonArray=jsonObject.getJSONArray("citylist");
			allProv=new String[jsonArray.length()];
			String []allCity = null;
			String []allArea = null;
			for (int i=0;i<jsonArray.length();i++){
				JSONObject jsonP=jsonArray.getJSONObject(i);
				String provStr=jsonP.getString("p");
				allProv[i]=provStr;
				JSONArray jsonCity;
				// A province without a "c" array still gets its name in allProv, but the continue
				// skips the cityMap entry, so a later lookup for it returns null.
				try {
					jsonCity=jsonP.getJSONArray("c");
					allCity=new String[jsonCity.length()];
				} catch (Exception e) {
					continue;
				}
				for (int c=0;c<jsonCity.length();c++){
					JSONObject jsonCy=jsonCity.getJSONObject(c);
					String cityStr=jsonCy.getString("n");
					allCity[c]=cityStr;
					JSONArray jsonArea;
					// A city without an "a" array keeps its name in allCity but gets no areaMap
					// entry.
					try {
						jsonArea=jsonCy.getJSONArray("a");
						allArea=new String[jsonArea.length()];
					} catch (Exception e) {
						continue;
					}
					for (int a=0;a<jsonArea.length();a++){
						JSONObject jsonAa=jsonArea.getJSONObject(a);
						String areaStr=jsonAa.getString("s");
						allArea[a]=areaStr;
					}
					// Keyed by city name alone, so a later city with the same name in another
					// province replaces the earlier area array.
					areaMap.put(cityStr, allArea);
				}
				cityMap.put(provStr, allCity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Drops the parsed tree once the arrays and maps hold everything needed.
		jsonObject=null;
	}

	/**
	 * Binds the form views and gives each drop-down field its click listener.
	 */
	void InitRes(){

		ed_Title = (EditText) findViewById(R.id.ed_Title);
		ed_ServiceAgion = (EditText)findViewById(R.id.ed_ServiceAgion);
		
		SearchMachineTypeLayout  = (RelativeLayout) findViewById(R.id.SearchMachineTypeLayout);
		img_DropMachineType = ( ImageView) findViewById(R.id.img_DropMachineType);
		ed_MachineType = (EditText) findViewById(R.id.ed_MachineType);
		ed_MachineType.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Another field's open list is closed while flag still names it.
				if (flag != 0)
					DismissAccountPop();
				// Type list: cached data opens the popup at once; otherwise the query runs and
				// handler opens it on success.
				flag = 0;
				if(MachineTypeList!=null&&MachineTypeList.size()>0){
					InitMaintainPop();//加载pop
				}else{
					queryMachineType();
				}
				
			}
		});
		
		SearchModelLayout = (RelativeLayout) findViewById(R.id.SearchModelLayout);
		img_DropModel = ( ImageView) findViewById(R.id.img_DropModel);
		ed_Model = (EditText)findViewById(R.id.ed_Model);
		ed_Model.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Models depend on the chosen type, so they are only offered once OperId holds a
				// type id.
				if(!TextUtils.isEmpty(OperId)){
					
					if (flag != 1)
						DismissAccountPop();
					flag = 1;
					
					// A model list that is already cached is shown without querying; choosing a
					// new type empties it, so the next click queries again with the new OperId.
					if(MachineModelList!=null&&MachineModelList.size()>0){
						InitMaintainPop();
					}else{
						queryMachineModel();
					}
				}else{
					 Toast.makeText(SearchRentInfoAty.this,"请先输入装备类型",Toast.LENGTH_LONG).show();
				}
			}
		});
		SearchWetLandLayout = (RelativeLayout) findViewById(R.id.SearchWetLandLayout);
		img_WetLand = ( ImageView) findViewById(R.id.img_WetLand);
		ed_WetLand = (EditText) findViewById(R.id.ed_WetLand);
		ed_WetLand.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (flag != 2)
					DismissAccountPop();
				flag = 2;
				// Wetland options are fixed in WetLands, so no query is needed before the popup
				// opens.
				InitMaintainPop();
			}
		});
		
		okBtn = (Button) findViewById(R.id.okBtn);	
		// The back image and the OK button share this listener type, which tells them apart by
		// view id.
		okBtn.setOnClickListener(new myClickListener());
		
	}
	
	/**
	 * Sets up the title bar: back arrow, hidden refresh icon and the screen title.
	 */
	void InitTitle(){
		 RelativeLayout title = (RelativeLayout) this.findViewById(R.id.titlebarLayout);
		 ImageView leftImg = (ImageView) title.findViewById(R.id.leftImg);
		 leftImg.setImageResource(R.drawable.icon_back);
		 leftImg.setOnClickListener(new myClickListener());
		 
		 ImageView rightImg = (ImageView) title.findViewById(R.id.rightImg);
		 rightImg.setImageResource(R.drawable.icon_refresh);
		 rightImg.setVisibility(View.INVISIBLE);
		 
		 
		 TextView titleText = (TextView) title.findViewById(R.id.titleText);
		 titleText.setText("租赁信息查询");	
	}
	
	//查询装备类型信息
	public void queryMachineType() {
		bk_QueryBaseInfo bk_BaseInfo = new bk_QueryBaseInfo();
		bk_BaseInfo.QueryMachineTypeInfo("6", new inter_QueryMachineTypeComplete(){

			@Override
			public void QueryMachineTypeSuccess(
					ArrayList<attrib_MachineType> typeList, int dataCount) {
				try {			
					MachineTypeList = typeList;
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(MACHINETPYE_SUCCESS);
			}

			@Override
			public void QueryMachineTypeError(String msg) {
				// Message.obtain reuses a pooled Message; obj carries the error text that
				// handleMessage shows.
				Message message = Message.obtain();
				message.what = MACHINETYPE_ERROR;
				message.obj = msg;
				handler.sendMessage(message);
			}
			
		});
		
	}
	
	//根据装备类型查询装备型号
	public void queryMachineModel() {	
		bk_QueryBaseInfo bk_BaseInfo = new bk_QueryBaseInfo();
		bk_BaseInfo.QueryMachineModelInfo("7", OperId, new inter_QueryMachineModelComplete(){

			@Override
			public void QueryMachineModelSuccess(
					ArrayList<attrib_MachineModel> modelList, int dataCount) {
				try {			
					MachineModelList = modelList;
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				handler.sendEmptyMessage(MACHINEModel_SUCCESS);
			}

			@Override
			public void QueryMachineModelError(String msg) {
				Message message = Message.obtain();
				message.what = MACHINEModel_ERROR;
				message.obj = msg;
				handler.sendMessage(message);
			}
			
		});
		
	}
	
	/**
	 * Created on the activity's thread, so handleMessage builds popups and shows toasts there,
	 * whatever thread the query callbacks run on.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			// On success the cached list is already set, so opening the popup for the current flag
			// is all that remains.
			case MACHINETPYE_SUCCESS:
				InitMaintainPop();
				break;
				
			case MACHINETYPE_ERROR:
				String error = (String) msg.obj;
				// An empty or null error text shows nothing. "UserIdentityExpired" closes the
				// app's activities through myApp and opens LoginAty; the network text is shown as
				// is; anything else gets a generic failure toast.
				if(!TextUtils.isEmpty(error)){
					if(error.equals("UserIdentityExpired")){
						Toast.makeText(SearchRentInfoAty.this, "用户身份过期,请重新登录", Toast.LENGTH_LONG).show();
						myApp.exit();
						myApp.IntentAty(SearchRentInfoAty.this, LoginAty.class, true);
					}else if(error.equals("无网络连接请检测网络!")){
						Toast.makeText(SearchRentInfoAty.this, "无网络连接请检测网络!", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(SearchRentInfoAty.this, "获取装备类型失败", Toast.LENGTH_LONG).show();
					}
					
				}	
				break;
				
			case MACHINEModel_SUCCESS:
				InitMaintainPop();
				break;
				
				
			case MACHINEModel_ERROR:
				String errorModel = (String) msg.obj;
				if(!TextUtils.isEmpty(errorModel)){
					if(errorModel.equals("UserIdentityExpired")){
						Toast.makeText(SearchRentInfoAty.this, "用户身份过期,请重新登录", Toast.LENGTH_LONG).show();
						myApp.exit();
						myApp.IntentAty(SearchRentInfoAty.this, LoginAty.class, true);
					}else if(errorModel.equals("无网络连接请检测网络!")){
						Toast.makeText(SearchRentInfoAty.this, "无网络连接请检测网络!", Toast.LENGTH_LONG).show();
					}else if(errorModel.equals("没有符合查询条件的数据:装备型号")){
						Toast.makeText(SearchRentInfoAty.this, "未查询到装备型号", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(SearchRentInfoAty.this, "获取装备型号失败", Toast.LENGTH_LONG).show();
					}
					
				}	
				break;
				
				
				
			default:
				break;
			}
		}
		
	};
	
	/**
	 * Toggles the shared popup. When none is showing, it builds a new adapter, ListView and
	 * PopupWindow and drops it below the field chosen by flag, with its arrow turned up. When one
	 * is showing, it closes it instead.
	 */
	public void InitMaintainPop() {

		try {
			if (pop == null) {
	
				if (adapter == null) {
					adapter = new MachineTypeModelAdapter();
					listView = new ListView(this);
					listView.setSelector(R.color.transparent);
					listView.setCacheColorHint(Color.TRANSPARENT);
					

					// Every variant is sized from the machine type row: the same width and five
					// times its height, whichever field it drops below.
					pop = new PopupWindow(listView, SearchMachineTypeLayout.getWidth(),
							SearchMachineTypeLayout.getHeight() * 5);
					// Outside touches do not close it; it closes through a row click, another
					// field click or a second click on the same field.
					pop.setOutsideTouchable(false);

					listView.setDividerHeight(-6);
					listView.setAdapter(adapter);

					switch (flag) {
					case 0:
						pop.showAsDropDown(SearchMachineTypeLayout);
						img_DropMachineType.setImageResource(R.drawable.navbar_drop_up);
						break;
						
					case 1:
						pop.showAsDropDown(SearchModelLayout);
						img_DropModel.setImageResource(R.drawable.navbar_drop_up);
						break;
						
					case 2:
						pop.showAsDropDown(SearchWetLandLayout);
						img_WetLand.setImageResource(R.drawable.navbar_drop_up);
						break;
						
					default:
						break;
					}

				}
			} else {
				// A second click on the same field lands here and closes the list.
				DismissAccountPop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the shared popup and turns the arrow of the field named by flag back down. Callers
	 * that switch fields therefore call this before changing flag. pop and adapter are reset to
	 * null so the next InitMaintainPop builds fresh ones.
	 */
	public void DismissAccountPop() {

		try {
			if (pop != null) {
				pop.dismiss();
				switch (flag) {
				case 0:
					img_DropMachineType.setImageResource(R.drawable.navbar_drop_down);
					break;
					
				case 1:
					img_DropModel.setImageResource(R.drawable.navbar_drop_down);
					break;
					
				case 2:
					img_WetLand.setImageResource(R.drawable.navbar_drop_down);
					break;
					
				default:
					break;
				}

				pop = null;
				adapter = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Region counterpart of InitMaintainPop: builds popRegion with RegionAdapter, sized from
	 * relay_Province at three times its height, and shows it below the row chosen by RegionFlag.
	 */
	public void InitRegionPop() {

		try {
			if (popRegion == null) {
	
				if (adapterRegion == null) {
					adapterRegion = new RegionAdapter();
					listViewRegion = new ListView(this);
					listViewRegion.setSelector(R.color.transparent);
					listViewRegion.setCacheColorHint(Color.TRANSPARENT);
					

					popRegion = new PopupWindow(listViewRegion, relay_Province.getWidth(),
							relay_Province.getHeight() * 3);
					popRegion.setOutsideTouchable(false);

					listViewRegion.setDividerHeight(-6);
					listViewRegion.setAdapter(adapterRegion);

					switch (RegionFlag) {
					case 0:
						popRegion.showAsDropDown(relay_Province);
						img_DropProvince.setImageResource(R.drawable.navbar_drop_up);
						break;
						
					case 1:
						popRegion.showAsDropDown(relay_City);
						img_DropCity.setImageResource(R.drawable.navbar_drop_up);
						break;
						
					case 2:
						popRegion.showAsDropDown(relay_County);
						img_DropCounty.setImageResource(R.drawable.navbar_drop_up);
						break;
						
					default:
						break;
					}

				}
			} else {
				DismissAccountPop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes popRegion, turns the arrow for RegionFlag back down and clears popRegion and
	 * adapterRegion so the next open builds them again.
	 */
	public void DismissRegionPop() {

		try {
			if (popRegion != null) {
				popRegion.dismiss();
				switch (RegionFlag) {
				case 0:
					img_DropProvince.setImageResource(R.drawable.navbar_drop_down);
					break;
					
				case 1:
					img_DropCity.setImageResource(R.drawable.navbar_drop_down);
					break;
					
				case 2:
					img_DropCounty.setImageResource(R.drawable.navbar_drop_down);
					break;
					
				default:
					break;
				}

				popRegion = null;
				adapterRegion = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets cities to the array stored in cityMap for the given province name, or to null if that
	 * name has no entry.
	 */
	private void updateCityAndArea(Object object, Object city, Object area) {
		try {
			cities = cityMap.get(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets areas to the array stored in areaMap for the given city name, or to null when absent.
	 */
	private void updateArea(Object object, Object myArea) {
		try {
			areas = areaMap.get(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Packs the criteria into an Intent and finishes. Only the wetland value is transformed before
	 * it is put in the Intent.
	 */
	void activityForResult(String title,String machineType,String machineModel,String serviceAgion,String WetLand){
		
		Intent intent = new Intent();
		intent.putExtra("Title", title);
		intent.putExtra("MachType", machineType);
		intent.putExtra("MachModel", machineModel);
		intent.putExtra("Agion", serviceAgion);
		// 湿地传"1",非湿地传"0"
		if(!TextUtils.isEmpty(WetLand)){
			if(WetLand.equals("湿地")){
				WetLand = "1";
			}else{
				WetLand = "0";
			}
		}
		// An empty wetland field skips the mapping and is passed as the empty string.
		intent.putExtra("WetLand", WetLand);
		// Result code 1 with the criteria intent; finish() then returns control to the caller.
		setResult(1, intent);
		finish();
	}
	
	/**
	 * Rows for the shared popup. Count, text and click action all switch on the outer flag, so one
	 * adapter class serves all three fields.
	 */
	class MachineTypeModelAdapter extends BaseAdapter{
		
		LayoutInflater mInflater = LayoutInflater.from(SearchRentInfoAty.this);
		
		/**
		 * Caches the row's TextView so a recycled row skips findViewById.
		 */
		class Holder{
			TextView tv_MachineTypeModel;
			void setId(int position) {
				tv_MachineTypeModel.setId(position);
			}
		}
		

		/**
		 * Example: flag 1 with an empty model list fails the first two tests, and flag==2 is
		 * false, so the count is 0. Wetland always returns 2.
		 */
		@Override
		public int getCount() {
			return (flag == 0 && MachineTypeList != null && MachineTypeList.size() > 0) ? MachineTypeList.size()
					: (flag == 1 && MachineModelList != null && MachineModelList.size() > 0) ? MachineModelList.size() : (flag==2) ? WetLands.length : 0;
		}

		@Override
		public Object getItem(int position) {
			// Rows take their text from the outer lists by position, so no item object is
			// returned.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// A null convertView means a new row is inflated and tagged with its holder; otherwise
			// the holder is read back from the tag.
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.machinetypemodel_item, null);
				holder = new Holder();
				holder.tv_MachineTypeModel = (TextView) convertView.findViewById(R.id.tv_MachineTypeModel);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			if(holder!=null){
				convertView.setId(position);
				holder.setId(position);
				
				switch (flag) {
				case 0:
					try {
						holder.tv_MachineTypeModel.setText(MachineTypeList.get(position).getTypeName());
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					break;
				case 1:
					try {
						holder.tv_MachineTypeModel.setText(MachineModelList.get(position).getVclModelName());
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					break;
					
				case 2:
					try {
						holder.tv_MachineTypeModel.setText(WetLands[position]);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					break;
					
				default:
					break;
				}
				
				// A fresh listener per bind captures the final position, so a recycled row acts on
				// the item it now shows.
				holder.tv_MachineTypeModel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						try {
							// Dismissing first does not change flag, so the switch below still
							// knows which field was being chosen.
							DismissAccountPop();
							switch (flag) {
							case 0:
								ed_MachineType.setText(MachineTypeList.get(position).getTypeName());
								// Stores the type id that queryMachineModel sends next.
								OperId = MachineTypeList.get(position).getId();
								
								// 装备类型变化后清空已选型号
								ed_Model.setText("");
								// Clearing the cached models makes the next model click run a new
								// query for this type.
								if (MachineModelList != null&& MachineModelList.size() > 0) {
									MachineModelList.clear();
								}
								break;
								
							case 1:
								ed_Model.setText(MachineModelList.get(position).getVclModelName());
								break;
								
							case 2:
								ed_WetLand.setText(WetLands[position]);
								break;

							default:
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				
			}
			return convertView;
		}
		
	}
	
	/**
	 * Rows for the region popup, switching on RegionFlag between allProv, cities and areas.
	 */
	class RegionAdapter extends BaseAdapter{
		
		LayoutInflater mInflater = LayoutInflater.from(SearchRentInfoAty.this);
		
		class Holder{
			TextView tv_MachineTypeModel;
			void setId(int position) {
				tv_MachineTypeModel.setId(position);
			}
		}
		

		@Override
		public int getCount() {
			// Each branch also needs its array non-null and non-empty; otherwise the count is 0.
			return (RegionFlag == 0 && allProv != null && allProv.length > 0) ? allProv.length
					: (RegionFlag == 1 && cities != null && cities.length > 0) ? cities.length : (RegionFlag==2&&areas!=null&&areas.length>0) ? areas.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.machinetypemodel_item, null);
				holder = new Holder();
				holder.tv_MachineTypeModel = (TextView) convertView.findViewById(R.id.tv_MachineTypeModel);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			if(holder!=null){
				convertView.setId(position);
				holder.setId(position);
				
				switch (RegionFlag) {
				case 0:
					try {
						holder.tv_MachineTypeModel.setText(allProv[position]);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					break;
					
				case 1:
					try {
						holder.tv_MachineTypeModel.setText(cities[position]);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					break;
					
				case 2:
					try {
						holder.tv_MachineTypeModel.setText(areas[position]);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					break;
					
				default:
					break;
				}
				
				holder.tv_MachineTypeModel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						try {
							DismissRegionPop();
							switch (RegionFlag) {
							case 0:
								// Compares the old province text with the new choice; picking the
								// same province keeps the city and county, while a new one clears
								// both and drops the area list.
								String ProvinceStr = ed_Province.getText().toString();
								ed_Province.setText(allProv[position]);
								if(!ProvinceStr.equals(allProv[position])){
									ed_City.setText("");
									ed_County.setText("");
									areas = null;
								}
								break;
								
							case 1:
								String CityStr = ed_City.getText().toString();
								ed_City.setText(cities[position]);
								// A different city clears the county; the same city leaves it.
								if(!CityStr.equals(cities[position])){
									ed_County.setText("");
								}
								break;
								
							case 2:
								ed_County.setText(areas[position]);
								
								break;

							default:
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				
			}
			return convertView;
		}
		
	}
	
	/**
	 * Handles the back image, which just finishes, and the OK button, which validates and returns
	 * the criteria.
	 */
	class myClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {			
			case R.id.leftImg:
				finish();
				break;
			case R.id.okBtn:
				String MachineType = ed_MachineType.getText().toString();
				String MachineModel = ed_Model.getText().toString();
				String Title = ed_Title.getText().toString();
				String ServiceAgion = ed_ServiceAgion.getText().toString();
				String WetLand = ed_WetLand.getText().toString();
				// At least one of the five fields must be non-empty; with all empty, a toast asks
				// for search content and the screen stays open.
				if(TextUtils.isEmpty(Title)&&TextUtils.isEmpty(MachineType)&&TextUtils.isEmpty(MachineModel)&&TextUtils.isEmpty(ServiceAgion)&&TextUtils.isEmpty(WetLand)){
					Toast.makeText(SearchRentInfoAty.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
				}else{
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the soft keyboard before the activity finishes.
					imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
					activityForResult(Title,MachineType,MachineModel,ServiceAgion,WetLand);
				}
				
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the keys that onCreate reads back.
		outState.putSerializable("CurrentAccount", myApp.getCurrentAccount());
		outState.putString("OperId", OperId);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
}
