/*
 * Binds CommentBean items to comment rows: the user name, the creation time passed through
 * DateUtils.getTime2Now, the message rendered from HTML, and an avatar loaded through ImageManager
 * with default_user as placeholder. Row views are recycled, each carrying a ViewHolder in its tag.
 */
package com.wx.icampus.ui.post;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanor.lib.util.DateUtils;
import com.melsanor.lib.util.ImageManager;
import com.wx.icampus.entity.CommentBean;
import com.wx.icampus.ui.R;

import java.util.List;

public class CommentAdapter extends ArrayAdapter<CommentBean> {

	CommentBean mBean;
	Activity mActivity;

	public CommentAdapter(Activity mActivity, List<CommentBean> listData,
			ListView mListView) {

		// Resource id 0 is never used for inflation, because getView inflates
		// listview_comment_item itself.
		super(mActivity, 0, listData);
		this.mActivity = mActivity;
	}

	public class ViewHolder {

		public ImageView mivPhoto;
		public TextView mtvTime;
		public TextView mUserName;
		public TextView mMessage;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A new row is inflated and its child views are looked up once; recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.listview_comment_item, null);

			holder.mivPhoto = (ImageView) convertView
					.findViewById(R.id.listview_comment_item_iv_user);

			holder.mtvTime = (TextView) convertView
					.findViewById(R.id.listview_comment_item_tv_time);

			holder.mUserName = (TextView) convertView
					.findViewById(R.id.listview_comment_item_tv_user_name);

			holder.mMessage = (TextView) convertView
					.findViewById(R.id.listview_comment_item_tv_message);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		mBean = getItem(position);

		holder.mUserName.setText(mBean.getUser_name());

		String date = DateUtils.getTime2Now(mBean.getCreate_time());

		holder.mtvTime.setText(date);

		// The explicit empty text clears a recycled row that last showed another comment's
		// message.
		if (mBean.getMessage() != null && !"".equals(mBean.getMessage())) {
			holder.mMessage.setText(Html.fromHtml(mBean.getMessage()));
		} else {
			holder.mMessage.setText("");
		}

		String url = mBean.getImage_url();

		ImageManager.from(mActivity, true).displayImage(holder.mivPhoto, url,
				R.drawable.default_user);

		return convertView;
	}

}
