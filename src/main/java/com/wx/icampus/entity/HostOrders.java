package com.wx.icampus.entity;

/**
 * 群组订单提醒
 */
public class HostOrders extends PayRemind {
}
