/*
 * Keeps a local history of logged-in accounts in an SQLite Accounts table and runs the server
 * login that writes to it. ServerLogin fills an asset XML template with the credentials. On a
 * parsed reply it checks whether the user differs from the newest history entry, inserts or
 * updates that account's row, and makes it the application's current account before reporting
 * through inter_OnLoginComplete. The database methods are synchronized on the instance, and Java
 * monitors are reentrant, so methods that call each other, such as GetLastLoginAccount and
 * CheckAccountInside, do not block themselves.
 */
package xy.bgdataprocessing;

import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import xy.bgdataprocessing.callback.inter_OnLoginComplete;
import xy.bgdataprocessing.classattrib.attrib_Account;
import xy.bgdataprocessing.classattrib.attrib_AccountAttrib;
import xy.bgdataprocessing.parsedata.Parse_Login;
import xy.global.MyApplication;
import xy.httpservice.DocumenTools;
import xy.httpservice.attrib_ServiceClass;
import xy.httpservice.net_OnSendDataComplete;
import xy.httpservice.net_SendDataToServer;

//处理账号登录的类
public class bk_Login {

    /**
     * Stays null when the no-argument constructor is used; the two read methods then skip the
     * query and return null.
     */
    SQLiteOpenHelper sqlhelp=null;
    bk_Tools bt=new bk_Tools();

    public bk_Login()
    {
    }

    public bk_Login(SQLiteOpenHelper _sqldb)
    {
        this.sqlhelp =_sqldb;
    }

    //取得所有历史登录账号信息
    public  synchronized ArrayList<attrib_Account> GetDBHistoryAccouns()
    {
        String[] nodevalue={"Account","Password","UserCertificate"};
        // Sorting by the date part and then the time part of LoginTime, both descending, puts the
        // most recent login first; GetLastLoginAccount relies on this order.
        String sqlstr="select * from Accounts order by date(LoginTime) desc,time(LoginTime) desc";
        ArrayList<HashMap<String,String>>  AccountAttrib=new  ArrayList<HashMap<String,String>>();
        if(this.sqlhelp!=null) {
            AccountAttrib = this.bt.GetDBDataList(this.sqlhelp.getReadableDatabase(), sqlstr, nodevalue);
        }
        // An empty history returns null rather than an empty list, so callers such as
        // GetLastLoginAccount and CheckAccountInside check for null first.
        int datasize=AccountAttrib.size();
        if(datasize<=0)
        {
            return  null;
        }
        else{
            ArrayList<attrib_Account> List=new ArrayList<attrib_Account>();
            // Builds one attrib_Account per row and keeps the query's newest-first order.
            for(int i=0;i<datasize;i++)
            {
                attrib_Account temp_attrib=new attrib_Account();
                temp_attrib.SetAccount(AccountAttrib.get(i).get("Account"));
                temp_attrib.Setpassword(AccountAttrib.get(i).get("Password"));
                temp_attrib.SetUserCertificate(AccountAttrib.get(i).get("UserCertificate"));
                temp_attrib.setUserID(AccountAttrib.get(i).get("UserID"));
                List.add(temp_attrib);
            }
            return List;
        }
    }

    /**
     * Returns the first, and so the newest, history entry, or null when there is none; ServerLogin
     * uses it to tell whether a different user is logging in.
     */
    public synchronized  attrib_Account GetLastLoginAccount()
    {
        ArrayList<attrib_Account> List=GetDBHistoryAccouns();
        if(List!=null&&List.size()>0)
            return List.get(0);
        else
            return null;
    }

    //取得具体的某个账号信息
    public synchronized  attrib_Account GetDBAccouns(String account)
    {
        String[] nodevalue={"Account","Password","UserCertificate"};
        //转义单引号，防止SQL注入
        String safeAccount = account != null ? account.replace("'", "''") : null;
        // Unlike the other statements here, the account is spliced into the SQL text, so each
        // single quote is doubled to keep it inside the literal; for example O'Neil becomes
        // 'O''Neil'.
        String sqlstr="select * from Accounts where Account='"+safeAccount+"'";
        ArrayList<HashMap<String,String>>  AccountAttrib=new  ArrayList<HashMap<String,String>>();
        if(this.sqlhelp!=null) {
            AccountAttrib = this.bt.GetDBDataList(this.sqlhelp.getReadableDatabase(), sqlstr, nodevalue);
        }
        int datasize=AccountAttrib.size();
        if(datasize<=0)
        {
            return  null;
        }
        else{
            // Only one object is filled; if several rows match, each pass overwrites it and the
            // last row's values are returned.
            attrib_Account temp_attrib=new attrib_Account();
            for(int i=0;i<datasize;i++)
            {
                temp_attrib.SetAccount(AccountAttrib.get(i).get("Account"));
                temp_attrib.Setpassword(AccountAttrib.get(i).get("Password"));
                temp_attrib.SetUserCertificate(AccountAttrib.get(i).get("UserCertificate"));
            }
            return temp_attrib;
        }
    }

