/*
 * Walks the settings area from login: personal info, phone binding, a photo taken by camera and
 * cropped, logout, password change, default module, feedback, device contacts, software update and
 * web pages. The nested Device provider answers every query with one fixed contact row; tests
 * register it under the MediaStore or contacts authority before the screen queries. Helpers open a
 * screen by clicking and following it, fetch the Intent a screen started, and hand a finished
 * screen's result back to its starter. This lets result-driven flows run with no system in
 * between. Each test starts from AppDriver.freshStart, directly or through menu.
 */
package xy.shantuiproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import xy.bgdataprocessing.bk_Login;
import xy.global.MyApplication;
import xy.update.UpdateService;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	/** The phone's contacts app (one contact, 李师傅, with one number) and media scanner. */
	public static class Device extends ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * Answers any call with an empty Bundle rather than null.
		 */
		public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }
		/**
		 * Ignores the Uri, projection and selection, so a lookup of contact 7 and any media query
		 * both get the single row 李师傅 with 13900000007.
		 */
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "display_name", "data1" });
			c.addRow(new Object[] { "7", "李师傅", "13900000007" });
			return c;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** From the app's start: log in through LoginAty as a person would, and reach the menu. */
	private static Activity menu() throws Exception {
		// Resets the app and logs in; callers take the returned screen to be the menu.
		AppDriver.freshStart();
		return AppDriver.logIn("zhangsan", "123456");
	}

	/** The menu's "系统设置". */
	private static Activity settings() throws Exception {
		Activity s = AppDriver.tile(menu(), "系统设置");
		assertEquals(SettingAty.class, s.getClass());
		return s;
	}

	/**
	 * Clicks the row and returns the screen that AppDriver.follow reports within 3 seconds.
	 */
	private static Activity open(Activity from, int row) throws Exception {
		from.findViewById(row).performClick();
		return AppDriver.follow(from, 3000);
	}

	/** The Intent a screen has just started (a screen for a result, or the device's camera, cropper, contacts). */
	private static Intent started(Activity from) {
		Intent[] next = new Intent[1];
		// Robolectric's getNextStartedActivity removes each Intent it returns, so successive calls
		// yield successive starts.
		assertTrue(AppDriver.idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 3000));
		return next[0];
	}

	/** Hands a finished screen's result back to the screen that started it for a result. */
	private static void giveBack(Activity from, Intent request, Activity done) {
		// done must already be finishing, having set its result. The request Intent pairs the
		// result with the starter's request.
		assertTrue(done.isFinishing());
		shadowOf(from).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static List<String> texts(Activity a) {
		return AppDriver.texts(a.getWindow().getDecorView());
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * Edits the nickname and signature through Setting_NameSignAty and checks that backing out
	 * keeps the shown name. Phone binding must refuse an empty number. Camera plus crop must save
	 * a cut image and show it. Logout must lead to LoginAty with the account filled in.
	 */
	@Test
	public void j22_personalInfoAndLogout() throws Exception {
		Activity s = settings();
		Activity p = open(s, R.id.relay_person);
		// Name and signature come back from Setting_NameSignAty.
		int[][] rows = { { R.id.relay_Name, R.id.tv_name }, { R.id.relay_selfSign, R.id.tv_selfsign } };
		String[] titles = { "用户昵称", "个性签名" }, values = { "老张", "干活不累" };
		for (int i = 0; i < 2; i++) {
			p.findViewById(rows[i][0]).performClick();
			Intent req = started(p);
			Activity ed = AppDriver.start(req);
			assertEquals(titles[i], text(ed, R.id.titleText));
			type(ed, R.id.ed_namesign, values[i]);
			// rightImg confirms the edit; leftImg, below, backs out of it.
			ed.findViewById(R.id.rightImg).performClick();
			giveBack(p, req, ed);
			assertEquals(values[i], text(p, rows[i][1]));
		}
		// Backing out of the editor keeps the shown name.
		p.findViewById(R.id.relay_Name).performClick();
		Intent req = started(p);
		Activity ed = AppDriver.start(req);
		ed.findViewById(R.id.leftImg).performClick();
		giveBack(p, req, ed);
		assertEquals("老张", text(p, R.id.tv_name));
		// Phone binding refuses an empty number.
		Activity ph = open(p, R.id.relay_phone);
		ph.findViewById(R.id.btn_ensure).performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(ph.isFinishing());
		type(ph, R.id.ed_phone, "13800000000");
		ph.findViewById(R.id.btn_ensure).performClick();
		assertTrue(ph.isFinishing());
		// Photo: the phone has a camera, a card and a media scanner; the camera and cropper answer.
		Robolectric.setupContentProvider(Device.class, MediaStore.AUTHORITY);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
		p.findViewById(R.id.relay_picture).performClick();
		Intent photoReq = started(p);
		Activity photo = AppDriver.start(photoReq);
		photo.findViewById(R.id.tv_camera).performClick();
		Intent camera = started(photo);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera's answer carries no Intent; the screen must then start the cropper on the
		// saved photo file.
		shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = started(photo);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertTrue(crop.getData().getPath().endsWith("/ShanTui/normal.jpg"));
		Bitmap cut = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		// The cropper hands back a 150x150 bitmap in the data extra, which the screen must write
		// to the Cuts file checked next.
		shadowOf(photo).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cut));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "ShanTui/Cuts/Cuts_4.jpg").exists());
		giveBack(p, photoReq, photo);
		// Expects the very Bitmap the cropper returned to be the one shown on img_photo.
		assertEquals(cut, ((BitmapDrawable) ((ImageView) p.findViewById(R.id.img_photo)).getDrawable()).getBitmap());
		// Log out: the login screen in mode 1 keeps the account; unticking "save password" clears it.
		p.finish();
		s.findViewById(R.id.okBtn).performClick();
		// Logout asks for confirmation in an AlertDialog; okbtn confirms it.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.okbtn).performClick();
		assertTrue(s.isFinishing());
		Activity login = AppDriver.follow(s, 3000);
		assertEquals(LoginAty.class, login.getClass());
		assertEquals("zhangsan", text(login, R.id.user_EditText));
		assertEquals("123456", text(login, R.id.paswd_EditText));
		((CheckBox) login.findViewById(R.id.savePassword)).performClick();
		assertEquals("", text(login, R.id.paswd_EditText));
	}

	/**
	 * Logs in with 记住密码 unticked, then tries four password changes in order, each with its own
	 * toast: a wrong old password, a mismatched confirmation, abcdefgh failing the format check,
	 * and Abcd1234 accepted. After the change, the local account row keeps its fields, the app
	 * returns to LoginAty, and the server holds the new password. The old password is then refused
	 * and the new one logs in.
	 */
	@Test
	public void j23_changePassword() throws Exception {
		// Logged in with 记住密码 unticked: the saved account keeps no password.
		AppDriver.freshStart();
		Activity first = AppDriver.startApp();
		((CheckBox) first.findViewById(R.id.savePassword)).performClick();
		Activity settings = AppDriver.tile(AppDriver.logIn(first, "zhangsan", "123456"), "系统设置");
		// The local account saved through bk_Login holds an empty password because saving was
		// unticked.
		assertEquals("", new bk_Login(MyApplication.getmInstance().GetDBhelper()).GetDBAccouns("zhangsan").Getpassword());
		Activity psd = open(open(settings, R.id.relay_person), R.id.relay_changePsd);
		String[][] tries = { { "654321", "Abcd1234", "Abcd1234", "原密码不正确" },
				{ "123456", "Abcd1234", "Abcd4321", "两次输入的密码不一致" },
				{ "123456", "abcdefgh", "abcdefgh", "密码格式不正确" },
				{ "123456", "Abcd1234", "Abcd1234", "修改成功，请重新登录" } };
		for (String[] t : tries) {
			type(psd, R.id.ed_OldPsd, t[0]);
			type(psd, R.id.ed_NewPsd, t[1]);
			type(psd, R.id.ed_EnsurPsd, t[2]);
			psd.findViewById(R.id.okBtn).performClick();
			// The wait's result is ignored; the assertEquals that follows reports a wrong toast.
			AppDriver.idleUntil(() -> t[3].equals(ShadowToast.getTextOfLatestToast()), 10000);
			assertEquals(t[3], ShadowToast.getTextOfLatestToast());
		}
		// The saved account keeps its name, role and certificate.
		try (Cursor row = MyApplication.getmInstance().GetDBhelper().getReadableDatabase().rawQuery(
				"select UserName, RoleName, UserCertificate from Accounts where Account = ?", new String[] { "zhangsan" })) {
			assertTrue(row.moveToFirst());
			assertEquals("张三", row.getString(0));
			assertEquals("机主", row.getString(1));
			assertEquals(MyApplication.getmInstance().getCurrentAccount().getUserCertificate(), row.getString(2));
		}
		Activity login = AppDriver.follow(psd, 3000);
		assertEquals(LoginAty.class, login.getClass());
		assertEquals("Abcd1234", AppDriver.server.table("users").stream()
				.filter(u -> u.get("Account").equals("zhangsan")).findFirst().get().get("Password"));
		// The stand-in now refuses the old password and takes the new one.
		AppDriver.enter(login, "zhangsan", "123456");
		// follow returning null within 15 seconds means no new screen opened, so the login was
		// refused.
		assertEquals(null, AppDriver.follow(login, 15000));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(MenuAty.class, AppDriver.logIn(login, "zhangsan", "Abcd1234").getClass());
	}

	/**
	 * Sets 租赁 (relay_hire) as the default module and checks that only its mark shows, then sends
	 * feedback. In device settings it fills the first entry from the contacts app and the second
	 * by typing a name and number.
	 */
	@Test
	public void j24_defaultModuleFeedbackAndDevices() throws Exception {
		Activity s = settings();
		Activity d = open(s, R.id.relay_DefalutShow);
		d.findViewById(R.id.relay_hire).performClick();
		// The other three marks must be INVISIBLE, not GONE.
		assertEquals(View.VISIBLE, d.findViewById(R.id.img_hire).getVisibility());
		for (int id : new int[] { R.id.img_DeviceSet, R.id.img_manager, R.id.img_msg })
			assertEquals(View.INVISIBLE, d.findViewById(id).getVisibility());
		d.findViewById(R.id.leftImg).performClick();
		assertTrue(d.isFinishing());
		Activity f = open(s, R.id.relay_Feedback);
		assertTrue(texts(f).contains("用户反馈"));
		type(f, R.id.ed_feedback, "很好用");
		f.findViewById(R.id.rightImg).performClick();
		assertTrue(f.isFinishing());
		// Device settings: a contact picked in the contacts app.
		Robolectric.setupContentProvider(Device.class, ContactsContract.AUTHORITY);
		Activity dev = open(s, R.id.relay_DeviceSet);
		assertEquals(Setting_DeviceAty.class, dev.getClass());
		ListView list = (ListView) dev.findViewById(R.id.list_device);
		// Tapping an entry opens a PopupWindow; tv_phone chooses the contacts app and tv_own an
		// entry typed by hand.
		list.performItemClick(list.getChildAt(0), 0, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_phone).performClick();
		Intent pick = started(dev);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(dev).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertTrue(AppDriver.idleUntil(() -> texts(dev).contains("李师傅"), 3000));
		// ... or a name of one's own.
		list.performItemClick(list.getChildAt(1), 1, 1);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_own).performClick();
		Intent own = started(dev);
		Activity name = AppDriver.start(own);
		type(name, R.id.ed_name, "王师傅");
		name.findViewById(R.id.rightImg).performClick();
		// A name alone is refused with the empty-phone toast, and the screen stays open.
		assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(name.isFinishing());
		type(name, R.id.ed_phone, "13900000008");
		name.findViewById(R.id.rightImg).performClick();
		giveBack(dev, own, name);
		assertTrue(AppDriver.idleUntil(() -> texts(dev).contains("王师傅"), 3000));
	}

	@Test
	public void j25_softwareUpdate() throws Exception {
		// isRunning is a static flag that outlives a test, so it is cleared before anything reads
		// it.
		UpdateService.isRunning = false;
		Activity s = settings();
		// newText shows on settings while the server offers a newer version.
		assertEquals(View.VISIBLE, s.findViewById(R.id.newText).getVisibility());
		Activity up = open(s, R.id.relay_SoftUpdate);
		assertTrue(AppDriver.idleUntil(() -> texts(up).contains("优化地图显示"), 10000));
		assertTrue(texts(up).contains("V1.1.0"));
		up.findViewById(R.id.btn_update).performClick();
		Activity upd = AppDriver.follow(up, 10000);
		assertEquals(UpdateAppAcitivity.class, upd.getClass());
		assertTrue(texts(upd).containsAll(List.of("版本号:1.1.0", "修复已知问题", "新增租赁搜索", "优化地图显示")));
		upd.findViewById(R.id.btn_update).performClick();
		assertTrue(upd.isFinishing());
		Intent svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Robolectric does not run started services itself, so the started Intent is taken and the
		// service is created and started with start id 1 by hand.
		Robolectric.buildService(UpdateService.class, svc).create().startCommand(0, 1);
		// The download runs in the background; isRunning going false marks its end.
		assertTrue(AppDriver.idleUntil(() -> !UpdateService.isRunning, 10000));
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The finished download posts notification 1234 with the title 下载完成.
		assertEquals("下载完成", shadowOf(nm).getNotification(1234).extras.getString("android.title"));
		File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "ShantuiProject.apk");
		// The downloaded file must hold exactly the bytes served for /App/ShantuiProject.apk.
		assertEquals("stand-in package /App/ShantuiProject.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		// With the same version in the stand-in's file.
		AppDriver.server.setVersion("v1.0.0");
		up.findViewById(R.id.btn_update).performClick();
		assertTrue(AppDriver.idleUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	/**
	 * The 产品中心 tile loads a fixed product page. 使用说明 in settings builds its address from the
	 * shantui.server system property plus /UAPI_SH/android.html.
	 */
	@Test
	public void j26_webPages() throws Exception {
		Activity menu = menu();
		Activity web = AppDriver.tile(menu, "产品中心");
		assertEquals("产品中心", text(web, R.id.titleText));
		assertEquals("http://www.vendor.example/product/index.htm",
				shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
		web.findViewById(R.id.leftImg).performClick();
		assertTrue(web.isFinishing());
		// Reopens from the same menu activity, which must still respond after the web screen
		// finished.
		web = open(AppDriver.tile(menu, "系统设置"), R.id.relay_Instructions);
		assertEquals("使用说明", text(web, R.id.titleText));
		assertEquals("http://" + System.getProperty("shantui.server") + "/UAPI_SH/android.html",
				shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
