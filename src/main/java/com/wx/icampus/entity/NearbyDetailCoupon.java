/*
 * Read-only view of one coupon in a service detail; every field is a String, so default
 * serialization covers all of them.
 */
package com.wx.icampus.entity;

import java.io.Serializable;

/**
 * 附近服务详情的优惠券，按 XML 元素名反射填充
 */
public class NearbyDetailCoupon implements Serializable {

	private static final long serialVersionUID = 1L;

	private String coupon_name;
	private String desc;
	private String profile_image_url;
	/**
	 * Price and validity are text; nothing here parses them as a number or a date.
	 */
	private String reduced_price;
	private String source;
	private String validity;
	private String website;

	public String getCoupon_name() {
		return coupon_name;
	}

	public String getDesc() {
		return desc;
	}

	public String getProfile_image_url() {
		return profile_image_url;
	}

	public String getReduced_price() {
		return reduced_price;
	}

	public String getSource() {
		return source;
	}

	public String getValidity() {
		return validity;
	}

	public String getWebsite() {
		return website;
	}
}
