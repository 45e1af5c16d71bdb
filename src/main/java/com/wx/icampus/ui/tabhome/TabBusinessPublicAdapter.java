/*
 * Fills each row of a list of BusinessBean items with a group name, the last post time formatted
 * by DateUtils.getTime2Now, an author and message line, and a thumbnail loaded through
 * ImageManager. getView inflates the row layout only when no view is given for recycling, and
 * caches its child views in a ViewHolder stored as the row's tag, so later binds skip the
 * findViewById lookups.
 */
package com.wx.icampus.ui.tabhome;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanor.lib.util.DateUtils;
import com.melsanor.lib.util.ImageManager;
import com.wx.icampus.entity.BusinessBean;
import com.wx.icampus.ui.R;

import java.util.List;

public class TabBusinessPublicAdapter extends ArrayAdapter<BusinessBean> {

	Activity mActivity;

	BusinessBean mBean;

	/**
	 * Holds a row's child views; it is stored as the row's tag so that a recycled convertView can
	 * be bound again without looking its children up.
	 */
	public class ViewHolder {

		public ImageView mivImage;

		public TextView mtvTitle;

		public TextView mtvDate;

		public TextView mtvMsg;

		public LinearLayout mivImageBg;

	}

	/**
	 * Passes 0 as the resource id because getView inflates its own layout and never uses
	 * ArrayAdapter's default view creation.
	 */
	public TabBusinessPublicAdapter(Activity activity, ListView listView, List<BusinessBean> datas) {
		super(activity, 0, datas);
		mActivity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(R.layout.listview_tabbusiness_pub_list_item, null);
			holder.mivImage = (ImageView) convertView.findViewById(R.id.group_thumb);
			holder.mtvTitle = (TextView) convertView.findViewById(R.id.group_name);
			holder.mtvDate = (TextView) convertView.findViewById(R.id.date);
			holder.mtvMsg = (TextView) convertView.findViewById(R.id.message);
			holder.mivImageBg = (LinearLayout) convertView.findViewById(R.id.group_thumb_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		mBean = getItem(position);

		holder.mtvTitle.setText(mBean.getGroup_name());

		Long time = mBean.getLast_post_time();
		String text = DateUtils.getTime2Now(time);
		holder.mtvDate.setText(text);

		// Author and message are joined with a colon, so author "A" and message "hi" give "A:hi";
		// a null part shows as the text "null" through string concatenation.
		holder.mtvMsg.setText(mBean.getLast_post_author() + ":" + mBean.getLast_post_message());

		// The background colour is set on every bind, not only when the row is inflated, because a
		// recycled row may come from a position of the other parity; positions 0, 2 and 4 get
		// bus_thumb_bg_1 and positions 1, 3 and 5 get bus_thumb_bg_2.
		ImageManager.from(mActivity).displayImage(holder.mivImage, mBean.getImageUrl(), 0);
		// Alternate the thumbnail background colour between rows
		if (position % 2 == 0)
			holder.mivImageBg.setBackgroundColor(mActivity.getResources().getColor(R.color.bus_thumb_bg_1));
		else
			holder.mivImageBg.setBackgroundColor(mActivity.getResources().getColor(R.color.bus_thumb_bg_2));
		return convertView;
	}

}
