/*
 * Asks the server to produce a lock command through "GetCmdData". GetCmdData fills
 * serverlock_param.xml with the certificate, relation id and command type, and builds a second XML
 * document holding the lock type from locktypedata_stream.xml. That document is embedded,
 * Base64-encoded, in the IXmlParam placeholder before sending, and code 101 is reported as
 * success.
 */
package xy.bgdataprocessing;

import android.database.sqlite.SQLiteOpenHelper;

import xy.bgdataprocessing.callback.inter_ServerResultComplete;
import xy.global.MyApplication;
import xy.httpservice.DocumenTools;
import xy.httpservice.attrib_ServiceClass;
import xy.httpservice.net_Base64Util;
import xy.httpservice.net_OnSendDataComplete;
import xy.httpservice.net_SendDataToServer;

public class bk_Lock {
	 
         SQLiteOpenHelper sqlhelp = null;
	 	 bk_Tools bt = new bk_Tools();
         
         public bk_Lock(SQLiteOpenHelper _sqldb)
         {
        	  this.sqlhelp = _sqldb;
         }
	 
         public  void  GetCmdData(String IRelationId, String ICmdType,String ILockType ,
        		 final inter_ServerResultComplete callback)
         {
        	        
			String reqParam = DocumenTools.getAssetsFileData(MyApplication.getmInstance(), 
					"serverlock_param.xml");
			if(reqParam == null || reqParam.equals("readerror"))
			{
 
				callback.ServerResult(false,"读取装备列表参数错误");
				return;
			}
			
			{
				reqParam  = reqParam.replace("IUserCertificate",MyApplication.getmInstance().getCurrentAccount().getUserCertificate());
   				String dataStream = DocumenTools.getAssetsFileData(MyApplication.getmInstance(), "locktypedata_stream.xml");
			
			    // The inner document takes only the lock type; all its other text is sent as read
			    // from assets.
			    dataStream  = dataStream.replace("ILockType",ILockType);
			              
			    reqParam = reqParam.replace("IRelationId", IRelationId).replace("ICmdType", ICmdType);
 
				// The outer placeholders are filled before the encoded payload is inserted, so
				// those replacements cannot touch the Base64 text; getBytes uses the platform
				// default charset.
				reqParam = reqParam.replace("IXmlParam",net_Base64Util.encode(dataStream.getBytes()));
 
				net_SendDataToServer mysendThread =
						new net_SendDataToServer("GetCmdData", reqParam);

				 class mySendDataComplete implements net_OnSendDataComplete {

					@Override
					public void SendDataError(String error) {
						callback.ServerResult(false, error);
					 }

					@Override
					public void SendDataSuccess(attrib_ServiceClass result) {
 
						if(result.getMsgCode() ==101 )
						{
 							 callback.ServerResult(true,result.getMsgInfo());
						}
						else
						{
							callback.ServerResult(false,result.getMsgInfo());
						}
					  }

					@Override
					public void IdentityCardInvalid() {
						 
						// Identity expiry is reported as the fixed text "UserIdentityExpired" with
						// false.
						callback.ServerResult(false, "UserIdentityExpired");
					   }
					 
				}

				mysendThread.setOnSendDataComplete(new mySendDataComplete());
				
			} 
			 
        	 
         }

         
}
