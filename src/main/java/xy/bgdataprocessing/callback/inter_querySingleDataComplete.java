/*
 * Gives one single-data record on success, or an error text on failure.
 */
package xy.bgdataprocessing.callback;

import xy.bgdataprocessing.classattrib.attrib_SingleData;

public interface inter_querySingleDataComplete {

    void QuerySingleDataCompleteSuccess( attrib_SingleData singleData );
    void QuerySingleDataCompleteError( String value );

}
