/*
 * Lets the user pick one value from a centered list dialog and reports the choice, or a fetch
 * error, through inter_ChoiceDeviceTypeComplete. The value is a machine type or model fetched
 * through bk_QueryBaseInfo, or one of two fixed string sets. The flag field selects which of the
 * four sources the adapter and the click handler read, so callers set it before calling
 * queryTypeData, queryModleData or ShowStatusBitDlg. Fetch callbacks store their list and post a
 * message to the handler, which either opens the dialog or turns the error text into a callback
 * message. The dialog and its adapter are built lazily and dropped on dismiss.
 */
package xy.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import xy.bgdataprocessing.bk_QueryBaseInfo;
import xy.bgdataprocessing.callback.inter_ChoiceDeviceTypeComplete;
import xy.bgdataprocessing.callback.inter_QueryMachineModelComplete;
import xy.bgdataprocessing.callback.inter_QueryMachineTypeComplete;
import xy.bgdataprocessing.classattrib.attrib_MachineModel;
import xy.bgdataprocessing.classattrib.attrib_MachineType;
import xy.shantuiproject.R;

public class QueryDeviceType
{
	/**
	 * Filled by the type query callback; once it is non-empty, queryTypeData reuses it instead of
	 * querying again.
	 */
	ArrayList<attrib_MachineType> MachineTypeList = new ArrayList<attrib_MachineType>();
	
	/**
	 * Replaced on every model query and read by position when flag is 1.
	 */
	ArrayList<attrib_MachineModel> MachineModelList = new ArrayList<attrib_MachineModel>();
	
	/**
	 * Fixed choices listed when flag is 2.
	 */
	String[] WetLands = {"湿地","非湿地"};
	
	/**
	 * Fixed choices listed when flag is 3.
	 */
	String[] ChoiceDate = {"日","月","年"};
	
	myAdapter adapter;
	
	private static final int MACHINEModel_SUCCESS = 2;
	
	private static final int MACHINETPYE_SUCCESS = 1;
	
	private static final int MACHINETYPE_ERROR = -1;
	
	private static final int MACHINEModel_ERROR = -2;
	
	/**
	 * Selects the list source: 0 types, 1 models, 2 WetLands, 3 ChoiceDate. Any other value gives
	 * an empty list, and clicks then report nothing.
	 */
	private int flag;
	
	Context context;
	
