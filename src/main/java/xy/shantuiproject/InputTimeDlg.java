/*
 * Lets the user pick a time range either as a start/end period or as a single day, and returns it
 * as two date-time strings. In period mode the start and end labels each launch SelectTimeDlg with
 * startActivityForResult, and onActivityResult writes the picked value back into StartTime or
 * EndTime. In day mode three wheels choose a date, and the OK handler turns it into that day's
 * range. The two caption tabs toggle bIsOneDayType, which decides which of these paths
 * InputTimeDlgResult follows. All strings use the unpadded "y/M/d H:m:s" form built by string
 * replacement and are parsed back with SimpleDateFormat.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amo.demo.wheelview.NumericWheelAdapter;
import com.amo.demo.wheelview.OnWheelChangedListener;
import com.amo.demo.wheelview.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import xy.global.GlobalClass;

/**
 * Starts in period mode, with the range running from midnight today to the moment the screen
 * opened.
 */
public class InputTimeDlg extends Activity {

	TextView start_Text = null;
	TextView end_Text = null;
	/**
	 * Start of the range as "y/M/d H:m:s" without zero padding, for example "2014/6/3 0:0:0". It
	 * is sent back unchanged in period mode.
	 */
	String StartTime = "";
	/**
	 * Copy of the start that always carries a time part; onActivityResult appends " 0:0:0" when
	 * the picker returns a bare date.
	 */
	String StartTimeConstant = "";
	String EndTime = "";
	Button okbtn = null;
	Button cancelbtn = null;
	GlobalClass gClass;
	/**
	 * True while the single-day tab is shown; it is changed only by the two caption clicks in
	 * myClickListener.
	 */
	boolean bIsOneDayType = false;
	/**
	 * Read from the launching intent (default -1) and passed to setResult as the result code on
	 * both OK and cancel.
	 */
	int requestCode = -1;

	LinearLayout Period_Inquiry = null;
	LinearLayout Date_Inquiry = null;
	TextView Period_caption_text = null;
	TextView Date_caption_text = null;

