/*
 * Binds each ChatBean to a row that shows either the other person's side or the user's own side,
 * based on getIs_current_user_write. Rows reuse inflated views through a ViewHolder kept in the
 * view tag. The backing list is the one the activity passes in, so the activity changes rows by
 * editing that list. A tap on an avatar writes the person to view into static SessionApp fields,
 * then starts UserDetailActivity for a result.
 */
package com.wx.icampus.ui.shake;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanor.lib.util.DateUtils;
import com.melsanor.lib.util.ImageManager;
import com.wx.icampus.entity.Alumni;
import com.wx.icampus.entity.ChatBean;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.query.UserDetailActivity;

import java.util.List;

public class ChatAdapter extends ArrayAdapter<ChatBean> {

	Activity mActivity;
	/**
	 * Overwritten on every getView call; the click listeners do not read it.
	 */
	ChatBean mBean;
	/**
	 * Avatar URL of the other person; the user's own avatar comes from SessionApp.imageUrl
	 * instead.
	 */
	String imageUrl;
	String currentPersonId;

	public ChatAdapter(Activity activity, ListView listView,
			List<ChatBean> listData,String imageUrl,String currentPersonId) {
		// Resource id 0 is passed because getView inflates its own layout and never uses
		// ArrayAdapter's default row view.
		super(activity, 0, listData);
		mActivity = activity;
		this.imageUrl = imageUrl;
		this.currentPersonId = currentPersonId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated and has its views looked up; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(R.layout.listview_item_chat, null);

			holder.mtvOther = (TextView) convertView.findViewById(R.id.listview_item_chat_other);
			holder.mtvMyself = (TextView) convertView.findViewById(R.id.listview_item_chat_myself);
			holder.mtvTime = (TextView) convertView.findViewById(R.id.listview_item_chat_time);
			holder.mivAvatar = (ImageView) convertView.findViewById(R.id.listview_item_chat_iv_avatar);
			holder.mivAvatarMyself = (ImageView) convertView.findViewById(R.id.listview_item_chat_iv_avatar_myself);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		mBean = getItem(position);
		// The creation time is shown relative to now, in minutes.
		holder.mtvTime.setText(DateUtils.getTime2NowMinute(mBean.getCreate_time()));

		// Only the exact string "0" selects the other person's layout; any other value, including
		// null, is drawn as the user's own message.
		if ("0".equals(mBean.getIs_current_user_write())) {
			holder.mivAvatarMyself.setVisibility(View.GONE);
			holder.mivAvatar.setVisibility(View.VISIBLE);
			holder.mtvOther.setVisibility(View.VISIBLE);
			// default_user is the placeholder image used while loading or when the image cannot be
			// shown.
			ImageManager.from(mActivity).displayImage(holder.mivAvatar, imageUrl,R.drawable.default_user);
			holder.mtvMyself.setVisibility(View.GONE);
			holder.mtvOther.setText(mBean.getMessage());
		} else {
			holder.mivAvatarMyself.setVisibility(View.VISIBLE);
			holder.mivAvatar.setVisibility(View.GONE);
			holder.mtvMyself.setVisibility(View.VISIBLE);
			ImageManager.from(mActivity).displayImage(holder.mivAvatarMyself, SessionApp.imageUrl,R.drawable.default_user); 
			holder.mtvOther.setVisibility(View.GONE);
			holder.mtvMyself.setText(mBean.getMessage());
		}

		// Listeners are set again on every bind. They do not depend on the row: the own avatar
		// always opens SessionApp.personId, and the other avatar always opens currentPersonId.
		holder.mivAvatarMyself.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SessionApp.query_user_type = Constants.USER_LIST_TYPE.CHATADAPTER;
				SessionApp.alumni = new Alumni();
				SessionApp.alumni.setPersonId(SessionApp.personId);
				SessionApp.query_user_type = Constants.USER_LIST_TYPE.CHATADAPTER;
				SessionApp.appendLogString("from ChatAdapter start UserDetailActivity(query_user_type == Constants.USER_LIST_TYPE.CHATADAPTER)/n");
				Intent intent = new Intent(mActivity, UserDetailActivity.class);
				// Request code 0; the activity result is not handled anywhere in this adapter.
				mActivity.startActivityForResult(intent,0);
			}
		});

		holder.mivAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SessionApp.query_user_type = Constants.USER_LIST_TYPE.CHATADAPTER;
				SessionApp.alumni = new Alumni();
				SessionApp.alumni.setPersonId(currentPersonId);
				SessionApp.query_user_type = Constants.USER_LIST_TYPE.CHATADAPTER;
				SessionApp.appendLogString("from ChatAdapter start UserDetailActivity(query_user_type == Constants.USER_LIST_TYPE.CHATADAPTER)/n");
				Intent intent = new Intent(mActivity, UserDetailActivity.class);
				mActivity.startActivityForResult(intent,0);
			}
		});
		return convertView;
	}
/**
 * Caches the five views of a row so that binding a recycled row skips findViewById.
 */
public class ViewHolder{
	public TextView mtvOther; // 对方的消息
	public TextView mtvMyself; // 自己的消息
	public TextView mtvTime;// 时间
	public ImageView mivAvatar ;// 对方头像
	public ImageView mivAvatarMyself ;// 自己头像

}

}
