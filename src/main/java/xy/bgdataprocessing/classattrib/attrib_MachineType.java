/*
 * Serializable machine type record holding an id, a creation time, an owning user id and a type
 * name, all as Strings that start as empty text.
 */
package xy.bgdataprocessing.classattrib;

import java.io.Serializable;

public class attrib_MachineType implements Serializable {

    /**
     * 机械类型类
     *
     */
    private String Id = "";
    private String CreateOn = "";
    /**
     * UserId is stored as given, and nothing here ties it to an account object.
     */
    private String UserId = "";
    private String TypeName = "";

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCreateOn() {
        return CreateOn;
    }

    public void setCreateOn(String createOn) {
        CreateOn = createOn;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }
}
