/*
 * Builds an ordered list of attrib_MachineTrace points from a service response, one per record.
 * The corrected latitude and longitude are parsed to doubles and the arrival time is kept as text.
 */
package xy.bgdataprocessing.parsedata;

import java.util.ArrayList;

import org.w3c.dom.Element;

import xy.bgdataprocessing.classattrib.attrib_MachineTrace;
import xy.httpservice.attrib_ServiceClass;

public class Parse_QueryTraceList {

	/**
	 * 解析 P35：GetMachineTraceData();
	 * 
	 * @param Data
	 * @return
	 */
	public ArrayList<attrib_MachineTrace> parseMachineTraceData(attrib_ServiceClass Data) {
		attrib_MachineTrace temp_machineData;
		ArrayList<attrib_MachineTrace> machineList = new ArrayList<attrib_MachineTrace>();//P35接口返回的轨迹点集合

		int Attribarray = Data.getAttrib_data().size();
		for (int i = 0; i < Attribarray; i++) {
			int attribData = Data.getAttrib_data().get(i).size();
			// A new point per record keeps coordinates from the previous record out. A record
			// without coordinates still adds a point.
			temp_machineData=new attrib_MachineTrace();
			
			for (int j = 0; j < attribData; j++) {
				String AttribName = Data.getAttrib_data().get(i).get(j).getAttrib_Name();
				String Value = Data.getAttrib_data().get(i).get(j).getItemValue();
				Element itemXmlData = (Element) Data.getAttrib_data().get(i).get(j).getItemXmlData();
				
				AttribName=AttribName.toLowerCase();
				if (AttribName.equals("correctedlat_baidu")) {// 百度校正后纬度
					// A non-numeric value such as "abc" is printed and skipped, so the latitude
					// keeps its initial value and the rest of the list is still parsed. A null
					// value throws NullPointerException, which this catch does not handle.
					try {
						temp_machineData.setLat(Double.parseDouble(Value));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}else if (AttribName.equals("correctedlon_baidu")) {// 百度校正后经度
					// Handled the same way as latitude: "116.4" becomes 116.4, and a malformed
					// string leaves the longitude unset.
					try {
						temp_machineData.setLon(Double.parseDouble(Value));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}else if (AttribName.equals("arrivetime")) {// 到达时间
					temp_machineData.setArriveTime(Value);
				}
			}
			machineList.add(temp_machineData);
		}

		return machineList;
	}

}
