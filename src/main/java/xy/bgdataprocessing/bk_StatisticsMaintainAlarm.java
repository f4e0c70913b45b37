/*
 * Asks the server for maintenance alarm statistics of one relation id and hands the parsed list to
 * the caller without touching the database. The request template is read from assets and filled
 * with the user certificate and the id. The reply is parsed by Parse_MainTain inside the listener
 * attached at the end.
 */
package xy.bgdataprocessing;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import xy.bgdataprocessing.callback.inter_queryMaintainComplete;
import xy.bgdataprocessing.classattrib.attrib_Maintain;
import xy.bgdataprocessing.parsedata.Parse_MainTain;
import xy.global.MyApplication;
import xy.httpservice.DocumenTools;
import xy.httpservice.attrib_ServiceClass;
import xy.httpservice.net_OnSendDataComplete;
import xy.httpservice.net_SendDataToServer;

public class bk_StatisticsMaintainAlarm {

    SQLiteOpenHelper sqlhelp = null;
    bk_Tools bt = new bk_Tools();

    public bk_StatisticsMaintainAlarm(SQLiteOpenHelper _sqldb) {
        sqlhelp = _sqldb;
    }

    public void queryMaintainAlarm(String IRelationId, final inter_queryMaintainComplete callback) {
        String reqParam = DocumenTools.getAssetsFileData(MyApplication.getmInstance(), "querystatisticsmaintainalarm.xml");
        // A missing template or the text "readerror" ends the call at once with the parameter
        // error, and no request is built.
        if (reqParam != null && !reqParam.equals("readerror")) {
            reqParam = reqParam.replace("IUserCertificate", MyApplication.getmInstance().getCurrentAccount().getUserCertificate()
            ).replace("IRelationId", IRelationId);
            net_SendDataToServer mysendThread = new net_SendDataToServer("StatisticsMaintainAlarm",reqParam);

            class mySendDataComplete implements net_OnSendDataComplete{

                @Override
                public void SendDataError(String error) {
                    callback.QueryMaintainCompleteError(error);
                }

                @Override
                public void SendDataSuccess(attrib_ServiceClass result) {
                    Parse_MainTain parse = new Parse_MainTain();
                    ArrayList<attrib_Maintain> list_MainTain = parse.parseMaintainData(result);
                    // An empty list is treated the same as a parse failure, so the success
                    // callback always carries at least one record.
                    if(list_MainTain!=null && list_MainTain.size()>0){
                        callback.QueryMaintainCompleteSuccess(list_MainTain);
                    }else{
                        callback.QueryMaintainCompleteError("无保养数据");
                    }

                }

                @Override
                public void IdentityCardInvalid() {
                    // An expired certificate is reported as the fixed text "UserIdentityExpired",
                    // which lets callers tell it apart from other error messages.
                    callback.QueryMaintainCompleteError("UserIdentityExpired");
                }
            }

            mysendThread.setOnSendDataComplete(new mySendDataComplete());
        }else{
            callback.QueryMaintainCompleteError("读取装备列表参数错误");
        }
    }

}
