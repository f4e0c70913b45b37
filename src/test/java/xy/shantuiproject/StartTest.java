package xy.shantuiproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startWithoutSavedAccountOpensLoginScreen() throws Exception {
		AppDriver.freshStart();
		Activity screen = AppDriver.settle(AppDriver.launch(), 3000);
		assertEquals(LoginAty.class, screen.getClass());
		assertTrue(AppDriver.texts(screen.getWindow().getDecorView()).contains("登录"));
	}
}
