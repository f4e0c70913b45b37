/*
 * Sends maintenance-order requests to the server: adding an order, writing an order id onto a
 * vehicle record, and querying orders. Each method reads an asset XML template, replaces
 * placeholders with the account certificate and HTML-escaped values, and creates
 * net_SendDataToServer with an operation name. It then attaches a local listener that turns the
 * outcome into the caller's callback. Add and change count message code 101 as success; a query
 * succeeds when its parsed list is not empty, and the list is then reversed. No local database is
 * read or written here.
 */
package xy.bgdataprocessing;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

import xy.bgdataprocessing.callback.inter_QueryKeepFitOrderComplete;
import xy.bgdataprocessing.callback.inter_ServerResultComplete;
import xy.bgdataprocessing.classattrib.attrib_MaintainOrder;
import xy.bgdataprocessing.parsedata.Parse_KeepFitOrderData;
import xy.global.MyApplication;
import xy.httpservice.DocumenTools;
import xy.httpservice.attrib_ServiceClass;
import xy.httpservice.net_OnSendDataComplete;
import xy.httpservice.net_SendDataToServer;

public class bk_ServerOrderInfo {

	bk_Tools bt=new bk_Tools();//数据库工具
	
	/**
	 * 添加保养工单信息
	 * att_Order 工单对象
	 * callback 异步请求完成回调*/
	public void AddOrderInfo(attrib_MaintainOrder att_Order,final inter_ServerResultComplete callback)
	{
		// A null template or the literal "readerror" is reported to the caller right away, and no
		// request is built.
		String reqParam=DocumenTools.getAssetsFileData(MyApplication.getmInstance(), "addorderinfor_param.xml");
		if(reqParam!=null&&!reqParam.equals("readerror")){
			reqParam=reqParam.replace("IUserCertificate",MyApplication.getmInstance().getCurrentAccount().getUserCertificate());
			reqParam=reqParam.replace("IItemAId",TextUtils.htmlEncode(att_Order.getItemAId()));
			reqParam=reqParam.replace("IItemBId",TextUtils.htmlEncode(att_Order.getItemBId()));
			reqParam=reqParam.replace("IOrderId",TextUtils.htmlEncode(att_Order.getOrderId()));
			// Order fields go into generic placeholders: Reason to ICustomString2, ContactName to
			// 3, MaintainItem to 4, ContactPhone to 5, Location to 6, StartTime to ICustomTime1,
			// OverTime to ICustomTime2; QueryOrderInfo uses the same mapping, so a change here has
			// to be made there too.
			reqParam=reqParam.replace("ICustomString2",TextUtils.htmlEncode(att_Order.getReason()));
			reqParam=reqParam.replace("ICustomString3",TextUtils.htmlEncode(att_Order.getContactName()));
			reqParam=reqParam.replace("ICustomString4",TextUtils.htmlEncode(att_Order.getMaintainItem()));
			reqParam=reqParam.replace("ICustomString5",TextUtils.htmlEncode(att_Order.getContactPhone()));
			reqParam=reqParam.replace("ICustomString6",TextUtils.htmlEncode(att_Order.getLocation()));
			reqParam=reqParam.replace("ICustomTime1",TextUtils.htmlEncode(att_Order.getStartTime()));
			reqParam=reqParam.replace("ICustomTime2",TextUtils.htmlEncode(att_Order.getOverTime()));
			net_SendDataToServer mysendThread=new net_SendDataToServer("AddOrderInfo", reqParam);
			//异步委托
			class mySendDataComplete implements net_OnSendDataComplete{

				@Override
				public void SendDataError(String error) {
					callback.ServerResult(false,error);
				}

				@Override
				public void SendDataSuccess(attrib_ServiceClass result) {
					// A reply with code 101 gives ServerResult(true, msgInfo); any other code
					// passes the server's message with false.
					if(result.getMsgCode()==101)//添加工单成功
					{
						callback.ServerResult(true,result.getMsgInfo());
					}else{
						callback.ServerResult(false,result.getMsgInfo());
					}
				}

				@Override
				public void IdentityCardInvalid() {
					// An expired identity is reported with the fixed string UserIdentityExpired so
					// callers can match on it.
					callback.ServerResult(false,"UserIdentityExpired");//身份认证失效
				}
				
			}
			mysendThread.setOnSendDataComplete(new mySendDataComplete());
		}else{
			callback.ServerResult(false, "读取装备列表参数错误");
		}
	}
	
	
	/**
	 * 修改保养后装备信息
	 * VehicleNum 车辆ID
	 * OrderId 工单ID
	 * callback 异步请求完成回调*/
	public void ChangeOrderInfo(String VehicleNum,String OrderId,final inter_ServerResultComplete callback)
	{
		String reqParam=DocumenTools.getAssetsFileData(MyApplication.getmInstance(), "changeorderinfor_param.xml");
		if(reqParam!=null&&!reqParam.equals("readerror")){
			// VehicleNum selects the vehicle, and the order id is written into the placeholder
			// ICustomFiled18.
			reqParam=reqParam.replace("IUserCertificate",MyApplication.getmInstance().getCurrentAccount().getUserCertificate())
			.replace("IVehicleNum",TextUtils.htmlEncode(VehicleNum))
			.replace("ICustomFiled18", TextUtils.htmlEncode(OrderId));
			// The request goes to the UpdateVehicleInfo operation, not to an order operation.
			net_SendDataToServer mysendThread=new net_SendDataToServer("UpdateVehicleInfo", reqParam);
			//异步委托
			class mySendDataComplete implements net_OnSendDataComplete{

				@Override
				public void SendDataError(String error) {
					callback.ServerResult(false,error);
				}

				@Override
				public void SendDataSuccess(attrib_ServiceClass result) {
					if(result.getMsgCode()==101)//更改装备信息成功
					{
						callback.ServerResult(true,result.getMsgInfo());
					}else{
						callback.ServerResult(false,result.getMsgInfo());
					}
				}

				@Override
				public void IdentityCardInvalid() {
					callback.ServerResult(false,"UserIdentityExpired");//身份认证失效
				}
				
			}
			mysendThread.setOnSendDataComplete(new mySendDataComplete());
		}else{
			callback.ServerResult(false, "读取修改装备信息参数错误");
		}
	}
	
	
	/**
	 * 查询保养工单信息
	 * att_Order 工单查询条件
	 * callback 异步请求完成回调*/
	public void QueryOrderInfo(attrib_MaintainOrder att_Order,final inter_QueryKeepFitOrderComplete callback)
	{
		// The query fills the same fields as AddOrderInfo, taken from att_Order as search
		// conditions.
		String reqParam=DocumenTools.getAssetsFileData(MyApplication.getmInstance(), "serverkeepfitorderinfor_param.xml");
		if(reqParam!=null&&!reqParam.equals("readerror")){
			reqParam=reqParam.replace("IUserCertificate",MyApplication.getmInstance().getCurrentAccount().getUserCertificate());
			reqParam=reqParam.replace("IItemAId",TextUtils.htmlEncode(att_Order.getItemAId()));
			reqParam=reqParam.replace("IItemBId",TextUtils.htmlEncode(att_Order.getItemBId()));
			reqParam=reqParam.replace("IOrderId",TextUtils.htmlEncode(att_Order.getOrderId()));
			
			reqParam=reqParam.replace("ICustomString2",TextUtils.htmlEncode(att_Order.getReason()));
			reqParam=reqParam.replace("ICustomString3",TextUtils.htmlEncode(att_Order.getContactName()));
			reqParam=reqParam.replace("ICustomString4",TextUtils.htmlEncode(att_Order.getMaintainItem()));
			reqParam=reqParam.replace("ICustomString5",TextUtils.htmlEncode(att_Order.getContactPhone()));
			reqParam=reqParam.replace("ICustomString6",TextUtils.htmlEncode(att_Order.getLocation()));
			reqParam=reqParam.replace("ICustomTime1",TextUtils.htmlEncode(att_Order.getStartTime()));
			reqParam=reqParam.replace("ICustomTime2",TextUtils.htmlEncode(att_Order.getOverTime()));
			
			net_SendDataToServer mysendThread=new net_SendDataToServer("QueryOrderInfo", reqParam);
			//异步委托
			class mySendDataComplete implements net_OnSendDataComplete{

				@Override
				public void SendDataError(String error) {
					callback.QueryKeepFitOrderCompleteError(error);
				}

				@Override
				public void SendDataSuccess(attrib_ServiceClass result) {
					Parse_KeepFitOrderData parse=new Parse_KeepFitOrderData();
					ArrayList<attrib_MaintainOrder> orderList=parse.Parse_DataStream(result);
					
					result.getTotalRecord();//获取总记录数
					
					// A null or empty list is reported as a parse failure, so a query with no
					// matching orders also ends in the error callback.
					if(orderList!=null&&orderList.size()>0) //表示解析数据成功
					{
						// The reversal is in place: a parsed [a, b, c] is delivered as [c, b, a];
						// the callback receives the list without a record count.
						Collections.reverse(orderList);
						callback.QueryKeepFitOrderCompleteSuccess(orderList);
					}else{ //解析数据失败
						callback.QueryKeepFitOrderCompleteError("解析数据失败");
					}
				}

				@Override
				public void IdentityCardInvalid() {
					callback.QueryKeepFitOrderCompleteError("UserIdentityExpired");//身份认证失效
				}
				
			}
			mysendThread.setOnSendDataComplete(new mySendDataComplete());
			
		}else{
			callback.QueryKeepFitOrderCompleteError("读取装备列表参数错误");
		}
	}
}
