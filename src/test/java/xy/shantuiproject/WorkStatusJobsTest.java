/*
 * Drives the app under Robolectric from the login to the work status tab and then to one machine's
 * detail screen, and checks the day, week and month pages for work periods and fuel against the
 * figures in MINUTES and FUEL. Each test opens the screens with openWorkStatus and then
 * openMachine. pick and pickDate click a page's control, choose from the newest dialog and wait
 * for it to close. segments, scale and field read back what a chart was given, either by
 * reflection or by recording its drawn text. Expected dates are built from today's calendar with
 * day and sameMonth, so the month checks hold on any day the tests run.
 */
package xy.shantuiproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import xy.global.MyApplication;
import xy.widget.MonthReport;
import xy.widget.OilWearMonthReport;
import xy.widget.OilWearWeekReport;

/** J14: the work status tab, and a machine's day, week and month work periods and fuel. */
@RunWith(RobolectricTestRunner.class)
public class WorkStatusJobsTest {
	/** Work minutes and fuel of SD16-1001 in the stand-in's data, from 6 days ago to today. */
	static final int[] MINUTES = { 420, 390, 0, 465, 525, 240, 500 };
	/**
	 * Indexed like MINUTES, with day offset o at o + 6, so today's 28 is the day chart's expected
	 * currentValue. It is boxed so that Arrays.asList gives a list of Integers that can equal the
	 * chart's list.
	 */
	static final Integer[] FUEL = { 42, 38, 0, 45, 51, 36, 28 };

	@Test
	public void listOpensMachineReportsForThePickedDay() throws Exception {
		JobStatusAty list = openWorkStatus();
		assertTrue(AppDriver.texts(list.getWindow().getDecorView()).containsAll(Arrays.asList(
				"SD16-1001", "380.0H", "360.0H", "SD22-1002", "210.0H", "SE210-1003", "111.0H")));
		JobStatusDetailAty d = openMachine(list, 0);
		assertTrue(AppDriver.texts(d.getWindow().getDecorView()).containsAll(Arrays.asList("SD16-1001", "380.0H", "65%", "86℃")));
		// The pager puts day at 0, week at 1 and month at 2.
		d.findViewById(R.id.monthReport).performClick();
		assertEquals(2, d.viewPager.getCurrentItem());
		d.findViewById(R.id.dayReport).performClick();
		assertEquals(0, d.viewPager.getCurrentItem());

		Calendar y = day(-1);
		// Month and day are unpadded, and Calendar's 0-based month is shifted by one.
		String date = y.get(Calendar.YEAR) + "/" + (y.get(Calendar.MONTH) + 1) + "/" + y.get(Calendar.DAY_OF_MONTH);
		pickDate(d, 0, y);
		assertEquals(date, text(d, 0, R.id.dateRangeBtn));
		pick(d, 0, "工作时段");
		assertEquals("工作时段", text(d, 0, R.id.statusBitText1));
		assertEquals(date, d.dayReport.getDate());
		assertEquals(seg(-1, 8, 0, 12, 0), segments(d.dayReport));
		// The period 8:00 to 12:00 is 240 minutes, which is MINUTES[5], shown as 4.0 hours.
		assertEquals("4.0", text(d, 0, R.id.tv_RegionDaily));
	}

	@Test
	public void workPeriodsFillDayWeekAndMonthReports() throws Exception {
		JobStatusDetailAty d = openMachine(openWorkStatus(), 0);
		String today = seg(0, 7, 30, 11, 45) + seg(0, 13, 0, 17, 20);
		pick(d, 0, "工作时段");
		assertEquals(today, segments(d.dayReport));
		// 8.33 is MINUTES[6] (500 minutes) over 60, rounded. The two periods above add up to 515
		// minutes, so the figure does not come from them.
		assertEquals("8.33", text(d, 0, R.id.tv_RegionDaily));

		d.findViewById(R.id.weekReport).performClick();
		pick(d, 1, "工作时段");
		// Periods come newest day first. 42.33 is the week's 2540 minutes over 60.
		assertEquals(today + seg(-1, 8, 0, 12, 0) + seg(-2, 7, 45, 16, 30), segments(d.weekReportView));
		assertEquals("42.33", text(d, 1, R.id.tv_RegionWeek));

		// The month runs from the 1st to today: the days that have work periods, and the minutes.
		d.findViewById(R.id.monthReport).performClick();
		pick(d, 2, "工作时段");
		List<Integer> days = new ArrayList<Integer>();
		int minutes = 0;
		// Today is listed twice because the list holds one day per work period, not one per
		// distinct day.
		for (int o : new int[] { 0, 0, -1, -2 })
			if (sameMonth(o, 0)) days.add(day(o).get(Calendar.DAY_OF_MONTH));
		// Only minutes of days in the current month count toward the month total.
		for (int o = -6; o <= 0; o++)
			if (sameMonth(o, 0)) minutes += MINUTES[o + 6];
		assertEquals(days, field(d.monthReport, "list"));
		assertEquals(days, field(new MonthReport(d, new ArrayList<Integer>(days)), "list"));
		// minutes / 0.6 is hours times 100. For example, 2540 minutes gives 4233.33, which rounds
		// to 4233 and is shown as 42.33. A whole number such as 240 minutes gives "4.0".
		assertEquals(String.valueOf(Math.round(minutes / 0.6) / 100.0), text(d, 2, R.id.tv_RegionMonth));
	}

