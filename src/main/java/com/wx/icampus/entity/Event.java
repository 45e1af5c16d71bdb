/*
 * Holds one news or featured event: title, date text, page url, several image links, an address
 * and an event id, all Strings stored as set.
 */
package com.wx.icampus.entity;

/**
 * 新闻/热点活动
 */
public class Event {

	/**
	 * The date is kept as the text received; no format is enforced or parsed.
	 */
	private String date;
	private String image_url;
	private String title;
	private String url;
	private String address;
	/**
	 * This image link is kept apart from image_url and thumbnail_pic; the class stores all three
	 * independently.
	 */
	private String bmiddle_pic;
	private String eventId;
	private String thumbnail_pic;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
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

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBmiddle_pic(String bmiddle_pic) {
		this.bmiddle_pic = bmiddle_pic;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public void setThumbnail_pic(String thumbnail_pic) {
		this.thumbnail_pic = thumbnail_pic;
	}
}
