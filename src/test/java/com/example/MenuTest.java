/*
 * Tests MainActivity's menus: left-menu entries that start other screens, clearing the offline
 * cache, the update check with equal and with newer versions, and the right column menu with its
 * expandable rows. The update test makes the server report a newer version and follows the prompt
 * through to the installer intent. It counts requests served over TLS to show what was fetched.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.activity.AboutActivity;
import com.example.activity.FontChangeActivity;
import com.example.activity.NewsWebViewActivity1;
import com.example.activity.ShouCangActivity;
import com.example.peoplecourt.MainActivity;
import com.example.peoplecourt.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

public class MenuTest extends AppTest {

	private static String started(MainActivity activity) {
		// Consumes the next started intent, so successive calls each see what the click just
		// before them launched.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void leftMenuOpensFavouritesFontAndAbout() {
		MainActivity activity = startMain();
		activity.findViewById(R.id.bt_shoucang).performClick();
		assertEquals(ShouCangActivity.class.getName(), started(activity));
		activity.findViewById(R.id.ll_font).performClick();
		assertEquals(FontChangeActivity.class.getName(), started(activity));
		activity.findViewById(R.id.ll_about).performClick();
		assertEquals(AboutActivity.class.getName(), started(activity));

		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		ViewGroup content = (ViewGroup) about.findViewById(android.R.id.content);
		String shown = ((TextView) content.getChildAt(0)).getText().toString();
		// The about text only has to contain the app name and the version.
		assertTrue(shown, shown.contains("法院新闻") && shown.contains("1.0"));
	}

	@Test
	public void clearCacheEmptiesTheOfflinePages() throws Exception {
		MainActivity online = startMain();
		// All six pages are loaded first, so each has cached rows to clear.
		for (int page = 0; page <= 5; page++) {
			waitForRows(online, page, 10);
		}
		online.findViewById(R.id.tv_clear).performClick();
		assertEquals("缓存已清空", lastToast());

		// A new activity started offline should show an empty list on every page if the cache is
		// really gone.
		goOffline();
		MainActivity offline = startMain();
		for (int page = 0; page <= 5; page++) {
			ListView list = list(offline, page);
			// A list without an adapter counts as empty; otherwise the headers are subtracted.
			assertEquals(0, list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount());
		}
	}

	@Test
	public void checkUpdateSaysLatestWhenTheVersionsAreEqual() throws Exception {
		MainActivity activity = startMain();
		activity.findViewById(R.id.ll_refresh).performClick();
		// stub.version was cleared in setup, so the versions match and only a toast is expected.
		waitFor(() -> "已经是最新版本".equals(lastToast()));
	}

	@Test
	public void checkUpdateDownloadsAndHandsTheFileToTheInstaller() throws Exception {
		// Makes the server report a newer version than the app's.
		System.setProperty("stub.version", "2.0");
		MainActivity activity = startMain();
		// A newer version should trigger a prompt at startup, with no click needed.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog atStart = ShadowAlertDialog.getLatestAlertDialog();
		atStart.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		// Declining closes the prompt and starts nothing, after exactly one version request.
		assertFalse(atStart.isShowing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		assertEquals(1, server.servedOverTls("/jiekou/app-gengxin.html"));

		activity.findViewById(R.id.ll_refresh).performClick();
		// Waits for a dialog other than the startup prompt, this one raised by the manual check.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != atStart);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Accepting should lead to an install intent once the download completes in the
		// background.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file comes from the intent's data URI; it must be in the app's files directory and
		// match the server's package byte for byte.
		File file = new File(Uri.parse(install.getDataString()).getPath());
		assertEquals(activity.getFilesDir(), file.getParentFile());
		assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File("stubs/data/download/peoplecourt.apk").toPath()),
				Files.readAllBytes(file.toPath())));
		// Two version checks, one at startup and one manual, but only one download.
		assertEquals(2, server.servedOverTls("/jiekou/app-gengxin.html"));
		assertEquals(1, server.servedOverTls("/download/peoplecourt.apk"));
	}

	/**
	 * The tall screen qualifier lets all nine menu rows be laid out, so getChildAt reaches each
	 * one.
	 */
	@Test
	@Config(qualifiers = "h1000dp")
	public void rightMenuSelectsPagesAndOpensSubColumns() throws Exception {
		MainActivity activity = startMain();
		ListView menu = (ListView) activity.findViewById(R.id.lv_right);
		activity.findViewById(R.id.ib_app_column).performClick();
		settle();
		assertEquals(9, menu.getChildCount());
		// Choosing row 3 should switch the pager to page 3 and close the menu.
		menu.performItemClick(menu.getChildAt(3), 3, 0);
		assertEquals(3, pager(activity).getCurrentItem());
		assertFalse(menu.isShown());

		activity.findViewById(R.id.ib_app_column).performClick();
		settle();
		// Expanding row 6 shows ten sub-items and turns its arrow to btn02; a second tap collapses
		// it back to btn01.
		LinearLayout row6 = expand(menu, 6);
		assertEquals(View.VISIBLE, row6.getVisibility());
		assertEquals(10, row6.getChildCount());
		assertEquals(R.drawable.btn02, arrow(menu, 6));
		assertEquals(View.GONE, expand(menu, 6).getVisibility());
		assertEquals(R.drawable.btn01, arrow(menu, 6));
		// Asks for row 7 with row 0's view as convertView, to check that a reused view shows its
		// arrow again.
		View recycled = menu.getAdapter().getView(7, menu.getAdapter().getView(0, null, menu), menu);
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.iv_right_list).getVisibility());

		// Re-expands row 6; opening row 8 must then collapse it, so only one row stays open.
		expand(menu, 6);
		LinearLayout row8 = expand(menu, 8);
		assertEquals(12, row8.getChildCount());
		assertEquals(View.GONE, row6.getVisibility());
		assertEquals(R.drawable.btn01, arrow(menu, 6));
		assertEquals("全国法院名录", ((TextView) row8.getChildAt(11)).getText().toString());
		// The click is repeated on each poll until it starts an activity.
		waitFor(() -> {
			row8.getChildAt(3).performClick();
			return shadowOf(activity).peekNextStartedActivity() != null;
		});
		Intent column = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsWebViewActivity1.class.getName(), column.getComponent().getClassName());
		// Sub-item 3 of row 8 should open the column page with that column's url.
		assertEquals("http://courtapp.chinacourt.org/column/92.html", column.getStringExtra("url"));
	}

	/** Taps the arrow of a right menu row and returns its sub-item list. */
	private static LinearLayout expand(ListView menu, int position) throws Exception {
		// Uses the laid-out child, so the position must be on screen; settle lets the tap's
		// effects run.
		View row = menu.getChildAt(position);
		row.findViewById(R.id.iv_right_list).performClick();
		settle();
		return (LinearLayout) row.findViewById(R.id.ll);
	}

	private static int arrow(ListView menu, int position) {
		ImageView arrow = (ImageView) menu.getChildAt(position).findViewById(R.id.iv_right_list);
		// Reads which drawable resource Robolectric recorded as the source of the arrow's
		// background.
		return shadowOf(arrow.getBackground()).getCreatedFromResId();
	}
}
