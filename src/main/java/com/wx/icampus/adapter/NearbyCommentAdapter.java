/*
 * Fills a ListView with comment rows built from NearbyCommentBean entries: user name, time
 * relative to now, URL-decoded message, service name and avatar. getView takes a row's ViewHolder
 * from its tag, or inflates nearbylistview_comment_item and caches its views, then fills them from
 * the entry at that position. The avatar URL goes to ImageManager with default_user as the
 * fallback image. The adapter reads the constructor's list directly and makes no copy of it.
 */
package com.wx.icampus.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanor.lib.util.DateUtils;
import com.melsanor.lib.util.ImageManager;
import com.melsanor.lib.util.LogUtil;
import com.wx.icampus.entity.NearbyCommentBean;
import com.wx.icampus.ui.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class NearbyCommentAdapter extends BaseAdapter{
	LogUtil log = LogUtil.createInstance(NearbyCommentAdapter.class);
	Activity mActivity;
	List<NearbyCommentBean> mData;
	/**
	 * Holds the entry most recently bound by getView and is overwritten on every call.
	 */
	NearbyCommentBean mBean;

	public NearbyCommentAdapter(Activity activity,List<NearbyCommentBean> lisData,ListView listView){
		this.mActivity=activity;
		this.mData=lisData;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder= new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(R.layout.nearbylistview_comment_item, null);
			holder.mAvatar = (ImageView) convertView.findViewById(R.id.listview_comment_item_iv_user);
			holder.mTime = (TextView) convertView.findViewById(R.id.listview_comment_item_tv_time);
			holder.mUserName = (TextView) convertView.findViewById(R.id.listview_comment_item_tv_user_name);
			holder.mMessage = (TextView) convertView.findViewById(R.id.listview_comment_item_tv_message);
			holder.mService = (TextView) convertView.findViewById(R.id.listview_comment_item_tv_user_service);
			convertView.setTag(holder);
		}else {
		    holder =(ViewHolder) convertView.getTag();
	    }
		
		mBean=mData.get(position);
		
		holder.mUserName.setText(mBean.getUser_name());
		
		// The date is parsed as a long and turned into a relative time string by DateUtils, so a
		// non-numeric value throws NumberFormatException. A null or empty date leaves the time
		// text unchanged, which on a recycled row is the previous entry's time.
		if(mBean.getDate() !=null && !"".equals(mBean.getDate()))
		{
			String time = DateUtils.getTime2Now(Long.parseLong(mBean.getDate()));
			holder.mTime.setText(time);
		}
		if(mBean.getMessage() !=null && !"".equals(mBean.getMessage()))
		{
			 // Messages are stored URL-encoded, so "a%20b" and "a+b" both decode to "a b". Java
			 // always supports UTF-8, and the catch only prints the trace. A malformed escape such
			 // as a trailing "%" throws IllegalArgumentException, which this block does not catch.
			 try {
				holder.mMessage.setText(URLDecoder.decode(mBean.getMessage(),"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if(mBean.getService_name() !=null || !"".equals(mBean.getService_name()))
		{
			 holder.mService.setText(mBean.getService_name());
		}
		// The avatar URL is passed on unchanged, and default_user is the image ImageManager falls
		// back to.
		String url = mBean.getAvatar();
		ImageManager.from(mActivity).displayImage(holder.mAvatar,
				url, R.drawable.default_user);
		
		return convertView;
		
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the entry, or the boxed position when the stored entry is null.
		return (mData.get(position)!=null)?mData.get(position):position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
public class ViewHolder
{
	public ImageView mAvatar;
	public TextView  mUserName;
	public TextView  mMessage;
	public TextView  mService;
	public TextView  mTime;
	
}
}
