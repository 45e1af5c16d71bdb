/*
 * Holds one contact entry: name, class, company, industry, avatar link, person id, user type, an
 * int ordering and a long timestamp. Values are stored as set, with no checks.
 */
package com.wx.icampus.entity;

/**
 * 联系人（认识的人、想认识的人）
 */
public class ContactsBean {

	private String classname;
	private String companyname;
	private String imageurl;
	private String name;
	/**
	 * Unlike Community.orders this is an int, so sorting on it is numeric; an unset value reads as
	 * 0.
	 */
	private int orders;
	private String personid;
	private String user_type;
	private String industry_name;
	/**
	 * A numeric timestamp; no unit or conversion is applied in this class, and an unset value
	 * reads as 0.
	 */
	private long time;

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOrders() {
		return orders;
	}

	public void setOrders(int orders) {
		this.orders = orders;
	}

	public String getPersonid() {
		return personid;
	}

	public void setPersonid(String personid) {
		this.personid = personid;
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

	public void setTime(long time) {
		this.time = time;
	}
}
