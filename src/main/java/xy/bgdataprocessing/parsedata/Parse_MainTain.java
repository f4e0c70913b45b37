/*
 * Converts a maintenance response into a list of maintenance objects, one per record, in order. It
 * copies nine fields, among them the vehicle number, maintenance item and cycle number. It also
 * copies the operator's name, the maintenance time and the total work hours when the maintenance
 * was done.
 */
package xy.bgdataprocessing.parsedata;

import java.util.ArrayList;

import xy.bgdataprocessing.classattrib.attrib_Maintain;
import xy.httpservice.attrib_ServiceClass;

/** 
* @ClassName: Parse_MainTain 
* @Description:保养数据的解析
*/
public class Parse_MainTain {

	public ArrayList<attrib_Maintain> parseMaintainData(attrib_ServiceClass Data){
		// Data must be non-null. An empty response gives an empty list, and a record with no
		// recognised names still adds an empty object.
		ArrayList<attrib_Maintain> matainList = new ArrayList<attrib_Maintain>();
		int Attribarray = Data.getAttrib_data().size();
		for (int i = 0; i < Attribarray; i++)
		{
			int attribData = Data.getAttrib_data().get(i).size();
			attrib_Maintain temp_machineData = new attrib_Maintain();
			for (int j = 0; j < attribData; j++)
			{
				String AttribName = Data.getAttrib_data().get(i).get(j).getAttrib_Name();
				String Value = Data.getAttrib_data().get(i).get(j).getItemValue();
				// Matching uses the lower-cased full name, so TotalWorkHours reaches the
				// totalworkhours branch. opertotalworkhours is a separate name with its own
				// branch, because equals compares the whole string.
				AttribName = AttribName.toLowerCase();
				if (AttribName.equals("vehiclenum"))
				{
					temp_machineData.setVehicleNum(Value);
				}
				else if (AttribName.equals("relationid"))
				{
					temp_machineData.setRelationId(Value);
				}
				else if (AttribName.equals("maintainitem"))
				{
					temp_machineData.setMaintainItem(Value);
				}
				else if (AttribName.equals("cyclenum"))
				{
					temp_machineData.setCycleNum(Value);
				}
				else if (AttribName.equals("createtime"))
				{
					temp_machineData.setCreateTime(Value);
				}
				else if (AttribName.equals("totalworkhours"))//总的工作时间
				{
					temp_machineData.setTotalWorkHours(Value);
				}
				else if (AttribName.equals("oper"))//操作者姓名
				{
					temp_machineData.setOper(Value);
				}
				else if (AttribName.equals("opertime"))//操作者保养的时间
				{
					temp_machineData.setOperTime(Value);
				}else if(AttribName.equals("opertotalworkhours")){//操作者保养时的总的工作时间
					temp_machineData.setOperTotalWorkHours(Value);
				}
				
			}
			matainList.add(temp_machineData);
		}
		return matainList;
	}
}
