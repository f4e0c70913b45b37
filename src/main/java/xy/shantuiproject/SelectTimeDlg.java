/*
 * Activity that lets the user pick a date, and optionally an hour and minute, on wheel views, then
 * returns it under the extra `DateTime`. `RecviceData` reads the caller's extras, and `InitRes`
 * seeds the `Select*` fields from the incoming time (or the current moment) and builds the wheels.
 * The year and month wheels rebuild the day wheel whenever they change. On OK, `SetActivityResult`
 * builds a string from the wheel positions and checks it against the current time and
 * `CompareDate` through `CompareTime`. It then either returns the string with `requestCode` as the
 * result code or shows a toast and keeps the dialog open.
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
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import xy.global.GlobalClass;

public class SelectTimeDlg extends Activity {

	WheelView wv_year;
	WheelView wv_month;
	WheelView wv_day;
	WheelView wv_hours;
	WheelView wv_mins;

	/**
	 * Offsets between wheel index and value: the value is the index plus the minimum, e.g. month
	 * index 0 is month 1.
	 */
	int minyear = 0, minmonth = 1, minday = 1;
	Button okbtn = null;
	Button cancelbtn = null;
	ImageView cancelImage = null;
	LinearLayout warningLayout = null;

	TextView warningText = null;
	ImageView imageView_up = null;

	/**
	 * Chooses the rule in `CompareTime(int, ...)`, decides whether the warning row is shown, and
	 * is sent back as the result code.
	 */
	int requestCode = -1;// 0==表示开始时间
	String ReciveTime = "";
	String CompareDate = "";
	/**
	 * When true, the hour and minute wheels are hidden and the returned string carries only the
	 * date.
	 */
	boolean bIsOneDayType;
	GlobalClass gClass;

	/**
	 * Seeded by `InitSelectDate` and used to position the wheels; afterwards only year and month
	 * are kept current by listeners, while the result is read from the wheels directly.
	 */
	int SelectYear = 0;
	int SelectMonth = 0;
	int SelectDay = 0;
	int SelectHour = 0;
	int SelectMinute = 0;
	int SelectSecond = 0;

	/**
	 * Filled only when `requestCode` is 2, and set to zeros if `CompareDate` does not parse.
	 */
	int CompareYear = 0;
	int CompareMonth = 0;
	int CompareDay = 0;
	int CompareHour = 0;
	int CompareMinute = 0;
	int CompareSecond = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.time_layout);
		gClass=new GlobalClass();
		// Must precede `InitRes`, because the parse of `ReciveTime` and the `requestCode` checks
		// there depend on these extras.
		RecviceData();
		InitRes();
	}

	public void RecviceData() {
		Intent intent = getIntent();
		requestCode = intent.getIntExtra("requestCode", -1);
		// `getStringExtra` gives null when the extra is absent; the comparison helper treats null
		// as a failed check.
		CompareDate = intent.getStringExtra("CompareDate");
		ReciveTime = intent.getStringExtra("DateTime");
		bIsOneDayType = intent.getBooleanExtra("OneDayType", false);
	}

	public void InitRes() {

		// Runs before the wheels are built, since their starting positions come from the `Select*`
		// fields.
		InitSelectDate();
		InitCompareDate();

		Calendar c = Calendar.getInstance();
		int c_year = c.get(Calendar.YEAR);

		warningLayout = (LinearLayout) findViewById(R.id.warningLayout);
		imageView_up = (ImageView) findViewById(R.id.imageView_up);
		warningText = (TextView) findViewById(R.id.warningText);

		// A start-time request (0) hides the warning row; every other code shows `CompareDate` as
		// text in it.
		if (requestCode == 0) {
			warningLayout.setVisibility(View.GONE);
			warningText.setVisibility(View.GONE);
		} else {
			warningLayout.setVisibility(View.VISIBLE);
			warningText.setVisibility(View.VISIBLE);
			warningText.setText(CompareDate);
		}

		Display mDisplay = getWindowManager().getDefaultDisplay();// 获取屏幕宽度
		// The wheel text scales with screen width, e.g. 1080 px wide gives a size of 33.
		int textInt = mDisplay.getWidth() / 32;

		wv_year = (WheelView) findViewById(R.id.year);
		// The year wheel covers four entries: three years back through the current year, so index
		// 3 is the current year.
		minyear = c_year - 3;
		wv_year.setAdapter(new NumericWheelAdapter(minyear, c_year));
		wv_year.setCyclic(true);
		wv_year.setLabel("年");
		wv_year.setCurrentItem(SelectYear - minyear);
		wv_year.TEXT_SIZE = textInt;
		wv_year.setVisibleItems(3);
		OnWheelChangedListener yearListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Each year or month change recomputes the month length and resets the day wheel
				// to its first entry. For example, moving from a 31-day month to February leaves
				// 28 or 29 entries and selects day 01.
				SelectYear = minyear + newValue;
				int maxday = getMaxDays(SelectYear, SelectMonth);
				wv_day.setAdapter(new NumericWheelAdapter(minday, maxday, "%02d"));
				wv_day.setCurrentItem(0);
			}
		};
		wv_year.addChangingListener(yearListener);

		// month
		wv_month = (WheelView) findViewById(R.id.month);
		minmonth = 1;
		int maxmonth = 12;
		wv_month.setAdapter(new NumericWheelAdapter(minmonth, maxmonth, "%02d"));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(SelectMonth - minmonth);
		wv_month.TEXT_SIZE = textInt;
		OnWheelChangedListener monthListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				SelectMonth = minmonth + newValue;
				int maxday = getMaxDays(SelectYear,SelectMonth);
				wv_day.setAdapter(new NumericWheelAdapter(minday, maxday, "%02d"));
				wv_day.setCurrentItem(0);
			}
		};
		wv_month.addChangingListener(monthListener);
		// day
		wv_day = (WheelView) findViewById(R.id.day);
		minday = 1;
		// The first day range comes from the seeded year and month, before any listener has fired.
		int maxday = getMaxDays(SelectYear, SelectMonth);
		wv_day.setAdapter(new NumericWheelAdapter(minday, maxday, "%02d"));
		wv_day.setCyclic(true);
		wv_day.setLabel("日");
		wv_day.setCurrentItem(SelectDay - minday);
		wv_day.TEXT_SIZE = textInt;

		// hour
		wv_hours = (WheelView) findViewById(R.id.hour);
		// The hour and minute wheels start at 0, so their index is the value itself.
		wv_hours.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		wv_hours.setCyclic(true);
		wv_hours.setLabel("时");
		wv_hours.setCurrentItem(SelectHour);
		wv_hours.TEXT_SIZE = textInt;
		// minute
		wv_mins = (WheelView) findViewById(R.id.mins);
		wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		wv_mins.setCyclic(true);
		wv_mins.setLabel("分");
		wv_mins.setCurrentItem(SelectMinute);
		wv_mins.TEXT_SIZE = textInt;
		if (bIsOneDayType) {
			wv_hours.setVisibility(View.GONE);
			wv_mins.setVisibility(View.GONE);
		} else {
			wv_hours.setVisibility(View.VISIBLE);
			wv_mins.setVisibility(View.VISIBLE);
		}

		okbtn = (Button) findViewById(R.id.okbtn);
		okbtn.setOnClickListener(new myClickListener());

		cancelbtn = (Button) findViewById(R.id.cancelbtn);
		cancelbtn.setOnClickListener(new myClickListener());
	}

	public void InitSelectDate() {
		// Only a string matching this full date-and-time pattern parses; any other text ends in
		// the catch branch and the current moment is used instead.
		String format = "yyyy/MM/dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);

		try {
			Date d = sdf.parse(ReciveTime);
			// `Date` counts years from 1900 and months from 0, hence both corrections.
			SelectYear = d.getYear() + 1900;
			SelectMonth = d.getMonth() + 1;
			SelectDay = d.getDate();
			SelectHour = d.getHours();
			SelectMinute = d.getMinutes();
			SelectSecond = d.getSeconds();
		} catch (ParseException e) {
			Calendar c = Calendar.getInstance();
			SelectYear = c.get(Calendar.YEAR);
			SelectMonth = c.get(Calendar.MONTH) + 1;
			SelectDay = c.get(Calendar.DAY_OF_MONTH);
			SelectHour = c.get(Calendar.HOUR_OF_DAY);
			SelectMinute = c.get(Calendar.MINUTE);
			SelectSecond = c.get(Calendar.SECOND);
		}
	}

	public void InitCompareDate() {
		// Only request code 2 parses the comparison date into fields.
		if (requestCode == 2) {
			String format = "yyyy/MM/dd HH:mm:ss";
			SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);

			try {
				Date d = sdf.parse(CompareDate);
				CompareYear = d.getYear() + 1900;
				CompareMonth = d.getMonth() + 1;
				CompareDay = d.getDate();
				CompareHour = d.getHours();
				CompareMinute = d.getMinutes();
				CompareSecond = d.getSeconds();
			} catch (ParseException e) {
				CompareYear = 0;
				CompareMonth = 0;
				CompareDay = 0;
				CompareHour = 0;
				CompareMinute = 0;
				CompareSecond = 0;
			}
		}
	}

	// 获取某年某月的天数
	public int getMaxDays(int Year, int Month) {
		// Starts at 30 days; February returns 28 or 29, and the months in `MaxMonth` get 31. For
		// example, month 8 gives 31 and month 9 stays 30.
		int maxDay = 30;
		int MaxMonth[] = { 1, 3, 5, 7, 8, 10, 12 };

		switch (Month) {
		case 2:
			if (ISLeapYear(Year)) {
				maxDay = 29;
			} else {
				maxDay = 28;
			}
			return maxDay;
		default:
			for (int i = 0; i < MaxMonth.length; i++) {
				if ((Month - MaxMonth[i]) == 0) {
					maxDay = 31;
					break;
				}
			}
			break;
		}
		return maxDay;
	}

	// 是否是闰年(true表示是，false 表示不是)
	public boolean ISLeapYear(int year) {
		// Gregorian rule: century years must divide by 400, others by 4. For example, 1900 is not
		// leap, 2000 is, and 1996 is.
		if (year % 100 == 0) {
			if (year % 400 == 0) {
				return true;
			} else {
				return false;
			}
		} else {
			if (year % 4 == 0) {
				return true;
			} else {
				return false;
			}
		}
	}

	class myClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.okbtn:
				SetActivityResult();
				break;
			case R.id.cancelbtn:
				finish();
				break;
			default:
				break;
			}
		}
	}

	public void SetActivityResult() {
		// The now string has its seconds written as 0, matching the wheel string, so choosing the
		// current minute gives two equal times.
		String SelectTime = GetSelectDateTime(bIsOneDayType);
		String NowTime = GetNowDateTime(false);
		// In date-only mode, " 0:0:0" is appended just for the check so the string parses with the
		// full pattern; the returned value keeps the bare date.
		if (CompareTime(requestCode,(bIsOneDayType ? SelectTime + " 0:0:0" : SelectTime), CompareDate, NowTime)) {
			Intent intent = new Intent();
			intent.putExtra("DateTime", SelectTime);
			// The caller learns which field to fill from the result code; cancel finishes without
			// setting a result.
			setResult(requestCode, intent);
			finish();
		} else {
			if (requestCode == 0) {
				Toast.makeText(this,"开始时间不能大于当前时间和当前时间 ",Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this,"结束时间应大于开始时间小于当前时间 ",Toast.LENGTH_LONG).show();
			}
		}
	}

	public boolean CompareTime(int flag, String SelectTime, String CompareTime, String nowTime) {
		boolean bissetCompareTime = false;

		// Code 0 accepts only when both now and `CompareTime` are strictly later than the
		// selection. Any other code accepts only when the selection is strictly before now and
		// strictly after `CompareTime`. A null or empty `CompareTime` fails both branches, and
		// equal times fail because the test is strictly greater.
		if (flag == 0) {
			if (CompareTime(nowTime, SelectTime)) {// 开始时间不能大于当前时间和当前时间
				bissetCompareTime = CompareTime(CompareTime, SelectTime);
			}

		} else {
			if (CompareTime(nowTime, SelectTime)) {
				bissetCompareTime = CompareTime(SelectTime, CompareTime);
			}
		}
		return bissetCompareTime;
	}

	// time 晚于 time_1 时返回 true
	private boolean CompareTime(String time, String time_1) {

		// Null or empty input counts as "not later" rather than throwing.
		if (time == null || time_1 == null || time.equals("")
				|| time_1.equals("")) {
			return false;
		}

		boolean flag = false;
		// Uses the device's default locale, unlike the Chinese locale used when seeding; a parse
		// failure prints the stack trace and leaves the result false.
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

		try {
			Date date = myFormatter.parse(time);
			Date mydate = myFormatter.parse(time_1);
			if (date.getTime() > mydate.getTime()) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return flag;
	}

	/**
	 * Fields are not zero-padded, e.g. month index 2 becomes "3", which the slash pattern still
	 * parses. Seconds are always 0.
	 */
	public String GetSelectDateTime(boolean bOneDayType) {
		String DateTime = "";
		if (bOneDayType) {
			DateTime = "year/month/day";
			DateTime = DateTime.replace("year",String.valueOf(wv_year.getCurrentItem() + minyear));
			DateTime = DateTime.replace("month",String.valueOf(wv_month.getCurrentItem() + minmonth));
			DateTime = DateTime.replace("day",String.valueOf(wv_day.getCurrentItem() + minday));
		} else {
			DateTime = "year/month/day hour:minute:second";
			DateTime = DateTime.replace("year",String.valueOf(wv_year.getCurrentItem() + minyear));
			DateTime = DateTime.replace("month",String.valueOf(wv_month.getCurrentItem() + minmonth));
			DateTime = DateTime.replace("day",String.valueOf(wv_day.getCurrentItem() + minday));
			DateTime = DateTime.replace("hour", String.valueOf(wv_hours.getCurrentItem()));
			DateTime = DateTime.replace("minute", String.valueOf(wv_mins.getCurrentItem()));
			DateTime = DateTime.replace("second", String.valueOf(0));
		}
		return DateTime;
	}

	/**
	 * Truncated to the minute, with seconds written as 0 to line up with the wheel string built in
	 * `GetSelectDateTime`.
	 */
	public String GetNowDateTime(boolean bOneDayType) {
		Calendar c = Calendar.getInstance();
		int c_year = c.get(Calendar.YEAR);
		int c_month = c.get(Calendar.MONTH) + 1;
		int c_day = c.get(Calendar.DAY_OF_MONTH);
		int c_hour = c.get(Calendar.HOUR_OF_DAY);
		int c_minute = c.get(Calendar.MINUTE);

		String DateTime = "year/month/day hour:minute:second";
		DateTime = DateTime.replace("year", String.valueOf(c_year));
		DateTime = DateTime.replace("month", String.valueOf(c_month));
		DateTime = DateTime.replace("day", String.valueOf(c_day));
		DateTime = DateTime.replace("hour", String.valueOf(c_hour));
		DateTime = DateTime.replace("minute", String.valueOf(c_minute));
		DateTime = DateTime.replace("second", String.valueOf(0));

		return DateTime;
	}

}
