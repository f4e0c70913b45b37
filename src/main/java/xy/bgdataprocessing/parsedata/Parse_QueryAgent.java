/*
 * Turns a service response into a list of attrib_Agent objects, one per record, copying the
 * relation, name, type and ID attribute values of each record into its agent.
 */
package xy.bgdataprocessing.parsedata;

import java.util.ArrayList;

import org.w3c.dom.Element;

import xy.bgdataprocessing.classattrib.attrib_Agent;
import xy.httpservice.attrib_ServiceClass;

public class Parse_QueryAgent {
	/**
	 * 解析 P20：根据机主和代理商,得到关联的代理商信息；
	 * 
	 * @param Data
	 * @return
	 */
	public ArrayList<attrib_Agent> parseAgentData(attrib_ServiceClass Data) {
		attrib_Agent temp_machineData;
		ArrayList<attrib_Agent> agentList = new ArrayList<attrib_Agent>();//P20接口返回的代理商集合

		int Attribarray = Data.getAttrib_data().size();
		for (int i = 0; i < Attribarray; i++) {
			int attribData = Data.getAttrib_data().get(i).size();
			// A fresh agent per record keeps values from earlier records out. A record with none
			// of the known names still adds an agent with no fields set.
			temp_machineData=new attrib_Agent();
			for (int j = 0; j < attribData; j++) {
				String AttribName = Data.getAttrib_data().get(i).get(j).getAttrib_Name();
				String Value = Data.getAttrib_data().get(i).get(j).getItemValue();
				Element itemXmlData = (Element) Data.getAttrib_data().get(i).get(j).getItemXmlData();
				
				// Lower-casing makes matching case-insensitive, so UserName and USERID hit their
				// branches. A null attribute name throws NullPointerException here.
				AttribName=AttribName.toLowerCase();
				if (AttribName.equals("userrelation")) {// 代理商和机主关系
					temp_machineData.setUserRelation(Value);
				}else if (AttribName.equals("username")) {// 代理商名称
					temp_machineData.setUserName(Value);;
				}else if (AttribName.equals("usertype")) {// 代理商类型
					temp_machineData.setUserType(Value);;
				}else if (AttribName.equals("userid")) {// 代理商ID
					temp_machineData.setUserId(Value);;
				}
			}
			// Agents are appended in record order, so list index i matches record i.
			agentList.add(temp_machineData);
		}

		return agentList;
	}

}
