/*
 * Flattens every record of a service response into one attrib_Version. Items whose attribute name
 * matches one of the five APK_ keys have their values copied into the app name, URL, size, version
 * and update description.
 */
package xy.bgdataprocessing.parsedata;

import xy.bgdataprocessing.classattrib.attrib_Version;
import xy.httpservice.attrib_ServiceClass;

public class Parse_NewVersion {
	public attrib_Version ParseNewVersion(attrib_ServiceClass Data) {
		
		attrib_Version ver=new attrib_Version();
		// An empty response returns an attrib_Version on which no setter was called.
		int Attribarray=Data.getAttrib_data().size();	
		for(int i=0;i<Attribarray;i++)
		{	
			int attribData=Data.getAttrib_data().get(i).size();
			
			for (int j=0;j<attribData;j++){	
				String AttribName=Data.getAttrib_data().get(i).get(j).getAttrib_Name();
				
				// Names are compared case-sensitively here, unlike the lower-casing parsers in
				// this package. If several records carry the same key, the last one read
				// overwrites the earlier ones.
				if (AttribName.equals("APK_Name")){
					ver.setAppname(Data.getAttrib_data().get(i).get(j).getItemValue());
				}else if (AttribName.equals("APK_Url")) {
					ver.setAppurl(Data.getAttrib_data().get(i).get(j).getItemValue());
				}else if (AttribName.equals("APK_Size")) {
					ver.setAppSize(Data.getAttrib_data().get(i).get(j).getItemValue());
				}else if (AttribName.equals("APK_Version")) {
					ver.setVersion(Data.getAttrib_data().get(i).get(j).getItemValue());
				}else if (AttribName.equals("APK_Desc")) {
					ver.setUpdateData(Data.getAttrib_data().get(i).get(j).getItemValue());
				}
			}
		}
		
		return ver;
	}

}
