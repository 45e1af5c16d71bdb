/*
 * Mutable detail record for a host group. It holds the group's profile (name, description,
 * contacts, image, web and weibo links), its counts, its type values, and flags about the current
 * user's relation to it. Every field is a String, including counts, times and yes/no flags, so
 * callers compare or parse text and must allow for null. is_read, is_writer and weibo can be set
 * but have no getters.
 */
package com.wx.icampus.entity;

/**
 * 主办方（群组）详情
 */
public class Sponsor {

	private String charge;
	private String createTime;
	private String desc;
	private String email;
	/**
	 * Counts are text; parse them before any arithmetic, and expect null or non-numeric input.
	 */
	private String eventCount;
	/**
	 * Both type values are kept exactly as given; no mapping to display names happens here.
	 */
	private String host_sub_type_value;
	private String host_type_value;
	/**
	 * Admin and member status are text flags; this class does not define which values mean yes.
	 */
	private String ifAdmin;
	private String ifMember;
	private String imgUrl;
	private String managerMsg;
	private String memberCount;
	private String name;
	private String sponsorId;
	private String tel;
	private String webUrl;
	private String is_read;
	private String is_writer;
	private String weibo;

	public String getCharge() {
		return charge;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEventCount() {
		return eventCount;
	}

	public void setEventCount(String eventCount) {
		this.eventCount = eventCount;
	}

	public String getHost_sub_type_value() {
		return host_sub_type_value;
	}

	public void setHost_sub_type_value(String host_sub_type_value) {
		this.host_sub_type_value = host_sub_type_value;
	}

	public String getHost_type_value() {
		return host_type_value;
	}

	public void setHost_type_value(String host_type_value) {
		this.host_type_value = host_type_value;
	}

	public String getIfAdmin() {
		return ifAdmin;
	}

	public void setIfAdmin(String ifAdmin) {
		this.ifAdmin = ifAdmin;
	}

	public String getIfMember() {
		return ifMember;
	}

	public void setIfMember(String ifMember) {
		this.ifMember = ifMember;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getManagerMsg() {
		return managerMsg;
	}

	public void setManagerMsg(String managerMsg) {
		this.managerMsg = managerMsg;
	}

	public String getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(String memberCount) {
		this.memberCount = memberCount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSponsorId() {
		return sponsorId;
	}

	public void setSponsorId(String sponsorId) {
		this.sponsorId = sponsorId;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}

	public void setIs_writer(String is_writer) {
		this.is_writer = is_writer;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}
}
