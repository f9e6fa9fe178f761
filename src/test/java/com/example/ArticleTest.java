/*
 * Tests the article screens: opening one from the news list, collecting, sharing, push-opened
 * articles, full-screen video, font size, and the favourites list. An article is either started
 * from the intent a list click produces, or from an intent built here with the url, title, id,
 * datetime, pics and type extras. Every test starts from the empty database and default font that
 * AppTest sets up.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;

import com.example.activity.FontChangeActivity;
import com.example.activity.NewsWebViewActivity;
import com.example.activity.NewsWebViewActivity1;
import com.example.activity.ShouCangActivity;
import com.example.bean.CourtBean;
import com.example.peoplecourt.MainActivity;
import com.example.peoplecourt.R;
import com.example.utils.DbHandler;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class ArticleTest extends AppTest {

	/**
	 * An article with id n is expected at this prefix, then n, then .html.
	 */
	private static final String ARTICLE = "http://courtapp.chinacourt.org/jiekou/app-xiangxi-";

	/** Opens row position of the first news page as the app does and returns the article it starts. */
	private static NewsWebViewActivity openNewsRow(int position) throws Exception {
		MainActivity main = startMain();
		// Waits for ten data rows, so the clicked position is already loaded.
		ListView list = waitForRows(main, 0, 10);
		list.performItemClick(null, position, position);
		// The click only records the intent; building the activity from it is what opens the
		// article.
		return Robolectric.buildActivity(NewsWebViewActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
	}

	private static Intent article(String id, String title) {
		return new Intent(RuntimeEnvironment.getApplication(), NewsWebViewActivity.class)
				.putExtra("url", ARTICLE + id + ".html").putExtra("title", title).putExtra("id", id)
				.putExtra("datetime", "2026-12-01 10:00").putExtra("pics", "[]").putExtra("type", "1");
	}

	private static WebView web(Activity activity, int id) {
		return (WebView) activity.findViewById(id);
	}

	@Test
	public void articleLoadsItsUrlAndBackLeaves() throws Exception {
		NewsWebViewActivity activity = openNewsRow(3);
		// The shadow WebView records the url passed to it, so this checks which article was asked
		// for.
		assertEquals(ARTICLE + "1002.html", shadowOf(web(activity, R.id.web_body)).getLastLoadedUrl());
		activity.findViewById(R.id.ib_body_back).performClick();
		// The back button is expected only to finish the activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void collectingACachedNewsRowKeepsItsFields() throws Exception {
		// Row 4 comes from the loaded list, so the saved bean should carry that row's id, title,
		// time, type, pictures and url.
		NewsWebViewActivity activity = openNewsRow(4);
		activity.findViewById(R.id.ib_body_collect).performClick();
		assertEquals("收藏成功", lastToast());

		// Collections are stored under NewsWebViewActivity.TAG, and the database starts empty, so
		// exactly one is expected.
		List<CourtBean> collected = DbHandler.getInstance(activity).getCourtBeansByTag(NewsWebViewActivity.TAG);
		assertEquals(1, collected.size());
		CourtBean bean = collected.get(0);
		assertEquals("1003", bean.getId());
		assertEquals("智慧法院建设新进展（3）", bean.getTitle());
		assertEquals("2026-12-25 10:03", bean.getDatetime());
		assertEquals("1", bean.getType());
		// pics is checked by substring rather than compared whole.
		assertTrue(bean.getPics().contains("news2.png"));
		assertEquals(ARTICLE + "1003.html", bean.getUrl());
	}

	@Test
	public void shareHandsTitleAndUrlToAndroidsShareIntent() throws Exception {
		// Built straight from an intent, so no list or network load is involved.
		Activity activity = Robolectric.buildActivity(NewsWebViewActivity.class, article("4002", "司法政策解读")).setup().get();
		activity.findViewById(R.id.ib_body_share).performClick();
		// The share click starts a chooser whose EXTRA_INTENT holds the real ACTION_SEND intent.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is the title, a newline, then the article url.
		assertEquals("司法政策解读\n" + ARTICLE + "4002.html", send.getStringExtra(Intent.EXTRA_TEXT));

		// The column page gets only a url, and shares that url alone with no title line.
		Intent column = new Intent(activity, NewsWebViewActivity1.class).putExtra("url", "http://courtapp.chinacourt.org/column/72.html");
		Activity columnPage = Robolectric.buildActivity(NewsWebViewActivity1.class, column).setup().get();
		assertEquals("http://courtapp.chinacourt.org/column/72.html", shadowOf(web(columnPage, R.id.web_body1)).getLastLoadedUrl());
		columnPage.findViewById(R.id.ib_body_share1).performClick();
		send = shadowOf(columnPage).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://courtapp.chinacourt.org/column/72.html", send.getStringExtra(Intent.EXTRA_TEXT));
		// Its back button should also finish the page.
		columnPage.findViewById(R.id.ib_body_back1).performClick();
		assertTrue(columnPage.isFinishing());
	}

	@Test
	public void aClickedPushOpensTheArticleOfItsId() {
		// A push click arrives as JSON custom content with only an id; the expected url shows a
		// different base than ARTICLE is used for it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsWebViewActivity.class)
				.putExtra(XGPushManager.EXTRA_CUSTOM_CONTENT, "{\"id\":\"2005\"}");
		Activity activity = Robolectric.buildActivity(NewsWebViewActivity.class, intent).setup().get();
		assertEquals("http://api.example/jiekou/app-xiangxi-2005.html", shadowOf(web(activity, R.id.web_body)).getLastLoadedUrl());
	}

	@Test
	public void videoFullScreenHidesOnDoubleTapOrBack() {
		NewsWebViewActivity activity = Robolectric.buildActivity(NewsWebViewActivity.class, article("6001", "庭审直播")).setup().get();
		WebChromeClient chrome = shadowOf(web(activity, R.id.web_body)).getWebChromeClient();
		View videoView = activity.findViewById(R.id.video_view);
		View page = activity.findViewById(R.id.b);
		// A one-element array, so the lambda can record that the callback ran.
		final boolean[] hidden = new boolean[1];
		WebChromeClient.CustomViewCallback callback = () -> hidden[0] = true;

		// Simulates the page entering full screen: the video container should show and the article
		// should hide.
		chrome.onShowCustomView(new View(activity), callback);
		assertEquals(View.VISIBLE, videoView.getVisibility());
		assertEquals(View.GONE, page.getVisibility());
		long now = SystemClock.uptimeMillis();
		// Two downs at the same instant form the double tap that should leave full screen and call
		// the callback.
		videoView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		videoView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(hidden[0]);
		assertEquals(View.GONE, videoView.getVisibility());
		assertEquals(View.VISIBLE, page.getVisibility());

		// Second round: back in full screen must only leave full screen; the next back finishes
		// the activity.
		hidden[0] = false;
		chrome.onShowCustomView(new View(activity), callback);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(hidden[0]);
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void chosenFontSizeAppliesWhenTheNextPageStarts() {
		Activity article = Robolectric.buildActivity(NewsWebViewActivity.class, article("1001", "新闻")).setup().get();
		WebView web = web(article, R.id.web_body);
		int[] buttons = { R.id.button1, R.id.button2, R.id.button3 };
		WebSettings.TextSize[] sizes = { WebSettings.TextSize.SMALLER, WebSettings.TextSize.NORMAL, WebSettings.TextSize.LARGER };
		// Each pass picks one button and then restarts the page load, because the size is expected
		// to apply when a page starts.
		for (int i = 0; i < buttons.length; i++) {
			Activity font = Robolectric.buildActivity(FontChangeActivity.class).setup().get();
			font.findViewById(buttons[i]).performClick();
			assertTrue(font.isFinishing());
			// Calls onPageStarted by hand, since nothing loads a real page here.
			shadowOf(web).getWebViewClient().onPageStarted(web, ARTICLE + "1001.html", null);
			// button1 to button3 are expected to give SMALLER, NORMAL and LARGER, in that order.
			assertEquals(sizes[i], web.getSettings().getTextSize());
		}
		// the article's own font switch reads the buttons of the font screen that is shown
		Activity font = Robolectric.buildActivity(FontChangeActivity.class).setup().get();
		((NewsWebViewActivity) article).fontset(font.findViewById(R.id.button2));
		// The last pass left LARGER, so NORMAL here shows fontset applied the size at once.
		assertEquals(WebSettings.TextSize.NORMAL, web.getSettings().getTextSize());
	}

	@Test
	public void favouritesListOpenAndDeleteTheCollectedArticles() throws Exception {
		// Checked first, so the three articles collected below are the only rows.
		Activity empty = Robolectric.buildActivity(ShouCangActivity.class).setup().get();
		assertEquals(0, ((ListView) empty.findViewById(R.id.lv_shoucang)).getCount());
		// Each collect click saves one article.
		for (String id : new String[] { "3001", "3002", "3003" }) {
			Activity activity = Robolectric.buildActivity(NewsWebViewActivity.class, article(id, "案例" + id)).setup().get();
			activity.findViewById(R.id.ib_body_collect).performClick();
		}

		Activity favourites = Robolectric.buildActivity(ShouCangActivity.class).setup().get();
		ListView list = (ListView) favourites.findViewById(R.id.lv_shoucang);
		assertEquals(3, list.getCount());
		// Rows are expected in collection order, and this list has no header, so position 1 is
		// 3002.
		assertEquals("案例3002", rowTitle(list, 1));
		list.performItemClick(null, 1, 1);
		// Clicking a favourite should open its article by url.
		assertEquals(ARTICLE + "3002.html", shadowOf(favourites).getNextStartedActivity().getStringExtra("url"));

		// the long press is consumed, so no item click follows it
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1));
		// The long press should raise a confirmation dialog, where the positive button deletes the
		// row.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除吗?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets any work the delete posted run before counting.
		settle();
		assertEquals(2, list.getCount());
		// With 3002 gone, 3003 moves up to position 1.
		assertEquals("案例3001", rowTitle(list, 0));
		assertEquals("案例3003", rowTitle(list, 1));
		// The database should agree with the list: two favourites remain.
		assertEquals(2, DbHandler.getInstance(favourites).getCourtBeansByTag(NewsWebViewActivity.TAG).size());
	}
}
