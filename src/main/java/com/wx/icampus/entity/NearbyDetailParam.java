/*
 * A read-only name and value pair from a service detail's params list.
 */
package com.wx.icampus.entity;

/**
 * 附近服务详情的附加参数，按 XML 元素名反射填充
 */
public class NearbyDetailParam {

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
