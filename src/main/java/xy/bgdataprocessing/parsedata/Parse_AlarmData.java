/*
 * Turns an alarm service response into a list of alarm objects, one per record in Data's outer
 * list, in the same order. Parse_DataStream walks each record's items and matches their names
 * case-insensitively against three keys. It passes the alarm-name value through getAlarmCH, so the
 * stored name is a Chinese label rather than the service's code. The two methods share no state,
 * so either can be called on its own.
 */
package xy.bgdataprocessing.parsedata;

import android.text.TextUtils;

import java.util.ArrayList;

import org.w3c.dom.Element;

import xy.bgdataprocessing.classattrib.attrib_Alarm;
import xy.httpservice.attrib_ServiceClass;

/**
 * 这个类是报警信息解析类。
 */
public class Parse_AlarmData {
	/**
	 * 解析报警信息数据
	 * 
	 * @param Data
	 * @return
	 */
	public ArrayList<attrib_Alarm> Parse_DataStream(
			attrib_ServiceClass Data) {
		// Data must be non-null. A record with none of the three names still adds an alarm object
		// with nothing set, and an empty response gives an empty list.
		ArrayList<attrib_Alarm> machineList = new ArrayList<attrib_Alarm>();
		int Attribarray = Data.getAttrib_data().size();
		for (int i = 0; i < Attribarray; i++) {
			int attribData = Data.getAttrib_data().get(i).size();
			attrib_Alarm temp_machineData = new attrib_Alarm();
			for (int j = 0; j < attribData; j++) {

				String AttribName = Data.getAttrib_data()
						.get(i).get(j).getAttrib_Name();
				String Value = Data.getAttrib_data().get(i)
						.get(j).getItemValue();
				Element itemXmlData = (Element) Data
						.getAttrib_data().get(i).get(j).getItemXmlData();
				// Lower-casing lets the service send names in any case, e.g. HappenTime and
				// happentime both reach the happentime branch; a null name would throw here.
				AttribName = AttribName.toLowerCase();

				if (AttribName.equals("alarmname")) {
					//获得中文值
					temp_machineData.setAlarmName(getAlarmCH(Value));
				} else if (AttribName.equals("happentime")) {
					temp_machineData.setHappenTime(Value);
				} else if (AttribName.equals("overtime")) {
					temp_machineData.setOverTime(Value);
				}
			}
			machineList.add(temp_machineData);
		}
		return machineList;
	}
	


	/**
	 * 通过报警的英文值获取中文
	 * @param AlarmEN
	 * @return
	 */
	public String getAlarmCH(String AlarmEN) {
		// Starts empty, so a null, empty or unrecognised code comes back as an empty string rather
		// than null.
		String AlarmCH = "";
		if(!TextUtils.isEmpty(AlarmEN)){
			// Codes must match exactly, case included, unlike the attribute names above: aduandian
			// returns an empty string.
			if(AlarmEN.equals("ADuanDian")) {
				AlarmCH="断电报警";
			}else if(AlarmEN.equals("AAntennaFault")) {
				AlarmCH = "GPS天线故障";
			}else if(AlarmEN.equals("ANoSignal")) {
				AlarmCH = "无信号";
			}else if(AlarmEN.equals("AOilAlarm")) {
				AlarmCH = "油温报警";
			}else if(AlarmEN.equals("AQianYa")) {
				AlarmCH = "电瓶欠压";
			}else if(AlarmEN.equals("AWaterAlarm")) {
				AlarmCH = "水温报警";
			}else if(AlarmEN.equals("AEngineRev")) {
				AlarmCH = "发动机";
			}else if(AlarmEN.equals("AEngineVoltAge")) {
				AlarmCH = "发动机电压报警";
			}else if(AlarmEN.equals("AFuelQuantity")) {
				AlarmCH = "燃油量报警";
			}else if(AlarmEN.equals("AMainsVoltAge")) {
				AlarmCH = "电源电压报警";
			}else if(AlarmEN.equals("AOilPressure")) {
				AlarmCH = "机油压力报警";
			}else if(AlarmEN.equals("FatigueDriving")) {
				AlarmCH = "疲劳驾驶";
			}
			else if(AlarmEN.equals("SimStatus")) {
				AlarmCH = "Sim开状态";
			}
			else if(AlarmEN.equals("CANStatus")) {
				AlarmCH = "Can外设状态";
			}
			else if(AlarmEN.equals("GPSModuleError")) {
				AlarmCH = "Gps模块故障";
			}
			else if(AlarmEN.equals("OpenBox")) {
				AlarmCH = "开盒报警";
			}
			else if(AlarmEN.equals("OilyWaterSeparation")) {
				AlarmCH = "油水分离";
			}
			else if(AlarmEN.equals("AirFliterBlockage")) {
				AlarmCH = "空滤堵";
			}
		}
		return AlarmCH;
	}
}
