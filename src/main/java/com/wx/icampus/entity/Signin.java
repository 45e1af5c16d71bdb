/*
 * Check-in details for an event, held as seven text fields with getters only, including the fee
 * and count values. The class is Serializable, so an instance can travel in a Bundle or an Intent
 * extra.
 */
package com.wx.icampus.entity;

import java.io.Serializable;

/**
 * 活动签到信息，按 XML 元素名反射填充
 */
public class Signin implements Serializable {

	/**
	 * Fixed at 1; if fields change while this stays the same, older serialized forms still load,
	 * with added fields left null.
	 */
	private static final long serialVersionUID = 1L;

	private String checkin_code;
	private String checkin_count;
	private String desc;
	private String fee_paid;
	private String fee_to_pay;
	private String has_applied;
	private String member_level;

	public String getCheckin_code() {
		return checkin_code;
	}

	public String getCheckin_count() {
		return checkin_count;
	}

	public String getDesc() {
		return desc;
	}

	public String getFee_paid() {
		return fee_paid;
	}

	public String getFee_to_pay() {
		return fee_to_pay;
	}

	public String getHas_applied() {
		return has_applied;
	}

	public String getMember_level() {
		return member_level;
	}
}
