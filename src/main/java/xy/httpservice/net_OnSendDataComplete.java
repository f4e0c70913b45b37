/*
 * Callbacks for parsed mode: success gets the parsed reply, error a message.
 */
package xy.httpservice;

public interface net_OnSendDataComplete {
	public void SendDataSuccess(attrib_ServiceClass msg);
	public void SendDataError(String msg);
	public void IdentityCardInvalid();
}
