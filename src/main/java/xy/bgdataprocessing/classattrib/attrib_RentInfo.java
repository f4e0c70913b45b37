/*
 * Describes one rental listing, with listing text, vehicle type and model, price, service details,
 * contact details and the ids of the listing and its owning user, all as strings that no method
 * checks or converts. It is Serializable with a fixed serialVersionUID, so instances can be
 * written out and read back while the field set stays compatible.
 */
package xy.bgdataprocessing.classattrib;

import java.io.Serializable;

public class attrib_RentInfo implements Serializable{
	/**
	 * Keep this at 1L while the stored form is unchanged. Changing it makes previously serialized
	 * instances fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String Id;
	private String CreateOn;
	private String Title;
	private String VehicleNum;
	private String VclType;
	private String VclModel;
	private String WetLand;
	private String Price;
	private String ServiceArea;
	private String ContactName;
	private String PhoneNum;
	private String Address;
	private String ServiceInfo;
	private String UserID;
	
	/**
	 * Thirteen of the fourteen fields start as "". VehicleNum is not set here, so getVehicleNum
	 * returns null until setVehicleNum is called.
	 */
	public attrib_RentInfo()
	{
		this.Title="";
		this.VclType="";
		this.VclModel="";
		this.WetLand="";
		this.Price="";
		this.ServiceArea="";
		this.ContactName="";
		this.PhoneNum="";
		this.Address="";
		this.ServiceInfo="";
		this.Id="";
		this.CreateOn="";
		this.UserID="";
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getCreateOn() {
		return CreateOn;
	}
	public void setCreateOn(String createOn) {
		CreateOn = createOn;
	}
	public String getVehicleNum() {
		return VehicleNum;
	}
	public void setVehicleNum(String vehicleNum) {
		VehicleNum = vehicleNum;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getVclType() {
		return VclType;
	}
	public void setVclType(String vclType) {
		VclType = vclType;
	}
	public String getVclModel() {
		return VclModel;
	}
	public void setVclModel(String vclModel) {
		VclModel = vclModel;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getServiceArea() {
		return ServiceArea;
	}
	public void setServiceArea(String serviceArea) {
		ServiceArea = serviceArea;
	}
	public String getContactName() {
		return ContactName;
	}
	public void setContactName(String contactName) {
		ContactName = contactName;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	/**
	 * This static accessor returns the class-wide version constant and reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getServiceInfo() {
		return ServiceInfo;
	}
	public void setServiceInfo(String serviceInfo) {
		ServiceInfo = serviceInfo;
	}
	public String getPhoneNum() {
		return PhoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		PhoneNum = phoneNum;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getWetLand() {
		return WetLand;
	}
	public void setWetLand(String wetLand) {
		WetLand = wetLand;
	}
}