	/**
	 * Bound to the looper of the thread that builds this object, so query callbacks reach that
	 * thread before the dialog is shown or the error callback runs.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			
			super.handleMessage(msg);
			
			switch (msg.what)
			{
			case MACHINETPYE_SUCCESS:
				
				ShowStatusBitDlg("装备类型");
				
				break;

			
			case MACHINEModel_SUCCESS:
				
				ShowStatusBitDlg("装备型号");
				
				break;

			case MACHINETYPE_ERROR:
				
				String error = (String) msg.obj;
				
				// A null or empty error is dropped, and the callback is not told.
				if(TextUtils.isEmpty(error))
				{}
				else
				{
					// Two known texts pass through unchanged; any other text becomes a generic
					// type-failure message.
					if(error.equals("UserIdentityExpired"))
					{
						inter_type.ChoiceTypeError("UserIdentityExpired");
					}
					else if(error.equals("无网络连接请检测网络!"))
					{
						inter_type.ChoiceTypeError("无网络连接请检测网络!");
					}
					else 
					{
						inter_type.ChoiceTypeError("获取装备类型失败");
					}	
				}
				
				break;
				
			case MACHINEModel_ERROR:
				
				String errorModle = (String) msg.obj;
				
				if(TextUtils.isEmpty(errorModle))
				{}
				else
				{
					if(errorModle.equals("UserIdentityExpired"))
					{
						inter_type.ChoiceTypeError("UserIdentityExpired");
					}
					else if(errorModle.equals("无网络连接请检测网络!"))
					{
						inter_type.ChoiceTypeError("无网络连接请检测网络!");
					}
					else if(errorModle.equals("没有符合查询条件的数据:装备型号"))
					{
						inter_type.ChoiceTypeError("没有符合查询条件的数据");
					}
					else
					{
						inter_type.ChoiceTypeError("获取装备型号失败");
					}	
				}
				
				break;
			}
		}
	};
	
	
	inter_ChoiceDeviceTypeComplete inter_type;
	
	public QueryDeviceType(Context context, inter_ChoiceDeviceTypeComplete inter) 
	{
		
		this.context = context;
		
		this.inter_type = inter;
			
	}
	
	/**
	 * 查询装备类型
	 */
	public void queryTypeData()
	{
		// Cached types skip the request; the list is refilled only by a successful query.
		if(MachineTypeList != null && MachineTypeList.size() > 0)
		{
			ShowStatusBitDlg("装备类型");
		}
		else
		{
			bk_QueryBaseInfo bk_BaseInfo = new bk_QueryBaseInfo();
			
			bk_BaseInfo.QueryMachineTypeInfo("6", new inter_QueryMachineTypeComplete() {
				
				@Override
				public void QueryMachineTypeSuccess(ArrayList<attrib_MachineType> typeList, int DataCount) 
				{
					try
					{
						MachineTypeList = typeList;
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
					
					// The callback posts a message instead of showing the dialog itself, so the
					// dialog work runs on the handler's thread.
					handler.sendEmptyMessage(MACHINETPYE_SUCCESS);
				}
				
				@Override
				public void QueryMachineTypeError(String err) 
				{
					Message m = Message.obtain();
					
					m.what = MACHINETYPE_ERROR;
					
					m.obj = err;
					
					handler.sendMessage(m);
				}
			});
		}
		
	}
	
	/**
	 * 查询装备型号
	 */
	public void queryModleData(String OperId)
	{
		// Models are not cached, so each call queries again and the result replaces the previous
		// list.
		bk_QueryBaseInfo bk_BaseInfo = new bk_QueryBaseInfo();
		
		bk_BaseInfo.QueryMachineModelInfo("7", OperId, new inter_QueryMachineModelComplete() {
			
			@Override
			public void QueryMachineModelSuccess(ArrayList<attrib_MachineModel> modelList, int DataCount) 
			{						
				try
				{
					MachineModelList = modelList;
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				
				handler.sendEmptyMessage(MACHINEModel_SUCCESS);
			}
			
			@Override
			public void QueryMachineModelError(String err) 
			{
				Message message = Message.obtain();
				
				message.what = MACHINEModel_ERROR;
				
				message.obj = err;
				
				handler.sendMessage(message);
			}
		});
	}
	
	
	public void choiceWetland()
	{
		
	}
	
	/**
	 * 装备类型/型号弹出框
	 * 
	 * @param Title
	 */
	Dialog StatusBitDlg = null;
	
	public void ShowStatusBitDlg(String Title)
	{
		// The dialog is reused while it exists and rebuilt after DismissStatusBitDlg clears it.
		if(StatusBitDlg == null)
		{
			StatusBitDlg = new AlertDialog.Builder(context).create();			
			
			StatusBitDlg.setCanceledOnTouchOutside(true);
		}
		
		
		// show() comes before setContentView because AlertDialog installs its own layout on first
		// show, which would otherwise replace the custom one.
		StatusBitDlg.show();
		
		Window window = StatusBitDlg.getWindow();
		
		// 为获取屏幕宽、高
		
		WindowManager m = ((Activity)context).getWindowManager();
		
		Display mDisplay = m.getDefaultDisplay(); 
		
		DisplayMetrics outMetrics =new DisplayMetrics(); 
		
		mDisplay.getMetrics(outMetrics); 
		
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		
		// The window is 80% of screen width and 60% of screen height; for example, 1080x1920 gives
		// 864x1152.
		lp.width = (int) (outMetrics.widthPixels*0.8); // 宽度
		
		lp.height = (int) (outMetrics.heightPixels*0.6); // 高度
		
		window.setGravity(Gravity.CENTER);
		
		window.setAttributes(lp);
		
		window.setContentView(R.layout.statusbitdlg);
		
		// 标题
		TextView titleText = (TextView) window.findViewById(R.id.titleText);
		titleText.setText(Title);
		
		// 取消按钮
		Button canclebtn = (Button) window.findViewById(R.id.canclebtn);
		canclebtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				DismissStatusBitDlg();
			}
		});
		
