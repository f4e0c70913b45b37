/*
 * Fetches equipment lists from the server and keeps a local copy in the SQLite table Vehicles.
 * Each server query fills an XML request template read from assets by replacing placeholder
 * tokens, Base64-encodes a second data-stream template into it, and sends the request as
 * "QueryVclsList". Results come back through a listener that parses them and reports to the
 * caller's callback. ServerQueryVclsList can insert the parsed rows, and ServerQuerySpecilVcls
 * re-queries the vehicles already stored and updates those rows. The local-table helpers share one
 * SQLiteOpenHelper and one bk_Tools instance.
 */
package xy.bgdataprocessing;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import xy.bgdataprocessing.callback.inter_OnQueryVclsListComplete;
import xy.bgdataprocessing.classattrib.attrib_DataStream;
import xy.bgdataprocessing.classattrib.attrib_VclsList;
import xy.bgdataprocessing.parsedata.Parse_QueryVclsList;
import xy.global.MyApplication;
import xy.httpservice.DocumenTools;
import xy.httpservice.attrib_ServiceClass;
import xy.httpservice.net_Base64Util;
import xy.httpservice.net_OnSendDataComplete;
import xy.httpservice.net_SendDataToServer;

/**
 * 
 * 装备列表查询
 * 
 */
public class bk_QueryVclsList {
	/**
	 * The helper may be null: SavaDataToDB then writes nothing and GetDBDatas returns null, as for
	 * an empty table.
	 */
	SQLiteOpenHelper sqlhelp = null;
	bk_Tools sqlTools = new bk_Tools();
	/**
	 * 装备列表查询类 bk_QueryVclsList
	 */
	public bk_QueryVclsList(SQLiteOpenHelper _sqldb) {
		this.sqlhelp = _sqldb;
	}
	/**
	 * 查询装备列表 ServerQueryVclsList
	 * @param SaveToDB  是否保存到数据库
	 */
	public void ServerQueryVclsList(int PageIndex, int PageSize,
			String searchStr, String DataSourStr, String SimStr,
			final boolean SaveToDB,
			final inter_OnQueryVclsListComplete callback) {
		// getAssetsFileData signals a failed read with either null or the text "readerror", so
		// both are checked.
		String reqParam = DocumenTools.getAssetsFileData(
				MyApplication.getmInstance(), "queryvclslist_param.xml");
		// 参数未读到则返回错误
		if (reqParam == null || reqParam.equals("readerror")) {
			// Errors found before sending reach the callback on the calling thread before this
			// method returns; later results arrive through the listener.
			callback.QueryVclsListCompleteError("读取装备列表参数错误");
			return;
		} else {
			// 替换用户证书
			reqParam = reqParam.replace("IUserCertificate", MyApplication
					.getmInstance().getCurrentAccount().getUserCertificate());

			String datastream = DocumenTools.getAssetsFileData(
					MyApplication.getmInstance(), "queryvcldatastream.xml");
			// 参数完整，替换其中的数据
			// Every placeholder name begins with "I"; writing the typed text's I as the character
			// reference &#73; keeps a later replace from changing it, and the server reads the same text.
			reqParam = reqParam.replace("IVehicleNum", TextUtils.htmlEncode(searchStr).replace("I", "&#73;"))
					.replace("IDataSourceNum", TextUtils.htmlEncode(DataSourStr).replace("I", "&#73;"))
					.replace("ISIMNO", TextUtils.htmlEncode(SimStr).replace("I", "&#73;"));
			// The data-stream template is Base64-encoded from its platform-default-charset bytes,
			// so its own markup cannot clash with the request XML.
			reqParam = reqParam.replace("IDataStream",
					net_Base64Util.encode(datastream.getBytes()));
			// 添加分页索引
			reqParam = reqParam.replace("IPageIndex", String.valueOf(PageIndex));
			reqParam = reqParam.replace("IPageSize", String.valueOf(PageSize));
			// 开始向服务器请求数据
			net_SendDataToServer mysendThread = new net_SendDataToServer(
					"QueryVclsList", reqParam);
			// A local class so the listener can use the final callback and SaveToDB parameters.
			class mySendDataComplete implements net_OnSendDataComplete {
				@Override
				public void SendDataError(String error) {
					callback.QueryVclsListCompleteError(error);
				}

				@Override
				public void SendDataSuccess(attrib_ServiceClass result) {
					// 解析返回数据，按需保存在数据库里
					Parse_QueryVclsList parse = new Parse_QueryVclsList();
					ArrayList<attrib_VclsList> vclslist = parse
							.parseMachineData(result);
					// The server's total record count is reported alongside the parsed page and
					// may differ from vclslist.size().
					int dataCount = result.getTotalRecord();
					Log.e("DataConut", String.valueOf(dataCount));
					// A successful response that parses to no rows is still reported as an error.
					if (vclslist == null || vclslist.size() <= 0) {
						callback.QueryVclsListCompleteError("解析设备数据失败");
					} else {
						// The caller is told of success first; the rows are inserted only after
						// the callback returns, on the same thread.
						callback.QueryVclsListCompleteSuccess(vclslist,
								dataCount);
						if (SaveToDB)
							SavaDataToDB(vclslist);
					}
				}

				@Override
				public void IdentityCardInvalid() {
					callback.QueryVclsListCompleteError("UserIdentityExpired");
				}
			}
			// The outcome reaches the caller only through this listener.
			mysendThread.setOnSendDataComplete(new mySendDataComplete());
		}
	}

