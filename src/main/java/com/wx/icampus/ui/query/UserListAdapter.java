/*
 * Binds alumni rows for list screens, reusing each row's child views through a ViewHolder stored
 * as the row's tag. A row shows name, company, class and an avatar loaded through ImageManager
 * with a default image. It also has a chat button that is hidden on the current user's own row.
 * The button opens a three-item dialog: the first item starts ChatActivity, and the second opens
 * UserDetailActivity through the same SessionApp fields that a row tap in UserListActivity sets.
 */
package com.wx.icampus.ui.query;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanor.lib.util.ImageManager;
import com.wx.icampus.entity.Alumni;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.shake.ChatActivity;

import java.util.List;

/**
 * 校友列表adapter,公用
 */
public class UserListAdapter extends ArrayAdapter<Alumni> {
	Activity mActivity;
	/**
	 * Used by getView and overwritten each time a row is bound; the chat listener keeps its own.
	 */
	Alumni mBean;

	public UserListAdapter(Activity activity, ListView listView,
			List<Alumni> listData) {
		// Resource id 0 is passed because getView inflates listview_userlist_item itself.
		super(activity, 0, listData);
		mActivity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means a new row, so its child views are inflated and cached; recycled
		// rows take them from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.listview_userlist_item, null);
			holder.mtvName = (TextView) convertView
					.findViewById(R.id.listview_userlist_tv_name);
			holder.mtvCompany = (TextView) convertView
					.findViewById(R.id.listview_userlist_tv_company);
			holder.mivAvatar = (ImageView) convertView
					.findViewById(R.id.listview_userlist_iv_avatar);
			holder.mivClass = (TextView) convertView
					.findViewById(R.id.listview_userlist_tv_class);
			holder.mivChat = (ImageView) convertView
					.findViewById(R.id.listview_userlist_iv_chat);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// If getItem returns null, the row keeps whatever its recycled views last showed.
		mBean = getItem(position);
		if (mBean != null) {
			holder.mtvName.setText(mBean.getName());
			holder.mtvCompany.setText(mBean.getCompanyName());
			holder.mivClass.setText(mBean.getClassGroupName());
			// 无头像时加载默认图
			String url = mBean.getImageUrl();
			// Both an empty and a null URL fall back to the default avatar.
			if (!"".equals(url) && url != null) {
				ImageManager.from(mActivity).displayImage(holder.mivAvatar,
						url, R.drawable.default_user);
			} else {
				holder.mivAvatar.setImageResource(R.drawable.default_user);
			}
			// 聊天按键
			holder.mivChat.setOnClickListener(new chatClickListener(position));
			// 不能与自己聊天
			   if (mBean.getPersonId() == null) {
					// A missing id becomes an empty string, so neither this comparison nor the
					// dialog's check runs on null; the dialog fetches this same object.
					mBean.setPersonId("");
				}
			   // The chat button shows on every row except the one whose id equals
			   // SessionApp.personId.
			   if (!mBean.getPersonId().equals(SessionApp.personId)) {
					holder.mivChat.setVisibility(View.VISIBLE);
				} else {
					holder.mivChat.setVisibility(View.GONE);
				}

		}

		return convertView;
	}

	/**
	 * listview_userlist_item
	 */
	public class ViewHolder {
		// 姓名
		public  TextView mtvName;
		// 人脉公司
		public  TextView mtvCompany;
		public  ImageView mivAvatar;
		// 班级和签到人数
		public  TextView mivClass;
		public  ImageView mivChat;

	}

	/**
	 * 查看联系人资料 聊天： 通道进入
	 * 
	 */
	public class chatClickListener implements View.OnClickListener {
		/**
		 * Only the position is kept, and the item is fetched again at tap time.
		 */
		private int position;

		public chatClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// 弹出对话框 0表示联系他 1表示查看资料
			final Alumni mBean = getItem(position);
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			// Item order fixes the which values: 0 is chat, 1 is details and 2 is cancel, which
			// only closes the dialog.
			builder.setItems(new String[] {
					mActivity.getString(R.string.chatWithHim),
					mActivity.getString(R.string.viewPersonalDetails),
					mActivity.getString(R.string.cancelTitle)
					}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						// 联系他 聊天
						if (!mBean.getPersonId().equals(SessionApp.personId)) {
							// ChatActivity receives the person's id, type, name and image URL as
							// extras.
							Intent intent = new Intent(mActivity, ChatActivity.class);
							intent.putExtra("currentPersonId", mBean.getPersonId());
							intent.putExtra("currentPersonType", mBean.getUser_type());
							intent.putExtra("currentUserName", mBean.getName());
							intent.putExtra("imageUrl", mBean.getImageUrl());
							mActivity.startActivity(intent);
						}
						
					} else if (which == 1) {
						// 查看资料
						SessionApp.query_user_type = Constants.USER_LIST_TYPE.USERLIST;
						// Same hand-off as a row tap in UserListActivity. When that activity hosts
						// the list, its onResume puts its own list type back afterwards.
						SessionApp.alumni = mBean;
						SessionApp.appendLogString("from UserListActivity start UserDetailActivity(query_user_type == Constants.USER_LIST_TYPE.USERLIST)/n");
						Intent intent = new Intent(mActivity, UserDetailActivity.class);
						mActivity.startActivityForResult(intent, 0);
					}
				}
			});
			builder.create().show();
		}
	}
}
