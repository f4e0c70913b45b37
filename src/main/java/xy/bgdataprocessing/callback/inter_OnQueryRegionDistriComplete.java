/*
 * Gives region distribution records plus an int pageNum on success; a failure goes through the
 * second method as a single error text.
 */
package xy.bgdataprocessing.callback;

import java.util.ArrayList;

import xy.bgdataprocessing.classattrib.attrib_RegionDistri;

public interface inter_OnQueryRegionDistriComplete {

    void QueryRegionDisCompleteSuccess( ArrayList<attrib_RegionDistri> RegionDistriList,int pageNum );
    void QueryRegionDisCompleteError( String value );

}
