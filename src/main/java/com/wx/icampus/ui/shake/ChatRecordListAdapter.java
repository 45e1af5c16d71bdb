/*
 * Binds each chat summary row from a ChatRecordBean. A ViewHolder stored in the row view's tag
 * caches the six child views, so recycled rows skip findViewById. The backing list is the one
 * passed in by the caller, so entries added there appear after notifyDataSetChanged.
 */
package com.wx.icampus.ui.shake;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanor.lib.util.DateUtils;
import com.melsanor.lib.util.ImageManager;
import com.wx.icampus.entity.ChatRecordBean;
import com.wx.icampus.ui.R;

import java.util.List;

public class ChatRecordListAdapter extends ArrayAdapter<ChatRecordBean> {

	/**
	 * mBean holds the item being bound. It is overwritten on every getView call, so it only
	 * reflects the last row drawn.
	 */
	Activity mActivity;
	ChatRecordBean mBean;

	public ChatRecordListAdapter(Activity activity, ListView listView,
			List<ChatRecordBean> listData) {
		// Resource id 0 is passed because getView inflates its own row layout rather than using
		// ArrayAdapter's default view.
		super(activity, 0, listData);
		mActivity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A new row is inflated and its views are looked up once. A recycled row already carries
		// its holder in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.listview_chatrecordlist_item, null);

			holder.mtvName = (TextView) convertView
					.findViewById(R.id.listview_chatrecordlist_tv_name);
			holder.mivAvatar = (ImageView) convertView
					.findViewById(R.id.listview_chatrecordlist_iv_avatar);
			holder.mtvClass = (TextView) convertView
					.findViewById(R.id.listview_chatrecordlist_tv_class);
			holder.mtvMessage = (TextView) convertView
					.findViewById(R.id.listview_chatrecordlist_tv_message);
			holder.mtvTime = (TextView) convertView
					.findViewById(R.id.listview_chatrecordlist_tv_time);
			holder.mtvNotReadCount = (TextView) convertView
					.findViewById(R.id.listview_chatrecordlist_tv_notreadcount);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		mBean = this.getItem(position);
		if (mBean != null) {
			holder.mtvName.setText(mBean.getName());
			holder.mtvClass.setText(mBean.getClassname());
			
			// A "1" flag marks the last message as sent by the current user, and the text is then
			// prefixed with the iSaid string. Any other value, including null, shows the message
			// alone.
			if ("1".equals(mBean.getIs_last_message_from_self())) {
				holder.mtvMessage.setText(new StringBuilder(mActivity.getString(R.string.iSaid)).append(mBean.getLast_message()).toString());
			} else {
				holder.mtvMessage.setText(mBean.getLast_message());
			}
			String time = DateUtils.getTime2NowMinute(mBean.getTimes());
			holder.mtvTime.setText(time);
			// A zero count hides the badge. Any other value is shown as text, e.g. 3 shows "3".
			if (mBean.getNot_read_count() == 0) {
				holder.mtvNotReadCount.setVisibility(View.GONE);
			} else {
				holder.mtvNotReadCount.setVisibility(View.VISIBLE);
				holder.mtvNotReadCount.setText("" + mBean.getNot_read_count());
			}
			String url = mBean.getImageUrl();
			// Both user types load the avatar from the bean's URL with the default_user drawable
			// passed along.
			if ("1".equals(mBean.getUser_type())) {
				ImageManager.from(mActivity).displayImage(holder.mivAvatar,
						url, R.drawable.default_user);
			} else {
				ImageManager.from(mActivity).displayImage(holder.mivAvatar,
						url, R.drawable.default_user);
			}
		}

		return convertView;
	}

	public class ViewHolder {
		public TextView mtvName;
		public ImageView mivAvatar;
		public TextView mtvClass;
		public TextView mtvMessage;
		public TextView mtvTime;
		public TextView mtvNotReadCount;
	}

}
