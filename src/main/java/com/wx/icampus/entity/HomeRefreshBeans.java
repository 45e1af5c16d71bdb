/*
 * Keeps three lists of refresh items (upcomings, news, events) and hands them out one at a time in
 * a loop. Each getNext method lazily creates an iterator for its list, returns the next element,
 * and starts over from the first element once the end is reached, so a list of A, B, C yields A,
 * B, C, A, B on five calls. The three cursors are independent of one another.
 */
package com.wx.icampus.entity;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * 首页的刷新数据 写成循环返回
 * 
 * 
 */
public class HomeRefreshBeans implements Serializable {

	private static final long serialVersionUID = -8609872226535032509L;

	private List<HomeRefreshBean> upcomings;
	private List<HomeRefreshBean> news;
	private List<HomeRefreshBean> events;
	/**
	 * The cursors are transient, so after deserialization they are null and the next call restarts
	 * from the first element.
	 */
	private transient Iterator<HomeRefreshBean> upcomingsIter, newsIter, eventsIter;

	public HomeRefreshBean getNextNews() {
		if (news == null || news.size() <= 0) {
			// 列表为空时返回空
			return null;
		}
		// Created on first use, so the first call returns the first element.
		if (newsIter == null) {
			newsIter = news.iterator();
		}
		if (!newsIter.hasNext()) {
			// 已到末尾，从头开始循环
			newsIter = news.iterator();
		}
		return newsIter.next();
	}

	public HomeRefreshBean getNextUpcomings() {
		if (upcomings == null || upcomings.size() <= 0) {
			// 列表为空时返回空
			return null;
		}
		if (upcomingsIter == null) {
			upcomingsIter = upcomings.iterator();
		}
		if (!upcomingsIter.hasNext()) {
			// 已到末尾，从头开始循环
			upcomingsIter = upcomings.iterator();
		}
		return upcomingsIter.next();
	}

	public HomeRefreshBean getNextEvents() {
		if (events == null || events.size() <= 0) {
			// 列表为空时返回空
			return null;
		}
		if (eventsIter == null) {
			eventsIter = events.iterator();
		}
		if (!eventsIter.hasNext()) {
			// 已到末尾，从头开始循环
			eventsIter = events.iterator();
		}
		return eventsIter.next();
	}
	
	public List<HomeRefreshBean> getNews() {
		return news;
	}

	public void setNews(List<HomeRefreshBean> news) {
		this.news = news;
	}

	public List<HomeRefreshBean> getUpcomings() {
		return upcomings;
	}

	public void setUpcomings(List<HomeRefreshBean> upcomings) {
		this.upcomings = upcomings;
	}

	public List<HomeRefreshBean> getEvents() {
		return events;
	}

	public void setEvents(List<HomeRefreshBean> events) {
		this.events = events;
	}



	/**
	 * HomeRefreshBean is a non-static inner class, so each instance is tied to an enclosing
	 * HomeRefreshBeans object.
	 */
	public class HomeRefreshBean implements Serializable {
		
		private int id;
		private String title;
		private String data;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}
	}
}
