/*
 * Holds the detail of one event: title, time, place, host, contact details, counters, the current
 * user's flags, an action button's text and type, and a summary of the latest post. Every value is
 * stored as set and none is derived from another. Coordinates are doubles, while counters and
 * flags are Strings that callers must interpret themselves.
 */
package com.wx.icampus.entity;

/**
 * 活动详情
 */
public class EventDetail {

	private String address;
	/**
	 * Button text and type are set independently; nothing here keeps them consistent, so whoever
	 * sets one should set the other.
	 */
	private String button_text;
	private String button_type;
	/**
	 * Counters such as this one are Strings; parse them before doing arithmetic, since
	 * Integer.parseInt throws on null or non-numeric text.
	 */
	private String checkinCount;
	private String contact;
	private String desc;
	private String eventId;
	private String hostId;
	private String hostName;
	private String image_url;
	/**
	 * Flags like is_admin are Strings, so test them with equals against a known value, not with
	 * ==, which compares references.
	 */
	private String is_admin;
	private String is_participationtd;
	/**
	 * A primitive double: an unset coordinate reads as 0.0, the same as a real zero, unlike the
	 * String coordinates in NearbyDetail.
	 */
	private double latitude;
	private double longitude;
	private String order_id;
	private String participation_count;
	private String participation_is_write;
	/**
	 * Spelled differently from EventList.signupCount; the accessors follow this spelling,
	 * getSingupCount and setSingupCount.
	 */
	private String singupCount;
	private String tel;
	/**
	 * time and timeStr are two independent Strings; neither is computed from the other, so setting
	 * one leaves the other unchanged.
	 */
	private String time;
	private String timeStr;
	private String title;
	/**
	 * The fields from here on hold comment and post counts, the host image, approval and
	 * membership flags, a latest-post summary and a winner count.
	 */
	private String commentCount;
	private String hostImg;
	private String is_approve;
	private String is_member;
	/**
	 * The four last* fields describe one latest post but are set separately, so they agree only if
	 * the caller sets all four.
	 */
	private String lastId;
	private String lastMsg;
	private String lastName;
	private String lastTime;
	private String postCount;
	private String winnerCount;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getButton_text() {
		return button_text;
	}

	public void setButton_text(String button_text) {
		this.button_text = button_text;
	}

	public String getButton_type() {
		return button_type;
	}

	public void setButton_type(String button_type) {
		this.button_type = button_type;
	}

	public String getCheckinCount() {
		return checkinCount;
	}

	public void setCheckinCount(String checkinCount) {
		this.checkinCount = checkinCount;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getHostId() {
		return hostId;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getIs_admin() {
		return is_admin;
	}

	public void setIs_admin(String is_admin) {
		this.is_admin = is_admin;
	}

	public String getIs_participationtd() {
		return is_participationtd;
	}

	public void setIs_participationtd(String is_participationtd) {
		this.is_participationtd = is_participationtd;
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

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getParticipation_count() {
		return participation_count;
	}

	public void setParticipation_count(String participation_count) {
		this.participation_count = participation_count;
	}

	public String getParticipation_is_write() {
		return participation_is_write;
	}

	public void setParticipation_is_write(String participation_is_write) {
		this.participation_is_write = participation_is_write;
	}

	public String getSingupCount() {
		return singupCount;
	}

	public void setSingupCount(String singupCount) {
		this.singupCount = singupCount;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTimeStr() {
		return timeStr;
	}

	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public void setHostImg(String hostImg) {
		this.hostImg = hostImg;
	}

	public void setIs_approve(String is_approve) {
		this.is_approve = is_approve;
	}

	public void setIs_member(String is_member) {
		this.is_member = is_member;
	}

	public void setLastId(String lastId) {
		this.lastId = lastId;
	}

	public void setLastMsg(String lastMsg) {
		this.lastMsg = lastMsg;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public void setPostCount(String postCount) {
		this.postCount = postCount;
	}

	public void setWinnerCount(String winnerCount) {
		this.winnerCount = winnerCount;
	}
}
