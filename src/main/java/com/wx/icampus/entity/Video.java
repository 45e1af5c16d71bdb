/*
 * Read-only video entry: all seven fields, including duration and popularity, are text with no
 * setters, so they stay null unless written by field name.
 */
package com.wx.icampus.entity;

/**
 * 视频，按 XML 元素名反射填充
 */
public class Video {

	private String create_date;
	private String duration;
	private String id;
	private String image_url;
	private String popularity;
	private String title;
	private String video_url;

	public String getCreate_date() {
		return create_date;
	}

	public String getDuration() {
		return duration;
	}

	public String getId() {
		return id;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getPopularity() {
		return popularity;
	}

	public String getTitle() {
		return title;
	}

	public String getVideo_url() {
		return video_url;
	}
}
