/*
 * Holds shared keys and a process-wide click throttle that rejects taps arriving under one second
 * after the last accepted tap.
 */
package xy.widget;

/**
 * 工具类
 *
 */

public class Tools
{	
	public static long lastClickTime;
	

	public static synchronized boolean isFastDoubleClick()
	{
		long time = System.currentTimeMillis();
		
		if (time-lastClickTime< 1000) 
		{
			return true;
		}
		
		lastClickTime = time;
		
		return false;
	}

	// 省值key
	public static final String KEY_PROVINCE = "PROVINCE";
	
	// 市值key
	public static final String KEY_CITY = "CITY";
	
}