    public synchronized  boolean DelDBHistoryAccount(String account)
    {
        boolean success=true;
        // A null or empty account returns false without touching the database; otherwise the
        // result of executeSqlStr with the bound account is returned.
        if(account!=null&&!account.equals("")) {
            String sqlstr = "delete from Accounts where Account=?";
            Object[] ob={account};
            if(this.bt.executeSqlStr(this.sqlhelp.getWritableDatabase(),sqlstr,ob))
                return success;
            else
                return false;
        }
        else
        {
            return false;
        }
    }

    //保存用户帐号的信息到数据库的信息表中
    private synchronized boolean SaveAccountAttribToDB(attrib_AccountAttrib accountInfo)
    {
        // The six placeholders are bound in order from ob, and LoginTime is stamped with
        // getSystemNowTime at the moment of saving.
        String sqlstr="insert into Accounts(Account,Password,UserName,RoleName,UserCertificate,LoginTime) values(?,?,?,?,?,?)";
        Object[] ob={accountInfo.getAccount(),accountInfo.getPassword(),accountInfo.getUserName(),
                accountInfo.getRoleName(),accountInfo.getUserCertificate(),
                 bk_Tools.getSystemNowTime()
        };
        return this.bt.executeSqlStr(this.sqlhelp.getWritableDatabase(),sqlstr,ob);
    }

    private synchronized boolean UpdateAccountAttribFromDB(attrib_AccountAttrib accountInfo)
    {
        // Rewrites every stored field except Account and refreshes LoginTime, which moves this row
        // to the top of the newest-first history.
        String sqlstr="update Accounts set Password=?,UserName=?,RoleName=?,UserCertificate=?,LoginTime=? where Account=?";
        Object[] ob={accountInfo.getPassword(), accountInfo.getUserName(),accountInfo.getRoleName(),
                accountInfo.getUserCertificate(),
                bk_Tools.getSystemNowTime(),
                accountInfo.getAccount()
        };
        return this.bt.executeSqlStr(this.sqlhelp.getWritableDatabase(),sqlstr,ob);
    }

    //判断是否有登录过该用户名
    private synchronized  boolean CheckAccountInside(String account) {
        // Scans the whole history for an exact, case-sensitive match; an empty history gives
        // false.
        ArrayList<attrib_Account> accouts = this.GetDBHistoryAccouns();
        if (accouts != null && accouts.size() > 0) {
            for (int i = 0; i < accouts.size(); i++) {
                if (accouts.get(i).GetAccount().equals(account))
                    return true;
            }
            return false;
        } else
            return false;
    }


    //清除所有登录账号历史数据的记录
    public synchronized boolean DelDBAllHistoryAccounts()
    {
         // The statement has no placeholders, hence the empty argument array; it removes every
         // row.
         String sqlstr="delete from Accounts";
         return this.bt.executeSqlStr(this.sqlhelp.getWritableDatabase(),sqlstr,new Object[]{});
    }

