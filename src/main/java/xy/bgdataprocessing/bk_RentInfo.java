/*
 * Builds XML request bodies for rent listings from asset templates and sends them to the server as
 * add, query, search, edit and delete operations. Placeholders in each template are replaced with
 * the current account's certificate and HTML-escaped listing fields. Each request goes to
 * net_SendDataToServer under an operation name, and a local listener turns the asynchronous
 * outcome into the caller's callback. Server message code 101 counts as success. The class also
 * keeps a local SQLite table RentInfo through the helper given to the constructor, and
 * DeleRentInfo links both sides by removing the local row after the server confirms.
 */
package xy.bgdataprocessing;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import xy.bgdataprocessing.callback.inter_QueryRentInfoComplete;
import xy.bgdataprocessing.callback.inter_ServerResultComplete;
import xy.bgdataprocessing.classattrib.attrib_RentInfo;
import xy.bgdataprocessing.parsedata.Parse_RentInfoList;
import xy.global.MyApplication;
import xy.httpservice.DocumenTools;
import xy.httpservice.attrib_ServiceClass;
import xy.httpservice.net_OnSendDataComplete;
import xy.httpservice.net_SendDataToServer;

/**
 * 服务器端操作租赁信息
 * */
public class bk_RentInfo {
	/**
	 * Runs each SQL statement with bound arguments and returns whether it succeeded; every
	 * local-table method below goes through it.
	 */
	bk_Tools bt=new bk_Tools();//数据库工具
	
	//数据库管理器
	SQLiteOpenHelper sqlhelp=null;
	/**
	 * The helper supplies the database holding the RentInfo table; methods ask it for a readable
	 * or writable database on each call instead of keeping a handle.
	 */
	public bk_RentInfo(SQLiteOpenHelper _sqldb)
	{
		sqlhelp=_sqldb;
	}
	
