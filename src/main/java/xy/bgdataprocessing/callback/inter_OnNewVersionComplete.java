/*
 * Gives either the new version record on success or an error text on failure.
 */
package xy.bgdataprocessing.callback;

import xy.bgdataprocessing.classattrib.attrib_Version;

public interface inter_OnNewVersionComplete {

    void NewVersionSuccess( attrib_Version newVersion );
    void NewVersionError( String value );

}