	@Test
	public void fuelFillsOilReportsOfDayWeekAndPickedMonth() throws Exception {
		JobStatusDetailAty d = openMachine(openWorkStatus(), 0);
		pick(d, 0, "油耗统计");
		assertEquals("油耗统计", text(d, 0, R.id.statusBitText1));
		assertEquals(View.VISIBLE, d.OilDayReport.getVisibility());
		assertEquals(View.GONE, d.dayReport.getVisibility());
		assertEquals(28, field(d.OilDayReport, "currentValue"));
		// Six labels fall evenly from the top value to 0.
		assertEquals(Arrays.asList("40", "32", "24", "16", "8", "0"), scale(d.OilDayReport));

		d.findViewById(R.id.weekReport).performClick();
		pick(d, 1, "油耗统计");
		assertEquals(Arrays.asList(FUEL), field(d.OilWeekReport, "oilDatas"));
		assertEquals(Arrays.asList("55", "44", "33", "22", "11", "0"), scale(d.OilWeekReport));
		// A chart built straight from the same list must draw the same scale as the screen's
		// chart.
		OilWearWeekReport week = new OilWearWeekReport(d, new ArrayList<Integer>(Arrays.asList(FUEL)));
		assertEquals(Arrays.asList(FUEL), field(week, "oilDatas"));
		assertEquals(scale(d.OilWeekReport), scale(week));

		// The month to yesterday: each day's fuel in its day's slot, and nothing of today.
		d.findViewById(R.id.monthReport).performClick();
		// Picking yesterday makes the month end there, so today's fuel must not appear.
		pickDate(d, 2, day(-1));
		pick(d, 2, "油耗统计");
		Integer[] month = new Integer[31];
		Arrays.fill(month, 0);
		for (int o = -6; o <= -1; o++)
			if (sameMonth(o, -1)) month[day(o).get(Calendar.DAY_OF_MONTH) - 1] = FUEL[o + 6];
		assertEquals(Arrays.asList(month), field(d.OilMonthReport, "oilDatas"));
		// The sixth label, the bottom one, is 0 even on this chart.
		assertEquals("0", scale(d.OilMonthReport).get(5));
		assertEquals(scale(d.OilMonthReport), scale(new OilWearMonthReport(d, new ArrayList<Integer>(Arrays.asList(month)))));
	}

	@Test
	public void machineWithoutRecordsTakesNoDataBranch() throws Exception {
		// Row 1 is a machine with no records.
		JobStatusDetailAty d = openMachine(openWorkStatus(), 1);
		assertEquals("SD22-1002", text(d, 0, R.id.vclNumBtn));
		pick(d, 0, "工作时段");
		TextView none = (TextView) d.list_View.get(0).findViewById(R.id.dayReportProgress);
		assertEquals(View.VISIBLE, none.getVisibility());
		assertEquals("暂无数据", none.getText().toString());

		d.findViewById(R.id.weekReport).performClick();
		pick(d, 1, "油耗统计");
		assertEquals("没有符合查询条件的数据", ShadowToast.getTextOfLatestToast());
		// With no data, the week chart still gets seven zeros.
		assertEquals(Arrays.asList(0, 0, 0, 0, 0, 0, 0), field(d.OilWeekReport, "oilDatas"));

		// An expired identity ends the work period query too (pick waits for the dialog to close).
		MyApplication.getmInstance().getCurrentAccount().setUserCertificate("expired");
		pick(d, 1, "工作时段");
	}

