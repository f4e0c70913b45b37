/*
 * Turns each record of a service response into an attrib_statistiAnaly alarm entry, copying
 * vehicle number, relation and data-source IDs, vehicle type and model IDs, happen and over times,
 * and the alarm name as strings. Entries are returned in record order, one per record, even when a
 * record matches none of the names.
 */
package xy.bgdataprocessing.parsedata;

import java.util.ArrayList;

import org.w3c.dom.Element;

import xy.bgdataprocessing.classattrib.attrib_statistiAnaly;
import xy.httpservice.attrib_ServiceClass;

/**
 * P47: 根据机主和代理商查询用户关联车的报警信息
 *
 */
public class Parse_StatisticalAnalysis {

	public ArrayList<attrib_statistiAnaly> parseMachineData(attrib_ServiceClass Data) {
		attrib_statistiAnaly temp_machineData;
		ArrayList<attrib_statistiAnaly> machineList = new ArrayList<attrib_statistiAnaly>();//P47接口返回的报警信息集合

		int Attribarray = Data.getAttrib_data().size();
		for (int i = 0; i < Attribarray; i++) {
			int attribData = Data.getAttrib_data().get(i).size();
			// A fresh entry per record keeps alarm fields from the previous record out.
			temp_machineData=new attrib_statistiAnaly();
			
			for (int j = 0; j < attribData; j++) {
				String AttribName = Data.getAttrib_data().get(i).get(j).getAttrib_Name();
				String Value = Data.getAttrib_data().get(i).get(j).getItemValue();
				Element itemXmlData = (Element) Data.getAttrib_data().get(i).get(j).getItemXmlData();
				
				// Lower-casing makes matching case-insensitive. Unlike Parse_SingleDatad's arrival
				// time, happentime and overtime are stored raw, with no shortening.
				AttribName=AttribName.toLowerCase();
				if (AttribName.equals("vehiclenum")) {//机号
					temp_machineData.setVehicleNum(Value);
				}else if (AttribName.equals("relationid")) {//用户关联ID
					temp_machineData.setRelationId(Value);
				}else if (AttribName.equals("datasourcenum")) {//数据源
					temp_machineData.setDataSourceNum(Value);;
				}else if (AttribName.equals("vcltypeid")) {//车型类ID
					temp_machineData.setVclTypeId(Value);;
				}else if (AttribName.equals("vclmodelid")) {//车型ID
					temp_machineData.setVclModelId(Value);;
				}else if (AttribName.equals("happentime")) {
					temp_machineData.setHappenTime(Value);;
				}else if (AttribName.equals("overtime")) {
					temp_machineData.setOverTime(Value);;
				}else if (AttribName.equals("alarmname")) {//告警内容名称
					temp_machineData.setAlarmName(Value);;
				}
			}
			machineList.add(temp_machineData);
		}

		return machineList;
	}

}
