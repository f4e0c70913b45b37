/*
 * Holds one machine's latest reported position, with coordinates, location text, arrival time,
 * hour reading and vehicle number all kept as strings. The constructor sets every field to "", so
 * getters return "" rather than null until a setter runs. Setters store whatever they get,
 * including null.
 */
package xy.bgdataprocessing.classattrib;

import java.io.Serializable;

/**
 *最近一次位置数据属性类：最后报告时间、经度、纬度、位置描述、累计工作小时、机器编号
 */
public class attrib_Position implements Serializable{
	/**
	 * The hour reading is text, not a number, so the caller has to parse it, and an unset value of
	 * "" will not parse.
	 */
	private String HourMeter;
	private String CorrectedLon_BaiDu ;
	private String CorrectedLat_BaiDu ;
	private String PositionDesc;
	private String ArriveTime;
	private String VclNum;
	public attrib_Position()
	{
		this.HourMeter="";
		this.CorrectedLon_BaiDu="";
		this.CorrectedLat_BaiDu="";
		this.PositionDesc="";
		this.ArriveTime="";
		this.VclNum="";
	}
	
	public String getCorrectedLon_BaiDu() {
		return CorrectedLon_BaiDu;
	}
	public void setCorrectedLon_BaiDu(String correctedLon_BaiDu) {
		CorrectedLon_BaiDu = correctedLon_BaiDu;
	}
	public String getCorrectedLat_BaiDu() {
		return CorrectedLat_BaiDu;
	}
	public void setCorrectedLat_BaiDu(String correctedLat_BaiDu) {
		CorrectedLat_BaiDu = correctedLat_BaiDu;
	}
	public String getPositionDesc() {
		return PositionDesc;
	}
	public void setPositionDesc(String positionDesc) {
		PositionDesc = positionDesc;
	}
	public String getArriveTime() {
		return ArriveTime;
	}
	public void setArriveTime(String arriveTime) {
		ArriveTime = arriveTime;
	}
	
	public String getHourMeter() {
		return HourMeter;
	}
	public void setHourMeter(String hourMeter) {
		HourMeter = hourMeter;
	}
	/**
	 * 车号
	 */
	public String getVclNum() {
		return VclNum;
	}
	public void setVclNum(String vclNum) {
		VclNum = vclNum;
	}
}
