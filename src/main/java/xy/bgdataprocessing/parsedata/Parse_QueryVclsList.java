/*
 * Converts a service response into attrib_VclsList vehicles, one per record, copying plain
 * attribute values into fields. The lastdatainfo item is handed to Parse_DataStream, which builds
 * a nested data stream. After a record's attributes are read, the user ID and custom field 20 are
 * merged into one comma-joined user ID when both are non-empty and differ.
 */
package xy.bgdataprocessing.parsedata;

import android.text.TextUtils;

import java.util.ArrayList;

import org.w3c.dom.Element;

import xy.bgdataprocessing.classattrib.attrib_DataStream;
import xy.bgdataprocessing.classattrib.attrib_VclsList;
import xy.httpservice.DocumenTools;
import xy.httpservice.attrib_ServiceClass;

public class Parse_QueryVclsList {
	/**
	 * 解析 P18：根据机主和代理商,得到关联的车列表；
	 * 
	 * @param Data
	 * @return
	 */
	public ArrayList<attrib_VclsList> parseMachineData(attrib_ServiceClass Data) {
		attrib_VclsList temp_machineData;
		ArrayList<attrib_VclsList> machineList = new ArrayList<attrib_VclsList>();//P18接口返回的车辆集合

		int Attribarray = Data.getAttrib_data().size();
		for (int i = 0; i < Attribarray; i++) {
			int attribData = Data.getAttrib_data().get(i).size();
			// A fresh vehicle per record, so fields never carry over between records.
			temp_machineData=new attrib_VclsList();
			for (int j = 0; j < attribData; j++) {
				String AttribName = Data.getAttrib_data().get(i).get(j).getAttrib_Name();
				String Value = Data.getAttrib_data().get(i).get(j).getItemValue();
				Element xmlData = (Element) Data.getAttrib_data().get(i).get(j).getItemXmlData();
				
				// Lower-casing makes the branches below match names regardless of case.
				AttribName=AttribName.toLowerCase();
				if (AttribName.equals("vehiclenum")) {// 车机号
					temp_machineData.setVehicleNum(Value);
				}else if (AttribName.equals("relationid")) {// 关联Id
					temp_machineData.setRelationId(Value);;
				}else if (AttribName.equals("datasourcenum")) {// 数据源
					temp_machineData.setDataSourceNum(Value);;
				}else if (AttribName.equals("userid")) {// 用户ID
					temp_machineData.setUserId(Value);;
				}
				else if (AttribName.equals("customfiled20")) {// 自定义字段20
					temp_machineData.setCustomFiled20(Value);;
				}else if (AttribName.equals("lastdatainfo")) {// 最后一帧数据(当前一帧的内容)
					attrib_DataStream att_data=new attrib_DataStream();
					Parse_DataStream parse=new Parse_DataStream();
					   // This branch reads the item's XML element instead of its text value.
					   // DocumenTools.GetDataSetValues pulls a data set out of that element, and
					   // Parse_DataStream turns it into the stream that replaces the empty
					   // attrib_DataStream made above.
					   att_data=parse.Parse_DataStream(DocumenTools.GetDataSetValues(xmlData));
					   
					   temp_machineData.setDatastream(att_data);
				}else if (AttribName.equals("vclmodelname")) {// 车型号名称
					temp_machineData.setVclModelName(Value);;
				}
			}
			
			//存两个用户ID
			try {
				// This runs after the inner loop, so both fields are seen whatever their order in
				// the record. Example: userid "12" with customfiled20 "34" becomes "12,34". If the
				// values are equal, or either is null or empty, the user ID stays unchanged.
				if (!TextUtils.isEmpty(temp_machineData.getUserId()) && !TextUtils.isEmpty(temp_machineData.getCustomFiled20())) {
					if (!temp_machineData.getUserId().equals(temp_machineData.getCustomFiled20())) {
						temp_machineData.setUserId(temp_machineData.getUserId() + "," + temp_machineData.getCustomFiled20());
					}
				}
			} catch (Exception e) {
				// Any exception from the merge is printed, and the vehicle is still added below.
				e.printStackTrace();
			}
			machineList.add(temp_machineData);
		}

		return machineList;
	}
	
	
	
}