		// One adapter serves every source because getCount and getView read flag and the lists on
		// each call.
		if(adapter == null)
		{
			adapter = new myAdapter();
		}
		
		//消息列表
		ListView listView = (ListView) window.findViewById(R.id.statusbitListview);
		listView.setSelector(R.color.transparent);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDividerHeight(1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int Position, long arg3) 
			{
				// Dismissing also drops the adapter, but the selection is read from the fields
				// rather than the adapter, so the lookups below still work.
				DismissStatusBitDlg();
				
				switch (flag) 
				{
				case 0:
					
					// Only types report an id; the other sources pass an empty id, and flag tells
					// the receiver which source the text came from.
					inter_type.ChoiceTypeSuccess(MachineTypeList.get(Position).getTypeName(), MachineTypeList.get(Position).getId(), flag);
					
					break;

				case 1:
					
					inter_type.ChoiceTypeSuccess(MachineModelList.get(Position).getVclModelName(), "", flag);
					
					break;
					
				case 2:
					
					inter_type.ChoiceTypeSuccess(WetLands[Position], "", flag);
					
					break;
					
				case 3:
					
					inter_type.ChoiceTypeSuccess(ChoiceDate[Position], "", flag);
					
					break;
				}
			}
		});
	}
	
	/**
	 * 关闭弹出框
	 */
	public void DismissStatusBitDlg()
	{
		if(StatusBitDlg != null)
		{
			if(StatusBitDlg.isShowing())
			{
				// Clearing both fields forces a fresh dialog and adapter on the next show; a
				// dialog that is not showing keeps its references.
				StatusBitDlg.dismiss();
				StatusBitDlg = null;
				adapter = null;
			}
		}
	}
	
	public int getFlag() 
	{
		return flag;
	}

	public void setFlag(int flag)
	{
		this.flag = flag;
	}

	/**
	 * Reads flag and the outer lists live, so the row count and texts follow whatever flag holds
	 * when the list is laid out.
	 */
	class myAdapter extends BaseAdapter
	{
		LayoutInflater mInflater =  LayoutInflater.from(context);
				
		@Override
		public int getCount() 
		{
			try 
			{
				if(flag == 0)
				{
					return MachineTypeList.size();
				}
				else if(flag == 1)
				{
					return MachineModelList.size();
				}
				else if(flag == 2)
				{
					return WetLands.length;
				}
				else if(flag == 3)
				{
					return ChoiceDate.length;
				}
				
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			return 0;
		}

		@Override
		public Object getItem(int Position)
		{
			try 
			{
				if(flag == 0)
				{
					return MachineTypeList.get(Position);
				}
				else if(flag == 1)
				{
					return MachineModelList.get(Position);
				}
				else if(flag == 2)
				{
					return WetLands[Position];
				}
				else if(flag == 3)
				{
					return ChoiceDate[Position];
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			return MachineTypeList.get(Position);
		}

		@Override
		public long getItemId(int arg0) 
		{
			return arg0;
		}

		@Override
		public View getView(int Position, View convertView, ViewGroup arg2) 
		{
			Holder holder = null;
			
			// The holder caches the text view in the row's tag, so recycled rows skip
			// findViewById.
			if(convertView == null)
			{
				convertView = mInflater.inflate(R.layout.jobstatusbit_item, null);
				
				holder = new Holder();
				
				holder.text = (TextView) convertView.findViewById(R.id.statusBitText);
				
				convertView.setTag(holder);
			}
			else
			{
				holder = (Holder) convertView.getTag();
			}
			
			if(holder != null)
			{
				// The row and its text view both take the position as their id.
				convertView.setId(Position);
				
				holder.setId(Position);
				
				// 加入数据 
				
				switch (flag) 
				{
				case 0:
					
					holder.text.setText(MachineTypeList.get(Position).getTypeName());
					
					break;

				case 1:
					
					holder.text.setText(MachineModelList.get(Position).getVclModelName());
					
					break;
					
				case 2:
					
					holder.text.setText(WetLands[Position]);
					
					break;
					
				case 3:
					
					holder.text.setText(ChoiceDate[Position]);
					
					break;
				}				
			}
			
			return convertView;
		}
		
		class Holder
		{
			TextView text;
			
			void setId(int Position)
			{
				text.setId(Position);
			}
		}
	}

	
}
