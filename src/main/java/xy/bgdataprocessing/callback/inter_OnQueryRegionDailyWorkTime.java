/*
 * Gives the average daily work time as a double on success, or an error text.
 */
package xy.bgdataprocessing.callback;

public interface inter_OnQueryRegionDailyWorkTime { 

    void QueryRegionDailyWorkTimeCompleteSuccess( double averageDailyWorkTime );
    void QueryRegionDailyWorkTimeCompleteError( String value );
}
