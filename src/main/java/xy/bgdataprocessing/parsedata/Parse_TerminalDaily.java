/*
 * Turns each row of name/value attributes in the service data into one daily record, so the
 * returned list has one entry per row, in row order. Names are matched case-insensitively, and
 * only the fuel-economy and date attributes are read.
 */
package xy.bgdataprocessing.parsedata;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.w3c.dom.Element;

import xy.bgdataprocessing.classattrib.attrib_TerminalDaily;
import xy.httpservice.attrib_ServiceClass;

public class Parse_TerminalDaily {


	public ArrayList<attrib_TerminalDaily> parseTerminalDaily(attrib_ServiceClass Data)
	{

		 ArrayList<attrib_TerminalDaily> TerList=new  ArrayList<attrib_TerminalDaily>();
		int Attribarray= Data.getAttrib_data().size();
		

	for (int i=0;i<Attribarray;i++)
	{
		//返回实体数据
		int attribData=Data.getAttrib_data().get(i).size();
		attrib_TerminalDaily temp_machineData=new attrib_TerminalDaily();

		
	  for(int j=0;j<attribData;j++)
		 {
			
		          String AttribName=Data.getAttrib_data().get(i).get(j).getAttrib_Name();
		          String Value=Data.getAttrib_data().get(i).get(j).getItemValue();
		          Element itemXmlData=(Element) Data.getAttrib_data().get(i).get(j).getItemXmlData();
		          AttribName=AttribName.toLowerCase();
		        	  if(AttribName.equals("sfueleconomywork"))
			          {
		        		  if(!TextUtils.isEmpty(Value))
		        		  {
		        			  try
		        			  {
		        				  // The value is parsed as a double and truncated toward zero, so
		        				  // "12.9" stores 12 and "-3.7" stores -3; a non-numeric value
		        				  // prints a stack trace and leaves the field unset.
		        				  temp_machineData.setSFuelEconomyWork((int)Double.valueOf(Value).doubleValue()); 
		        			  }catch (NumberFormatException e)
		        			  {
		        				  e.printStackTrace();				  
		        			  }
		        		  }
			          }
		        	  else if(AttribName.equals("date"))
		        	  {
		        		
		        		  DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
		      			try 
		      			{
		      				Date edate = df.parse(Value);
		      				// Only the day of the month (1 to 31) is kept, so month and year are
		      				// dropped and a value that fails to parse is ignored.
		      				temp_machineData.setDate(edate.getDate());
		      			} 
		      			catch (ParseException e)
		      			{					
		      			}
		        	  }

		 }

						// A record is added even when neither attribute matched or parsed, so such
						// a row still yields an entry with default values.
						TerList.add(temp_machineData);
		
	}
		
		return TerList;
	}
}
