/*
 * Converts a machine-model list response into model objects, one per record, copying the id,
 * creation time, vehicle type id and model name. Records keep their order, and a record without
 * any of these fields still adds an empty model object.
 */
package xy.bgdataprocessing.parsedata;

import java.util.ArrayList;

import org.w3c.dom.Element;

import xy.bgdataprocessing.classattrib.attrib_MachineModel;
import xy.httpservice.attrib_ServiceClass;

/** 
* @ClassName: Parse_MachineModelList 
* @Description: 解析返回机器的车型类型数据
*/
public class Parse_MachineModelList {

	public ArrayList<attrib_MachineModel> parseMachineModelData(attrib_ServiceClass Data)
	{
		// Data must be non-null; an empty response yields an empty list.
		ArrayList<attrib_MachineModel> modelList = new ArrayList<attrib_MachineModel>();
		int Attribarray = Data.getAttrib_data().size();
		for (int i = 0; i < Attribarray; i++)
		{
			int attribData = Data.getAttrib_data().get(i).size();
			attrib_MachineModel temp_machineData = new attrib_MachineModel();
			for (int j = 0; j < attribData; j++)
			{
				String AttribName = Data.getAttrib_data().get(i).get(j).getAttrib_Name();
				String Value = Data.getAttrib_data().get(i).get(j).getItemValue();
				Element itemXmlData = (Element) Data.getAttrib_data().get(i).get(j).getItemXmlData();
				// Lower-casing makes the match case-insensitive, e.g. VclModelName reaches the
				// vclmodelname branch; a null name throws here.
				AttribName = AttribName.toLowerCase();
				if (AttribName.equals("id"))
				{
					temp_machineData.setId(Value);
				}
				else if (AttribName.equals("createon"))
				{
					temp_machineData.setCreateOn(Value);
				}
				else if (AttribName.equals("vcltypeid"))
				{
					temp_machineData.setVclTypeId(Value);
				}
				else if (AttribName.equals("vclmodelname"))
				{
					temp_machineData.setVclModelName(Value);
				}
			}
			modelList.add(temp_machineData);
		}
		return modelList;
	}
}
