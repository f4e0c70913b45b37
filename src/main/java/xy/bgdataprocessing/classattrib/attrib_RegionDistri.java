/*
 * Carries one vehicle's position record for regional distribution statistics, with coordinates,
 * receive time, location names and the identifiers that tie it to a vehicle and its data source.
 * Every field is a string, coordinates included. The constructor sets each of the ten to "", so no
 * getter returns null unless a setter was given null.
 */
package xy.bgdataprocessing.classattrib;

/**
 *区域分布统计实体类
 */
public class attrib_RegionDistri {
	/**
	 * Longitude and latitude stay text, so any numeric comparison or distance work needs parsing
	 * by the caller. An unset coordinate is "", which does not parse as a number.
	 */
	private String Lon;
	private String TcpRevTime;
	private String Lat;
	private String Region;
	private String RelationId;
	private String VehicleNum;
	private String DataSourceNum;
	private String PosDesc;
	private String City;
	private String Country;
	public attrib_RegionDistri()
	{
		this.Lon="";
		this.TcpRevTime="";
		this.Lat="";
		this.Region="";
		this.RelationId="";
		this.VehicleNum="";
		this.DataSourceNum="";
		this.PosDesc="";
		this.City="";
		this.Country="";
	}
	
	public String getLon() {
		return Lon;
	}
	public void setLon(String lon) {
		Lon = lon;
	}
	public String getTcpRevTime() {
		return TcpRevTime;
	}
	public void setTcpRevTime(String tcpRevTime) {
		TcpRevTime = tcpRevTime;
	}
	public String getLat() {
		return Lat;
	}
	public void setLat(String lat) {
		Lat = lat;
	}
	public String getRegion() {
		return Region;
	}
	public void setRegion(String region) {
		Region = region;
	}
	public String getRelationId() {
		return RelationId;
	}
	public void setRelationId(String relationId) {
		RelationId = relationId;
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
	public String getPosDesc() {
		return PosDesc;
	}
	public void setPosDesc(String posDesc) {
		PosDesc = posDesc;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getCountry() {
		return Country;
	}
	public void setCountry(String country) {
		Country = country;
	}
	

}
