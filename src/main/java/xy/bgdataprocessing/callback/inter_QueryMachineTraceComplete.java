/*
 * Gives machine trace records plus an int pageNums on success; a failure arrives as a single error
 * text.
 */
package xy.bgdataprocessing.callback;

import java.util.ArrayList;

import xy.bgdataprocessing.classattrib.attrib_MachineTrace;

public interface inter_QueryMachineTraceComplete {

    void QueryMachineTraceSuccess( ArrayList<attrib_MachineTrace> traceList, int pageNums);
    void QueryMachineTraceError( String value );

}
