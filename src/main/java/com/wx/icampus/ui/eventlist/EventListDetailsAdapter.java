/*
 * Shows sponsor entries, each a '#'-separated string, as sponsor_item rows with a name, a prize
 * text and a logo. Views are reused through a ViewHolder kept in the view tag.
 */
package com.wx.icampus.ui.eventlist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanor.lib.util.ImageManager;
import com.wx.icampus.ui.R;

import java.util.List;

public class EventListDetailsAdapter extends ArrayAdapter<String>{
	
	Activity mActivity;
	String mSponsor;
	
	public EventListDetailsAdapter(Activity context, ListView frontView, List<String> data) {
		super(context, 0, data);
		this.mActivity = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(R.layout.sponsor_item ,null);
			holder.mtvName = (TextView)convertView.findViewById(R.id.sponsor_item_name);
			holder.mtvGift = (TextView) convertView.findViewById(R.id.sponsor_item_gift);
			holder.mivImage = (ImageView) convertView.findViewById(R.id.sponsor_item_image);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		mSponsor = getItem(position);
		// A null or empty entry leaves a recycled row showing the texts and image it last
		// displayed.
		if(mSponsor != null && !"".equals(mSponsor)){
			// fields are '#'-separated: [1] logo, [2] name, [4] prize
			String [] imageUrl = mSponsor.split("#", -1);
			// A string should have five fields. Fields [0] and [3] are ignored, e.g.
			// "x#logo#name#y#prize". Missing fields show as empty text or the default icon.
			String companyLogo = imageUrl.length > 1 ? imageUrl[1] : null;
			String companyName = imageUrl.length > 2 ? imageUrl[2] : "";
			String info = imageUrl.length > 4 ? imageUrl[4] : "";
			holder.mtvName.setText(companyName);
			holder.mtvGift.setText(info);
			// The icon is set directly only when there are fewer than two fields; otherwise
			// ImageManager loads the logo with the icon as its default.
			if (companyLogo != null) {
				ImageManager.from(mActivity).displayImage(holder.mivImage, companyLogo, R.drawable.icon);
			} else {
				holder.mivImage.setImageResource(R.drawable.icon);
			}
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView mtvName,mtvGift;
		public ImageView mivImage;
	}
}
