/*
 * Read-only view of one enterprise-channel service: every field is private with only a getter, and
 * a field never filled reads as null. Only distance also has a setter.
 */
package com.wx.icampus.entity;

/**
 * 企业频道下的服务，按 XML 元素名反射填充
 */
public class EnterpriseService {

	private String address;
	private String comment_count;
	private String distance;
	private String like_count;
	private String name;
	private String profile_image_url;
	private String service_id;

	public String getAddress() {
		return address;
	}

	public String getComment_count() {
		return comment_count;
	}

	public String getDistance() {
		return distance;
	}

	/**
	 * Lets the distance be replaced after the other fields are filled.
	 */
	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLike_count() {
		return like_count;
	}

	public String getName() {
		return name;
	}

	public String getProfile_image_url() {
		return profile_image_url;
	}

	public String getService_id() {
		return service_id;
	}
}
