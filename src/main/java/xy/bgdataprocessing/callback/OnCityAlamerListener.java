/*
 * Callback that receives a city name together with an alarm text for it.
 */
package xy.bgdataprocessing.callback;

public interface OnCityAlamerListener {
    public void onCityAlamer( String cityname,String alarmtext );
}
