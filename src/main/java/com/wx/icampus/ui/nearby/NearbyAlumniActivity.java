/*
 * Lists the alumni of one channel, named by the CHANNEL_ID intent extra, as rows added to a
 * vertical layout. initData sends the request and shows a spinner. handleAction parses the users,
 * builds one row per user and then closes the spinner. Tapping a row opens that user's details,
 * and the chat icon offers a menu to chat, view details or cancel. The chosen person is handed to
 * UserDetailActivity through static SessionApp fields, not intent extras.
 */
package com.wx.icampus.ui.nearby;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.util.ImageManager;
import com.melsanor.lib.util.LogUtil;
import com.wx.icampus.entity.Alumni;
import com.wx.icampus.entity.NearbyAlumni;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.query.UserDetailActivity;
import com.wx.icampus.ui.shake.ChatActivity;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.ViewUtils;
import com.wx.icampus.utils.XMLUtil;

import java.util.List;

/**
 * 附近的校友列表界面类
 */
public class NearbyAlumniActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * This is static, so every instance of the activity shares it and each initWhat call
	 * overwrites it.
	 */
	private static int WHAT_NEARBY_ALUMNI_ALL_LIST;
	
	private LinearLayout alumni_layout;
	private LayoutInflater inflater;
	private ProgressDialog dialog;
	
	/** 频道id字段名 */
	public static final String CHANNEL_ID = "channel_id";
	/**
	 * Read from the starting intent; it selects whose alumni the request returns.
	 */
	private String channel_id;
	
	LogUtil log = LogUtil.createInstance(NearbyAlumniActivity.class);

	@Override
	protected void initWhat() {
		WHAT_NEARBY_ALUMNI_ALL_LIST = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_nearby_alumni;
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
		inflater = getLayoutInflater();
		channel_id = getIntent().getStringExtra(CHANNEL_ID);
		String nearbyAlumni = URLUtil.selectAlumniList(channel_id);
		log.makeLogText(nearbyAlumni);
		netBehavior.startGet4String(nearbyAlumni,WHAT_NEARBY_ALUMNI_ALL_LIST);

		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setMessage(getResources().getString(
				R.string.progressDialogMessage));
		dialog.show();
	}

	@Override
	protected void initView() {
		ViewUtils.addHeaderView(this, "", getResources().getString(R.string.alumniTitle),
				"", null);
		alumni_layout = (LinearLayout) findViewById(R.id.activity_nearby_alumni_layout);
	}

	@Override
	protected void afterViewInit() {
		
	}

	@Override
	public void handleAction(Message msg) {
		
		int what = msg.what;
		if (what == WHAT_NEARBY_ALUMNI_ALL_LIST) {
			String resultXML = (String) msg.obj;
			List<NearbyAlumni> likeList = null;
			try {
				// On a parse error the stack trace is printed and likeList stays null, so the loop
				// adds no rows.
				likeList = XMLUtil.parseList(resultXML, "users", "user", NearbyAlumni.class);
			} catch (WXNetResponseException e) {
				e.printStackTrace();
			}

			for (int i = 0; likeList != null && i < likeList.size(); i++) {
				final NearbyAlumni like = likeList.get(i);
				// Reuses the check-in row layout and hides its date and count fields.
				RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.nearby_checkin_item, null);
				TextView checkin_date = (TextView) layout.findViewById(R.id.checkin_date);
				checkin_date.setVisibility(View.GONE);
				TextView checkin_count = (TextView) layout.findViewById(R.id.checkin_count);
				checkin_count.setVisibility(View.GONE);

				ImageView likeimage = (ImageView) layout.findViewById(R.id.checkin_userimage);
				ImageManager.from(this, true).displayImage(likeimage, like.getAvatar(), R.drawable.default_user);

				TextView username = (TextView) layout.findViewById(R.id.checkin_username);
				username.setText(like.getUser_name());
				TextView classname = (TextView) layout.findViewById(R.id.checkin_classname);
				classname.setText(like.getClass_name());
				TextView companyname = (TextView) layout.findViewById(R.id.checkin_companyname);
				companyname.setText(like.getCompany_name());
				
				ImageView chat = (ImageView) layout.findViewById(R.id.listview_userlist_iv_chat);
				
				if (like.getPerson_id().equals(SessionApp.personId)) {
					// 如果该校友是用户本人
					chat.setVisibility(View.GONE);
				}
				
				chat.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// Menu entries are 0 for chat, 1 for details and 2 for cancel; cancel
						// matches no branch, so tapping it only dismisses the menu.
						new AlertDialog.Builder(NearbyAlumniActivity.this)
							.setItems(
									new String[] { getString(R.string.chatWithHim),
											getString(R.string.viewPersonalDetails),
											getString(R.string.cancelTitle)},
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
											if (which == 0) {
												// 跳转到ChatActivity界面
												if (!like.getPerson_id().equals(SessionApp.personId)) {
													Intent intentToChat = new Intent(
															NearbyAlumniActivity.this,
															ChatActivity.class);
													intentToChat.putExtra("currentPersonId",
															like.getPerson_id());
													intentToChat.putExtra("currentPersonType",
															like.getUser_type());
													intentToChat.putExtra("currentUserName",
															like.getUser_name());
													intentToChat.putExtra("imageUrl", like.getAvatar());
													startActivity(intentToChat);
												}
											} else if (which == 1) {
												// 跳转到UserDetailActivity界面
												SessionApp.query_user_type = Constants.USER_LIST_TYPE.NEARBY;
												// A new Alumni with only the person id set is stored
												// together with the NEARBY list type, and the detail
												// screen is then started without extras.
												SessionApp.alumni = new Alumni();
												SessionApp.alumni.setPersonId(like.getPerson_id());
												SessionApp.appendLogString(
														"from NearbyAlumniActivity start UserDetailActivity(query_user_type == Constants.USER_LIST_TYPE.NEARBY)/n");
												Intent intent = new Intent(
														NearbyAlumniActivity.this,
														UserDetailActivity.class);
												startActivityForResult(intent, 0);
											}
										}
									}
								)
								.create().show();
						}
				});
				// Tapping elsewhere on the row goes straight to the detail screen, following the
				// same steps as menu entry 1.
				layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 跳转到UserDetailActivity界面
						SessionApp.query_user_type = Constants.USER_LIST_TYPE.NEARBY;
						SessionApp.alumni = new Alumni();
						SessionApp.alumni.setPersonId(like.getPerson_id());
						SessionApp.appendLogString(
								"from NearbyAlumniActivity start UserDetailActivity(query_user_type == Constants.USER_LIST_TYPE.NEARBY)/n");
						Intent intent = new Intent(
								NearbyAlumniActivity.this,
								UserDetailActivity.class);
						startActivityForResult(intent, 0);
					}
				});
				// Each user adds a row followed by a divider line; nothing clears the layout
				// first, so a repeated reply would append duplicate rows.
				alumni_layout.addView(layout);
				alumni_layout.addView(ViewUtils.addLineView(this));
			}
		}
		// Runs for any message, so the spinner closes even when parsing failed.
		dialog.cancel();
	}

	@Override
	public void onClick(View v) {
		
	}

}
