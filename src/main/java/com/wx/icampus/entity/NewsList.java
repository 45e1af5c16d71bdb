/*
 * One home-page news entry built through setters. Only the title has a getter, and that is all
 * TabHomeActivity reads when it fills its headline flipper; the id, date, pictures and content URL
 * are written but never read back through this class.
 */
package com.wx.icampus.entity;

/**
 * 首页新闻
 */
public class NewsList {

	private String bmiddle_pic;
	private String contenturl;
	private String date;
	private String id;
	private String thumbnail_pic;
	private String title;

	public void setBmiddle_pic(String bmiddle_pic) {
		this.bmiddle_pic = bmiddle_pic;
	}

	public void setContenturl(String contenturl) {
		this.contenturl = contenturl;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setThumbnail_pic(String thumbnail_pic) {
		this.thumbnail_pic = thumbnail_pic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
