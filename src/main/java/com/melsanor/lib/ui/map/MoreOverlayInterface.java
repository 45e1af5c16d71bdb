/*
 * Supplies MoreOverlay with its bean list, zero-based page number and page size, a hook after
 * drawing, and a way to fill the pop view for a tapped index.
 */
package com.melsanor.lib.ui.map;

import android.view.View;

import java.util.List;

public interface MoreOverlayInterface<T> {

	public List<T> initOverlayItem();
	
	/**
	 * 当前页面
	 */
	public  int currentPage();
	/**
	 * 分页数量 
	 */
	public  int pageQuantity();
	/**
	 * 当其他自定义时使用
	 */
	public  void draw();
	/**
	 * 创建PopView
	 */
	public View createPopView();
	/**
	 * 显示PopView
	 */
	public void showPopView(View mPoview,int Index);
	/**
	 * 标记组件
	 */
	public int markerId();
}
