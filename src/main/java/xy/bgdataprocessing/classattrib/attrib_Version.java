/*
 * Carries one app release record as strings: version number, name, download URL, release time and
 * size. There is no constructor, so each getter returns null until its setter runs.
 */
package xy.bgdataprocessing.classattrib;

import java.io.Serializable;

/**
 * 版本更新实体类
 */
public class attrib_Version implements Serializable{
	/**
	 * This is fixed at 2L; changing it breaks reading back instances serialized earlier.
	 */
	private static final long serialVersionUID = 2L;
	String version;//版本号
	String app_name;//版本名称
	String app_url;//版本地址
	String updatedata;//版本发布时间
	String app_Size;
	
	public void setVersion(String ver){this.version=ver;}
	public String getVersion(){return version;}
	
	public void setAppname(String name){this.app_name=name;}
	public String getAppname(){return app_name;}
	
	public void setAppurl(String url){this.app_url=url;}
	public String getAppurl(){return app_url;}
	
	public void setUpdateData(String data){this.updatedata=data;}
	public String getUpdateData(){return updatedata;}
	
	public void setAppSize(String Size){this.app_Size=Size;}
	public String getAppSize(){return app_Size;}
}
