/*
 * Holds one row of the chat-record list: the other person's name, image url, id and type, the last
 * message and who sent it, the unread count and a time. companyName, industry_name and orders have
 * setters only.
 */
package com.wx.icampus.entity;

/**
 * 聊天记录列表的一行（与某人的最后一条消息）
 */
public class ChatRecordBean {

	private String classname;
	private String imageUrl;
	private String is_last_message_from_self;
	private String last_message;
	private String name;
	/**
	 * This is an int, so XmlUtils parses it with 0 as the fallback.
	 */
	private int not_read_count;
	private String personId;
	/**
	 * times is a long and is stored as received, with no conversion here.
	 */
	private long times;
	private String user_type;
	private String companyName;
	private String industry_name;
	private String orders;

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getIs_last_message_from_self() {
		return is_last_message_from_self;
	}

	public void setIs_last_message_from_self(String is_last_message_from_self) {
		this.is_last_message_from_self = is_last_message_from_self;
	}

	public String getLast_message() {
		return last_message;
	}

	public void setLast_message(String last_message) {
		this.last_message = last_message;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNot_read_count() {
		return not_read_count;
	}

	public void setNot_read_count(int not_read_count) {
		this.not_read_count = not_read_count;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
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

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setIndustry_name(String industry_name) {
		this.industry_name = industry_name;
	}

	public void setOrders(String orders) {
		this.orders = orders;
	}
}
