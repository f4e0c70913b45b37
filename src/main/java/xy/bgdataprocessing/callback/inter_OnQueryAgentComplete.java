/*
 * Gives a list of agent records plus an int pageNum on success; a failure instead arrives as one
 * error text.
 */
package xy.bgdataprocessing.callback;

import java.util.ArrayList;

import xy.bgdataprocessing.classattrib.attrib_Agent;

public interface inter_OnQueryAgentComplete {

    void QueryAgentCompleteSuccess( ArrayList<attrib_Agent> agentList,int pageNum );
    void QueryAgentCompleteError( String value );

}
