/*
 * Binds a list of EventPool entries to the rows of a vote list. Each row shows a title, a count
 * taken from getSorts(), an open or closed status and whether the current user has voted. getView
 * inflates event_vote_item only when no recycled row is given, caches its TextViews in a
 * ViewHolder stored as the view tag, and then refills them from the entry at that position. The
 * adapter reads the list passed to the constructor directly and makes no copy of it.
 */
package com.wx.icampus.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanor.lib.util.LogUtil;
import com.wx.icampus.entity.EventPool;
import com.wx.icampus.ui.R;

import java.util.List;

public class EventVoteItemAdapter extends BaseAdapter{
	
	LogUtil log = LogUtil.createInstance(NearbyCommentAdapter.class);
	Activity mActivity;
	List<EventPool> mData;
	/**
	 * Holds the entry most recently bound by getView. Each call overwrites it, so it does not
	 * belong to any one row.
	 */
	EventPool mBean;
	
	public EventVoteItemAdapter(Activity activity,List<EventPool> lisData,ListView listView){
		this.mActivity=activity;
		this.mData=lisData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the entry, or the boxed position when the stored entry is null. An index outside
		// the list throws from List.get.
		return (mData.get(position)!=null)?mData.get(position):position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once. Otherwise the holder cached in the tag is reused.
		if(convertView==null){
			holder= new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(R.layout.event_vote_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.event_vote_title);
			holder.count = (TextView) convertView.findViewById(R.id.event_vote_count);
			holder.status = (TextView) convertView.findViewById(R.id.event_vote_status);
			holder.submitStatus = (TextView) convertView.findViewById(R.id.event_vote_submitstatus);
			convertView.setTag(holder);
		}else {
		    holder =(ViewHolder) convertView.getTag();
	    }

		mBean=mData.get(position);	
		
		holder.title.setText(mBean.getTitle());
		holder.count.setText(mBean.getSorts());
		// Status "0" uses the closed background and a gray status colour, and "1" uses the open
		// background and green. Any other value leaves whatever colours the recycled row already
		// had. The status must be non-null, because equals is called on it.
		if(mBean.getStatus().equals("0")){
			holder.count.setBackgroundResource(R.drawable.vote_item_close_background);
			holder.status.setTextColor(mActivity.getResources().getColor(R.color.vote_color_text_gray));
		}else if (mBean.getStatus().equals("1")) {
			holder.count.setBackgroundResource(R.drawable.vote_item_background);
			holder.status.setTextColor(mActivity.getResources().getColor(R.color.vote_color_text_green));
		}
		// Every "0" and "1" character in the status is replaced, so "0" shows 关闭 and "1" shows
		// 进行中.
		holder.status.setText(mBean.getStatus().replace("0","关闭").replace("1","进行中"));
		// The vote flag uses the same character replacement: "0" shows 未投票 and "1" shows 已投票.
		holder.submitStatus.setText(mBean.getSubmit_status().replace("0","未投票").replace("1","已投票"));
		
		return convertView;
		
	}
	public class ViewHolder
	{
		public TextView title;
		public TextView count;//投票投点数
		public TextView status;//投票状态
		public TextView number;//如果编号
		public TextView submitStatus;
	}
	

}
