/*
 * Binds PostBean records to feed rows that show the host name, a user-said-message line, the
 * avatar, the time, the like count and the comment count. A ViewHolder is cached in each row's
 * tag. Tapping the host name goes through TextNameClickListener and opens GroupDynamicListActivity
 * for that post's host.
 */
package com.wx.icampus.ui.community;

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
import com.wx.icampus.entity.PostBean;
import com.wx.icampus.ui.R;

import java.util.List;

public class DynamicSquareListAdapter extends ArrayAdapter<PostBean>  {

	Activity mActivity;
	PostBean mBean;
	public DynamicSquareListAdapter(Activity activity, ListView lv, List<PostBean> log) {
		super(activity, 0, log);
		this.mActivity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// A row is inflated only when none is offered for reuse; later binds fetch the cached
			// views from the tag.
			convertView = mActivity.getLayoutInflater().inflate(R.layout.listview_community_dynamics_item, null);
			holder.mivPhoto = (ImageView) convertView.findViewById(R.id.listview_community_dynamics_iv_avatar);
			holder.mtvName = (TextView) convertView.findViewById(R.id.listview_community_dynamics_tv_name);
			holder.mtvContent = (TextView) convertView.findViewById(R.id.listview_community_dynamics_tv_content);
			holder.mtvTime = (TextView) convertView.findViewById(R.id.listview_community_dynamics_tv_time);
			holder.mivLike = (ImageView) convertView.findViewById(R.id.listview_community_dynamics_iv_like);
			holder.mtvLike = (TextView) convertView.findViewById(R.id.listview_community_dynamics_tv_like);
			holder.mivComment = (ImageView) convertView.findViewById(R.id.listview_community_dynamics_iv_comment);
			holder.mtvComment = (TextView) convertView.findViewById(R.id.listview_community_dynamics_tv_comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		mBean = getItem(position);
		if (mBean != null) {
			// 名字
			holder.mtvName.setText(mBean.getHost_name());
			// A new listener is attached on every bind, so a reused row opens the host at its
			// current position, not the host of the item it showed before.
			holder.mtvName.setOnClickListener(new TextNameClickListener(position));
			//发言内容
			StringBuffer sb = new StringBuffer(mBean.getUser_name());
			sb.append(mActivity.getResources().getString(R.string.said));
			sb.append(mBean.getMessage());
			holder.mtvContent.setText(sb.toString());
			// 头像
			String url = mBean.getImage_url();
			// default_user is the placeholder given to ImageManager for this avatar.
			ImageManager.from(mActivity).displayImage(holder.mivPhoto, url,R.drawable.default_user);
			//获取时间
			String date = DateUtils.getTime2Now(mBean.getCreate_time());
			holder.mtvTime.setText(date);
			//点赞数
			holder.mtvLike.setText(String.valueOf(mBean.getCool_count()));
			//回复数
			holder.mtvComment.setText(String.valueOf(mBean.getComment_count()));
		}

		return convertView;
	}

	public class ViewHolder {
		public TextView mtvName, mtvContent, mtvTime, mtvLike, mtvComment;
		public ImageView mivPhoto, mivLike, mivComment;
	}
	/**
	 * Keeps the row position captured at bind time and reads the item again on click, writing it
	 * into the adapter's shared mBean field.
	 */
	public class TextNameClickListener implements View.OnClickListener{
		private int position;
		public TextNameClickListener(int position) {
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			mBean = getItem(position);
			Intent intent = new Intent(mActivity,GroupDynamicListActivity.class);
			// Passes the post's host id, not the post's own id, as the "id" extra.
			intent.putExtra("id", mBean.getHost_id());
			mActivity.startActivity(intent);
		}
		
	}
}
