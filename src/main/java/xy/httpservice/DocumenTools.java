/*
 * Parses XML replies from the server into attrib_ServiceClass and attrib_BaseClass objects, and
 * also offers helpers for reading asset files and parsing numbers. The main path is
 * GetDataSetValues(String). It parses the text with GetXMLDataStream and reads the comma-separated
 * requestFlag and the MsgInfo pair. It then builds column templates from the Explain element's
 * children and matches each row under the first DataSet element against those templates in order.
 * Parse and DOM errors mostly become null, empty lists or default values rather than exceptions,
 * and the methods are static and keep no state.
 */
package xy.httpservice;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DocumenTools {
	// 获取XML文档
	private static Document GetXMLDataStream(String xmldata) {
		Document dom = null;
		DocumentBuilderFactory domfactory = DocumentBuilderFactory
				.newInstance();
		try {
			DocumentBuilder dombuilder = domfactory.newDocumentBuilder();
			// The string is encoded with the platform default charset (UTF-8 on Android) before
			// parsing, so the XML must be readable in that encoding.
			InputStream is = new ByteArrayInputStream(xmldata.getBytes());
			// Configuration, I/O, SAX and DOM exceptions are all swallowed and leave dom null,
			// which every caller treats as no result.
			dom = dombuilder.parse(is);
		} catch (ParserConfigurationException e) {

		} catch (IOException e) {
		} catch (SAXException e) {
		} catch (DOMException e) {

		}
		return dom;

	}

	/**
	 * 自定义信息按照不同版本的数据获取映射
	 * 
	 * @param XmlData
	 * @return
	 */
	public static ArrayList<HashMap<String, String>> getSingleInfosValues(String XmlData) {
		// Stays null when the text cannot be parsed, so callers must tell a null result from an
		// empty list.
		ArrayList<HashMap<String, String>> SingleInfoConfig = null;
		Document dom = GetXMLDataStream(XmlData);
		if (dom == null)
			return SingleInfoConfig;
		// Takes the children of the first cmds element; when there is none an empty NodeList comes
		// back and the loop does not run.
		NodeList propertise = GetElementChildNodes(dom, "cmds");
		int lenth = propertise.getLength();
		SingleInfoConfig = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < lenth; i++) {
			Node property = propertise.item(i);
			if (property == null)
				continue;
			if (property.getNodeType() == Node.ELEMENT_NODE) {
				Element childNode = (Element) property;
				String DataVersion = childNode
						.getAttribute("DataVersion");
				String TerminalVersion = childNode
						.getAttribute("TerminalVersion");
				String TypeName = childNode.getAttribute("TypeName");
				// Each group is keyed by its three attributes joined with underscores, e.g.
				// DataVersion 2, TerminalVersion 1 and TypeName A give 2_1_A; a missing attribute
				// leaves an empty segment, since getAttribute returns an empty string.
				String key = DataVersion + "_" + TerminalVersion + "_"
						+ TypeName;
				Log.e("key", key);
				NodeList childs = childNode.getChildNodes();
				int childslenth = childs.getLength();
				for(int j=0;j<childslenth;j++){
					Node child = childs.item(j);
					if (child == null)
						continue;
					if (child.getNodeType() == Node.ELEMENT_NODE) {
						Element childNodej = (Element) child;
						String column = childNodej.getAttribute("column");
						Log.e("column", column);
						// One single-entry map is added per column element, so a group with three
						// column children adds three maps sharing the same key, in document order.
						HashMap<String, String> map = new HashMap<String, String>();
						map.put(key, column);
						SingleInfoConfig.add(map);
					}
				}
				
			}
		}
		return SingleInfoConfig;

	}

	/**
	 * 读取元素信息
	 * 
	 * @param item
	 * @return
	 */
	public static String getFirstChildNodeValue(Element item) {
		// Starts empty so a childless element yields an empty string; if the first child is itself
		// an element its node value is null and so is the result.
		String msginfo = "";
		try {
			// A null item throws here and the catch below keeps the empty string.
			Node message = item.getFirstChild();
			if (message == null)
				return msginfo;
			msginfo = message.getNodeValue();
		} catch (DOMException e) {

		} catch (NullPointerException e) {

		}
		return msginfo;
	}

	/**
	 * 获取MsgInfo数据
	 * 
	 * @param dom
	 * @return
	 */
	private static ArrayList<String> GetMsgInfoValues(Document dom) {
		// Collects the first text of each element child of the first MsgInfo element in document
		// order; GetDataSetValues reads index 0 as a code and index 1 as the message.
		NodeList properties = GetElementChildNodes(dom, "MsgInfo");
		ArrayList<String> returnList = new ArrayList<String>();
		int lenth = properties.getLength();
		for (int i = 0; i < lenth; i++) {
			Node property = properties.item(i);
			if (property == null)
				continue;
			if (property.getNodeType() == Node.ELEMENT_NODE) {
				Element childNode = (Element) property;
				String item = getFirstChildNodeValue(childNode);
				returnList.add(item);
			}
		}
		return returnList;
	}

	/**
	 * 获取对应元素集合
	 * 
	 * @param dom
	 * @param TagName
	 * @return
	 */
	private static NodeList GetElementChildNodes(Document dom, String TagName) {
		Element item = null;
		NodeList childs = null;
		try {
			if (dom != null) {
				// Only the first element with this tag is used; if there is none, item(0) is null
				// and the NullPointerException from getChildNodes is caught below.
				item = (Element) dom.getElementsByTagName(TagName).item(0);
				childs = item.getChildNodes();
			} else {
				// A null document and every caught failure give an empty NodeList rather than
				// null, so callers loop over the result without checking.
				childs = new NodeList() {
					@Override
					public int getLength() {
						return 0;
					}

					@Override
					public Node item(int index) {
						return null;
					}

				};
			}

		} catch (NullPointerException e) {
			childs = new NodeList() {
				@Override
				public int getLength() {
					return 0;
				}

				@Override
				public Node item(int index) {
					return null;
				}

			};
		} catch (DOMException e) {
			childs = new NodeList() {
				@Override
				public int getLength() {
					return 0;
				}

				@Override
				public Node item(int index) {
					return null;
				}

			};
		}
		return childs;
	}

	/**
	 * 获取Explain数据
	 * 
	 * @param dom
	 * @return
	 */
	private static ArrayList<attrib_BaseClass> GetExplainValues(Document dom) {
		ArrayList<attrib_BaseClass> returnList = new ArrayList<attrib_BaseClass>();
		NodeList properties = GetElementChildNodes(dom, "Explain");
		int lenth = properties.getLength();
		for (int i = 0; i < lenth; i++) {
			Node property = properties.item(i);
			// Each Explain child becomes a column template holding its tag name for matching, its
			// text as the display name and its TagId attribute as the id; list order matters
			// because GetNodeValues walks templates by position.
			if (property.getNodeType() == Node.ELEMENT_NODE) {
				attrib_BaseClass explain = new attrib_BaseClass();
				Element childNode = (Element) property;
				explain.setNode_Name(childNode.getNodeName());
				explain.setItemName(getFirstChildNodeValue(childNode));
				explain.setAttrib_Name(childNode.getAttribute("TagId"));
				returnList.add(explain);
			}
		}
		return returnList;
	}

	/**
	 * 实例化 得到attrib_ServiceClass实例
	 * 
	 * @param element
	 * @return attrib_ServiceClass
	 */
	public static attrib_ServiceClass GetDataSetValues(Element element) {
		// Returns an empty object, not null, when element is null or has no element children.
		attrib_ServiceClass as = new attrib_ServiceClass();
		ArrayList<ArrayList<attrib_BaseClass>> dlist = new ArrayList<ArrayList<attrib_BaseClass>>();
		if (element == null)
			return as;

		NodeList properties = element.getChildNodes();
		int lenth = properties.getLength();
		String nodeName = "";
		// Finds the tag name of the first element child; only that name is used afterwards.
		for (int i = 0; i < lenth; i++) {
			Node property = properties.item(i);
			if (property.getNodeType() == Node.ELEMENT_NODE) {
				Element childNode = (Element) property;
				nodeName = childNode.getNodeName();
				break;
			}
		}
		if (TextUtils.isEmpty(nodeName)) {
			return as;
		}
		// Descendants are searched in document order and the first element child comes before any
		// of its own descendants, so this returns that same child.
		Element item = (Element) element.getElementsByTagName(nodeName).item(0);
		NodeList nl = item.getChildNodes();
		// Each element child of that node is one row read without templates, e.g. a wrapper
		// holding <list><row><a>1</a></row></list> gives one row with a cell named a whose value
		// is 1.
		for (int i = 0; i < nl.getLength(); i++) {
			Node property = nl.item(i);
			if (property.getNodeType() == Node.ELEMENT_NODE) {
				Element childNode = (Element) property;
				ArrayList<attrib_BaseClass> data = GetNodeValues(childNode);
				dlist.add(data);
			}
		}
		as.setAttrib_data(dlist);
		return as;

	}

	/**
	 * 实例化 得到attrib_ServiceClass实例
	 * 
	 * @param XmlData
	 * @return attrib_ServiceClass
	 */
	public static attrib_ServiceClass GetDataSetValues(String XmlData) {
		// Null only when the text does not parse; otherwise an object comes back even if every
		// section is missing.
		attrib_ServiceClass as = null;
		Document dom = GetXMLDataStream(XmlData);
		if (dom == null)
			return as;
		as = new attrib_ServiceClass();
		try {
			// requestFlag is expected as code,method, e.g. 12,Login gives code 12 and method
			// Login; a missing element, a non-numeric code or a lone field falls back to code 0
			// and the fixed method name.
			String[] request = GetRequstFlagValues(dom);
			as.setRequestCode(Integer.valueOf(request[0]));
			as.setMethodName(request[1]);
		} catch (NumberFormatException e) {
			as.setRequestCode(0);
			as.setMethodName("unknow");
		} catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
			as.setRequestCode(0);
			as.setMethodName("unknow");
		}
		ArrayList<String> msgInfo = GetMsgInfoValues(dom);
		// Needs at least two MsgInfo entries with an integer first; otherwise the code is -1 and
		// the message empty.
		if (msgInfo.size() > 1) {
			try {
				as.setMsgCode(Integer.valueOf(msgInfo.get(0)));
				as.setMsgInfo(msgInfo.get(1));
			} catch (NumberFormatException e) {
				as.setMsgCode(-1);
				as.setMsgInfo("");
			}
		} else {
			as.setMsgCode(-1);
			as.setMsgInfo("");
		}
		ArrayList<attrib_BaseClass> abd = GetExplainValues(dom);
		// Without Explain templates no rows are read and only the header fields are returned.
		if (abd == null || abd.size() <= 0)
			return as;
		NodeList propertis = GetElementNodeList(dom, "DataSet");
		Element item = (Element) propertis.item(0);
		if (item == null)
			return as;
		try {
			// A missing or non-numeric totalRecord leaves both counts at 0 because dataCount is
			// set after it; a bad dataCount alone keeps the parsed totalRecord.
			as.setTotalRecord(Integer.valueOf(item
					.getAttribute("totalRecord")));
			as.setDataCount(Integer.valueOf(item.getAttribute("dataCount")));
		} catch (NumberFormatException e) {
		} catch (NullPointerException e) {
		} catch (DOMException e) {

		}
		NodeList childs = item.getChildNodes();
		int lenth = childs.getLength();
		// Rows are appended to the list the new object already holds, so setAttrib_data below
		// stores that same list.
		ArrayList<ArrayList<attrib_BaseClass>> dlist = as.getAttrib_data();
		for (int i = 0; i < lenth; i++) {
			Node property = childs.item(i);
			if (property.getNodeType() == Node.ELEMENT_NODE) {
				Element childNode = (Element) property;
				// Each element child of DataSet is one row matched against the Explain templates.
				ArrayList<attrib_BaseClass> data = GetNodeValues(childNode, abd);
				dlist.add(data);
			}
		}
		as.setAttrib_data(dlist);
		return as;

	}

	/**
	 * 传入Element得到其子节点集合
	 * 
	 * @return ArrayList<attrib_BaseClass>
	 * @param item
	 * @param ab
	 *            参数
	 */
	private static ArrayList<attrib_BaseClass> GetNodeValues(Element item,
			ArrayList<attrib_BaseClass> ab) {
		NodeList nodes = item.getChildNodes();
		int nodeslength = nodes.getLength();
		ArrayList<attrib_BaseClass> returnList = new ArrayList<attrib_BaseClass>();
		// index is the next template to match and only moves forward, so cells must appear in the
		// same order as the Explain children.
		int index = 0;
		int absize = ab.size();
		for (int i = 0; i < nodeslength; i++) {
			Node property = nodes.item(i);
			if (property.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) property;
				String nodeName = element.getNodeName();
				if(nodeName==null)continue;
				// A child that differs from the current template is skipped without advancing,
				// e.g. templates a,b with children a,c,b give cells a and b, while children b,a
				// give only a.
				if (absize > index
						&& nodeName.equals(ab.get(index).getNode_Name())) {
					attrib_BaseClass cell = new attrib_BaseClass();
					attrib_BaseClass template = ab.get(index);
					cell.setAttrib_Name(template.getAttrib_Name());
					cell.setItemName(template.getItemName());
					cell.setNode_Name(template.getNode_Name());
					// The cell keeps the element itself; a null text leaves the empty default
					// value because setItemValue ignores null.
					cell.setItemXmlData(element);
					String value = getFirstChildNodeValue(element);
					cell.setItemValue(value);
					returnList.add(cell);
					index++;
				}
			}
		}
		return returnList;
	}

	/**
	 * 不确定参数方式读取
	 * 
	 * @param item
	 * @return
	 */
	private static ArrayList<attrib_BaseClass> GetNodeValues(Element item) {
		NodeList nodes = item.getChildNodes();
		int nodeslength = nodes.getLength();
		ArrayList<attrib_BaseClass> returnList = new ArrayList<attrib_BaseClass>();
		for (int i = 0; i < nodeslength; i++) {
			Node property = nodes.item(i);
			if (property.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) property;
				String nodeName = element.getNodeName();
				NodeList childNodes = element.getChildNodes();
				int length = childNodes.getLength();
				// The child-node count includes whitespace text, so an indented group is flattened
				// through GetNodeValues(String, Element), while a one-line <g><v>1</v></g> counts
				// as a leaf and gets an empty value.
				if (length > 1)
					returnList.addAll(GetNodeValues(nodeName, element));
				else {
					attrib_BaseClass cell = new attrib_BaseClass();
					cell.setAttrib_Name(element.getNodeName());
					cell.setItemName(element.getNodeName());
					cell.setNode_Name(element.getNodeName());
					String value = getFirstChildNodeValue(element);
					cell.setItemValue(value);
					returnList.add(cell);
				}
			}
		}
		return returnList;
	}

	/**
	 * 不确定参数方式读取
	 * 
	 * @param element
	 * @return
	 */
	public static ArrayList<attrib_BaseClass> GetNodeValues(String TagName, Element element) {
		// Uses the same first-child lookup as GetDataSetValues(Element), but merges the cells of
		// all rows into one flat list.
		ArrayList<attrib_BaseClass> returnList = new ArrayList<attrib_BaseClass>();
		if (element == null)
			return returnList;
		NodeList properties = element.getChildNodes();
		int lenth = properties.getLength();
		String nodeName = "";
		for (int i = 0; i < lenth; i++) {
			Node property = properties.item(i);
			if (property.getNodeType() == Node.ELEMENT_NODE) {
				Element childNode = (Element) property;
				nodeName = childNode.getNodeName();
				break;
			}
		}
		if (TextUtils.isEmpty(nodeName)) {
			return returnList;
		}
		Element item = (Element) element.getElementsByTagName(nodeName).item(0);
		NodeList nl = item.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node property = nl.item(i);
			if (property.getNodeType() == Node.ELEMENT_NODE) {
				Element childNode = (Element) property;
				ArrayList<attrib_BaseClass> data = GetNodeValues(childNode);
				returnList.addAll(data);
			}
		}
		return returnList;
	}

	/**
	 * 得到元素对于的NodeList
	 * 
	 * @param dom
	 * @return
	 */
	private static NodeList GetElementNodeList(Document dom,
			String ElementsName) {
		// Matches elements at any depth in document order; the list may be empty.
		return dom.getElementsByTagName(ElementsName);

	}

	/**
	 * 得到RequestFlag
	 * 
	 * @param dom
	 * @return
	 */
	private static String[] GetRequstFlagValues(Document dom) {
		// A missing element gives an empty text, which splits into one empty field.
		NodeList propertis = GetElementNodeList(dom, "requestFlag");
		Element item = (Element) propertis.item(0);
		String values = getFirstChildNodeValue(item);
		return values.split(",");
	}

	/**
	 * 获取config文件数据
	 * 
	 * @param mContext
	 * @param FileName
	 * @return
	 */
	public static String getAssetsFileData(Context mContext, String FileName) {
		// This fixed text is returned when opening or reading the asset fails.
		String result = "readerror";
		try {
			InputStream is = mContext.getAssets().open(FileName);
			// The buffer size comes from available(), which is taken as the whole asset length for
			// the single read below.
			int size = is.available();
			// Read the entire asset into a local byte buffer.
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			// Convert the buffer into a string.
			result = new String(buffer);
		} catch (IOException e) {
		}
		return result;
	}

	/**
	 * Null or unparseable input gives 0.0, e.g. 12.5 parses to 12.5 and abc gives 0.0.
	 */
	public static double DoubleValueOf(String d) {
		double return_d = 0.0;
		try {
			return_d = Double.valueOf(d);
		} catch (NullPointerException e) {
		} catch (NumberFormatException e) {
		}
		return return_d;
	}

	
}
