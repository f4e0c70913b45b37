/*
 * One callback gives a success flag and an info text for a server result.
 */
package xy.bgdataprocessing.callback;

public interface inter_ServerResultComplete {
    void ServerResult( boolean  bSuccess,String Info );
}
