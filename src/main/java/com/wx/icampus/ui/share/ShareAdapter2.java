/*
 * Binds PostBean posts to rows of the listview_share_item layout in the same way as the
 * TagBean-based share adapter, but resolves tag ids through a TagBean2 list. getView reuses a
 * recycled row when one is passed in, reading its cached views from a ViewHolder tag, or otherwise
 * inflates and caches a new one. It then rewrites every field from the post at that position. A
 * PhotoClickListener, attached only when a thumbnail exists, reopens the post at its captured
 * position and shows the full photo in a dialog.
 */
package com.wx.icampus.ui.share;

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
import com.wx.icampus.entity.TagBean2;
import com.wx.icampus.ui.R;

import java.util.List;

public class ShareAdapter2 extends ArrayAdapter<PostBean> {
	/**
	 * Source of the layout inflater, the ImageManager context and the dialog owner.
	 */
	Activity mActivity;
	/**
	 * Reassigned by getView and by PhotoClickListener.onClick before use; holds a post only for
	 * the duration of one call.
	 */
	PostBean bean;
	/**
	 * TagBean2 entries used to turn tag ids into names; a null list leaves the tag text empty
	 * while the tag views stay visible.
	 */
	List<TagBean2> list;

	public ShareAdapter2(Activity activity, List<PostBean> listData,
			ListView mShareLv, List<TagBean2> tags) {
		// The 0 resource id is never inflated by the superclass, since getView creates rows
		// itself.
		super(activity, 0, listData);
		mActivity = activity;
		list = tags;
	}

