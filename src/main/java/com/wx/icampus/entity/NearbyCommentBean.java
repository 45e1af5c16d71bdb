/*
 * Read-only view of one comment on a nearby service: avatar, date, message, service name and user
 * name, all Strings with only getters.
 */
package com.wx.icampus.entity;

/**
 * 附近服务的评论，按 XML 元素名反射填充
 */
public class NearbyCommentBean {

	private String avatar;
	private String date;
	private String message;
	private String service_name;
	private String user_name;

	public String getAvatar() {
		return avatar;
	}

	public String getDate() {
		return date;
	}

	public String getMessage() {
		return message;
	}

	public String getService_name() {
		return service_name;
	}

	public String getUser_name() {
		return user_name;
	}
}
