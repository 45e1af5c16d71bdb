/*
 * Binds a list of Association entries to ListView rows and shows each one's name, member count and
 * event count. New rows are inflated once and keep their child views in a ViewHolder stored in the
 * row's tag. Recycled rows reuse those views without looking them up again.
 */
package com.wx.icampus.ui.association;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wx.icampus.entity.Association;
import com.wx.icampus.ui.R;

import java.util.List;

public class AssociationAdapter extends ArrayAdapter<Association> {

    public AssociationAdapter(Activity context,  ListView listView, List<Association> listData) {
        // The layout resource is 0 because getView inflates each row itself and never uses the
        // base adapter's own inflation.
        super(context, 0, listData);
        mActivity = context;
    }

    Activity mActivity;
    
    
    /**
     * Overwritten on every getView call, so it only ever holds the item bound most recently.
     */
    Association mBean;
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only a fresh row looks up its child views and stores them in the tag; a recycled row
        // fetches the holder from the tag instead.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mActivity.getLayoutInflater().inflate(R.layout.listview_hotnews_item, null);
            
            holder.mtvTitle = (TextView) convertView.findViewById(R.id.listview_item_tv_title);
            holder.mtvRecent = (TextView) convertView.findViewById(R.id.listview_item_tv_recent);
			holder.mtvPeople_num = (TextView) convertView.findViewById(R.id.listview_item_tv_people_num);
			holder.mtvEvent_num = (TextView) convertView.findViewById(R.id.listview_item_tv_event_num);
			holder.mivPhoto = (ImageView) convertView.findViewById(R.id.listview_item_iv_photo);
			holder.mLayPhoto = (RelativeLayout) convertView.findViewById(R.id.listview_item_rl_photo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        mBean = getItem(position);
        
			holder.mtvTitle.setText(mBean.getHost_name());
		
		// The counts go through String.valueOf because setText with a bare int would treat it as a
		// string resource ID.
		holder.mtvPeople_num.setText(String.valueOf(mBean.getMember_count()));//加入人数
		holder.mtvEvent_num.setText(String.valueOf(mBean.getEvent_count()));//活动数
        
        return convertView;
    }
    /**
     * Keeps the row's child views so that getView avoids a findViewById call for each row.
     */
    public class ViewHolder {
		public TextView mtvTitle;
		public TextView mtvRecent;
		public TextView mtvPeople_num;
		public TextView mtvEvent_num;
		public ImageView mivPhoto;
		public RelativeLayout mLayPhoto;
	}
}
