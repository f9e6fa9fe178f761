/*
 * Checks the rules beneath the news pages without driving the screens. It covers which replies the
 * JSON parsers accept and what they give on rejection, and how DbHandler saves, updates, tags and
 * clears cached beans. It also covers how four list adapters pick a row view type from a bean's
 * picture text. NewsJson and NewsListJson give null for a rejected reply, while VideoJson and
 * ColumnJson give an empty list.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.BaseAdapter;

import com.example.adapter.ListanliAdapter;
import com.example.adapter.ListfabuAdapter;
import com.example.adapter.ListgonggaoAdapter;
import com.example.adapter.ListzixunAdapter;
import com.example.bean.ColumnData;
import com.example.bean.CourtBean;
import com.example.bean.CourtBean1;
import com.example.bean.VideoData;
import com.example.utils.ColumnJson;
import com.example.utils.DbHandler;
import com.example.utils.NewsJson;
import com.example.utils.NewsListJson;
import com.example.utils.VideoJson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The parsing and caching rules that the news pages rest on. */
public class RulesTest extends AppTest {

	/**
	 * Each field is derived from the id, so row("3") has title "t3", datetime "d3" and url "u3",
	 * and a parsed value traces back to its row.
	 */
	private static String row(String id) {
		return "{\"id\":\"" + id + "\",\"title\":\"t" + id + "\",\"type\":\"1\",\"pics\":[],\"datetime\":\"d" + id
				+ "\",\"url\":\"u" + id + "\",\"col\":\"c\"}";
	}

	@Test
	public void newsRepliesParseOnlyWithCode200AndAllFields() {
		// getNewsList reads data's first element as a nested array, here row 9, which lands under
		// the first bean's getCourtGGs; rows 1 and 2 become the two beans.
		ArrayList<CourtBean> first = NewsJson.getNewsList("{\"newsCode\":\"200\",\"data\":[[" + row("9") + "]," + row("1") + "," + row("2") + "]}");
		assertEquals(2, first.size());
		assertEquals("t1", first.get(0).getTitle());
		assertEquals("d2", first.get(1).getDatetime());
		assertEquals("t9", first.get(0).getCourtGGs().get(0).getTitle());
		// A code other than "200", a row missing fields or text that is not JSON each give null,
		// not a partial list.
		assertNull(NewsJson.getNewsList("{\"newsCode\":\"500\",\"data\":[[]]}"));
		assertNull(NewsJson.getNewsList("{\"newsCode\":\"200\",\"data\":[[],{\"id\":\"1\"}]}"));
		assertNull(NewsJson.getNewsList("not json"));

		// getJiaZaiNewsList and getNewsListView take data as a flat array of rows, with no nested
		// first element.
		assertEquals("u3", NewsJson.getJiaZaiNewsList("{\"newsCode\":\"200\",\"data\":[" + row("3") + "]}").get(0).getUrl());
		assertNull(NewsJson.getJiaZaiNewsList("{\"newsCode\":\"404\",\"data\":[]}"));

		assertEquals("t4", NewsListJson.getNewsListView("{\"newsCode\":\"200\",\"data\":[" + row("4") + "]}").get(0).getTitle());
		assertNull(NewsListJson.getNewsListView("{\"newsCode\":\"200\"}"));
		assertNull(NewsListJson.getNewsListView("{\"newsCode\":\"500\",\"data\":[" + row("4") + "]}"));

		// VideoJson reads retCode and news instead of newsCode and data, and rejects with an empty
		// list.
		assertEquals("u5", VideoJson.getNewsList("{\"retCode\":\"200\",\"news\":[" + row("5") + "]}").get(0).getUrl());
		assertEquals(0, VideoJson.getNewsList("{\"retCode\":\"500\",\"news\":[" + row("5") + "]}").size());
		assertEquals(0, VideoJson.getNewsList("[").size());

		// A column without a children key keeps null from getChildrens; null or unparsable text
		// gives an empty list.
		List<ColumnData> columns = ColumnJson.getColumnList("[{\"column_name\":\"a\"},{\"children\":[{\"column_url\":\"x\"}]}]");
		assertNull(columns.get(0).getChildrens());
		assertEquals("x", columns.get(1).getChildrens().get(0).getColumn_url());
		assertEquals(0, ColumnJson.getColumnList(null).size());
		assertEquals(0, ColumnJson.getColumnList("{").size());
	}

