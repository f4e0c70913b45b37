/*
 * Records an operation log entry on the server. AddOperationLog fills the
 * addoperstionlog_param.xml template with the account certificate, log type, error code and
 * content. It sends the request as "AddOperationLog" and reports the outcome through
 * callback.ServerResult.
 */
package xy.bgdataprocessing;

import xy.bgdataprocessing.callback.inter_ServerResultComplete;
import xy.global.MyApplication;
import xy.httpservice.DocumenTools;
import xy.httpservice.attrib_ServiceClass;
import xy.httpservice.net_OnSendDataComplete;
import xy.httpservice.net_SendDataToServer;

public class bk_AddOperationLog {
    bk_Tools bt = new bk_Tools();

    public void AddOperationLog(String LogType,int LogErrCode, String LogConcent ,final inter_ServerResultComplete callback)
        {

            String reqParam = DocumenTools.getAssetsFileData(MyApplication.getmInstance(),
                    "addoperstionlog_param.xml");
            // A null template or the "readerror" text ends the call with false before any request
            // is built.
            if (reqParam == null || reqParam.equals("readerror")) {
                callback.ServerResult(false, "读取添加操作日志参数错误");
                return;
            }

            {
                reqParam  = reqParam.replace("IUserCertificate",MyApplication.getmInstance().getCurrentAccount().getUserCertificate())
                        .replace("ILogType",LogType);
				try {
					// The int code is written as decimal text, so -1 becomes "-1" in the request.
					reqParam = reqParam.replace("ILogErrCode", String.valueOf(LogErrCode));
				}catch (Exception e){e.printStackTrace();}
				reqParam = reqParam.replace("ILogConcent",LogConcent);

                //2 ,添加操作日志
                net_SendDataToServer mysendThread = new net_SendDataToServer("AddOperationLog",reqParam);

                class mySendDataComplete implements net_OnSendDataComplete {
                    @Override
                    public void SendDataError(String error) {
                        callback.ServerResult(false,error);
                    }

                    @Override
                    public void SendDataSuccess(attrib_ServiceClass result) {

                        // Message code 101 maps to true. Every other code, a network error or an
                        // expired identity maps to false, carrying the server text, the error text
                        // or "UserIdentityExpired".
                        if (result.getMsgCode() == 101) {

                            callback.ServerResult(true, result.getMsgInfo());
                        } else {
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
}
