/*
 * Read-only view of one alumnus near a service: avatar, class, company, person id, name and user
 * type, each with only a getter. A field not filled reads as null.
 */
package com.wx.icampus.entity;

/**
 * 附近服务的校友，按 XML 元素名反射填充
 */
public class NearbyAlumni {

	private String avatar;
	private String class_name;
	private String company_name;
	private String person_id;
	private String user_name;
	private String user_type;

	public String getAvatar() {
		return avatar;
	}

	public String getClass_name() {
		return class_name;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getPerson_id() {
		return person_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_type() {
		return user_type;
	}
}
