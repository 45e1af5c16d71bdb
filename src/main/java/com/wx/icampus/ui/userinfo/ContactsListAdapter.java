/*
 * Builds each alumni row from a ContactsBean: name, class, company, an avatar loaded by
 * ImageManager with default_user as placeholder, and a chat icon. Inflated rows are reused through
 * a ViewHolder kept in the view tag. The chat icon opens a three-item dialog that either starts
 * ChatActivity with the person's id, type, name and image url, or opens UserDetailActivity through
 * SessionApp fields, or only closes. The icon is hidden on the row of the signed-in user.
 */
package com.wx.icampus.ui.userinfo;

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
import com.wx.icampus.entity.ContactsBean;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.query.UserDetailActivity;
import com.wx.icampus.ui.shake.ChatActivity;

import java.util.List;

/**
 * 校友列表的适配器，显示头像、姓名、班级、公司及聊天按钮
 */
public class ContactsListAdapter extends ArrayAdapter<ContactsBean> {
	
	/**
	 * This field is shared and overwritten for every row drawn. It is not tied to one row.
	 */
	private ContactsBean mBean;
	/**
	 * Used to inflate rows, build the dialog and start activities; the ListView given to the
	 * constructor is not kept.
	 */
	private Activity mActivity;

	public ContactsListAdapter(Activity activity, List<ContactsBean> listData, ListView listView) {
		// Resource id 0 is passed because getView inflates its own layout; ArrayAdapter keeps a
		// reference to listData, so rows the activity adds appear after notifyDataSetChanged.
		super(activity, 0, listData);
		this.mActivity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is no view to recycle; the holder saved in the tag
		// lets a recycled row skip the findViewById calls.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(R.layout.listview_contactslist_item, null);
			holder.mIvAvatar = (ImageView) convertView.findViewById(R.id.listview_contactslist_iv_avatar);
			holder.mTvClass = (TextView) convertView.findViewById(R.id.listview_contactslist_tv_class);
			holder.mTvName = (TextView) convertView.findViewById(R.id.listview_contactslist_tv_name);
			holder.mTvCompanyName = (TextView) convertView.findViewById(R.id.listview_contactslist_tv_company);
			holder.mIvChat = (ImageView) convertView.findViewById(R.id.listview_contactslist_iv_chat);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		mBean = getItem(position);
		if(mBean != null){
			holder.mTvName.setText(mBean.getName());
			holder.mTvClass.setText(mBean.getClassname());
			holder.mTvCompanyName.setText(mBean.getCompanyname());
			ImageManager.from(mActivity).displayImage(holder.mIvAvatar, mBean.getImageurl(), R.drawable.default_user);
			// A new listener is set on every bind so a recycled row's icon carries the position it
			// now shows.
			holder.mIvChat.setOnClickListener(new chatClickListener(position));
			// Visibility is set in both branches because a recycled row may still carry the other
			// state.
			if(!mBean.getPersonid().equals(SessionApp.personId)){//判断是否是自己
				holder.mIvChat.setVisibility(View.VISIBLE);
			} else {
				holder.mIvChat.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}
	
	public class ViewHolder {
		public TextView mTvName;
		public TextView mTvClass;
		public TextView mTvCompanyName;
		public ImageView mIvAvatar;//引用图片
		public ImageView mIvChat;

	}
	
	//监听
	public class chatClickListener implements View.OnClickListener {
		/**
		 * Row index captured at bind time; onClick turns it back into a bean with getItem.
		 */
		private int position;  

		public chatClickListener(int position) {  
            this.position = position;  
        } 
		
		@Override
		public void onClick(View v) {
			// The bean is re-read from the stored position into a local, so a getView while the
			// dialog is open cannot point the choice at another row.
			final ContactsBean mBean = getItem(position);
			// The item order fixes the which values: 0 is chat, 1 is details, and 2 (cancel)
			// matches neither branch below, so the dialog just closes.
			new AlertDialog.Builder(mActivity).setItems(new String[]{//详细项目布置在字符串资源文件中
			mActivity.getString(R.string.chatWithHim),
			mActivity.getString(R.string.viewPersonalDetails),
			mActivity.getString(R.string.cancelTitle)
			}, new DialogInterface.OnClickListener() {
		            
	            public void onClick(DialogInterface dialog, int which) {
	                if (which == 0) {
	                	// The own-row check is repeated here even though the icon is hidden on
	                	// that row.
	                	if(!mBean.getPersonid().equals(SessionApp.personId)){//判断是否是自己
	                		Intent intent = new Intent(mActivity, ChatActivity.class);
	                		intent.putExtra("currentPersonId", mBean.getPersonid());
	                		intent.putExtra("currentPersonType", mBean.getUser_type());
	                		intent.putExtra("currentUserName", mBean.getName());
	                		intent.putExtra("imageUrl", mBean.getImageurl());
	                		mActivity.startActivity(intent);
	                	}
	                } else if(which == 1){
						// These SessionApp fields are what the detail screen receives, since the
						// Intent below carries no extras; the request is started on the host
						// activity with code 0.
						SessionApp.query_user_type = Constants.USER_LIST_TYPE.CONTACTS;
	                	SessionApp.alumni = new Alumni();
	                	SessionApp.alumni.setPersonId(mBean.getPersonid());
						SessionApp.appendLogString("from ContactsListAdapter start UserDetailActivity(query_user_type == Constants.USER_LIST_TYPE.CONTACTS)/n");
	                	Intent detailIntent = new Intent(mActivity, UserDetailActivity.class);
	                	mActivity.startActivityForResult(detailIntent, 0);
	                }
	            }
	        }).create().show();
			
		}
	}

}
