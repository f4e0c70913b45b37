/*
 * One callback gives a success flag and an info text once an execution finishes.
 */
package xy.bgdataprocessing.callback;

public interface inter_OnExecuteComplete {
    void ServerResult( boolean bSuccess,String Info );
}
