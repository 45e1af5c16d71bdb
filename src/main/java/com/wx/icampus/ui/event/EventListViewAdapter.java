/*
 * Binds Event items into list rows showing the title and the parts of a date string split by
 * DateUtils.parserDate. Each row keeps a ViewHolder in its tag, so recycled rows skip the
 * findViewById lookups.
 */
package com.wx.icampus.ui.event;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanor.lib.util.DateUtils;
import com.wx.icampus.entity.Event;
import com.wx.icampus.ui.R;

import java.util.List;

/**
 *Description:活动列表适配器
 */
public class EventListViewAdapter extends ArrayAdapter<Event> {
	Event mBean;
	Activity mActivity;

	public EventListViewAdapter(Activity activity, ListView listView, List<Event> list) {
		// Passes 0 as the resource id because getView inflates its own row layout.
		super(activity, 0, list);
		mActivity = activity;
	}

	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		ViewHolder holder;
		// Only newly inflated rows do the lookups. Recycled rows reuse the holder stored in their
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.listview_event_item, null);
			holder.mtvTitle = (TextView) convertView
					.findViewById(R.id.listview_event_tv_title);
			holder.mtvDate = (TextView) convertView
					.findViewById(R.id.listview_event_tv_date);
			holder.mtvWeek = (TextView) convertView
					.findViewById(R.id.listview_event_tv_week);
			holder.mtvYears = (TextView) convertView
					.findViewById(R.id.listview_event_tv_years);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 获取参数对象，设置给控件
		mBean = getItem(position);
		holder.mtvTitle.setText(mBean.getTitle());
		String time = mBean.getDate();
		// The years view gets element 1, a slash, then element 0, while elements 2 and 3 fill the
		// day and weekday views. parserDate must therefore return at least four parts.
		String[] str = DateUtils.parserDate(time);
		holder.mtvYears.setText(str[1]+"/"+str[0]);
		holder.mtvDate.setText(str[2]);
		holder.mtvWeek.setText(str[3]);
		return convertView;
	}

	public class ViewHolder {
		public TextView mtvTitle; // 标题
		public TextView mtvDate; // 日
		public TextView mtvWeek; // 星期
		public TextView mtvYears; // 年月
	}
}
