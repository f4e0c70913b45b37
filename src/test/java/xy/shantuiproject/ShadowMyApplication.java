package xy.shantuiproject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

import xy.global.MyApplication;

/**
 * Robolectric calls Application.onTerminate after each test, which a device never does; the app's
 * onTerminate ends the JVM (System.exit), so under test it does nothing.
 */
@Implements(MyApplication.class)
public class ShadowMyApplication extends ShadowApplication {
	@Implementation
	protected void onTerminate() {
	}
}
