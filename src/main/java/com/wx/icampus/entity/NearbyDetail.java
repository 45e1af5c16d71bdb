/*
 * Describes one nearby service in full. Scalar details are Strings with only getters. The coupons,
 * modules, params, telephones and recommend_items lists also have setters, so they can be assigned
 * after the scalar fields are filled. The list getters return the stored lists themselves, so
 * edits made through them change this object.
 */
package com.wx.icampus.entity;

import java.util.List;

/**
 * 附近服务的详情，按 XML 元素名反射填充
 */
public class NearbyDetail {

	private String address;
	private String channel_id;
	private String comment_count;
	/**
	 * May be null if never set; nothing here substitutes an empty list, so callers should check
	 * before iterating.
	 */
	private List<NearbyDetailCoupon> coupons;
	private String desc;
	private String email;
	/**
	 * Kept separately from the params list below; nothing here merges the two.
	 */
	private String head_param_name;
	private String head_param_value;
	/**
	 * Current-user flags like this one are Strings; compare them with equals against a known
	 * value.
	 */
	private String is_favorite_by_current_user;
	private String is_like_by_current_user;
	/**
	 * The latest comment, its date and its username are three separate fields; they match only if
	 * the source supplied them together.
	 */
	private String latest_comment;
	private String latest_comment_date;
	private String latest_comment_username;
	/**
	 * The coordinates are text here, unlike the doubles in NearbyBean; Double.parseDouble throws
	 * on null or malformed text, so parse them with care.
	 */
	private String latitude;
	private String longitude;
	private List<NearbyDetailModule> modules;
	private String name;
	private List<NearbyDetailParam> params;
	private String profile_image_url;
	private String provider_id;
	private String provider_name;
	private String service_id;
	private String source;
	private String tags;
	private List<NearbyDetailTelephone> telephones;
	private String transport;
	private String website;
	private List<NearbyDetailRecommend> recommend_items;

	public String getAddress() {
		return address;
	}

	public String getChannel_id() {
		return channel_id;
	}

	public String getComment_count() {
		return comment_count;
	}

	public List<NearbyDetailCoupon> getCoupons() {
		return coupons;
	}

	public void setCoupons(List<NearbyDetailCoupon> coupons) {
		this.coupons = coupons;
	}

	public String getDesc() {
		return desc;
	}

	public String getEmail() {
		return email;
	}

	public String getHead_param_name() {
		return head_param_name;
	}

	public String getHead_param_value() {
		return head_param_value;
	}

	public String getIs_favorite_by_current_user() {
		return is_favorite_by_current_user;
	}

	public String getIs_like_by_current_user() {
		return is_like_by_current_user;
	}

	public String getLatest_comment() {
		return latest_comment;
	}

	public String getLatest_comment_date() {
		return latest_comment_date;
	}

	public String getLatest_comment_username() {
		return latest_comment_username;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public List<NearbyDetailModule> getModules() {
		return modules;
	}

	public void setModules(List<NearbyDetailModule> modules) {
		this.modules = modules;
	}

	public String getName() {
		return name;
	}

	public List<NearbyDetailParam> getParams() {
		return params;
	}

	public void setParams(List<NearbyDetailParam> params) {
		this.params = params;
	}

	public String getProfile_image_url() {
		return profile_image_url;
	}

	public String getProvider_id() {
		return provider_id;
	}

	public String getProvider_name() {
		return provider_name;
	}

	public String getService_id() {
		return service_id;
	}

	public String getSource() {
		return source;
	}

	public String getTags() {
		return tags;
	}

	public List<NearbyDetailTelephone> getTelephones() {
		return telephones;
	}

	public void setTelephones(List<NearbyDetailTelephone> telephones) {
		this.telephones = telephones;
	}

	public String getTransport() {
		return transport;
	}

	public String getWebsite() {
		return website;
	}

	public void setRecommend_items(List<NearbyDetailRecommend> recommend_items) {
		this.recommend_items = recommend_items;
	}
}
