/*
 * Read-only view of one nearby enterprise channel: name, category, company type, image link,
 * counts, distance and a surprise description, all private Strings with only getters.
 */
package com.wx.icampus.entity;

/**
 * 附近的企业频道，按 XML 元素名反射填充
 */
public class NearbyEnterprise {

	private String category;
	private String checkin_count;
	private String comment_count;
	private String company_type;
	/**
	 * The distance is text; parse it before comparing, since string order differs from numeric
	 * order.
	 */
	private String distance;
	private String id;
	private String name;
	private String profile_image_url;
	private String surprise_desc;

	public String getCategory() {
		return category;
	}

	public String getCheckin_count() {
		return checkin_count;
	}

	public String getComment_count() {
		return comment_count;
	}

	public String getCompany_type() {
		return company_type;
	}

	public String getDistance() {
		return distance;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getProfile_image_url() {
		return profile_image_url;
	}

	public String getSurprise_desc() {
		return surprise_desc;
	}
}
