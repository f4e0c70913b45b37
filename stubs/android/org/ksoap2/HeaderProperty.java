// Stand-in for the ksoap2 library's org.ksoap2.HeaderProperty (no registry serves ksoap2 for Android):
// one HTTP header as a name and a value.
package org.ksoap2;

public class HeaderProperty {
	private String key;
	private String value;

	public HeaderProperty(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
