/*
 * Requests status-alarm statistics for one relation id, alarm name and period, and returns the
 * parsed report to the caller. ServerWorkTimeReport fills the asset template and sends it as
 * "StatisticsAlarmInfo". The attached listener turns the reply into either a success or an error
 * callback. datePlus, getDate and convDate2Str convert between Date and "yyyy/MM/dd" text.
 */
package xy.bgdataprocessing;

import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import xy.bgdataprocessing.callback.inter_OnStatusBitReportComplete;
import xy.bgdataprocessing.classattrib.attrib_Report;
import xy.bgdataprocessing.parsedata.Parse_StatusBitDailyTimeSegments;
import xy.global.MyApplication;
import xy.httpservice.DocumenTools;
import xy.httpservice.attrib_ServiceClass;
import xy.httpservice.net_OnSendDataComplete;
import xy.httpservice.net_SendDataToServer;

public class bk_WorkTimeReport {

  SQLiteOpenHelper sqlhelp = null;
  bk_Tools bt = new bk_Tools();


  public bk_WorkTimeReport(SQLiteOpenHelper _sqldb) {
    sqlhelp = _sqldb;
  }


  public void ServerWorkTimeReport(boolean SaveToDB,
                                   String RelationID,
                                   String AlarmName,
                                   String StartTime,
                                   String EndTime,
                                   int day,
                                   final inter_OnStatusBitReportComplete callback) {
    // 读取请求参数对象
    String reqParam = DocumenTools.getAssetsFileData(
        MyApplication.getmInstance(), "worktimereport_param.xml");
    if (reqParam != null && !reqParam.equals("readerror")) {
      // 读取请求参数成功
      reqParam = reqParam
          .replace("IUserCertificate",
              MyApplication.getmInstance().getCurrentAccount()
                  .getUserCertificate())
          .replace("IRelationId", RelationID)
          .replace("IAlarmName", AlarmName)
          .replace("IStartData", StartTime)
          .replace("IEndData", EndTime);
      net_SendDataToServer mysendThread = new net_SendDataToServer(
          "StatisticsAlarmInfo", reqParam);
      class mySendDataComplete implements net_OnSendDataComplete {

        @Override
        public void SendDataError(String error) {

          boolean noData = error.equals("没有符合查询条件的数据");

          // Every server error, including the no-data message, is passed to the caller unchanged.
          callback.StatusBitReportCompleteError(error);
        }

        @Override
        public void SendDataSuccess(attrib_ServiceClass result) {
          Parse_StatusBitDailyTimeSegments report = new Parse_StatusBitDailyTimeSegments();
          attrib_Report StatusbitReport = report.parseStatusBitDailyTimeSegments(result);

          // Only a null report counts as failure; anything the parser returns is passed on as
          // success.
          if (StatusbitReport != null) {
            callback.StatusBitReportCompleteSuccess(StatusbitReport);
          } else {
            callback.StatusBitReportCompleteError("解析统计数据出现异常");
          }
        }

        @Override
        public void IdentityCardInvalid() {
          callback.StatusBitReportCompleteError("UserIdentityExpired");
        }

      }
      mysendThread.setOnSendDataComplete(new mySendDataComplete());

    } else {
      callback.StatusBitReportCompleteError("读取获取统计数据参数异常");
    }

  }


  /**
   * 日历加天数
   *
   * @param base 填写起始时间,这是起始时间
   * @param days 填写加的天数, 这是天数
   * @return 返回值是 起始时间的天数加上填写的天数后得到的 时间
   */
  public static Date datePlus(Date base, int days) {
    Calendar cal = Calendar.getInstance();
    cal.setTime(base);
    // Calendar.add rolls over month and year boundaries, and a negative count moves the date
    // backwards.
    cal.add(Calendar.DATE, days);
    return cal.getTime();
  }


  /**
   * 功 能：字符串转为日期格式
   *
   * @param str 字符串
   */
  public Date getDate(String str) {
    Date date = null;
    try {
      // SimpleDateFormat is lenient by default and ignores text after the date part. Text that
      // cannot be parsed yields null, so callers must check the result before use.
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
      date = formatter.parse(str);
    } catch (Exception e) {
    }
    return date;
  }

  /**
   * 功 能：日期转字符串
   *
   * @param date 日期
   */
  public static String convDate2Str(Date date) {

    // A null date gives an empty string instead of throwing. The output uses the same yyyy/MM/dd
    // layout that getDate reads.
    return date == null ? "" : DateFormat.format("yyyy/MM/dd", date)
        .toString();
  }
}
