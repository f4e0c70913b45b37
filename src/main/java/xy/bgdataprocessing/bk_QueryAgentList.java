/*
 * Asks the server for a user list through the "GetUserList" operation and passes the parsed
 * attrib_Agent list back through inter_OnQueryAgentComplete. The request body is an asset XML
 * template filled with the current account's certificate and the escaped user id. The reply is
 * parsed with Parse_QueryAgent and sent with its total record count. Template read failures,
 * transport errors, an expired identity and empty results all go to QueryAgentCompleteError.
 */
package xy.bgdataprocessing;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import xy.bgdataprocessing.callback.inter_OnQueryAgentComplete;
import xy.bgdataprocessing.classattrib.attrib_Agent;
import xy.bgdataprocessing.parsedata.Parse_QueryAgent;
import xy.global.MyApplication;
import xy.httpservice.DocumenTools;
import xy.httpservice.attrib_ServiceClass;
import xy.httpservice.net_OnSendDataComplete;
import xy.httpservice.net_SendDataToServer;

public class bk_QueryAgentList {
    bk_Tools bt=new bk_Tools();
    public void ServerAgentList(String IUserId, final inter_OnQueryAgentComplete callback)
    {
        String reqParam= DocumenTools.getAssetsFileData(MyApplication.getmInstance(),"queryagentlist_param.xml");
        if(reqParam!=null&&!reqParam.equals("readerror")) {
            // Relies on a current account having been set, which ServerLogin does after a
            // successful login; the certificate is inserted as stored, while IUserId is
            // HTML-escaped.
            reqParam = reqParam.replace("IUserCertificate", MyApplication.getmInstance().getCurrentAccount().getUserCertificate()).
                    replace("IUserId", TextUtils.htmlEncode(IUserId));
            net_SendDataToServer mysendThread=new net_SendDataToServer("GetUserList",reqParam);
            class mySendDataComplete implements net_OnSendDataComplete
            {
                @Override
                public void SendDataError(String error) {
                    callback.QueryAgentCompleteError(error);
                }
                @Override
                public void SendDataSuccess(attrib_ServiceClass result) {
                    Parse_QueryAgent parse=new Parse_QueryAgent();
                    ArrayList<attrib_Agent> agentlist= parse.parseAgentData(result);
                    // The count comes from the reply itself rather than from agentlist.size(), and
                    // it is passed to the caller alongside the list.
                    int dataCount=result.getTotalRecord();
                    Log.e("DataConut",dataCount+"");
                    // A null or empty list counts as failure, so a query with no matches reaches
                    // the caller as an error.
                    if(agentlist!=null&&agentlist.size()>0) {
                        callback.QueryAgentCompleteSuccess(agentlist,dataCount);
                    }
                    else
                    {
                        callback.QueryAgentCompleteError("解析设备数据失败");
                    }
                }

                @Override
                public void IdentityCardInvalid() {
                    callback.QueryAgentCompleteError("UserIdentityExpired");
                }
            }
            mysendThread.setOnSendDataComplete(new mySendDataComplete());
        }
        else
        {
            callback.QueryAgentCompleteError("读取用户列表参数错误");
        }
    }

}
