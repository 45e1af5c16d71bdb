/*
 * Hands out posts from postList in a loop: a lazily created, transient iterator returns each post
 * in turn and restarts at the first after the last.
 */
package com.wx.icampus.entity;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class PostRefresh implements Serializable {

	private static final long serialVersionUID = 3015843703478212696L;

	private List<PostBean> postList;
	private transient Iterator<PostBean> postIter;

	public PostBean getNextPost() {
		if (postList == null || postList.size() <= 0) {
			// 列表为空时返回空
			return null;
		}
		if (postIter == null) {
			postIter = postList.iterator();
		}
		if (!postIter.hasNext()) {
			// 已到末尾，从头开始循环
			postIter = postList.iterator();
		}
		return postIter.next();
	}

	public List<PostBean> getPostList() {
		return postList;
	}

	public void setPostList(List<PostBean> postList) {
		this.postList = postList;
		// Dropping the old iterator makes the next getNextPost start at the first post of the new
		// list instead of walking the replaced one.
		this.postIter = null;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
