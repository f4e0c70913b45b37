/*
 * Holds one trace point: latitude and longitude as doubles that stay 0 until set, plus an arrival
 * time kept as text.
 */
package xy.bgdataprocessing.classattrib;

/**
 * 轨迹点属性类：百度校正后纬度、经度、到达时间
 */
public class attrib_MachineTrace {
	private double Lat;
	private double Lon;
	private String ArriveTime = "";

	public double getLat() {
		return Lat;
	}
	public void setLat(double lat) {
		Lat = lat;
	}
	public double getLon() {
		return Lon;
	}
	public void setLon(double lon) {
		Lon = lon;
	}
	public String getArriveTime() {
		return ArriveTime;
	}
	public void setArriveTime(String arriveTime) {
		ArriveTime = arriveTime;
	}
}
