/*
 * Serializable maintenance record with the same twelve fields, the same types and the same
 * defaults as attrib_KeepFitInfo. There is no conversion between the two classes, so copying one
 * into the other takes a get/set call for each field.
 */
package xy.bgdataprocessing.classattrib;

import java.io.Serializable;

public class attrib_Maintain implements Serializable {

    /**
     * 保养信息类
     *
     */
    private String RelationId = "";
    private String MaintainItem = "";
    private String CycleNum = "";
    private String CreateTime = "";
    private String TotalWorkHours = "";
    private String Oper = "";
    private String OperTime = "";
    private String OperTotalWorkHours = "";
    private String VehicleNum = "";
    /**
     * MaintainInterval again has no initialiser and stays null until it is set, while the other
     * String fields start empty.
     */
    private String MaintainInterval;
    private int flag = 0;
    /**
     * MaintainItemInt and the String MaintainItem are set independently, so nothing here keeps
     * them in step.
     */
    private int MaintainItemInt = 0;

    public String getRelationId() { return RelationId; }

    public void setRelationId(String relationId) { RelationId = relationId; }

    public String getMaintainItem() { return MaintainItem; }

    public void setMaintainItem(String maintainItem) { MaintainItem = maintainItem; }

    public String getCycleNum() { return CycleNum; }

    public void setCycleNum(String cycleNum) { CycleNum = cycleNum; }

    public String getCreateTime() { return CreateTime; }

    public void setCreateTime(String createTime) { CreateTime = createTime; }

    public String getTotalWorkHours() { return TotalWorkHours; }

    public void setTotalWorkHours(String totalWorkHours) { TotalWorkHours = totalWorkHours; }

    public String getOper() { return Oper; }

    public void setOper(String oper) { Oper = oper; }

    public String getOperTime() { return OperTime; }

    public void setOperTime(String operTime) { OperTime = operTime; }

    public String getOperTotalWorkHours() { return OperTotalWorkHours; }

    public void setOperTotalWorkHours(String operTotalWorkHours) {
        OperTotalWorkHours = operTotalWorkHours;
    }

    public String getVehicleNum() { return VehicleNum; }

    public void setVehicleNum(String vehicleNum) { VehicleNum = vehicleNum; }

    public int getFlag() { return flag; }

    /**
     * this. is needed because the parameter flag has the same name as the field.
     */
    public void setFlag(int flag) { this.flag = flag; }

    public String getMaintainInterval() { return MaintainInterval; }

    public void setMaintainInterval(String maintainInterval) { MaintainInterval = maintainInterval; }

    public int getMaintainItemInt() { return MaintainItemInt; }

    public void setMaintainItemInt(int maintainItemInt) { MaintainItemInt = maintainItemInt; }
}