	WheelView wv_year, wv_month, wv_day;
	int SelectYear = 0;
	int SelectMonth = 0;
	int SelectDay = 0;;
	/**
	 * Lowest year on the year wheel. Wheel indices are offsets from these minimums, so year =
	 * minyear + index.
	 */
	int minyear = 0;
	int minmonth = 1;
	int minday = 1;
	ImageView Period_caption_text_line = null;
	ImageView Date_caption_text_line = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.settracetimedlg);
		gClass = new GlobalClass();
		requestCode = getIntent().getIntExtra("requestCode", -1);
		// Needs the layout set first, because every view lookup there depends on it.
		InitRes();
	}

	public void InitRes() {
		Period_caption_text_line = (ImageView) this
				.findViewById(R.id.Period_caption_text_line);
		Date_caption_text_line = (ImageView) this
				.findViewById(R.id.Date_caption_text_line);

		Period_Inquiry = (LinearLayout) this.findViewById(R.id.Period_Inquiry);
		Period_Inquiry.setVisibility(View.VISIBLE);
		start_Text = (TextView) this.findViewById(R.id.start_Text);
		start_Text.setOnClickListener(new myClickListener());
		StartTime = UpdateDateTime(0);
		start_Text.setText(StartTime);
		end_Text = (TextView) this.findViewById(R.id.end_Text);
		end_Text.setOnClickListener(new myClickListener());
		EndTime = UpdateDateTime(1);
		end_Text.setText(EndTime);

		Date_Inquiry = (LinearLayout) this.findViewById(R.id.Date_Inquiry);
		Date_Inquiry.setVisibility(View.GONE);

		Calendar c = Calendar.getInstance();
		int c_year = c.get(Calendar.YEAR);
		this.SelectYear = c_year;
		this.SelectMonth = c.get(Calendar.MONTH) + 1;
		this.SelectDay = c.get(Calendar.DAY_OF_MONTH);

		// 根据屏幕宽度计算文字大小
		Display mDisplay = getWindowManager().getDefaultDisplay();
		// Text size scales with screen width; a 720-pixel-wide display gives 720 / 32 = 22.
		int textInt = mDisplay.getWidth() / 32;

		wv_year = (WheelView) this.findViewById(R.id.year);
		// If the current year is Y, the wheel holds the four years Y-3 to Y, and the current year
		// sits at index 3.
		this.minyear = c_year -3;
		wv_year.setAdapter(new NumericWheelAdapter(minyear, c_year));// 设置"年"的显示数据
		wv_year.setCyclic(true);// 可循环滚动
		wv_year.setLabel("年");// 添加文字
		wv_year.setCurrentItem(this.SelectYear - this.minyear);// 初始化时显示的数据
		wv_year.TEXT_SIZE = textInt;
		wv_year.setVisibleItems(3);
		// 添加"年"监听
		OnWheelChangedListener yearListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Changing the year can change February's length, so the day wheel is rebuilt. It
				// is reset to index 0 (day 1) because the old index may not exist in the new
				// range. The listener reads the field wv_day, which is assigned further down
				// before any user scroll can fire it.
				SelectYear = minyear + newValue;
				int maxday = getMaxDays(SelectYear, SelectMonth);
				wv_day.setAdapter(new NumericWheelAdapter(minday, maxday,
						"%02d"));
				wv_day.setCurrentItem(0);
			}
		};
		wv_year.addChangingListener(yearListener);

		// 月
		wv_month = (WheelView) this.findViewById(R.id.month);
		minmonth = 1;
		int maxmonth = 12;
		wv_month.setAdapter(new NumericWheelAdapter(minmonth, maxmonth, "%02d"));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(this.SelectMonth - minmonth);
		wv_month.TEXT_SIZE = textInt;
		OnWheelChangedListener monthListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Same rebuild as the year listener. Moving from January (31 days) to April gives
				// a day wheel of 01–30, starting at 01.
				SelectMonth = minmonth + newValue;
				int maxday = getMaxDays(SelectYear, SelectMonth);
				wv_day.setAdapter(new NumericWheelAdapter(minday, maxday,
						"%02d"));
				wv_day.setCurrentItem(0);
			}
		};
		wv_month.addChangingListener(monthListener);
		// 日
		wv_day = (WheelView) this.findViewById(R.id.day);
		minday = 1;
		// Sized for the current month, so setting the index to SelectDay - 1 always stays inside
		// the range.
		int maxday = getMaxDays(this.SelectYear, this.SelectMonth);
		wv_day.setAdapter(new NumericWheelAdapter(minday, maxday, "%02d"));
		wv_day.setCyclic(true);
		wv_day.setLabel("日");
		wv_day.setCurrentItem(this.SelectDay - minday);
		wv_day.TEXT_SIZE = textInt;

		Period_caption_text = (TextView) this
				.findViewById(R.id.Period_caption_text);
		Period_caption_text.setOnClickListener(new myClickListener());
		Date_caption_text = (TextView) this
				.findViewById(R.id.Date_caption_text);
		Date_caption_text.setOnClickListener(new myClickListener());

		okbtn = (Button) this.findViewById(R.id.okbtn);
		okbtn.setOnClickListener(new myClickListener());
		cancelbtn = (Button) this.findViewById(R.id.cancelbtn);
		cancelbtn.setOnClickListener(new myClickListener());
	}

	/**
	 * Builds the result list [start, end] with UsersSelectType 0 for a period or 1 for a single
	 * day, then finishes.
	 */
	public void InputTimeDlgResult() { // 点击确定

		ArrayList<String> value = new ArrayList<String>();
		int UsersSelectType = 0;

		if (this.bIsOneDayType) { // 按天查询
			// The wheel date becomes midnight of that day, for example "2014/6/3" becomes
			// "2014/6/3 0:0:0".
			String SelectTime = GetSelectDateTime();
			SelectTime += " 0:0:0";

			String NowTime = UpdateDateTime(1);
			// Accepted only if now is strictly later than that midnight. A future day is rejected
			// with a toast, and the dialog stays open.
			if (CompareTime(NowTime, SelectTime)) {
				StartTime = SelectTime;
				if (isToday(StartTime)) {
					// For today, the range ends at the current moment; for a past day, it ends at
					// 23:59:59 of that day.
					EndTime = UpdateDateTime(1);
				} else {
					EndTime = StartTime;
					EndTime = EndTime.replace("0:0:0", "23:59:59");
				}

			} else {
				Toast.makeText(this, "开始时间不能大于当前时间", Toast.LENGTH_LONG)
						.show();
				return;
			}

			UsersSelectType = 1; // 用户按天查询
		}

		// In period mode, StartTime and EndTime hold whatever the pickers last returned, or the
		// defaults set in InitRes.
		value.add(StartTime);
		value.add(EndTime);

		Intent intent = new Intent();
		intent.putExtra("UsersSelectType", UsersSelectType);
		intent.putStringArrayListExtra("TraceDateTime", value);
		setResult(requestCode, intent);
		this.finish();

	}

	class myClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.start_Text:
				ChangeInterface(0);
				break;
			case R.id.end_Text:
				ChangeInterface(1);
				break;
			case R.id.Period_caption_text:
				if (Date_Inquiry.getVisibility() == View.VISIBLE) {
					Period_caption_text_line.setVisibility(View.VISIBLE);
					Date_caption_text_line.setVisibility(View.INVISIBLE);
					Period_Inquiry.setVisibility(View.VISIBLE);
					Date_Inquiry.setVisibility(View.GONE);
					Period_caption_text
							.setTextColor(getResources().getColor(R.color.blue));
					Date_caption_text
							.setTextColor(getResources().getColor(R.color.setting_text_black));
					bIsOneDayType = false;
				}
				break;
			case R.id.Date_caption_text:
				if (Period_Inquiry.getVisibility() == View.VISIBLE) {
					Date_caption_text_line.setVisibility(View.VISIBLE);
					Period_caption_text_line.setVisibility(View.INVISIBLE);
					Date_Inquiry.setVisibility(View.VISIBLE);
					Period_Inquiry.setVisibility(View.GONE);
					Date_caption_text
							.setTextColor(getResources().getColor(R.color.blue));
					Period_caption_text
							.setTextColor(getResources().getColor(R.color.setting_text_black));
					bIsOneDayType = true;
				}
				break;
			case R.id.okbtn:
				InputTimeDlgResult();
				break;
			case R.id.cancelbtn:
				// Cancel returns no data, only the incoming requestCode as the result code.
				setResult(requestCode);
				finish();
				break;
			default:
				break;
			}

		}
	}
	
	/**
	 * @param sdate
	 *            : 日期字符串, 例如 2014/6/3 0:0:0
	 * @return 日期是否为今天
	 */
	public boolean isToday(String sdate) {
		boolean bret = false;
		// parse(String) reads only as much of the string as the pattern needs, so a trailing time
		// such as " 0:0:0" is ignored and does not cause an error.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		Date time = null;

		try {
			time = sdf.parse(sdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// If parsing fails, time stays null and the method returns false.
		if (time != null) {
			Date today = new Date();
			String nowDate = sdf.format(today);
			String timeDate = sdf.format(time);
			// Comparing the formatted strings compares the calendar day only, so the time of day
			// never matters.
			if (nowDate.equals(timeDate)) {
				bret = true;
			}
		}
		return bret;
	}

	/**
	 * @param flag
	 *            , 0 : 获取年/月/日 00:00:00, 1: 获取年/月/日 当前时间, 2 : 获取年/月/日
	 * @return 如果为0 : 则返回 2014/6/3 0:0:0 如果为1 : 则返回 2014/6/3 12:27:34 如果为2 : 则返回
	 *         2014/6/3
	 */
	public String UpdateDateTime(int flag) {
		// Each placeholder word is replaced by its number without padding, so 9:05 becomes "9:5".
		String DateTime = "year/month/day hour:minute:second";

		Calendar c = Calendar.getInstance();
		int Year = c.get(Calendar.YEAR);
		int Month = c.get(Calendar.MONTH) + 1;
		int Day = c.get(Calendar.DAY_OF_MONTH);
		int Hour = c.get(Calendar.HOUR_OF_DAY);
		int Minute = c.get(Calendar.MINUTE);
		int Second = c.get(Calendar.SECOND);

		DateTime = DateTime.replace("year", String.valueOf(Year));
		DateTime = DateTime.replace("month", String.valueOf(Month));
		DateTime = DateTime.replace("day", String.valueOf(Day));

		switch (flag) {
		case 0:
			DateTime = DateTime.replace("hour", String.valueOf(0));
			DateTime = DateTime.replace("minute", String.valueOf(0));
			DateTime = DateTime.replace("second", String.valueOf(0));
			break;
		case 1:
			DateTime = DateTime.replace("hour", String.valueOf(Hour));
			DateTime = DateTime.replace("minute", String.valueOf(Minute));
			DateTime = DateTime.replace("second", String.valueOf(Second));
			break;
		case 2:
			// Flag 2 removes the whole time part, leaving only the date.
			DateTime = DateTime.replace(" hour:minute:second", "");
			break;
		default:
			break;
		}

		return DateTime;
	}

	/**
	 * @param date
	 *            : "2014/08/12 09:38:22";
	 * @return 日期加一秒后 的字符串, "2014/8/12 9:38:23"; 解析失败时返回原字符串
	 */
	public String addOneSecond(String date) {
		String format = "yyyy/MM/dd HH:mm:ss";
		// Numeric fields parse both padded and unpadded input, for example "08" and "8".
		SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINA);
		Date d;
		String DateTime = "";
		try {
			d = formatter.parse(date);

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(d);
			calendar.add(Calendar.SECOND, 1);

			DateTime = "year/month/day hour:minute:second";

			int Year = calendar.get(Calendar.YEAR);
			int Month = calendar.get(Calendar.MONTH) + 1;
			int Day = calendar.get(Calendar.DAY_OF_MONTH);
			int Hour = calendar.get(Calendar.HOUR_OF_DAY);
			int Minute = calendar.get(Calendar.MINUTE);
			int Second = calendar.get(Calendar.SECOND);

			DateTime = DateTime.replace("year", String.valueOf(Year));
			DateTime = DateTime.replace("month", String.valueOf(Month));
			DateTime = DateTime.replace("day", String.valueOf(Day));
			DateTime = DateTime.replace("hour", String.valueOf(Hour));
			DateTime = DateTime.replace("minute", String.valueOf(Minute));
			DateTime = DateTime.replace("second", String.valueOf(Second));

		} catch (ParseException e) {
			// If parsing fails, the input string is returned unchanged.
			DateTime = date;
		}

		return DateTime;
	}

	public int getMaxDays(int Year, int Month) {
		// Thirty days is the default for every month not in MaxMonth, so month 4 returns 30 and
		// month 7 returns 31.
		int maxDay = 30;

		int[] MaxMonth = { 1, 3, 5, 7, 8, 10, 12 };
		// February depends on the leap-year rule: 2000 gives 29 and 1900 gives 28.
		if (Month == 2) { // 2月
			if (ISLeapYear(Year)) {
				maxDay = 29;
			} else {
				maxDay = 28;
			}
		} else {
			for (int i = 0; i < MaxMonth.length; i++) {
				if ((Month - MaxMonth[i]) == 0) {
					maxDay = 31;
					break;
				}
			}
		}

		return maxDay;
	}

	public boolean ISLeapYear(int year) {
		boolean bret = false;
		// Century years are leap only when divisible by 400; other years are leap when divisible
		// by 4. So 2000 is leap, 1900 is not, and 2024 is.
		if (year % 100 == 0)
			bret = year % 400 == 0;
		else
			bret = year % 4 == 0;
		return bret;
	}

	public boolean CompareTime(int flag, String SelectTime, String CompareTime,
			String nowTime) {
		// 返回 true : 输入的时间有效
		boolean bret = false;
		// A start time is valid only if it is strictly earlier than now. An end time must be
		// strictly earlier than now and also strictly later than CompareTime, the start.
		if (flag == 0) { // 输入 开始时间
			bret = CompareTime(nowTime, SelectTime); // 开始时间 与 当前时间 比较
		} else { // 输入 结束时间
			bret = CompareTime(nowTime, SelectTime); // 结束时间 与 当前时间 比较
			if (bret) {
				bret = CompareTime(SelectTime, CompareTime); // 结束时间 与 开始时间
																// 比较
			} else { // 结束时间 比 当前时间 大 (结束时间 超出 当前时间)
				return false;
			}
		}

		return bret;
	}

	/**
	 * @param time
	 *            : 比较的时间
	 * @param time_1
	 *            : 被比较的时间
	 * @return time 晚于 time_1 时返回 true
	 */
	private boolean CompareTime(String time, String time_1) {
		boolean flag = false;
		// A null or empty argument gives false without parsing.
		if (time != null && time_1 != null && !time.equals("")
				&& !time_1.equals("")) {
			SimpleDateFormat myFormatter = new SimpleDateFormat(
					"yyyy/MM/dd HH:mm:ss");
			Date date;
			try {
				date = myFormatter.parse(time);
				Date mydate = myFormatter.parse(time_1);
				// Equal times give false, so this is a strict "later than" test.
				if (date.getTime() > mydate.getTime()) {
					// time 大于 time_1 返回 true
					flag = true;
				} else if (date.getTime() <= mydate.getTime()) {
					// time 不大于 time_1 返回 false
					flag = false;
				}
			} catch (ParseException e) {
				// A parse failure also leaves the result false.
				e.printStackTrace();
			}
		}
		return flag;
	}

	public void ChangeInterface(int flag) {
		Intent intent = new Intent();
		// The flag (0 for start, 1 for end) is sent both as an extra and as the request code. The
		// picker also receives the other endpoint as "CompareDate", so it can check the ordering.
		intent.setClass(InputTimeDlg.this, SelectTimeDlg.class);
		intent.putExtra("requestCode", flag);
		intent.putExtra("OneDayType", bIsOneDayType);
		intent.putExtra("DateTime", (flag == 0) ? StartTime : EndTime);
		intent.putExtra("CompareDate", (flag == 0) ? EndTime : StartTime);
		startActivityForResult(intent, flag);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			String DateTime = data.getStringExtra("DateTime");

			// The switch uses the result code set by the picker, not the request code, to decide
			// whether the value replaces the start (0) or the end (1).
			switch (resultCode) {
			case 0:
				StartTime = DateTime;
				// A value without a space has no time part, so the constant copy gets " 0:0:0"
				// appended while StartTime keeps the bare date.
				String[] strarray = DateTime.split(" ");
				if (strarray.length > 1)
					StartTimeConstant = StartTime;
				else {
					StartTimeConstant = StartTime;
					StartTimeConstant += " 0:0:0";
				}
				start_Text.setText(DateTime);
				break;
			case 1:
				EndTime = DateTime;
				end_Text.setText(EndTime);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * @return 滚轮选中的日期, 例如: 2014/6/3
	 */
	public String GetSelectDateTime() {
		String DateTime = "year/month/day";
		// The wheel indices are added to the minimums; for example, year index 3 with minyear Y-3
		// gives Y.
		int year = this.minyear + wv_year.getCurrentItem();
		int month = this.minmonth + wv_month.getCurrentItem();
		int day = this.minday + wv_day.getCurrentItem();
		DateTime = DateTime.replace("year", String.valueOf(year));
		DateTime = DateTime.replace("month", String.valueOf(month));
		DateTime = DateTime.replace("day", String.valueOf(day));
		return DateTime;
	}

	/**
	 * @param bOneDayType
	 *            : 未使用
	 * @return 返回当前的时间, 秒固定为0, 例如: 2014/6/3 12:21:0
	 */
	public String GetNowDateTime(boolean bOneDayType) {
		Calendar c = Calendar.getInstance();
		int c_year = c.get(Calendar.YEAR);
		int c_month = c.get(Calendar.MONTH) + 1;
		int c_day = c.get(Calendar.DAY_OF_MONTH);
		int c_hour = c.get(Calendar.HOUR_OF_DAY);
		int c_minute = c.get(Calendar.MINUTE);
		// Seconds are always 0, and the boolean parameter is never read.
		int c_second = 0;

		String DateTime = "year/month/day hour:minute:second";

		DateTime = DateTime.replace("year", String.valueOf(c_year));
		DateTime = DateTime.replace("month", String.valueOf(c_month));
		DateTime = DateTime.replace("day", String.valueOf(c_day));
		DateTime = DateTime.replace("hour", String.valueOf(c_hour));
		DateTime = DateTime.replace("minute", String.valueOf(c_minute));
		DateTime = DateTime.replace("second", String.valueOf(c_second));

		return DateTime;
	}

}
