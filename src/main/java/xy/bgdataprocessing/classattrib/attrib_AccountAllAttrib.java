/*
 * Plain bundle of account details with public fields and no accessors; String fields start as null
 * and bChangeUser starts as false.
 */
package xy.bgdataprocessing.classattrib;

public class attrib_AccountAllAttrib {
    public String Account ;
    public String Password ;
    public String UserName ;
    public String RoleName ;
    public String UserCertificate ;
    public String LoginTime ;
    public boolean bChangeUser;
    public String UserID;
}
