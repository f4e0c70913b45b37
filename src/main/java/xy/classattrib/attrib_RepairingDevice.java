/*
 * Holds one repair record as plain fields with a getter and setter each; nothing is validated or
 * derived, so values read back exactly as set.
 */
package xy.classattrib;

public class attrib_RepairingDevice {

	private String RepairTime;
	/**
	 * The only numeric field; it reads 0 until set, while the String fields read null.
	 */
	private int RepairTimeCount;
	private String FaultSource;
	private String FaultPhen;
	private String RepairPerson;
	private String Phone;                       //电话
	private String ServiceNum;                  //服务商Id
	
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
		this.RepairTimeCount = repairTimeCount;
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
