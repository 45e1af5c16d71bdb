/*
 * Holds one row of the event list: title, date, host, city, image link, day interval, counters, a
 * recent flag and an int ordering. All values are stored as set, and the Strings are not parsed or
 * checked.
 */
package com.wx.icampus.entity;

/**
 * 活动列表的一项
 */
public class EventList {

	private String checkinCount;
	private String date;
	private String eventId;
	private String hostName;
	private String image_url;
	/**
	 * The day interval is kept as text; callers must parse it before comparing sizes, because
	 * string order differs from numeric order.
	 */
	private String interval_days;
	private String participation_count;
	/**
	 * Spelled signupCount here, unlike EventDetail.singupCount, so code copying between the two
	 * must map the names by hand.
	 */
	private String signupCount;
	private String title;
	/**
	 * The city is free text, not the int id that EventCity uses.
	 */
	private String city;
	private String hostId;
	private String is_recent;
	/**
	 * An int ordering; an unset value reads as 0.
	 */
	private int orders;

	public String getCheckinCount() {
		return checkinCount;
	}

	public void setCheckinCount(String checkinCount) {
		this.checkinCount = checkinCount;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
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

	public String getInterval_days() {
		return interval_days;
	}

	public void setInterval_days(String interval_days) {
		this.interval_days = interval_days;
	}

	public String getParticipation_count() {
		return participation_count;
	}

	public void setParticipation_count(String participation_count) {
		this.participation_count = participation_count;
	}

	public String getSignupCount() {
		return signupCount;
	}

	public void setSignupCount(String signupCount) {
		this.signupCount = signupCount;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public void setIs_recent(String is_recent) {
		this.is_recent = is_recent;
	}

	public void setOrders(int orders) {
		this.orders = orders;
	}
}
