/*
 * One callback gives a success flag and a text value for an SMS code request.
 */
package xy.bgdataprocessing.callback;

public interface inter_OnGetSMSCodeComplete {
	void GetSMSCodeComplete( boolean bSuccess,String value);

}
