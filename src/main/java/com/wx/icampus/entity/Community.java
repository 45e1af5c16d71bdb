/*
 * Holds one entry of the group list: the host's identity and type, counters, a summary of the
 * latest post, and display fields such as the logo file and ordering. Every value is stored as set
 * and none is derived from another, so the counters and the latest-post summary can disagree if
 * they are set separately.
 */
package com.wx.icampus.entity;

/**
 * 群组列表的一项
 */
public class Community {

	/**
	 * The counters here are Strings, not numbers; code doing arithmetic must parse them, and
	 * Integer.parseInt throws on null or non-numeric text.
	 */
	private String event_count;
	private String host_name;
	private String id;
	private String last_post_author;
	private String last_post_message;
	/**
	 * Only the latest-post time is numeric; its unit is whatever the setter receives, since
	 * nothing here converts it.
	 */
	private long last_post_time;
	private String member_count;
	private String post_count;
	/**
	 * Held apart from post_count; neither is updated when the other changes.
	 */
	private String post_count_new;
	/**
	 * Note the differing underscores in host_sub_type_value and host_subtype_name; each accessor
	 * name follows its field exactly.
	 */
	private String host_sub_type_value;
	private String host_subtype_name;
	private String host_type;
	private String host_type_name;
	private String host_type_value;
	private String last_post_id;
	private String logo_file;
	/**
	 * The ordering value is kept as a String, so sorting on it directly is lexical: "10" sorts
	 * before "9".
	 */
	private String orders;
	private String type_id;

	public String getEvent_count() {
		return event_count;
	}

	public void setEvent_count(String event_count) {
		this.event_count = event_count;
	}

	public String getHost_name() {
		return host_name;
	}

	public void setHost_name(String host_name) {
		this.host_name = host_name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLast_post_author() {
		return last_post_author;
	}

	public void setLast_post_author(String last_post_author) {
		this.last_post_author = last_post_author;
	}

	public String getLast_post_message() {
		return last_post_message;
	}

	public void setLast_post_message(String last_post_message) {
		this.last_post_message = last_post_message;
	}

	public long getLast_post_time() {
		return last_post_time;
	}

	public void setLast_post_time(long last_post_time) {
		this.last_post_time = last_post_time;
	}

	public String getMember_count() {
		return member_count;
	}

	public void setMember_count(String member_count) {
		this.member_count = member_count;
	}

	public String getPost_count() {
		return post_count;
	}

	public void setPost_count(String post_count) {
		this.post_count = post_count;
	}

	public String getPost_count_new() {
		return post_count_new;
	}

	public void setPost_count_new(String post_count_new) {
		this.post_count_new = post_count_new;
	}

	public void setHost_sub_type_value(String host_sub_type_value) {
		this.host_sub_type_value = host_sub_type_value;
	}

	public void setHost_subtype_name(String host_subtype_name) {
		this.host_subtype_name = host_subtype_name;
	}

	public void setHost_type(String host_type) {
		this.host_type = host_type;
	}

	public void setHost_type_name(String host_type_name) {
		this.host_type_name = host_type_name;
	}

	public void setHost_type_value(String host_type_value) {
		this.host_type_value = host_type_value;
	}

	public void setLast_post_id(String last_post_id) {
		this.last_post_id = last_post_id;
	}

	public void setLogo_file(String logo_file) {
		this.logo_file = logo_file;
	}

	public void setOrders(String orders) {
		this.orders = orders;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
}
