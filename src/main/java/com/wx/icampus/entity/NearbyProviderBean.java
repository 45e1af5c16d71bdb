/*
 * Read-only record of one nearby service provider. Every scalar field, including counts,
 * coordinates and the like flag, is kept as raw text, so callers must parse numbers themselves and
 * expect null when a value was never filled. Only the telephone list has a setter, so it is the
 * one field a caller can attach after the object exists.
 */
package com.wx.icampus.entity;

import java.util.List;

/**
 * 附近服务的提供者，按 XML 元素名反射填充
 */
public class NearbyProviderBean {

	private String address;
	private String address_cn_part1;
	private String address_cn_part2;
	private String address_cn_part3;
	private String comment_count;
	private String desc;
	private String email;
	private String is_like_by_current_user;
	/**
	 * Latitude and longitude are strings; parse them before using them for distances or map
	 * positions.
	 */
	private String latitude;
	private String like_count;
	private String longitude;
	private String name;
	private String photo_count;
	private String profile_image_url;
	private String provider_id;
	/**
	 * Null until setTelephones is called; the getter returns this same list object, so changes
	 * made through it are seen by every holder.
	 */
	private List<NearbyDetailTelephone> telephones;
	private String website;

	public String getAddress() {
		return address;
	}

	public String getAddress_cn_part1() {
		return address_cn_part1;
	}

	public String getAddress_cn_part2() {
		return address_cn_part2;
	}

	public String getAddress_cn_part3() {
		return address_cn_part3;
	}

	public String getComment_count() {
		return comment_count;
	}

	public String getDesc() {
		return desc;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * Kept as text; this class does not define which values mean liked.
	 */
	public String getIs_like_by_current_user() {
		return is_like_by_current_user;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLike_count() {
		return like_count;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getName() {
		return name;
	}

	public String getPhoto_count() {
		return photo_count;
	}

	public String getProfile_image_url() {
		return profile_image_url;
	}

	public String getProvider_id() {
		return provider_id;
	}

	public List<NearbyDetailTelephone> getTelephones() {
		return telephones;
	}

	public void setTelephones(List<NearbyDetailTelephone> telephones) {
		this.telephones = telephones;
	}

	public String getWebsite() {
		return website;
	}
}
