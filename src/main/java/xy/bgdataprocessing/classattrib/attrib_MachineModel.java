/*
 * Serializable machine model record holding an id, a creation time, the id of its vehicle type and
 * a model name, all as Strings that start as empty text.
 */
package xy.bgdataprocessing.classattrib;

import java.io.Serializable;

public class attrib_MachineModel implements Serializable {

    /**
     * 机械型号类
     *
     */
    private String Id = "";
    private String CreateOn = "";
    /**
     * VclTypeId is a plain String reference to a type id; it is not checked against any
     * attrib_MachineType here.
     */
    private String VclTypeId = "";
    private String VclModelName = "";

    public String getId() { return Id; }

    public void setId(String id) { Id = id; }

    public String getCreateOn() { return CreateOn; }

    public void setCreateOn(String createOn) { CreateOn = createOn; }

    public String getVclTypeId() { return VclTypeId; }

    public void setVclTypeId(String vclTypeId) { VclTypeId = vclTypeId; }

    public String getVclModelName() { return VclModelName; }

    public void setVclModelName(String vclModelName) { VclModelName = vclModelName; }
}
