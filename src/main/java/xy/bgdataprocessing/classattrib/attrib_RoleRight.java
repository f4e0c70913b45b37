/*
 * Wraps a single custom role-right string. The class is serializable, and the value starts as ""
 * rather than null.
 */
package xy.bgdataprocessing.classattrib;

import java.io.Serializable;

public class attrib_RoleRight implements Serializable{
	private String CustomRoleRight;	
	public attrib_RoleRight()
	{
		this.CustomRoleRight="";
	}
	public String getCustomRoleRight() {
		return CustomRoleRight;
	}
	public void setCustomRoleRight(String customRoleRight) {
		CustomRoleRight = customRoleRight;
	}
	
}