	/**
	 * Holds one row's child views so the lookups happen only when the row is first inflated.
	 */
	public class ViewHolder {
		public TextView mtvName, mtvMessage;
		public TextView mtvTime;
		public TextView mtvIsSms;
		public TextView mtvFrom;
		public ImageView mivPhoto, mivAvatar;
		// like, comment, distance and tag indicators
		public TextView mtvLike, mtvComment, mtvDistance, mtvTag;
		public ImageView mivLike, mivComment, mivDistance, mivTag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Null means a new row must be inflated; a recycled row already carries its holder as its
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.listview_share_item, null);
			holder.mivAvatar = (ImageView) convertView
					.findViewById(R.id.listview_share_iv_avatar);
			holder.mtvName = (TextView) convertView
					.findViewById(R.id.listview_share_tv_name);
			holder.mtvTime = (TextView) convertView
					.findViewById(R.id.listview_share_tv_time);
			holder.mivPhoto = (ImageView) convertView
					.findViewById(R.id.listview_share_iv_photo);
			holder.mtvMessage = (TextView) convertView
					.findViewById(R.id.listview_share_tv_content);
			holder.mtvIsSms = (TextView) convertView
					.findViewById(R.id.listview_share_tv_issms);
			holder.mtvFrom = (TextView) convertView
					.findViewById(R.id.listview_share_tv_from);
			holder.mtvLike = (TextView) convertView
					.findViewById(R.id.listview_share_tv_like);
			holder.mivLike = (ImageView) convertView
					.findViewById(R.id.listview_share_iv_like);
			holder.mtvComment = (TextView) convertView
					.findViewById(R.id.listview_share_tv_comment);
			holder.mivComment = (ImageView) convertView
					.findViewById(R.id.listview_share_iv_comment);
			holder.mtvDistance = (TextView) convertView
					.findViewById(R.id.listview_share_tv_distance);
			holder.mivDistance = (ImageView) convertView
					.findViewById(R.id.listview_share_iv_distance);
			holder.mtvTag = (TextView) convertView
					.findViewById(R.id.listview_share_tv_tag);
			holder.mivTag = (ImageView) convertView
					.findViewById(R.id.listview_share_iv_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bean = getItem(position);
		holder.mtvName.setText(bean.getUser_name());
		String from = getContext().getResources().getString(R.string.NotifiFrom);
		holder.mtvFrom.setText(from + bean.getPlat_info());
		String photoPath = bean.getSmall_photo_url();
		// A null or empty thumbnail path hides the image, and only a shown image gets the click
		// listener.
		if ("".equals(photoPath) || photoPath == null) {
			holder.mivPhoto.setVisibility(View.GONE);
		} else {
			holder.mivPhoto.setVisibility(View.VISIBLE);
			ImageManager.from(mActivity).displayImage(holder.mivPhoto,
					photoPath, R.drawable.defaultshareimage);
			holder.mivPhoto.setOnClickListener(new PhotoClickListener(position));
		}
		String imagePath = bean.getImage_url();
		ImageManager.from(mActivity).displayImage(holder.mivAvatar, imagePath,
				R.drawable.default_user);
		String time = DateUtils.getTime2Now(bean.getCreate_time());
		holder.mtvTime.setText(time);
		holder.mtvMessage.setText(bean.getMessage());
		// Only the literal "true" shows the notice; other values, null included, set empty text so
		// a reused row drops an earlier notice.
		if ("true".equals(bean.getIs_sms_inform())) {
			holder.mtvIsSms.setText(R.string.NoticeSMS);
		} else {
			holder.mtvIsSms.setText("");
		}
		if (bean.getCool_count() == 0) {
			holder.mtvLike.setVisibility(View.GONE);
			holder.mivLike.setVisibility(View.GONE);
		} else {
			holder.mtvLike.setVisibility(View.VISIBLE);
			holder.mivLike.setVisibility(View.VISIBLE);
			holder.mtvLike.setText("" + bean.getCool_count());
			// A value of "0" shows the unliked icon; every other value, null included, shows the
			// liked icon.
			if ("0".equals(bean.getIs_cool())) {
				holder.mivLike.setImageResource(R.drawable.unlike_2x);
			} else {
				holder.mivLike.setImageResource(R.drawable.like_2x);
			}
		}
		// a distance of -1 means unknown
		if (bean.getDistance() == -1) {
			holder.mtvDistance.setVisibility(View.GONE);
		} else {
			holder.mtvDistance.setVisibility(View.VISIBLE);
			// Shows the distance followed by "km"; the icon's visibility is decided by the
			// coordinates, not by this value.
			holder.mtvDistance.setText(bean.getDistance() + "km");
		}
		// The icon is hidden if either latitude or longitude is zero.
		if((bean.getLatitude() == 0) || (bean.getLongtitude() == 0)){
			holder.mivDistance.setVisibility(View.GONE);
		}else{
			holder.mivDistance.setVisibility(View.VISIBLE);
		}
		if (bean.getComment_count() == 0) {
			holder.mtvComment.setVisibility(View.GONE);
			holder.mivComment.setVisibility(View.GONE);
		} else {
			holder.mtvComment.setVisibility(View.VISIBLE);
			holder.mivComment.setVisibility(View.VISIBLE);
			holder.mtvComment.setText("" + bean.getComment_count());
		}
		String tagstring = bean.getTag_ids();
		String tagBuffer = "";
		// An exact empty string hides the tag views; a null list still shows them, with empty
		// text.
		if (!"".equals(tagstring)) {
			holder.mtvTag.setVisibility(View.VISIBLE);
			holder.mivTag.setVisibility(View.VISIBLE);
			if(list !=null){
				// either a single one-character id or a comma-separated list of ids
				if (tagstring.length() == 1) {
					// Scans every entry, keeping the name of the last tag whose id matches, or ""
					// when none does.
					for (TagBean2 tb : list) {
						if (tb.getId().equals(tagstring)) {
							tagBuffer = tb.getName();
						}
					}
				} else {
					StringBuffer tagbuffer = new StringBuffer();
					// For example, "2,5" with tags 2 named X and 5 named Y yields "X  Y  ", each
					// name followed by two spaces; unknown ids are skipped, and repeated list
					// entries append again.
					String[] tagIds = bean.getTag_ids().split(",");
					for (String id : tagIds) {
						for (TagBean2 tb : list) {
							if (tb.getId().equals(id)) {
								tagbuffer.append(tb.getName());
								tagbuffer.append("  ");
							}
						}
					}
					tagBuffer = tagbuffer.toString();
				}
			}

			holder.mtvTag.setText(tagBuffer);
			// Saves the displayed names on the post, so later reads of tags_name match this row.
			bean.setTags_name(tagBuffer);
		} else {
			holder.mtvTag.setVisibility(View.GONE);
			holder.mivTag.setVisibility(View.GONE);
			// Reset so the post carries no earlier tag names.
			bean.setTags_name("");
		}

		return convertView;
	}

	public class PhotoClickListener implements View.OnClickListener {
		private int position;

		/**
		 * Position fixed at bind time; onClick fetches the current item at that index.
		 */
		public PhotoClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// show the full-size photo in a dialog
			bean = getItem(position);
			// A fresh ImageView per click receives the full-size photo_url, with defaultshareimage
			// as the placeholder.
			ImageView view = new ImageView(mActivity);
			ImageManager
					.from(mActivity)
					.displayImage(view, bean.getPhoto_url(),
							R.drawable.defaultshareimage);
			// Shown through DialogUtils.showDialog along with the closeTitle string from the
			// activity's resources.
			DialogUtils.showDialog(
					mActivity,
					mActivity.getResources().getString(R.string.closeTitle),
					null, null, null, view);
		}

	}
}
