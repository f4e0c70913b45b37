/*
 * Drives the rental screens through their widgets under Robolectric, from logging in at the app's
 * start through publishing, editing, searching, opening and deleting listings. It checks both what
 * the screens show and the rows held by AppDriver.server. Each test reaches the app through logIn,
 * which begins with AppDriver.freshStart. The helpers wrap the gestures a person makes: typing,
 * clicking, waiting for a toast, finding or tapping a list row, choosing in picker dialogs or
 * drop-downs, and returning a region chosen in ChoiceRegionAty to the screen that asked for it.
 * Waits go through AppDriver.idleUntil with a condition and a limit in milliseconds.
 */
package xy.shantuiproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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

/** Rental board, jobs J19-J21: from the app's start (or an Intent after logging in) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RentalJobsTest {

	/**
	 * Publishes a bulldozer listing after checking two refusals: an empty title, and a model
	 * chosen before a type. It then edits the listing's price from the query list and checks both
	 * the server row and the refreshed list.
	 */
	@Test
	public void j19PublishAndEditListing() throws Exception {
		RentAty shown = openRent();
		// With nothing typed, publishing must stop at the empty-title toast.
		click(shown, R.id.okBtn);
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		type(shown, R.id.ed_Title, "推土机转租");
		type(shown, R.id.ed_Price, "800");
		// Turning the phone keeps what is typed.
		RentAty rent = rotate(shown);
		assertEquals("推土机转租|800", text(rent, R.id.ed_Title) + "|" + text(rent, R.id.ed_Price));
		// The model picker refuses until a machine type has been chosen.
		click(rent, R.id.ed_Model);
		assertEquals("请先输入装备类型", ShadowToast.getTextOfLatestToast());
		click(rent, R.id.ed_MachineType);
		pick("推土机");
		click(rent, R.id.ed_Model);
		pick("SD22");
		click(rent, R.id.tv_PriceDate);
		pick("月");
		click(rent, R.id.ed_WetLand);
		pick("湿地");
		click(rent, R.id.ed_Province);
		region(rent, "山东省", "济宁市");
		type(rent, R.id.ed_Contacts, "张三");
		type(rent, R.id.ed_ContactPhone, "13800138001");
		click(rent, R.id.okBtn);
		toast("发布成功");
		// Index 2 expects two rows already in rents before this publish. Price is stored combined:
		// 800 with unit 月 becomes 800元/月. 湿地 is stored as IsWetland 1, and UserId 1003 is what the
		// logged-in account produces.
		Map<String, String> rec = AppDriver.server.table("rents").get(2);
		assertEquals("推土机转租|推土机|SD22|800元/月|1|山东省 济宁市|1003", String.join("|", rec.get("Title"), rec.get("VclType"),
				rec.get("VclModel"), rec.get("Price"), rec.get("IsWetland"), rec.get("ServiceArea"), rec.get("UserId")));

		click(rent, R.id.tv_RentInfoQuery);
		// row scrolls the list until the new listing appears among its visible children.
		View row = row(rent, "推土机转租");
		assertTrue(AppDriver.texts(row).contains("价格:800元/月"));
		row.findViewById(R.id.tv_Edit).performClick();
		// tv_Edit loads the listing back into the form, and the button reading 确定 marks edit mode.
		// The stored price comes back split, so 800元/月 shows as 800 in ed_Price and 元/月 in
		// tv_PriceDate.
		assertTrue(AppDriver.idleUntil(() -> text(rent, R.id.okBtn).equals("确定"), 5000));
		assertEquals("推土机转租|SD22|800|元/月|湿地|山东省 济宁市", String.join("|", text(rent, R.id.ed_Title),
				text(rent, R.id.ed_Model), text(rent, R.id.ed_Price), text(rent, R.id.tv_PriceDate),
				text(rent, R.id.ed_WetLand), text(rent, R.id.ed_Province)));
		type(rent, R.id.ed_Price, "900");
		click(rent, R.id.okBtn);
		toast("修改租赁信息成功");
		// rec is the map read before the edit, so the edit must change that row's Price in place.
		assertEquals("900元/月", rec.get("Price"));
		// After saving, the button returns to 发布, so the form has left edit mode.
		assertEquals("发布", text(rent, R.id.okBtn));
		click(rent, R.id.tv_RentInfoQuery);
		assertTrue(AppDriver.texts(row(rent, "价格:900元/月")).contains("推土机转租"));
	}

	/**
	 * Works on the two listings present at the start. The query page opens filtered to 推土机, and
	 * reset shows both listings. A full filter on type, model, wetland and region leaves only
	 * 挖掘机出租, which opens RentDetailAty. 非湿地 empties the list, and a confirmed delete of 推土机出租
	 * leaves one server row.
	 */
	@Test
	public void j20SearchOpenAndDeleteListings() throws Exception {
		RentAty rent = openRent();
		click(rent, R.id.tv_RentInfoQuery);
		ListView lv = (ListView) rent.findViewById(R.id.qzListView);
		row(rent, "推土机出租");
		assertFalse(AppDriver.texts(lv).contains("挖掘机出租"));
		// The filter opens preset to 推土机, which is why 挖掘机出租 was missing above.
		assertEquals("推土机", text(rent, R.id.tv_MachineType));

		click(rent, R.id.btn_Reset);
		row(rent, "挖掘机出租");
		assertEquals(2, lv.getCount());

		click(rent, R.id.tv_MachineType);
		pick("挖掘机");
		click(rent, R.id.tv_Model);
		pick("SE210");
		click(rent, R.id.tv_WetLand);
		pick("湿地");
		click(rent, R.id.tv_Region);
		region(rent, "山东省", "青岛市");
		assertEquals("山东省 青岛市", text(rent, R.id.tv_Region));
		click(rent, R.id.btn_Ensure);
		// The filtered result is loaded asynchronously, so the test waits until exactly one row
		// remains.
		assertTrue(AppDriver.idleUntil(() -> lv.getCount() == 1 && !AppDriver.texts(lv).contains("推土机出租"), 10000));
		View mine = row(rent, "挖掘机出租");
		// Delete is hidden on this row, while 推土机出租 shows it below, so visibility differs per
		// listing.
		assertFalse(mine.findViewById(R.id.tv_Delete).isShown());

		lv.performItemClick(mine, 0, 0);
		Activity detail = AppDriver.follow(rent, 5000);
		assertEquals(RentDetailAty.class, detail.getClass());
		List<String> shown = AppDriver.texts(detail.getWindow().getDecorView());
		// Each detail field is checked as one label-and-value string, with two spaces after the
		// colon.
		for (String s : new String[] { "租赁信息详情", "挖掘机出租", "装备类型:  挖掘机", "装备型号:  SE210", "装备号:  SE210-2001",
				"价格:  1200元/日", "是否湿地:  湿地", "服务区域:  山东省 青岛市", "服务介绍:  挖掘,装车", "联系人:  李四",
				"联系电话:  13900139000", "联系地址:  青岛市黄岛区" })
			assertTrue(s + " in " + shown, shown.contains(s));

		click(rent, R.id.tv_WetLand);
		pick("非湿地");
		click(rent, R.id.btn_Ensure);
		// tv_Null appearing marks an empty search result.
		assertTrue(AppDriver.idleUntil(() -> rent.findViewById(R.id.tv_Null).isShown(), 10000));

		click(rent, R.id.btn_Reset);
		// Reset brings 推土机出租 back so its delete button can be reached.
		row(rent, "推土机出租").findViewById(R.id.tv_Delete).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(AppDriver.texts(ask.getWindow().getDecorView()).contains("是否删除该条信息"));
		ask.findViewById(R.id.okbtn).performClick();
		toast("删除租赁信息成功");
		assertFalse(AppDriver.texts(lv).contains("推土机出租"));
		assertTrue(AppDriver.texts(lv).contains("挖掘机出租"));
		// The delete reached the server: two rows minus one.
		assertEquals(1, AppDriver.server.table("rents").size());
	}

	/**
	 * Tests SearchRentInfoAty on its own: its refusals, that rotation keeps state, and that
	 * confirming finishes it with result code 1 and the search fields as extras, where 湿地 goes out
	 * as WetLand 1. It then opens Rent_QZ_infoAty and Rent_SqrtAty directly and backs out of each
	 * with leftImg.
	 */
	@Test
	public void j21SearchFormInfoAndSortScreens() throws Exception {
		logIn();
		// Started by Intent after logging in, not through the menu.
		Activity s = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SearchRentInfoAty.class));
		assertTrue(AppDriver.texts(s.getWindow().getDecorView()).contains("租赁信息查询"));
		click(s, R.id.okBtn);
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		click(s, R.id.ed_Model);
		assertEquals("请先输入装备类型", ShadowToast.getTextOfLatestToast());
		click(s, R.id.ed_MachineType);
		// This screen offers its choices in a PopupWindow, not a dialog, hence popupPick rather
		// than pick.
		popupPick("挖掘机");
		type(s, R.id.ed_Title, "出租");
		// Turning the phone keeps the typed title and the chosen type, whose models then open.
		s = rotate(s);
		assertEquals("挖掘机|出租", text(s, R.id.ed_MachineType) + "|" + text(s, R.id.ed_Title));
		click(s, R.id.ed_Model);
		popupPick("SE210");
		click(s, R.id.ed_WetLand);
		popupPick("湿地");
		type(s, R.id.ed_ServiceAgion, "青岛");
		click(s, R.id.okBtn);
		assertTrue(s.isFinishing());
		Intent r = shadowOf(s).getResultIntent();
		assertEquals(1, shadowOf(s).getResultCode());
		assertEquals("出租|挖掘机|SE210|青岛|1", String.join("|", r.getStringExtra("Title"), r.getStringExtra("MachType"),
				r.getStringExtra("MachModel"), r.getStringExtra("Agion"), r.getStringExtra("WetLand")));

		for (Class<?> c : new Class<?>[] { Rent_QZ_infoAty.class, Rent_SqrtAty.class }) {
			Activity a = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), c));
			// Each screen is recognised by its own heading text.
			assertTrue(AppDriver.texts(a.getWindow().getDecorView()).contains(c == Rent_SqrtAty.class ? "排列方式" : "出租信息详情"));
			click(a, R.id.leftImg);
			assertTrue(a.isFinishing());
		}
	}

	// ---- helpers

	/** Starts the app, logs in as zhangsan on the login screen and returns the menu. */
	static Activity logIn() throws Exception {
		AppDriver.freshStart();
		Activity menu = AppDriver.logIn("zhangsan", "123456");
		assertEquals(MenuAty.class, menu.getClass());
		return menu;
	}

	/**
	 * Logs in and taps the 设备租赁 tile; the cast fails if the tile opens any other screen.
	 */
	static RentAty openRent() throws Exception {
		return (RentAty) AppDriver.tile(logIn(), "设备租赁");
	}

	/** Turns the phone: the system makes the screen again from its saved state; returns the new screen. */
	static <T extends Activity> T rotate(T a) {
		// Reads, by reflection, the ActivityController kept in the shadow's private controller
		// field. recreate then takes the activity through the save-and-restore cycle, and get
		// returns the new instance; callers must switch to it.
		ActivityController<T> screen = ReflectionHelpers.getField(shadowOf(a), "controller");
		return screen.recreate().get();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Every click passes through AppDriver.idleUntil with a condition already met and no wait,
		// like the waits elsewhere.
		AppDriver.idleUntil(() -> true, 0);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void toast(String s) {
		// Passes once the latest toast equals s within 10 seconds; on failure the message names
		// the expected text.
		assertTrue("toast " + s, AppDriver.idleUntil(() -> s.equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	/** The row of page 1's list that holds the text, once the list shows it (scrolling to it as a person would). */
	static View row(Activity a, String text) {
		ListView lv = (ListView) a.findViewById(R.id.qzListView);
		// One-element arrays let the lambda keep the found row and the scroll position, since
		// captured locals must be effectively final.
		View[] row = new View[1];
		int[] next = { 0 };
		AppDriver.idleUntil(() -> {
			if ((row[0] = child(lv, text)) != null)
				return true;
			// A ListView has child views only for visible rows, so while the text is missing the
			// selection steps through positions, wrapping modulo the count. With 3 rows it goes 0,
			// 1, 2, 0.
			if (lv.getCount() > 0)
				lv.setSelection(next[0]++ % lv.getCount());
			return false;
		}, 10000);
		// The wait's own result is ignored; this assertion fails with the list's texts when
		// nothing matched.
		assertTrue(text + " in " + AppDriver.texts(lv), row[0] != null);
		return row[0];
	}

	/**
	 * Looks only at direct children, matching text anywhere in a child's subtree as collected by
	 * AppDriver.texts. Returns the first match, or null if none matches or the group is empty.
	 */
	static View child(ViewGroup g, String text) {
		for (int i = 0; i < g.getChildCount(); i++)
			if (AppDriver.texts(g.getChildAt(i)).contains(text))
				return g.getChildAt(i);
		return null;
	}

	/** Taps the row in a list (waiting for it to show). */
	static void tapRow(ListView lv, String text) {
		View[] row = new View[1];
		assertTrue(text + " in " + AppDriver.texts(lv), AppDriver.idleUntil(() -> (row[0] = child(lv, text)) != null, 10000));
		// The adapter position of the found view is passed as both position and id, so the click
		// reports the right item even after scrolling.
		int p = lv.getPositionForView(row[0]);
		lv.performItemClick(row[0], p, p);
		AppDriver.idleUntil(() -> true, 0);
	}

	/** Picks a row of the picker dialog (QueryDeviceType) once it shows. */
	static void pick(String text) {
		ListView[] lv = new ListView[1];
		assertTrue(AppDriver.idleUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// Waits until the latest dialog is showing and holds the statusbitListview list, then
			// taps the row in it.
			return d != null && d.isShowing() && (lv[0] = (ListView) d.findViewById(R.id.statusbitListview)) != null;
		}, 10000));
		tapRow(lv[0], text);
	}

	/** Taps a row of the drop-down list of SearchRentInfoAty once it shows. */
	static void popupPick(String text) {
		View[] row = new View[1];
		// Waits until the latest PopupWindow is showing and a direct child holds the text. The
		// click then goes to that row's first child.
		assertTrue(text, AppDriver.idleUntil(() -> {
			android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return p != null && p.isShowing() && (row[0] = child((ViewGroup) p.getContentView(), text)) != null;
		}, 10000));
		((ViewGroup) row[0]).getChildAt(0).performClick();
	}

	/** Chooses the region in the ChoiceRegionAty that {@code from} started, confirms, and hands the result back. */
	static void region(Activity from, String... names) throws Exception {
		ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
		// Takes the next startActivityForResult Intent recorded for from, then runs it as a real
		// screen.
		assertTrue(AppDriver.idleUntil(() -> (req[0] = shadowOf(from).getNextStartedActivityForResult()) != null, 5000));
		Activity choice = AppDriver.start(req[0].intent);
		// Names map in order onto the province, city and district lists, so two names stop at the
		// city; a fourth name would run past this array.
		int[] lists = { R.id.id_province, R.id.id_city, R.id.id_district };
		for (int i = 0; i < names.length; i++)
			tapRow((ListView) choice.findViewById(lists[i]), names[i]);
		click(choice, R.id.btn_confirm);
		assertTrue(choice.isFinishing());
		// Delivers ChoiceRegionAty's result code and Intent to from with the original request, as
		// the system would on return.
		shadowOf(from).receiveResult(req[0].intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
		AppDriver.idleUntil(() -> true, 0);
	}
}
