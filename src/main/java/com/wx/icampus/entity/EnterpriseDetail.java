/*
 * Holds one enterprise record as a plain mutable bean: identity and category, descriptions, the
 * latest comment with its author, date and service name, several counters, an image URL and a list
 * of EnterpriseService entries. Each setter stores its argument as given and each getter returns
 * the stored reference, so no value is checked, trimmed or converted. Counters such as
 * comment_count and checkin_count are held as text, and a caller needing numbers must parse them
 * itself.
 */
package com.wx.icampus.entity;

import java.util.List;

/** 企业号详情数据模型
 * 
 * 
 */
public class EnterpriseDetail {

	// 基本信息
	private String id;
	private String name;
	/**
	 * category_id and category are set separately; nothing here keeps the id and the name
	 * consistent with each other.
	 */
	private String category_id;
	private String category;
	private String desc;
	private String surprise_desc;
	/**
	 * The latest_comment_* fields and comment_service_name together describe one comment but are
	 * independent fields; setting one does not clear or update the others.
	 */
	private String latest_comment_id;
	private String latest_comment;
	private String comment_count;
	private String checkin_count;
	private String profile_image_url;
	private String all_counts;
	/**
	 * The list is stored and returned by reference, so changes a caller makes to it after
	 * setServiceList are seen through getServiceList; it is null until set.
	 */
	private List<EnterpriseService> serviceList;
	private String latest_comment_user;
	private String latest_comment_date;
	private String comment_service_name;

	public String getComment_service_name() {
		return comment_service_name;
	}

	public void setComment_service_name(String comment_service_name) {
		this.comment_service_name = comment_service_name;
	}

	public String getLatest_comment_user() {
		return latest_comment_user;
	}

	public void setLatest_comment_user(String latest_comment_user) {
		this.latest_comment_user = latest_comment_user;
	}

	public String getLatest_comment_date() {
		return latest_comment_date;
	}

	public void setLatest_comment_date(String latest_comment_date) {
		this.latest_comment_date = latest_comment_date;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getSurprise_desc() {
		return surprise_desc;
	}

	public void setSurprise_desc(String surprise_desc) {
		this.surprise_desc = surprise_desc;
	}

	public String getLatest_comment_id() {
		return latest_comment_id;
	}

	public void setLatest_comment_id(String latest_comment_id) {
		this.latest_comment_id = latest_comment_id;
	}

	public String getLatest_comment() {
		return latest_comment;
	}

	public void setLatest_comment(String latest_comment) {
		this.latest_comment = latest_comment;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getCheckin_count() {
		return checkin_count;
	}

	public void setCheckin_count(String checkin_count) {
		this.checkin_count = checkin_count;
	}

	public String getProfile_image_url() {
		return profile_image_url;
	}

	public void setProfile_image_url(String profile_image_url) {
		this.profile_image_url = profile_image_url;
	}

	public String getAll_counts() {
		return all_counts;
	}

	public void setAll_counts(String all_counts) {
		this.all_counts = all_counts;
	}

	public List<EnterpriseService> getServiceList() {
		return serviceList;
	}

	public void setServiceList(List<EnterpriseService> serviceList) {
		this.serviceList = serviceList;
	}

}
