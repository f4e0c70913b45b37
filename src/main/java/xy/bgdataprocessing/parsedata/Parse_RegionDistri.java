/*
 * Turns each record of a service response into an attrib_RegionDistri, one per record, in record
 * order. Coordinates, region, city, country, vehicle number, relation and data-source IDs and the
 * TCP receive time are all copied as strings.
 */
package xy.bgdataprocessing.parsedata;

import java.util.ArrayList;

import org.w3c.dom.Element;

import xy.bgdataprocessing.classattrib.attrib_RegionDistri;
import xy.httpservice.attrib_ServiceClass;

public class Parse_RegionDistri {

	public ArrayList<attrib_RegionDistri> parseMachineData(attrib_ServiceClass Data) {
		attrib_RegionDistri temp_machineData;
		ArrayList<attrib_RegionDistri> machineList = new ArrayList<attrib_RegionDistri>();//接口返回的车辆集合

		int Attribarray = Data.getAttrib_data().size();
		for (int i = 0; i < Attribarray; i++) {
			int attribData = Data.getAttrib_data().get(i).size();
			// A fresh object per record keeps values from the previous record out. A record with
			// no matching names still adds an entry.
			temp_machineData=new attrib_RegionDistri();
			
			for (int j = 0; j < attribData; j++) {
				String AttribName = Data.getAttrib_data().get(i).get(j).getAttrib_Name();
				String Value = Data.getAttrib_data().get(i).get(j).getItemValue();
				Element xmlData = (Element) Data.getAttrib_data().get(i).get(j).getItemXmlData();
				
				// After lower-casing, names match regardless of case. The posdesc branch below
				// matches the position description but stores nothing, and names with no branch
				// are skipped the same way.
				AttribName=AttribName.toLowerCase();
				// Latitude and longitude stay strings here, whereas Parse_QueryTraceList parses
				// its coordinates to double.
				if (AttribName.equals("lon")) {
					temp_machineData.setLon(Value);
				}else if (AttribName.equals("relationid")) {
					temp_machineData.setRelationId(Value);;
				}else if (AttribName.equals("datasourcenum")) {
					temp_machineData.setDataSourceNum(Value);;
				}else if (AttribName.equals("tcprevtime")) {//TCP接收时间
					temp_machineData.setTcpRevTime(Value);;
				}else if (AttribName.equals("lat")) {
					temp_machineData.setLat(Value);;
				}else if (AttribName.equals("region")) {//区域名字
					temp_machineData.setRegion(Value);;
				}else if (AttribName.equals("vehiclenum")) {//机号
					temp_machineData.setVehicleNum(Value);;
				}else if (AttribName.equals("posdesc")) {//位置描述：不解析
				}else if (AttribName.equals("city")) {
					temp_machineData.setCity(Value);;
				}else if (AttribName.equals("country")) {
					temp_machineData.setCountry(Value);;
				}
			}
			machineList.add(temp_machineData);
		}

		return machineList;
	}

}
