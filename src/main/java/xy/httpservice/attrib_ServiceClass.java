/*
 * Holds one parsed server reply: request code and method name, message code and text, record
 * counts, and rows, where each row is a list of cells. DocumenTools fills it and
 * net_HttpGetToServer passes it to the success callback.
 */
package xy.httpservice;

import java.util.ArrayList;

public class attrib_ServiceClass {
	/**
	 * Starts as an empty list, not null, so DocumenTools can append rows straight away;
	 * setAttrib_data replaces it with the caller's list.
	 */
	private  ArrayList<ArrayList<attrib_BaseClass>> m_Attrib_data = new ArrayList<ArrayList<attrib_BaseClass>>();
	private  String m_Node_Name="";
	private  String m_MsgInfo="";
	/**
	 * Objects built from an Element never read MsgInfo, so they keep 0 here, while the XML-string
	 * path sets -1 when no usable code is found.
	 */
	private  int m_MsgCode=0;
	private  int m_TotalRecord=0;
	private  int m_DataCount=0;
	private  int m_RequestCode=0;
	private  String m_MethodName="";
	
	public ArrayList<ArrayList<attrib_BaseClass>> getAttrib_data() {
		return m_Attrib_data;
	}
	public void setAttrib_data(ArrayList<ArrayList<attrib_BaseClass>> d) {
		this.m_Attrib_data = d;
	}
	public String getNode_Name() {
		return m_Node_Name;
	}
	public void setNode_Name(String m_Node_Name) {
		this.m_Node_Name = m_Node_Name;
	}
	public String getMsgInfo() {
		return m_MsgInfo;
	}
	public void setMsgInfo(String m_MsgInfo) {
		this.m_MsgInfo = m_MsgInfo;
	}
	public int getMsgCode() {
		return m_MsgCode;
	}
	public void setMsgCode(int m_MsgCode) {
		this.m_MsgCode = m_MsgCode;
	}
	public int getTotalRecord() {
		return m_TotalRecord;
	}
	public void setTotalRecord(int m_TotalRecord) {
		this.m_TotalRecord = m_TotalRecord;
	}
	public int getDataCount() {
		return m_DataCount;
	}
	public void setDataCount(int m_DataCount) {
		this.m_DataCount = m_DataCount;
	}
	public int getRequestCode() {
		return m_RequestCode;
	}
	public void setRequestCode(int m_RequestCode) {
		this.m_RequestCode = m_RequestCode;
	}
	public String getMethodName() {
		return m_MethodName;
	}
	public void setMethodName(String m_MethodName) {
		this.m_MethodName = m_MethodName;
	}


}