	@Test
	public void cacheSavesOrUpdatesByIdAndReadsByTag() {
		DbHandler handler = DbHandler.getInstance(RuntimeEnvironment.getApplication());
		// An empty cache reads back as null, not an empty list; the checks after clearing rely on
		// the same.
		assertNull(handler.getCourtBeans());
		// Saving an id already stored updates that row, so id 1 stays one row, now titled new.
		handler.save(new CourtBean("1", "old", "1", "[]", "d", "u"));
		handler.save(new CourtBean("1", "new", "1", "[]", "d", "u"));
		handler.save(new CourtBean("2", "other", "1", "[]", "d", "u"), "collection");
		// getCourtBeans counts the tagged bean too, while getCourtBeansByTag returns only beans
		// stored under that tag.
		assertEquals(2, handler.getCourtBeans().size());
		assertEquals("new", handler.getCourtBeans().get(0).getTitle());
		assertEquals("other", handler.getCourtBeansByTag("collection").get(0).getTitle());

		CourtBean collected = handler.getCourtBeansByTag("collection").get(0);
		CourtBean cachedNotCollected = new CourtBean("1", "", "", "", "", "");
		cachedNotCollected.setTag("collection");
		// This bean claims the tag, but row 1 was not stored under "collection", so nothing is
		// deleted; the bean read back under the tag is what removes the tagged row.
		handler.deleteCourtBeanByTag(cachedNotCollected, "collection");
		assertEquals(2, handler.getCourtBeans().size());
		handler.deleteCourtBeanByTag(collected, "collection");
		assertNull(handler.getCourtBeansByTag("collection"));

		handler.save(new CourtBean1("7", "a", "1", "[]", "d", "u", "c"), "A");
		handler.save(new CourtBean1("8", "b", "1", "[]", "d", "u", "c"), "B");
		// Saving id 7 again under B moves it out of A, so A reads null and B holds ids 7 and 8.
		handler.save(new CourtBean1("7", "a2", "1", "[]", "d", "u", "c"), "B");
		assertNull(handler.getCourtBean1s("A"));
		assertEquals(2, handler.getCourtBean1s("B").size());

		VideoData video = new VideoData();
		video.setId("9");
		video.setTitle("v");
		handler.save(video);
		video.setTitle("v2");
		handler.save(video);
		assertEquals(1, handler.getVideoDatas().size());
		assertEquals("v2", handler.getVideoDatas().get(0).getTitle());

		handler.clearCourtBean();
		handler.clearCourtBean1();
		handler.clearVideoData();
		assertNull(handler.getCourtBeans());
		assertNull(handler.getCourtBean1s("B"));
		assertNull(handler.getVideoDatas());
	}

	@Test
	public void rowsWhosePicturesDoNotParseShowWithoutAPicture() {
		Context context = RuntimeEnvironment.getApplication();
		// Text that is not a JSON array gives view type 0 and a one-URL array gives type 1, in
		// every one of the four adapters.
		String[] pics = { "bad", "[\"http://img.courtapp.example/pic/news1.png\"]", "bad" };
		List<CourtBean> news = new ArrayList<CourtBean>();
		List<CourtBean1> rows = new ArrayList<CourtBean1>();
		for (String p : pics) {
			news.add(new CourtBean("1", "t", "1", p, "d", "u"));
			rows.add(new CourtBean1("1", "t", "1", p, "d", "u", "c"));
		}
		BaseAdapter[] adapters = { new ListzixunAdapter(context, null, news), new ListanliAdapter(context, null, rows),
				new ListfabuAdapter(context, null, rows), new ListgonggaoAdapter(context, null, rows) };
		for (BaseAdapter adapter : adapters) {
			assertEquals(0, adapter.getItemViewType(0));
			assertEquals(1, adapter.getItemViewType(1));
			assertEquals(0, adapter.getItemViewType(2));
		}
	}
}
