/*
 * Gives a list of alarm records on success, or an error text on failure.
 */
package xy.bgdataprocessing.callback;

import java.util.ArrayList;

import xy.bgdataprocessing.classattrib.attrib_Alarm;

public interface inter_queryAlamerComplete {

    void QueryAlamerSuccess( ArrayList<attrib_Alarm> alarmInfo);
    void QueryAlamerCompleteError( String value );

}
