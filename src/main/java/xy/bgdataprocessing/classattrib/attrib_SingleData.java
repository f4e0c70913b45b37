/*
 * Holds the complete last data record of one vehicle as strings: Baidu-corrected coordinates,
 * vehicle number, arrival time, position description, and machine readings such as hour counters,
 * engine speed, pressures, temperatures, fuel, gear and lock state. Nothing converts or validates
 * a value; each getter returns exactly what its setter received. Only the two coordinates default
 * to null.
 */
package xy.bgdataprocessing.classattrib;

/**
 * 最后一条数据完整属性类
 */
public class attrib_SingleData {
	
	 /**
	  * Longitude and latitude start as null, not "". A record whose coordinates were never set can
	  * therefore be told apart from one given an empty value, and callers must check for null
	  * before parsing.
	  */
	 private String CorrectedLon_baidu = null;
	 private String CorrectedLat_baidu = null;
	 /**
	  * Every other field starts as "". A missing reading shows up as an empty string, and parsing
	  * it to a number fails unless the caller checks first.
	  */
	 private String VclNum="";
	 private String ArriveTime="";
	 private String PositionDesc="";
	 /**
	  * Four separate hour values are kept: CAN work time, engine work time, hour meter and ACC-on
	  * hours. Nothing here relates one to another, so the caller chooses which to use.
	  */
	 private String CANWorkTime="";
	 private String EngineWorkTime="";
	 private String Hourmeter="";
	 private String AccOnHours="";
	 private String LockTag="";
	 private String MainsVoltage="";
	 private String EngineRev="";
	 private String OilPressure="";
	 private String Gear="";
	 private String FuelQuantity="";
	 private String HydOilTemperature="";
	 private String CoolingWater="";
	 private String Acc="";
	 private String OilPressureAdd="";
	 public String getCorrectedLon_baidu() {
		return CorrectedLon_baidu;
	}
	public void setCorrectedLon_baidu(String correctedLon_baidu) {
		CorrectedLon_baidu = correctedLon_baidu;
	}
	public String getCorrectedLat_baidu() {
		return CorrectedLat_baidu;
	}
	public void setCorrectedLat_baidu(String correctedLat_baidu) {
		CorrectedLat_baidu = correctedLat_baidu;
	}
	public String getVclNum() {
		return VclNum;
	}
	public void setVclNum(String vclNum) {
		VclNum = vclNum;
	}
	public String getArriveTime() {
		return ArriveTime;
	}
	public void setArriveTime(String arriveTime) {
		ArriveTime = arriveTime;
	}
	public String getPositionDesc() {
		return PositionDesc;
	}
	public void setPositionDesc(String positionDesc) {
		PositionDesc = positionDesc;
	}
	public String getCANWorkTime() {
		return CANWorkTime;
	}
	public void setCANWorkTime(String cANWorkTime) {
		CANWorkTime = cANWorkTime;
	}
	public String getEngineWorkTime() {
		return EngineWorkTime;
	}
	public void setEngineWorkTime(String engineWorkTime) {
		EngineWorkTime = engineWorkTime;
	}
	public String getHourmeter() {
		return Hourmeter;
	}
	public void setHourmeter(String hourmeter) {
		Hourmeter = hourmeter;
	}
	public String getAccOnHours() {
		return AccOnHours;
	}
	public void setAccOnHours(String accOnHours) {
		AccOnHours = accOnHours;
	}
	public String getLockTag() {
		return LockTag;
	}
	public void setLockTag(String lockTag) {
		LockTag = lockTag;
	}
	public String getMainsVoltage() {
		return MainsVoltage;
	}
	public void setMainsVoltage(String mainsVoltage) {
		MainsVoltage = mainsVoltage;
	}
	public String getEngineRev() {
		return EngineRev;
	}
	public void setEngineRev(String engineRev) {
		EngineRev = engineRev;
	}
	public String getOilPressure() {
		return OilPressure;
	}
	public void setOilPressure(String oilPressure) {
		OilPressure = oilPressure;
	}
	public String getGear() {
		return Gear;
	}
	public void setGear(String gear) {
		Gear = gear;
	}
	public String getFuelQuantity() {
		return FuelQuantity;
	}
	public void setFuelQuantity(String fuelQuantity) {
		FuelQuantity = fuelQuantity;
	}
	public String getHydOilTemperature() {
		return HydOilTemperature;
	}
	public void setHydOilTemperature(String hydOilTemperature) {
		HydOilTemperature = hydOilTemperature;
	}
	public String getCoolingWater() {
		return CoolingWater;
	}
	public void setCoolingWater(String coolingWater) {
		CoolingWater = coolingWater;
	}
	public String getAcc() {
		return Acc;
	}
	public void setAcc(String acc) {
		Acc = acc;
	}
	public String getOilPressureAdd() {
		return OilPressureAdd;
	}
	public void setOilPressureAdd(String oilPressureAdd) {
		OilPressureAdd = oilPressureAdd;
	}
	 
}
