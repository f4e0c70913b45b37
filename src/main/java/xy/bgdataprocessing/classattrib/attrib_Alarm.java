/*
 * Serializable alarm record that stores a name, a start time and an end time as strings, each set
 * and read through its own accessor.
 */
package xy.bgdataprocessing.classattrib;

import java.io.Serializable;

public class attrib_Alarm  implements Serializable{
    /**
     * 实体类警报信息
     *
     */
    private static final long serialVersionUID = 1L;
    /**
     * AlarmName has no initialiser, so it is null until set, while HappenTime and OverTime start
     * as empty text.
     */
    private String AlarmName;
    private String HappenTime ="";
    private String OverTime ="";

    /**
     * 警报名称
     *
     * @param Value
     */
    public void setAlarmName( String Value ) {
        AlarmName = Value;
    }

    public String getAlarmName() {
        return AlarmName;
    }

    /**
     * 警报发生时间
     *
     * @param Value
     */
    public void setHappenTime( String Value ) {
        // Times are kept as plain strings, and nothing here parses or compares them.
        HappenTime = Value;
    }

    public String getHappenTime() {
        return HappenTime;
    }

    /**
     * 警报结束时间
     *
     * @param Value
     */
    public void setOverTime( String Value ) {
        OverTime = Value;
    }

    public String getOverTime() {
        return OverTime;
    }
}
