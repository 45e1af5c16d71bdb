/*
 * Holds the text shown for feedback: a sample message plus an email address and a phone number,
 * each a String stored as set with no format check.
 */
package com.wx.icampus.entity;

/**
 * 意见反馈的示例与联系方式
 */
public class Feedback {

	private String email;
	private String sampleMsg;
	private String tel;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSampleMsg() {
		return sampleMsg;
	}

	public void setSampleMsg(String sampleMsg) {
		this.sampleMsg = sampleMsg;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
