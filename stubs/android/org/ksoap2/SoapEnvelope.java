// Stand-in for the ksoap2 library's org.ksoap2.SoapEnvelope: the SOAP version constant and the
// outgoing and incoming bodies.
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;

	/** The request body (a SoapObject). */
	public Object bodyOut;
	/** The response value read back by the transport (a SoapPrimitive, or null). */
	public Object bodyIn;

	public SoapEnvelope(int version) {
	}
}
