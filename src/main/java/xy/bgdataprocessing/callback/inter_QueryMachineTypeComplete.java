/*
 * Gives machine type records plus an int pageNums on success, or a single error text on failure.
 */
package xy.bgdataprocessing.callback;

import java.util.ArrayList;

import xy.bgdataprocessing.classattrib.attrib_MachineType;

public interface inter_QueryMachineTypeComplete {

    void QueryMachineTypeSuccess( ArrayList<attrib_MachineType> typeList, int pageNums);
    void QueryMachineTypeError( String value );

}
