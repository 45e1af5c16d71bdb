/*
 * Binds a list of posts to feed rows, keeping each row's looked-up child views in a ViewHolder
 * stored as the row's tag. getView fills in the name, message, avatar, relative time, and like and
 * comment counts, and shows a small thumbnail when the post has a photo URL. Tapping the thumbnail
 * runs a PhotoClickListener for that row position, which loads the full photo into a new ImageView
 * and shows it in a dialog. Both getView and the listener write the shared mBean field.
 */
package com.wx.icampus.ui.community;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanor.lib.util.DateUtils;
import com.melsanor.lib.util.DialogUtils;
import com.melsanor.lib.util.ImageManager;
import com.wx.icampus.entity.PostBean;
import com.wx.icampus.ui.R;

import java.util.List;

public class GroupDynamicListAdapter extends ArrayAdapter<PostBean> {

	Activity mActivity;
	/**
	 * Scratch reference that every getView call and every photo click overwrites, so it only holds
	 * whichever post was touched last.
	 */
	PostBean mBean;
	
	public GroupDynamicListAdapter(Activity _activity,ListView mListView,List<PostBean> _datas){
		super(_activity, 0, _datas);
		this.mActivity=_activity;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder mHolder;
		// A null view means no recycled row is available, so the layout is inflated and its
		// children are looked up once; a recycled row gets its holder back from the tag instead.
		if(view==null){
			mHolder=new ViewHolder();
			view=mActivity.getLayoutInflater().inflate(R.layout.listview_community_dynamics_item, null);
			mHolder.mivAvatar=(ImageView)view.findViewById(R.id.listview_community_dynamics_iv_avatar);
			mHolder.mtvName=(TextView)view.findViewById(R.id.listview_community_dynamics_tv_name);
			mHolder.mtvContent=(TextView)view.findViewById(R.id.listview_community_dynamics_tv_content);
			mHolder.mivPhoto=(ImageView)view.findViewById(R.id.listview_community_dynamics_iv_photo);
			mHolder.mtvTime=(TextView)view.findViewById(R.id.listview_community_dynamics_tv_time);
			mHolder.mivLike=(ImageView)view.findViewById(R.id.listview_community_dynamics_iv_like);
			mHolder.mtvLike=(TextView)view.findViewById(R.id.listview_community_dynamics_tv_like);
			mHolder.mivComment=(ImageView)view.findViewById(R.id.listview_community_dynamics_iv_comment);
			mHolder.mtvComment=(TextView)view.findViewById(R.id.listview_community_dynamics_tv_comment);
			view.setTag(mHolder);
		}else{
			mHolder=(ViewHolder)view.getTag();
		}
		mBean=this.getItem(position);
		if(mBean!=null){
			mHolder.mtvName.setText(mBean.getUser_name());
			mHolder.mtvContent.setText(mBean.getMessage());
			String avatar=mBean.getImage_url();
			ImageManager.from(mActivity).displayImage(mHolder.mivAvatar, avatar, R.drawable.default_user);
			String date= DateUtils.getTime2Now(mBean.getCreate_time());
			mHolder.mtvTime.setText(date);
			mHolder.mtvLike.setText(String.valueOf(mBean.getCool_count()));
			mHolder.mtvComment.setText(String.valueOf(mBean.getComment_count()));
			// Only an exact empty string hides the thumbnail; any other value, null included,
			// takes the visible branch. Visibility is set in both branches because a recycled row
			// may still carry the other state.
			if("".equals(mBean.getPhoto_url())){
				mHolder.mivPhoto.setVisibility(View.GONE);
			}else{
				mHolder.mivPhoto.setVisibility(View.VISIBLE);
				// The listener stores the position rather than the post, so the dialog shows
				// whatever item is at that position at tap time.
				mHolder.mivPhoto.setOnClickListener(new PhotoClickListener(position));
				String photoUrl=mBean.getSmall_photo_url();
				ImageManager.from(mActivity).displayImage(mHolder.mivPhoto, photoUrl, R.drawable.defaultshareimage);
			}
		}
		return view;
	}
	public class ViewHolder{
		public ImageView mivAvatar;
		public TextView mtvName;
		public TextView mtvContent;
		public ImageView mivPhoto;
		public TextView mtvTime;
		public ImageView mivLike;
		public TextView mtvLike;
		public ImageView mivComment;
		public TextView mtvComment;
	}
	public class PhotoClickListener implements View.OnClickListener{
		private int position;
		public PhotoClickListener(int position){
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			mBean=getItem(position);
			ImageView img = new ImageView(mActivity);
			// The row shows the small URL, but the dialog loads the full photo URL, with the share
			// placeholder shown until it arrives.
			String photoUrl=mBean.getPhoto_url();
			ImageManager.from(mActivity).displayImage(img, photoUrl, R.drawable.defaultshareimage);
			DialogUtils.showDialog(mActivity, mActivity.getResources().getString(R.string.closeTitle), null,null, "",img);
		}
	}
}
