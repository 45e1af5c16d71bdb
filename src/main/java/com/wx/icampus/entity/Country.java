/*
 * Holds one country option: Chinese and English names, a string id and a string order value.
 */
package com.wx.icampus.entity;

/**
 * 国家（校友查询条件）
 */
public class Country {

	private String cnName;
	private String countryId;
	private String enName;
	/**
	 * Kept as text, so comparing orders compares strings, not numbers.
	 */
	private String order;

	public String getCnName() {
		return cnName;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public void setOrder(String order) {
		this.order = order;
	}
}
