/*
 * Describes one nearby service: String fields for display, double coordinates exposed as integer
 * micro-degrees, and a settable map mark picture; it also implements OverlayBean.
 */
package com.wx.icampus.entity;

import com.melsanor.lib.ui.map.OverlayBean;

/**
 * 附近的服务，按 XML 元素名反射填充
 */
public class NearbyBean implements OverlayBean {

	private String address;
	private String category_id;
	private String comment_count;
	private String coupon_count;
	private String coupon_name;
	private String distance;
	private String is_like_by_current_user;
	private String like_count;
	private String name;
	private String profile_image_url;
	private String service_id;
	private String tags;
	/**
	 * The coordinates have no setter, and unset ones read as 0.0, which the E6 getters turn into
	 * 0.
	 */
	private double latitude;
	private double longitude;
	/** 地图上的标记图片，0 表示默认标记 */
	private int markPicture;

	public String getAddress() {
		return address;
	}

	public String getCategory_id() {
		return category_id;
	}

	public String getComment_count() {
		return comment_count;
	}

	public String getCoupon_count() {
		return coupon_count;
	}

	public String getCoupon_name() {
		return coupon_name;
	}

	public String getDistance() {
		return distance;
	}

	public String getIs_like_by_current_user() {
		return is_like_by_current_user;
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

	public String getTags() {
		return tags;
	}

	public int getLatitudeE6() {
		// Scales degrees by one million and truncates toward zero: 31.5 gives 31500000 and -31.5
		// gives -31500000. Up to 180 degrees the result fits in an int.
		return (int) (latitude * 1E6);
	}

	public int getLongitudeE6() {
		return (int) (longitude * 1E6);
	}

	public int getMarkPicture() {
		return markPicture;
	}

	public void setMarkPicture(int imageId) {
		this.markPicture = imageId;
	}
}
