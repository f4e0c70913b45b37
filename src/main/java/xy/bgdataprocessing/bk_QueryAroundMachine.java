/*
 * Queries machines near a position or inside an area, one page at a time, through the
 * "QueryVclsList" operation. The template gets the current certificate, a Base64 copy of a second
 * asset as IDataStream, the escaped position filters and the page numbers. The reply is parsed
 * with Parse_QueryVclsList and delivered with its total record count to
 * inter_OnQueryVclsListComplete; every failure path reports through QueryVclsListCompleteError.
 */
package xy.bgdataprocessing;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import xy.bgdataprocessing.callback.inter_OnQueryVclsListComplete;
import xy.bgdataprocessing.classattrib.attrib_VclsList;
import xy.bgdataprocessing.parsedata.Parse_QueryVclsList;
import xy.global.MyApplication;
import xy.httpservice.DocumenTools;
import xy.httpservice.attrib_ServiceClass;
import xy.httpservice.net_Base64Util;
import xy.httpservice.net_OnSendDataComplete;
import xy.httpservice.net_SendDataToServer;

public class bk_QueryAroundMachine {
    bk_Tools bt=new bk_Tools();
    public void ServerAroundMachine(int PageIndex,int PageSize,
                                    String IPosAround,String IPosArea,
                                    final inter_OnQueryVclsListComplete callback)
    {
        String reqParam= DocumenTools.getAssetsFileData(MyApplication.getmInstance(),"queryaroundmachine_param.xml");
        if(reqParam!=null&&!reqParam.equals("readerror")) {
            reqParam = reqParam.replace("IUserCertificate", MyApplication.getmInstance().getCurrentAccount().getUserCertificate());
            // The second asset is read on its own and its bytes, in the platform default charset,
            // are Base64-encoded, so its XML goes into the request as plain Base64 text instead of
            // nested markup.
            reqParam=reqParam.replace("IDataStream", net_Base64Util.encode(DocumenTools.getAssetsFileData(MyApplication.getmInstance(),"queryvcldatastream.xml").getBytes()))
                    .replace("IPosAround",TextUtils.htmlEncode(IPosAround))
                    .replace("IPosArea",TextUtils.htmlEncode(IPosArea));
            // Page numbers are written as decimal text; for example PageIndex 2 and PageSize 20
            // become "2" and "20".
            reqParam = reqParam.replace("IPageIndex", String.valueOf(PageIndex));
            reqParam = reqParam.replace("IPageSize", String.valueOf(PageSize));
            net_SendDataToServer mysendThread=new net_SendDataToServer("QueryVclsList",reqParam);
            class mySendDataComplete implements net_OnSendDataComplete
            {
                @Override
                public void SendDataError(String error) {
                    callback.QueryVclsListCompleteError(error);
                }
                @Override
                public void SendDataSuccess(attrib_ServiceClass result) {
                    Parse_QueryVclsList parse=new Parse_QueryVclsList();
                    ArrayList<attrib_VclsList> vclslist= parse.parseMachineData(result);
                    int dataCount=result.getTotalRecord();
                    Log.e("DataConut",dataCount+"");
                    // An empty or unparsed page is reported as an error, and the total count is
                    // passed on only with a non-empty list.
                    if(vclslist!=null&&vclslist.size()>0)
                        callback.QueryVclsListCompleteSuccess(vclslist,dataCount);
                    else
                        callback.QueryVclsListCompleteError("获取数据失败");
                }

                @Override
                public void IdentityCardInvalid() {
                    // An expired identity arrives as the fixed text "UserIdentityExpired" on the
                    // same error callback as other failures.
                    callback.QueryVclsListCompleteError("UserIdentityExpired");
                }
            }
            mysendThread.setOnSendDataComplete(new mySendDataComplete());
        }
        else
        {
            callback.QueryVclsListCompleteError("读取装备列表参数错误");
        }
    }

}
