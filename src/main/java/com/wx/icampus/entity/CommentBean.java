/*
 * Holds one comment on a post as plain mutable fields: the text, its author, an image link, a
 * deletion flag and a numeric creation time. Nothing is validated or derived, and every value is
 * stored exactly as given.
 */
package com.wx.icampus.entity;

/**
 * 帖子评论
 */
public class CommentBean {

	/**
	 * Held as a long rather than as text; the class applies no unit or time zone, so callers must
	 * agree on what the number counts.
	 */
	private long create_time;
	private String id;
	private String image_url;
	private String is_delete_comment;
	private String message;
	private String user_name;
	private String user_id;
	private String user_type;

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getIs_delete_comment() {
		return is_delete_comment;
	}

	public void setIs_delete_comment(String is_delete_comment) {
		this.is_delete_comment = is_delete_comment;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}
}
