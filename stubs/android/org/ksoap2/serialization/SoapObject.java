// Stand-in for the ksoap2 library's org.ksoap2.serialization.SoapObject: a SOAP operation
// (namespace and name) with its properties in the order they were added.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	String namespace;
	String name;
	List<String> propNames = new ArrayList<String>();
	List<Object> propValues = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		propNames.add(name);
		propValues.add(value);
		return this;
	}
}
