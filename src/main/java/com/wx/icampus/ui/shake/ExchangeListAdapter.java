/*
 * Builds each exchange-list row from a ShakeBean: its name, class and company, an avatar loaded
 * through ImageManager with a default image, and a selection icon set from the bean's status. Each
 * row is inflated once and its child views are cached in a ViewHolder stored in the view tag, so
 * recycled rows skip the lookups.
 */
package com.wx.icampus.ui.shake;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanor.lib.util.ImageManager;
import com.wx.icampus.entity.ShakeBean;
import com.wx.icampus.ui.R;

import java.util.List;

public class ExchangeListAdapter extends ArrayAdapter<ShakeBean> {
	
	private Activity mActivity;
	private ShakeBean mBean;
		
	public ExchangeListAdapter(Activity activity, List<ShakeBean> listData, ListView listView ) {
		// Resource id 0 is never used because getView inflates its own layout; the list passed
		// here is the one the activity appends to.
		super(activity, 0, listData);
		this.mActivity = activity;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.listview_exchangelist_item, null);
			holder.mIvAvatar = (ImageView) convertView
					.findViewById(R.id.listview_exchangelist_iv_avatar);
			holder.mIvStatus = (ImageView) convertView
					.findViewById(R.id.listview_exchangelist_iv_status);
			holder.mTvClass = (TextView) convertView
					.findViewById(R.id.listview_exchangelist_tv_class);
			holder.mTvName = (TextView) convertView
					.findViewById(R.id.listview_exchangelist_tv_name);
			holder.mTvCompany = (TextView) convertView
					.findViewById(R.id.listview_exchangelist_tv_company);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		mBean = getItem(position);

		holder.mTvName.setText(mBean.getName());
		holder.mTvClass.setText(mBean.getClass_name());
		holder.mTvCompany.setText(mBean.getCompanyname());

		ImageManager.from( mActivity ).displayImage( holder.mIvAvatar, 
				mBean.getImageurl(), R.drawable.default_user );
		
		// Only status "0" shows the unselected icon; any other value, null included, shows the
		// selected one.
		if ( "0".equals( mBean.getStatus() ) ) {
			holder.mIvStatus.setImageResource(R.drawable.unselected_2x);
		} else {
			holder.mIvStatus.setImageResource(R.drawable.selected_2x);
		}
		
		return convertView;
	}
	
	public class ViewHolder {
		public ImageView mIvAvatar;
		public ImageView mIvStatus;
		public TextView mTvName;
		public TextView mTvClass;
		public TextView mTvCompany;
	}

}
