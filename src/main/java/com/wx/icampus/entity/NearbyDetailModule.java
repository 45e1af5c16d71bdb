/*
 * Plain bean describing one module of a nearby detail page: its module_id, catagory_id, type,
 * has_additional_param and position, all held as strings. Unlike several sibling entities it is
 * not serializable, and it does no validation.
 */
package com.wx.icampus.entity;

/**
 * 附近的详情页面的模块数据
 * 
 * 
 */
public class NearbyDetailModule {

	private String module_id;
	private String catagory_id;
	private String type;
	private String has_additional_param;
	private String position;

	public String getModule_id() {
		return module_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public String getCatagory_id() {
		return catagory_id;
	}

	public void setCatagory_id(String catagory_id) {
		this.catagory_id = catagory_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getHas_additional_param() {
		return has_additional_param;
	}

	public void setHas_additional_param(String has_additional_param) {
		this.has_additional_param = has_additional_param;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}
}
