/*
 * Read-only view of one poll option: an id and a title.
 */
package com.wx.icampus.entity;

/**
 * 活动投票的选项，按 XML 元素名反射填充
 */
public class EventPoolItem {

	private String id;
	private String title;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
