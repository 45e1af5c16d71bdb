/*
 * Binds PostBean posts to rows of the listview_share_item layout. Each row shows the poster's
 * name, source, avatar, optional thumbnail, relative time, message, SMS note, and like, comment,
 * distance and tag indicators. getView inflates a row only when none is recycled, caches its child
 * views in a ViewHolder stored as the row's tag, and rebinds every field on each call. Tag ids are
 * resolved to names through the TagBean list passed to the constructor. When a post has a
 * thumbnail, a PhotoClickListener bound to its position shows the full photo in a dialog.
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
import com.wx.icampus.entity.TagBean;
import com.wx.icampus.ui.R;

import java.util.List;

public class ShareAdapter extends ArrayAdapter<PostBean> {
	/**
	 * Supplies the layout inflater, the context for ImageManager and the owner of the photo
	 * dialog.
	 */
	Activity mActivity;
	/**
	 * Overwritten by getView and by PhotoClickListener.onClick before each use, so it only carries
	 * a post within a single call.
	 */
	PostBean bean;
	/**
	 * Lookup table for the ids in a post's tag_ids; when null, tag views stay visible but their
	 * text is empty.
	 */
	List<TagBean> list;

	public ShareAdapter(Activity activity, List<PostBean> listData,
			ListView mShareLv, List<TagBean> tags) {
		// Resource id 0 is passed because getView inflates each row itself instead of relying on
		// the superclass.
		super(activity, 0, listData);
		mActivity = activity;
		list = tags;
	}

	/**
	 * Caches a row's child views so findViewById runs only once per inflated row.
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
		// A null convertView means there is no row to recycle; otherwise the holder attached at
		// setTag is reused.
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
		// Both null and empty paths hide the thumbnail, and the click listener is attached only
		// when one is shown.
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
		// Only the exact string "true" shows the SMS notice; any other value, null included,
		// clears the text so a recycled row does not keep an old notice.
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
			// "0" selects the unliked icon; any other value, null included, selects the liked
			// icon.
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
			// The distance is printed with "km" appended; the icon below depends on the
			// coordinates instead, so text and icon are shown or hidden independently.
			holder.mtvDistance.setText(bean.getDistance() + "km");
		}
		// The icon appears only when latitude and longitude are both nonzero.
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
		// Only an exact empty string hides the tag views; with a null list they show with empty
		// text.
		if (!"".equals(tagstring)) {
			holder.mtvTag.setVisibility(View.VISIBLE);
			holder.mivTag.setVisibility(View.VISIBLE);
			if(list !=null){
				// either a single one-character id or a comma-separated list of ids
				if (tagstring.length() == 1) {
					// The whole list is scanned, so the name of the last matching tag wins, or ""
					// if none matches.
					for (TagBean tb : list) {
						if (tb.getId().equals(tagstring)) {
							tagBuffer = tb.getName();
						}
					}
				} else {
					StringBuffer tagbuffer = new StringBuffer();
					// For example, tag_ids "3,7" with tags 3 named A and 7 named B gives "A  B  ",
					// with two spaces after each name; ids absent from the list add nothing, and a
					// duplicated tag entry appends its name twice.
					String[] tagIds = bean.getTag_ids().split(",");
					for (String id : tagIds) {
						for (TagBean tb : list) {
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
			// Stores the displayed names back on the post so later readers of tags_name get the
			// same text as this row.
			bean.setTags_name(tagBuffer);
		} else {
			holder.mtvTag.setVisibility(View.GONE);
			holder.mivTag.setVisibility(View.GONE);
			// Cleared so the post keeps no tag names from earlier data.
			bean.setTags_name("");
		}

		return convertView;
	}

	public class PhotoClickListener implements View.OnClickListener {
		private int position;

		/**
		 * The position is captured when the row is bound; the click re-reads the item at that
		 * index from the adapter.
		 */
		public PhotoClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// show the full-size photo in a dialog
			bean = getItem(position);
			// Each click builds a new ImageView and loads the full-size photo_url rather than the
			// thumbnail, with defaultshareimage as the placeholder.
			ImageView view = new ImageView(mActivity);
			ImageManager
					.from(mActivity)
					.displayImage(view, bean.getPhoto_url(),
							R.drawable.defaultshareimage);
			// The image view is handed to DialogUtils.showDialog together with the closeTitle
			// string from the activity's resources.
			DialogUtils.showDialog(
					mActivity,
					mActivity.getResources().getString(R.string.closeTitle),
					null, null, null, view);
		}

	}
}
