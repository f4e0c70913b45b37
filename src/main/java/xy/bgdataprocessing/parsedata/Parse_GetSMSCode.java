/*
 * Pulls the value of the item named id from the first record of a service response, returning an
 * empty string when no such item exists.
 */
package xy.bgdataprocessing.parsedata;

import xy.httpservice.attrib_ServiceClass;

/** 
* @ClassName: Parse_GetSMSCode 
* @Description: 解析返回结果
*  
*/
public class Parse_GetSMSCode {
	/**
	 * 解析
	 * @param Data
	 * @return
	 */
	public String ParseData(attrib_ServiceClass Data) {
		String SMSCodeId = "";
		// Names are compared lower-cased, and when several items are named id, the last one wins.
		for (int i = 0; i < Data.getAttrib_data().get(0).size(); i++) {
			String AttribName = Data.getAttrib_data().get(0).get(i)
					.getAttrib_Name();
			if(AttribName.toLowerCase().equals("id")){
				SMSCodeId = Data.getAttrib_data().get(0).get(i).getItemValue();
			}
		}
		return SMSCodeId;
	}

}
