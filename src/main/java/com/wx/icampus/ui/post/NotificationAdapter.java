/*
 * Binds PostBean items to notification rows, recycling row views through a ViewHolder kept in the
 * view's tag. Each row shows the user's name and avatar, a "from" label followed by plat_info, the
 * time from DateUtils.getTime2Now, the message as plain text, an optional photo and an SMS note.
 * The optional photo and the SMS note are hidden or cleared explicitly, because a recycled row
 * still holds whatever the previous item set on it.
 */
package com.wx.icampus.ui.post;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanor.lib.util.DateUtils;
import com.melsanor.lib.util.ImageManager;
import com.wx.icampus.entity.PostBean;
import com.wx.icampus.ui.R;

import java.util.List;

public class NotificationAdapter extends ArrayAdapter<PostBean>  {
	
	
	/**
	 * Holds the item bound by the latest getView call; it is overwritten for each row.
	 */
	PostBean bean;
	Activity mActivity;
	
	public NotificationAdapter(Activity mActivity,
			List<PostBean> listData, ListView mListView) {
		// Resource id 0 is unused, because getView inflates listview_notification_item itself.
		super(mActivity, 0, listData);
         
		this.mActivity = mActivity;
	}
	
	public class ViewHolder{
		
		public TextView mtvName;
		public ImageView mivPhoto;
		public ImageView mivAvatar;
		public TextView mtvTime;
		public TextView mtvMessage;
		public TextView mtvIsSms;
		public TextView mtvFrom;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mActivity.getLayoutInflater().inflate(
						R.layout.listview_notification_item, null);
				
				holder.mivAvatar=(ImageView)convertView.findViewById(R.id.listview_notification_iv_avatar);
				
				holder.mtvName = (TextView) convertView
						.findViewById(R.id.listview_notification_tv_name);
				
				holder.mtvTime = (TextView) convertView
						.findViewById(R.id.listview_notification_tv_time);
				
				holder.mivPhoto = (ImageView) convertView
						.findViewById(R.id.listview_notification_iv_photo);
				
				holder.mtvMessage=(TextView) convertView
						.findViewById(R.id.listview_notification_tv_content);
				
				holder.mtvIsSms=(TextView) convertView
						.findViewById(R.id.listview_notification_tv_issms);
				
				holder.mtvFrom=(TextView) convertView
						.findViewById(R.id.listview_notification_tv_from);
				convertView.setTag(holder);
		} else {
				holder = (ViewHolder) convertView.getTag();
		}
		bean = getItem(position);
		holder.mtvName.setText(bean.getUser_name());
		
		String from =getContext().getResources().getString(R.string.NotifiFrom);
		holder.mtvFrom.setText(from+bean.getPlat_info());
		
		String photoUrl=bean.getSmall_photo_url();
		
		// Both empty and null URLs hide the photo; GONE also removes its space, so rows without a
		// photo collapse.
		if(!"".equals(photoUrl)&&photoUrl!=null){
			holder.mivPhoto.setVisibility(View.VISIBLE);
			ImageManager.from(mActivity).displayImage(holder.mivPhoto,
					photoUrl, R.drawable.defaultshareimage);
		}else{
			holder.mivPhoto.setVisibility(View.GONE);
		}
		
		String avatar=bean.getImage_url();
		ImageManager.from(mActivity).displayImage(holder.mivAvatar,
				avatar, R.drawable.default_user);
		
		String date = DateUtils.getTime2Now(bean.getCreate_time());
		holder.mtvTime.setText(date);
		holder.mtvMessage.setText(bean.getMessage());
		
		// Only the exact string "true" shows the SMS notice; any other value, including null,
		// clears the label.
		if("true".equals(bean.getIs_sms_inform())){
			holder.mtvIsSms.setText(R.string.NoticeSMS);
		}else{
			holder.mtvIsSms.setText("");
		}

		return convertView;
	}

}
