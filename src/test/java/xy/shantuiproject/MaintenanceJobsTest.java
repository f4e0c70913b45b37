/*
 * Walks the maintenance screens from a fresh login: the maintenance tab's machine list and each
 * machine's cycle states, booking a maintenance with its checks and records, reporting a done
 * maintenance, and the rating, fee and progress screens. keepFitTab brings each test to the
 * maintenance tab, openMachine opens a machine's cycles, and state reads a cycle's row from there.
 * Booking and reporting are checked on both the screen's toasts and the rows AppDriver.server's
 * tables hold afterwards. pickDate, type and touch act on fields as a person would, and idle runs
 * the main looper so their effects are in place before the next check.
 */
package xy.shantuiproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import xy.bgdataprocessing.classattrib.attrib_Maintain;

/** Jobs J15-J18: maintenance list and cycles, booking and its records, reporting, rating/fee/progress. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen, so the lists show all their rows

public class MaintenanceJobsTest {

	/** J15: the maintenance tab lists the machines; a machine's cycles show done, due and not done. */
	@Test
	public void maintenanceListAndCycles() throws Exception {
		// Every test starts at keepFitTab, which does a fresh start and login itself.
		Activity keepFit = keepFitTab();
		List<String> shown = texts(keepFit);
		assertTrue(shown.containsAll(List.of("保养查询", "SD16-1001", "SD22-1002", "SE210-1003", "需保养", "查看保养信息")));

		Activity detail = openMachine(keepFit, 0);
		assertTrue(texts(detail).contains("SD16-1001"));
		// Machine 0 has its first cycle done, its second due, and a dash for a third cycle with no
		// state.
		assertEquals("已保养", state(detail, "第一周期"));
		assertEquals("应保养", state(detail, "第二周期"));
		assertEquals("-", state(detail, "第三周期"));

		detail.findViewById(R.id.leftImg).performClick();
		// Back to the list first, since the detail replaces it; machine 1 then shows its first
		// cycle not done.
		detail = openMachine(AppDriver.follow(detail, 5000), 1);
		assertEquals("未保养", state(detail, "第一周期"));
		assertEquals("应保养", state(detail, "第二周期"));
	}

	/** J16: book a cycle (checks, the order chain, the records page), a second booking waits for audit. */
	@Test
	public void bookMaintenanceAndSeeRecords() throws Exception {
		Activity keepFit = keepFitTab();
		// Made before the machine opens, so the detail loads the changed row.
		AppDriver.server.table("maintain").get(0).put("Oper", ""); // the first cycle not done: two cycles to book
		Activity detail = openMachine(keepFit, 0);
		TextView book = detail.findViewById(R.id.btn_KeepFit);
		assertEquals("预约保养", book.getText().toString());
		book.performClick();
		Activity order = AppDriver.follow(detail, 5000);
		// The agent name arrives with the order screen's own load, so its presence marks that load
		// as done.
		assertTrue(AppDriver.idleUntil(() -> texts(order).contains("济南代理商"), 10000));
		assertTrue(texts(order).containsAll(List.of("SD16-1001", "380.0")));
		EditText cycle = order.findViewById(R.id.ed_Maintain);
		// The cycle field starts on the second cycle, not the first.
		assertEquals("第二周期", cycle.getText().toString());
		cycle.performClick();
		idle();
		// Robolectric's shadow of the application keeps the latest popup window shown.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(List.of("第一周期", "第二周期"), AppDriver.texts(pop.getContentView()));
		// A touch on the first row picks it and closes the popup.
		touch(((ListView) pop.getContentView()).getChildAt(0));
		assertTrue(!pop.isShowing() && cycle.getText().toString().equals("第一周期"));
		order.findViewById(R.id.rb_KeepFitRecord).performClick();
		order.findViewById(R.id.rb_KeepFit).performClick();
		// Switching to the records tab and back keeps the chosen cycle.
		assertEquals("第一周期", cycle.getText().toString());
		cycle.performClick();
		idle();
		touch(((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1));
		assertEquals("第二周期", cycle.getText().toString());

		// The checks fire in this order: contact, phone, location, then dates; each refusal leaves
		// the order unsent.
		submitExpecting(order, "联系人不能为空");
		type(order, R.id.ed_ContactName, "李师傅");
		submitExpecting(order, "联系方式不能为空");
		type(order, R.id.ed_Phone, "13900000000");
		submitExpecting(order, "装备所在地不能为空");
		type(order, R.id.ed_Location, "济南市历下区经十路88号");
		pickDate(order.findViewById(R.id.ed_StartTime), 5);
		// With a start five days ahead and no end picked, the end is refused as earlier than the
		// start.
		submitExpecting(order, "结束时间不得小于开始时间");
		pickDate(order.findViewById(R.id.ed_OverTime), 6);
		type(order, R.id.ed_SubmitInfor, "更换滤芯");
		// The order is kept but linking it to the machine fails; the next try is a new order.
		Map<String, String> machine = AppDriver.server.table("machines").remove(0);
		order.findViewById(R.id.btn_Submit).performClick();
		assertTrue(AppDriver.idleUntil(() -> "预约保养申请失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// Put back at index 0 so the machine keeps its place for the retry.
		AppDriver.server.table("machines").add(0, machine);
		order.findViewById(R.id.btn_Submit).performClick();
		assertTrue(AppDriver.idleUntil(() -> "预约保养申请成功".equals(ShadowToast.getTextOfLatestToast()), 10000));

		List<Map<String, String>> orders = AppDriver.server.table("orders");
		Map<String, String> sent = last(orders);
		// The two last orders differ by OrderId: the retry made a second order rather than reusing
		// the failed one.
		assertNotEquals(orders.get(orders.size() - 2).get("OrderId"), sent.get("OrderId"));
		assertEquals(List.of("1003|R1001", "1002,1001", "第二周期", "李师傅", "13900000000", "更换滤芯", "待审核"),
				List.of(sent.get("ItemAId"), sent.get("ItemBId"), sent.get("CustomString4"), sent.get("CustomString3"),
						sent.get("CustomString5"), sent.get("CustomString2"), sent.get("OrderStatus")));
		// The stored start date uses the pickers' unpadded y/M/d form, five days ahead.
		assertEquals(day(5), sent.get("CustomTime1"));
		// The machine row's CustomFiled18 holds the id of the order linked to it.
		assertEquals(sent.get("OrderId"), AppDriver.server.table("machines").get(0).get("CustomFiled18"));
		assertEquals("预约保养申请-SD16-1001", last(AppDriver.server.table("logs")).get("LogContent"));

		View recordsTab = order.findViewById(R.id.rb_KeepFitRecord);
		// The tab is clicked again on each poll until the records list shows the new pending
		// order.
		assertTrue(AppDriver.idleUntil(() -> recordsTab.performClick()
				&& texts(order).containsAll(List.of("待审核", "李师傅")), 10000));
		// The list is scrolled through, so records below the first rows are also found.
		assertTrue(shows(order.findViewById(R.id.list_RecordKeepFit), List.of("已完成", "赵审核", "380.0", "济南代理商")));
		order.findViewById(R.id.rb_KeepFit).performClick();
		type(order, R.id.ed_ContactName, "李师傅");
		type(order, R.id.ed_Phone, "13900000000");
		type(order, R.id.ed_Location, "济南");
		// A second booking is refused while the first is still 待审核.
		submitExpecting(order, "此设备有未审核的预约，审核完成后才能进行预约");

		// The records screen is started directly, without a tap path from the order screen.
		Activity records = AppDriver.start(new Intent(order, KeepFitRecordAty.class));
		assertTrue(shows(records.findViewById(R.id.list_RecordKeepFit),
				List.of("李师傅", "张三", "第一周期", "第二周期", "赵审核", "380.0", "济南代理商")));
		assertTrue(texts(records).contains("SD16-1001"));
	}

	/** J17: report a done maintenance for a cycle; an empty field is refused; the cycle then shows done. */
	@Test
	public void reportDoneMaintenance() throws Exception {
		Activity keepFit = keepFitTab();
		attrib_Maintain first = new attrib_Maintain();
		first.setMaintainItem("第零周期");
		first.setRelationId("R1003");
		// The one cycle is passed in a list under MainTain, with index choosing the cycle and
		// CANWorkTime the machine's hours.
		ArrayList<attrib_Maintain> cycles = new ArrayList<attrib_Maintain>(List.of(first));
		Activity submit = AppDriver.start(new Intent(keepFit, KeepFitSubmitAty.class).putExtra("MainTain", cycles)
				.putExtra("index", 0).putExtra("CANWorkTime", "111.0"));

		// The time check comes first, then the hours; the person is filled in before the second
		// refusal.
		submit.findViewById(R.id.okBtn).performClick();
		assertEquals("请输入保养时间", ShadowToast.getTextOfLatestToast());
		pickDate(submit.findViewById(R.id.ed_maintainTime), 0);
		type(submit, R.id.ed_maintainPerson, "刘师傅");
		submit.findViewById(R.id.okBtn).performClick();
		assertEquals("请输入保养时小时数", ShadowToast.getTextOfLatestToast());
		type(submit, R.id.ed_maintainNumHour, "110");
		submit.findViewById(R.id.okBtn).performClick();
		// The screen closes only after the save, so finishing marks the save as done.
		assertTrue(AppDriver.idleUntil(() -> submit.isFinishing(), 10000));
		assertEquals("添加保养记录成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> kept = last(AppDriver.server.table("maintain"));
		assertEquals(List.of("R1003", "第零周期", "刘师傅", "110"),
				List.of(kept.get("RelationId"), kept.get("MaintainItem"), kept.get("Oper"), kept.get("OperTotalWorkHours")));

		// A cycle already reported sends nothing, and the screen still closes.
		first.setFlag(1);
		Activity again = AppDriver.start(new Intent(keepFit, KeepFitSubmitAty.class).putExtra("MainTain", cycles)
				.putExtra("index", 0).putExtra("CANWorkTime", "111.0"));
		pickDate(again.findViewById(R.id.ed_maintainTime), 0);
		type(again, R.id.ed_maintainPerson, "刘师傅");
		type(again, R.id.ed_maintainNumHour, "110");
		again.findViewById(R.id.okBtn).performClick();
		// No load dialog shows, so nothing was sent before closing.
		assertTrue(again.isFinishing() && !ShadowDialog.getLatestDialog().isShowing());

		// Position 2 is the R1003 machine; its first cycle now reads done.
		Activity detail = openMachine(keepFit, 2);
		assertEquals("已保养", state(detail, "第一周期"));
	}

	/** J18: rating labels, the fee screen, the progress list with its map and its machine search. */
	@Test
	public void ratingFeeAndProgressScreens() throws Exception {
		Activity keepFit = keepFitTab();
		Activity judge = AppDriver.start(new Intent(keepFit, KeepFitJudgeAty.class));
		((RatingBar) judge.findViewById(R.id.servicRatingbar)).setRating(4);
		((RatingBar) judge.findViewById(R.id.onTimeRatingbar)).setRating(2);
		((RatingBar) judge.findViewById(R.id.levelRatingbar)).setRating(5);
		// The labels follow the star counts: 4 stars 很满意, 2 stars 不满意, 5 stars 非常满意.
		assertTrue(texts(judge).containsAll(List.of("评价详情", "很满意", "不满意", "非常满意")));

		Activity money = AppDriver.start(new Intent(keepFit, KeepFitMoneyAty.class));
		assertTrue(texts(money).contains("保养明细"));
		money.findViewById(R.id.leftImg).performClick();
		assertTrue(money.isFinishing());

		KeepFitProgressAty progress = (KeepFitProgressAty) AppDriver.start(new Intent(keepFit, KeepFitProgressAty.class));
		// The progress screen lists numbered steps, 1. to 4.
		assertTrue(texts(progress).containsAll(List.of("保养进展", "1.", "2.", "3.", "4.")));
		// The map field is set once the progress screen is created.
		assertNotNull(progress.mBaiduMap);
		// The machine name opens the machine search screen.
		progress.findViewById(R.id.tv_DeviceName).performClick();
		Activity search = AppDriver.follow(progress, 5000);
		assertEquals(SearchVclNumAty.class, search.getClass());
	}

	// ---- helpers

	/** From the app's start: log in as zhangsan, open the machine list from the menu, then the fourth tab. */
	private static Activity keepFitTab() throws Exception {
		AppDriver.freshStart();
		Activity menu = AppDriver.logIn("zhangsan", "123456");
		assertTrue(texts(menu).contains("设备信息"));
		Activity list = AppDriver.tile(menu, "设备信息");
		GridView machines = list.findViewById(R.id.GridView1);
		// Three machines must be loaded before the tab switch, so the maintenance tab opens from a
		// list that has finished loading.
		assertTrue(AppDriver.idleUntil(() -> machines.getAdapter().getCount() == 3, 10000));
		list.findViewById(R.id.rb_four).performClick();
		return AppDriver.follow(list, 5000);
	}

	/** Taps a machine on the maintenance tab and waits for its cycles to load. */
	private static Activity openMachine(Activity keepFit, int position) throws Exception {
		GridView grid = keepFit.findViewById(R.id.gv_KeepFit);
		grid.performItemClick(grid.getChildAt(position), position, position);
		Activity detail = AppDriver.follow(keepFit, 5000);
		// The null check matters because no dialog may have been shown yet when the first poll
		// runs.
		assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing(), 10000));
		// One more looper pass lets the cycle rows lay out before callers read them.
		idle();
		return detail;
	}

	/** The state shown in the cycle row with the given label. */
	private static String state(Activity detail, String cycle) {
		ListView rows = detail.findViewById(R.id.list_Maintain);
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView label = rows.getChildAt(i).findViewById(R.id.tv_MaintainCycle);
			if (label != null && label.getText().toString().equals(cycle)) {
				return ((TextView) rows.getChildAt(i).findViewById(R.id.tv_MaintainBlNeed)).getText().toString();
			}
		}
		// Null when no visible row carries the label, so the caller's assertEquals fails on that
		// value.
		return null;
	}

	/** Whether the list shows all the texts, scrolling through its rows as a person would (waits up to 10 s). */
	private static boolean shows(ListView list, List<String> wanted) {
		Set<String> seen = new HashSet<String>();
		// An array holds the counter because the lambda cannot change a local; it moves the
		// selection one row on each poll.
		int[] next = { 0 };
		return AppDriver.idleUntil(() -> {
			seen.addAll(AppDriver.texts(list));
			// Skipped for an empty list, where the modulo would divide by zero.
			if (list.getCount() > 0)
				list.setSelection(next[0]++ % list.getCount());
			return seen.containsAll(wanted);
		}, 10000);
	}

	private static void submitExpecting(Activity order, String message) {
		order.findViewById(R.id.btn_Submit).performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Opens the date field's picker, sets today plus the given days and confirms. */
	private static void pickDate(View field, int plusDays) {
		field.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, plusDays);
		// Calendar gives a 0-based month, which updateDate takes as it is.
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// The positive button writes the date into the field, and idle lets the change apply.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The date the pickers write for today plus the given days (y/M/d, unpadded). */
	private static String day(int plusDays) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, plusDays);
		// One is added to Calendar's 0-based month and nothing is padded, so month 3 day 7 gives
		// .../4/7.
		return c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH);
	}

	private static void touch(View v) {
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent, at (1, 1) in the view.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		idle();
	}

	private static void idle() {
		// Runs the tasks queued on the main looper, including posted ones.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> texts(Activity a) {
		return AppDriver.texts(a.getWindow().getDecorView());
	}

	private static Map<String, String> last(List<Map<String, String>> table) {
		// The most recently added row of the table.
		return table.get(table.size() - 1);
	}
}
