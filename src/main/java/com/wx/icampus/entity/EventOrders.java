package com.wx.icampus.entity;

/**
 * 活动订单提醒
 */
public class EventOrders {

	private String order_desc;
	private String order_id;

	public void setOrder_desc(String order_desc) {
		this.order_desc = order_desc;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
}
