/*
 * Gives rent info records plus an int pageNum on success, or a single error text on failure.
 */
package xy.bgdataprocessing.callback;

import java.util.ArrayList;

import xy.bgdataprocessing.classattrib.attrib_RentInfo;

public interface inter_QueryRentInfoComplete {

    void QueryRentInfoSuccess( ArrayList<attrib_RentInfo> rentInfos, int pageNum);
    void QueryRentInfoError( String value );

}
