/*
 * Reports a device type choice as id, type name and total count, or an error text.
 */
package xy.bgdataprocessing.callback;

public interface inter_ChoiceDeviceTypeComplete {
	void ChoiceTypeSuccess( String typeId,String type,int totalCount );
	void ChoiceTypeError( String value );

}
