/*
 * Fetches per-day work-time records for one relation id over a date range and reduces them to a
 * single total for the caller. The asset template is filled with the certificate, the id and both
 * dates, then sent as "StatisticsRegionDailyWorkTime". The listener parses the reply, sums each
 * record's work time, converts the sum through GlobalClass.StringToTwoNum and passes that number
 * on. Nothing is written to the database.
 */
package xy.bgdataprocessing;

import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import xy.bgdataprocessing.callback.inter_OnQueryRegionDailyWorkTime;
import xy.bgdataprocessing.classattrib.attrib_RegionDaily;
import xy.bgdataprocessing.parsedata.Parse_RegionDailyWorkTime;
import xy.global.GlobalClass;
import xy.global.MyApplication;
import xy.httpservice.DocumenTools;
import xy.httpservice.attrib_ServiceClass;
import xy.httpservice.net_OnSendDataComplete;
import xy.httpservice.net_SendDataToServer;

public class bk_WorkTimeRegionDaily {
    SQLiteOpenHelper sqlhelp = null;
    bk_Tools bt = new bk_Tools();


    public bk_WorkTimeRegionDaily(SQLiteOpenHelper _sqldb) {
        sqlhelp = _sqldb;
    }


    public void ServerWorkTimeRegionDaily(String RelationID,
                                          String StartTime,
                                          String EndTime,
                                          final inter_OnQueryRegionDailyWorkTime callback) {
        // 读取请求参数对象
        String reqParam = DocumenTools.getAssetsFileData(
                MyApplication.getmInstance(), "worktimestatisticsregiondaily_param.xml");
        // A missing template or "readerror" reports the parameter error immediately, and no
        // request is built.
        if (reqParam != null && !reqParam.equals("readerror")) {
            // 读取请求参数成功
            reqParam = reqParam
                    .replace("IUserCertificate",
                            MyApplication.getmInstance().getCurrentAccount()
                                    .getUserCertificate())
                    .replace("IRelationId", RelationID)
                    .replace("IStartDate", StartTime)
                    .replace("IEndDate", EndTime);
            net_SendDataToServer mysendThread = new net_SendDataToServer(
                    "StatisticsRegionDailyWorkTime", reqParam);

            class mySendDataComplete implements net_OnSendDataComplete {

                @Override
                public void SendDataError(String error) {
                    if (error.equals("没有符合查询条件的数据")) {
                        callback.QueryRegionDailyWorkTimeCompleteError("没有符合查询条件的数据");
                    } else {
                        callback.QueryRegionDailyWorkTimeCompleteError(error);
                    }
                }

                @Override
                public void SendDataSuccess(attrib_ServiceClass result) {
                    Parse_RegionDailyWorkTime parse = new Parse_RegionDailyWorkTime();
                    ArrayList<attrib_RegionDaily> regionDailyList = parse.parseMachineData(result);
                    // The server's total record count is only logged; the sum below is built from
                    // the parsed list alone.
                    int dataCount = result.getTotalRecord();
                    Log.e("DataConut", dataCount + "");
                    // An empty list is reported as a parse failure, so a range with no records
                    // never produces a total of zero.
                    if (regionDailyList != null && regionDailyList.size() > 0) {
                        double TimeHour = 0;
                        for (int i = 0; i < regionDailyList.size(); i++) {
                            // workTime为分钟，累加后再转成小时
                            double minuteT = regionDailyList.get(i).getWorkTime();
                            // Example: records of 90 and 30 minutes give 120.0, which is then
                            // handed on as the text "120.0".
                            TimeHour = TimeHour + minuteT;
                        }
                        // The sum is turned into text because StringToTwoNum takes a string, with
                        // 60 passed as its second argument.
                        TimeHour = GlobalClass.StringToTwoNum(String.valueOf(TimeHour), 60);  // 转成小时
                        callback.QueryRegionDailyWorkTimeCompleteSuccess(TimeHour);
                    } else {
                        callback.QueryRegionDailyWorkTimeCompleteError("解析统计数据失败");
                    }
                }

                @Override
                public void IdentityCardInvalid() {
                    // Unlike the other queries, an expired certificate here is reported as a
                    // readable message rather than the "UserIdentityExpired" code, so callers that
                    // match on that code will not see it.
                    callback.QueryRegionDailyWorkTimeCompleteError("用户身份过期,请重新登录");
                }

            }
            mysendThread.setOnSendDataComplete(new mySendDataComplete());

        } else {
            callback.QueryRegionDailyWorkTimeCompleteError("读取获取统计数据参数异常");
        }

    }

}
