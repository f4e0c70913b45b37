package xy.shantuiproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
		assertEquals(LoginAty.class, screen.getClass());
		assertTrue(AppDriver.texts(screen.getWindow().getDecorView()).contains("登录"));
		assertTrue(AppDriver.idleUntil(() -> MyApplication.getmInstance().getbShowHintImg(), 10000));
		assertEquals("1.1.0", MyApplication.getmInstance().getVersionAttrib().getVersion());
	}

	@Test
	public void j2LogInWithErrorsSavesAccountBindsTagsOpensMenu() throws Exception {
		Activity login = start();
		AppDriver.enter(login, "", "");
		assertEquals("帐号密码不能为空", ShadowToast.getTextOfLatestToast());
		AppDriver.enter(login, "zhangsan", "000000");
		assertTrue(AppDriver.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));

		Activity menu = menu(login, "zhangsan", "123456");
		assertTrue(AppDriver.texts(menu.getWindow().getDecorView()).containsAll(List.of("设备管家", "设备信息", "系统设置")));
		assertEquals("123456", new bk_Login(MyApplication.getmInstance().GetDBhelper()).GetDBAccouns("zhangsan").Getpassword());
		String tags = "1.1001.*.*,1.1001.1002.*,1.1001.1002.1003";
		assertEquals(tags, menu.getSharedPreferences("Tags", 0).getString("Tag", ""));
		assertTrue(PushServiceFactory.getCloudPushService().getBoundTags().containsAll(List.of(tags.split(","))));
	}

	@Test
	public void j3NextStartLogsInWithSavedAccount() throws Exception {
		menu(start(), "zhangsan", "123456");
		Activity screen = AppDriver.settle(AppDriver.launch(), 3000);
		assertEquals(MenuAty.class, screen.getClass());
		assertEquals("zhangsan", MyApplication.getmInstance().getCurrentAccount().getAccount());
	}

	@Test
	public void j4SavedAccountsListedPickedDeleted() throws Exception {
		menu(start(), "zhangsan", "123456");
		Intent again = new Intent(RuntimeEnvironment.getApplication(), LoginAty.class);
		menu(AppDriver.start(again), "lisi", "654321");
		LoginAty login = (LoginAty) AppDriver.start(again);
		login.findViewById(R.id.selectId).performClick();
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
		ask.findViewById(R.id.okbtn).performClick();
		assertTrue(AppDriver.idleUntil(() -> login.listView.getChildCount() == 1, 3000));
		assertEquals(List.of("zhangsan"), AppDriver.texts(login.listView));
		assertNull(new bk_Login(MyApplication.getmInstance().GetDBhelper()).GetDBAccouns("lisi"));
	}

	@Test
	public void j5MenuTilesLogRightsAndDoubleBack() throws Exception {
		Activity menu = menu(start(), "zhangsan", "123456");
		GridView grid = menu.findViewById(R.id.menuGridView);
		assertEquals(View.VISIBLE, grid.getChildAt(3).findViewById(R.id.hintImg).getVisibility());
		String[] tiles = { "设备信息", "产品中心", "设备租赁", "系统设置" };
		Class<?>[] screens = { BaseInforAty.class, WebViewAty.class, RentAty.class, SettingAty.class };
		String[] titles = { "基本信息", "产品中心", "租赁平台", "系统设置" };
		for (int i = 0; i < 4; i++) {
			Activity next = AppDriver.tile(menu, tiles[i]);
			assertEquals(screens[i], next.getClass());
			assertTrue(AppDriver.texts(next.getWindow().getDecorView()).contains(titles[i]));
		}
		assertTrue(AppDriver.idleUntil(() -> AppDriver.server.table("logs") != null, 10000));
		Map<String, String> log = AppDriver.server.table("logs").get(0);
		assertEquals("登录系统 Android端登录系统 1003", log.get("LogType") + " " + log.get("LogContent") + " " + log.get("UserId"));
		assertTrue(AppDriver.idleUntil(() -> MyApplication.getmInstance().isbCustomRoleRight(), 10000));

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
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
		Activity menu = AppDriver.logIn(login, user, pwd);
		assertEquals(MenuAty.class, menu.getClass());
		return menu;
	}

	/** The drop-down's row that shows the account. */
	static View row(ListView list, String account) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppDriver.texts(list.getChildAt(i)).contains(account)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + account);
	}
}
