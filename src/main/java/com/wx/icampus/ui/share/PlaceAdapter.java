/*
 * Renders each PlaceBean as a row with its name and distance, reusing recycled rows through a
 * ViewHolder kept in the view's tag. The list passed in is the adapter's backing data, so changes
 * to it appear after notifyDataSetChanged.
 */
package com.wx.icampus.ui.share;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.icampus.entity.PlaceBean;
import com.wx.icampus.ui.R;

import java.util.List;

public class PlaceAdapter extends ArrayAdapter<PlaceBean> {

	Activity mActivity;
	PlaceBean bean;
	
	public PlaceAdapter(Activity context, List<PlaceBean> listData,
			ListView listView) {
		super(context, 0, listData);
		mActivity = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The layout is inflated and the two TextViews are looked up only for a new row; recycled
		// rows reuse the stored holder.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(R.layout.listview_place_item,null);
			
			holder.mtvPlaceName = (TextView) convertView.findViewById(R.id.listview_place_tv_name);
			holder.mtvDistance = (TextView) convertView.findViewById(R.id.listview_place_tv_distance);
			
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		bean = getItem(position);
		
		holder.mtvPlaceName.setText(bean.getName());
		// getDistance is scaled by 1000 and truncated by the int cast, so 0.3456 becomes 345
		// before the suffix is appended.
		int distance = (int) (bean.getDistance()*1000);
		holder.mtvDistance.setText(distance + "米");
		return convertView;
	}
	
	public class ViewHolder{
		public TextView mtvPlaceName;
		public TextView mtvDistance;
	}
	
}
