/*
 * Mutable holder for login data: the account, password, auto-login flag, the certificate string
 * returned after login, and a user id. Each setter and getter reads or writes one field directly.
 */
package xy.bgdataprocessing.classattrib;

public class attrib_Account {
    String Account;//登录账户
    String password;//登录密码
    /**
     * AutoLogin is package-private like Account, password and UserCertificate, so classes in this
     * package can write it directly; it is 0 until it is set.
     */
    int AutoLogin;//是否自动登录
    String UserCertificate;//登录后服务器验证码
    /**
     * UserID alone is private, so it is reachable only through getUserID and setUserID.
     */
    private String UserID;//用户ID

    public void SetAccount(String account_) {
        Account = account_;
    }

    public String GetAccount() {
        return Account;
    }

    public void Setpassword(String psw) {
        password = psw;
    }

    public String Getpassword() {
        return password;
    }

    public int GetAutoLogin() {
        return AutoLogin;
    }

    public void SetUserCertificate(String user) {
        UserCertificate = user;
    }

    public String GetUserCertificate() {
        return UserCertificate;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }
}
