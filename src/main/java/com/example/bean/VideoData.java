/*
 * Mutable bean for one video entry: five string fields, each with a getter and a setter, and only
 * the default constructor, so every field starts null.
 */
package com.example.bean;

/**
 * 庭审直播条目，pics 是一张图片的地址
 */
public class VideoData {
	private String id;
	private String title;
	private String url;
	private String datetime;
	private String pics;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getPics() {
		return pics;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}
}
