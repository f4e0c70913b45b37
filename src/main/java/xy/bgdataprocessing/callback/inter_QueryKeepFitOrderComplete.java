/*
 * Gives maintain order records on success with no page count alongside, or an error text through
 * the error method on failure.
 */
package xy.bgdataprocessing.callback;

import java.util.ArrayList;

import xy.bgdataprocessing.classattrib.attrib_MaintainOrder;

public interface inter_QueryKeepFitOrderComplete {

    void QueryKeepFitOrderCompleteSuccess( ArrayList<attrib_MaintainOrder> orderList);
    void QueryKeepFitOrderCompleteError( String value );

}
