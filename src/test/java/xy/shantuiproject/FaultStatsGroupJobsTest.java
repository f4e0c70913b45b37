/*
 * Drives three screens end to end under Robolectric: the fault-device pager with its repair detail
 * and self-repair photo form, the alarm statistics list with its types, date range and paging, and
 * the machine-group tabs. Each test logs in through the real login screen against a freshly
 * started stub server, then opens its screen straight by Intent instead of through a menu tile.
 * Input goes through the helpers. drag sends a slow finger drag, so pagers and pull-to-refresh
 * views see a drag and not a fling. frames advances the main looper clock so layout and drawing
 * run. statType and pickDate work the type popup and the date dialog. AppDriver.idleUntil waits
 * for replies that come back from the server in the background.
 */
package xy.shantuiproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs J27-J29: fault machines and repair, alarm statistics, machine groups (entry points opened by Intent). */
@RunWith(RobolectricTestRunner.class)
public class FaultStatsGroupJobsTest {

	/** Logs in as zhangsan through the login screen, as a person would, and returns the menu. */
	private static Activity logIn() throws Exception {
		// Stops any server left from an earlier test and deletes the app database, so startApp
		// settles on the login screen and not on an auto-login.
		AppDriver.freshStart();
		Activity menu = AppDriver.logIn("zhangsan", "123456");
		// Fails early when the login did not reach the menu, since every later step assumes that
		// screen.
		assertEquals(MenuAty.class, menu.getClass());
		return menu;
	}

	private static Activity open(Activity from, Class<?> screen) throws Exception {
		// The screen is started directly. from serves only as the Context the Intent is built
		// with.
		return AppDriver.start(new Intent(from, screen));
	}