	/**
	 * 添加租赁信息
	 * callback 异步请求完成回调*/
	public void AddRentInfo(attrib_RentInfo RentInfo,final inter_ServerResultComplete callback)
	{
		// The template is read again on every call; null or the literal "readerror" is treated as
		// a failed read, and the else branch reports it straight away without building any
		// request.
		String reqParam=DocumenTools.getAssetsFileData(MyApplication.getmInstance(), "serveraddrentinfo_param.xml");
		if(reqParam!=null&&!reqParam.equals("readerror")){
			// Certificate and user id come from the logged-in account; the listing fields below
			// pass through TextUtils.htmlEncode, so characters such as < and & in user text become
			// entities and do not change the XML structure.
			reqParam=reqParam.replace("IUserCertificate",MyApplication.getmInstance().getCurrentAccount().getUserCertificate());
			reqParam=reqParam.replace("IVehicleNum",TextUtils.htmlEncode(RentInfo.getVehicleNum()));
			reqParam=reqParam.replace("IUserID",MyApplication.getmInstance().getCurrentAccount().getUserId());
			reqParam=reqParam.replace("ITitle",TextUtils.htmlEncode(RentInfo.getTitle()));
			reqParam=reqParam.replace("IVclType",TextUtils.htmlEncode(RentInfo.getVclType()));
			reqParam=reqParam.replace("IVclModel",TextUtils.htmlEncode(RentInfo.getVclModel()));
			reqParam=reqParam.replace("IPrice",TextUtils.htmlEncode(RentInfo.getPrice()));
			reqParam=reqParam.replace("IIsWetland",TextUtils.htmlEncode(RentInfo.getWetLand()));
			reqParam=reqParam.replace("IServiceArea",TextUtils.htmlEncode(RentInfo.getServiceArea()));
			reqParam=reqParam.replace("IServiceInfo",TextUtils.htmlEncode(RentInfo.getServiceInfo()));
			reqParam=reqParam.replace("IContactName",TextUtils.htmlEncode(RentInfo.getContactName()));
			reqParam=reqParam.replace("IPhoneNum",TextUtils.htmlEncode(RentInfo.getPhoneNum()));
			reqParam=reqParam.replace("IAddress",TextUtils.htmlEncode(RentInfo.getAddress()));
			// The first argument names the server operation; the listener is attached right after
			// construction, and every later outcome reaches the caller only through it.
			net_SendDataToServer mysendThread=new net_SendDataToServer("AddRentInfo", reqParam);
			//异步委托
			class mySendDataComplete implements net_OnSendDataComplete{

				@Override
				public void SendDataError(String error) {
					callback.ServerResult(false,error);
				}

				@Override
				public void SendDataSuccess(attrib_ServiceClass result) {
					// A reply with code 101 gives ServerResult(true, msgInfo); any other code,
					// e.g. 102, passes the server's message with false.
					if(result.getMsgCode()==101)//添加租赁成功
					{
						callback.ServerResult(true,result.getMsgInfo());
					}else{
						callback.ServerResult(false,result.getMsgInfo());
					}
				}

				@Override
				public void IdentityCardInvalid() {
					// An expired identity is reported with the fixed string UserIdentityExpired
					// rather than a server message, so callers can match on that string.
					callback.ServerResult(false,"UserIdentityExpired");//身份认证失效
				}
				
			}
			mysendThread.setOnSendDataComplete(new mySendDataComplete());
		}else{
			callback.ServerResult(false, "读取添加租赁参数错误");
		}
	}

	
	/**
	 * 查询租赁信息
	 * */
	public void QueryRentInfo(final inter_QueryRentInfoComplete callback)
	{
		// The full query fills only the certificate, with no filter values.
		String reqParam=DocumenTools.getAssetsFileData(MyApplication.getmInstance(), "queryrentinfo_param.xml");
		if(reqParam!=null&&!reqParam.equals("readerror")){
			reqParam=reqParam.replace("IUserCertificate",MyApplication.getmInstance().getCurrentAccount().getUserCertificate());
			net_SendDataToServer mysendThread=new net_SendDataToServer("QueryRentInfo", reqParam);
			//异步委托
			class mySendDataComplete implements net_OnSendDataComplete{
				@Override
				public void SendDataError(String error) {
					callback.QueryRentInfoError(error);
				}

				@Override
				public void SendDataSuccess(attrib_ServiceClass result) {
					Parse_RentInfoList parse=new Parse_RentInfoList();
					ArrayList<attrib_RentInfo> rentlist=parse.parseRentInfoData(result);
					// The server's total record count is passed to the caller unchanged next to
					// the list.
					int dataCount=result.getTotalRecord();
					Log.e("DataConut",dataCount+"");
					// A null or empty list is reported as a parse failure, so a query that matches
					// nothing also ends in QueryRentInfoError.
					if(rentlist!=null&&rentlist.size()>0)
					{
						// The reversal is in place: a parsed [a, b, c] is delivered as [c, b, a].
						Collections.reverse(rentlist); //倒置list,最新租赁在顶端显示
						callback.QueryRentInfoSuccess(rentlist,dataCount);
					}else{
						callback.QueryRentInfoError("解析租赁数据失败");
					}
					
				}

				@Override
				public void IdentityCardInvalid() {
					callback.QueryRentInfoError("UserIdentityExpired");//身份认证失效
				}
				
			}
			mysendThread.setOnSendDataComplete(new mySendDataComplete());
			
		}else{
			callback.QueryRentInfoError("读取租赁参数错误");
		}
	}
	
	
	/**
	 * 查询特定租赁信息
	 * MachineType 机型
	 * MachineModel 机型详细型号
	 * SeviceAgion 服务区域
	 * WetLand 是否打湿地协议
	 * */
	public void SearchRentInfo(String MachineType,String MachineModel,String SeviceAgion,String WetLand,final inter_QueryRentInfoComplete callback)
	{
		// Search uses its own template but posts under the same QueryRentInfo operation as the
		// full query, and its reply is handled the same way.
		String reqParam=DocumenTools.getAssetsFileData(MyApplication.getmInstance(), "searchrentinfo_param.xml");
		if(reqParam!=null&&!reqParam.equals("readerror")){
			// Each filter value is HTML-escaped before it goes into its placeholder, the same as
			// the listing fields in AddRentInfo.
			reqParam=reqParam.replace("IUserCertificate",MyApplication.getmInstance().getCurrentAccount().getUserCertificate())
			.replace("IVclType",TextUtils.htmlEncode(MachineType))
			.replace("IVclModel",TextUtils.htmlEncode(MachineModel))
			.replace("IServiceArea",TextUtils.htmlEncode(SeviceAgion))
			.replace("IIsWetland",TextUtils.htmlEncode(WetLand));
			
			net_SendDataToServer mysendThread=new net_SendDataToServer("QueryRentInfo", reqParam);
			//异步委托
			class mySendDataComplete implements net_OnSendDataComplete{
				@Override
				public void SendDataError(String error) {
					callback.QueryRentInfoError(error);
				}

				@Override
				public void SendDataSuccess(attrib_ServiceClass result) {
					Parse_RentInfoList parse=new Parse_RentInfoList();
					ArrayList<attrib_RentInfo> rentlist=parse.parseRentInfoData(result);
					int dataCount=result.getTotalRecord();
					Log.e("DataConut",dataCount+"");
					if(rentlist!=null&&rentlist.size()>0)
					{
						Collections.reverse(rentlist); //倒置list,最新租赁在顶端显示
						callback.QueryRentInfoSuccess(rentlist,dataCount);
					}else{
						callback.QueryRentInfoError("解析租赁数据失败");
					}
					
				}

				@Override
				public void IdentityCardInvalid() {
					callback.QueryRentInfoError("UserIdentityExpired");//身份认证失效
				}
				
			}
			mysendThread.setOnSendDataComplete(new mySendDataComplete());
			
		}else{
			callback.QueryRentInfoError("读取租赁参数错误");
		}
	}
	
	
	
	
	
	
	/**
	 * 修改租赁信息
	 * callback 异步请求完成回调*/
	public void EditRentInfo(attrib_RentInfo RentInfo,final inter_ServerResultComplete callback)
	{
		// Edit fills the same placeholders as add, plus IId to name the listing to change; the
		// local RentInfo table is not updated here.
		String reqParam=DocumenTools.getAssetsFileData(MyApplication.getmInstance(), "editrentinfo_param.xml");
		if(reqParam!=null&&!reqParam.equals("readerror")){
			reqParam=reqParam.replace("IUserCertificate",MyApplication.getmInstance().getCurrentAccount().getUserCertificate());
			reqParam=reqParam.replace("IId",TextUtils.htmlEncode(RentInfo.getId()));
			reqParam=reqParam.replace("IVehicleNum",TextUtils.htmlEncode(RentInfo.getVehicleNum()));
			reqParam=reqParam.replace("IUserID",MyApplication.getmInstance().getCurrentAccount().getUserId());
			reqParam=reqParam.replace("ITitle",TextUtils.htmlEncode(RentInfo.getTitle()));
			reqParam=reqParam.replace("IVclType",TextUtils.htmlEncode(RentInfo.getVclType()));
			reqParam=reqParam.replace("IVclModel",TextUtils.htmlEncode(RentInfo.getVclModel()));
			reqParam=reqParam.replace("IPrice",TextUtils.htmlEncode(RentInfo.getPrice()));
			reqParam=reqParam.replace("IIsWetland",TextUtils.htmlEncode(RentInfo.getWetLand()));
			reqParam=reqParam.replace("IServiceArea",TextUtils.htmlEncode(RentInfo.getServiceArea()));
			reqParam=reqParam.replace("IServiceInfo",TextUtils.htmlEncode(RentInfo.getServiceInfo()));
			reqParam=reqParam.replace("IContactName",TextUtils.htmlEncode(RentInfo.getContactName()));
			reqParam=reqParam.replace("IPhoneNum",TextUtils.htmlEncode(RentInfo.getPhoneNum()));
			reqParam=reqParam.replace("IAddress",TextUtils.htmlEncode(RentInfo.getAddress()));
			net_SendDataToServer mysendThread=new net_SendDataToServer("EditRentInfo", reqParam);
			//异步委托
			class mySendDataComplete implements net_OnSendDataComplete{

				@Override
				public void SendDataError(String error) {
					callback.ServerResult(false,error);
				}

				@Override
				public void SendDataSuccess(attrib_ServiceClass result) {
					if(result.getMsgCode()==101)//修改租赁成功
					{
						callback.ServerResult(true,result.getMsgInfo());
					}else{
						callback.ServerResult(false,result.getMsgInfo());
					}
				}

				@Override
				public void IdentityCardInvalid() {
					callback.ServerResult(false,"UserIdentityExpired");//身份认证失效
				}
				
			}
			mysendThread.setOnSendDataComplete(new mySendDataComplete());
		}else{
			callback.ServerResult(false, "读取修改租赁参数错误");
		}
	}

	
	
	
	/**
	 * 删除租赁信息
	 * rent 租赁对象
	 * callback 异步请求完成回调*/
	public void DeleRentInfo(final attrib_RentInfo rent,final inter_ServerResultComplete callback)
	{
		// The try wraps building the request and attaching the listener; any exception thrown
		// there is reported as a failed delete instead of propagating.
		try {
			String reqParam=DocumenTools.getAssetsFileData(MyApplication.getmInstance(), "delerentinfo_param.xml");
			if(reqParam!=null&&!reqParam.equals("readerror")){
				reqParam=reqParam.replace("IUserCertificate",MyApplication.getmInstance().getCurrentAccount().getUserCertificate());
				// Only the listing id is sent; the rest of the object is used later for the local
				// delete.
				reqParam=reqParam.replace("IId",TextUtils.htmlEncode(rent.getId()));
				
				net_SendDataToServer mysendThread=new net_SendDataToServer("DelRentInfo", reqParam);
				//异步委托
				class mySendDataComplete implements net_OnSendDataComplete{

					@Override
					public void SendDataError(String error) {
						callback.ServerResult(false,error);
					}

					@Override
					public void SendDataSuccess(attrib_ServiceClass result) {
						// The local row is removed only after the server confirms with 101, so a
						// server-side failure leaves the local copy in place. Success is reported
						// only when the local delete also returns true; else the caller gets a failure.
						if(result.getMsgCode()==101)//删除成功
						{
							//删除本地库中特定租赁信息
							if(DelAnyDBRent(rent))
								callback.ServerResult(true,result.getMsgInfo());
							else
								callback.ServerResult(false,"删除本地租赁信息失败");
						}else{
							callback.ServerResult(false,result.getMsgInfo());
						}
					}

					@Override
					public void IdentityCardInvalid() {
						callback.ServerResult(false,"UserIdentityExpired");//身份认证失效
					}
					
				}
				mysendThread.setOnSendDataComplete(new mySendDataComplete());
			}else{
				callback.ServerResult(false, "读取添加租赁参数错误");
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.ServerResult(false, "删除租赁信息失败");
		}
		
	}
	
	
	
	

	/**
	 * 将租赁对象保存到数据库中
	 * RentInfo 出租对象*/
	private synchronized boolean SaveRentToDB(attrib_RentInfo RentInfo)
	{
		// Stays false if getWritableDatabase returns null, so the caller then sees a failed save.
		Boolean returnBoolean=false;
		SQLiteDatabase writeDB=sqlhelp.getWritableDatabase();
		if(writeDB!=null)
		{
			// The transaction is marked successful whatever boolean executeSqlStr returns, so
			// endTransaction commits; only an exception skips the mark, rolls back in finally and
			// propagates.
			writeDB.beginTransaction();
			try{
					String sqlstr="insert into RentInfo(Id,VehicleNum,CreateOn ,UserID,Title,VclType,VclModel," +
							" Price,ServiceArea,ServiceInfo,ContactName,PhoneNum,Address) values (?,?,?,?,?,?,?,?,?,?,?,?,?)";
					
					// Values must follow the 13 columns in the insert list, Id first and Address
					// last.
					Object[] ob={RentInfo.getId(),RentInfo.getVehicleNum(),RentInfo.getCreateOn(),RentInfo.getUserID(),RentInfo.getTitle(),RentInfo.getVclType(),RentInfo.getVclModel(),
							RentInfo.getPrice(),RentInfo.getServiceArea(),RentInfo.getServiceInfo(),RentInfo.getContactName(),RentInfo.getPhoneNum(),RentInfo.getAddress()};
					returnBoolean=bt.executeSqlStr(writeDB,sqlstr, ob);
					writeDB.setTransactionSuccessful();
			}finally{
				writeDB.endTransaction();
			}
		}
		return returnBoolean;
	}

	/**
	 * 将租赁数据对象list保存到数据库中
	 * RentList 传入的出租数据列表*/
	private synchronized boolean SaveRentListToDB(ArrayList<attrib_RentInfo> RentList)
	{
		// An empty list never enters the loop, so the method returns false.
		Boolean returnBoolean=false;
		SQLiteDatabase writeDB=sqlhelp.getWritableDatabase();
		if(writeDB!=null)
		{
			// A single transaction wraps every insert in the list.
			writeDB.beginTransaction();
			try{
				for(int i=0;i<RentList.size();i++)
				{
					String sqlstr="insert into RentInfo(Id,VehicleNum,CreateOn ,UserID,Title,VclType,VclModel," +
							" Price,ServiceArea,ServiceInfo,ContactName,PhoneNum,Address) values (?,?,?,?,?,?,?,?,?,?,?,?,?)";
					
					Object[] ob={RentList.get(i).getId(),RentList.get(i).getVehicleNum(),RentList.get(i).getCreateOn()
							,RentList.get(i).getUserID(),RentList.get(i).getTitle(),RentList.get(i).getVclType()
							,RentList.get(i).getVclModel(),RentList.get(i).getPrice(),RentList.get(i).getServiceArea()
							,RentList.get(i).getServiceInfo(),RentList.get(i).getContactName(),RentList.get(i).getPhoneNum()
							,RentList.get(i).getAddress()};
					returnBoolean=bt.executeSqlStr(writeDB,sqlstr, ob);
					// The transaction is still marked successful below, so rows inserted before
					// the failure stay; e.g. five rows with the third failing commit rows one and
					// two and return false.
					if(returnBoolean==false) //插入失败则停止
						break;
				}
			}catch(Exception e)
			{
				// The exception is logged and swallowed; returnBoolean keeps the result of the
				// last insert that completed.
				e.printStackTrace();
			}
			writeDB.setTransactionSuccessful();
			writeDB.endTransaction();
		}
		return returnBoolean;
	}
	
	
	/**
	 * 查询本地库中所有租赁
	 * */
	public ArrayList<attrib_RentInfo> GetDBDatas()
	{
		String sqlstr="select * from RentInfo";
		ArrayList<HashMap<String,String>> datas=new ArrayList<HashMap<String,String>>();
		if(sqlhelp!=null)
		{
			// When sqlhelp is null this is skipped and datas stays an empty list.
			datas=bt.GetDBDataList(sqlhelp.getReadableDatabase(), sqlstr);
		}
		int datasize=datas.size();
		ArrayList<attrib_RentInfo> datalist=null;
		// No rows, including a null helper, gives null rather than an empty list, so callers must
		// check for null.
		if(datasize<=0)
			datalist=null;
		else{
			datalist=new ArrayList<attrib_RentInfo>();
			for(int i=0;i<datasize;i++)
			{
				attrib_RentInfo temp_attrib=new attrib_RentInfo();
				HashMap<String, String> map=datas.get(i);
				// Map keys are the RentInfo column names; a column missing from a row leaves that
				// field null.
				temp_attrib.setId(map.get("Id"));temp_attrib.setUserID(map.get("UserID"));
				temp_attrib.setVehicleNum(map.get("VehicleNum")); temp_attrib.setCreateOn(map.get("CreateOn"));
				temp_attrib.setUserID(map.get("UserID"));
				
				temp_attrib.setTitle(map.get("Title"));temp_attrib.setVclType(map.get("VclType"));
				temp_attrib.setVclModel(map.get("VclModel"));temp_attrib.setPrice(map.get("Price"));
				temp_attrib.setServiceArea(map.get("ServiceArea"));temp_attrib.setServiceInfo(map.get("ServiceInfo"));
				temp_attrib.setContactName(map.get("ContactName")); temp_attrib.setPhoneNum(map.get("PhoneNum"));
				temp_attrib.setAddress(map.get("Address"));
				datalist.add(temp_attrib);
			}
		}
		
		return datalist;
	}
	
	/**
	 * 更新数据库中租赁信息
	 * att_Rent 租赁对象信息
	 * */
	public synchronized boolean updataRentData(attrib_RentInfo att_Rent)
	{
		Boolean returnBoolean=false;
		if(att_Rent!=null)
		{
			// The 12 SET values come first and Id comes last, to match the where Id=? placeholder.
			String sqlstr="update RentInfo set VehicleNum=?,CreateOn=?,UserID=?,Title=? ,VclType=?,VclModel=?,Price=?,ServiceArea=?,ServiceInfo=?,ContactName=?,PhoneNum=?,Address=? where Id=?";
			Object[] ob={att_Rent.getVehicleNum(),att_Rent.getCreateOn(),att_Rent.getUserID(),
					att_Rent.getTitle(),att_Rent.getVclType(),att_Rent.getVclModel(),
					att_Rent.getPrice(),att_Rent.getServiceArea(),att_Rent.getServiceInfo(),
					att_Rent.getContactName(),att_Rent.getPhoneNum(),att_Rent.getAddress(),att_Rent.getId()};
			// One statement with no explicit transaction; the result mirrors executeSqlStr.
			returnBoolean=bt.executeSqlStr(sqlhelp.getWritableDatabase(), sqlstr, ob);
		}else{
			returnBoolean=false;
		}
		return returnBoolean;
	}
	
	
	/**
	 * 从数据库中删除指定租赁信息 Rent
	 * */
	public synchronized boolean DelAnyDBRent(attrib_RentInfo Rent)
	{
		// A null listing returns false without touching the database.
		if(Rent!=null)
		{
			// Only rows whose Id matches the listing's id are removed.
			String sqlstr="delete from RentInfo where Id=?";
			Object[] ob={Rent.getId()};
			if(bt.executeSqlStr(sqlhelp.getWritableDatabase(),sqlstr, ob))
				return true;
			else
				return false;
		}
		return false;
	}
	
	/**
	 * 删除所有数据库中出租记录
	 * */
	public synchronized boolean DeleteRentDB()
	{
		// Removes every row in the table; the argument array is empty because the statement has no
		// placeholders.
		String sqlstr="delete from RentInfo";
		Object[] ob={};
		return bt.executeSqlStr(sqlhelp.getWritableDatabase(), sqlstr, ob);
	}

}
