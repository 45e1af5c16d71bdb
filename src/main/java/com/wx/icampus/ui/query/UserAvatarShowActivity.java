/*
 * Shows a large avatar: the bitmap held in SessionApp.avatarBitmap, or the default user image when
 * that field is null. A tap on the surrounding layout closes the screen.
 */
package com.wx.icampus.ui.query;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melsanor.lib.ui.BaseActivity;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;

/**
 * 功能：大头像显示
 * 
 * */
public class UserAvatarShowActivity extends BaseActivity implements View.OnClickListener {
	
	private RelativeLayout mLayout;
	private ImageView mAvatar;

	@Override
	protected void initWhat() {
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_user_avatar;
	}

	@Override
	protected int getTitleType() {
		return 1;
	}

	@Override
	protected int getTitleLayout() {
		return 0;
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView() {
		mLayout = (RelativeLayout)findViewById(R.id.activity_user_avatar_rl);
		mAvatar = (ImageView)findViewById(R.id.activity_user_avatar_iv);
		mLayout.setOnClickListener(this);
		if(SessionApp.avatarBitmap != null){
			mAvatar.setImageBitmap(SessionApp.avatarBitmap);
		}else{
			mAvatar.setImageResource(R.drawable.default_user);
		}
	}

	@Override
	protected void afterViewInit() {
		
	}

	@Override
	public void handleAction(Message msg) {
		
	}

	@Override
	public void onClick(View v) {
		// Only the layout is registered with this listener, so any click that reaches it finishes
		// the activity.
		if(v.equals(mLayout)){
			finish();
		}
	}

}
