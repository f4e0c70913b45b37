/*
 * Fetches one machine's latest readings from the server and writes them into the local Vehicles
 * table. SingleReceiveData loads a request template from assets and fills in the user certificate,
 * the relation id and a query type of 0. It then hands the template to net_SendDataToServer and
 * attaches a listener. On success the listener parses the reply, trims the position text, runs
 * UpdateVclList through the helper given to the constructor, and reports the outcome through the
 * caller's callback.
 */
package xy.bgdataprocessing;

import android.database.sqlite.SQLiteOpenHelper;

import xy.bgdataprocessing.callback.inter_querySingleDataComplete;
import xy.bgdataprocessing.classattrib.attrib_SingleData;
import xy.bgdataprocessing.parsedata.Parse_SingleDatad;
import xy.global.MyApplication;
import xy.httpservice.DocumenTools;
import xy.httpservice.attrib_ServiceClass;
import xy.httpservice.net_OnSendDataComplete;
import xy.httpservice.net_SendDataToServer;

public class bk_SingleReceiveData {

    /**
     * Supplies the writable database for UpdateVclList, which calls getWritableDatabase on it
     * directly. It must therefore be non-null by the time a successful reply is handled.
     */
    SQLiteOpenHelper sqlhelp = null;
    bk_Tools bt = new bk_Tools();

    public bk_SingleReceiveData(SQLiteOpenHelper _sqldb) {
        sqlhelp = _sqldb;
    }				// 构造方法，初始化对象引用

    /**
     * 获取单台装备的数据信息，并更新到数据库
     *
     * @param RelaionId 装备Id
     * @param callback
     */
    public void SingleReceiveData(String RelaionId,
                                  final inter_querySingleDataComplete callback) {
        // 读取请求参数对象
        String reqParam = DocumenTools.getAssetsFileData(
                MyApplication.getmInstance(), "querybasedetailinfor.xml");

        // A null template or the literal "readerror" from DocumenTools means the asset could not
        // be read. In that case the caller gets an error at once and no request object is built.
        if (reqParam != null && !reqParam.equals("readerror")) {
            // 读取请求参数成功
            reqParam = reqParam
                    .replace("IUserCertificate",
                            MyApplication.getmInstance().getCurrentAccount()
                                    .getUserCertificate())
                    .replace("IRelationId", RelaionId).replace("IQueryType", "0");

            // 向服务器发送请求
            net_SendDataToServer mysendThread = new net_SendDataToServer(
                    "GetSingleReceiveData", reqParam);

            // The callback is only reached from the handler registered below; every path ends in a
            // callback.
            class mySendDataComplete implements net_OnSendDataComplete {

                @Override
                public void SendDataError(String error) {
                    if (error.equals("没有符合查询条件的数据")) {
                        callback.QuerySingleDataCompleteError("没有符合查询条件的数据");
                    } else {
                        callback.QuerySingleDataCompleteError(error);
                    }

                }

                @Override
                public void SendDataSuccess(attrib_ServiceClass result) {

                    Parse_SingleDatad parse_single = new Parse_SingleDatad();
                    attrib_SingleData att_single = new attrib_SingleData();
                    // The parser's return value replaces the freshly built object, so only a null
                    // return from the parser leads to the parse error branch.
                    att_single = parse_single.Parse_DataStream(result);

                    // A null parse result or a failed database update is reported as an error.
                    if(att_single!=null){
                        try {
                            // 位置描述以"/"分隔，去掉分隔符后合并前两段
                            String positonStr = att_single.getPositionDesc();
                            if (!(positonStr == null || positonStr.equals(""))) {
                                String[] s = positonStr
                                        .split("/");
                                // Example: "A/B/C" becomes "AB". A value with no "/" has no s[1],
                                // so it throws and falls to the catch below.
                                positonStr = s[0] + s[1];
                                att_single.setPositionDesc(positonStr);
                            }
                            // Success is reported only after the row is written.
                            if (UpdateVclList(att_single)) {
                                callback.QuerySingleDataCompleteSuccess(att_single);
                            } else {
                                callback.QuerySingleDataCompleteError("更新设备数据失败");
                            }
                        } catch (Exception e) {
                            // Reached when splitting the position throws. The row is still written
                            // with the position left as the parser gave it, so a badly formed
                            // position does not block the update.
                            if (UpdateVclList(att_single)) {
                                callback.QuerySingleDataCompleteSuccess(att_single);
                            } else {
                                callback.QuerySingleDataCompleteError("更新设备数据失败");
                            }
                        }
                    } else {
                        callback.QuerySingleDataCompleteError("解析设备数据失败");
                    }

                }

                @Override
                public void IdentityCardInvalid() {
                    callback.QuerySingleDataCompleteError("UserIdentityExpired");
                }
            }
            // Results reach the caller only through this listener, so it must be attached for any
            // outcome of the request to be reported.
            mysendThread.setOnSendDataComplete(new mySendDataComplete());
        } else {
            callback.QuerySingleDataCompleteError("读取装备列表参数错误");
        }
    }

    /**
     * 将解析好的单台装备数据对象保存到数据库中
     *
     * @param accInfo 单台装备数据信息对象
     * @return
     */
    private synchronized boolean UpdateVclList(attrib_SingleData accInfo) {
        // Matches rows by VehicleNum only. An UPDATE that matches no row does not throw, so the
        // method still returns true in that case.
        String sqlstr = "update Vehicles set HourMeter=?,CoolingWater=?,FuelQuantity=?,Lon=?,Lat=?,PositionDesc = ?,ArriveTime = ? where VehicleNum=?";

        // Bind order must follow the placeholders: ob[0] to ob[6] fill the SET columns in order,
        // and ob[7] is the vehicle number for the WHERE clause.
        Object[] ob = new Object[8];

        ob[0] = accInfo.getCANWorkTime();
        ob[1] = accInfo.getCoolingWater();
        ob[2] = accInfo.getFuelQuantity();

        // 使用百度坐标
        ob[3] = accInfo.getCorrectedLon_baidu();
        ob[4] = accInfo.getCorrectedLat_baidu();

        ob[5] = accInfo.getPositionDesc();
        ob[6] = accInfo.getArriveTime();
        ob[7] = accInfo.getVclNum();

        // Returns false when the database is closed or the statement raises SQLException, and the
        // listener then reports the update error.
        return bt.executeSqlStr(sqlhelp.getWritableDatabase(), sqlstr, ob);
    }

}
