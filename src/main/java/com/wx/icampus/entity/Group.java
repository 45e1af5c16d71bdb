/*
 * Carries one group's display data as a serializable bean whose fields are all strings, including
 * counts, flags and ordering, so no numeric or boolean parsing happens here. The fields have
 * package access with no modifier, so classes in this package can read or write them directly as
 * well as through the accessors.
 */
package com.wx.icampus.entity;

import java.io.Serializable;

public class Group implements Serializable{

	/**
	 * Fixed serial version id; changing it makes previously serialized Group objects fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 20120301161358L;
	String applyStatus;
	String classGroupId;
	String desc;
	/**
	 * Unlike classGroupId, this id is held under the spelling gorupId in both the field and its
	 * accessors.
	 */
	String gorupId;
	String postCount;
	String groupClickType;
	String groupName;
	String groupType;
	String imgUrl;
	String isFollowedByMe;
	String memberCount;
	/**
	 * order is a String, so if compared as text "10" sorts before "9" unless a caller parses it
	 * first.
	 */
	String order;
	public String getApplyStatus() {
		return applyStatus;
	}
	public void setApplyStatus(String applyStatus) {
		this.applyStatus = applyStatus;
	}
	public String getClassGroupId() {
		return classGroupId;
	}
	public void setClassGroupId(String classGroupId) {
		this.classGroupId = classGroupId;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getGorupId() {
		return gorupId;
	}
	public void setGorupId(String gorupId) {
		this.gorupId = gorupId;
	}
	public String getGroupClickType() {
		return groupClickType;
	}
	public void setGroupClickType(String groupClickType) {
		this.groupClickType = groupClickType;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getGroupType() {
		return groupType;
	}
	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getIsFollowedByMe() {
		return isFollowedByMe;
	}
	public void setIsFollowedByMe(String isFollowedByMe) {
		this.isFollowedByMe = isFollowedByMe;
	}
	public String getMemberCount() {
		return memberCount;
	}
	public void setMemberCount(String memberCount) {
		this.memberCount = memberCount;
	}
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public String getPostCount() {
		return postCount;
	}
	public void setPostCount(String postCount) {
		this.postCount = postCount;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	
	
}
