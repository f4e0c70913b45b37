/*
 * Callbacks for raw-text mode: success gets the reply body, error a message.
 */
package xy.httpservice;

public interface net_OnHttpGetComplete {
	public void HttpGetSuccess(String msg);
	public void HttpGetError(String msg);
}
