/*
 * Holds one alarm record for statistical analysis: the vehicle's relation id, vehicle number and
 * data source number, its type and model ids, the alarm name, and two time strings, HappenTime and
 * OverTime. There is no constructor, so every field starts as null. Nothing here parses either
 * time or checks how the two relate, and callers must handle null for any value left unset.
 */
package xy.bgdataprocessing.classattrib;

/**
 *统计分析属性类：车辆编号、车辆类型、车型、报警类型、报警时间
 */
public class attrib_statistiAnaly {
	private String RelationId;
	private String VehicleNum;
	private String DataSourceNum;
	private String VclTypeId;
	private String VclModelId;
	private String HappenTime;
	private String OverTime;
	private String AlarmName;//报警类型名称
	
	public String getRelationId() {
		return RelationId;
	}
	public void setRelationId(String relationId) {
		RelationId = relationId;
	}
	public String getVehicleNum() {
		return VehicleNum;
	}
	public void setVehicleNum(String vehicleNum) {
		VehicleNum = vehicleNum;
	}
	public String getDataSourceNum() {
		return DataSourceNum;
	}
	public void setDataSourceNum(String dataSourceNum) {
		DataSourceNum = dataSourceNum;
	}
	public String getVclTypeId() {
		return VclTypeId;
	}
	public void setVclTypeId(String vclTypeId) {
		VclTypeId = vclTypeId;
	}
	public String getVclModelId() {
		return VclModelId;
	}
	public void setVclModelId(String vclModelId) {
		VclModelId = vclModelId;
	}
	public String getHappenTime() {
		return HappenTime;
	}
	public void setHappenTime(String happenTime) {
		HappenTime = happenTime;
	}
	public String getOverTime() {
		return OverTime;
	}
	public void setOverTime(String overTime) {
		OverTime = overTime;
	}
	public String getAlarmName() {
		return AlarmName;
	}
	public void setAlarmName(String alarmName) {
		AlarmName = alarmName;
	}
	
}
