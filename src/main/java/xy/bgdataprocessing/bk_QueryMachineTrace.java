/*
 * Requests a machine's position track between two times through the "GetMultiReceiveData"
 * operation and hands the parsed attrib_MachineTrace list and total count to
 * inter_QueryMachineTraceComplete. The querymachinetrace.xml template gets the current certificate
 * and the escaped relation id and time bounds. Unlike the other queries here, building the request
 * is wrapped in a try. An exception while filling the template, for instance with a null current
 * account, therefore becomes a QueryMachineTraceError instead of reaching the caller.
 */
package xy.bgdataprocessing;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import xy.bgdataprocessing.callback.inter_QueryMachineTraceComplete;
import xy.bgdataprocessing.classattrib.attrib_MachineTrace;
import xy.bgdataprocessing.parsedata.Parse_QueryTraceList;
import xy.global.MyApplication;
import xy.httpservice.DocumenTools;
import xy.httpservice.attrib_ServiceClass;
import xy.httpservice.net_OnSendDataComplete;
import xy.httpservice.net_SendDataToServer;

public class bk_QueryMachineTrace {
    bk_Tools bt=new bk_Tools();
    public void GetMachineTrace(String RelaionId, String BeginTime, String EndTime,
                                final inter_QueryMachineTraceComplete callback)
    {
        String reqParam= DocumenTools.getAssetsFileData(MyApplication.getmInstance(),"querymachinetrace.xml");
        if(reqParam!=null&&!reqParam.equals("readerror")) {
            try {
                // The relation id and both time bounds are HTML-escaped before being placed in the
                // XML body; the certificate is inserted as stored.
                reqParam = reqParam.replace("IUserCertificate", MyApplication.getmInstance().getCurrentAccount().getUserCertificate())
                        .replace("IRelationId", TextUtils.htmlEncode(RelaionId))
                        .replace("IBeginTime", TextUtils.htmlEncode(BeginTime))
                        .replace("IEndTime", TextUtils.htmlEncode(EndTime));
                net_SendDataToServer mysendThread=new net_SendDataToServer("GetMultiReceiveData",reqParam);
                class mySendDataComplete implements net_OnSendDataComplete
                {
                    @Override
                    public void SendDataError(String error) {
                        callback.QueryMachineTraceError(error);
                    }
                    @Override
                    public void SendDataSuccess(attrib_ServiceClass result) {
                        Parse_QueryTraceList parse=new Parse_QueryTraceList();
                        final ArrayList<attrib_MachineTrace> tracelist= parse.parseMachineTraceData(result);
                        int dataCount=result.getTotalRecord();
                        if(tracelist!=null&&tracelist.size()>0) {
                            // Logs each point's arrival time, latitude and longitude at info level
                            // before the list is handed to the caller.
                            for (int i = 0; i < tracelist.size(); i++) {
                                Log.i("经纬度", tracelist.get(i).getArriveTime() + " " + tracelist.get(i).getLat() + " " + tracelist.get(i).getLon());
                            }
                            callback.QueryMachineTraceSuccess(tracelist,dataCount);
                        }
                        else
                            callback.QueryMachineTraceError("解析设备数据失败");
                    }
                    @Override
                    public void IdentityCardInvalid() {
                        callback.QueryMachineTraceError("UserIdentityExpired");
                    }
                }
                mysendThread.setOnSendDataComplete(new mySendDataComplete());
            }
            catch (Exception e)
            {
                // Covers filling the template, building the request and attaching the handler: the
                // stack trace is printed and a generic trace failure is reported.
                e.printStackTrace();
                callback.QueryMachineTraceError("获取轨迹失败");
            }
        }
        else
        {
            // Reached when the trace template asset cannot be read, or when it reads as
            // "readerror"; no request is made.
            callback.QueryMachineTraceError("读取装备轨迹参数错误");
        }
    }


}
