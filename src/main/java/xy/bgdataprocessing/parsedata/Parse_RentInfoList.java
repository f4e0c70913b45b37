/*
 * Converts a service response into attrib_RentInfo rental listings, one per record, in record
 * order. Most attributes are copied as raw strings, while the iswetland flag becomes a display
 * label. Attribute names are lower-cased before matching. A record missing some attributes still
 * produces a listing, with its unmatched fields left at their defaults.
 */
package xy.bgdataprocessing.parsedata;

import java.util.ArrayList;

import org.w3c.dom.Element;

import xy.bgdataprocessing.classattrib.attrib_RentInfo;
import xy.httpservice.attrib_ServiceClass;

public class Parse_RentInfoList {
	/**
	 * 解析 P26：得到出租信息列表；
	 * 
	 * @param Data
	 * @return
	 */
	public ArrayList<attrib_RentInfo> parseRentInfoData(attrib_ServiceClass Data) {
		attrib_RentInfo temp_machineData;
		ArrayList<attrib_RentInfo> RentList = new ArrayList<attrib_RentInfo>();//P26接口返回的出租信息集合

		int Attribarray = Data.getAttrib_data().size();
		for (int i = 0; i < Attribarray; i++) {
			int attribData = Data.getAttrib_data().get(i).size();
			// A new listing per record keeps fields from the previous record out of it.
			temp_machineData=new attrib_RentInfo();
			for (int j = 0; j < attribData; j++) {
				String AttribName = Data.getAttrib_data().get(i).get(j).getAttrib_Name();
				String Value = Data.getAttrib_data().get(i).get(j).getItemValue();
				Element itemXmlData = (Element) Data.getAttrib_data().get(i).get(j).getItemXmlData();
				
				AttribName=AttribName.toLowerCase();
				if (AttribName.equals("id")) {//服务信息ID
					temp_machineData.setId(Value);
				}else if (AttribName.equals("createon")) {//添加时间
					temp_machineData.setCreateOn(Value);;
				}else if (AttribName.equals("address")) {//详细地址
					temp_machineData.setAddress(Value);;
				}else if (AttribName.equals("contactname")) {//联系人
					temp_machineData.setContactName(Value);
				}else if (AttribName.equals("serviceinfo")) {//服务项目
					temp_machineData.setServiceInfo(Value);;
				}else if (AttribName.equals("servicearea")) {//服务区域
					temp_machineData.setServiceArea(Value);;
				}else if (AttribName.equals("price")) {//价格
					temp_machineData.setPrice(Value);;
				}else if (AttribName.equals("iswetland")) {//是否湿地
					try {
				    	// Only the exact string "1" gives the wetland label. Values such as "0",
				    	// "01", " 1" or "" all give the non-wetland label. A null value makes
				    	// equals throw; the catch prints the exception and leaves the label unset
				    	// while parsing continues.
				    	if (Value.equals("1")) //1-湿地,其他-非湿地
				    	{
				    		temp_machineData.setWetLand("湿地");;
				        }
				    	else
				    	{
				    		temp_machineData.setWetLand("非湿地");;
				        }
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if (AttribName.equals("vehiclenum")) {//机号
					temp_machineData.setVehicleNum(Value);;
				}else if (AttribName.equals("vclmodel")) {//车型号
					temp_machineData.setVclModel(Value);;
				}else if (AttribName.equals("vcltype")) {//车型类
					temp_machineData.setVclType(Value);;
				}else if (AttribName.equals("title")) {//标题
					temp_machineData.setTitle(Value);;
				}else if (AttribName.equals("phonenum")) {//联系电话
					temp_machineData.setPhoneNum(Value);;
				}else if (AttribName.equals("userid")) {//用户ID
					temp_machineData.setUserID(Value);;
				}
			}
			// The listing is added even when the record had none of the known attributes.
			RentList.add(temp_machineData);
		}

		return RentList;
	}

}
