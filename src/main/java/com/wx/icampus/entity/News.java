/*
 * Mutable news item holding date, title and URL as text. newsId has a setter but no getter, so an
 * id stored here cannot be read back through this class.
 */
package com.wx.icampus.entity;

/**
 * 新闻
 */
public class News {

	private String date;
	private String title;
	private String url;
	private String newsId;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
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

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}
}