	/**
	 * 查询指定的装备列表 ServerQuerySpecilVcls
	 */
	public void ServerQuerySpecilVcls(
			final inter_OnQueryVclsListComplete callback) {
		String reqParam = DocumenTools.getAssetsFileData(
				MyApplication.getmInstance(), "queryvclslist_specnum_param.xml");
		if (reqParam == null || reqParam.equals("readerror")) {
			callback.QueryVclsListCompleteError("读取装备列表参数错误");
			return;
		}
		// 第1步 读取本地数据库 装备列表
		ArrayList<attrib_VclsList> list_data = GetDBDatas();
		if (list_data == null || list_data.size() <= 0) {
			callback.QueryVclsListCompleteError("读取装备列表参数错误");
			return;
		} else {
			reqParam = reqParam.replace("IUserCertificate", MyApplication
					.getmInstance().getCurrentAccount().getUserCertificate());
			// 替换其中的参数
			String datastream = DocumenTools.getAssetsFileData(
					MyApplication.getmInstance(), "queryvcldatastream.xml");
			reqParam = reqParam.replace("IDataStream",
					net_Base64Util.encode(datastream.getBytes()));
			String IVehicleNum = "";
			// Joins every stored VehicleNum followed by a comma: rows "A1" and "B2" give "A1,B2,",
			// which the next step cuts to "A1,B2". The list is non-empty here, so the substring
			// never gets a negative length.
			for (int i = 0; i < list_data.size(); i++) {
				IVehicleNum += list_data.get(i).getVehicleNum() + ",";
			}
			// 服务器接受的是 装备编号列表,号码最后带','，需截取掉
			IVehicleNum = IVehicleNum.substring(0, IVehicleNum.length() - 1);
			reqParam = reqParam.replace("IVehicleNum", IVehicleNum);
			net_SendDataToServer mysendThread = new net_SendDataToServer(
					"QueryVclsList", reqParam);
			class mySendDataComplete implements net_OnSendDataComplete {
				@Override
				public void SendDataError(String error) {
					if (error.equals("没有符合查询条件的数据")) {

					}
					callback.QueryVclsListCompleteError(error);
				}

				@Override
				public void SendDataSuccess(attrib_ServiceClass result) {
					// 解析返回数据
					Parse_QueryVclsList parse = new Parse_QueryVclsList();
					ArrayList<attrib_VclsList> vclslist = parse
							.parseMachineData(result);
					int dataCount = result.getTotalRecord();
					Log.e("DataConut", String.valueOf(dataCount));
					if (vclslist == null || vclslist.size() <= 0) {
						callback.QueryVclsListCompleteError("解析设备数据失败");
					} else {
						// 更新数据库中的数据
						callback.QueryVclsListCompleteSuccess(vclslist,
								dataCount);
						// Each returned vehicle is written back with an UPDATE keyed on
						// VehicleNum, so vehicles not already in the table are not added.
						for (int i = 0; i < vclslist.size(); i++) {
							updataVclData(vclslist.get(i));
						}
					}
				}

				@Override
				public void IdentityCardInvalid() {
					callback.QueryVclsListCompleteError("UserIdentityExpired");
				}
			}
			mysendThread.setOnSendDataComplete(new mySendDataComplete());
		}
	}

