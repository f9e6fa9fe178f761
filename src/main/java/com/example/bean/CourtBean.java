/*
 * Data holder for one article. Six string fields are fixed at construction, the tag can be changed
 * later, and the CourtGG list is set only by the seven-argument constructor.
 */
package com.example.bean;

import java.util.ArrayList;

/**
 * 法院资讯条目，也是收藏的条目（tag 为 "collection"）。数据库以 id 为主键保存它的简单字段，
 * 轮播图 courtGGs 不保存。
 */
public class CourtBean {
	private String id;
	private String title;
	private String type;
	private String pics;
	private String datetime;
	private String url;
	private String tag;
	private ArrayList<CourtGG> courtGGs;

	/**
	 * Leaves every field null.
	 */
	public CourtBean() {
	}

	public CourtBean(String id, String title, String type, String pics,
			String datetime, String url) {
		this.id = id;
		this.title = title;
		this.type = type;
		this.pics = pics;
		this.datetime = datetime;
		this.url = url;
	}

	public CourtBean(String id, String title, String type, String pics,
			String datetime, String url, ArrayList<CourtGG> courtGGs) {
		// Delegates the six shared fields, so the two constructors differ only in courtGGs.
		this(id, title, type, pics, datetime, url);
		this.courtGGs = courtGGs;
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

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public ArrayList<CourtGG> getCourtGGs() {
		return courtGGs;
	}
}
