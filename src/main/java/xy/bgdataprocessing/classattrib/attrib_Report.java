/*
 * Holds one report: a date string, strings identifying the vehicle, its data source and its
 * relation, a status-bit name, and a list of int arrays with the report's figures. Every field
 * starts non-null.
 */
package xy.bgdataprocessing.classattrib;

import java.util.ArrayList;

public class attrib_Report {
	private String date="";
	/**
	 * getDatas returns this same list object, not a copy, so adding to the returned list changes
	 * the report. setDatas replaces the reference with the caller's list.
	 */
	private ArrayList<int[]> datas=new ArrayList<int[]>();
    private String StatusBitName = "";
    private String VehicleNum="";
    private String DataSourceNum="";
    private String RelationID="";
	
	public String  getDate()
	{
		return this.date;
	}
	public void    setDate(String s)
	{
		this.date=s;
	}
	public ArrayList<int[]> getDatas() {
		return datas;
	}
	public void setDatas(ArrayList<int[]> datas) {
		this.datas = datas;
	}
	public String getStatusBitName() {
		return StatusBitName;
	}
	public void setStatusBitName(String statusBitName) {
		StatusBitName = statusBitName;
	}
	public String getVehicleNum() {
		return VehicleNum;
	}
	public void setVehicleNum(String vehicleNum) {
		VehicleNum = vehicleNum;
	}
	public String getDataSourceNum() {
		return DataSourceNum;
	}
	public void setDataSourceNum(String dataSourceNum) {
		DataSourceNum = dataSourceNum;
	}
	public String getRelationID() {
		return RelationID;
	}
	public void setRelationID(String relationID) {
		RelationID = relationID;
	}
	
}
