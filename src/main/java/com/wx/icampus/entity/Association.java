/*
 * Holds one association record, with counts, id and type as ints and the name and logo as text.
 * Only the count and name fields have getters.
 */
package com.wx.icampus.entity;

/**
 * 社团（群组）信息
 */
public class Association {

	private int event_count;
	private String host_name;
	private int member_count;
	private int host_type;
	/**
	 * Through XmlUtils, id and the other int fields are parsed with 0 as the fallback.
	 */
	private int id;
	private String logo_file;

	public int getEvent_count() {
		return event_count;
	}

	public void setEvent_count(int event_count) {
		this.event_count = event_count;
	}

	public String getHost_name() {
		return host_name;
	}

	public void setHost_name(String host_name) {
		this.host_name = host_name;
	}

	public int getMember_count() {
		return member_count;
	}

	public void setMember_count(int member_count) {
		this.member_count = member_count;
	}

	public void setHost_type(int host_type) {
		this.host_type = host_type;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLogo_file(String logo_file) {
		this.logo_file = logo_file;
	}
}
