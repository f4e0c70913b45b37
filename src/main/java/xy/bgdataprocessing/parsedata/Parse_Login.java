/*
 * Builds the logged-in account by copying the recognised fields of a login response's first record
 * into one account object. Names are matched lower-cased, so the service's capitalisation does not
 * matter. Records after the first are ignored, and a null response returns null rather than an
 * empty account.
 */
package xy.bgdataprocessing.parsedata;

import xy.bgdataprocessing.classattrib.attrib_AccountAttrib;
import xy.httpservice.attrib_ServiceClass;

/**
 * 这个类是登录的类。
 */
public class Parse_Login
{
	/**
	 * 解析登录类
	 * 
	 * @param Data
	 * @return
	 */
	public attrib_AccountAttrib ParseData(attrib_ServiceClass Data)
	{
		if (Data == null)
		{
			return null;
		} else
		{
			attrib_AccountAttrib returnResult = new attrib_AccountAttrib();
			// Requires at least one record. Items whose names are not listed below leave their
			// account fields untouched.
			for (int i = 0; i < Data.getAttrib_data().get(0).size(); i++) {
				String AttribName = Data
						.getAttrib_data().get(0).get(i).getAttrib_Name();
				AttribName = AttribName.toLowerCase();
				// Seven names are recognised, including userid and usercertificate. If a name
				// repeats, its setter runs again for each occurrence, in item order.
				if (AttribName.equals("username")) {
					returnResult
							.setUserName(Data
									.getAttrib_data().get(0).get(i)
									.getItemValue());
				} else if (AttribName.equals("usertree")) {
					returnResult
							.setUserTree(Data
									.getAttrib_data().get(0).get(i)
									.getItemValue());
				} else if (AttribName.equals("rolename")) {
					returnResult
							.setRoleName(Data
									.getAttrib_data().get(0).get(i)
									.getItemValue());
				} else if (AttribName.equals("usercertificate")) {
					returnResult
							.setUserCertificate(Data
									.getAttrib_data().get(0).get(i)
									.getItemValue());
				} else if (AttribName.equals("usertypename")) {
					returnResult
							.setUserTypeName(Data
									.getAttrib_data().get(0).get(i)
									.getItemValue());
				} else if (AttribName.equals("accountname")) {
					returnResult
							.setAccountName(Data
									.getAttrib_data().get(0).get(i)
									.getItemValue());
				}  else if(AttribName.equals("userid")){
					returnResult
							.setUserId(Data
									.getAttrib_data().get(0).get(i)
									.getItemValue());
				}
			}
			return returnResult;
		}
	}
}
