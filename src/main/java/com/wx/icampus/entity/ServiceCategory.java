/*
 * Category of nearby services with an int id, a name, tips text and an image URL. The id reads 0
 * when unset, and the image URL can be written but has no getter here.
 */
package com.wx.icampus.entity;

/**
 * 附近服务的分类，按 XML 元素名反射填充
 */
public class ServiceCategory {

	private int category_id;
	private String name;
	private String tips;
	private String profile_image_url;

	public int getCategory_id() {
		return category_id;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public void setProfile_image_url(String profile_image_url) {
		this.profile_image_url = profile_image_url;
	}
}
