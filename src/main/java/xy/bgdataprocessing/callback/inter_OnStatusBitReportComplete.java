/*
 * Gives one attrib_Report on success, or an error text when the status report fails.
 */
package xy.bgdataprocessing.callback;

import xy.bgdataprocessing.classattrib.attrib_Report;

public interface inter_OnStatusBitReportComplete {

    void StatusBitReportCompleteSuccess( attrib_Report report );
    void StatusBitReportCompleteError( String value );

}
