/*
 * Serializable account entity that callers fill through setters and read back through getters.
 * Each accessor works on exactly one field, and no method changes any other field.
 */
package xy.bgdataprocessing.classattrib;

import java.io.Serializable;

/**
 * serialVersionUID is fixed at 1, so older serialized forms still load after fields are added.
 * Java deserialization does not run the field initialisers, so a field missing from the stream
 * comes back null, not empty.
 */
public class attrib_AccountAttrib implements Serializable {
    /**
     * 实体类账户信息
     *
     */
    private static final long serialVersionUID = 1L;
    /**
     * All String fields start as empty text, so until a setter runs the getters return "" rather
     * than null.
     */
    private String Account = "";
    private String Password = "";
    private String UserName = "";
    private String UserTree = "";
    private String RoleName = "";
    private String UserCertificate = "";
    private String LoginTime = "";
    private String UserTypeName = "";
    /**
     * bChangeUser starts false and is read through getbChangeUser, not through an is-prefixed
     * accessor.
     */
    private boolean bChangeUser = false;
    private String AccountName = "";//登录的账户名
    private String UserId="";//用户id

    /**
     * 登录账户
     *
     * @param value
     */
    public void setAccount(String value) {
        // Setters assign the argument directly with no check, so passing null replaces the empty
        // default and later getters return null.
        Account = value;
    }

    public String getAccount() {
        return Account;
    }

    /**
     * 登录密码
     *
     * @param value
     */
    public void setPassword(String value) {
        Password = value;
    }

    public String getPassword() {
        return Password;
    }

    /**
     * 用户姓名
     *
     * @param value
     */
    public void setUserName(String value) {
        UserName = value;
    }

    public String getUserName() {
        return UserName;
    }

    /**
     * 用户树
     *
     * @param value
     */
    public void setUserTree(String value) {
        UserTree = value;
    }

    public String getUserTree() {
        return UserTree;
    }

    /**
     * 权限
     *
     * @param value
     */
    public void setRoleName(String value) {
        RoleName = value;
    }

    public String getRoleName() {
        return RoleName;
    }

    /**
     * 验证码
     *
     * @param value
     */
    public void setUserCertificate(String value) {
        UserCertificate = value;
    }

    public String getUserCertificate() {
        return UserCertificate;
    }

    /**
     * 登录时间
     *
     * @param value
     */
    public void setLoginTime(String value) {
        LoginTime = value;
    }

    public String getLoginTime() {
        return LoginTime;
    }

    /**
     * 是否切换用户
     *
     * @param value
     */
    public void setbChangeUser(boolean value) {
        bChangeUser = value;
    }

    public boolean getbChangeUser() {
        return bChangeUser;
    }

    /**
     * UserTypeName, AccountName and UserId follow the same direct get/set pattern and also start
     * as empty text.
     */
    public String getUserTypeName() { return UserTypeName; }

    public void setUserTypeName(String value) { UserTypeName = value; }

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName( String value) {
        AccountName = value;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String value) {
        UserId = value;
    }
}
