/*
 * Gives machine model records plus an int pageNums on success; a failure arrives as a single error
 * text.
 */
package xy.bgdataprocessing.callback;

import java.util.ArrayList;

import xy.bgdataprocessing.classattrib.attrib_MachineModel;

public interface inter_QueryMachineModelComplete {

    void QueryMachineModelSuccess( ArrayList<attrib_MachineModel> modelList, int pageNums);
    void QueryMachineModelError( String value );

}
