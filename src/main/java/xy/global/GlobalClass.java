/*
 * Collects helpers used across screens: a waiting dialog, zero-padded date and time strings, dp/px
 * conversion, rounding, string splitting, time differences, date comparison and random
 * identifiers. Only the dialog keeps state, in LoginWaitingDialog, so showLoginWaitingDlg and
 * DissMissDialog must be called on the same GlobalClass object; the other methods depend only on
 * their arguments or the system clock.
 */
package xy.global;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import xy.bgdataprocessing.callback.inter_dialogCancle;
import xy.shantuiproject.R;

public class GlobalClass {


	/**
	 * Null until the first show and again after DissMissDialog; while non-null the same dialog is
	 * reused rather than rebuilt.
	 */
	Dialog LoginWaitingDialog;

	public void showLoginWaitingDlg(Context context,String Dialogtitle,final inter_dialogCancle onCancle)
	{
		// The cancel listener is attached only when the dialog is built, so a later call with a
		// different onCancle keeps the first callback until DissMissDialog clears the dialog.
		if(LoginWaitingDialog==null){
			LoginWaitingDialog = new AlertDialog.Builder(context).create();
			LoginWaitingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (onCancle!=null)
					{
						onCancle.setOnCancle(true);
					}
				}
			});
			//点击布局之外，不允许 LoginWaitingDialog 消失
			LoginWaitingDialog.setCanceledOnTouchOutside(false);
		}
		LoginWaitingDialog.show();
		Window window = LoginWaitingDialog.getWindow();

		// The context must be an Activity; any other Context throws ClassCastException here.
		WindowManager m = ((Activity)context).getWindowManager();
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高


		WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
		// On a screen 1080 pixels wide the dialog becomes 972 pixels wide.
		p.width = (int) (d.getWidth()*0.9);    //宽度设置为屏幕的0.9
		p.y = 20;


		window.setAttributes(p);     //设置生效

		window.setGravity(Gravity.CENTER);
		//先show，再设置布局
		window.setContentView(R.layout.loading_dialog);
		//为对象绑定数据
		TextView title=(TextView) window.findViewById(R.id.title);
		title.setText(Dialogtitle);
	}

	//需要登录结束之后调用结束的方法
	public void DissMissDialog()
	{
		if(LoginWaitingDialog!=null){
			LoginWaitingDialog.dismiss();
			LoginWaitingDialog=null;
		}
	}


	/**
	 * 设置时间，小于10的时，自动在前面加上0
	 * @param year
	 * @param month
	 * @param day
	 * @param hour
	 * @param minute
	 * @param second
	 * @return
	 */
	public String formatTime(int year,int month,int day,int hour,int minute,int second)
	{
		// Each field is padded to two digits but not limited: month 3, day 15, hour 9, minute 5,
		// second 0 give year-03-15 09:05:00, the year is not padded, and 100 or more keeps all its
		// digits.
		String year_str=String.valueOf(year);

		String month_str=String.valueOf(month);
		if(month_str.length()<2)
		{
			month_str="0"+month_str;
		}

		String day_str=String.valueOf(day);
		if(day_str.length()<2)
		{
			day_str="0"+day_str;
		}

		String hour_str=String.valueOf(hour);
		if(hour_str.length()<2)
		{
			hour_str="0"+hour_str;
		}

		String minute_str=String.valueOf(minute);
		if(minute_str.length()<2)
		{
			minute_str="0"+minute_str;
		}

		String second_str=String.valueOf(second);
		if(second_str.length()<2)
		{
			second_str="0"+second_str;
		}

		return new StringBuilder().append(year_str).append("-").append(month_str).append("-").append(day_str).append(" ").append(hour_str).append(":").append(minute_str).append(":").append(second_str).toString();
	}

	//获取当前系统时间
	public static String getSystemNowDate() {
		final Calendar calendar = Calendar.getInstance();

		//年
		int year = calendar.get(Calendar.YEAR);
		String year_str=String.valueOf(year);

		//月
		int monthOfYear = calendar.get(Calendar.MONTH) + 1;
		// Calendar.MONTH counts from 0, hence the +1; the result is zero-padded yyyy/MM/dd, the
		// pattern compare_date parses.
		String month_str=String.valueOf(monthOfYear);
		if(month_str.length()<2)
		{
			month_str="0"+month_str;
		}

		//日
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		String day_str=String.valueOf(dayOfMonth);
		if(day_str.length()<2)
		{
			day_str="0"+day_str;
		}



		return new StringBuilder().append(year_str).append("/").append(month_str).append("/").append(day_str).toString();
	}

	//获取当前系统时间 yyyy/M/d 格式
	public static String getSystemNowDateEx() {
		final Calendar calendar = Calendar.getInstance();

		//年
		int year = calendar.get(Calendar.YEAR);
		String year_str=String.valueOf(year);

		//月
		int monthOfYear = calendar.get(Calendar.MONTH) + 1;
		String month_str=String.valueOf(monthOfYear);

		//日
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		String day_str=String.valueOf(dayOfMonth);



		// Unlike getSystemNowDate, month and day are not padded, so the fifth day of the third
		// month gives year/3/5.
		return new StringBuilder().append(year_str).append("/").append(month_str).append("/").append(day_str).toString();
	}

	//获取当前系统时间
	public static String getSystemNowTime() {
		final Calendar calendar = Calendar.getInstance();

		//年
		int year = calendar.get(Calendar.YEAR);
		String year_str=String.valueOf(year);

		//月
		int monthOfYear = calendar.get(Calendar.MONTH) + 1;
		String month_str=String.valueOf(monthOfYear);
		if(month_str.length()<2)
		{
			month_str="0"+month_str;
		}

		//日
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		String day_str=String.valueOf(dayOfMonth);
		if(day_str.length()<2)
		{
			day_str="0"+day_str;
		}

		//小时 24小时制
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		String hour_str=String.valueOf(hour);
		if(hour_str.length()<2)
		{
			hour_str="0"+hour_str;
		}

		//分
		int minute = calendar.get(Calendar.MINUTE);
		String minute_str=String.valueOf(minute);
		if(minute_str.length()<2)
		{
			minute_str="0"+minute_str;
		}


		//秒
		int second = calendar.get(Calendar.SECOND);
		String second_str=String.valueOf(second);
		if(second_str.length()<2)
		{
			second_str="0"+second_str;
		}

		return new StringBuilder().append(year_str).append("-").append(month_str).append("-").append(day_str).append(" ").append(hour_str).append(":").append(minute_str).append(":").append(second_str).toString();
	}


	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Truncates rather than rounds: 10 dp at density 1.5 gives 15 px, and 3 dp at 2.75 gives 8
		// instead of 8.25.
		return (int) (dipValue * scale);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale);
	}

	/**
	 * Divides by flag and rounds half up to two decimals, so ("1234", 100) gives 12.34; null,
	 * empty or non-numeric input yields 0, and a flag of 0 gives Infinity, which BigDecimal
	 * rejects with NumberFormatException, so it also yields 0. The value passes through float
	 * first, so only about seven significant digits survive.
	 */
	public static double StringToTwoNum(String str,int flag){
		double f=0;
		if (str!=null && !str.equals(""))
		{
			try {
				BigDecimal   b   =   new   BigDecimal(Float.parseFloat(str)/flag);
				f   =   b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		}

		return f;
	}

	/*
	 * 智能拆分字符串      	 "|"  "*"   "."
	 * data     "|"
	 * return   ArrayList<String>
	 */
	public static ArrayList<String> spiltData(String data,String sliltStr)
	{
		ArrayList<String> result=new ArrayList<String>();

		try 
		{
			// Without the separator the whole string comes back as one entry; a null data or
			// separator throws NullPointerException here and the empty list is returned.
			if (data.indexOf(sliltStr) == -1) {
				result.add(data);
			} else 
			{
				// split takes a regular expression, so these three metacharacters are escaped; any
				// other metacharacter passed in is still read as a pattern. split drops trailing
				// empty pieces, so "a||" gives just "a".
				if (sliltStr.equals("|")) {
					sliltStr = "\\|";
				}

				if (sliltStr.equals(".")) {
					sliltStr = "\\.";
				}

				if (sliltStr.equals("*")) {
					sliltStr = "\\*";
				}

				String[] array = data.split(sliltStr);
				for (int i = 0; i < array.length; i++) {
					result.add(array[i]);
				}
			}
		} catch (NullPointerException e) 
		{

		}

		
		return result;
	}
	
	/**
	 * 两个时间相减
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static StringBuffer getInterval(String startTime, String endTime){
		StringBuffer timeStr = new StringBuffer("");  
		DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

		try {
			Date d1 = df.parse(startTime);
			Date d2 = df.parse(endTime);

			// Only a positive difference is formatted; equal or reversed times, or text not in
			// yyyy/MM/dd HH:mm:ss, return an empty buffer.
			long diff = d2.getTime() - d1.getTime();
			if (diff > 0) {
				// A difference of 90061000 ms gives 1天1小时1分1秒; units equal to zero are skipped, so
				// exactly two hours gives 2小时.
				long days = diff / (1000 * 60 * 60 * 24);
				if (days != 0)
					timeStr.append(days + "天");
				long hours = (diff - (days * (1000 * 60 * 60 * 24)))/ (1000 * 60 * 60);
				if (hours != 0)
					timeStr.append(hours + "小时");
				long minutes = (diff - (days * (1000 * 60 * 60 * 24)
						+ (hours * (1000 * 60 * 60))))
						/ (1000 * 60);
				if (minutes != 0)
					timeStr.append(minutes + "分");

				long second = (diff - (days * (1000 * 60 * 60 * 24)
						+ (hours * (1000 * 60 * 60)) + minutes
						* (1000 * 60))) / 1000;
				if (second != 0)
					timeStr.append(second + "秒");
			}
		} catch (Exception e) {
		}
		return timeStr;
	}   
	
	/*
	 *  两个时间作比较
	 *  date1 比 date2
	 *  参数  date1 date2  :格式 yyyy/MM/dd
	 *  date1 在date2 前面 比 date2小 	   返回-1
	 *  date1 在date2 后面 比 date2大     	   返回 1
	 *  date1 在date2 一样       返回 0
	 */
	public static int compare_date(String DATE1, String DATE2) {

		// Stays 0 when either string fails to parse, the same value as for equal dates; parse also
		// ignores text after the date part, so times of day are not compared.
		int i = 0;
		DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			if (dt1.getTime() > dt2.getTime()) {
				System.out.println("dt1 在dt2前");
				i = 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				System.out.println("dt1在dt2后");
				i = -1;
			} else {
				i = 0;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return i;

	}

	/*
	 * 生成UUID
	 *
	 */
	public static String getUUId()
	{
		// Each call returns a new random UUID as a 36-character hyphenated string.
		UUID uuid=UUID.randomUUID();
		return uuid.toString();
	}

}