	/** A finger drag on v from (x0,y0) to (x1,y1) in ten moves, held still before it lifts (no fling). */
	private static void drag(View v, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		// The extra move at the end point, 400 ms after the last step, lets the velocity fall near
		// zero, so the release reads as a drag and not a fling.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x1, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/** Lets the next frames come (layout and drawing wait for the clock). */
	private static void frames() {
		// idleFor moves the paused looper clock ahead 100 ms and runs what falls due in that time,
		// which a plain idle does not.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void j27FaultPagesRefreshRepairDetailAndSelfRepairPhotos() throws Exception {
		Activity fault = open(logIn(), FaultDeviceAty.class);
		assertEquals("故障设备", text(fault, R.id.titleText));
		ViewPager pager = fault.findViewById(R.id.viewPager);
		RadioButton police = fault.findViewById(R.id.tv_CallPolice), repairing = fault.findViewById(R.id.tv_Repairing);
		RadioButton repaired = fault.findViewById(R.id.tv_Repaired);
		// The third radio button selects page 2 of the pager, and only that button stays checked.
		repaired.performClick();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(repaired.isChecked() && !police.isChecked());
		// A rightward drag from 20% to 90% of the width turns back one page, from 2 to 1. The
		// radio buttons must follow the pager's page.
		drag(pager, pager.getWidth() * 0.2f, 100, pager.getWidth() * 0.9f, 100);
		AppDriver.idleUntil(() -> pager.getCurrentItem() == 1, 2000);
		assertTrue(repairing.isChecked() && !repaired.isChecked());

		ListView list = fault.findViewById(R.id.list_RepairingDevice);
		// Child 0 of the list is the pull-to-refresh header. A downward drag from the top sets its
		// top padding to 0 so it shows while the reload runs.
		View header = list.getChildAt(0);
		drag(list, 100, 10, 100, 400);
		assertEquals(0, header.getPaddingTop());
		assertTrue(AppDriver.texts(header).contains("正在刷新..."));
		// The header hides again, with a negative top padding, once the reply comes in.
		assertTrue(AppDriver.idleUntil(() -> header.getPaddingTop() < 0, 10000));
		drag(list, 100, 80, 100, 10);
		// An upward drag brings in the footer, the list's last child, which loads the next page in
		// the same way.
		View footer = list.getChildAt(list.getChildCount() - 1);
		assertEquals(0, footer.getPaddingTop());
		assertTrue(AppDriver.texts(footer).contains("正在加载..."));
		assertTrue(AppDriver.idleUntil(() -> footer.getPaddingTop() < 0, 10000));
		assertEquals(View.VISIBLE, fault.findViewById(R.id.tv_LookMore).getVisibility());

		// Position 1 is the first item after the header.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Activity detail = AppDriver.follow(fault, 2000);
		assertEquals("维修详情", text(detail, R.id.titleText));
		BaiduMap map = ((MapView) detail.findViewById(R.id.bmapView)).getMap();
		Marker marker = (Marker) map.getOverlays().get(0);
		// The detail screen puts one marker at the fixed point 30.963175, 60.400246, with the
		// icon_gcoding drawable and zoom 18.
		assertEquals(30.963175, marker.getPosition().latitude, 1e-5);
		assertEquals(60.400246, marker.getPosition().longitude, 1e-5);
		assertEquals(R.drawable.icon_gcoding, marker.getIcon().getResourceId());
		assertEquals(18f, map.getMapStatus().zoom, 0);
		// A zero time bound still idles the looper once, so queued posts run before the info
		// window is checked.
		AppDriver.idleUntil(() -> true, 0);
		assertNull(map.getInfoWindow());
		// Calls the marker listener directly, as a tap on the marker would.
		map.getOnMarkerClickListener().onMarkerClick(marker);
		// The stand-in's geocoder knows no address at the screen's fixed point.
		assertEquals("抱歉，未能找到结果", ((TextView) map.getInfoWindow().getBitmapDescriptor().getView()
				.findViewById(R.id.tv_LocalInfor)).getText().toString());
		// Tapping the info window closes it again.
		map.getInfoWindow().getListener().onInfoWindowClick();
		assertNull(map.getInfoWindow());

		fault.findViewById(R.id.rightImg).performClick();
		Activity self = AppDriver.follow(fault, 2000);
		assertEquals("自助报修", text(self, R.id.titleText));
		int[] fields = { R.id.ed_PhotoBig, R.id.ed_PhotoMid, R.id.ed_PhotoSmall };
		String[] added = { "添加远景照片(已添加)", "添加中景照片(已添加)", "添加近景照片(已添加)" };
		for (int i = 0; i < 3; i++) {
			// Each photo field starts PhotoChoiceAty for a result, with request code and Intent
			// flags both equal to its index: 0, 1, 2.
			self.findViewById(fields[i]).performClick();
			ShadowActivity.IntentForResult photo = shadowOf(self).getNextStartedActivityForResult();
			assertEquals(PhotoChoiceAty.class.getName(), photo.intent.getComponent().getClassName());
			assertEquals(i, photo.requestCode);
			assertEquals(i, photo.intent.getFlags());
			Bitmap cut = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
			// Returns a 150x150 bitmap under StrPath with result code 0. The field's text then
			// changes to its added label.
			shadowOf(self).receiveResult(photo.intent, 0, new Intent().putExtra("StrPath", cut));
			assertEquals(added[i], text(self, fields[i]));
		}
	}

	@Test
	public void j28AlarmStatisticsByTypeDatesAndPages() throws Exception {
		Activity menu = logIn();
		// Twelve night-start alarms of the last seven days on the stand-in, more than one page of ten.
		List<Map<String, String>> alarms = AppDriver.server.table("alarms");
		for (int i = 0; i < 11; i++) {
			Map<String, String> a = new HashMap<String, String>(alarms.get(1));
			// i % 3 spreads the eleven copies of row 1 over the three relation ids R1001, R1002
			// and R1003.
			a.put("RelationId", "R100" + (1 + i % 3));
			alarms.add(a);
		}
		Activity stats = open(menu, StatisticsAnalysisAty.class);
		assertEquals("统计分析", text(stats, R.id.titleText));
		ExpandableListView list = stats.findViewById(R.id.content_view);
		TextView more = stats.findViewById(R.id.load);
		// The first page holds ten groups. The more button stays visible because more rows remain.
		assertTrue(AppDriver.idleUntil(() -> list.getExpandableListAdapter().getGroupCount() == 10, 10000));
		frames();
		assertTrue(AppDriver.texts(list).containsAll(List.of("SD16-1001", "SD22-1002", "SE210-1003")));
		assertEquals(View.VISIBLE, more.getVisibility());
		// Back on the screen (another app in between): page 1 again, and more pages still come.
		ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(stats), "controller");
		screen.pause().stop().restart().start().resume();
		assertTrue(AppDriver.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
		frames();
		// The reload resets the list to ten groups instead of appending to it.
		assertEquals(10, list.getExpandableListAdapter().getGroupCount());
		more.performClick();
		// The second page brings the last two rows, twelve in all. With none left, the more button
		// is gone.
		assertTrue(AppDriver.idleUntil(() -> list.getExpandableListAdapter().getGroupCount() == 12, 10000));
		assertEquals(View.GONE, more.getVisibility());

		ViewGroup refresh = stats.findViewById(R.id.refresh_view);
		// A pull-down on the refresh view reloads page 1: ten groups again, with the more button
		// shown.
		drag(refresh, 100, 10, 100, 400);
		assertTrue(AppDriver.idleUntil(() -> list.getExpandableListAdapter().getGroupCount() == 10, 10000));
		assertEquals(View.VISIBLE, more.getVisibility());
		frames();
		// The list is back at top 0, so the pull-down's offset is undone once the refresh ends.
		assertEquals(0, list.getTop());

		statType(stats, "长时间不工作统计");
		// The range is the last seven days: the end is today, the start six days before it.
		Calendar day = Calendar.getInstance();
		pickDate(stats, R.id.ed_EndTime, day);
		day.add(Calendar.DATE, -6);
		pickDate(stats, R.id.ed_StartTime, day);
		stats.findViewById(R.id.btn_Ok).performClick();
		// For this statistics type the server has one group in that range.
		assertTrue(AppDriver.idleUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1, 10000));
		frames();
		// Tapping the group expands it, showing its machine rows.
		list.performItemClick(list.getChildAt(0), 0, 0);
		frames();
		List<String> shown = AppDriver.texts(list);
		assertTrue(shown.contains("SD22-1002") && shown.contains("DS1002"));

		// A single day in 2001 has no data. The screen shows a toast and clears the list.
		day.set(2001, 0, 1);
		pickDate(stats, R.id.ed_StartTime, day);
		pickDate(stats, R.id.ed_EndTime, day);
		stats.findViewById(R.id.btn_Ok).performClick();
		assertTrue(AppDriver.idleUntil(() -> "没有符合查询条件的数据".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(0, list.getExpandableListAdapter().getGroupCount());
		assertEquals(View.GONE, more.getVisibility());

		// A pull-down then shows the last seven days again, and more pages follow that range.
		statType(stats, "夜间异常统计");
		drag(refresh, 100, 10, 100, 400);
		assertTrue(AppDriver.idleUntil(() -> list.getExpandableListAdapter().getGroupCount() == 10, 10000));
		// The more button then fetches page 2 of that same range, reaching twelve.
		more.performClick();
		assertTrue(AppDriver.idleUntil(() -> list.getExpandableListAdapter().getGroupCount() == 12, 10000));

		// With the server gone a pull-down ends with a message, and the list stays.
		AppDriver.server.stop();
		drag(refresh, 100, 10, 100, 400);
		assertTrue(AppDriver.idleUntil(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
		frames();
		// After the failed pull-down the list returns to top 0 and keeps its twelve groups.
		assertEquals(0, list.getTop());
		assertEquals(12, list.getExpandableListAdapter().getGroupCount());
	}

	/** Picks the statistics type from the screen's drop-down. */
	private static void statType(Activity stats, String type) {
		stats.findViewById(R.id.tv_StatiEx).performClick();
		frames();
		ArrayList<View> rows = new ArrayList<View>();
		// The popup is found as the app's latest PopupWindow, and its row is found by text.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewsWithText(rows, type, View.FIND_VIEWS_WITH_TEXT);
		long t = SystemClock.uptimeMillis();
		// Only an ACTION_DOWN at (5,5) is sent. The assertion shows that this is enough for the
		// row to take the pick.
		rows.get(0).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(type, text(stats, R.id.tv_StatiEx));
	}

	/** Opens the date field's calendar, sets the day and confirms. */
	private static void pickDate(Activity a, int field, Calendar day) {
		a.findViewById(field).performClick();
		// The latest dialog is taken to be the field's date picker. updateDate takes the 0-based
		// month that Calendar gives.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A zero time bound still runs the looper once, so the field shows the picked date on
		// return.
		AppDriver.idleUntil(() -> true, 0);
	}

	@Test
	public void j29MachineGroupTabsPositionWorkAndMenu() throws Exception {
		Activity menu = logIn();
		Activity groups = open(menu, VclGroupAty.class);
		assertEquals("机群管理", text(groups, R.id.titleText));
		// The local tab is checked when the screen opens.
		assertTrue(((RadioButton) groups.findViewById(R.id.rb_local)).isChecked());
		ExpandableListView list = groups.findViewById(R.id.vclGrouplistview);
		assertEquals(2, list.getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Tapping group 0 expands it. The count goes from the two groups to five visible rows, the
		// two groups plus three children.
		AppDriver.idleUntil(() -> list.getChildCount() == 5, 2000);
		assertTrue(list.isGroupExpanded(0));
		assertEquals(5, list.getCount());
		// Position 1 is the first child of the expanded group, and it opens the group position
		// screen.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Activity position = AppDriver.follow(groups, 2000);
		assertEquals("机群位置", text(position, R.id.titleText));
		assertEquals(3, ((ListView) position.findViewById(R.id.vclsListView)).getCount());
		// The back image finishes the screen.
		position.findViewById(R.id.leftImg).performClick();
		assertTrue(position.isFinishing());

		groups.findViewById(R.id.rb_work).performClick();
		// The work tab finishes the groups screen and opens VclGroupWorkAty in its place.
		assertTrue(groups.isFinishing());
		Activity work = AppDriver.follow(groups, 2000);
		assertEquals(VclGroupWorkAty.class, work.getClass());
		String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
		// The date field starts at today, formatted yyyy.MM.dd.
		assertEquals(today, text(work, R.id.ed_Time));
		ViewPager pager = work.findViewById(R.id.viewPager);
		RadioButton day = work.findViewById(R.id.rb_daywork), month = work.findViewById(R.id.rb_monthwork);
		// The month tab shows page 1. The drag below turns back to page 0, and the day tab becomes
		// checked.
		month.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertFalse(day.isChecked());
		drag(pager, pager.getWidth() * 0.2f, 100, pager.getWidth() * 0.9f, 100);
		AppDriver.idleUntil(() -> pager.getCurrentItem() == 0 && day.isChecked(), 2000);
		assertEquals(0, pager.getCurrentItem());
		assertTrue(day.isChecked() && !month.isChecked());
		// The day page lists four rows.
		assertEquals(4, ((ListView) pager.getChildAt(0).findViewById(R.id.list_DayWork)).getCount());
		Calendar other = Calendar.getInstance();
		other.set(2020, 0, 15);
		// Picking 15 January 2020 (month 0 in Calendar) writes 2020.01.15 into the field.
		pickDate(work, R.id.ed_Time, other);
		assertEquals("2020.01.15", text(work, R.id.ed_Time));

		work.findViewById(R.id.rb_newvcl).performClick();
		Activity newGroup = AppDriver.follow(work, 2000);
		assertEquals("新建机群", text(newGroup, R.id.titleText));
		// The new-group screen lists four devices. Its back image opens the menu instead of
		// returning to the work screen.
		assertEquals(4, ((ListView) newGroup.findViewById(R.id.list_device)).getCount());
		newGroup.findViewById(R.id.leftImg).performClick();
		assertEquals(MenuAty.class, AppDriver.follow(newGroup, 2000).getClass());
	}
}
