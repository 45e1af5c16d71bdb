/*
 * Mutable record for one person returned by a shake. It holds identity (name, personid, class and
 * company), position (latitude, longitude, distance) and shake context (shake_what, shake_where,
 * status, times). Numeric fields default to zero, so latitude and longitude both at 0.0 may simply
 * mean they were never filled. industry_name, orders and time can be set but have no getters.
 */
package com.wx.icampus.entity;

/**
 * 摇一摇结果中的人
 */
public class ShakeBean {

	private String class_name;
	private String companyname;
	/**
	 * A float, unlike the double coordinates; no unit conversion happens in this class, so the
	 * value is whatever the producer stored.
	 */
	private float distance;
	private String imageurl;
	private double latitude;
	private double longitude;
	private String name;
	private String personid;
	private String plat;
	private String shake_what;
	private String shake_where;
	private String status;
	/**
	 * times and time are separate long fields; only times has a getter, so any timestamp read
	 * through this class comes from times.
	 */
	private long times;
	private String user_type;
	private String version;
	private String industry_name;
	private String orders;
	private long time;

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPersonid() {
		return personid;
	}

	public void setPersonid(String personid) {
		this.personid = personid;
	}

	public String getPlat() {
		return plat;
	}

	public void setPlat(String plat) {
		this.plat = plat;
	}

	public String getShake_what() {
		return shake_what;
	}

	public void setShake_what(String shake_what) {
		this.shake_what = shake_what;
	}

	public String getShake_where() {
		return shake_where;
	}

	public void setShake_where(String shake_where) {
		this.shake_where = shake_where;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getTimes() {
		return times;
	}

	public void setTimes(long times) {
		this.times = times;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setIndustry_name(String industry_name) {
		this.industry_name = industry_name;
	}

	public void setOrders(String orders) {
		this.orders = orders;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
