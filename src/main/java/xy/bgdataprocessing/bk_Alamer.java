/*
 * Queries alarm data from the server through the "StatisticsAlarmInfo" service method.
 * SingleAlarmInfo asks for the alarms of one relation id and hands a parsed attrib_Alarm list to
 * its callback. StatisticsAllAlarmInfo runs a paged, filtered query and returns
 * attrib_statistiAnaly rows together with the server's total record count. Both read an XML
 * template from assets, fill it with the current account's certificate and the arguments, and
 * route errors and identity expiry to the callback's error method.
 */
package xy.bgdataprocessing;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import xy.bgdataprocessing.callback.inter_OnQueryStateAlayComplete;
import xy.bgdataprocessing.callback.inter_queryAlamerComplete;
import xy.bgdataprocessing.classattrib.attrib_Alarm;
import xy.bgdataprocessing.classattrib.attrib_statistiAnaly;
import xy.bgdataprocessing.parsedata.Parse_AlarmData;
import xy.bgdataprocessing.parsedata.Parse_StatisticalAnalysis;
import xy.global.MyApplication;
import xy.httpservice.DocumenTools;
import xy.httpservice.attrib_ServiceClass;
import xy.httpservice.net_OnSendDataComplete;
import xy.httpservice.net_SendDataToServer;

public class bk_Alamer {
	
	SQLiteOpenHelper sqlhelp = null;
	bk_Tools bt = new bk_Tools();
	
	public bk_Alamer(SQLiteOpenHelper _sqldb)
	{
		this.sqlhelp = _sqldb;
	}


	// 单条报警信息查询
	public void SingleAlarmInfo(String RelaionId , final inter_queryAlamerComplete callback)
	{
		// A null template or the "readerror" text is reported through QueryAlamerCompleteError,
		// and nothing is sent.
		String reqParam = DocumenTools.getAssetsFileData(MyApplication.getmInstance(),
				"queryalarm_param.xml");
		if(reqParam == null || reqParam.equals("readerror"))
		{
			callback.QueryAlamerCompleteError("读取装备列表参数错误");
			return;
		}

		{
			reqParam  = reqParam.replace("IUserCertificate",MyApplication.getmInstance().getCurrentAccount().getUserCertificate())
					.replace("IRelationId",RelaionId);

			// The single query uses the same service method as the statistics query; only the
			// template and its filled fields differ.
			net_SendDataToServer mysendThread = new net_SendDataToServer("StatisticsAlarmInfo", reqParam);

			class mySendDataComplete implements net_OnSendDataComplete {

				@Override
				public void SendDataError(String error) {

					// The no-matching-data text and any other error text both reach the caller
					// unchanged.
					if (error.equals("没有符合查询条件的数据")) {
						callback.QueryAlamerCompleteError("没有符合查询条件的数据");
					} else {
						callback.QueryAlamerCompleteError(error);
					}
				}

				@Override
				public void SendDataSuccess(attrib_ServiceClass result) {

					// The callback fires only for a non-empty parsed list. A null or empty list,
					// or a parse exception, which is printed and dropped, leaves the callback
					// uncalled.
					try {
						Parse_AlarmData parse_single = new Parse_AlarmData();
						ArrayList<attrib_Alarm> list = new ArrayList<attrib_Alarm>();
						list = parse_single.Parse_DataStream(result);
						if (list != null && list.size() > 0) {
							callback.QueryAlamerSuccess(list);
						}
					}catch (Exception e){e.printStackTrace();}

				}

				@Override
				public void IdentityCardInvalid() {

					callback.QueryAlamerCompleteError("UserIdentityExpired");
				}

			}

			mysendThread.setOnSendDataComplete(new mySendDataComplete());

		}
	}
	
	public void StatisticsAllAlarmInfo(String IAlarmName,String IHappenTime,
									   String IOverTime,int IPageIndex,int IPageSize, final inter_OnQueryStateAlayComplete callback)
	{
		String reqParam = DocumenTools.getAssetsFileData(MyApplication.getmInstance(),
				"querystatisticsalarm_param.xml");
		if(reqParam == null || reqParam.equals("readerror"))
		{
			callback.QueryStateAlayCompleteError("读取统计列表参数错误");
			return;
		}

		{
			// IQueryType and IQueryModel are fixed at "1" and "2", and IRelationId is emptied;
			// only the name and time filters come from the arguments.
			reqParam  = reqParam.replace("IUserCertificate",MyApplication.getmInstance().getCurrentAccount().getUserCertificate())
					.replace("IQueryType","1")
					.replace("IQueryModel","2")
					.replace("IRelationId","")
					.replace("IAlarmName",IAlarmName)
					.replace("IHappenTime",IHappenTime)
					.replace("IOverTime",IOverTime)		;
			// Paging values go in as decimal text; for example, IPageIndex 3 and IPageSize 20
			// become "3" and "20".
			reqParam  = reqParam.replace("IPageIndex",String.valueOf(IPageIndex));
			reqParam  = reqParam.replace("IPageSize",String.valueOf(IPageSize));


			net_SendDataToServer mysendThread = new net_SendDataToServer("StatisticsAlarmInfo", reqParam);

			class mySendDataComplete implements net_OnSendDataComplete {

				@Override
				public void SendDataError(String error) {

					if (error.equals("没有符合查询条件的数据")) {
						callback.QueryStateAlayCompleteError("没有符合查询条件的数据");
					} else {
						callback.QueryStateAlayCompleteError(error);
					}
				}

				@Override
				public void SendDataSuccess(attrib_ServiceClass result) {

					Parse_StatisticalAnalysis parse_statan = new Parse_StatisticalAnalysis();
					ArrayList<attrib_statistiAnaly> list = new ArrayList<attrib_statistiAnaly>();
					list = parse_statan.parseMachineData(result);

					int totleCount = result.getTotalRecord();

					// Unlike the single query, an empty list still reaches the callback here, with
					// totleCount taken from the result's total record field; only a null list is
					// suppressed.
					if(list != null)
					{
						callback.QueryStateAlayCompleteSuccess(list,totleCount);
					}

				}

				@Override
				public void IdentityCardInvalid() {

					callback.QueryStateAlayCompleteError("UserIdentityExpired");
				}

			}

			mysendThread.setOnSendDataComplete(new mySendDataComplete());

		}

	}



}
