/*
 * Reads a service response into a single attrib_SingleData snapshot of one vehicle by matching
 * lower-cased attribute names against location, time, work-hour, lock and sensor fields. Every
 * record is merged into the same object, so a name that appears in several records keeps the value
 * from the last one. The arrival time is shortened by SplitTime before it is stored; every other
 * value is copied as-is.
 */
package xy.bgdataprocessing.parsedata;

import xy.bgdataprocessing.classattrib.attrib_SingleData;
import xy.httpservice.attrib_ServiceClass;

/**
 * P11:根据车辆编号得到车辆相应的单条数据；  GetLastMachineData
 * 
 *
 */
public class Parse_SingleDatad {
	public attrib_SingleData Parse_DataStream(attrib_ServiceClass Data) {

		// One object is shared by all records rather than one per record. An empty response
		// returns it with nothing set.
		attrib_SingleData ver = new attrib_SingleData();
		int Attribarray = Data.getAttrib_data().size();
		for (int i = 0; i < Attribarray; i++) {
			int attribData = Data.getAttrib_data().get(i).size();

			for (int j = 0; j < attribData; j++) {
				String AttribName = Data.getAttrib_data().get(i).get(j).getAttrib_Name();
				String value = Data.getAttrib_data().get(i).get(j).getItemValue();
				
				AttribName=AttribName.toLowerCase();
				if (AttribName.equals("correctedlon_baidu")) {//百度校正后经度
					ver.setCorrectedLon_baidu(value);
				}else if (AttribName.equals("correctedlat_baidu")) {//百度校正后纬度
					ver.setCorrectedLat_baidu(value);
				}else if (AttribName.equals("vclnum")) {//车辆编号
					ver.setVclNum(value);
				}else if (AttribName.equals("arrivetime")) {//到达时间
					// A value of the form YYYY/MM/DD hh:mm:ss is stored as YY/MM/DD hh:mm. Any
					// exception thrown by SplitTime propagates out of Parse_DataStream.
					value=SplitTime(value);
					ver.setArriveTime(value);
				}else if (AttribName.equals("positiondesc")) {//位置描述
					ver.setPositionDesc(value);
				}else if (AttribName.equals("canworktime")) {//can工作时间
					ver.setCANWorkTime(value);
				}else if (AttribName.equals("engineworktime")) {
					ver.setEngineWorkTime(value);
				}else if (AttribName.equals("hourmeter")) {
					ver.setHourmeter(value);
				}else if (AttribName.equals("acconhours")) {
					ver.setAccOnHours(value);
				}else if (AttribName.equals("locktag")) {//锁机状态
					ver.setLockTag(value);
				}else if (AttribName.equals("mainsvoltage")) {//电瓶电压
					ver.setMainsVoltage(value);
				}else if (AttribName.equals("enginerev")) {//发动机转速
					ver.setEngineRev(value);
				}else if (AttribName.equals("oilpressure")) {//机油压力
					ver.setOilPressure(value);
				}else if (AttribName.equals("gear")) {//档位信息
					ver.setGear(value);
				}else if (AttribName.equals("fuelquantity")) {
					ver.setFuelQuantity(value);
				}else if (AttribName.equals("hydoiltemperature")) {
					ver.setHydOilTemperature(value);
				}else if (AttribName.equals("coolingwater")) {
					ver.setCoolingWater(value);
				}else if (AttribName.equals("acc")) {
					ver.setAcc(value);
				}else if (AttribName.equals("oilpressureadd")) {
					ver.setOilPressureAdd(value);
				}
			}
		}
		return ver;
	}
	
	/**
	 * 拆分时间：yyyy/mm/dd hh:mm:ss 转为 yy/mm/dd hh:mm
	 * @param timeStr
	 * @return
	 */
	public String SplitTime(String timeStr){

		// Null or empty input skips the splitting and returns an empty string.
		String s="";
        if (timeStr!=null && !timeStr.equals("")) {
        	// Splits on runs of whitespace into a date part and a time part. A value with no
        	// whitespace has no times[1] and throws ArrayIndexOutOfBoundsException.
        	String[] times=timeStr.split("\\s+");
        	String YMD=times[0];
        	String HMS=times[1];
        	
        	String[] YearMD=YMD.split("/");
        	// Drops the first two characters of the year, so a four-digit year keeps its last two
        	// digits. A year shorter than two characters throws StringIndexOutOfBoundsException.
        	YearMD[0]=YearMD[0].substring(2);
        	
        	String[] HourMS=HMS.split(":");
        	
        	// Only the hour and minute are used, so the seconds in HourMS[2] are dropped. The date
        	// needs at least three slash-separated parts, or indexing YearMD[2] throws.
        	s=YearMD[0]+"/"+YearMD[1]+"/"+YearMD[2]+" "+HourMS[0]+":"+HourMS[1];
        }
        return s;
	}

}
