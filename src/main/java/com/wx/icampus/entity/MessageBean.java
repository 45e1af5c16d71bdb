/*
 * Holds one system message as its text and id, both Strings stored without checks.
 */
package com.wx.icampus.entity;

/**
 * 系统消息
 */
public class MessageBean {

	private String message_text;
	private String message_id;

	public String getMessage_text() {
		return message_text;
	}

	public void setMessage_text(String message_text) {
		this.message_text = message_text;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}
}
