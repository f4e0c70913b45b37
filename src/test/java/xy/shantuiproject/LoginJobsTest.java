/*
 * Walks the start and login flows as a user would, on a fresh database and the stub server. It
 * covers the version check, permission requests, login errors, saving the account and its push
 * tags, auto-login on the next launch, the saved-account drop-down, the menu tiles and the double
 * back. Each test begins with start, which calls AppDriver.freshStart, so no earlier test's saved
 * accounts or server tables carry over. Several steps set initFlag on MyApplication to 1 to reach
 * the branch where the push service failed to start. Others stop the server to get a failed reply.
 * j3 restarts it on the same port, read from the shantui.server property.
 */
package xy.shantuiproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import xy.bgdataprocessing.bk_Login;
import xy.global.MyApplication;

/** Jobs J1-J5: the start, logging in, auto-login, saved accounts and the menu, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	@Test
	public void j1StartOpensLoginAndVersionCheckSetsUpdateHint() throws Exception {
		Activity screen = start();
		// With no saved account, the start settles on the login screen.
		assertEquals(LoginAty.class, screen.getClass());
		assertTrue(AppDriver.texts(screen.getWindow().getDecorView()).contains("登录"));
		// The version check runs in the background. The hint flag is set once the server's reply,
		// version 1.1.0, has been read.
		assertTrue(AppDriver.idleUntil(() -> MyApplication.getmInstance().getbShowHintImg(), 10000));
		assertEquals("1.1.0", MyApplication.getmInstance().getVersionAttrib().getVersion());
		// Storage granted, phone state missing: once location is allowed (request 5), phone state is asked.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		screen.onRequestPermissionsResult(5, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(List.of(Manifest.permission.READ_PHONE_STATE), List.of(shadowOf(screen).getLastRequestedPermission().requestedPermissions));
	}

	@Test
	public void j2LogInWithErrorsSavesAccountBindsTagsOpensMenu() throws Exception {
		Activity login = start();
		AppDriver.enter(login, "", "");
		// Empty fields are refused at once, before any request, so the toast is checked without
		// waiting.
		assertEquals("帐号密码不能为空", ShadowToast.getTextOfLatestToast());
		AppDriver.enter(login, "zhangsan", "000000");
		// A wrong password needs the server's reply, so the test waits for the toast.
		assertTrue(AppDriver.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));

		// Storage read is denied before the login, so the menu has a permission to ask for.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		Activity menu = menu(login, "zhangsan", "123456");
		assertTrue(AppDriver.texts(menu.getWindow().getDecorView()).containsAll(List.of("设备管家", "设备信息", "系统设置")));
		// After a good login the password is stored in the local account table.
		assertEquals("123456", new bk_Login(MyApplication.getmInstance().GetDBhelper()).GetDBAccouns("zhangsan").Getpassword());
		String tags = "1.1001.*.*,1.1001.1002.*,1.1001.1002.1003";
		// The tags are saved comma-joined under Tag in the Tags preferences, and each one is bound
		// on the push service.
		assertEquals(tags, menu.getSharedPreferences("Tags", 0).getString("Tag", ""));
		assertTrue(PushServiceFactory.getCloudPushService().getBoundTags().containsAll(List.of(tags.split(","))));
		// The menu asks for the permissions it lacks; denying them closes it.
		PermissionsRequest ask = shadowOf(menu).getLastRequestedPermission();
		int[] denied = new int[ask.requestedPermissions.length];
		Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
		menu.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, denied);
		assertTrue(menu.isFinishing());
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(menu).getNextStartedActivity().getAction());
		// Storage read is granted again for the rest of the test.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		// With the push service failed to start, logging in still opens the menu.
		MyApplication.getmInstance().initFlag = 1;
		menu(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), LoginAty.class)), "lisi", "654321");
		MyApplication.getmInstance().exit(); // leaving the app finishes every screen, the closed menu too
	}

	@Test
	public void j3NextStartLogsInWithSavedAccount() throws Exception {
		menu(start(), "zhangsan", "123456");
		// The saved account makes the next launch go from the launcher screen straight to the
		// menu.
		Activity screen = AppDriver.settle(AppDriver.launch(), 3000);
		assertEquals(MenuAty.class, screen.getClass());
		assertEquals("zhangsan", MyApplication.getmInstance().getCurrentAccount().getAccount());
		// The push service failed to start: the menu opens without binding.
		MyApplication.getmInstance().initFlag = 1;
		assertEquals(MenuAty.class, AppDriver.settle(AppDriver.launch(), 3000).getClass());
		// initFlag goes back to 0 so the later launches bind again.
		MyApplication.getmInstance().initFlag = 0;
		// The user list query fails after the login (the server went away): the menu still opens.
		Object before = MyApplication.getmInstance().getCurrentAccount();
		Activity auto = AppDriver.launch();
		long end = System.currentTimeMillis() + 10000;
		// Polls until the auto-login replaces the current account object, then stops the server
		// before the user list query can succeed.
		while (MyApplication.getmInstance().getCurrentAccount() == before && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// The port is the part after the colon in the shantui.server property, so the server
		// restarts on the address the app already uses.
		int port = Integer.parseInt(System.getProperty("shantui.server").split(":")[1]);
		AppDriver.server.stop();
		assertEquals(MenuAty.class, AppDriver.settle(auto, 3000).getClass());
		AppDriver.server.start(port);
		// A user whose relation string is shorter than the user type needs still reaches the menu.
		HashMap<String, String> wang = new HashMap<String, String>(AppDriver.server.table("users").get(2));
		// The copy of users row 2 gets a new id and account, and a relation string of only two
		// levels.
		wang.putAll(Map.of("UserId", "1006", "Account", "wangwu", "UserRelation", "1001|山推总部,1002|济南代理商"));
		AppDriver.server.table("users").add(wang);
		// Logging in as this user saves the account, so the next launch auto-logs in as it.
		AppDriver.logIn(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), LoginAty.class)), "wangwu", "123456");
		assertEquals(MenuAty.class, AppDriver.settle(AppDriver.launch(), 3000).getClass());
		assertEquals("wangwu", MyApplication.getmInstance().getCurrentAccount().getAccount());
	}

	@Test
	public void j4SavedAccountsListedPickedDeleted() throws Exception {
		menu(start(), "zhangsan", "123456");
		Intent again = new Intent(RuntimeEnvironment.getApplication(), LoginAty.class);
		menu(AppDriver.start(again), "lisi", "654321");
		LoginAty login = (LoginAty) AppDriver.start(again);
		login.findViewById(R.id.selectId).performClick();
		// Both saved accounts show as rows once the selectId button opens the drop-down.
		assertTrue(AppDriver.idleUntil(() -> login.listView.getChildCount() == 2, 3000));
		View zhangsan = row(login.listView, "zhangsan");
		long t = SystemClock.uptimeMillis();
		((ViewGroup) zhangsan).getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals("zhangsan", ((EditText) login.findViewById(R.id.user_EditText)).getText().toString());
		assertEquals("123456", ((EditText) login.findViewById(R.id.paswd_EditText)).getText().toString());

		login.findViewById(R.id.selectId).performClick();
		assertTrue(AppDriver.idleUntil(() -> login.listView.getChildCount() == 2, 3000));
		View lisi = row(login.listView, "lisi");
		((ViewGroup) lisi).getChildAt(1).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(AppDriver.texts(ask.getWindow().getDecorView()).contains("确定删除帐号 lisi 吗？"));
		// Confirming removes the row and the database entry, after which GetDBAccouns gives null.
		ask.findViewById(R.id.okbtn).performClick();
		assertTrue(AppDriver.idleUntil(() -> login.listView.getChildCount() == 1, 3000));
		assertEquals(List.of("zhangsan"), AppDriver.texts(login.listView));
		assertNull(new bk_Login(MyApplication.getmInstance().GetDBhelper()).GetDBAccouns("lisi"));
	}

	@Test
	public void j5MenuTilesLogRightsAndDoubleBack() throws Exception {
		Activity menu = menu(start(), "zhangsan", "123456");
		GridView grid = menu.findViewById(R.id.menuGridView);
		// The tile at index 3 shows the hint image.
		assertEquals(View.VISIBLE, grid.getChildAt(3).findViewById(R.id.hintImg).getVisibility());
		String[] tiles = { "设备信息", "产品中心", "设备租赁", "系统设置" };
		Class<?>[] screens = { BaseInforAty.class, WebViewAty.class, RentAty.class, SettingAty.class };
		String[] titles = { "基本信息", "产品中心", "租赁平台", "系统设置" };
		for (int i = 0; i < 4; i++) {
			Activity next = AppDriver.tile(menu, tiles[i]);
			assertEquals(screens[i], next.getClass());
			assertTrue(AppDriver.texts(next.getWindow().getDecorView()).contains(titles[i]));
		}
		// The server's logs table exists only after the app has posted its login log.
		assertTrue(AppDriver.idleUntil(() -> AppDriver.server.table("logs") != null, 10000));
		Map<String, String> log = AppDriver.server.table("logs").get(0);
		// The entry joins the log type, the content and the user id 1003.
		assertEquals("登录系统 Android端登录系统 1003", log.get("LogType") + " " + log.get("LogContent") + " " + log.get("UserId"));
		// The role rights query completes in the background.
		assertTrue(AppDriver.idleUntil(() -> MyApplication.getmInstance().isbCustomRoleRight(), 10000));

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back only shows a toast. A second back, sent at once, finishes the menu and
		// kills the process.
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(menu.isFinishing());
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(menu.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/** The app's start (see {@link AppDriver#startApp()}) with fresh data; returns the screen it settles on. */
	static Activity start() throws Exception {
		AppDriver.freshStart();
		return AppDriver.startApp();
	}

	/** Logs in on the login screen and checks that it opens the menu. */
	static Activity menu(Activity login, String user, String pwd) throws Exception {
		// AppDriver.logIn waits up to 10 s for the screen the login starts, and gives null when
		// none comes.
		Activity menu = AppDriver.logIn(login, user, pwd);
		assertEquals(MenuAty.class, menu.getClass());
		return menu;
	}

	/** The drop-down's row that shows the account. */
	static View row(ListView list, String account) {
		// Matches the account against each row's shown texts. When no row matches, the test fails
		// instead of getting null.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppDriver.texts(list.getChildAt(i)).contains(account)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + account);
	}
}
