/*
 * Reads the custom role-right value from the first record of a service response into a role-right
 * object. Any other records are ignored, and a null response gives null instead of an empty
 * object.
 */
package xy.bgdataprocessing.parsedata;

import xy.bgdataprocessing.classattrib.attrib_RoleRight;
import xy.httpservice.attrib_ServiceClass;

/**
 * 该类是获取角色的权限的解析类
 */
public class Parse_GetRoleRight {
	/**
	 * 解析数据
	 * @return
	 */
	public attrib_RoleRight ParseData(attrib_ServiceClass Data) {
		if (Data == null) {
			return null;
		} else {
			attrib_RoleRight returnResult = new attrib_RoleRight();
			// Expects at least one record; names are compared lower-cased.
			for (int i = 0; i < Data.getAttrib_data().get(0).size(); i++) {
				String AttribName = Data.getAttrib_data().get(0).get(i)
						.getAttrib_Name();
				AttribName = AttribName.toLowerCase();
				if (AttribName.equals("customroleright")) {
					returnResult.setCustomRoleRight(Data.getAttrib_data().get(0)
							.get(i).getItemValue());
				}
			}
			return returnResult;
		}
	}
}
