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
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs J27-J29: fault machines and repair, alarm statistics, machine groups (entry points opened by Intent). */
@RunWith(RobolectricTestRunner.class)
public class FaultStatsGroupJobsTest {

	/** Logs in as zhangsan through the login screen, as a person would, and returns the menu. */
	private static Activity logIn() throws Exception {
		AppDriver.freshStart();
		Activity login = AppDriver.settle(AppDriver.launch(), 3000);
		((EditText) login.findViewById(R.id.user_EditText)).setText("zhangsan");
		((EditText) login.findViewById(R.id.paswd_EditText)).setText("123456");
		login.findViewById(R.id.okBtn).performClick();
		Activity menu = AppDriver.follow(login, 10000);
		assertEquals(MenuAty.class, menu.getClass());
		return menu;
	}

	private static Activity open(Activity from, Class<?> screen) throws Exception {
		return AppDriver.start(new Intent(from, screen));
	}

	/** A finger drag on v from (x0,y0) to (x1,y1), in ten moves. */
	private static void drag(View v, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x1, y1, 0));
		AppDriver.idleUntil(() -> true, 0);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void j29MachineGroupTabsPositionWorkAndMenu() throws Exception {
		Activity menu = logIn();
		Activity groups = open(menu, VclGroupAty.class);
		assertEquals("机群管理", text(groups, R.id.titleText));
		assertTrue(((RadioButton) groups.findViewById(R.id.rb_local)).isChecked());
		ExpandableListView list = groups.findViewById(R.id.vclGrouplistview);
		assertEquals(2, list.getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		AppDriver.idleUntil(() -> list.getChildCount() == 5, 2000);
		assertTrue(list.isGroupExpanded(0));
		assertEquals(5, list.getCount());
		list.performItemClick(list.getChildAt(1), 1, 0);
		Activity position = AppDriver.follow(groups, 2000);
		assertEquals("机群位置", text(position, R.id.titleText));
		assertEquals(3, ((ListView) position.findViewById(R.id.vclsListView)).getCount());
		position.findViewById(R.id.leftImg).performClick();
		assertTrue(position.isFinishing());

		groups.findViewById(R.id.rb_work).performClick();
		assertTrue(groups.isFinishing());
		Activity work = AppDriver.follow(groups, 2000);
		assertEquals(VclGroupWorkAty.class, work.getClass());
		String today = new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date());
		assertEquals(today, text(work, R.id.ed_Time));
		ViewPager pager = work.findViewById(R.id.viewPager);
		RadioButton day = work.findViewById(R.id.rb_daywork), month = work.findViewById(R.id.rb_monthwork);
		month.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertFalse(day.isChecked());
		drag(pager, pager.getWidth() * 0.2f, 100, pager.getWidth() * 0.9f, 100);
		AppDriver.idleUntil(() -> pager.getCurrentItem() == 0 && day.isChecked(), 2000);
		assertEquals(0, pager.getCurrentItem());
		assertTrue(day.isChecked() && !month.isChecked());
		assertEquals(4, ((ListView) pager.getChildAt(0).findViewById(R.id.list_DayWork)).getCount());
		work.findViewById(R.id.ed_Time).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2020, 0, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(today, text(work, R.id.ed_Time));	// its onDateSet keeps no date

		work.findViewById(R.id.rb_newvcl).performClick();
		Activity newGroup = AppDriver.follow(work, 2000);
		assertEquals("新建机群", text(newGroup, R.id.titleText));
		assertEquals(4, ((ListView) newGroup.findViewById(R.id.list_device)).getCount());
		newGroup.findViewById(R.id.leftImg).performClick();
		assertEquals(MenuAty.class, AppDriver.follow(newGroup, 2000).getClass());
	}
}
