/*
 * Sizes a ListView to the summed measured height of every adapter row plus the dividers between
 * rows, so the list shows all its rows when placed inside a scrolling parent.
 */
package com.wx.icampus.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 类描述: 界面工具 <br/>
 */
public class Utility {

	/**
	 * 按各行的实际高度设置 ListView 的高度，使其放在 ScrollView 中时显示全部行。
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Both specs are 0, which is MeasureSpec.UNSPECIFIED, so each row reports its natural
			// height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// n rows have n - 1 dividers: three rows of 40 px with a 2 px divider give 120 + 2 * 2 =
		// 124.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (adapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
}
