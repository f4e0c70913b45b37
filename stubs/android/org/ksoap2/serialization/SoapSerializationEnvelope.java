// Stand-in for the ksoap2 library's org.ksoap2.serialization.SoapSerializationEnvelope: writes a
// SOAP 1.1 request from a SoapObject and reads the first simple value of the response body.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The response value: a SoapPrimitive, or null when the body held none. */
	public Object getResponse() {
		return bodyIn;
	}

	/** The request document for bodyOut. */
	public String toXml() {
		SoapObject request = (SoapObject) bodyOut;
		String name = request.name.trim();
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\"><v:Body>");
		sb.append("<n0:").append(name).append(" xmlns:n0=\"").append(escape(request.namespace)).append("\">");
		for (int i = 0; i < request.propNames.size(); i++) {
			String prop = request.propNames.get(i);
			Object value = request.propValues.get(i);
			sb.append('<').append(prop).append('>');
			sb.append(escape(value == null ? "" : value.toString()));
			sb.append("</").append(prop).append('>');
		}
		sb.append("</n0:").append(name).append("></v:Body></v:Envelope>");
		return sb.toString();
	}

	/**
	 * Reads a response document into bodyIn: the text of the first child element of the first
	 * element inside Body, or null when there is none.
	 */
	public void parseResponse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(in, null);
		bodyIn = null;
		int bodyDepth = -1;
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {
				if (bodyDepth < 0 && "Body".equals(parser.getName())) {
					bodyDepth = parser.getDepth();
				} else if (bodyDepth >= 0 && parser.getDepth() == bodyDepth + 2) {
					bodyIn = new SoapPrimitive(readText(parser));
					return;
				}
			} else if (event == XmlPullParser.END_TAG && parser.getDepth() == bodyDepth + 1) {
				// the first element inside Body ended without a child element
				return;
			}
			event = parser.next();
		}
	}

	private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
		StringBuilder sb = new StringBuilder();
		int depth = parser.getDepth();
		int event = parser.next();
		while (!(event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
			if (event == XmlPullParser.TEXT)
				sb.append(parser.getText());
			event = parser.next();
		}
		return sb.toString();
	}

	private static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
