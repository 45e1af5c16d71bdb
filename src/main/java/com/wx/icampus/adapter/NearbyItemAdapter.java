/*
 * Renders nearby service rows from NearbyBean entries: numbered name, logo, address, distance,
 * like and comment counts, a category and tags line, and a coupon icon. getView reuses rows
 * through a ViewHolder in the view tag, inflating nearby_service_item only when no row is
 * supplied, then binds the entry at that position. The layout depends on the category. Category
 * "6" with a coupon name shows the coupon name and tag and hides the like and comment blocks.
 * Every other entry shows those blocks and hides the coupon texts.
 */
package com.wx.icampus.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsanor.lib.util.ImageManager;
import com.wx.icampus.entity.NearbyBean;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.nearby.NearbyActivity;

import java.util.List;

public class NearbyItemAdapter extends BaseAdapter {
	Activity mActivity;
	List<NearbyBean> mData;
	/**
	 * Holds the entry most recently bound by getView and is overwritten on every call.
	 */
	NearbyBean mBean;

	public NearbyItemAdapter(Activity activity, ListView listView,
			List<NearbyBean> lisData) {
		this.mActivity = activity;
		this.mData = lisData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the entry, or the boxed position when the stored entry is null.
		return (mData.get(position) != null) ? mData.get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and the findViewById lookups happen only for a new row. A recycled row brings
		// its holder back through getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.nearby_service_item, null);
			holder.servie_image = (ImageView) convertView
					.findViewById(R.id.service_image);
			holder.service_name = (TextView) convertView
					.findViewById(R.id.service_name);
			holder.coupon_name = (TextView) convertView
					.findViewById(R.id.coupon_name);
			holder.address_name = (TextView) convertView
					.findViewById(R.id.address_name);
			holder.like_img = (ImageView) convertView.findViewById(R.id.like_img);
			holder.like_count = (TextView) convertView.findViewById(R.id.like_count);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			holder.like_layout = (RelativeLayout)convertView.findViewById(R.id.like_layout);
			holder.coupon_tag = (TextView) convertView.findViewById(R.id.coupon_tag);
			holder.comment_layout = (RelativeLayout)convertView.findViewById(R.id.comment_layout);
			holder.comment_count = (TextView) convertView.findViewById(R.id.comment_count);
			holder.comment_img = (ImageView) convertView.findViewById(R.id.comment_img);
			holder.coupon_img = (ImageView) convertView.findViewById(R.id.coupon_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		mBean = mData.get(position);

		ImageManager.from(mActivity).displayImage(holder.servie_image,
				mBean.getProfile_image_url(), R.drawable.default_user);
		// Names are numbered from 1 by list position, so position 0 shows "1. name".
		holder.service_name.setText((position + 1) + ". "
				+ mBean.getName());
		// The service id is stored on the name view's tag and can be read back with getTag. The
		// visible text carries only the number and the name.
		holder.service_name.setTag(mBean.getService_id());
		holder.coupon_name.setText(mBean.getCoupon_name());
		holder.address_name.setText(mBean.getAddress());
		// Drops the fraction: "1234.56" shows "1234". The distance must be non-null; a value
		// without '.' is shown as it is.
		int dot = (mBean.getDistance()).indexOf(".");
		holder.distance.setText(dot < 0 ? mBean.getDistance() : (mBean.getDistance()).substring(0, dot));
		// The counts are set as strings, and the visibility checks below compare the displayed
		// text with "0".
		holder.like_count.setText(mBean.getLike_count());
		holder.comment_count.setText(mBean.getComment_count() );
		// The category id must be non-null and parse as an integer. Its display name from
		// NearbyActivity.getCatagoryName is joined to the tags with " | ".
		holder.coupon_tag.setText(NearbyActivity.getCatagoryName(Integer.parseInt(mBean.getCategory_id())) + " | " + mBean.getTags());
		
		// 类别6不显示优惠券图标
		if(!(mBean.getCoupon_count().equals("0")) && !(mBean.getCategory_id().equals("6"))){
			holder.coupon_img.setVisibility(View.VISIBLE);
		}else {
			// INVISIBLE rather than GONE keeps the icon's space in the row when the coupon count
			// is "0" or the category is "6".
			holder.coupon_img.setVisibility(View.INVISIBLE);
		}
		// The check reads back the text just set, so only a count of exactly "0" hides both the
		// number and its icon. "00" or an empty string still shows them.
		if(holder.like_count.getText().toString().equals("0")){
			holder.like_count.setVisibility(View.INVISIBLE);
			holder.like_img.setVisibility(View.INVISIBLE);
		}else {
			holder.like_count.setVisibility(View.VISIBLE);
			holder.like_img.setVisibility(View.VISIBLE);
		}
		if(holder.comment_count.getText().toString().equals("0")){
			holder.comment_count.setVisibility(View.INVISIBLE);
			holder.comment_img.setVisibility(View.INVISIBLE);
		}else {
			holder.comment_count.setVisibility(View.VISIBLE);
			holder.comment_img.setVisibility(View.VISIBLE);
		}
		// Only "1" selects the liked icon. Any other value, including "0", uses postbeliked_2x.
		// The flag must be non-null.
		if(mBean.getIs_like_by_current_user().equals("1")){
			holder.like_img.setImageResource(R.drawable.like_2x);
		}else {
			holder.like_img.setImageResource(R.drawable.postbeliked_2x);
		}
		// This runs after the like and comment visibility above. For category "6" with a non-empty
		// coupon name, it hides the whole like and comment layouts and overrides the settings made
		// inside them. The coupon name must be non-null.
		if(mBean.getCategory_id().equals("6") && (!(mBean.getCoupon_name().equals("")))){
			holder.coupon_name.setVisibility(View.VISIBLE);
			holder.coupon_tag.setVisibility(View.VISIBLE);
			holder.like_layout.setVisibility(View.GONE);
			holder.comment_layout.setVisibility(View.GONE);
		}else{
			// Every other entry hides the coupon name and tag lines, including category "6" with
			// an empty coupon name.
			holder.coupon_name.setVisibility(View.GONE);
			holder.coupon_tag.setVisibility(View.GONE);
			holder.like_layout.setVisibility(View.VISIBLE);
			holder.comment_layout.setVisibility(View.VISIBLE);
		}
		
		return convertView;

	}

	// 控制ListView优化的类，减少findViewById的使用次数
	public final class ViewHolder {
		public ImageView servie_image;
		public TextView service_name;
		public TextView distance;
		public TextView address_name;
		public TextView coupon_name;
		public ImageView like_img;
		public TextView like_count;
		public RelativeLayout like_layout;
		public TextView coupon_tag;
		public RelativeLayout comment_layout;
		public TextView comment_count;
		public ImageView comment_img;
		public ImageView coupon_img;
	}

}
