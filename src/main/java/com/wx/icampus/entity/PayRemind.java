/*
 * Unpaid order entry; TabHomeActivity merges the host and event orders of this type into one list
 * in SessionApp.payRemindList, host orders first.
 */
package com.wx.icampus.entity;

/**
 * 待支付订单（首页的群组订单 HostOrders 和活动订单 EventOrders）
 */
public class PayRemind {

	private String order_desc;
	private String order_id;

	public String getOrder_desc() {
		return order_desc;
	}

	public void setOrder_desc(String order_desc) {
		this.order_desc = order_desc;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
}
