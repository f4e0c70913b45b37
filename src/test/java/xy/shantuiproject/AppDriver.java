package xy.shantuiproject;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import xy.database.MydatabaseHelper;

/** Test helper: drives the app as its host and a person would (launcher, main looper, started screens). */
public final class AppDriver {
	private AppDriver() {
	}

	/** The backend stand-in of the current test. */
	public static stubserver.StubServer server;

	/** Starts the backend stand-in on a free port, points the app at it and clears the app's saved data. */
	public static stubserver.StubServer freshStart() throws Exception {
		if (server != null) {
			server.stop();
		}
		server = stubserver.StubServer.startForTest();
		MydatabaseHelper.destoryInstance();
		RuntimeEnvironment.getApplication().deleteDatabase("ST_DB.db");
		return server;
	}

	/** Launches the activity that the manifest names as launcher, as the host does. */
	public static Activity launch() throws ClassNotFoundException {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		return start(main);
	}

	/** Creates, starts and resumes the screen an Intent names. */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Runs the main looper until the condition holds; false after the time bound. */
	public static boolean idleUntil(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Waits for the screen that {@code from} starts and opens it; null when none comes in time. */
	public static Activity follow(Activity from, long millis) throws ClassNotFoundException {
		Intent[] next = new Intent[1];
		if (!idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, millis)) {
			return null;
		}
		return start(next[0]);
	}

	/** Follows each screen the current one starts, until none starts for {@code quietMillis}. */
	public static Activity settle(Activity current, long quietMillis) throws ClassNotFoundException {
		Activity next;
		while ((next = follow(current, quietMillis)) != null) {
			current = next;
		}
		return current;
	}

	/** The app's start on a person's phone (touch mode, MenuAty's permissions allowed); returns the screen it settles on. */
	public static Activity startApp() throws ClassNotFoundException {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
		return settle(launch(), 3000);
	}

	/** Types the account and password into the login screen and taps its OK button. */
	public static void enter(Activity login, String user, String password) {
		((EditText) login.findViewById(R.id.user_EditText)).setText(user);
		((EditText) login.findViewById(R.id.paswd_EditText)).setText(password);
		login.findViewById(R.id.okBtn).performClick();
	}

	/** Logs in on the login screen as a person would; the screen it opens, null when none comes in 10 s. */
	public static Activity logIn(Activity login, String user, String password) throws ClassNotFoundException {
		enter(login, user, password);
		return follow(login, 10000);
	}

	/** From {@link #startApp()}, logs in on the login screen as a person would; the screen it opens (the menu). */
	public static Activity logIn(String user, String password) throws ClassNotFoundException {
		return logIn(startApp(), user, password);
	}

	/** Taps the menu tile showing the label and returns the screen it opens (null when none comes in 3 s). */
	public static Activity tile(Activity menu, String label) throws ClassNotFoundException {
		GridView tiles = menu.findViewById(R.id.menuGridView);
		for (int i = 0; i < tiles.getChildCount(); i++) {
			if (texts(tiles.getChildAt(i)).contains(label)) {
				tiles.performItemClick(tiles.getChildAt(i), i, i);
				return follow(menu, 3000);
			}
		}
		throw new AssertionError("no menu tile " + label + " in " + texts(tiles));
	}

	/** Taps a row of the machine list (BaseInforAty) once it shows, and returns the machine detail it opens. */
	public static Activity machine(Activity list, int row) throws ClassNotFoundException {
		GridView grid = list.findViewById(R.id.GridView1);
		if (!idleUntil(() -> grid.getChildCount() > row, 10000)) {
			throw new AssertionError("no machine row " + row);
		}
		grid.performItemClick(grid.getChildAt(row), row, row);
		Activity detail = follow(list, 5000);
		if (!(detail instanceof BaseInfoDetailAty)) {
			throw new AssertionError("machine row " + row + " opened " + detail);
		}
		return detail;
	}

	/** The texts of the visible TextViews (buttons and fields included) under a view. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
