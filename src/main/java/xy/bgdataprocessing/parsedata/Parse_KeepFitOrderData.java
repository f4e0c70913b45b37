/*
 * Turns a work-order service response into a list of maintain-order objects, one per record. It
 * maps the service's generic fields customstring2 to customstring8 and customtime1 to customtime3
 * onto named order fields, along with the order id and status. Parse_DataStream does all the
 * parsing on its own. getAlarmCH is a separate lookup from alarm codes to Chinese labels and is
 * not called by Parse_DataStream.
 */
package xy.bgdataprocessing.parsedata;

import android.text.TextUtils;

import java.util.ArrayList;

import org.w3c.dom.Element;

import xy.bgdataprocessing.classattrib.attrib_MaintainOrder;
import xy.httpservice.attrib_ServiceClass;

/**
 * 这个类是工单信息解析类。
 */
public class Parse_KeepFitOrderData
{
	/**
	 * 解析工单信息数据
	 * 
	 * @param Data
	 * @return
	 */
	public ArrayList<attrib_MaintainOrder> Parse_DataStream(
			attrib_ServiceClass Data) {
		// Records map one-to-one to list entries in order; Data must not be null, and an empty
		// response gives an empty list.
		ArrayList<attrib_MaintainOrder> machineList = new ArrayList<attrib_MaintainOrder>();
		int Attribarray = Data.getAttrib_data().size();
		for (int i = 0; i < Attribarray; i++) {
			int attribData = Data.getAttrib_data().get(i).size();
			attrib_MaintainOrder temp_machineData = new attrib_MaintainOrder();
			for (int j = 0; j < attribData; j++) {

				String AttribName = Data.getAttrib_data()
						.get(i).get(j).getAttrib_Name();
				String Value = Data.getAttrib_data().get(i)
						.get(j).getItemValue();
				Element itemXmlData = (Element) Data
						.getAttrib_data().get(i).get(j).getItemXmlData();
				// Names are compared lower-cased, so CustomString5 and customstring5 reach the
				// same branch; customstring1 and any other unlisted name are skipped.
				AttribName = AttribName.toLowerCase();

				// The numbered fields carry fixed meanings here: 2 is the reason, 3 the contact
				// name, 4 the item, 5 the phone, 6 the location, 7 the audit opinion and 8 the
				// auditor.
				if (AttribName.equals("customstring5")) {
					temp_machineData.setContactPhone(Value);// 手机号
				}else if(AttribName.equals("customstring8")){
					temp_machineData.setAuditName(Value);//审核人
				}
				else if (AttribName.equals("customstring7")) {
					temp_machineData.setAuditOpinion(Value);// 审核意见				
				}else if (AttribName.equals("customstring6")) {
					temp_machineData.setLocation(Value);// 地点				
				}else if(AttribName.equals("customstring4")){
					temp_machineData.setMaintainItem(Value);//项目
				}
				else if(AttribName.equals("customstring3")){
					temp_machineData.setContactName(Value);//联系人
				}
				else if(AttribName.equals("customstring2")){
					temp_machineData.setReason(Value);//原因
				}
				else if (AttribName.equals("customtime2")) {
					temp_machineData.setOverTime(Value);
				}
				else if (AttribName.equals("customtime1")) {
					temp_machineData.setStartTime(Value);
				}else if(AttribName.equals("customtime3")){
					temp_machineData.setAuditTime(Value);//审核时间	
				}else if(AttribName.equals("orderid")){
					temp_machineData.setOrderId(Value);//工单编号
				}else if(AttribName.equals("orderstatus")){
					temp_machineData.setOrderStatus(Value);//工单状态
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
		// Empty is the default, so a null, empty or unknown code gives an empty string.
		String AlarmCH = "";
		if(!TextUtils.isEmpty(AlarmEN)){
			// Codes must match exactly, case included.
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
