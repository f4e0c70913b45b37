/*
 * Checks for a newer app version by fetching an upgrade XML file with an HTTP GET and parsing it
 * with Parse_NewVersion. A parsed attrib_Version goes to NewVersionSuccess, while transport errors
 * and a null parse go to NewVersionError.
 */
package xy.bgdataprocessing;

import xy.bgdataprocessing.callback.inter_OnNewVersionComplete;
import xy.bgdataprocessing.classattrib.attrib_Version;
import xy.bgdataprocessing.parsedata.Parse_NewVersion;
import xy.httpservice.attrib_ServiceClass;
import xy.httpservice.net_HttpGetToServer;
import xy.httpservice.net_OnSendDataComplete;

public class bk_NewVersion {
    public void ServerNewVersion(final inter_OnNewVersionComplete interface_nv)
    {
        // The fixed upgrade-info address is passed through net_CallWebservice.addr before the GET
        // request is built.
        String UpdateUrl=xy.httpservice.net_CallWebservice.addr("http://203.0.113.10/App/UpgradeInfo.xml");
        net_HttpGetToServer httpget=new net_HttpGetToServer(UpdateUrl,"");
        class mySendDataComplete implements net_OnSendDataComplete
        {
            @Override
            public void SendDataError(String error) {
                interface_nv.NewVersionError(error);
            }
            @Override
            public void SendDataSuccess(attrib_ServiceClass result) {
                Parse_NewVersion parse=new Parse_NewVersion();
                attrib_Version version=parse.ParseNewVersion(result);
                if(version!=null)
                {
                    interface_nv.NewVersionSuccess(version);
                }
                else
                {
                    interface_nv.NewVersionError("解析新版本异常");
                }
            }
            /**
             * Left empty, so an identity failure reaches the caller through neither callback.
             */
            @Override
            public void IdentityCardInvalid() {
            }
        }
        httpget.setOnHttpGetComplete(new mySendDataComplete());
    }
}
