/*
 * Binds News items to list rows, filling a title and three date views from the array that
 * DateUtils.parserDate returns for each item's date string. The row layout is inflated once per
 * new view. Its TextViews are kept in a ViewHolder tag so recycled views skip the lookups.
 */
package com.wx.icampus.ui.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanor.lib.util.DateUtils;
import com.wx.icampus.entity.News;
import com.wx.icampus.ui.R;

import java.util.List;

public class NewsListViewAdapter extends ArrayAdapter<News> {

    Activity mActivity;
    /**
     * Holds only the last bound item; each getView call replaces it.
     */
    News mBean;

    public NewsListViewAdapter(Activity activity, ListView listView,
	    List<News> listData) {
	super(activity, 0, listData);
	mActivity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	ViewHolder vh;
	if (convertView == null) {
	    vh = new ViewHolder();
	    convertView = mActivity.getLayoutInflater().inflate(
		    R.layout.listview_news_item, null);
	    vh.mtvTitle = (TextView) convertView
		    .findViewById(R.id.listview_news_tv_title);
	    vh.mtvDate = (TextView) convertView
		    .findViewById(R.id.listview_news_tv_date);
	    vh.mtvWeek = (TextView) convertView
		    .findViewById(R.id.listview_news_tv_week);
	    vh.mtvYears = (TextView) convertView
		    .findViewById(R.id.listview_news_tv_years);
	    convertView.setTag(vh);
	} else {
	    vh = (ViewHolder) convertView.getTag();

	}
	mBean = getItem(position);
	vh.mtvTitle.setText(mBean.getTitle());
	String time = mBean.getDate();
	// The result needs at least four elements. For a result {a, b, c, d}, the years view shows
	// "b/a", the date view shows c and the week view shows d.
	String[] date = DateUtils.parserDate(time);

	vh.mtvYears.setText(new StringBuilder().append(date[1]).append("/")
		.append(date[0]).toString());
	vh.mtvDate.setText(date[2]);
	vh.mtvWeek.setText(date[3]);

	return convertView;
    }

    public class ViewHolder {
	public TextView mtvTitle;
	public TextView mtvDate;
	public TextView mtvWeek;
	public TextView mtvYears;

    }

}
