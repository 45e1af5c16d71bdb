/*
 * Read-only view of one event poll: id, sort value, status, submit status and title, each private
 * with only a getter; since they are matched by name when filled, renaming a field would leave it
 * null.
 */
package com.wx.icampus.entity;

/**
 * 活动投票，按 XML 元素名反射填充
 */
public class EventPool {

	private String id;
	private String sorts;
	private String status;
	private String submit_status;
	private String title;

	public String getId() {
		return id;
	}

	public String getSorts() {
		return sorts;
	}

	public String getStatus() {
		return status;
	}

	public String getSubmit_status() {
		return submit_status;
	}

	public String getTitle() {
		return title;
	}
}
