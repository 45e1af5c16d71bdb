/*
 * Holds one business-discussion group row: the group's identity, its last post's author, message
 * and time, and display fields. Everything is text except last_post_time, which is a long. Field
 * names match the server's spelling exactly so that reflection fillers can set them. group_type,
 * last_post_id, orders and show_prompt have setters only.
 */
package com.wx.icampus.entity;

/**
 * 商务讨论的群组条目
 */
public class BusinessBean {

	private String group_name;
	private String imageUrl;
	private String last_post_author;
	private String last_post_message;
	/**
	 * This is a long, so XmlUtils parses it with fallback 0, while the id fields stay text.
	 */
	private long last_post_time;
	/**
	 * The id is kept as text, so filling it involves no numeric parsing.
	 */
	private String group_id;
	private String group_type;
	private String last_post_id;
	private String module;
	private String orders;
	private String show_prompt;
	private String type_id;

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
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

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public void setGroup_type(String group_type) {
		this.group_type = group_type;
	}

	public void setLast_post_id(String last_post_id) {
		this.last_post_id = last_post_id;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public void setOrders(String orders) {
		this.orders = orders;
	}

	public void setShow_prompt(String show_prompt) {
		this.show_prompt = show_prompt;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
}
