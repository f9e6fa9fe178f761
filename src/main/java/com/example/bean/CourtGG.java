/*
 * Read-only holder for one carousel item's six strings. The only constructor sets them, and there
 * are getters but no setters.
 */
package com.example.bean;

/**
 * 轮播图条目：首页数据的第一个数组中的一项
 */
public class CourtGG {
	private String id;
	private String title;
	private String type;
	private String pics;
	private String datetime;
	private String url;

	/**
	 * Takes the same six values in the same order as CourtBean's short constructor.
	 */
	public CourtGG(String id, String title, String type, String pics,
			String datetime, String url) {
		this.id = id;
		this.title = title;
		this.type = type;
		this.pics = pics;
		this.datetime = datetime;
		this.url = url;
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
}
