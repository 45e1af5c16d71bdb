/*
 * Binds Alumni records to listview_signinlist_item rows, reusing inflated rows through a
 * ViewHolder kept as the view's tag. Each row shows the name, the applied state with the member
 * level, the fee to pay and the fee paid, the class group, a check-in label, and an avatar loaded
 * through ImageManager with a default picture.
 */
package com.wx.icampus.ui.eventlist;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanor.lib.util.ImageManager;
import com.wx.icampus.entity.Alumni;
import com.wx.icampus.ui.R;

import java.util.List;

public class SignInListAdapter extends ArrayAdapter<Alumni> {

	Activity mActivity;

	Alumni mBean;

	public SignInListAdapter(Activity activity, ListView listView,
			List<Alumni> listData) {
		// Resource id 0 is passed because getView inflates its own layout instead of relying on
		// ArrayAdapter's.
		super(activity, 0, listData);

		mActivity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated once and its child views are cached in the tag; recycled rows
		// reuse that cached holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.listview_signinlist_item, null);
			holder.mtvName = (TextView) convertView
					.findViewById(R.id.listview_querylist_tv_name);
			holder.mtvPayment = (TextView) convertView
					.findViewById(R.id.listview_querylist_tv_payment);
			holder.mivAvatar = (ImageView) convertView
					.findViewById(R.id.listview_querylist_iv_avatar);
			holder.mtvClassName = (TextView) convertView
					.findViewById(R.id.listview_querylist_tv_class);
			holder.mtvSignUp = (TextView) convertView
					.findViewById(R.id.listview_querylist_tv_signup);
			holder.mbtSign = (TextView)convertView
					.findViewById(R.id.listview_querylist_tv_sign);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// mBean is overwritten on every call and only holds the row currently being bound.
		mBean = getItem(position);
		if (mBean != null) {
			holder.mtvName.setText(mBean.getName());
			// Only "1" counts as applied; any other value, including null, shows the not-enrolled
			// text, and "1".equals never dereferences the field.
			if ("1".equals(mBean.getHas_applied())) {
				holder.mtvSignUp.setText(new StringBuffer().append(
						mActivity.getResources()
								.getString(R.string.haveSignedUp)).append(" | ")
						.append(mBean.getMember_level()).toString());
			} else {
				holder.mtvSignUp.setText(new StringBuffer().append(
						mActivity.getResources()
								.getString(R.string.notEnrolled)).append(
						" | ").append(mBean.getMember_level()).toString());
			}
			holder.mtvPayment.setText(new StringBuffer()
					.append(mActivity.getResources().getString(
							R.string.thePayable)).append(
							mBean.getFee_to_pay()).append(" | ").append(
							mActivity.getResources().getString(
									R.string.feesPaidAre)).append(
							mBean.getFee_paid()).toString());
			holder.mtvClassName.setText(mBean.getClassGroupName());
			// Both branches set background, text and color, so a recycled row never keeps the look
			// of the item it showed before; "1" means checked in.
			if ("1".equals(mBean.getIs_check())) {
				holder.mbtSign.setBackgroundColor(Color.TRANSPARENT);
				holder.mbtSign.setText(R.string.hadCheckInButTitle);
				holder.mbtSign.setTextColor(Color.RED);
			} else {
				holder.mbtSign.setBackgroundColor(Color.GRAY);
				holder.mbtSign.setText(R.string.notcheckInButTitle);
				holder.mbtSign.setTextColor(Color.BLACK);
			}
			String url = mBean.getImageUrl();
			// An empty or null URL shows the default avatar directly; otherwise ImageManager
			// displays the URL with the default picture as its fallback.
			if ("".equals(url) || null == url) {
				holder.mivAvatar.setImageResource(R.drawable.default_user);
			} else {
				ImageManager.from(mActivity).displayImage(holder.mivAvatar, url,
						R.drawable.default_user);
			}
		}

		return convertView;
	}
	
	/**
	 * Holds the child views of one row so they are looked up only when the row is first inflated.
	 */
	public class ViewHolder {
		public ImageView mivAvatar;
		/* 名字 */
		public TextView mtvName;
		/* 应缴费用 | 已缴费用 */
		public TextView mtvPayment;
		/* 签到状态 */
		public TextView mbtSign;
		/* 是否报名 */
		public TextView mtvSignUp;
		/* 班级 */
		public TextView mtvClassName;
		
		
	}

}
