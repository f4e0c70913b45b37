// Stand-in for the ksoap2 library's org.ksoap2.serialization.SoapPrimitive: the text of a simple
// response element.
package org.ksoap2.serialization;

public class SoapPrimitive {
	private String value;

	public SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
