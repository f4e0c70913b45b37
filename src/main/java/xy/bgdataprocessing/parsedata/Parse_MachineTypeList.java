/*
 * Converts a machine brand-type list response into type objects, one per record, copying the id,
 * creation time, user id and type name. Records keep their order, and a record without any of
 * these fields still adds an empty type object.
 */
package xy.bgdataprocessing.parsedata;

import java.util.ArrayList;

import org.w3c.dom.Element;

import xy.bgdataprocessing.classattrib.attrib_MachineType;
import xy.httpservice.attrib_ServiceClass;

/** 
* @ClassName: Parse_MachineTypeList 
* @Description: 解析返回机器的品牌类型数据
*/
public class Parse_MachineTypeList {

	public ArrayList<attrib_MachineType> parseMachineTypeData(attrib_ServiceClass Data)
	{
		// Data must be non-null; an empty response yields an empty list.
		ArrayList<attrib_MachineType> typeList = new ArrayList<attrib_MachineType>();
		int Attribarray = Data.getAttrib_data().size();
		for (int i = 0; i < Attribarray; i++)
		{
			int attribData = Data.getAttrib_data().get(i).size();
			attrib_MachineType temp_machineData = new attrib_MachineType();
			for (int j = 0; j < attribData; j++)
			{
				String AttribName = Data.getAttrib_data().get(i).get(j).getAttrib_Name();
				String Value = Data.getAttrib_data().get(i).get(j).getItemValue();
				Element itemXmlData = (Element) Data.getAttrib_data().get(i).get(j).getItemXmlData();
				// Lower-casing makes the match case-insensitive, e.g. TypeName reaches the
				// typename branch; a null name throws here.
				AttribName = AttribName.toLowerCase();
				if (AttribName.equals("id"))
				{
					temp_machineData.setId(Value);
				}
				else if (AttribName.equals("createon"))
				{
					temp_machineData.setCreateOn(Value);
				}
				else if (AttribName.equals("userid"))
				{
					temp_machineData.setUserId(Value);
				}
				else if (AttribName.equals("typename"))
				{
					temp_machineData.setTypeName(Value);
				}
			}
			typeList.add(temp_machineData);
		}
		return typeList;
	}
}
