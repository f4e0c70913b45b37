/*
 * Flat record of one sample of machine readings: the alarm flags, ignition, fuel, coolant
 * temperature, raw and corrected coordinates, position text, arrival time, the work-hour figures,
 * engine speed, a maintenance hint and an hour correction. Each value is a String that starts as
 * empty text and has one getter and one setter. Nothing is parsed, converted or checked here, so
 * callers receive exactly the text that was set.
 */
package xy.bgdataprocessing.classattrib;

/**
 * It does not implement Serializable, unlike attrib_BaseInfor and attrib_Alarm, so it cannot go
 * through Java object serialization as it stands.
 */
public class attrib_DataStream {


    /**
     * 实体类数据流
     *
     */
    private String AOilAlarm = "";        //漏油警报
    private String AWaterAlarm = "";         //漏水警报
    private String Acc = "";              //点火
    private String FuelQuantity = "";    //燃油百分比
    private String CoolingWater = "";    //冷却水温
    /**
     * Lon and Lat hold the raw coordinates; the _BaiDu pair is stored separately, and this class
     * does no conversion between them.
     */
    private String Lon = "";                                                        //经度
    private String Lat = "";                                                        //纬度
    private String CorrectedLon_BaiDu = "";                                        //百度校正经度
    private String CorrectedLat_BaiDu = "";                                          //百度校正纬度
    private String PositionDesc = "";                                               //位置描述
    private String ArriveTime = "";                                                 // 到达时间

    /**
     * basicdayworktime and engineworktime use lower-case field names, unlike the other fields, but
     * their accessors still capitalise the first letter: getBasicdayworktime and
     * getEngineworktime.
     */
    private String basicdayworktime = "";            //基础工时
    private String engineworktime = "";              //发动机工时
    private String EngineRev = "";                   //发动机转速
    private String SMaintain = "";                   //保养提示
    private String CANWorkTime = "";                 //CAN历史工时
    /**
     * HourRevise is stored alongside the other hour values, but it is never applied to them here.
     */
    private String HourRevise="";   //工作小时修正


    public String getBasicdayworktime() {
        return basicdayworktime;
    }

    /**
     * this. is required because the parameter has the same name as the field; without it the field
     * would never change.
     */
    public void setBasicdayworktime(String basicdayworktime) {
        this.basicdayworktime = basicdayworktime;
    }

    public String getEngineworktime() {
        return engineworktime;
    }

    public void setEngineworktime(String engineworktime) {
        this.engineworktime = engineworktime;
    }

    //经度
    public String getLon() {
        return Lon;
    }

    public void setLon(String lon) {
        Lon = lon;
    }

    //纬度
    public String getLat() {
        return Lat;
    }

    //纬度
    public void setLat(String lat) {
        Lat = lat;
    }

//校正后百度经度
    public String getCorrectedLon_BaiDu() {
        return CorrectedLon_BaiDu;
    }

    //校正后百度经度
    public void setCorrectedLon_BaiDu(String correctedLon_BaiDu) {
        CorrectedLon_BaiDu = correctedLon_BaiDu;
    }

    //校正后百度纬度
    public String getCorrectedLat_BaiDu() {
        return CorrectedLat_BaiDu;
    }

    //校正后百度纬度
    public void setCorrectedLat_BaiDu(String correctedLat_BaiDu) {
        CorrectedLat_BaiDu = correctedLat_BaiDu;
    }

    //位置描述
    public String getPositionDesc() {
        return PositionDesc;
    }

    public void setPositionDesc(String positionDesc) {
        PositionDesc = positionDesc;
    }

    //到达时间
    public String getArriveTime() {
        return ArriveTime;
    }

    public void setArriveTime(String arriveTime) {
        ArriveTime = arriveTime;
    }

    //漏水
    public String getAWaterAlarm() {
        return AWaterAlarm;
    }

    public void setAWaterAlarm(String aWaterAlarm) {
        AWaterAlarm = aWaterAlarm;
    }

    //燃油百分比
    public String getFuelQuantity() {
        return FuelQuantity;
    }

    public void setFuelQuantity(String fuelQuantity) {
        FuelQuantity = fuelQuantity;
    }

    //冷却水
    public String getCoolingWater() {
        return CoolingWater;
    }

    public void setCoolingWater(String coolingWater) {
        CoolingWater = coolingWater;
    }

    //发动机转速
    public String getEngineRev() {
        return EngineRev;
    }

    public void setEngineRev(String engineRev) {
        EngineRev = engineRev;
    }

    //点火
    public String getAcc() {
        return Acc;
    }

    public void setAcc(String acc) {
        Acc = acc;
    }

    /**
     * 保养
     *
     */
    public String getSMaintain() {
        return SMaintain;
    }

    public void setSMaintain(String sMaintain) {
        SMaintain = sMaintain;
    }

    public String getCANWorkTime() {
        return CANWorkTime;
    }

    /**
     * The same this. rule applies here, because the parameter name matches the CANWorkTime field
     * exactly.
     */
    public void setCANWorkTime(String CANWorkTime) {
        this.CANWorkTime = CANWorkTime;
    }

    public String getHourRevise() { return HourRevise; }

    public void setHourRevise(String hourRevise) { HourRevise = hourRevise; }
}
