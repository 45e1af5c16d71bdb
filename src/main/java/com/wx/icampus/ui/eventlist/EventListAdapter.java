/*
 * Renders EventList rows into listview_eventlist_item views, reusing inflated views through a
 * ViewHolder stored as the view tag. Each getView fills the title and the year-month, day and
 * weekday text from DateUtils.parserDate. It also sets a countdown or in-progress label, the
 * counts and the host name, and has ImageManager load the image with a default drawable. The
 * screen type fixed at construction decides whether the sign-up and check-in counts or the
 * participation count are shown.
 */
package com.wx.icampus.ui.eventlist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanor.lib.util.DateUtils;
import com.melsanor.lib.util.ImageManager;
import com.wx.icampus.entity.EventList;
import com.wx.icampus.ui.R;

import java.util.List;

public class EventListAdapter extends ArrayAdapter<EventList>{
	
	Activity mActivity;
	EventList mBean;
	int screen_type;
	/*筛选的类型
	*1、即将展开
	*2、全部活动
	*3、活动回顾
	*4、智业项目
	 */
	public EventListAdapter(Activity context, ListView frontView, List<EventList> data,int type) {
		// Resource id 0 is given because getView always inflates its own layout instead of using
		// ArrayAdapter's view creation.
		super(context, 0, data);
		this.mActivity = context;
		this.screen_type=type;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means a new row, so the layout is inflated and the lookups are
		// cached; otherwise the cached holder is read back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(R.layout.listview_eventlist_item ,null);
			holder.mtvSignUp = (TextView)convertView.findViewById(R.id.listview_eventlist_tv_registration_show);
			holder.mtvCheckIn = (TextView) convertView.findViewById(R.id.listview_eventlist_tv_sign_show);
			holder.mtvTitle = (TextView) convertView.findViewById(R.id.listview_eventlist_tv_title);
			holder.mtvDate = (TextView) convertView.findViewById(R.id.listview_eventlist_tv_date);
			holder.mtvWeek = (TextView) convertView.findViewById(R.id.listview_eventlist_tv_week);
			holder.mtvYears = (TextView) convertView.findViewById(R.id.listview_eventlist_tv_years);
			holder.mtvContent = (TextView) convertView.findViewById(R.id.listview_eventlist_tv_content);
			holder.mtvConduct = (TextView) convertView.findViewById(R.id.listview_eventlist_tv_Conduct);
			holder.mivImage = (ImageView) convertView.findViewById(R.id.listview_eventlist_iv_image);
			holder.mtvParticipate = (TextView)convertView.findViewById(R.id.listview_eventlist_tv_Participate_show);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// mBean is overwritten on every call and only holds the row being drawn.
		mBean = getItem(position);
		holder.mtvTitle.setText(mBean.getTitle());
		String time = mBean.getDate();
		// Indexes 0–3 are read, so parserDate must return at least four entries. [0] is followed
		// by the year label, [1] by the month label and [2] by the day label.
		String[] dateTem = DateUtils.parserDate(time);
		holder.mtvYears.setText(new StringBuffer(dateTem[0]).append(mActivity.getString(R.string.year)).append(dateTem[1]).append(mActivity.getString(R.string.month)));
		holder.mtvDate.setText(new StringBuilder(String.valueOf(dateTem[2])).append(mActivity.getString(R.string.day)));
		holder.mtvWeek.setText(dateTem[3]);
		// Null or empty interval_days hides the label but keeps its space; "0" shows the
		// in-progress text; any other value, for example "3", shows "3" followed by the afterday
		// string.
		if(mBean.getInterval_days()!=null && !"".equals(mBean.getInterval_days())){
			if("0".equals(mBean.getInterval_days())){//活动进行中
				holder.mtvConduct.setVisibility(View.VISIBLE);
				holder.mtvConduct.setText(R.string.Inprogress);
			}else{
				holder.mtvConduct.setVisibility(View.VISIBLE);
				holder.mtvConduct.setText(new StringBuilder(String.valueOf(mBean.getInterval_days())).append(mActivity.getString(R.string.afterday)));
			}
		}else{
			holder.mtvConduct.setVisibility(View.INVISIBLE);
		}
		holder.mtvSignUp.setText(new StringBuffer(mActivity.getString(R.string.haveSignedUp)).append(":").append(mBean.getSignupCount()).append(mActivity.getString(R.string.peopleTitle)));
		holder.mtvCheckIn.setText(new StringBuffer(mActivity.getString(R.string.hadCheckInButTitle)).append(":").append(mBean.getCheckinCount()).append(mActivity.getString(R.string.peopleTitle)));
		holder.mtvContent.setText(mBean.getHostName());
		ImageManager.from(mActivity).displayImage(holder.mivImage, mBean.getImage_url(), R.drawable.eventdefault);
		// Both branches set every count view's visibility explicitly, so a recycled row never
		// keeps settings from an earlier bind.
		if(screen_type==4){
			holder.mtvParticipate.setVisibility(View.VISIBLE);
			holder.mtvSignUp.setVisibility(View.GONE);
			holder.mtvCheckIn.setVisibility(View.GONE);
			holder.mtvParticipate.setText(new StringBuffer(mActivity.getString(R.string.Participate)).append(":").append(mBean.getParticipation_count()).append(mActivity.getString(R.string.peopleTitle)));
		}else {
			holder.mtvParticipate.setVisibility(View.GONE);
			holder.mtvSignUp.setVisibility(View.VISIBLE);
			holder.mtvCheckIn.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView mtvTitle,mtvSignUp,mtvCheckIn,mtvDate,mtvYears,mtvWeek,mtvContent,mtvConduct,mtvParticipate;
		public ImageView mivImage;
	}

}
