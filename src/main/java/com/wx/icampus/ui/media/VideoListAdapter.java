/*
 * Binds each Video in the list it was given to a row that shows the title, creation date,
 * duration, thumbnail and a star image for popularity. The list is the caller's own object, so the
 * rows follow whatever the owner adds or clears once notifyDataSetChanged is called. Row views are
 * recycled through a ViewHolder kept in each view's tag.
 */
package com.wx.icampus.ui.media;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsanor.lib.util.ImageManager;
import com.wx.icampus.entity.Video;
import com.wx.icampus.ui.R;

import java.util.List;

/**
 * 视频列表界面的适配器类
 */
public class VideoListAdapter extends BaseAdapter {

	private Context context;
	private List<Video> mData;
	private Video mBean;

	/**
	 * The context must be an Activity, because getView casts it in order to inflate rows.
	 */
	public VideoListAdapter(Context _context,List<Video> listData) {
		this.context = _context;
		mData=listData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the video, or the Integer position itself when that slot holds null.
		return (mData.get(position) != null)?mData.get(position):position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int i, View v, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered; its child views are looked up
		// once and cached in the tag.
		if (v == null) {
			holder = new ViewHolder();			
			v = ((Activity)context).getLayoutInflater().inflate(R.layout.activity_videolist_item, null);
			holder.video_name = (TextView) v.findViewById(R.id.video_name); 
			holder.video_time = (TextView) v.findViewById(R.id.video_time);
			holder.video_duration = (TextView) v.findViewById(R.id.video_date); 
			holder.video_photo = (ImageView) v.findViewById(R.id.video_image);
			holder.video_star = (ImageView) v.findViewById(R.id.video_star);
			v.setTag(holder);
		}else{
			holder = (ViewHolder) v.getTag();
		}
		
		mBean = mData.get(i);
		holder.video_name.setText(mBean.getTitle());
		holder.video_time.setText(mBean.getCreate_date());
		holder.video_duration.setText(mBean.getDuration());
		ImageManager.from(context).displayImage(holder.video_photo,mBean.getImage_url(), R.drawable.pic);
		
		// Popularity is matched as an exact string in half steps from "0" to "5"; "1.5" and "2"
		// share one image, as do "2.5" and "3". Any other string, such as "2.0" or null, leaves
		// the star unchanged, so a recycled row keeps the previous item's star.
		if ("0".equals(mBean.getPopularity())) {
			holder.video_star.setImageResource(R.drawable.shopstar00_2x);
		} else if ("0.5".equals(mBean.getPopularity())) {
			holder.video_star.setImageResource(R.drawable.shopstar05_2x);
		} else if ("1".equals(mBean.getPopularity())) {
			holder.video_star.setImageResource(R.drawable.shopstar10_2x);
		} else if ("1.5".equals(mBean.getPopularity())) {
			holder.video_star.setImageResource(R.drawable.shopstar20_2x);
		} else if ("2".equals(mBean.getPopularity())) {
			holder.video_star.setImageResource(R.drawable.shopstar20_2x);
		} else if ("2.5".equals(mBean.getPopularity())) {
			holder.video_star.setImageResource(R.drawable.shopstar30_2x);
		} else if ("3".equals(mBean.getPopularity())) {
			holder.video_star.setImageResource(R.drawable.shopstar30_2x);
		} else if ("3.5".equals(mBean.getPopularity())) {
			holder.video_star.setImageResource(R.drawable.shopstar35_2x);
		} else if ("4".equals(mBean.getPopularity())) {
			holder.video_star.setImageResource(R.drawable.shopstar40_2x);
		} else if ("4.5".equals(mBean.getPopularity())) {
			holder.video_star.setImageResource(R.drawable.shopstar45_2x);
		} else if ("5".equals(mBean.getPopularity())) {
			holder.video_star.setImageResource(R.drawable.shopstar50_2x);
		} 
		
		return v;
	}
	
	/**
	 * Caches a row's child views so that binding a recycled row skips findViewById.
	 */
	public final class ViewHolder {
		TextView  video_name;
		TextView  video_time;
		TextView  video_duration;
		ImageView video_photo;
		ImageView video_star;
	}

}
