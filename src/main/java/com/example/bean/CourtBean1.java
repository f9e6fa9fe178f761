/*
 * Data holder for one list-page row: seven fields are fixed by the constructor, and the tag is
 * assigned later through setTag.
 */
package com.example.bean;

/**
 * 列表页（裁判文书、典型案例、权威发布、开庭公告）的条目，按 tag 区分各页的缓存。
 */
public class CourtBean1 {
	private String id;
	private String title;
	private String type;
	private String pics;
	private String datetime;
	private String url;
	private String col;
	private String tag;

	/**
	 * Leaves every field, including tag, null.
	 */
	public CourtBean1() {
	}

	/**
	 * Same arguments as CourtBean's short constructor, plus col at the end.
	 */
	public CourtBean1(String id, String title, String type, String pics,
			String datetime, String url, String col) {
		this.id = id;
		this.title = title;
		this.type = type;
		this.pics = pics;
		this.datetime = datetime;
		this.url = url;
		this.col = col;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getPics() {
		return pics;
	}

	public String getDatetime() {
		return datetime;
	}

	public String getUrl() {
		return url;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
