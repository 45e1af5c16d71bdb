/*
 * Holds one city option for events: an int id, Chinese and English names, and a text order value.
 */
package com.wx.icampus.entity;

/**
 * 活动城市
 */
public class EventCity {

	/**
	 * An int, unlike Country.countryId; an unset id reads as 0.
	 */
	private int cityId;
	private String cnName;
	private String enName;
	private String order;

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getCnName() {
		return cnName;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public void setOrder(String order) {
		this.order = order;
	}
}
