/*
 * Holds one group member: name, class, company, industry, avatar link, user id and type, admin and
 * approval flags, and a time, all Strings stored as set.
 */
package com.wx.icampus.entity;

/**
 * 群组成员
 */
public class Member {

	private String class_name;
	private String companyName;
	private String imageUrl;
	private String name;
	private String user_id;
	private String user_type;
	private String industry_name;
	/**
	 * Flags are Strings; test them with equals against a known value rather than with ==.
	 */
	private String is_admin;
	private String is_approve;
	/**
	 * The time is text here, whereas ContactsBean keeps its time as a long, so moving values
	 * between them needs a conversion.
	 */
	private String time;

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public void setIndustry_name(String industry_name) {
		this.industry_name = industry_name;
	}

	public void setIs_admin(String is_admin) {
		this.is_admin = is_admin;
	}

	public void setIs_approve(String is_approve) {
		this.is_approve = is_approve;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
