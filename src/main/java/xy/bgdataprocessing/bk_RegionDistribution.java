/*
 * Asks the server for a statistics breakdown by region for one alarm type and returns the parsed
 * rows to a callback. A request template from assets gets the user certificate, a query type, the
 * region filter and the alarm name, and is sent as "StatisticsRegionDistribution". The reply is
 * parsed into attrib_RegionDistri rows. The stored SQLiteOpenHelper and bk_Tools are not used by
 * the query.
 */
package xy.bgdataprocessing;

import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import xy.bgdataprocessing.callback.inter_OnQueryRegionDistriComplete;
import xy.bgdataprocessing.classattrib.attrib_RegionDistri;
import xy.bgdataprocessing.parsedata.Parse_RegionDistri;
import xy.global.MyApplication;
import xy.httpservice.DocumenTools;
import xy.httpservice.attrib_ServiceClass;
import xy.httpservice.net_OnSendDataComplete;
import xy.httpservice.net_SendDataToServer;

/**
 * 
 * 用于装备数据统计分析
 * 
 */
public class bk_RegionDistribution {
	SQLiteOpenHelper sqlhelp = null;
	bk_Tools sqlTools = new bk_Tools();

	/**
	 * 报警统计查询分析类 bk_RegionDistribution
	 */
	public bk_RegionDistribution(SQLiteOpenHelper _sqldb) {
		this.sqlhelp = _sqldb;
	}

	/**
	 * 查询报警统计情况 ServerQueryRegionDistri
	 * @param placeStr 地区过滤
	 * @param IAlarmName 报警类型
	 */
	public void ServerQueryRegionDistri(String placeStr, String IAlarmName,
			final inter_OnQueryRegionDistriComplete callback) {
		// 第1步 获取参数文件内容
		String reqParam = DocumenTools.getAssetsFileData(
				MyApplication.getmInstance(),
				"serverregiondistribution_param.xml");
		// A null result or the text "readerror" both mean the template could not be read; the
		// error goes to the callback before returning.
		if (reqParam == null || reqParam.equals("readerror")) {
			callback.QueryRegionDisCompleteError("读取装备列表参数错误");
			return;
		} else {
			// 第2步 替换其中的参数
			reqParam = reqParam.replace("IUserCertificate", MyApplication
					.getmInstance().getCurrentAccount().getUserCertificate());
			// 替换其中的参数值
			reqParam = reqParam.replace("IQueryType", "1")
					.replace("IRegion", placeStr).replace("IAlarmName", IAlarmName);
			// 第3步 开始请求数据
			net_SendDataToServer mysendThread = new net_SendDataToServer(
					"StatisticsRegionDistribution", reqParam);
			class mySendDataComplete implements net_OnSendDataComplete {
				@Override
				public void SendDataError(String error) {
					// The "no matching data" message is forwarded unchanged, just like any other
					// error text.
					if (error.equals("没有符合查询条件的数据")) {
						callback.QueryRegionDisCompleteError("没有符合查询条件的数据");
					} else {
						callback.QueryRegionDisCompleteError(error);
					}
				}

				@Override
				public void SendDataSuccess(attrib_ServiceClass result) {
					Parse_RegionDistri parse = new Parse_RegionDistri();
					ArrayList<attrib_RegionDistri> regionlist = parse
							.parseMachineData(result);
					int dataCount = result.getTotalRecord();
					Log.e("DataConut", String.valueOf(dataCount));
					// A reply that parses to no rows is reported as a parse failure, not as an
					// empty success.
					if (regionlist == null || regionlist.size() <= 0) {
						callback.QueryRegionDisCompleteError("解析设备数据失败");
					} else {
						callback.QueryRegionDisCompleteSuccess(regionlist,
								dataCount);
					}
				}

				@Override
				public void IdentityCardInvalid() {
					// An invalid identity is reported through the error callback as the fixed text
					// "UserIdentityExpired".
					callback.QueryRegionDisCompleteError("UserIdentityExpired");
				}
			}
			mysendThread.setOnSendDataComplete(new mySendDataComplete());
		}
	}

}
