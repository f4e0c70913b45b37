/*
 * Gives statistic analysis records plus an int total on success; a failure arrives as a single
 * text value through the error method.
 */
package xy.bgdataprocessing.callback;

import java.util.ArrayList;

import xy.bgdataprocessing.classattrib.attrib_statistiAnaly;

public interface inter_OnQueryStateAlayComplete {

    void QueryStateAlayCompleteSuccess( ArrayList<attrib_statistiAnaly> statistiAnalyList,int total );
    void QueryStateAlayCompleteError( String value );

}
