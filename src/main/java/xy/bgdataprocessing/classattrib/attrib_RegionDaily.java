/*
 * Holds one numeric work-time value for a region's daily statistics; it starts at 0 and changes
 * only through its setter.
 */
package xy.bgdataprocessing.classattrib;

/**
 *区域统计时报表数据的属性类：工作时间
 */
public class attrib_RegionDaily {
	private double WorkTime;//区域统计每日数据表中的基础属性部分
	public attrib_RegionDaily()
	{
		this.WorkTime=0;
	}
	public double getWorkTime() {
		return WorkTime;
	}
	public void setWorkTime(double workTime) {
		WorkTime = workTime;
	}

	
}
