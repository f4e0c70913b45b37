/*
 * Describes one remotely monitored vehicle: identifiers and names for the vehicle, its SIM card,
 * data source, type, model and owning user, a creation time, a custom field, and a reference to
 * its last data record. The constructor sets all nine string fields to "" but leaves the
 * data-record reference null. getDatastream therefore returns null until setDatastream is called.
 */
package xy.bgdataprocessing.classattrib;

/**
 *可远程监控的车辆属性类：关联ID、车辆编号、创建时间、数据采集器编号、车辆类型名称、车辆型号名称
 */
public class attrib_VclsList{
	private String RelationId;
	private String VehicleNum;
	private String SIMNO;
	private String CreateOn;
	private String DataSourceNum;
	private String VclTypeName;
	private String VclModelName;
	private String UserId;
    private String CustomFiled20;
	/**
	 * The setter keeps the caller's object by reference, so later changes to that object show
	 * through this vehicle.
	 */
	private attrib_DataStream datastream;//车辆的最后一条数据

	public attrib_VclsList()
	{
		this.RelationId="";
		this.VehicleNum="";
		this.SIMNO = "";
		this.CreateOn="";
		this.DataSourceNum="";
		this.VclTypeName="";
		this.VclModelName="";
		this.UserId="";
		this.CustomFiled20 ="";
		
	}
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
	public String getCreateOn() {
		return CreateOn;
	}
	public void setCreateOn(String createOn) {
		CreateOn = createOn;
	}
	public String getDataSourceNum() {
		return DataSourceNum;
	}
	public void setDataSourceNum(String dataSourceNum) {
		DataSourceNum = dataSourceNum;
	}
	public String getVclTypeName() {
		return VclTypeName;
	}
	public void setVclTypeName(String vclTypeName) {
		VclTypeName = vclTypeName;
	}
	public String getVclModelName() {
		return VclModelName;
	}
	public void setVclModelName(String vclModelName) {
		VclModelName = vclModelName;
	}
	public attrib_DataStream getDatastream() {
		return datastream;
	}
	public void setDatastream(attrib_DataStream datastream) {
		this.datastream = datastream;
	}
	public String getSIMNO() {
		return SIMNO;
	}
	public void setSIMNO(String sIMNO) {
		SIMNO = sIMNO;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getCustomFiled20() {
		return CustomFiled20;
	}
	public void setCustomFiled20(String customFiled20) {
		CustomFiled20 = customFiled20;
	}

	
	
}
