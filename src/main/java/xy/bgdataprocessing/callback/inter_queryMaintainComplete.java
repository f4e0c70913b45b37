/*
 * Gives a list of maintenance records on success, or an error text on failure.
 */
package xy.bgdataprocessing.callback;

import java.util.ArrayList;

import xy.bgdataprocessing.classattrib.attrib_Maintain;

public interface inter_queryMaintainComplete {

    void QueryMaintainCompleteSuccess( ArrayList<attrib_Maintain> maintains );
    void QueryMaintainCompleteError( String value );

}
