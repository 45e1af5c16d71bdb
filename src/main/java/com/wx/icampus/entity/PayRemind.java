package com.wx.icampus.entity;

/**
 * 待支付订单
 */
public class PayRemind {

	private String order_desc;
	private String order_id;

	public String getOrder_desc() {
		return order_desc;
	}

	public String getOrder_id() {
		return order_id;
	}
}