    //到服务器验证用户登录
    public  void ServerLogin(final String account,final String password,String IP,String Imel,
                             final boolean SaveToDB,final inter_OnLoginComplete interface_lc)
    {
        // A null result or the text "readerror" counts as a failed template read, which is
        // reported at once and sends no request.
        String reqParam= DocumenTools.getAssetsFileData(MyApplication.getmInstance(),"serverlogin_param.xml");
        if(reqParam!=null&&!reqParam.equals("readerror")) {
            // Each placeholder token is replaced by an HTML-escaped value, so characters such as &
            // or < in a password cannot break the XML body; for example a&b becomes a&amp;b.
            reqParam = reqParam.replace("IAccount", TextUtils.htmlEncode(account)).
                    replace("IPassword", TextUtils.htmlEncode(password)).
                    replace("IIP", TextUtils.htmlEncode(IP)).
                    replace("IImel", TextUtils.htmlEncode(Imel));
            // "Login" names the server operation; the reply reaches the caller only through the
            // handler attached below.
            net_SendDataToServer mysendThread=new net_SendDataToServer("Login",reqParam);
            class mySendDataComplete implements net_OnSendDataComplete
            {
                @Override
                public void SendDataError(String error) {
                    interface_lc.ServerResult(false,false,error);
                }
                @Override
                public void SendDataSuccess(attrib_ServiceClass result) {
                    Parse_Login parse=new Parse_Login();
                    // A null parse result ends the flow with a failure, and the change-user flag
                    // is reported as false.
                    attrib_AccountAttrib accountInfo= parse.ParseData(result);
                    if(accountInfo==null) {
                        interface_lc.ServerResult(false, false, "parse login data error!!");
                        return;
                    }
                    // The typed account and password are copied onto the parsed object before it
                    // is compared and stored.
                    accountInfo.setAccount(account);
                    accountInfo.setPassword(password);
                    //判断与上一次登录的用户是不是同一个用户
                    accountInfo.setbChangeUser(false);
                    // Compares against the newest history entry before this login is written. For
                    // example, if the newest entry is "alice" and the login is "bob", bChangeUser
                    // is true; an empty history also counts as a change.
                    attrib_Account atb=GetLastLoginAccount();
                    if(atb!=null) {
                        if (atb.GetAccount().equals(accountInfo.getAccount()))
                            accountInfo.setbChangeUser(false);
                        else
                            accountInfo.setbChangeUser(true);
                    }
                    else
                        accountInfo.setbChangeUser(true);
                    //判断是不是要保存密码在本地，如果保存则跟帐号信息一起保存到数据库中
                    if(accountInfo!=null) {
                        // SaveToDB only affects the stored copy: when it is false the row gets an
                        // empty password, and the real password is put back on the object after a
                        // successful write.
                        if (SaveToDB == true) {
                            accountInfo.setPassword(password);
                        } else {
                            accountInfo.setPassword("");
                        }

                        // An account already in the history is updated instead of inserted, so a
                        // repeat login changes its existing row rather than adding another.
                        if (CheckAccountInside(accountInfo.getAccount()) == false) {
                            if (SaveAccountAttribToDB(accountInfo) == true) {
                                accountInfo.setPassword(password);
                                // The current account is set only after the database write
                                // succeeds; if the write fails, the caller gets false with the
                                // computed change-user flag.
                                MyApplication.getmInstance().setCurrentAccount(accountInfo);
                                interface_lc.ServerResult(true, accountInfo.getbChangeUser(), "");
                            } else
                                interface_lc.ServerResult(false, accountInfo.getbChangeUser(), "Save Account to DB error!!");
                        } else {
                            if (UpdateAccountAttribFromDB(accountInfo) == true) {
                                accountInfo.setPassword(password);
                                MyApplication.getmInstance().setCurrentAccount(accountInfo);
                                interface_lc.ServerResult(true, accountInfo.getbChangeUser(), "");
                            } else
                                interface_lc.ServerResult(false, accountInfo.getbChangeUser(), "Update Account from DB error!!");
                        }
                    }else
                        interface_lc.ServerResult(false, false, "parse login data error!!"); 
                }

                @Override
                public void IdentityCardInvalid() {
                    // An expired identity is reported as the fixed text "UserIdentityExpired",
                    // which callers can match on.
                    interface_lc.ServerResult(false,false,"UserIdentityExpired");
                }
            }
            mysendThread.setOnSendDataComplete(new mySendDataComplete());
        }
        else
        {
            interface_lc.ServerResult(false,false,"读取登录参数错误");
        }
    }

    public synchronized  boolean UpdateAccountLoginTimeFromDB(String account,String LoginTime)
    {
        // LoginTime is stored exactly as given, so its format must work with the date() and time()
        // ordering used in GetDBHistoryAccouns.
        String sqlstr="update Accounts set LoginTime=? where Account=?";
        Object[] ob={LoginTime,account};
        return this.bt.executeSqlStr(this.sqlhelp.getWritableDatabase(),sqlstr,ob);
    }
}
