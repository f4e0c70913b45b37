/*
 * Holds one agent record as four string properties, each read and written through a plain getter
 * and setter that store and return the value unchanged.
 */
package xy.bgdataprocessing.classattrib;

/**
 * 代理商属性类：与机主的关系、名称、类型、ID。Every field starts as an empty string.
 */
public class attrib_Agent {
	private String UserRelation = "";
	private String UserName = "";
	private String UserType = "";
	private String UserId = "";

	public String getUserRelation() {
		return UserRelation;
	}
	public void setUserRelation(String userRelation) {
		// A setter accepts null and overwrites the empty default, so the matching getter can
		// return null afterwards.
		UserRelation = userRelation;
	}

	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUserType() {
		return UserType;
	}
	public void setUserType(String userType) {
		UserType = userType;
	}

	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
}
