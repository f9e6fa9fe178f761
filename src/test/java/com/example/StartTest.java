/*
 * Checks MainActivity as it starts: the six-page pager and the two side menus that stay hidden
 * until their buttons are tapped. It checks the update dialog raised when the served version
 * differs and the tab strip that moves the pager and retitles the screen. It also checks that the
 * Volley dispatcher threads end once the activity is destroyed.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.example.peoplecourt.MainActivity;
import com.example.peoplecourt.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTest {

	@Test
	public void startShowsSixPagesAndMenusOnlyWhenAsked() throws Exception {
		MainActivity activity = startMain();
		assertEquals(6, pager(activity).getAdapter().getCount());
		View left = activity.findViewById(R.id.bt_shoucang);
		View right = activity.findViewById(R.id.lv_right);
		// Both menus start hidden; ib_app_set shows only the left one, and ib_app_column then
		// swaps it for the right.
		assertFalse(left.isShown());
		assertFalse(right.isShown());

		activity.findViewById(R.id.ib_app_set).performClick();
		assertTrue(left.isShown());
		assertFalse(right.isShown());
		activity.findViewById(R.id.ib_app_column).performClick();
		assertFalse(left.isShown());
		assertTrue(right.isShown());

		// With stub.version unset, page 0 loads and pending work settles without any update
		// dialog.
		waitForRows(activity, 0, 10);
		settle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void startAsksToUpdateOverTheActivityWhenTheServedVersionDiffers() throws Exception {
		System.setProperty("stub.version", "2.0");
		MainActivity activity = startMain();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		Context context = dialog.getContext();
		// A dialog's context can be a wrapper such as a theme wrapper, so base contexts are
		// unwrapped until an Activity appears; the dialog must belong to the activity, not the
		// application.
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		assertSame(activity, context);
	}

	@Test
	public void tabStripSwitchesPagesAndTheTitleFollows() throws Exception {
		MainActivity activity = startMain();
		TextView title = (TextView) activity.findViewById(R.id.tv_three);
		assertEquals("法院资讯", title.getText().toString());
		activity.findViewById(R.id.iv_3).performClick();
		// iv_3 is page index 2; the chosen tab turns red 0xffff0000 while the others are grey
		// 0xffb7b7b7.
		assertEquals(2, pager(activity).getCurrentItem());
		assertEquals("庭审直播", title.getText().toString());
		assertEquals(0xffff0000, background(activity, R.id.iv_3));
		assertEquals(0xffb7b7b7, background(activity, R.id.iv_1));
		activity.findViewById(R.id.iv_6).performClick();
		assertEquals("开庭公告", title.getText().toString());
		assertEquals(0xffb7b7b7, background(activity, R.id.iv_3));
	}

	private static int background(MainActivity activity, int id) {
		// Throws ClassCastException if a tab's background is anything but a plain color.
		return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
	}

	@Test
	public void closingTheAppStopsTheRequestThreadsOfItsScreens() throws Exception {
		long before = requestThreads();
		// setup runs create, start and resume; waiting for page 5's rows makes sure its requests,
		// and so its dispatcher threads, have run.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		waitForRows(controller.get(), 5, 10);
		assertTrue(requestThreads() > before);
		controller.pause().stop().destroy();
		waitFor(() -> requestThreads() <= before);
	}

	private static long requestThreads() {
		// NetworkDispatcher and CacheDispatcher are Thread subclasses, so filtering the live
		// threads by type counts the request queues' workers.
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t instanceof NetworkDispatcher || t instanceof CacheDispatcher).count();
	}
}
