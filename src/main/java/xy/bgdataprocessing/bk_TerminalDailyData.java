/*
 * Requests daily terminal records for one relation id over a start and end range and passes the
 * parsed list straight to the caller. The asset template gets the user certificate, the id and
 * both dates substituted in. The listener attached to net_SendDataToServer turns each outcome into
 * a single callback call.
 */
package xy.bgdataprocessing;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import xy.bgdataprocessing.callback.inter_OnTerminalDailyComplete;
import xy.bgdataprocessing.classattrib.attrib_TerminalDaily;
import xy.bgdataprocessing.parsedata.Parse_TerminalDaily;
import xy.global.MyApplication;
import xy.httpservice.DocumenTools;
import xy.httpservice.attrib_ServiceClass;
import xy.httpservice.net_OnSendDataComplete;
import xy.httpservice.net_SendDataToServer;

public class bk_TerminalDailyData {
    SQLiteOpenHelper sqlhelp = null;
    bk_Tools bt = new bk_Tools();

    public bk_TerminalDailyData(SQLiteOpenHelper _sqldb){
        sqlhelp = _sqldb;
    }

    public void  ServerTerminalDailyData(String RelationID, String StartTime, String EndTime, final inter_OnTerminalDailyComplete callback){
        // 读取请求参数对象
        String reqParam = DocumenTools.getAssetsFileData(
                MyApplication.getmInstance(), "terminaldailydata_param.xml");
        // A missing template or "readerror" skips the request and reports the parameter error
        // directly.
        if (reqParam != null && !reqParam.equals("readerror")) {
            // 读取请求参数成功
            reqParam = reqParam.replace("IUserCertificate",MyApplication.getmInstance().
                    getCurrentAccount().getUserCertificate()).replace("IRelationId", RelationID)
                    .replace("IStartDate", StartTime).replace("IEndDate", EndTime);
            net_SendDataToServer mysendThread = new net_SendDataToServer("TerminalDailyData", reqParam);
            class mySendDataComplete implements net_OnSendDataComplete {

                @Override
                public void SendDataError(String error) {
                    callback.TerminalDailyCompleteError(error);
                }

                @Override
                public void SendDataSuccess(attrib_ServiceClass result) {
                    Parse_TerminalDaily report = new Parse_TerminalDaily();
                    ArrayList<attrib_TerminalDaily> StatusbitReport = report.parseTerminalDaily(result);
                    // Only a null result counts as failure here; an empty list is still passed to
                    // the success callback, so the caller must handle zero records.
                    if (StatusbitReport != null) {
                        callback.TerminalDailyCompleteSuccess(StatusbitReport);
                    } else {
                        callback.TerminalDailyCompleteError("解析油耗数据出现异常");
                    }
                }

                @Override
                public void IdentityCardInvalid() {
                    // An expired certificate is reported as the fixed code "UserIdentityExpired"
                    // rather than as a readable message.
                    callback.TerminalDailyCompleteError("UserIdentityExpired");
                }

            }
            mysendThread.setOnSendDataComplete(new mySendDataComplete());

        } else {
            callback.TerminalDailyCompleteError("读取油耗数据参数异常");
        }

    }
}
