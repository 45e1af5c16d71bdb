/*
 * Holds one event sponsor's host name, host type and sponsor id; the fields have setters but no
 * getters.
 */
package com.wx.icampus.entity;

/**
 * 活动主办方
 */
public class EventSponsor {

	private String hostName;
	private String hostType;
	private String sponsorId;

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public void setHostType(String hostType) {
		this.hostType = hostType;
	}

	public void setSponsorId(String sponsorId) {
		this.sponsorId = sponsorId;
	}
}
