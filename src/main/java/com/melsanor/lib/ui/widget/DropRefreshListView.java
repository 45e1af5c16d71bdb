/*
 * Both constructors call onMoreClickCompleteRemoveFootView at once, so every instance, whether
 * built in code or from XML, starts without the parent's footer.
 */
package com.melsanor.lib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 只有下拉刷新的列表（聊天界面下拉加载更早的记录），没有底部“更多”
 */
public class DropRefreshListView extends RefreshListView {

	public DropRefreshListView(Context context) {
		super(context);
		onMoreClickCompleteRemoveFootView();
	}

	public DropRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		onMoreClickCompleteRemoveFootView();
	}
}
