/*
 * Describes one host as a serializable bean: names and type names, counts held as strings, the
 * current user's membership status and admin flag, and a list of Event objects. Accessors only
 * store and return values; none of the counts is computed from the events list.
 */
package com.wx.icampus.entity;

import java.io.Serializable;
import java.util.List;

public class Host implements Serializable{

	/**
	 * Fixed serial version id; it must stay the same for previously serialized Host objects to
	 * deserialize.
	 */
	private static final long serialVersionUID = -5875338013138932524L;
	private String id;
	private String name;
	private String host_type_name;
	private String host_subtype_name;
	/**
	 * member_count, event_count, post_count and not_begin_event_count are text, so a caller has to
	 * parse them before doing arithmetic, and a null or non-numeric value will fail there rather
	 * than here.
	 */
	private String member_count;
	private String member_status;//当前用户在部门中的状态
	private String event_count;
	private String post_count;
	private String is_admin;
	private String not_begin_event_count;
	/**
	 * Null until set; the list is stored and returned by reference.
	 */
	private List<Event> events;
	
	public String getNot_begin_event_count() {
		return not_begin_event_count;
	}

	public void setNot_begin_event_count(String not_begin_event_count) {
		this.not_begin_event_count = not_begin_event_count;
	}

	public List<Event> getEvents() {
		return events;
	}

	public void setEvents(List<Event> events) {
		this.events = events;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHost_type_name() {
		return host_type_name;
	}

	public void setHost_type_name(String host_type_name) {
		this.host_type_name = host_type_name;
	}

	public String getHost_subtype_name() {
		return host_subtype_name;
	}

	public void setHost_subtype_name(String host_subtype_name) {
		this.host_subtype_name = host_subtype_name;
	}

	public String getMember_count() {
		return member_count;
	}

	public void setMember_count(String member_count) {
		this.member_count = member_count;
	}

	public String getEvent_count() {
		return event_count;
	}

	public void setEvent_count(String event_count) {
		this.event_count = event_count;
	}

	public String getPost_count() {
		return post_count;
	}

	public void setPost_count(String post_count) {
		this.post_count = post_count;
	}

	public String getIs_admin() {
		return is_admin;
	}

	public void setIs_admin(String is_admin) {
		this.is_admin = is_admin;
	}

	public String getMember_status() {
		return member_status;
	}

	public void setMember_status(String member_status) {
		this.member_status = member_status;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
