/*
 * Shows who has checked in at one selected place and lets the current user check in there too.
 * initData reads the place id from the SELECT_ID extra, requests the check-in list and shows a
 * progress dialog. The header's right button sends a check-in with the session's current
 * coordinates. handleAction tells replies apart by message code: a list reply rebuilds the
 * container with one row and one divider per entry, and a submit reply asks for the list again.
 * Rows open chat or the user detail screen, which reads its target from SessionApp fields set just
 * before it starts.
 */
package com.wx.icampus.ui.nearby;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.util.DateUtils;
import com.melsanor.lib.util.DialogUtils;
import com.melsanor.lib.util.ImageManager;
import com.melsanor.lib.util.LogUtil;
import com.wx.icampus.entity.Alumni;
import com.wx.icampus.entity.NearbyCheckin;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.query.UserDetailActivity;
import com.wx.icampus.ui.shake.ChatActivity;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.ViewUtils;
import com.wx.icampus.utils.XMLUtil;

import java.util.List;

public class NearbyCheckinActivity extends BaseActivity implements
		View.OnClickListener {
	LogUtil log = LogUtil.createInstance(NearbyCheckinActivity.class);
	public static final String SELECT_ID = "select_id";
	/**
	 * Codes that handleAction uses to tell the list reply from the submit reply; as static ints
	 * they hold zero until initWhat assigns them from baseBehavior.nextWhat.
	 */
	private static int WHAT_NEARBY_CHECKIN_ALL_LIST, WHAT_NEARBY_CHECKIN_SUBMIT;
	private LinearLayout checkin_layout;
	private LayoutInflater inflater;
	/**
	 * Place id from the launching intent, reused for both the list URL and the check-in URL.
	 */
	private String select_id;

	@Override
	protected void initWhat() {
		WHAT_NEARBY_CHECKIN_ALL_LIST = baseBehavior.nextWhat();
		WHAT_NEARBY_CHECKIN_SUBMIT = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_nearby_checkin;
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
		// getStringExtra returns null when the extra is absent, and that null then goes into both
		// URL builders.
		select_id = getIntent().getStringExtra(SELECT_ID);
		String url = URLUtil.selectCheckinList(select_id);
		log.makeLogText(url);
		netBehavior.startGet4String(url, WHAT_NEARBY_CHECKIN_ALL_LIST);
		// This dialog is only cancelled at the end of the list branch of handleAction.
		DialogUtils.showProgressDialog(this, getResources().getString(
				R.string.progressDialogMessage));
	}

	@Override
	protected void initView() {
		ViewUtils.addHeaderView(this, "", getResources().getString(
				R.string.alumniTitle), "签到", new ViewUtils.OnHeaderClickListener() {

			@Override
			public boolean onLeftClick(View v) {
				return true;
			}

			@Override
			public boolean onRightClick(View v) {

				// The coordinates are whatever SessionApp holds at the moment of the tap, turned
				// into strings with String.valueOf.
				String url = URLUtil.submitCheckin(select_id,
						String.valueOf(SessionApp.currentLatitude),
						String.valueOf(SessionApp.currentLongitude));
				log.makeLogText(url);
				// No progress dialog is shown for the submit itself; its reply goes to the
				// WHAT_NEARBY_CHECKIN_SUBMIT branch, which reloads the list.
				netBehavior.startGet4String(url, WHAT_NEARBY_CHECKIN_SUBMIT);
				return false;
			}
		});
		checkin_layout = (LinearLayout) findViewById(R.id.activity_nearby_checkin_layout);
	}

	@Override
	protected void afterViewInit() {

	}

	@Override
	public void onClick(View paramView) {

	}

	@Override
	public void handleAction(Message msg) {
		if (msg.what == WHAT_NEARBY_CHECKIN_ALL_LIST) {
			String checkin_str = (String) msg.obj;
			List<NearbyCheckin> checkinList = null;
			// If parsing throws, checkinList stays null, the loop below runs zero times, and the
			// cleared container shows no rows.
			try {
				checkinList = XMLUtil.parseList(checkin_str, "users", "user",
						NearbyCheckin.class);
			} catch (WXNetResponseException e) {
				e.printStackTrace();
			}
			// Clearing first keeps a second list reply, such as the reload after a check-in, from
			// adding duplicate rows.
			checkin_layout.removeAllViews();
			for (int i = 0; checkinList != null && i < checkinList.size(); i++) {
				// Final so that the click listeners created for this row keep this row's entry.
				final NearbyCheckin checkin = checkinList.get(i);
				RelativeLayout layout = (RelativeLayout) inflater.inflate(
						R.layout.nearby_checkin_item, null);
				ImageView checkinimage = (ImageView) layout
						.findViewById(R.id.checkin_userimage);
				ImageManager.from(NearbyCheckinActivity.this, true)
						.displayImage(checkinimage, checkin.getAvatar(),
								R.drawable.default_user);
				TextView username = (TextView) layout
						.findViewById(R.id.checkin_username);
				username.setText(checkin.getUser_name());
				TextView classname = (TextView) layout
						.findViewById(R.id.checkin_classname);
				classname.setText(checkin.getClass_name());
				TextView companyname = (TextView) layout
						.findViewById(R.id.checkin_companyname);
				companyname.setText(checkin.getCompany_name());
				TextView date = (TextView) layout.findViewById(R.id.checkin_date);
				// getDate must hold a decimal number, because Long.parseLong throws
				// NumberFormatException for anything else, including null.
				date.setText(DateUtils.getTime2Now(Long.parseLong(checkin.getDate())));
				TextView count = (TextView) layout
						.findViewById(R.id.checkin_count);
				count.setText("共签到" + checkin.getCheckin_count() +"次");
				
				ImageView chat = (ImageView) layout
						.findViewById(R.id.listview_userlist_iv_chat);	
				// The chat icon is hidden on the current user's own row; getPerson_id must not be
				// null here or equals throws.
				if(checkin.getPerson_id().equals(SessionApp.personId)){
					chat.setVisibility(View.GONE);
				}
				chat.setOnClickListener(new View.OnClickListener() {						
					@Override
					public void onClick(View arg0) {
						// The item index picks the action: 0 opens chat, 1 opens the user details,
						// and 2 (cancel) has no branch, so the dialog just closes.
						new AlertDialog.Builder(NearbyCheckinActivity.this).setItems(
								new String[] { getString(R.string.chatWithHim),
										getString(R.string.viewPersonalDetails),
										getString(R.string.cancelTitle) },
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

										if (which == 0) {
											if(!checkin.getPerson_id().equals(SessionApp.personId)){
												Intent intent = new Intent(
														NearbyCheckinActivity.this,
														ChatActivity.class);
												// Chat receives the other person's id, type, name
												// and avatar URL as intent extras.
												intent.putExtra("currentPersonId", checkin.getPerson_id());
												intent.putExtra("currentPersonType", checkin.getUser_type());
												intent.putExtra("currentUserName", checkin.getUser_name());
												intent.putExtra("imageUrl",	checkin.getAvatar());
												startActivity(intent);
											}	
										} else if (which == 1) {

											// UserDetailActivity gets its target through
											// SessionApp rather than through extras, so these
											// fields must be set before the activity starts.
											SessionApp.query_user_type = Constants.USER_LIST_TYPE.NEARBYCHECKIN;
											SessionApp.alumni = new Alumni();
											SessionApp.alumni.setPersonId(checkin.getPerson_id());
											SessionApp.appendLogString("from NearbyCheckinActivity start UserDetailActivity(query_user_type == Constants.USER_LIST_TYPE.NEARBYCHECKIN)" +"/n");
											Intent intent = new Intent(
													NearbyCheckinActivity.this,
													UserDetailActivity.class);
											// Request code 0; this activity does not override
											// onActivityResult.
											startActivityForResult(intent, 0);
										}
									}
								}).create().show();
					}
				});
				// Tapping anywhere else on the row goes straight to the user details, with the
				// same SessionApp setup as menu option 1.
				layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						SessionApp.query_user_type = Constants.USER_LIST_TYPE.NEARBYCHECKIN;
						SessionApp.alumni = new Alumni();
						SessionApp.alumni.setPersonId(checkin.getPerson_id());
						SessionApp.appendLogString("from NearbyCheckinActivity start UserDetailActivity(query_user_type == Constants.USER_LIST_TYPE.NEARBYCHECKIN)" +"/n");
						Intent intent = new Intent(NearbyCheckinActivity.this,
								UserDetailActivity.class);
						startActivityForResult(intent, 0);
					}
				});
				checkin_layout.addView(layout);
				// Each row is followed by its own divider view, so n entries add 2n children.
				checkin_layout.addView(ViewUtils
						.addLineView(NearbyCheckinActivity.this));
			}
			// Cancelled even when parsing failed, so the dialog does not stay open on a bad reply.
			DialogUtils.cancelProgressDialog();
		}else if (msg.what == WHAT_NEARBY_CHECKIN_SUBMIT){
			// The submit reply is only logged and its content is not checked; the list is always
			// requested again so a new check-in shows up.
			String str = (String) msg.obj;
			log.makeLogText(str);
			
			String url = URLUtil.selectCheckinList(select_id);
			netBehavior.startGet4String(url, WHAT_NEARBY_CHECKIN_ALL_LIST);
			DialogUtils.showProgressDialog(this, getResources().getString(
					R.string.progressDialogMessage));
		}
	}
}
