/*
 * Flattens a service response into a single data-stream object holding a machine's readings and
 * position. Unlike the list parsers, every record's items are written into the same object. When a
 * name appears in several records, its setter is called again for each one, in record order.
 * Arrive times are shortened by SplitTime before they are stored; all other values are kept as the
 * service sent them.
 */
package xy.bgdataprocessing.parsedata;

import xy.bgdataprocessing.classattrib.attrib_DataStream;
import xy.httpservice.attrib_ServiceClass;

/**
 * 这个类是解析数据流的类。
 */
public class Parse_DataStream
{
	/**
	 * 解析实体类
	 * 
	 * @param Data
	 * @return
	 */
	public attrib_DataStream Parse_DataStream(attrib_ServiceClass Data)
	{
		// One object serves the whole response, so an empty response returns it with nothing set.
		attrib_DataStream dataStream = new attrib_DataStream();
		int Attribarray = Data.getAttrib_data().size();
		for (int i = 0; i < Attribarray; i++)
		{
			int attribData = Data.getAttrib_data().get(i).size();
			for (int j = 0; j < attribData; j++)
			{
				String AttribName = Data.getAttrib_data().get(i).get(j).getAttrib_Name();
				String value = Data.getAttrib_data().get(i).get(j).getItemValue();
				// Lower-casing makes the match case-insensitive, e.g. CorrectedLon_BaiDu reaches
				// the correctedlon_baidu branch.
				AttribName = AttribName.toLowerCase();
				if (AttribName.equals("awateralarm")){
					dataStream.setAWaterAlarm(value);
				} else if (AttribName.equals("acc")){
					dataStream.setAcc(value);
				} else if (AttribName.equals("aqianya")){
				} else if (AttribName.equals("coolingwater")){// 冷水器数据
					dataStream.setCoolingWater(value);
				} else if (AttribName.equals("fuelquantity")){// 燃油数据
					dataStream.setFuelQuantity(value);
				} else if (AttribName.equals("lon")){// 经度
					dataStream.setLon(value);
				} else if (AttribName.equals("lat")){// 纬度
					dataStream.setLat(value);
				} else if (AttribName.equals("correctedlon_baidu")){// 校正过的baidu经度值
					dataStream.setCorrectedLon_BaiDu(value);
				} else if (AttribName.equals("correctedlat_baidu")){// 校正过的baidu纬度值
					dataStream.setCorrectedLat_BaiDu(value);
				} else if (AttribName.equals("positiondesc")){// 位置描述
					dataStream.setPositionDesc(value);
				} else if (AttribName.equals("arrivetime")){
					value = SplitTime(value);
					dataStream.setArriveTime(value);
				} else if (AttribName.equals("basicdayworktime")){
					dataStream.setBasicdayworktime(value);
				} else if (AttribName.equals("engineworktime")){
					dataStream.setEngineworktime(value);
				} else if (AttribName.equals("enginerev")){
					dataStream.setEngineRev(value);// 发动机转速
				}
				else if (AttribName.equals("smaintain")){
					dataStream.setSMaintain(value);// 停机报修
				}
				else if (AttribName.equals("canworktime")){
					dataStream.setCANWorkTime(value);//CAN发动机时间
				}
			}
		}
		return dataStream;
	}
	
	/**
	 * 分割时间，如2015/5/4 16:40:10 转为 15/5/4 16:40（去掉年份前两位和秒）
	 * @param timeStr
	 * @return
	 */
	public String SplitTime(String timeStr){
		String s="";
		// Null or empty input returns an empty string without splitting.
		if (null!=timeStr&&!timeStr.equals("")) {
			String[] times=timeStr.split("\\s+");
			String YMD=times[0];
			// The input must hold a date and a time separated by whitespace, with the date split
			// by slashes into three parts and the time holding at least one colon; otherwise the
			// array indexing here and below throws.
			String HMS=times[1];
			String[] YearMD=YMD.split("/");
			// Drops the year's first two characters, e.g. 2016 becomes 16; a year shorter than two
			// characters throws.
			YearMD[0]=YearMD[0].substring(2); 
			String[] HourMS=HMS.split(":");
			// 2016/12/31 08:05:59 gives 16/12/31 08:05; month and day keep their original width
			// with no padding added.
			s = YearMD[0]+"/"+YearMD[1]+"/"+YearMD[2]+" "+HourMS[0]+":"+HourMS[1];
		}
		return s;
	}
}
