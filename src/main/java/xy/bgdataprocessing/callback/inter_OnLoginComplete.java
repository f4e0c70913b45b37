/*
 * Login result callback with a success flag, a change flag and an info text.
 */
package xy.bgdataprocessing.callback;

public interface inter_OnLoginComplete {
    void ServerResult( boolean bSuccess ,boolean bChange,String Info );
}
