/*
 * Shared helpers for the data-processing classes. They read SQLite query results into lists of
 * string maps, run parameterised write statements, format the current time, and read the device id
 * and IP address. The database methods are synchronized on the bk_Tools instance, and each class
 * shown creates its own instance, so the lock only serialises calls made through the same object.
 * Failures are swallowed and become empty lists, false, 0.0 or fixed fallback strings instead of
 * exceptions.
 */
package xy.bgdataprocessing;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;

/**
 * 业务逻辑处理辅助类
 * 
 *
 */
public class bk_Tools {

	public bk_Tools() {

	}

	/**
	 * 获取符合sql语句的结果集
	 * 
	 * @param db
	 * @param sqlstr
	 * @return
	 */
	public synchronized ArrayList<HashMap<String, String>> GetDBDataList(SQLiteDatabase db, String sqlstr, String[] NodeNames) {
		// 准备要返回的集合
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		// Only columns named in NodeNames are copied. A name with no matching column is simply
		// absent from that row's map, and a null or empty name array returns an empty list without
		// running the query.
		if (!TextUtils.isEmpty(sqlstr) && (NodeNames != null) && (NodeNames.length >= 1)) {
			Cursor cursor = null;
			// Any exception from the query or the cursor is swallowed. Rows already added stay in
			// the list, so a partial result is returned the same way as a complete one.
			try {
				cursor = db.rawQuery(sqlstr, null);
				if (cursor.moveToFirst()) {
					do {
						HashMap<String, String> temap = new HashMap<String, String>();
						int columCount = cursor.getColumnCount();
						for (int i = 0; i < NodeNames.length; i++) {
							String NodeName = NodeNames[i];
							// For each wanted name the columns are scanned left to right and the
							// first match wins, so with duplicate column names only the first
							// value is kept.
							for (int j = 0; j < columCount; j++) {
								String ColumName = cursor.getColumnName(j);
								if (NodeName.equals(ColumName)) {
									String ColumValue = cursor.getString(j);
									temap.put(NodeName, ColumValue);
									break;
								}
							}
						}
						mylist.add(temap);
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return mylist;
	}
	
	/**
	 * Copies every column of every row into a map keyed by column name, where a later column with
	 * the same name overwrites an earlier one. Values are read with getString, so numbers come
	 * back as text and SQL NULL comes back as null.
	 */
	public synchronized ArrayList<HashMap<String, String>> GetDBDataList(SQLiteDatabase db, String sqlstr) {
		// 准备要返回的集合
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		if (!TextUtils.isEmpty(sqlstr)) {
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sqlstr, null);
				if (cursor.moveToFirst()) {
					do {
						HashMap<String, String> temap = new HashMap<String, String>();
						int columCount = cursor.getColumnCount();
						for (int i = 0; i < columCount; i++) {
							String ColumName = cursor.getColumnName(i);
							String ColumValue = cursor.getString(i);
							temap.put(ColumName, ColumValue);
						}
						mylist.add(temap);
					} while (cursor.moveToNext());
					cursor.close();
				}
			} catch (Exception e) {
				if(cursor!=null)
					cursor.close();
			}finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return mylist;
	}

	/**
	 * 执行sql语句
	 * 
	 * @param sqldb
	 * @param sqlstr
	 */
	public synchronized boolean executeSqlStr(SQLiteDatabase sqldb,
			String sqlstr, Object[] ob) {

		// Returns true only when the database is open and execSQL completes. A null or closed
		// database and an SQLException both give false, while other runtime exceptions propagate
		// to the caller.
		try {
			if (sqldb != null && sqldb.isOpen()) {
				sqldb.execSQL(sqlstr, ob);
				return true;
			}
		} catch (SQLException ex) {
		}

		return false;
	}

	// 获取手机当前时间
	public static String getSystemNowTime() {
		Calendar calendar = Calendar.getInstance();
		int Year = calendar.get(Calendar.YEAR);
		String Year_str = String.valueOf(Year);

		// Calendar.MONTH counts from 0, so March comes back as 2 and becomes "03" after the
		// increment and zero padding.
		int Month = calendar.get(Calendar.MONTH);
		Month++;
		String Month_str = String.valueOf(Month);
		if (Month_str.length() < 2) {
			Month_str = "0" + Month_str;
		}

		int Date = calendar.get(Calendar.DAY_OF_MONTH);
		String Date_str = String.valueOf(Date);
		if (Date_str.length() < 2) {
			Date_str = "0" + Date_str;
		}

		// 注意使用24小时制

		int Hour = calendar.get(Calendar.HOUR_OF_DAY);
		String Hour_str = String.valueOf(Hour);
		if (Hour_str.length() < 2) {
			Hour_str = "0" + Hour_str;
		}

		int Minute = calendar.get(Calendar.MINUTE);
		String Minute_str = String.valueOf(Minute);
		if (Minute_str.length() < 2) {
			Minute_str = "0" + Minute_str;
		}

		int Second = calendar.get(Calendar.SECOND);
		String Second_str = String.valueOf(Second);
		if (Second_str.length() < 2) {
			Second_str = "0" + Second_str;
		}

		// Every field is zero padded to two digits except the year, giving the layout yyyy-MM-dd
		// HH:mm:ss in the device's default time zone.
		return Year_str + "-" + Month_str + "-" + Date_str + " " + Hour_str
				+ ":" + Minute_str + ":" + Second_str;
	}
	
	/**
	 * 获取手机的唯一标识 IMEL
	 * 
	 * @return
	 */
	public static String getImel(Context context) {
		// A null device id and any exception, including a missing permission, both give the same
		// fixed fallback string.
		String imel = "";// Imel 手机唯一标识字段
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imel = telephonyManager.getDeviceId();
			if (imel == null) {
				imel = "000000000000000";
			}
		} catch (Exception e) {
			imel = "000000000000000";
		}

		return imel;
	}

	/**
	 * 获取登录设备的Ip地址
	 *
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static String getDeviceIP(Context context) {

		String ip = "";

		try {

			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			// mobile 移动数据流量
			// wifi wifi网络

			NetworkInfo info = cm.getActiveNetworkInfo();


			// With no active network the loopback text is returned. A network that is neither
			// Wi-Fi nor mobile leaves the empty string.
			if (info == null) {
				ip = "127.0.0.1";
			}else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				ip = getWifiIp(context);
				
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {

				ip = getPhoneIp();

			}

		} catch (SecurityException e) {
			Log.e("de", e.toString());
		}

		return ip;
	}
	/**
	 * 获得Wifi Ip
	 * @param context
	 * @return
	 */
	private static String getWifiIp(Context context){
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		// Turns Wi-Fi on if it is off before reading the connection info, so calling getDeviceIP
		// on a Wi-Fi network can change device state.
		if (!wm.isWifiEnabled()) {

			wm.setWifiEnabled(true);

		}

		WifiInfo wi = wm.getConnectionInfo();

		int ipAdd = wi.getIpAddress();

		return intToIp(ipAdd);
	}

	/**
	 * int转为 ip地址
	 * @param i
	 * @return
	 */
	private static String intToIp(int i) {

		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + ((i >> 24) & 0xFF);

	}

	/**
	 * 获取手机通讯地址--ip
	 *
	 * @return
	 */
	public static String getPhoneIp() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Returns the first non-loopback IPv4 address across all interfaces in
					// enumeration order and skips IPv6 addresses. If none is found or the
					// enumeration throws, the loopback text below is returned.
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (Exception e) {
		}
		return "127.0.0.1";
	}
	
	/**
	 * 安全的String 转 Double
	 * @param NDouble
	 * @return
	 */
	public static double StringConversionToDouble(String NDouble){
		// Null or unparsable text gives 0.0, so a real zero and a bad value look the same.
		// Example: "12.5" gives 12.5, and "abc" gives 0.0.
		double mDouble = 0.0;		
		try {
			mDouble = Double.parseDouble(NDouble);
		} catch (NumberFormatException e) {
		}catch(NullPointerException e2){
		}
		return mDouble;
	}

}
