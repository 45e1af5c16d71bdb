/*
 * Binds Community records to rows of the community list. Each row is inflated once, and a
 * ViewHolder cached in the view tag lets reused rows skip the findViewById lookups. ArrayAdapter
 * holds the list passed in, so a caller that appends to that list and calls notifyDataSetChanged
 * sees the new items.
 */
package com.wx.icampus.ui.community;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanor.lib.util.DateUtils;
import com.wx.icampus.entity.Community;
import com.wx.icampus.ui.R;

import java.util.List;

public class CommunityListAdapter extends ArrayAdapter<Community> {

	Activity mActivity;
	Community mBean;
	
	public CommunityListAdapter(Activity activity, ListView lv, List<Community> log) {
		// Resource id 0 is passed because getView inflates the row layout itself and never uses
		// ArrayAdapter's default view.
		super(activity, 0, log);
		this.mActivity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when the list offers no view to reuse; otherwise the holder
		// stored in the tag supplies the cached TextViews.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(R.layout.listview_community_item, null);
			holder.mtvName = (TextView) convertView
					.findViewById(R.id.listview_community_tv_name);
			holder.mtvContent = (TextView) convertView
					.findViewById(R.id.listview_community_tv_content);
			holder.mtvTime = (TextView) convertView
					.findViewById(R.id.listview_community_tv_time);
			holder.mtvMessageCount = (TextView) convertView
					.findViewById(R.id.activity_community_tv_notreadcount);
			holder.mtvSpeakCount = (TextView) convertView
					.findViewById(R.id.listview_community_tv_speak);//发言
			holder.mtvActivityCount = (TextView) convertView
					.findViewById(R.id.listview_community_tv_activity);//活动
			holder.mtvMemberCount = (TextView) convertView
					.findViewById(R.id.listview_community_tv_member);//成员
			 
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		mBean = getItem(position);
		if (mBean != null) {
			// 社团名字
			holder.mtvName.setText(mBean.getHost_name());

			// 显示最后一个帖子的时间
			String date = DateUtils.getTime2Now(mBean.getLast_post_time());
			holder.mtvTime.setText(date);

			// 消息个数
			String count = mBean.getPost_count_new();
			// Only the exact string "0" hides the unread badge. Any other value, including null,
			// shows the badge with that text.
			if ("0".equals(count)) {
				holder.mtvMessageCount.setVisibility(View.GONE);
			} else {
				holder.mtvMessageCount.setVisibility(View.VISIBLE);
				holder.mtvMessageCount.setText(mBean.getPost_count_new());
			}

			// 显示名字和发布的内容
			if (!"".equals(mBean.getLast_post_author())&& !"".equals(mBean.getLast_post_message())) {
				// Shown only when author and message both differ from "", formatted as
				// author:message (author A and message hi give "A:hi"). Otherwise the view is
				// hidden so a reused row drops the previous item's text.
				holder.mtvContent.setVisibility(View.VISIBLE);
				StringBuffer mSbContent = new StringBuffer(mBean.getLast_post_author());
				mSbContent.append(":").append(mBean.getLast_post_message());
				holder.mtvContent.setText(mSbContent.toString());		
			} else {
				holder.mtvContent.setVisibility(View.GONE);
			}

			// The counts are set on every bind, so a reused row never keeps the previous item's
			// numbers.
			holder.mtvSpeakCount.setText(mBean.getPost_count());
			holder.mtvActivityCount.setText(mBean.getEvent_count());
			holder.mtvMemberCount.setText(mBean.getMember_count());
	
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView mtvName;// 社团名字
		public TextView mtvMessageCount;// 未读消息个数
		public TextView mtvTime;// 时间
		public TextView mtvContent;// 最后发帖人和内容
		public TextView mtvSpeakCount; // 发言数
		public TextView mtvActivityCount; // 活动个数
		public TextView mtvMemberCount; // 社团成员个数
	}
}
