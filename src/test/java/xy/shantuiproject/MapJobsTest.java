/*
 * Tests the machine-location screens from a fresh login: the location list, a machine's map with
 * its marker, nearby gas and service stations, the spread of an alarm over a region, nearby
 * machines by radius or area, and a track drawn between two picked times. openLocationList and
 * openMachine reach a machine's map, viaDetail goes round through the detail and list to another
 * machine's location tab, and nearby, around, pick and pickTime act on the dialogs there. Results
 * are read from the BaiduMap's overlays, filtered by marker icon or by Polyline, after idle lets
 * the main looper run for 100 ms. Some tests add rows to AppDriver.server's tables before
 * reopening a screen so the new machines are loaded.
 */
package xy.shantuiproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amo.demo.wheelview.WheelView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs J9-J13: machine location list, the map and its tools (issue 6). */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

	@Test
	public void j9_listShowsMachinesAndOneOpensOnTheMap() throws Exception {
		Activity list = openLocationList();
		// The texts of every view on the list screen, so the check covers all rows.
		List<String> rows = AppDriver.texts(list.getWindow().getDecorView());
		assertTrue(rows.toString(), rows.containsAll(List.of("SD16-1001", "山东省/济南市/历下区/经十路88号",
				"SD22-1002", "SE210-1003", "山东省/济宁市/任城区/太白楼路9号")));

		Activity detail = openMachine(list, 2);
		TextView time = (TextView) detail.findViewById(R.id.tv_time);
		// The time the map screen shows must be one of the list's texts for that machine.
		assertTrue(rows.contains(time.getText().toString()));
		assertTrue(AppDriver.texts(detail.getWindow().getDecorView())
				.containsAll(List.of("SE210-1003", "111.0H", "山东省/济宁市/任城区/太白楼路9号")));
		// The machine's own marker is the only one with this icon.
		List<Marker> marks = markers(map(detail), R.drawable.icon_gcoding);
		assertEquals(1, marks.size());
		// A tolerance of 1e-3 degrees allows for rounding of the stored coordinates.
		assertEquals(35.4165, marks.get(0).getPosition().latitude, 1e-3);
		assertEquals(116.5913, marks.get(0).getPosition().longitude, 1e-3);
	}

	@Test
	public void j10_stationsNearTheMachineAndGoThere() throws Exception {
		Activity detail = openMachine(openLocationList(), 0);
		BaiduMap map = map(detail);
		detail.findViewById(R.id.tv_GasStaion).performClick();
		idle();
		List<Marker> found = markers(map, R.drawable.icon_statiion);
		assertEquals(1, found.size());
		// The map's marker listener is called directly with the marker, as a tap on it would.
		map.getOnMarkerClickListener().onMarkerClick(found.get(0));
		idle();
		assertEquals("中国石油加油站(二环东路): 山东省济南市历城区二环东路", ShadowToast.getTextOfLatestToast());

		detail.findViewById(R.id.tv_ServerStaion).performClick();
		idle();
		found = markers(map, R.drawable.icon_statiion);
		// After the second search, one marker has this icon again, so the gas-station marker is no
		// longer on the map.
		assertEquals(1, found.size());
		map.getOnMarkerClickListener().onMarkerClick(found.get(0));
		idle();
		assertEquals("工程机械维修中心(天桥): 山东省济南市天桥区北园大街", ShadowToast.getTextOfLatestToast());

		detail.findViewById(R.id.tv_ToThere).performClick();
		Activity nav = AppDriver.follow(detail, 3000);
		List<String> ends = AppDriver.texts(nav.getWindow().getDecorView());
		// The route screen's first text is the start with its coordinates, the second the
		// machine's address as the end.
		assertEquals("起点: 我的位置 (36.65, 117.12)", ends.get(0));
		assertTrue(ends.get(1), ends.get(1).startsWith("终点: 山东省/济南市/历下区/经十路88号 (36.6587, 117.024"));
	}

	@Test
	public void j11_regionSpreadByAlarm() throws Exception {
		Activity detail = openMachine(openLocationList(), 0);
		detail.findViewById(R.id.tv_RegionDistri).performClick();
		idle();
		Dialog dlg = ShadowDialog.getLatestDialog();
		ListView choices = (ListView) dlg.findViewById(R.id.provinceList);
		// The same list first offers provinces; once one is picked it shows alarm items and the
		// title changes.
		pick(choices, "山东省");
		assertEquals("选择报警项", ((TextView) dlg.findViewById(R.id.title)).getText().toString());
		pick(choices, "被锁定");
		// The wait's result is not asserted; the size check below fails if no marker came.
		AppDriver.idleUntil(() -> !markers(map(detail), R.drawable.icon_around).isEmpty(), 10000);
		List<Marker> marks = markers(map(detail), R.drawable.icon_around);
		assertEquals(1, marks.size());
		// The title joins the machine number and its area with \r\n, and the area uses
		// backslashes.
		assertEquals("SD22-1002\r\n山东省\\济南市\\历城区", marks.get(0).getTitle());
		assertEquals(36.6975, marks.get(0).getPosition().latitude, 1e-3);

		// An alarm no machine has: the no-data answer is told once.
		Thread.sleep(1000);
		detail.findViewById(R.id.tv_RegionDistri).performClick();
		idle();
		ListView again = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.provinceList);
		pick(again, "山东省");
		// Toasts are counted before the pick, so only toasts from this query are counted below.
		int toasts = ShadowToast.shownToastCount();
		pick(again, "天线故障");
		assertTrue(AppDriver.idleUntil(() -> "没有符合查询条件的数据".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// A condition that never holds makes this a 500 ms wait, long enough for a second toast to
		// show.
		AppDriver.idleUntil(() -> false, 500);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}

	@Test
	public void j12_nearbyMachinesByRadiusAndArea() throws Exception {
		Activity detail = openMachine(openLocationList(), 0);
		// The area search finds only the machine itself; the radius searches widen to two and
		// three machines.
		assertEquals(List.of("SD16-1001"), nearby(detail, "所在区域"));
		assertEquals(List.of("SD16-1001", "SD22-1002", "SE210-1003"), nearby(detail, "200KM"));
		assertEquals(List.of("SD16-1001", "SD22-1002"), nearby(detail, "100KM"));

		// Through the machine detail's 设备位置 tab the area comes without "/"; a machine with no position finds none.
		Map<String, String> lost = new HashMap<String, String>(AppDriver.server.table("machines").get(0));
		// A copy of the first machine with no coordinates and no position text, placed first in
		// the table.
		lost.putAll(Map.of("VehicleNum", "SD16-1004", "RelationId", "R1004", "CorrectedLon_BaiDu", "", "CorrectedLat_BaiDu", "", "PositionDesc", ""));
		AppDriver.server.table("machines").add(0, lost);
		// Row 1 is now SD16-1001, since the new machine took row 0.
		Activity tab = viaDetail(detail, 1);
		assertEquals(List.of("SD16-1001", "SD22-1002"), nearby(tab, "所在区域"));
		assertEquals(List.of("SD16-1001", "SD22-1002", "SE210-1003"), nearby(tab, "200KM"));
		// Row 0 is the new machine, which has no address.
		Activity none = viaDetail(tab, 0);
		// With no address the search is refused and nothing is asked of the server.
		around(none, "所在区域");
		assertTrue(ShadowToast.showedToast("地址不正确,无法检索"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The no-data toast never comes within 2 s, so no query reached the server.
		assertFalse(AppDriver.idleUntil(() -> "没有符合查询条件的数据".equals(ShadowToast.getTextOfLatestToast()), 2000));
		assertFalse(none.isFinishing());

		// A machine with an address but no coordinates finds the machines of its area that have a position.
		addUnfixedMachine();
		assertEquals(List.of("SD16-1001", "SD22-1002"), nearby(viaDetail(none, 0), "所在区域"));
	}

	@Test
	public void j13_trackBetweenTwoPickedTimes() throws Exception {
		Activity detail = openMachine(openLocationList(), 0);
		detail.findViewById(R.id.tv_CarTrace).performClick();
		// The time-range screen is started for a result, so the started intent is captured to feed
		// its result back.
		ShadowActivity.IntentForResult toDlg = shadowOf(detail).getNextStartedActivityForResult();
		Activity dlg = AppDriver.start(toDlg.intent);
		assertTrue(dlg.getWindow().isFloating());
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -1);

		// The start is 08:00 the day before; an end of 07:00 is then refused and the picker stays
		// open.
		assertTrue(pickTime(dlg, R.id.start_Text, day, 8));
		assertTrue(!pickTime(dlg, R.id.end_Text, day, 7));
		assertEquals("结束时间应大于开始时间小于当前时间 ", ShadowToast.getTextOfLatestToast());
		assertTrue(pickTime(dlg, R.id.end_Text, day, 12));
		String date = day.get(Calendar.YEAR) + "/" + (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.DATE);
		// Times are unpadded, so 12:00:00 shows as 12:0:0.
		assertEquals(date + " 12:0:0", ((TextView) dlg.findViewById(R.id.end_Text)).getText().toString());

		dlg.findViewById(R.id.okbtn).performClick();
		// Handing back the range makes the detail load the track for it.
		shadowOf(detail).receiveResult(toDlg.intent, shadowOf(dlg).getResultCode(), shadowOf(dlg).getResultIntent());
		AppDriver.idleUntil(() -> lines(map(detail)).size() > 0, 10000);
		List<Polyline> lines = lines(map(detail));
		assertEquals(1, lines.size());
		// The track has three points; the first and last are checked by latitude and longitude.
		assertEquals(3, lines.get(0).getPoints().size());
		assertEquals(36.6602, lines.get(0).getPoints().get(0).latitude, 1e-4);
		assertEquals(117.0402, lines.get(0).getPoints().get(2).longitude, 1e-4);

		// The track of a machine with no last position draws as well.
		addUnfixedMachine();
		// Row 0 is the machine just added with no coordinates.
		Activity unfixed = viaDetail(detail, 0);
		unfixed.findViewById(R.id.tv_CarTrace).performClick();
		toDlg = shadowOf(unfixed).getNextStartedActivityForResult();
		dlg = AppDriver.start(toDlg.intent);
		assertTrue(pickTime(dlg, R.id.start_Text, day, 8) && pickTime(dlg, R.id.end_Text, day, 12));
		dlg.findViewById(R.id.okbtn).performClick();
		shadowOf(unfixed).receiveResult(toDlg.intent, shadowOf(dlg).getResultCode(), shadowOf(dlg).getResultIntent());
		assertTrue(AppDriver.idleUntil(() -> lines(map(unfixed)).size() > 0, 10000));
		assertEquals(3, lines(map(unfixed)).get(0).getPoints().size());
	}

	// ---- a person's way from the app's start to the location list, and what they do there

	private static Activity openLocationList() throws Exception {
		AppDriver.freshStart();
		Activity machines = AppDriver.tile(AppDriver.logIn("zhangsan", "123456"), "设备信息");
		GridView grid = (GridView) machines.findViewById(R.id.GridView1);
		// All three machines must be loaded before the tab switch.
		assertTrue(AppDriver.idleUntil(() -> grid.getCount() == 3, 10000));
		// The second tab opens the location list.
		machines.findViewById(R.id.rb_two).performClick();
		Activity list = AppDriver.follow(machines, 5000);
		assertEquals(DeviceLocationAty.class, list.getClass());
		idle();
		return list;
	}

	private static Activity openMachine(Activity list, int row) throws Exception {
		GridView grid = (GridView) list.findViewById(R.id.gv_DeviceLocation);
		grid.performItemClick(grid.getChildAt(row), row, row);
		Activity detail = AppDriver.follow(list, 5000);
		idle();
		return detail;
	}

	/** From a map screen to the machine detail, the machine list, the row's detail once loaded, and its 设备位置 tab. */
	private static Activity viaDetail(Activity map, int row) throws Exception {
		// The map screen's first tab leads back to the machine detail, and its left button to the
		// machine list.
		map.findViewById(R.id.rb_one).performClick();
		Activity detail = AppDriver.follow(map, 5000);
		detail.findViewById(R.id.leftImg).performClick();
		Activity next = AppDriver.machine(AppDriver.follow(detail, 5000), row);
		// The chosen machine's load must be done before its location tab opens.
		assertTrue(AppDriver.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
		next.findViewById(R.id.rb_two).performClick();
		Activity tab = AppDriver.follow(next, 5000);
		idle();
		return tab;
	}

	/** Puts first on the stand-in a machine of SD22-1002's area with no coordinates, and gives it SD16-1001's track. */
	private static void addUnfixedMachine() {
		Map<String, String> m = new HashMap<String, String>(AppDriver.server.table("machines").stream()
				.filter(x -> x.get("VehicleNum").equals("SD22-1002")).findFirst().get());
		m.putAll(Map.of("VehicleNum", "SD22-1005", "RelationId", "R1005", "CorrectedLon_BaiDu", "", "CorrectedLat_BaiDu", ""));
		AppDriver.server.table("machines").add(0, m);
		// A copy is iterated because adding to the track table while iterating over it would
		// throw.
		for (Map<String, String> p : new ArrayList<Map<String, String>>(AppDriver.server.table("track")))
			if (p.get("RelationId").equals("R1001")) {
				Map<String, String> q = new HashMap<String, String>(p);
				q.put("RelationId", "R1005");
				AppDriver.server.table("track").add(q);
			}
	}

	/** Taps a row of the nearby-machines dialog and returns the machines marked on the map. */
	private static List<String> nearby(Activity detail, String row) {
		// Overlays before the tap, so the wait below ends once the map's overlays change.
		List<Overlay> before = map(detail).getOverlays();
		around(detail, row);
		List<String> out = new ArrayList<String>();
		AppDriver.idleUntil(() -> !map(detail).getOverlays().equals(before), 10000);
		for (Marker m : markers(map(detail), R.drawable.icon_around))
			out.add(m.getTitle().split("\r\n")[0]);
		return out;
	}

	/** Taps a row of the nearby-machines dialog. */
	private static void around(Activity detail, String row) {
		detail.findViewById(R.id.tv_AroundMachine).performClick();
		idle();
		ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.AroundMachineList);
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Each row's first child is the tappable label.
			TextView b = (TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(0);
			if (b.getText().toString().equals(row))
				b.performClick();
		}
	}

	/** Opens the wheel picker from a time field, turns the wheels to the day at hour:00, taps OK. */
	private static boolean pickTime(Activity dlg, int field, Calendar day, int hour) throws Exception {
		dlg.findViewById(field).performClick();
		ShadowActivity.IntentForResult open = shadowOf(dlg).getNextStartedActivityForResult();
		Activity wheels = AppDriver.start(open.intent);
		assertTrue(wheels.getWindow().isFloating());
		int[] ids = { R.id.year, R.id.month, R.id.day, R.id.hour, R.id.mins };
		// Wheel positions: the year's offset from this year plus 3, Calendar's 0-based month, the
		// day minus one, the hour, and minute 0.
		int[] items = { day.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR) + 3,
				day.get(Calendar.MONTH), day.get(Calendar.DATE) - 1, hour, 0 };
		for (int i = 0; i < ids.length; i++)
			((WheelView) wheels.findViewById(ids[i])).setCurrentItem(items[i]);
		wheels.findViewById(R.id.okbtn).performClick();
		// The wheel screen stays open when it refuses the time, so false tells the caller it was
		// not accepted.
		if (!wheels.isFinishing())
			return false;
		// Hands the wheel screen's result back to the range screen, which writes it into the
		// field.
		shadowOf(dlg).receiveResult(open.intent, shadowOf(wheels).getResultCode(), shadowOf(wheels).getResultIntent());
		return true;
	}

	private static void pick(ListView list, String text) {
		// Items are compared by equals with the text, and a matching item is clicked with a null
		// view.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (text.equals(list.getAdapter().getItem(i)))
				list.performItemClick(null, i, i);
		idle();
	}

	private static void idle() {
		// Advances the main looper by 100 ms, so tasks posted with short delays also run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static BaiduMap map(Activity detail) {
		return ((MapView) detail.findViewById(R.id.bmapView)).getMap();
	}

	private static List<Marker> markers(BaiduMap map, int icon) {
		List<Marker> out = new ArrayList<Marker>();
		for (Overlay o : map.getOverlays())
			if (o instanceof Marker && ((Marker) o).getIcon().getResourceId() == icon)
				out.add((Marker) o);
		return out;
	}

	private static List<Polyline> lines(BaiduMap map) {
		List<Polyline> out = new ArrayList<Polyline>();
		for (Overlay o : map.getOverlays())
			if (o instanceof Polyline)
				out.add((Polyline) o);
		return out;
	}
}
