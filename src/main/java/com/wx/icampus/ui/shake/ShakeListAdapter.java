/*
 * Adapts a list of shake results into list rows and offers a chat-or-details menu for each row.
 * getView reuses rows through a ViewHolder kept in each row's tag, fills the name, class, company,
 * distance and time, platform, place and activity, and loads the avatar. Each chat icon gets a
 * listener holding its row position. That listener reloads the row's bean into the shared mBean
 * field and shows a three-item dialog that either opens a chat or stores the person's data in
 * SessionApp static fields before opening the user detail screen.
 */
package com.wx.icampus.ui.shake;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanor.lib.util.DateUtils;
import com.melsanor.lib.util.ImageManager;
import com.wx.icampus.entity.Alumni;
import com.wx.icampus.entity.ShakeBean;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.query.UserDetailActivity;

import java.util.List;

/**
 * 摇一摇结果数组适配器
 */
public class ShakeListAdapter extends ArrayAdapter<ShakeBean>{
	int requestCode;
	ShakeBean mBean;
	Activity mActivity;
	
	public ShakeListAdapter(Activity activity, ListView view,List<ShakeBean> mlist,int requestCode) {
		// Passes 0 as the layout resource because getView inflates each row itself and never uses
		// ArrayAdapter's default view.
		super(activity, 0, mlist);
		mActivity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its child views are looked up once, then cached in the tag; a
		// recycled row reads them back from the tag instead of searching again.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(R.layout.listview_shakelist_item, null);
			holder.mtvName = (TextView) convertView.findViewById(R.id.listview_shakelist_tv_name);
			holder.mtvCompany = (TextView) convertView.findViewById(R.id.listview_shakelist_tv_company);
			holder.mivAvatar = (ImageView) convertView.findViewById(R.id.listview_shakelist_iv_avatar);
			holder.mtvDistance = (TextView) convertView.findViewById(R.id.listview_shakelist_tv_distance);
			holder.mtvClass = (TextView) convertView.findViewById(R.id.listview_shakelist_tv_class);
			holder.mtvWhat = (TextView) convertView.findViewById(R.id.listview_shakelist_tv_what);
			holder.mtvWhere = (TextView) convertView.findViewById(R.id.listview_shakelist_tv_where);
			holder.mtvPlat = (TextView) convertView.findViewById(R.id.listview_shakelist_tv_plat);
			holder.mivChat = (ImageView) convertView.findViewById(R.id.listview_shakelist_iv_chat);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		mBean = getItem(position);
		if(mBean != null){
			holder.mtvName.setText(mBean.getName()); //姓名
			holder.mtvClass.setText(mBean.getClass_name()); //班级
			holder.mtvCompany.setText(mBean.getCompanyname()); //所在公司
			holder.mtvDistance.setText(mBean.getDistance()+"km"+" | "+DateUtils.getTime2Now(mBean.getTimes())); // 距离
			holder.mtvPlat.setText(mBean.getPlat()+" "+mBean.getVersion()); //手机版本
			// Long places are cut to their first 8 characters plus an ellipsis: a 12-character
			// place shows 8 characters and "⋯", while a 10-character place is shown whole.
			if(mBean.getShake_where().length()>10){
				String where = mBean.getShake_where().substring(0, 8);
				holder.mtvWhere.setText(where+"⋯"); //所在位置
			}else{
				holder.mtvWhere.setText(mBean.getShake_where());
			}
			holder.mtvWhat.setText(" | "+mBean.getShake_what()); //正在做的事
			holder.mtvWhat.setEllipsize(TextUtils.TruncateAt.END);
			holder.mtvWhat.setSingleLine(true);
			
			String url = mBean.getImageurl();
			// For user type "1", an empty or null URL shows the default avatar directly; every
			// other case goes through ImageManager with the default avatar as the fallback image.
			if("1".equals(mBean.getUser_type())){
				if("".equals(url) || null == url){
					holder.mivAvatar.setImageResource(R.drawable.default_user);
			}else{ 
					ImageManager.from(mActivity).displayImage(holder.mivAvatar, 
							url,R.drawable.default_user);
				}			
			}else{
				ImageManager.from(mActivity).displayImage(holder.mivAvatar, 
						url,R.drawable.default_user);
			}
			
			// The listener is attached on every bind, so a recycled row always points at its
			// current position.
			holder.mivChat.setOnClickListener(new chatClickListener(position)); //和他聊天
			// The chat icon is hidden on the current user's own row, though its listener is still
			// set.
			if (!mBean.getPersonid().equals(SessionApp.personId)) {
				holder.mivChat.setVisibility(View.VISIBLE);
			} else {
				holder.mivChat.setVisibility(View.GONE);
			}
			
		}
		return convertView;
	}
	
	public class ViewHolder{
		public TextView mtvName;
		public TextView mtvCompany;
		public ImageView mivAvatar;
		public TextView mtvDistance;
		public TextView mtvWhat;
		public TextView mtvWhere;
		public TextView mtvClass;
		public TextView mtvPlat;
		public ImageView mivChat;
	}
	/**
	 * Stores the position captured at bind time, so the dialog works on the item in that row.
	 */
	public class chatClickListener implements View.OnClickListener {

		private int position;
		public chatClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			mBean = getItem(position);
			// The dialog items are chat, details and cancel in that order; which 0 and 1 are
			// handled, and cancel (2) only dismisses.
			new AlertDialog.Builder(mActivity)
					.setItems(
							new String[] { mActivity.getString(R.string.chatWithHim), mActivity.getString(R.string.viewPersonalDetails),
									mActivity.getString(R.string.cancelTitle) },
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == 0) {
										// Repeats the own-row check, so choosing chat on one's own
										// entry does nothing.
										if (!mBean.getPersonid().equals(SessionApp.personId)) {
											// 点击和他私聊
											Intent intent = new Intent(mActivity,
													ChatActivity.class);
											intent.putExtra("currentPersonId",
												mBean.getPersonid());
											intent.putExtra("currentPersonType",
													mBean.getUser_type());
											intent.putExtra("currentUserName",
													mBean.getName());
											intent.putExtra("imageUrl",
													mBean.getImageurl());
											mActivity.startActivity(intent);
										}
									} else if(which == 1){
										// The selected person goes to the detail screen through
										// SessionApp static fields rather than intent extras, all
										// set before the activity starts.
										SessionApp.alumni = new Alumni();
										SessionApp.alumni.setPersonId(mBean.getPersonid());
										SessionApp.currentUserLat = mBean.getLatitude();
										SessionApp.currentUserLon = mBean.getLongitude();
										SessionApp.isShowAddress = true;
										SessionApp.userDoingWhat = mBean.getShake_what();
										SessionApp.userDoingWhere = mBean.getShake_where();
										SessionApp.query_user_type = Constants.USER_LIST_TYPE.SHAKELIST;
										// 查看他的详情
										SessionApp.appendLogString("from ShakeListAdapter start UserDetailActivity(query_user_type == Constants.USER_LIST_TYPE.SHAKELIST)/n");
										Intent intent = new Intent(mActivity, UserDetailActivity.class);
										// Started for a result with request code 0; the stored
										// requestCode field is not used here.
										mActivity.startActivityForResult(intent, 0);
									}
								}
							}).create().show();
		}

	}
}
