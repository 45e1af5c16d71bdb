package com.wx.icampus.entity;

/**
 * 活动订单提醒
 */
public class EventOrders extends PayRemind {
}
