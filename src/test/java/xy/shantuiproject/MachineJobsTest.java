/*
 * Drives the app from a fresh start through login into the machine grid, the machine detail with
 * its alarm list and tabs, and the remote-lock dialog, checking shown texts and rows of
 * AppDriver.server's tables. Each test calls AppDriver.freshStart first, then chains the private
 * helpers: openMachineList logs in and taps the menu tile, openFirstMachine adds the role-right
 * wait and opens row 0, and openRemoteControl and loaded act on a detail screen once it is up.
 * Server tables are edited before a screen loads, so the screen shows the edited rows. Checks poll
 * with AppDriver.idleUntil because screens fill in only after their loads finish.
 */
package xy.shantuiproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import xy.global.MyApplication;
import xy.widget.ArcMeter;

/** J6-J8: machine list, machine detail with alarms, remote lock, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MachineJobsTest {

	@Test
	public void machineListPagesRefreshesAndSearches() throws Exception {
		AppDriver.freshStart();
		// Rows added to this list are what the list screen loads later, so it must be filled
		// before the list opens.
		List<Map<String, String>> machines = AppDriver.server.table("machines");
		for (int i = 1; i <= 9; i++) { // twelve machines for zhangsan: two pages of ten
			// Each copy starts from the first machine's values, so only the fields set here differ
			// from it.
			Map<String, String> m = new LinkedHashMap<String, String>(machines.get(0));
			m.put("VehicleNum", "SD16-200" + i);
			m.put("RelationId", "R200" + i);
			if (i == 3) { // a machine that has sent only an unreadable coolant value
				for (String k : new String[] { "FuelQuantity", "CANWorkTime", "ArriveTime", "PositionDesc" }) {
					// Blank hours, upload time and position make the cell fall back to 0.0H and
					// 无位置信息 and leave the upload time out, as the bare cell below checks.
					m.put(k, "");
				}
				// A coolant value that is not a number must leave the meter at 0.
				m.put("CoolingWater", "--");
			}
			machines.add(m);
		}
		Activity list = openMachineList("zhangsan", "123456");
		GridView grid = list.findViewById(R.id.GridView1);
		assertTrue(AppDriver.idleUntil(() -> grid.getCount() == 11, 10000)); // ten machines and the load-more tile
		View first = grid.getChildAt(0);
		// day(0) gives yyyy/MM/dd, and substring(2) drops the century, so the cell shows a
		// two-digit year.
		assertEquals("[SD16-1001, 工作小时：, 380.0H, 上传时间：, " + day(0).substring(2) + " 08:30, 山东省/济南市/历下区/经十路88号]",
				AppDriver.texts(first).toString());
		// Both arc meters take their numbers from the first machine's row; a delta of 0 makes the
		// compare exact.
		assertEquals(86f, ((ArcMeter) first.findViewById(R.id.shuiwenView)).getValue(), 0);
		assertEquals(65f, ((ArcMeter) first.findViewById(R.id.ranyouweiView)).getValue(), 0);
		// Position 5 is SD16-2003 because the three seeded machines come first, then the copies in
		// order: SD16-2001 at 3, SD16-2002 at 4.
		View bare = cell(grid, 5); // shows none of the row before it
		assertEquals("[SD16-2003, 工作小时：, 0.0H, 上传时间：, 无位置信息]", AppDriver.texts(bare).toString());
		assertEquals(0f, ((ArcMeter) bare.findViewById(R.id.shuiwenView)).getValue(), 0);
		assertEquals(0f, ((ArcMeter) bare.findViewById(R.id.ranyouweiView)).getValue(), 0);
		View tile = cell(grid, 10);
		assertEquals("[加载更多]", AppDriver.texts(tile).toString());

		// The next page fails while the server is away; the next tap asks for it again.
		int port = Integer.parseInt(System.getProperty("shantui.server").split(":")[1]);
		// The port is read from the shantui.server property before stopping, so the server can
		// come back on the address the app uses.
		AppDriver.server.stop();
		// The tile sits at position 10, right after the ten machines of the first page.
		grid.performItemClick(tile, 10, 10);
		assertTrue(AppDriver.idleUntil(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
		AppDriver.server.start(port);
		grid.performItemClick(tile, 10, 10);
		// Twelve means all twelve machines and no tile: the second page held the last two, so no
		// load-more tile follows.
		assertTrue(AppDriver.idleUntil(() -> grid.getCount() == 12, 10000));
		assertEquals("SD16-2009", ((TextView) cell(grid, 11).findViewById(R.id.tv_VehicleNum)).getText().toString());

		cell(grid, 0); // back to the top, then pull down
		View pull = list.findViewById(R.id.refresh_view);
		long t = SystemClock.uptimeMillis();
		// Each pair is an action and a y position; a drag at x=300 from y=100 down to 700 is the
		// pull-to-refresh gesture.
		int[][] moves = { { MotionEvent.ACTION_DOWN, 100 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_MOVE, 700 }, { MotionEvent.ACTION_UP, 700 } };
		for (int[] m : moves) {
			// The first argument reads t before t += 50 moves it, so each event is stamped 50 ms
			// after the one before.
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, m[0], 300, m[1], 0));
		}
		// A refresh reloads only the first page: ten machines and the tile again, 11 cells.
		assertTrue(AppDriver.idleUntil(() -> grid.getCount() == 11, 10000));

		list.findViewById(R.id.rightBtn1).performClick();
		// The search screen is started by hand from the captured intent, so its result can be
		// handed back to the list below.
		Intent request = shadowOf(list).getNextStartedActivity();
		Activity search = AppDriver.start(request);
		search.findViewById(R.id.okBtn).performClick();
		// An empty search is refused with a toast and the screen stays open.
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.searchEdit)).setText("1002");
		search.findViewById(R.id.okBtn).performClick();
		assertTrue(search.isFinishing());
		// receiveResult hands the search's result code and intent to the list, as returning from
		// the screen would.
		shadowOf(list).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		// The child count is also awaited, so the single row's view exists before its text is
		// read.
		assertTrue(AppDriver.idleUntil(() -> grid.getCount() == 1 && grid.getChildCount() == 1, 10000));
		assertEquals("SD22-1002", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_VehicleNum)).getText().toString());

		// This button drops the search filter, and the list reloads the first page.
		list.findViewById(R.id.rightImg).performClick();
		assertTrue(AppDriver.idleUntil(() -> grid.getCount() == 11, 10000));
	}

	@Test
	public void machineDetailShowsLiveDataAgentsAlarmsAndTabs() throws Exception {
		AppDriver.freshStart();
		Activity detail = openFirstMachine("zhangsan", "123456");
		// The alarm row shows only once the detail's data has loaded, so the fields below are
		// filled by then.
		assertTrue(AppDriver.idleUntil(() -> detail.findViewById(R.id.linear_ScanAlarm).isShown(), 10000));
		assertEquals("F3", text(detail, R.id.tv_Gear));
		assertEquals("1850.0", text(detail, R.id.tv_EngineRev));
		assertEquals("390.0H", text(detail, R.id.tv_AccOnHours));
		assertEquals("济南代理商", text(detail, R.id.tv_UserAgent));
		assertEquals("济南代理商", text(detail, R.id.tv_ServiceAgent));

		detail.findViewById(R.id.linear_ScanAlarm).performClick();
		Activity alarms = AppDriver.follow(detail, 5000);
		assertEquals(AlarmInfoAty.class, alarms.getClass());
		ListView rows = alarms.findViewById(R.id.list_Alamer);
		// The first and third rows are checked below; their durations are end minus start: 10:15
		// to 10:45 gives 30分, 06:00 to 07:30 gives 1小时30分.
		assertTrue(AppDriver.idleUntil(() -> rows.getChildCount() == 3, 5000));
		assertEquals("[水温报警, 发生时间：, " + day(-1) + " 10:15:00, 结束时间：, " + day(-1) + " 10:45:00, 持续时间：, 30分]", AppDriver.texts(rows.getChildAt(0)).toString());
		assertEquals("[无信号, 发生时间：, " + day(-3) + " 06:00:00, 结束时间：, " + day(-3) + " 07:30:00, 持续时间：, 1小时30分]", AppDriver.texts(rows.getChildAt(2)).toString());

		// Back from the alarm list returns to the detail screen, which the loop below starts from.
		alarms.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Activity screen = AppDriver.follow(alarms, 5000);
		// The two arrays are parallel: tab i opens targets[i], and each tab's rb_one returns to
		// BaseInfoDetailAty for the next turn.
		int[] tabs = { R.id.rb_two, R.id.rb_three, R.id.rb_four };
		Class<?>[] targets = { DeviceLocation_DetailAty.class, JobStatusDetailAty.class, KeepFitDetailAty.class };
		for (int i = 0; i < tabs.length; i++) {
			assertEquals(BaseInfoDetailAty.class, screen.getClass());
			screen.findViewById(tabs[i]).performClick();
			Activity tab = AppDriver.follow(screen, 5000);
			assertEquals(targets[i], tab.getClass());
			// Each tab shows the machine number once its own load is done.
			assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(tab.getWindow().getDecorView()).contains("SD16-1001"), 5000));
			tab.findViewById(R.id.rb_one).performClick();
			screen = AppDriver.follow(tab, 5000);
		}
		// The second machine is Acc off.
		screen.findViewById(R.id.leftImg).performClick();
		Activity off = AppDriver.machine(AppDriver.follow(screen, 5000), 1);
		assertTrue(AppDriver.idleUntil(() -> text(off, R.id.tv_Gear).equals("Acc Off"), 10000));
		// Waiting for the load dialog to close keeps the second machine's reply from outliving the
		// test.
		assertTrue(loaded());
	}

	@Test
	public void remoteLockLevelsUnlockAndTemporaryPassword() throws Exception {
		AppDriver.freshStart();
		Activity detail = openFirstMachine("zhangsan", "123456");
		TextView lockState = detail.findViewById(R.id.tv_LockTag);
		assertTrue(AppDriver.idleUntil(() -> lockState.getText().toString().equals("不锁车"), 10000));
		// states[i] is what the lock label reads after command row i: three lock levels, then
		// unlock.
		String[] states = { "0x10", "0x20", "0x30", "不锁车" };
		for (int i = 0; i < states.length; i++) {
			// Clearing toasts keeps the previous round's success toast from passing this round's
			// wait at once.
			ShadowToast.reset();
			ListView commands = openRemoteControl(detail);
			commands.performItemClick(commands.getChildAt(i), i, i);
			assertTrue(AppDriver.idleUntil(() -> "命令发送成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
			// The server keeps the level as LockTag: rows 0 to 2 store 1 to 3 (row 1 stores "2"),
			// and unlock stores "0".
			assertEquals(i < 3 ? String.valueOf(i + 1) : "0", AppDriver.server.table("machines").get(0).get("LockTag"));
			// The refresh button reloads the detail so the label reflects the stored LockTag.
			detail.findViewById(R.id.rightImg).performClick();
			// The loop variable cannot be used in the lambda, so the value is copied into a local
			// first.
			String state = states[i];
			assertTrue(AppDriver.idleUntil(() -> lockState.getText().toString().equals(state), 10000) && loaded());
		}

		ListView commands = openRemoteControl(detail);
		// The fifth row, 密码解锁, opens the password-unlock screen instead of sending a command.
		commands.performItemClick(commands.getChildAt(4), 4, 4);
		Activity unlock = AppDriver.follow(detail, 5000);
		assertEquals(PsdUnlockAty.class, unlock.getClass());
		((EditText) unlock.findViewById(R.id.ed_SceneCode)).setText("12345678");
		unlock.findViewById(R.id.okBtn).performClick();
		// The code is checked right after the click with no wait, so it is produced on the screen
		// itself.
		assertEquals("45379550", text(unlock, R.id.ed_TemporaryCode));
	}

	@Test
	public void userWithoutTheRightSeesNoRemoteControl() throws Exception {
		AppDriver.freshStart();
		Activity detail = openFirstMachine("jinan", "888888");
		// Both the lock label and the closed load dialog are awaited, so the remote row's
		// visibility is checked on a fully loaded screen.
		assertTrue(AppDriver.idleUntil(() -> text(detail, R.id.tv_LockTag).equals("不锁车"), 10000) && loaded());
		assertFalse(detail.findViewById(R.id.Relay_Remote).isShown());
		assertFalse(AppDriver.texts(detail.getWindow().getDecorView()).contains("远程控制"));
	}

	/** Logs in through the login screen as a person would, then taps the menu's "设备信息" tile. */
	private static Activity openMachineList(String user, String password) throws Exception {
		Activity menu = AppDriver.logIn(user, password);
		assertEquals(MenuAty.class, menu.getClass());
		Activity list = AppDriver.tile(menu, "设备信息");
		assertEquals(BaseInforAty.class, list.getClass());
		return list;
	}

	/** Opens the list and taps its first machine, once the menu has fetched the role's right. */
	private static Activity openFirstMachine(String user, String password) throws Exception {
		Activity list = openMachineList(user, password);
		// The right's flag is awaited only for zhangsan, whose detail must show the remote-control
		// row; jinan's detail must not.
		if (user.equals("zhangsan")) {
			assertTrue(AppDriver.idleUntil(() -> MyApplication.getmInstance().isbCustomRoleRight(), 10000));
		}
		return AppDriver.machine(list, 0);
	}

	/** Taps the remote-control row and returns the command list of the dialog it opens. */
	private static ListView openRemoteControl(Activity detail) {
		assertTrue(detail.findViewById(R.id.Relay_Remote).isShown());
		detail.findViewById(R.id.Relay_Remote).performClick();
		// The command list lives in the latest dialog's window, not in the activity's views.
		ListView commands = ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.list_Lock);
		// Callers tap rows by index, so the row order checked next is what maps 0-2 to lock
		// levels, 3 to unlock and 4 to password unlock.
		AppDriver.idleUntil(() -> commands.getChildCount() == 5, 2000);
		assertEquals("[0X10锁车, 0X20锁车, 0X30锁车, 解锁, 密码解锁]", AppDriver.texts(commands).toString());
		return commands;
	}

	/** Waits until the waiting dialog of the screen's last load is gone, so no reply outlives the test. */
	private static boolean loaded() {
		return AppDriver.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
	}

	/** Scrolls the grid to a cell, as a person would, and returns the cell's view. */
	private static View cell(GridView grid, int position) {
		grid.setSelection(position);
		// Waits until the position lies inside the visible range, so the child lookup below finds
		// it.
		AppDriver.idleUntil(() -> position >= grid.getFirstVisiblePosition() && position <= grid.getLastVisiblePosition(), 2000);
		// A GridView holds views only for visible cells, so the child index is the position minus
		// the first visible one.
		return grid.getChildAt(position - grid.getFirstVisiblePosition());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String day(int plus) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, plus);
		// Zero-padded yyyy/MM/dd, the form the list cells and alarm rows show.
		return new SimpleDateFormat("yyyy/MM/dd").format(c.getTime());
	}
}
