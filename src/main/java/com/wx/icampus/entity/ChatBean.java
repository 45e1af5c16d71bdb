/*
 * Holds one chat message, with the id and two times as numbers and the rest as text. orders,
 * read_time and status have setters only.
 */
package com.wx.icampus.entity;

/**
 * 聊天消息
 */
public class ChatBean {

	private long create_time;
	private int id;
	/**
	 * This flag is text, not a boolean, so the server's exact value is kept.
	 */
	private String is_current_user_write;
	private String message;
	private String orders;
	private long read_time;
	private String status;

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIs_current_user_write() {
		return is_current_user_write;
	}

	public void setIs_current_user_write(String is_current_user_write) {
		this.is_current_user_write = is_current_user_write;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setOrders(String orders) {
		this.orders = orders;
	}

	public void setRead_time(long read_time) {
		this.read_time = read_time;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
