/*
 * Builds rows for a list of nearby enterprises: logo, name, category and company type, check-in
 * and comment counts, an optional description and the distance to the nearest store. getView
 * reuses rows through a ViewHolder kept in the view tag and inflates nearby_enterprise_item only
 * when no row is given. It then binds the NearbyEnterprise at that position. Missing or empty
 * counts are shown as 0, and an empty description hides its view.
 */
package com.wx.icampus.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanor.lib.util.ImageManager;
import com.wx.icampus.entity.NearbyEnterprise;
import com.wx.icampus.ui.R;

import java.util.List;

public class NearbyEnterpriseAdapter extends BaseAdapter{

	Activity mActivity;
	List<NearbyEnterprise> mData;
	/**
	 * Holds the entry most recently bound by getView and is overwritten on every call.
	 */
	NearbyEnterprise mBean;
	
	public NearbyEnterpriseAdapter(Activity activity , List<NearbyEnterprise> list, ListView listView )
	{
		this.mActivity=activity;
		this.mData=list;
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the entry, or the boxed position when the stored entry is null.
		return (mData.get(position)!=null)?mData.get(position):position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder= new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(R.layout.nearby_enterprise_item, null);
			holder.image=(ImageView) convertView.findViewById(R.id.enterprise_image);
			holder.name=(TextView) convertView.findViewById(R.id.enterprise_name);
			holder.tag=(TextView) convertView.findViewById(R.id.enterprise_tag);
			holder.checkin=(TextView) convertView.findViewById(R.id.enterprise_checkin);
			holder.comment=(TextView) convertView.findViewById(R.id.enterprise_comment);
			holder.desc=(TextView) convertView.findViewById(R.id.enterprise_desc);
			holder.distance=(TextView) convertView.findViewById(R.id.enterprise_distance);
			convertView.setTag(holder);
		}else {
		    holder =(ViewHolder) convertView.getTag();
	    }
		
		mBean=mData.get(position);
		
		ImageManager.from(mActivity).displayImage(holder.image,
				mBean.getProfile_image_url(), R.drawable.default_user);
		holder.name.setText(mBean.getName());
		// Shown as "category|type". Through string concatenation, a null part appears as the text
		// "null".
		holder.tag.setText(mBean.getCategory()+"|"+mBean.getCompany_type());
		
		// A null or empty count falls back to "0", so the row reads 共签到 0 次 instead of a blank
		// count.
		if (mBean.getCheckin_count() != null && !mBean.getCheckin_count().equals("")) 
		{
			holder.checkin.setText("共签到 "+mBean.getCheckin_count()+" 次");
		}else {
			holder.checkin.setText("共签到 "+"0"+" 次");
		}
		
		if (mBean.getComment_count() != null && !mBean.getComment_count().equals("")) 
		{
			holder.comment.setText("共评论 "+mBean.getComment_count()+" 次");
		}else {
			holder.comment.setText("共评论 "+"0"+" 次");
		}
		// Visibility is set in both branches because a recycled row may come in with the
		// description either shown or hidden.
		if (mBean.getSurprise_desc() != null && !mBean.getSurprise_desc().equals("")) {
			holder.desc.setVisibility(View.VISIBLE);
			holder.desc.setText(mBean.getSurprise_desc());
		}else {
			holder.desc.setVisibility(View.GONE);
		}
		String dis=mBean.getDistance();
		if(dis!=null){
			// Keeps at most the first three characters: "0.876" becomes "0.8", "12.345" becomes
			// "12." and "1234" becomes "123". The label then appends 公里.
			if(dis.length()>3){
				dis=dis.substring(0, 3);
			}
			// When the distance is null the text is not set, so a recycled row keeps its old
			// distance.
			holder.distance.setText("最近门店"+dis+"公里");
		}
		
		return convertView;
		
	}
	
public class ViewHolder{
	public ImageView image;//服务商头像
	public TextView	 name;
	public TextView  tag;
	public TextView  checkin;//签到次数
	public TextView  comment;//评论次数
	public TextView  desc;//描述
	public TextView  distance;//离公里自己
}

}
