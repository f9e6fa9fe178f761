/*
 * Base class for the Robolectric tests. Before each test it clears the server's system properties,
 * drops DbHandler's static state and resets the shared font size, so nothing leaks between tests.
 * It then starts a fresh server, which is stopped afterwards. The main looper advances only when
 * told, so waitFor and settle idle it in 20 ms steps with real sleeps, which lets background
 * threads finish. Other helpers reach pager pages and their lists, read a row's title whatever
 * layout the row uses, and simulate a finger pull.
 */
package com.example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.activity.BrowserSettings;
import com.example.peoplecourt.MainActivity;
import com.example.peoplecourt.R;
import com.example.stub.CourtStubServer;
import com.example.utils.DbHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Runs the app under Robolectric against the stub court server (stubs/), which it reaches as its
 * HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected CourtStubServer server;

	@Before
	public void startServer() throws Exception {
		// Tests may set these to change the server's answers, so each test starts without them.
		System.clearProperty("stub.version");
		System.clearProperty("stub.down");
		// Clears DbHandler's static fields, so no handle left from an earlier test's application
		// is reused.
		DbHandler.handler = null;
		DbHandler.db = null;
		BrowserSettings.textSize = android.webkit.WebSettings.TextSize.NORMAL;
		server = CourtStubServer.start(new File("stubs/data"));
		server.useAsProxy();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static void goOffline() {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// With no active network, NetUtil.getNetState reports offline.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Runs the main looper until the condition holds, for at most 10 seconds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idles first, so work already queued runs before the condition is checked.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			// Checked after the condition, so it gets one last try before the test fails.
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The real sleep lets background threads progress between looper slices.
			Thread.sleep(20);
		}
	}

	/** Runs the main looper for a while, for answers that should not come. */
	protected static void settle() throws Exception {
		// 25 rounds of 20 ms looper time and 20 ms sleep, about half a second.
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	protected static MainActivity startMain() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	protected static ViewPager pager(MainActivity activity) {
		return (ViewPager) activity.findViewById(R.id.vp_news);
	}

	protected static Fragment page(MainActivity activity, int index) {
		return ((android.support.v4.app.FragmentPagerAdapter) pager(activity).getAdapter()).getItem(index);
	}

	protected static ListView list(MainActivity activity, int index) {
		// Throws if the fragment has no view yet, so the page must already be created.
		return (ListView) page(activity, index).getView().findViewById(R.id.lv_pulllistview);
	}

	/** Waits until page index shows at least rows rows of its own. */
	protected static ListView waitForRows(MainActivity activity, int index, int rows) throws Exception {
		final ListView list = list(activity, index);
		// Counts only data rows; for example, one header and 11 items give a count of 12, which is
		// 11 rows.
		waitFor(() -> list.getAdapter() != null && list.getCount() - list.getHeaderViewsCount() >= rows);
		return list;
	}

	protected static String rowTitle(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		// Builds a fresh row from the adapter instead of reading a visible child, so off-screen
		// positions work too.
		return ((TextView) row.findViewById(titleId(row))).getText().toString();
	}

	private static int titleId(View row) {
		// Each list layout names its title differently; the first id found in the row, in this
		// order, is used.
		for (int id : new int[] { R.id.tv_titlezixun, R.id.tv_titlenet, R.id.tv_titlecpws, R.id.tv_titleanli,
				R.id.tv_titlefabu, R.id.tv_titlegg, R.id.textView1, R.id.tv_titlecollect }) {
			if (row.findViewById(id) != null) {
				return id;
			}
		}
		throw new AssertionError("no title in row");
	}

	/** A finger pulls the list down (dy > 0) at its top or up (dy < 0) at its end by dy pixels. */
	protected static void pull(ListView list, float dy) {
		// Scrolls to the matching edge first, so the list is at the top or end when the touch
		// begins.
		list.setSelection(dy > 0 ? 0 : list.getCount() - 1);
		// Measures and lays out at the current size, so the selection applies before the events
		// arrive.
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		float x = list.getWidth() / 2f;
		// Starts 10 px inside the edge the pull moves away from.
		float y = dy > 0 ? 10 : list.getHeight() - 10;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// Moves to half and then the full distance before releasing; the up event's dy decides
		// refresh or load.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
