/*
 * Holds one maintenance work order as fourteen string properties, each with a getter and setter
 * that store and return the value unchanged, with no validation or conversion.
 */
package xy.bgdataprocessing.classattrib;

/**
 * 保养工单属性类。Every field starts as an empty string, since the order query encodes every getter.
 */
public class attrib_MaintainOrder {
	/**
	 * The two item IDs and OrderId are opaque strings; nothing here relates them to each other or
	 * checks their format.
	 */
	private String ItemAId = "";
	private String ItemBId = "";
	private String OrderId = "";
	private String Reason = "";
	private String ContactName = "";
	private String MaintainItem = "";
	private String ContactPhone = "";
	private String Location = "";
	/**
	 * Start, end and audit times are plain text in whatever format the caller sets; no parsing is
	 * done, and nothing checks that OverTime comes after StartTime.
	 */
	private String StartTime = "";
	private String OverTime = "";
	private String AuditName = "";
	private String AuditTime = "";
	private String AuditOpinion = "";
	/**
	 * OrderStatus is free text; this class defines no set of allowed values.
	 */
	private String OrderStatus = "";

	public String getItemAId() {
		return ItemAId;
	}
	/**
	 * Any setter accepts null and replaces the empty default, so after set(null) the getter
	 * returns null rather than an empty string.
	 */
	public void setItemAId(String itemAId) {
		ItemAId = itemAId;
	}

	public String getItemBId() {
		return ItemBId;
	}
	public void setItemBId(String itemBId) {
		ItemBId = itemBId;
	}

	public String getOrderId() {
		return OrderId;
	}
	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	public String getReason() {
		return Reason;
	}
	public void setReason(String reason) {
		Reason = reason;
	}

	public String getContactName() {
		return ContactName;
	}
	public void setContactName(String contactName) {
		ContactName = contactName;
	}

	public String getMaintainItem() {
		return MaintainItem;
	}
	public void setMaintainItem(String maintainItem) {
		MaintainItem = maintainItem;
	}

	public String getContactPhone() {
		return ContactPhone;
	}
	public void setContactPhone(String contactPhone) {
		ContactPhone = contactPhone;
	}

	public String getLocation() {
		return Location;
	}
	public void setLocation(String location) {
		Location = location;
	}

	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getOverTime() {
		return OverTime;
	}
	public void setOverTime(String overTime) {
		OverTime = overTime;
	}

	public String getAuditName() {
		return AuditName;
	}
	public void setAuditName(String auditName) {
		AuditName = auditName;
	}

	public String getAuditTime() {
		return AuditTime;
	}
	public void setAuditTime(String auditTime) {
		AuditTime = auditTime;
	}

	public String getAuditOpinion() {
		return AuditOpinion;
	}
	public void setAuditOpinion(String auditOpinion) {
		AuditOpinion = auditOpinion;
	}

	public String getOrderStatus() {
		return OrderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		OrderStatus = orderStatus;
	}
}
