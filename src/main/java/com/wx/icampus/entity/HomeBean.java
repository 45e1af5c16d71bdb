/*
 * Bundles home-screen data as a serializable bean: two int order counts plus lists of event
 * orders, host orders, messages and news items, each set and read as a whole.
 */
package com.wx.icampus.entity;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable{
	
	private static final long serialVersionUID = -3921363492553058250L;
	/**
	 * The counts are kept apart from the lists and are not derived from their sizes; an unset
	 * count reads 0 even when the matching list has entries.
	 */
	private int host_order_counts;
	private int event_order_counts;
	private List<EventOrders> eventOrders;
	private List<HostOrders> hostOrders;
	/**
	 * All four lists are null until set and are returned by reference.
	 */
	private List<MessageBean> message;
	private List<NewsList> newsList;
	
	public int getHost_order_counts() {
		return host_order_counts;
	}
	public void setHost_order_counts(int host_order_counts) {
		this.host_order_counts = host_order_counts;
	}
	public int getEvent_order_counts() {
		return event_order_counts;
	}
	public void setEvent_order_counts(int event_order_counts) {
		this.event_order_counts = event_order_counts;
	}
	public List<EventOrders> getEventOrders() {
		return eventOrders;
	}
	public void setEventOrders(List<EventOrders> eventOrders) {
		this.eventOrders = eventOrders;
	}
	public List<MessageBean> getMessage() {
		return message;
	}
	public void setMessage(List<MessageBean> message) {
		this.message = message;
	}
	public List<NewsList> getNewsList() {
		return newsList;
	}
	public void setNewsList(List<NewsList> newsList) {
		this.newsList = newsList;
	}
	public List<HostOrders> getHostOrders() {
		return hostOrders;
	}
	public void setHostOrders(List<HostOrders> hostOrders) {
		this.hostOrders = hostOrders;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
