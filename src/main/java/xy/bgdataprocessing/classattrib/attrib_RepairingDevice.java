/*
 * Holds text details of one device under repair: when work began, the fault, the contact for it
 * and the service provider, plus one integer count. There is no constructor, so every String field
 * starts as null and RepairTimeCount starts as 0.
 */
package xy.bgdataprocessing.classattrib;

/**
 *正在施工的设备属性类：投入施工时间、投入施工原因、故障现象、联系人、联系电话、服务商
 */
public class attrib_RepairingDevice {
	private String RepairTime;
	/**
	 * This is the only numeric field here, and it defaults to 0. A record whose count was never
	 * set cannot be told apart from one set to 0.
	 */
	private int RepairTimeCount;
	private String FaultSource;
	private String FaultPhen;
	private String RepairPerson;
	private String Phone;
	private String ServiceNum;
	
	public String getRepairTime() {
		return RepairTime;
	}
	public void setRepairTime(String repairTime) {
		RepairTime = repairTime;
	}
	public int getRepairTimeCount() {
		return RepairTimeCount;
	}
	public void setRepairTimeCount(int repairTimeCount) {
		RepairTimeCount = repairTimeCount;
	}
	public String getFaultSource() {
		return FaultSource;
	}
	public void setFaultSource(String faultSource) {
		FaultSource = faultSource;
	}
	public String getFaultPhen() {
		return FaultPhen;
	}
	public void setFaultPhen(String faultPhen) {
		FaultPhen = faultPhen;
	}
	public String getRepairPerson() {
		return RepairPerson;
	}
	public void setRepairPerson(String repairPerson) {
		RepairPerson = repairPerson;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getServiceNum() {
		return ServiceNum;
	}
	public void setServiceNum(String serviceNum) {
		ServiceNum = serviceNum;
	}
	
}
