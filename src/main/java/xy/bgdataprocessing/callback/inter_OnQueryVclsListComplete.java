/*
 * Gives a list of attrib_VclsList records with an int pageNum on success, or an error text on
 * failure.
 */
package xy.bgdataprocessing.callback;

import java.util.ArrayList;

import xy.bgdataprocessing.classattrib.attrib_VclsList;

public interface inter_OnQueryVclsListComplete {

    void QueryVclsListCompleteSuccess( ArrayList<attrib_VclsList> vclsList, int pageNum);
    void QueryVclsListCompleteError( String value );

}
