/*
 * A read-only phone entry: a number with its description, both text.
 */
package com.wx.icampus.entity;

/**
 * 附近服务详情的电话，按 XML 元素名反射填充
 */
public class NearbyDetailTelephone {

	private String desc;
	private String number;

	public String getDesc() {
		return desc;
	}

	public String getNumber() {
		return number;
	}
}
