/*
 * Exercises MainActivity's six news pages against the stub court server held in the inherited
 * server field. The tests cover the first page's rows and carousel, paging by pulling up until a
 * last-page toast, reloading by pulling down, and tapping rows or carousel pages to open
 * NewsWebViewActivity. They also cover reading cached rows offline and the network-error path.
 * Each test starts the activity, waits for rows through AppTest's helpers, then acts on one page's
 * ListView by index. A negative pull distance asks for the next page and a positive one reloads
 * the first.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.activity.NewsWebViewActivity;
import com.example.myviewpage.MyViewPage;
import com.example.peoplecourt.MainActivity;
import com.example.peoplecourt.R;
import com.example.stub.CourtStubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class NewsPagesTest extends AppTest {

	/**
	 * Every opened article is this prefix, the row id and ".html"; row 1003 opens ARTICLE +
	 * "1003.html".
	 */
	private static final String ARTICLE = "http://courtapp.chinacourt.org/jiekou/app-xiangxi-";

	/**
	 * JUnit makes a fresh folder for each test and deletes it afterwards, so data written by serve
	 * stays inside one test.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/** Serves the given carousel and 法院资讯 rows instead of the stub data, every other list empty. */
	private void serve(String carousel, String zixun) throws Exception {
		File dir = temp.newFolder();
		// columns.json and version.json are copied unchanged from stubs/data, relative to the
		// working directory, so only news.json differs from the usual data.
		Files.copy(new File("stubs/data/columns.json").toPath(), new File(dir, "columns.json").toPath());
		Files.copy(new File("stubs/data/version.json").toPath(), new File(dir, "version.json").toPath());
		Files.write(new File(dir, "news.json").toPath(), ("{\"carousel\":" + carousel + ",\"zixun\":" + zixun
				+ ",\"wenshu\":[],\"anli\":[],\"fabu\":[],\"gonggao\":[],\"video\":[]}").getBytes(StandardCharsets.UTF_8));
		// The running server is stopped before a new one starts over dir; the field then points at
		// the new server for useAsProxy and the helpers.
		server.stop();
		server = CourtStubServer.start(dir);
		server.useAsProxy();
	}

	/**
	 * pics is pasted in unquoted, so the caller passes raw JSON: entry("2", "[]") gives
	 * {"id":"2","title":"t2","type":"1","pics":[],"datetime":"d","url":"u2"}.
	 */
	private static String entry(String id, String pics) {
		return "{\"id\":\"" + id + "\",\"title\":\"t" + id + "\",\"type\":\"1\",\"pics\":" + pics
				+ ",\"datetime\":\"d\",\"url\":\"u" + id + "\"}";
	}

	@Test
	public void firstPageShowsRowsAndCarouselAndOpensThem() throws Exception {
		MainActivity activity = startMain();
		ListView list = waitForRows(activity, 0, 10);
		// Page 0 has two positions before its rows, so 12 positions hold 10 rows and the first row
		// sits at position 2.
		assertEquals(10, list.getCount() - 2);
		assertEquals("全国法院推进诉源治理（1）", rowTitle(list, 2));
		// HeaderViewListAdapter returns the header view itself for a header position, so header is
		// the carousel the list shows.
		View header = list.getAdapter().getView(1, null, list);
		MyViewPage carousel = (MyViewPage) header.findViewById(R.id.vp_my);
		LinearLayout dots = (LinearLayout) header.findViewById(R.id.ll_dd);
		TextView carouselTitle = (TextView) ((LinearLayout) header.findViewById(R.id.ll_cc)).getChildAt(0);
		assertEquals(4, carousel.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());
		assertEquals("轮播新闻1：最高法发布年度工作要点", carouselTitle.getText().toString());

		// The title under the carousel follows the current page: index 2 shows the third title.
		carousel.setCurrentItem(2);
		assertEquals("轮播新闻3：司法改革成果发布会", carouselTitle.getText().toString());
		carousel.getChildAt(0).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsWebViewActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(opened.getStringExtra("url").startsWith(ARTICLE + "110"));

		// Rows start at position 2, so position 4 is the third row, id 1003; its id, datetime,
		// pics and type travel as extras next to the url.
		list.performItemClick(null, 4, 4);
		opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(ARTICLE + "1003.html", opened.getStringExtra("url"));
		assertEquals("1003", opened.getStringExtra("id"));
		assertEquals("2026-12-25 10:03", opened.getStringExtra("datetime"));
		assertEquals("[\"http:\\/\\/img.courtapp.example\\/pic\\/news2.png\"]", opened.getStringExtra("pics"));
		assertEquals("1", opened.getStringExtra("type"));
	}

	@Test
	public void firstPagePullsUpToTheLastPageAndPullsDownToReload() throws Exception {
		MainActivity activity = startMain();
		ListView list = waitForRows(activity, 0, 10);
		// The stub holds 23 rows here, served 10 at a time: two pulls up give 20 then 23, and a
		// third only toasts.
		pull(list, -300);
		waitForRows(activity, 0, 20);
		assertEquals("最高法召开党组会议（20）", rowTitle(list, 21));
		pull(list, -300);
		waitForRows(activity, 0, 23);
		pull(list, -300);
		assertEquals("已经是最后一页", lastToast());
		assertEquals(23, list.getCount() - 2);

		// Pulling down drops back to 10 rows and the next pull up gives 20 again, so the page
		// count starts over after a reload.
		pull(list, 300);
		waitFor(() -> list.getCount() - 2 == 10);
		assertEquals("全国法院推进诉源治理（1）", rowTitle(list, 2));
		pull(list, -300);
		waitForRows(activity, 0, 20);
	}

	@Test
	public void otherPagesShowPageMoreAndOpenRows() throws Exception {
		MainActivity activity = startMain();
		// First row id expected on pages 1 to 5 in pager order; page 2 serves the 6000s.
		String[] first = { "2001", "6001", "3001", "4001", "5001" };
		for (int page = 1; page <= 5; page++) {
			ListView list = waitForRows(activity, page, 10);
			// These pages have one position before their rows, so row one sits at position 1.
			assertEquals(10, list.getCount() - 1);
			pull(list, -300);
			waitForRows(activity, page, 20);
			list.performItemClick(null, 1, 1);
			Intent opened = shadowOf(activity).getNextStartedActivity();
			assertEquals(ARTICLE + first[page - 1] + ".html", opened.getStringExtra("url"));
			assertEquals(first[page - 1], opened.getStringExtra("id"));
		}
		ListView list = list(activity, 1);
		pull(list, -300);
		waitForRows(activity, 1, 23);
		pull(list, -300);
		assertEquals("已经是最后一页", lastToast());
	}

	@Test
	public void offlinePagesShowTheRowsCachedUnderTheirTag() throws Exception {
		MainActivity online = startMain();
		for (int page = 0; page <= 5; page++) {
			waitForRows(online, page, 10);
		}
		// Page 1 is taken to two pages before going offline, so its cache holds 20 rows and the
		// other pages 10.
		pull(list(online, 1), -300);
		waitForRows(online, 1, 20);

		goOffline();
		MainActivity offline = startMain();
		int[] cached = { 10, 20, 10, 10, 10, 10 };
		for (int page = 0; page <= 5; page++) {
			ListView list = list(offline, page);
			// Subtracting getHeaderViewsCount lets one check fit page 0 and the others despite
			// their different leading views.
			assertEquals(cached[page], list.getAdapter().getCount() - list.getHeaderViewsCount());
		}
		assertEquals("刑事裁定书（1）", rowTitle(list(offline, 1), 1));
		assertEquals("新闻发布会实录（1）", rowTitle(list(offline, 4), 1));
		pull(list(offline, 3), -300);
		assertEquals("亲 ,你的网络不给力啊!", lastToast());
	}

	@Test
	public void failedLoadsSayNetworkErrorAndTheNextPullAsksForTheSamePage() throws Exception {
		System.setProperty("stub.down", "true");
		MainActivity activity = startMain();
		waitFor(() -> "网络异常".equals(lastToast()) && !ShadowDialog.getLatestDialog().isShowing());
		System.clearProperty("stub.down");
		for (int page = 0; page <= 5; page++) {
			pull(list(activity, page), 300);
			waitForRows(activity, page, 10);
		}

		System.setProperty("stub.down", "true");
		for (int page = 0; page <= 5; page++) {
			// The toast record is reset for each page so the wait sees that page's own error
			// toast, not the previous page's.
			ShadowToast.reset();
			pull(list(activity, page), -300);
			waitFor(() -> "网络异常".equals(lastToast()));
		}
		System.clearProperty("stub.down");
		// Had a failed pull moved the page count on, page 0's next pull would ask for page 3 and
		// give 10 + 3 = 13 rows; 20 shows the same second page was asked again.
		for (int page = 0; page <= 5; page++) {
			pull(list(activity, page), -300);
			ListView list = waitForRows(activity, page, 20);
			assertEquals(20, list.getCount() - list.getHeaderViewsCount());
		}
	}

	@Test
	public void carouselSkipsEntriesWithoutAPictureAndAnEmptyReplyEmptiesThePage() throws Exception {
		// Entries 1 and 3 carry the string "none" instead of a picture array, so only entries 2
		// and 4 should become carousel pages and dots.
		String picture = "[\"http://img.courtapp.example/pic/lunbo1.png\"]";
		serve("[" + entry("1", "\"none\"") + "," + entry("2", picture) + "," + entry("3", "\"none\"") + ","
				+ entry("4", picture) + "]", "[" + entry("9", "[]") + "]");
		MainActivity activity = startMain();
		ListView list = waitForRows(activity, 0, 1);
		View header = list.getAdapter().getView(1, null, list);
		assertEquals(2, ((MyViewPage) header.findViewById(R.id.vp_my)).getAdapter().getCount());
		assertEquals(2, ((LinearLayout) header.findViewById(R.id.ll_dd)).getChildCount());

		// With every list empty, the pull down leaves only page 0's two leading positions, and the
		// same header's carousel has no pages.
		serve("[]", "[]");
		pull(list, 300);
		waitFor(() -> list.getCount() == 2);
		assertEquals(0, ((MyViewPage) header.findViewById(R.id.vp_my)).getAdapter().getCount());
	}

	@Test
	public void offlineWithNothingCachedACarouselTapOpensNothing() {
		goOffline();
		MainActivity activity = startMain();
		ListView list = list(activity, 0);
		MyViewPage carousel = (MyViewPage) list.getAdapter().getView(1, null, list).findViewById(R.id.vp_my);
		carousel.getChildAt(0).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