	/** From the app's start: logs in as zhangsan, opens "设备信息" in the menu, then the third tab. */
	private static JobStatusAty openWorkStatus() throws Exception {
		AppDriver.freshStart();
		Activity machines = AppDriver.tile(AppDriver.logIn("zhangsan", "123456"), "设备信息");
		GridView grid = (GridView) machines.findViewById(R.id.GridView1);
		// Waits up to 10 seconds for the grid to fill before switching tabs.
		assertTrue(AppDriver.idleUntil(() -> grid.getCount() > 1, 10000));
		machines.findViewById(R.id.rb_three).performClick();
		return (JobStatusAty) AppDriver.follow(machines, 5000);
	}

	private static JobStatusDetailAty openMachine(JobStatusAty list, int row) throws Exception {
		GridView grid = (GridView) list.findViewById(R.id.gv_JobStatus);
		// row serves as the clicked child, the position and the id.
		grid.performItemClick(grid.getChildAt(row), row, row);
		return (JobStatusDetailAty) AppDriver.follow(list, 5000);
	}

	/** Picks the statistic item with that label on the page and waits until its answer is shown. */
	private static void pick(JobStatusDetailAty d, int page, String label) {
		d.list_View.get(page).findViewById(R.id.jobStatusBitLayout).performClick();
		ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.statusbitListview);
		int i = 0;
		while (!((String[]) items.getAdapter().getItem(i))[1].equals(label)) i++;
		items.performItemClick(items.getChildAt(i), i, i);
		// After the item click, the newest dialog is the one shown for the query, and waiting for
		// it to close means its answer is on screen.
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(AppDriver.idleUntil(() -> !wait.isShowing(), 10000));
	}

	private static void pickDate(JobStatusDetailAty d, int page, Calendar c) {
		d.list_View.get(page).findViewById(R.id.dateRangeBtn).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The wait's result is not checked; later assertions catch a picker that did not close.
		AppDriver.idleUntil(() -> !picker.isShowing(), 2000);
	}

	private static String text(JobStatusDetailAty d, int page, int id) {
		return ((TextView) d.list_View.get(page).findViewById(id)).getText().toString();
	}

	private static Calendar day(int offset) {
		Calendar c = Calendar.getInstance();
		// Calendar.add carries the change across month and year ends.
		c.add(Calendar.DATE, offset);
		return c;
	}

	private static boolean sameMonth(int offset, int end) {
		// Only months are compared. Since the offsets used span at most six days, equal months
		// with different years cannot occur.
		return day(offset).get(Calendar.MONTH) == day(end).get(Calendar.MONTH);
	}

	/** One work period as the charts get it: {start day, hour, minute, end day, hour, minute}. */
	private static String seg(int offset, int h1, int m1, int h2, int m2) {
		// Start and end fall on the same day. For example, seg(-1, 8, 0, 12, 0) on the 10th gives
		// "[9, 8, 0, 9, 12, 0]".
		int d = day(offset).get(Calendar.DAY_OF_MONTH);
		return Arrays.toString(new int[] { d, h1, m1, d, h2, m2 });
	}

	@SuppressWarnings("unchecked")
	private static String segments(View chart) throws Exception {
		StringBuilder s = new StringBuilder();
		// Joins each period's array in the order the chart holds them, ready to be compared as one
		// string.
		for (int[] r : (ArrayList<int[]>) field(chart, "datas")) s.append(Arrays.toString(r));
		return s.toString();
	}

	/** The six scale labels a fuel chart draws, top first: the texts it draws after its date. */
	private static List<String> scale(View chart) {
		List<String> texts = new ArrayList<String>();
		// The canvas subclass only records the text passed to each drawText call, so nothing needs
		// to be rendered. The bitmap only gives the draw a surface.
		chart.draw(new Canvas(Bitmap.createBitmap(520, 520, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		// Entry 0 is the date, so entries 1 to 6 are the scale.
		return texts.subList(1, 7);
	}

	/** What the screen handed a report view (its private data field). */
	private static Object field(View chart, String name) throws Exception {
		// getDeclaredField looks only at the chart's own class, so the field must be declared
		// there and not in a superclass.
		Field f = chart.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(chart);
	}
}
