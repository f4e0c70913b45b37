/*
 * One callback takes a boxed Boolean cancel flag, so null can be passed.
 */
package xy.bgdataprocessing.callback;

public interface inter_dialogCancle {
	void setOnCancle( Boolean bCancle );
}
