/*
 * Maps each record of a service response to an attrib_RegionDaily that holds only its work time,
 * and returns the entries in record order.
 */
package xy.bgdataprocessing.parsedata;

import java.util.ArrayList;

import org.w3c.dom.Element;

import xy.bgdataprocessing.bk_Tools;
import xy.bgdataprocessing.classattrib.attrib_RegionDaily;
import xy.httpservice.attrib_ServiceClass;

public class Parse_RegionDailyWorkTime {
	/**P31 表格，展示工作时间
	 * @param Data
	 * @return
	 */
	public ArrayList<attrib_RegionDaily> parseMachineData(attrib_ServiceClass Data) {
		attrib_RegionDaily temp_machineData;
		ArrayList<attrib_RegionDaily> RegionDailyList = new ArrayList<attrib_RegionDaily>();//P31接口返回的工作时间集合

		int Attribarray = Data.getAttrib_data().size();
		for (int i = 0; i < Attribarray; i++) {
			int attribData = Data.getAttrib_data().get(i).size();
			// A record without a worktime attribute still adds an entry, so the list size equals
			// the record count.
			temp_machineData=new attrib_RegionDaily();
			
			for (int j = 0; j < attribData; j++) {
				String AttribName = Data.getAttrib_data().get(i).get(j).getAttrib_Name();
				String Value = Data.getAttrib_data().get(i).get(j).getItemValue();
				Element itemXmlData = (Element) Data.getAttrib_data().get(i).get(j).getItemXmlData();
				
				AttribName=AttribName.toLowerCase();
				if (AttribName.equals("worktime")) {// 工作时间
					// The text is converted to a double through bk_Tools.StringConversionToDouble.
					// Every other attribute name in the record is ignored.
					temp_machineData.setWorkTime(bk_Tools.StringConversionToDouble(Value));
				}
			}
			RegionDailyList.add(temp_machineData);
		}

		return RegionDailyList;
	}
}
