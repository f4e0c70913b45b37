/*
 * Holds one parsed cell: display name, text value, id, tag name and source element. Every field
 * starts non-null, and setItemValue ignores null so a missing value stays empty.
 */
package xy.httpservice;

public class attrib_BaseClass {
	private String ItemName = "";// 元素名称
	private String ItemValue = "";// 元素内容
	private String Attrib_Name = "";// 元素ID
	private String Node_Name = "";// 节点名称
	/**
	 * GetNodeValues with templates stores the DOM Element here; otherwise the field keeps its
	 * empty-string default.
	 */
	private Object ItemXmlData = "";// 节点数据

	public String getItemName() {
		return ItemName;
	}

	public void setItemName(String s) {
		ItemName = s;
	}

	public String getItemValue() {
		return ItemValue;
	}

	public void setItemValue(String s) {
		if(s!=null)
		ItemValue = s;
	}

	public String getAttrib_Name() {
		return Attrib_Name;
	}

	public void setAttrib_Name(String s) {
		Attrib_Name = s;
	}

	public String getNode_Name() {
		return Node_Name;
	}

	public void setNode_Name(String s) {
		Node_Name = s;
	}

	public Object getItemXmlData() {
		return ItemXmlData;
	}

	public void setItemXmlData(Object itemXmlData) {
		ItemXmlData = itemXmlData;
	}

}
