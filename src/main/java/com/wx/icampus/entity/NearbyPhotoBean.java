/*
 * Read-only pair of photo URLs; with no setters, both fields stay null unless written directly by
 * field name.
 */
package com.wx.icampus.entity;

/**
 * 附近服务的照片，按 XML 元素名反射填充
 */
public class NearbyPhotoBean {

	private String bmiddle_pic;
	private String orig_pic;

	public String getBmiddle_pic() {
		return bmiddle_pic;
	}

	public String getOrig_pic() {
		return orig_pic;
	}
}
