/*
 * Fetches base reference lists through the "QueryBasicInfo" operation: QueryMachineTypeInfo
 * returns machine types, and QueryMachineModelInfo returns machine models for a given OperId. Both
 * fill the same querybaseinfo_param.xml template with the current certificate, the escaped
 * OperType and an OperId. They differ only in the parser and the callback interface they use. In
 * each method, a failed template read, a transport error, an expired identity or an empty result
 * goes to that method's Error callback.
 */
package xy.bgdataprocessing;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import xy.bgdataprocessing.callback.inter_QueryMachineModelComplete;
import xy.bgdataprocessing.callback.inter_QueryMachineTypeComplete;
import xy.bgdataprocessing.classattrib.attrib_MachineModel;
import xy.bgdataprocessing.classattrib.attrib_MachineType;
import xy.bgdataprocessing.parsedata.Parse_MachineModelList;
import xy.bgdataprocessing.parsedata.Parse_MachineTypeList;
import xy.global.MyApplication;
import xy.httpservice.DocumenTools;
import xy.httpservice.attrib_ServiceClass;
import xy.httpservice.net_OnSendDataComplete;
import xy.httpservice.net_SendDataToServer;

public class bk_QueryBaseInfo {
    bk_Tools bt=new bk_Tools();
    public void QueryMachineTypeInfo(String OperType,final inter_QueryMachineTypeComplete callback)
    {
        String reqParam= DocumenTools.getAssetsFileData(MyApplication.getmInstance(),"querybaseinfo_param.xml");
        if(reqParam!=null&&!reqParam.equals("readerror")) {
            // IOperId is replaced with an empty string, so the type query sends the operation type
            // with no id.
            reqParam = reqParam.replace("IUserCertificate", MyApplication.getmInstance().getCurrentAccount().getUserCertificate())
                    .replace("IOperType",TextUtils.htmlEncode(OperType))
                    .replace("IOperId", "");
            net_SendDataToServer mysendThread=new net_SendDataToServer("QueryBasicInfo",reqParam);
            class mySendDataComplete implements net_OnSendDataComplete
            {
                @Override
                public void SendDataError(String error) {
                    callback.QueryMachineTypeError(error);
                }
                @Override
                public void SendDataSuccess(attrib_ServiceClass result) {
                    Parse_MachineTypeList parse=new Parse_MachineTypeList();
                    ArrayList<attrib_MachineType>  Typelist=parse.parseMachineTypeData(result);
                    // The total comes from the reply and is handed to the caller with the type
                    // list.
                    int dataCount=result.getTotalRecord();
                    Log.e("DataConut",dataCount+"");
                    // A null or empty type list is reported as a failure, with the same message
                    // used for a parse error.
                    if(Typelist!=null&&Typelist.size()>0)
                        callback.QueryMachineTypeSuccess(Typelist,dataCount);
                    else
                        callback.QueryMachineTypeError("解析设备数据失败");
                }

                @Override
                public void IdentityCardInvalid() {
                    callback.QueryMachineTypeError("UserIdentityExpired");
                }
            }
            mysendThread.setOnSendDataComplete(new mySendDataComplete());
        }
        else
        {
            // Reached when the shared template asset cannot be read; no request is made.
            callback.QueryMachineTypeError("读取获取基础参数错误");
        }
    }

    //获取机型信息列表
    public void QueryMachineModelInfo(String OperType,String OperId,final inter_QueryMachineModelComplete callback)
    {
        String reqParam= DocumenTools.getAssetsFileData(MyApplication.getmInstance(),"querybaseinfo_param.xml");
        if(reqParam!=null&&!reqParam.equals("readerror")) {
            // Same template as the type query, but here OperId is HTML-escaped and filled in,
            // which narrows the request to one id.
            reqParam = reqParam.replace("IUserCertificate", MyApplication.getmInstance().getCurrentAccount().getUserCertificate())
                    .replace("IOperType",TextUtils.htmlEncode(OperType))
                    .replace("IOperId", TextUtils.htmlEncode(OperId));
            net_SendDataToServer mysendThread=new net_SendDataToServer("QueryBasicInfo",reqParam);
            class mySendDataComplete implements net_OnSendDataComplete
            {
                @Override
                public void SendDataError(String error) {
                    callback.QueryMachineModelError(error);
                }
                @Override
                public void SendDataSuccess(attrib_ServiceClass result) {
                    Parse_MachineModelList parse=new Parse_MachineModelList();
                    ArrayList<attrib_MachineModel>  modelList=parse.parseMachineModelData(result);
                    int dataCount=result.getTotalRecord();
                    // Like the type query, an empty model list is treated as a failure, and the
                    // count is passed on only with a non-empty list.
                    if(modelList!=null&&modelList.size()>0)
                        callback.QueryMachineModelSuccess(modelList,dataCount);
                    else
                        callback.QueryMachineModelError("解析设备数据失败");
                }

                @Override
                public void IdentityCardInvalid() {
                    // Reports an expired identity with the fixed text "UserIdentityExpired", which
                    // callers can match on.
                    callback.QueryMachineModelError("UserIdentityExpired");
                }
            }
            mysendThread.setOnSendDataComplete(new mySendDataComplete());
        }
        else
        {
            // Reached when the shared template asset cannot be read; no request is made.
            callback.QueryMachineModelError("读取获取基础参数错误");
        }
    }
}
