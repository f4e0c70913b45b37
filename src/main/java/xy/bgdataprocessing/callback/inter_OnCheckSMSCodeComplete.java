/*
 * One callback gives a success flag and a text value for an SMS code check.
 */
package xy.bgdataprocessing.callback;

public interface inter_OnCheckSMSCodeComplete {
	void CheckSMSCodeComplete( boolean bSuccess,String value);

}
