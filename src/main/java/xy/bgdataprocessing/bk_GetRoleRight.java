/*
 * Asks the server for the current role's rights through "GetRoleRight" and reports whether they
 * include unlocking. The custom rights field arrives Base64-encoded and compressed; it is decoded,
 * decompressed, turned into text and searched for the phrase "解锁车". The callback gets
 * ServerResult(true, "") when the phrase is found and false otherwise.
 */
package xy.bgdataprocessing;

import android.database.sqlite.SQLiteOpenHelper;

import xy.bgdataprocessing.callback.inter_ServerResultComplete;
import xy.bgdataprocessing.classattrib.attrib_RoleRight;
import xy.bgdataprocessing.parsedata.Parse_GetRoleRight;
import xy.global.MyApplication;
import xy.httpservice.DocumenTools;
import xy.httpservice.attrib_ServiceClass;
import xy.httpservice.net_Base64Util;
import xy.httpservice.net_OnSendDataComplete;
import xy.httpservice.net_SendDataToServer;
import xy.httpservice.net_ZipCompress;

/**
 * 获取角色权限设定
 */
public class bk_GetRoleRight {

	SQLiteOpenHelper sqlhelp = null;
	bk_Tools bt = new bk_Tools();

	public bk_GetRoleRight(SQLiteOpenHelper _sqldb)
	{
		this.sqlhelp = _sqldb;
	}

	public void getRoleRight( final inter_ServerResultComplete callback)
	{

		String reqParam = DocumenTools.getAssetsFileData(MyApplication.getmInstance(),
				"querygetroleright_param.xml");
		if(reqParam == null || reqParam.equals("readerror"))
		{
			callback.ServerResult(false,"读取装备列表参数错误");
			return;
		}

		{
			reqParam  = reqParam.replace("IUserCertificate",MyApplication.getmInstance().getCurrentAccount().getUserCertificate());
			// The role name comes from the current account, so the rights checked are those of the
			// logged-in user's role.
			reqParam = reqParam.replace("IRoleName" , MyApplication.getmInstance().getCurrentAccount().getRoleName());

			net_SendDataToServer mysendThread = new net_SendDataToServer("GetRoleRight", reqParam);

			class mySendDataComplete implements net_OnSendDataComplete {
				@Override
				public void SendDataError(String error) {
					callback.ServerResult(false,error);
				}

				@Override
				public void SendDataSuccess(attrib_ServiceClass result) {

					Parse_GetRoleRight parse = new Parse_GetRoleRight();
					attrib_RoleRight att_RoleRight = parse.ParseData(result);

					//解析出自定义权限
					//1 ,自定义权限转成byte
					String CustomRoleRight = att_RoleRight.getCustomRoleRight();
					byte[] rightZip = net_Base64Util.decode(CustomRoleRight);
					// Only failures inside this try, such as a decompression error, become the
					// "解析出错" false result; the parsing and Base64 decoding above run outside it.
					try {
						byte[] rightBytes = net_ZipCompress.byteDecompress(rightZip);
						// The bytes are read with the platform default charset.
						String rightStr = new String(rightBytes);

						// This is a plain substring test: any rights text containing the phrase
						// anywhere counts as granted, with an empty message either way.
						if(rightStr.indexOf("解锁车") != -1)
						{
							callback.ServerResult(true , "");
						}
						else {
							callback.ServerResult(false , "");
						}
					}
					catch(Exception e)
					{
						callback.ServerResult(false , "解析出错");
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