	/**
	 * 将装备列表数据保存到数据库
	 * SavaDataToDB
	 */
	public void SavaDataToDB(ArrayList<attrib_VclsList> datas) {
		if (sqlhelp != null) {
			SQLiteDatabase db = sqlhelp.getWritableDatabase();
			db.beginTransaction();
			try {
				for (int i = 0; i < datas.size(); i++) {
					SaveDataToDB(datas.get(i));
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * 保存装备数据数据库
	 * SaveDataToDB
	 */
	private void SaveDataToDB(attrib_VclsList data) {
		if (data != null) {
			attrib_DataStream dataStream = data.getDatastream();
			// Eighteen columns and eighteen placeholders; both arrays below must keep this column
			// order.
			String sqlstr = "insert into Vehicles(VehicleNum,RelationId,DataSourceNum,VclModelName,HourMeter,CoolingWater,FuelQuantity,Lon,Lat,PositionDesc,ArriveTime,BasicDayWorkTime,EngineWorkTime,EngineRev,KeyOnOff,SMaintain,HourRevise,UserId)"
					+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			if (dataStream != null) {
				// HourMeter takes the CAN work time, Lon and Lat take the corrected coordinates,
				// and KeyOnOff is always stored as "1".
				Object[] ob = {
						data.getVehicleNum(),
						data.getRelationId(),
						data.getDataSourceNum(),
						data.getVclModelName(),
						dataStream.getCANWorkTime(),
						dataStream.getCoolingWater(),
						dataStream.getFuelQuantity(),
						dataStream.getCorrectedLon_BaiDu(),
						dataStream.getCorrectedLat_BaiDu(),
						dataStream.getPositionDesc(),
						dataStream.getArriveTime(),
						dataStream.getBasicdayworktime(),
						dataStream.getEngineworktime(),
						dataStream.getEngineRev(),
						"1",//默认车钥匙打开
						dataStream.getSMaintain(),
						dataStream.getHourRevise(),
						data.getUserId() };
				sqlTools.executeSqlStr(sqlhelp.getWritableDatabase(), sqlstr,
						ob);
			} else {
				// 添加默认值
				Object[] ob = { data.getVehicleNum(), data.getRelationId(),
						data.getDataSourceNum(), data.getVclModelName(), "",
						"", "", "", "", "", "", "", "", "", "1",
						"", "" ,data.getUserId() };
				sqlTools.executeSqlStr(sqlhelp.getWritableDatabase(), sqlstr,
						ob);
			}
		}
	}

	/**
	 * 更新数据库数据
	 * updataVclData
	 */
	public synchronized boolean updataVclData(attrib_VclsList att_vcl) {
		// Returns false without writing when the item or its data stream is null. Synchronized on
		// this instance, so concurrent updates through one object run one at a time.
		if (att_vcl != null) {
			attrib_DataStream dataStream = att_vcl.getDatastream();
			if (dataStream != null) {
				String sqlstr = "update Vehicles set DataSourceNum=?,VclModelName=?,HourMeter=?,CoolingWater=? ,FuelQuantity=?,"
						+ "Lon=?,Lat=?,PositionDesc=?,ArriveTime=?,BasicDayWorkTime=?,EngineWorkTime=?,EngineRev=?,KeyOnOff=?"
						+" ,SMaintain = ?,HourRevise = ?,UserId=?"
						+ " where VehicleNum=?";
				// The seventeenth argument, VehicleNum, binds the WHERE clause; the first sixteen
				// follow the SET list in order.
				Object[] ob = {
						att_vcl.getDataSourceNum(),
						att_vcl.getVclModelName(),
						dataStream.getCANWorkTime(),
						dataStream.getCoolingWater(),
						dataStream.getFuelQuantity(),
						dataStream.getCorrectedLon_BaiDu(),
						dataStream.getCorrectedLat_BaiDu(),
						dataStream.getPositionDesc(),
						dataStream.getArriveTime(),
						dataStream.getBasicdayworktime(),
						dataStream.getEngineworktime(),
						dataStream.getEngineRev(),
						"1",//默认车钥匙打开
						dataStream.getSMaintain(),
						dataStream.getHourRevise(),
						att_vcl.getUserId(),
						att_vcl.getVehicleNum()};
				if (sqlTools.executeSqlStr(sqlhelp.getWritableDatabase(),
						sqlstr, ob)) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * 获取保存在数据库里面的装备数据
	 * GetDBDatas
	 */
	public ArrayList<attrib_VclsList> GetDBDatas() {
		String sqlstr = "select * from Vehicles";
		// An empty or unreadable table yields null rather than an empty list, so callers check for
		// both.
		ArrayList<attrib_VclsList> datalist = null;
		// 查询
		ArrayList<HashMap<String, String>> datas = new ArrayList<>();
		if (sqlhelp != null) {
			datas = sqlTools.GetDBDataList(sqlhelp.getReadableDatabase(),
					sqlstr);
		}

		int datasize = datas.size();
		if (datasize <= 0)
			return null;
		else {
			datalist = new ArrayList<>();
			for (int i = 0; i < datasize; i++) {
				attrib_VclsList temp_attrib = new attrib_VclsList();
				HashMap<String, String> map = datas.get(i);
				temp_attrib.setVehicleNum(map.get("VehicleNum"));
				temp_attrib.setDataSourceNum(map.get("DataSourceNum"));
				temp_attrib.setRelationId(map.get("RelationId"));
				temp_attrib.setVclModelName(map.get("VclModelName"));
				// Maps columns back the way SaveDataToDB wrote them, e.g. HourMeter back to CAN
				// work time; AWaterAlarm is not stored and is set to empty, and KeyOnOff is not
				// read back.
				attrib_DataStream dataStream = new attrib_DataStream();
				dataStream.setArriveTime(map.get("ArriveTime"));
				dataStream.setAWaterAlarm("");
				dataStream.setBasicdayworktime(map.get("BasicDayWorkTime"));
				dataStream.setCoolingWater(map.get("CoolingWater"));
				dataStream.setEngineRev(map.get("EngineRev"));
				dataStream.setEngineworktime(map.get("EngineWorkTime"));
				dataStream.setFuelQuantity(map.get("FuelQuantity"));
				dataStream.setCANWorkTime(map.get("HourMeter"));
				dataStream.setCorrectedLat_BaiDu(map.get("Lat"));
				dataStream.setCorrectedLon_BaiDu(map.get("Lon"));
				dataStream.setPositionDesc(map.get("PositionDesc"));
				dataStream.setSMaintain(map.get("SMaintain"));
				dataStream.setHourRevise(map.get("HourRevise"));
				temp_attrib.setDatastream(dataStream);
				temp_attrib.setUserId(map.get("UserId"));
				datalist.add(temp_attrib);
			}

		}
		return datalist;
	}

	/**
	 * 删除数据库里面的装备数据
	 * DeleteDBDatas
	 */
	public synchronized boolean DeleteDBDatas() {
		// Removes every row in Vehicles and returns whether bk_Tools reported the statement as
		// executed.
		String sqlstr = "delete from Vehicles";
		Object[] ob = {};
		if (sqlTools.executeSqlStr(sqlhelp.getWritableDatabase(), sqlstr, ob)) {
			return true;
		} else {
			return false;
		}
	}

}
