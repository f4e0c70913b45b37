/*
 * Sends maintenance alarms and maintenance records to the server. Each method reads an XML request
 * template from assets and fills its placeholders by text replacement with the current account's
 * certificate and the arguments. It then hands the request to net_SendDataToServer under a service
 * method name and attaches a listener that turns each send outcome into one
 * callback.ServerResult(boolean, String) call. A missing or unreadable template is reported to the
 * callback at once, and nothing is sent.
 */
package xy.bgdataprocessing;

import android.database.sqlite.SQLiteOpenHelper;

import xy.bgdataprocessing.callback.inter_ServerResultComplete;
import xy.global.GlobalClass;
import xy.global.MyApplication;
import xy.httpservice.DocumenTools;
import xy.httpservice.attrib_ServiceClass;
import xy.httpservice.net_OnSendDataComplete;
import xy.httpservice.net_SendDataToServer;

public class bk_AddMaintainInfor {
	
	SQLiteOpenHelper sqlhelp = null;
	
	GlobalClass gClass = new GlobalClass();

	public bk_AddMaintainInfor(SQLiteOpenHelper _sqldb)
	{
		this.sqlhelp = _sqldb;
	}

	/**
	 * The template's ICycleNum is always set to "1"; the other fields come straight from the
	 * arguments. A null argument makes String.replace throw before anything is sent.
	 */
	public void AddMaintainAlarm(String IRelationId,String ICreatTime,String IMaintainItem,
								 String ITotalWorkHours , final inter_ServerResultComplete callback)
	{

		String reqParam = DocumenTools.getAssetsFileData(MyApplication.getmInstance(),
				"serveraddmaintainalarm_param.xml");
		// getAssetsFileData signals failure either by null or by the text "readerror"; both end
		// the call here with a false result.
		if (reqParam == null || reqParam.equals("readerror")) {
			callback.ServerResult(false,"读取装备列表参数错误");
			return;
		}

		{
			reqParam  = reqParam.replace("IUserCertificate",MyApplication.getmInstance().getCurrentAccount().getUserCertificate())
					.replace("IRelationId",IRelationId)
					.replace("ICreateTime",ICreatTime)
					.replace("IMaintainItem",IMaintainItem)
					.replace("ICycleNum","1")
					.replace("ITotalWorkHours",ITotalWorkHours);

			net_SendDataToServer mysendThread = new net_SendDataToServer("AddMaintainAlarm", reqParam);

			class mySendDataComplete implements net_OnSendDataComplete {
				@Override
				public void SendDataError(String error) {
					callback.ServerResult(false,error);
				}

				@Override
				public void SendDataSuccess(attrib_ServiceClass result) {

					// Only message code 101 counts as success; any other code forwards the
					// server's message text with false.
					if (result.getMsgCode() == 101) {

						callback.ServerResult(true,result.getMsgInfo());
					} else {
						callback.ServerResult(false,result.getMsgInfo());

					}

				}

				@Override
				public void IdentityCardInvalid() {
					// An expired identity is reported with the fixed text "UserIdentityExpired"
					// instead of a server message.
					callback.ServerResult(false,"UserIdentityExpired");

				}

			}

			mysendThread.setOnSendDataComplete(new mySendDataComplete());

		}
	}

	public void AddMaintainRecord(String IRelationId,String ICreatTime,String IMaintainItem,
								  String ITotalWorkHours , String IOperTime ,
								String IOper, String IOperTotalWorkHours, final inter_ServerResultComplete callback)
	{

		String reqParam = DocumenTools.getAssetsFileData(MyApplication.getmInstance(),
				"serveraddmaintainrecord_param.xml");
		if (reqParam == null || reqParam.equals("readerror")) {
			callback.ServerResult(false,"读取装备列表参数错误");
			return;
		}

		{
			// IOperTime must be replaced before IOper. "IOper" is a prefix of "IOperTime", so the
			// reverse order would write the operator value followed by a stray "Time".
			reqParam  = reqParam.replace("IUserCertificate",MyApplication.getmInstance().getCurrentAccount().getUserCertificate())
					.replace("IRelationId",IRelationId)
					.replace("ICreateTime",ICreatTime)
					.replace("IMaintainItem",IMaintainItem)
					.replace("ICycleNum","1")
					.replace("ITotalWorkHours",ITotalWorkHours)
					.replace("IOperTime",IOperTime)
					.replace("IOper",IOper)
					.replace("IOTotalWorkHours",IOperTotalWorkHours);

			net_SendDataToServer mysendThread = new net_SendDataToServer("AddMaintainRecord", reqParam);

			class mySendDataComplete implements net_OnSendDataComplete {
				@Override
				public void SendDataError(String error) {
					callback.ServerResult(false,error);
				}

				@Override
				public void SendDataSuccess(attrib_ServiceClass result) {

					if (result.getMsgCode() == 101) {

						callback.ServerResult(true,result.getMsgInfo());
					} else {
						callback.ServerResult(false,result.getMsgInfo());

					}

				}

				@Override
				public void IdentityCardInvalid() {
					callback.ServerResult(false,"UserIdentityExpired");

				}

			}

			mysendThread.setOnSendDataComplete(new mySendDataComplete());

		}
	}
}
