/*
 * Read-only view of one recommended item in a service detail, with a fixed version number; all
 * fields are Strings, so default serialization covers them.
 */
package com.wx.icampus.entity;

import java.io.Serializable;

/**
 * 附近服务详情的推荐项，按 XML 元素名反射填充
 */
public class NearbyDetailRecommend implements Serializable {

	private static final long serialVersionUID = 1L;

	private String desc;
	private String img;
	private String is_like_by_current_user;
	private String item_id;
	private String name;

	public String getDesc() {
		return desc;
	}

	public String getImg() {
		return img;
	}

	public String getIs_like_by_current_user() {
		return is_like_by_current_user;
	}

	public String getItem_id() {
		return item_id;
	}

	public String getName() {
		return name;
	}
}
