/*
 * Changes the current user's password on the server through the "EditAccount" service method and,
 * on success, rewrites the local Accounts row for that account. The request template is filled
 * with the account's certificate, name, account id and the HTML-encoded new password. Before the
 * callback hears true, the stored row is given an empty password, the account's current name, role
 * and certificate, and a fresh login time.
 */
package xy.bgdataprocessing;

import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import xy.bgdataprocessing.callback.inter_ServerResultComplete;
import xy.bgdataprocessing.classattrib.attrib_AccountAttrib;
import xy.global.MyApplication;
import xy.httpservice.DocumenTools;
import xy.httpservice.attrib_ServiceClass;
import xy.httpservice.net_OnSendDataComplete;
import xy.httpservice.net_SendDataToServer;

public class bk_ChangePsd {

	SQLiteOpenHelper sqlhelp = null;
	bk_Tools bt = new bk_Tools();

	public bk_ChangePsd(SQLiteOpenHelper _sqldb)
	{
		this.sqlhelp = _sqldb;
	}

	public void ChangePsd(String psd , final inter_ServerResultComplete callback)
	{

		String reqParam = DocumenTools.getAssetsFileData(MyApplication.getmInstance(),
				"serverchangepsd_param.xml");
		if(reqParam == null || reqParam.equals("readerror"))
		{
			callback.ServerResult(false,"读取装备列表参数错误");
			return;
		}

		{
			reqParam  = reqParam.replace("IUserCertificate",MyApplication.getmInstance().getCurrentAccount().getUserCertificate());
			reqParam =  reqParam.replace("IUserName" , MyApplication.getmInstance().getCurrentAccount().getUserName());
			// Only the password passes through TextUtils.htmlEncode, which escapes characters such
			// as & and < so they cannot break the XML template; for example, "a&b" becomes
			// "a&amp;b".
			reqParam =  reqParam.replace("IUserAccount" , MyApplication.getmInstance().getCurrentAccount().getAccount())
					.replace("IPwd" , TextUtils.htmlEncode(psd));

			net_SendDataToServer mysendThread = new net_SendDataToServer("EditAccount", reqParam);

			class mySendDataComplete implements net_OnSendDataComplete {
				@Override
				public void SendDataError(String error) {
					callback.ServerResult(false,error);
				}

				@Override
				public void SendDataSuccess(attrib_ServiceClass result) {

					// Code 101 means the edit succeeded. Any other code leaves the local database
					// untouched and forwards the server message with false.
					if(result.getMsgCode() ==101)
					{
						//更新密码
						attrib_AccountAttrib att_account = new attrib_AccountAttrib();
						att_account.setAccount(MyApplication.getmInstance().getCurrentAccount().getAccount());
						// The new password is not stored; the row's Password column is cleared
						// instead.
						att_account.setPassword("");
						att_account.setUserName(MyApplication.getmInstance().getCurrentAccount().getUserName());
						att_account.setRoleName(MyApplication.getmInstance().getCurrentAccount().getRoleName());
						att_account.setUserCertificate(MyApplication.getmInstance().getCurrentAccount().getUserCertificate());

						UpdateAccountAttribFromDB(att_account);

						//成功获取之后更新数据库中的登录密码为空
						callback.ServerResult(true,result.getMsgInfo());
					}
					else
					{
						//密码更新失败了
						callback.ServerResult(false, result.getMsgInfo());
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

	//根据账号信息更新数据库中的信息
	private synchronized boolean UpdateAccountAttribFromDB(attrib_AccountAttrib accountInfo)
	{
		// Values in ob follow the placeholder order, with Account last for the WHERE clause.
		// synchronized keeps concurrent updates on one instance from interleaving.
		String sqlstr = "update Accounts set Password=?,UserName=?,RoleName=?,UserCertificate=?,LoginTime=? where Account=?";
		Object[] ob = { accountInfo.getPassword(),accountInfo.getUserName(),accountInfo.getRoleName(),
				accountInfo.getUserCertificate(),bk_Tools.getSystemNowTime(),accountInfo.getAccount()};
		return bt.executeSqlStr(this.sqlhelp.getWritableDatabase(), sqlstr, ob);
	}
}
