/*
 * Holds one terminal's daily fuel-economy figure and the day it belongs to, both as int and both
 * starting at 0.
 */
package xy.bgdataprocessing.classattrib;

public class attrib_TerminalDaily {
	private int dateInt;
	private int SFuelEconomyWork;//终端报表中的能耗属性
	public attrib_TerminalDaily()
	{
		this.dateInt=0;
		this.SFuelEconomyWork=0;
	}
	public int getSFuelEconomyWork() {
		return SFuelEconomyWork;
	}
	public void setSFuelEconomyWork(int sFuelEconomyWork) {
		SFuelEconomyWork = sFuelEconomyWork;
	}
	/**
	 * The accessors are named getDate and setDate while the field is dateInt, so bean-based
	 * mapping sees an int property called date.
	 */
	public int getDate()
	{
		return this.dateInt;
	}
	public void    setDate(int s)
	{
		this.dateInt=s;
	}
	
}
