/*
 * Gives a list of terminal daily records on success, or an error text on failure; no count is
 * passed with the list.
 */
package xy.bgdataprocessing.callback;

import java.util.ArrayList;

import xy.bgdataprocessing.classattrib.attrib_TerminalDaily;

public interface inter_OnTerminalDailyComplete {

    void TerminalDailyCompleteSuccess( ArrayList<attrib_TerminalDaily> daily );
    void TerminalDailyCompleteError( String value );

}
