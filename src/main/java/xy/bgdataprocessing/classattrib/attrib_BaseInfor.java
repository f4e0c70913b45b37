package xy.bgdataprocessing.classattrib;

import java.io.Serializable;

/**
 * It implements Serializable but declares no serialVersionUID, so the JVM derives one from the
 * class shape, and any change to its fields or methods changes that id.
 */
public class attrib_BaseInfor implements Serializable {

    /**
     * 实体类，其他信息
     *
     */
    private String CANWorkTime = "";         //CAN历史工时
    private String PositionDesc = "";        //位置描述
    private String ArriveTime = "";         // 到达时间
    private String VclNum = "";              //所属车辆
    private String VclModelName = "";         //车辆型号
    /**
     * RelationId and DataSourNum are stored as given, with no format or uniqueness check in this
     * class.
     */
    private String RelationId = "";          //RelationId唯一编号
    private String DataSourNum = "";         //数据来源


    public String getVclModelName() {
        return VclModelName;
    }

    public void setVclModelName(String vclModelName) {
        VclModelName = vclModelName;
    }

    public String getPositionDesc() {
        return PositionDesc;
    }

    public void setPositionDesc(String positionDesc) {
        PositionDesc = positionDesc;
    }

    public String getArriveTime() {
        return ArriveTime;
    }

    public void setArriveTime(String arriveTime) {
        ArriveTime = arriveTime;
    }

    public String getVclNum() { return VclNum; }

    public void setVclNum(String vclNum) { VclNum = vclNum; }

    public String getRelationId() { return RelationId; }

    public void setRelationId(String relationId) { RelationId = relationId; }

    public String getDataSourNum() { return DataSourNum; }

    public void setDataSourNum(String dataSourNum) { DataSourNum = dataSourNum; }

    public String getCANWorkTime() {
        return CANWorkTime;
    }

    /**
     * this. is needed because the parameter has the same name as the field; without it the
     * assignment would write the parameter back to itself and the field would stay unchanged.
     */
    public void setCANWorkTime(String CANWorkTime) {
        this.CANWorkTime = CANWorkTime;
    }
}
