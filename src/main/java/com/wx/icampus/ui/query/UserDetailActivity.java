/*
 * Shows one alumnus's profile, fetched by the person id in SessionApp.alumni, and lets the viewer
 * call, mail, chat, browse shared contacts or groups, copy the person into the phone's contacts
 * and change how they are marked as a favorite. Each network request is started with a message
 * code from initWhat, and handleAction routes the reply by that code. The detail reply fills the
 * screen through showUserInfo, which in turn may request the avatar and a location map. The
 * loading panel stays up and the favorite button stays disabled until the detail is shown, or,
 * when an address is shown, until the map reply arrives. Several values pass through SessionApp
 * shared state, and leaving the screen clears the avatar and address flag there.
 */
package com.wx.icampus.ui.query;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.util.CrashHandler;
import com.melsanor.lib.util.DataConversion;
import com.melsanor.lib.util.ImageUtils;
import com.wx.icampus.entity.Alumni;
import com.wx.icampus.exception.QueryMaxException;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.common.MapCommonActivity;
import com.wx.icampus.ui.common.MoreEmailSendActivity;
import com.wx.icampus.ui.community.CommunityListActivity2;
import com.wx.icampus.ui.shake.ChatActivity;
import com.wx.icampus.ui.userinfo.ContactsListActivity;
import com.wx.icampus.utils.AddContact;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

public class UserDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout loadingLayout;
	private ImageView mAvatar, mIncluMap, mIncluIvAdd, mArrowTel,
			mArrowEmail, mArrowPhone;
	private RelativeLayout mBack, mIncluLayJoinGroups, mLayAddress,
			mIncluLayTogether, mIncluLayRelation, mLayEmail, mLayPhone, mLayTel;
	private ScrollView mScroll;
	private TextView mName, mCountry, mCity, mProvince, mOffice, mClass,
			mClass2, mCompany, mCompanyAddress, mTel, mFax, mEmail, mCountryEn,
			mCompanyAddressEn, mPhone, mUser_desc, mSina, mWeixin, mLinkedIn,
			mIncluWhat, mIncluWhere, mIncluDis, mIncluTvAdd, mIncluTvTogCounts,
			mIncluJoinGro, mIncluJoinGroCounts;
	private LinearLayout mLayChat, mLayRelation, mIncluLayChat, mIncluLayFavorite;
	/**
	 * Starts as the list entry in SessionApp.alumni, used for its person id, and is then replaced
	 * by the parsed detail; the click handlers read phone, mail, id and favorite level from it.
	 */
	private Alumni mBean;
	/**
	 * Avatar address from the detail, kept so the chat screen receives it as an extra.
	 */
	private String imageUrl;
	/**
	 * Message codes assigned in initWhat; handleAction compares msg.what against them to tell
	 * replies apart.
	 */
	private int WHAT_AVATAR_GET,WHAT_GET_FAVORITE_CHANGE_STATUS;
	private int WHAT_GET_ALUMNI_DETAIL,WHAT_GET_ADDRESS_MAP_IMAGE;
	private LinearLayout mLayAddToContact;
	private RelativeLayout mLayWantKnow, mLayAlreadyKnow,mLayUnFavorite;
	private ImageView mivWantMark, mivAlreadyMark,mivUnfavorite;
	private Button mbtCancel, mbtConfirm, mbtAddToLocalContact;
	private int WHTA_ADD_CONTACTER_SUCCESS, WHTA_ADD_CONTACTER_FAILED;
	/**
	 * pBar covers the local contact insert; mpDialog covers the favorite change request.
	 */
	private ProgressDialog pBar,mpDialog;
	/**
	 * Pending favorite choice as the value sent to the server: "1", "3" or "0", set by
	 * changeFavoriteStatus and sent on confirm.
	 */
	private String favorite_status;
	private int WHAT_PROGRESS_DIALOG_SHOW,WHAT_PROGRESS_DIALOG_DISMISS;

	@Override
	public void onClick(View v) {
		// Clears the shared avatar and address flag before closing; showUserInfo reads
		// isShowAddress, so leaving it set would make the next detail screen show the map panel.
		if (v.equals(mBack)) {
			SessionApp.avatarBitmap = null;
			SessionApp.isShowAddress = false;
			finish();
			overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
		} else if (v.equals(mAvatar)) {
			// No extras are passed; the decoded avatar is shared only through
			// SessionApp.avatarBitmap, set in handleAction.
			Intent intent = new Intent(UserDetailActivity.this,
					UserAvatarShowActivity.class);
			startActivity(intent);
		} else if (v.equals(mLayPhone)) {
			// A dialog asks first; the dial intent only opens the dialer with the number filled in
			// and does not place the call itself.
			if (!"".equals(mBean.getPhoneNumber())
					&& mBean.getPhoneNumber() != null) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.noteTitle)
						.setMessage(getString(R.string.callActionSheetTitle))
						.setPositiveButton(R.string.callTitle,
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										Intent in = new Intent(
												"android.intent.action.DIAL",
												Uri.parse("tel:"
														+ mBean.getPhoneNumber()));
										startActivity(in);
									}
								})
						.setNegativeButton(R.string.cancelTitle,
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {

									}
								}).show();
			}

		} else if (v.equals(mLayTel)) {
			// Same confirm-then-dial flow, using the company phone.
			if (mBean.getCompanyPhone() != null
					&& !"".equals(mBean.getCompanyPhone())) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.noteTitle)
						.setMessage(getString(R.string.callActionSheetTitle))
						.setPositiveButton(R.string.callTitle,
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										Intent in = new Intent(
												"android.intent.action.DIAL",
												Uri.parse("tel:"
														+ mBean.getCompanyPhone()));
										startActivity(in);
									}
								})
						.setNegativeButton(R.string.cancelTitle,
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {

									}
								}).show();
			}
		} else if (v.equals(mLayEmail)) {
			if (mBean.getEmail() != null && !"".equals(mBean.getEmail())) {
				String emails[] = mBean.getEmail().split("，");
				if (emails.length >= 2) {
					Intent intent = new Intent(UserDetailActivity.this,
							MoreEmailSendActivity.class);
					intent.putExtra("email", mBean.getEmail());
					startActivity(intent);
				} else {
					new AlertDialog.Builder(this)
							.setTitle(R.string.noteTitle)
							.setMessage(
									getString(R.string.mailActionSheetTitle))
							.setPositiveButton(
									R.string.sendTitle,
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// startActivity throws when no app handles
											// ACTION_SENDTO with a mailto address; the catch turns
											// that into a toast instead of a crash.
											try {

												Intent in = new Intent(
														android.content.Intent.ACTION_SENDTO,
														Uri.parse("mailto:"
																+ mBean.getEmail()));
												startActivity(in);
											} catch (Exception e) {
												e.printStackTrace();
												Toast.makeText(
														UserDetailActivity.this,
														R.string.couldNotSendEmail,
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									})
							.setNegativeButton(
									R.string.cancelTitle,
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									}).show();
				}
			}
		} else if (v.equals(mIncluLayFavorite)) {// 弹出操作浮层
			// Opens the overlay with the option matching the current level preselected: level 0 or
			// 2 clears all marks (status "0"), 1 marks want to know ("1"), 3 marks already known
			// ("3"). A non-numeric level parses as 0, and levels outside 0 to 3 leave the marks
			// and favorite_status unchanged.
			mLayAddToContact.setVisibility(View.VISIBLE);
			int level = DataConversion.parseInt(mBean.getConnect_level(), 0);
			switch (level) {
			case 0:
				changeFavoriteStatus(2);
				break;
			case 1:
				changeFavoriteStatus(0);
				break;
			case 2:
				changeFavoriteStatus(2);
				break;
			case 3:
				changeFavoriteStatus(1);
				break;
			}
			
		} else if (v.equals(mbtConfirm)) {// 提交更改
			// An empty choice shows a hint and sends nothing.
			if ("".equals(favorite_status)) {// 判断favorite_status当前选择的结果
				ToastUtil.showToast(UserDetailActivity.this,getString(R.string.userDetailFavoriteToast),Toast.LENGTH_SHORT);
			} else {
				// The request and its progress dialog start together; the reply in handleAction
				// dismisses the dialog first, whatever the outcome.
				String url = URLUtil.getFavoriteStatusChange(mBean.getPersonId(), favorite_status);
				netBehavior.startGet4String(url, WHAT_GET_FAVORITE_CHANGE_STATUS);
				baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_SHOW);
			}
		} else if (v.equals(mbtCancel)) {
			mLayAddToContact.setVisibility(View.GONE);
		} else if (v.equals(mbtAddToLocalContact)) {// 加入手机通信录
			// A new dialog is built on each tap and kept in pBar, so handleAction can cancel it
			// when the worker reports back.
			pBar = new ProgressDialog(this);
			pBar.setTitle(R.string.noteTitle);
			pBar.setMessage(getString(R.string.processingTitle));
			pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pBar.show();

			// The insert runs on a worker thread; completion comes back as a message, so the
			// dialog is cancelled from handleAction rather than from this thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					AddContact.getInstance(UserDetailActivity.this)
							.contacterInsert(mBean.getName(),
									mBean.getPhoneNumber(),
									mBean.getCompanyPhone(),
									mBean.getEmail(),
									mBean.getCompanyAddressC(),
									mBean.getCompanyName(), mBean.getJobTitle());

					baseBehavior.sendEmptyMessage(WHTA_ADD_CONTACTER_SUCCESS);
				}
			}).start();

		} else if (v.equals(mLayWantKnow)) {
			// Radio-style choices in the overlay; each only records the pick, and the server is
			// contacted only on confirm.
			changeFavoriteStatus(0);
		} else if (v.equals(mLayAlreadyKnow)) {
			changeFavoriteStatus(1);
		} else if (v.equals(mLayUnFavorite)) {
			changeFavoriteStatus(3);
		} else if (v.equals(mLayAddress)) {// 点击地址跳转
			Intent intent = new Intent(UserDetailActivity.this,
					MapCommonActivity.class);
			startActivity(intent);
		} else if (v.equals(mIncluLayChat)) {// 打招呼
			// The chat screen receives this person's id, type, name and avatar address.
			Intent intent = new Intent(UserDetailActivity.this,
					ChatActivity.class);
			intent.putExtra("currentPersonId", mBean.getPersonId());
			intent.putExtra("currentPersonType", mBean.getUser_type());
			intent.putExtra("currentUserName", mBean.getName());
			intent.putExtra("imageUrl", imageUrl);
			startActivity(intent);
		} else if (v.equals(mIncluLayTogether)) {// 共同认识的人
			// The target person and list type are handed over through SessionApp fields rather
			// than extras.
			SessionApp.target_user_id = mBean.getPersonId();
			SessionApp.contacts_type = Constants.CONTACTS_TYPE.TOGETHERKNOW;
			Intent intent = new Intent(UserDetailActivity.this,
					ContactsListActivity.class);
			startActivity(intent);
		} else if (v.equals(mIncluLayRelation)) {

		} else if (v.equals(mIncluLayJoinGroups)) {
			// The group list gets its title and target person through extras.
			Intent intent = new Intent(UserDetailActivity.this,
					CommunityListActivity2.class);
			intent.putExtra("title", getString(R.string.JoinGroup));
			intent.putExtra("target_user_id", mBean.getPersonId());
			intent.putExtra("target_user_type", mBean.getUser_type());
			startActivity(intent);
		}
	}

	@Override
	protected void initWhat() {
		// Each code comes from baseBehavior.nextWhat(), and handleAction matches replies by
		// equality against these fields, so they must be set before any request is sent.
		WHAT_AVATAR_GET = baseBehavior.nextWhat();
		WHAT_GET_ALUMNI_DETAIL = baseBehavior.nextWhat();
		// 添加到联系人
		WHTA_ADD_CONTACTER_FAILED = baseBehavior.nextWhat();
		WHTA_ADD_CONTACTER_SUCCESS = baseBehavior.nextWhat();
		WHAT_GET_ADDRESS_MAP_IMAGE = baseBehavior.nextWhat();
		WHAT_GET_FAVORITE_CHANGE_STATUS = baseBehavior.nextWhat();
		WHAT_PROGRESS_DIALOG_SHOW = baseBehavior.nextWhat();
		WHAT_PROGRESS_DIALOG_DISMISS = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_user_detail;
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
		//初始dialog
		mpDialog = new ProgressDialog(this); 
		// Built once and reused for every favorite change; it is cancelable, so the user can
		// dismiss it while the request is pending.
		mpDialog.setMessage(getString(R.string.progressDialogMessage)); 
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
		mpDialog.setCancelable(true); 
	}

	@Override
	protected void initView() {

		loadingLayout = (LinearLayout) findViewById(R.id.view_loading_layout);
		// The loading panel covers the page until details arrive; it is hidden in showUserInfo, on
		// the map reply, or in fetchAlumniFailed.
		loadingLayout.setVisibility(View.VISIBLE);
		mLayAddress = (RelativeLayout) findViewById(R.id.view_address_map_layout);
		mLayAddress.setOnClickListener(this);
		// The address panel stays hidden unless showUserInfo finds SessionApp.isShowAddress set.
		mLayAddress.setVisibility(View.GONE);
		mIncluWhat = (TextView) findViewById(R.id.view_address_map_tv_what);
		mIncluWhere = (TextView) findViewById(R.id.view_address_map_tv_where);
		mIncluDis = (TextView) findViewById(R.id.view_address_map_tv_distance);
		mIncluMap = (ImageView) findViewById(R.id.view_address_map_iv_map);

		mLayChat = (LinearLayout) findViewById(R.id.view_chat_button);
		mIncluLayChat = (LinearLayout) findViewById(R.id.view_ll_chat);
		mIncluLayFavorite = (LinearLayout) findViewById(R.id.view_ll_addContact);
		mIncluTvAdd = (TextView) findViewById(R.id.view_chat_tv_addalumni);
		mIncluIvAdd = (ImageView) findViewById(R.id.view_chat_iv_addalumni);
		mIncluLayChat.setOnClickListener(this);
		// The favorite button starts disabled because its handler reads mBean's connect level,
		// which only the detail reply provides; it is enabled when the loading panel is hidden
		// after a successful load.
		mIncluLayFavorite.setOnClickListener(this);
		//等待数据加载～～～
		mIncluLayFavorite.setEnabled(false);

		mLayRelation = (LinearLayout) findViewById(R.id.view_userdetail_recognize_button);
		mIncluLayTogether = (RelativeLayout) findViewById(R.id.view_userdetail_rl_together);
		mIncluTvTogCounts = (TextView) findViewById(R.id.view_userdetail_tv_together_counts);
		mIncluLayRelation = (RelativeLayout) findViewById(R.id.view_userdetail_rl_relation);
		mIncluLayTogether.setOnClickListener(this);
		mIncluLayRelation.setOnClickListener(this);

		mIncluLayJoinGroups = (RelativeLayout) findViewById(R.id.view_userdetail_rl_joingroups);
		mIncluLayJoinGroups.setOnClickListener(this);
		mIncluJoinGroCounts = (TextView) findViewById(R.id.view_userdetail_tv_joingroups_counts);
		mIncluJoinGro = (TextView) findViewById(R.id.view_userdetail_tv_joingroups);

		mBack = (RelativeLayout) findViewById(R.id.activity_userdetail_rl_back);
		mScroll = (ScrollView) findViewById(R.id.activity_userdetail_scrollview);
		mAvatar = (ImageView) findViewById(R.id.activity_userdetail_iv_avatar);
		mName = (TextView) findViewById(R.id.activity_userdetail_tv_name);
		mCountry = (TextView) findViewById(R.id.activity_userdetail_tv_country);
		mCountryEn = (TextView) findViewById(R.id.activity_userdetail_tv_country_en);
		mCity = (TextView) findViewById(R.id.activity_userdetail_tv_city);
		mProvince = (TextView) findViewById(R.id.activity_userdetail_tv_province);
		mOffice = (TextView) findViewById(R.id.activity_userdetail_tv_office);
		mClass = (TextView) findViewById(R.id.activity_userdetail_tv_class);
		mClass2 = (TextView) findViewById(R.id.activity_userdetail_tv_class2);
		mCompany = (TextView) findViewById(R.id.activity_userdetail_tv_company);
		mCompanyAddress = (TextView) findViewById(R.id.activity_userdetail_tv_company_address);
		mCompanyAddressEn = (TextView) findViewById(R.id.activity_userdetail_tv_company_address_en);
		mTel = (TextView) findViewById(R.id.activity_userdetail_tv_tel);
		mFax = (TextView) findViewById(R.id.activity_userdetail_tv_fax);
		mEmail = (TextView) findViewById(R.id.activity_userdetail_tv_email);
		mPhone = (TextView) findViewById(R.id.activity_userdetail_tv_phone);
		mUser_desc = (TextView) findViewById(R.id.activity_userdetail_tv_desc);
		mSina = (TextView) findViewById(R.id.activity_userdetail_tv_sina);
		mWeixin = (TextView) findViewById(R.id.activity_userdetail_tv_weixin);
		mLinkedIn = (TextView) findViewById(R.id.activity_userdetail_tv_linkedin);
		mLayTel = (RelativeLayout) findViewById(R.id.activity_userdetail_rl_tel);
		mLayTel.setOnClickListener(this);
		mLayPhone = (RelativeLayout) findViewById(R.id.activity_userdetail_rl_phone);
		mLayPhone.setOnClickListener(this);
		mLayEmail = (RelativeLayout) findViewById(R.id.activity_userdetail_rl_email);
		mLayEmail.setOnClickListener(this);
		mArrowTel = (ImageView) findViewById(R.id.activity_userdetail_tv_tel_arrow);
		mArrowEmail = (ImageView) findViewById(R.id.activity_userdetail_tv_email_arrow);
		mArrowPhone = (ImageView) findViewById(R.id.activity_userdetail_tv_phone_arrow);

		mScroll.setVerticalScrollBarEnabled(false);
		mAvatar.setOnClickListener(this);
		mBack.setOnClickListener(this);

		// Overlay holding the favorite choices and the add-to-contacts button. It has its own
		// listener but no matching branch in onClick, so taps on its background are taken by it
		// and do nothing.
		mLayAddToContact = (LinearLayout) findViewById(R.id.activity_user_detail_ll_addToPhoneContact);
		mLayAddToContact.setOnClickListener(this);
		mbtConfirm = (Button) findViewById(R.id.activity_user_detail_bt_confirm);
		mbtCancel = (Button) findViewById(R.id.activity_user_detail_bt_cancel);
		mLayWantKnow = (RelativeLayout) findViewById(R.id.activity_user_detail_rl_want);
		mLayAlreadyKnow = (RelativeLayout) findViewById(R.id.activity_user_detail_rl_already);
		mLayUnFavorite = (RelativeLayout) findViewById(R.id.activity_user_detail_rl_unFavorite);
		mivUnfavorite = (ImageView) findViewById(R.id.activity_user_detail_bt_unFavorite);
		mbtAddToLocalContact = (Button) findViewById(R.id.activity_user_detail_bt_addContact);
		mivWantMark = (ImageView) findViewById(R.id.activity_user_detail_bt_want_mark);
		mivAlreadyMark = (ImageView) findViewById(R.id.activity_user_detail_bt_already_mark);
		mLayUnFavorite.setOnClickListener(this);
		mbtConfirm.setOnClickListener(this);
		mLayWantKnow.setOnClickListener(this);
		mbtAddToLocalContact.setOnClickListener(this);
		mLayAlreadyKnow.setOnClickListener(this);
		mbtCancel.setOnClickListener(this);
	}

	/**
	 * Maps an overlay choice to marks and a server value: 0 (want to know) gives "1", 1 (already
	 * known) gives "3", and 2 (nothing chosen) and 3 (remove) give "0". Only 0 and 1 enable
	 * confirm; 2 and 3 leave its enabled state as it was.
	 */
	private void changeFavoriteStatus(int whichClick) {
		switch (whichClick) {
		case 0:// 想认识
			mivWantMark.setImageResource(R.drawable.radiobutton_2x);
			mivAlreadyMark
					.setImageResource(R.drawable.unselected_2x);
			mivUnfavorite.setImageResource(R.drawable.unselected_2x);
			favorite_status = "1";
			mbtConfirm.setEnabled(true);
			break;
		case 1:// 已认识
			mivWantMark.setImageResource(R.drawable.unselected_2x);
			mivAlreadyMark
					.setImageResource(R.drawable.radiobutton_2x);
			mivUnfavorite.setImageResource(R.drawable.unselected_2x);
			favorite_status = "3";
			mbtConfirm.setEnabled(true);
			break;
		case 2:// 未选择
			mivWantMark.setImageResource(R.drawable.unselected_2x);
			mivAlreadyMark
					.setImageResource(R.drawable.unselected_2x);
			mivUnfavorite.setImageResource(R.drawable.unselected_2x);
			favorite_status = "0";
			break;
		case 3:// 移除收藏
			mivWantMark.setImageResource(R.drawable.unselected_2x);
			mivAlreadyMark
					.setImageResource(R.drawable.unselected_2x);
			mivUnfavorite.setImageResource(R.drawable.radiobutton_2x);
			favorite_status = "0";
			break;
		}

	}

	@Override
	protected void afterViewInit() {
		// Whatever SessionApp.query_user_type is, the same request is made: the detail for the id
		// in SessionApp.alumni, answered under WHAT_GET_ALUMNI_DETAIL.
		if (SessionApp.query_user_type == Constants.USER_LIST_TYPE.QUERY) {
			mBean = SessionApp.alumni;
			if (mBean != null) {
				final String personId = mBean.getPersonId();
				final String url = URLUtil.getAlumniDetailInfo(personId);
				netBehavior.startGet4String(url, WHAT_GET_ALUMNI_DETAIL);
			}else{
				// A null shared entry leaves no id to fetch, so the log line is appended and sent
				// through CrashHandler, and the page is put in its failed state.
				SessionApp.appendLogString("in UserDetailAcitivity,SessionApp is recycled");
				CrashHandler.getInstance().sendLogFile(UserDetailActivity.this);
				fetchAlumniFailed();
			}
		} else {
			mBean = SessionApp.alumni;
			if (mBean != null) {
				final String personId = mBean.getPersonId();
				final String url = URLUtil.getAlumniDetailInfo(personId);
				netBehavior.startGet4String(url, WHAT_GET_ALUMNI_DETAIL);
			}else{
				SessionApp.appendLogString("in UserDetailAcitivity,SessionApp is recycled");
				CrashHandler.getInstance().sendLogFile(UserDetailActivity.this);
				fetchAlumniFailed();
			}
		}
	}

	@Override
	public void handleAction(Message msg) {
		int what = msg.what;
		// Avatar bytes: decodeByteArray returns null for data it cannot decode, so a null or bad
		// body changes nothing on screen.
		if (what == WHAT_AVATAR_GET) {
			byte[] data = (byte[]) msg.obj;
			Bitmap bitmap = null;
			if (data != null) {
				try {
					bitmap = BitmapFactory
							.decodeByteArray(data, 0, data.length);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (bitmap != null) {
				// Stored in SessionApp.avatarBitmap and shown rounded here; back navigation clears
				// the shared copy.
				SessionApp.avatarBitmap = bitmap;
				mAvatar.setImageBitmap(ImageUtils.makeImage().toRoundBitmap(
						bitmap));
			}
		} else if (what == WHAT_GET_ALUMNI_DETAIL) {
			// Each parse exception gives its own feedback and returns, which skips showUserInfo.
			final String result = (String) msg.obj;
			try {
				mBean = XMLUtils.parseAlumniDetail(result);
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(UserDetailActivity.this,SessionApp.parseDesc,Toast.LENGTH_LONG);
				e.printStackTrace();
				return;
			} catch (QueryMaxException e) {
				e.printStackTrace();
				Toast.makeText(UserDetailActivity.this, R.string.queryLimitMsg,
						Toast.LENGTH_SHORT).show();
				return;
			} catch (SessionInvalidException e) {
				e.printStackTrace();
				SessionInvalidDialog.showDialog(this);
				return;
			}
			// A reply counts as valid only if it parsed to a bean with a name; otherwise the
			// failed state is shown.
			if (mBean != null && mBean.getName()!=null) {
				showUserInfo();
			} else {
				fetchAlumniFailed();
			}
		} else if (what == WHAT_GET_ADDRESS_MAP_IMAGE) {
			// Map image bytes, shown with corners rounded by a radius of 12. When an address is
			// shown, this reply, not showUserInfo, ends the loading state and enables the favorite
			// button.
			byte[] data = (byte[]) msg.obj;
			Bitmap bitmap = null;
			if (data != null) {
				try {
					bitmap = BitmapFactory
							.decodeByteArray(data, 0, data.length);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (bitmap != null) {
				mIncluMap.setImageBitmap(ImageUtils.makeImage().toRoundCorner(
						bitmap, 12));
			}
			loadingLayout.setVisibility(View.GONE);
			mIncluLayFavorite.setEnabled(true);
		} else if (what == WHAT_GET_FAVORITE_CHANGE_STATUS) {//修改收藏关系
			// The dialog is dismissed by message before parsing, so it closes on success, on
			// refusal and on exceptions alike.
			String text = (String) msg.obj;
			//取消dialog
			baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_DISMISS);
			try {
				boolean isSuccess = XMLUtils.parseCheckValid(text);
				if(isSuccess){
					//根据favorite_status修改标题
					mLayAddToContact.setVisibility(View.GONE);
					// Saving the new level on mBean lets the overlay preselect it next time.
					// Example: choosing already known sends "3"; on success the level becomes 3
					// and the label becomes HaveKnownAlumni with the accept icon.
					int level = DataConversion.parseInt(favorite_status, 0);
					mBean.setConnect_level(favorite_status);
					switch (level) {
					case 0://加入收藏
						mIncluTvAdd.setText(R.string.FavoriteAlumni);
						mIncluIvAdd.setImageResource(R.drawable.greenadd_2x);
						break;
					case 1://可能认识
						mIncluTvAdd.setText(R.string.MayBeKnownAlumni);
						mIncluIvAdd.setImageResource(R.drawable.acceptgreen24_2x);
						break;
					case 2://加入收藏
						mIncluTvAdd.setText(R.string.FavoriteAlumni);
						mIncluIvAdd.setImageResource(R.drawable.greenadd_2x);
						break;
					case 3://已认识
						mIncluTvAdd.setText(R.string.HaveKnownAlumni);
						mIncluIvAdd.setImageResource(R.drawable.acceptgreen24_2x);
						break;
					}
				}else{
					// On a refusal only the toast is shown and the overlay stays open, so the user
					// can try again.
					ToastUtil.showToast(UserDetailActivity.this,getString(R.string.actionFaildMsg),Toast.LENGTH_SHORT);
				}
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(UserDetailActivity.this,SessionApp.parseDesc,Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(UserDetailActivity.this);
				e.printStackTrace();
			}
		} else if (what == WHTA_ADD_CONTACTER_SUCCESS) {
			// Posted by the worker thread once contacterInsert returns.
			pBar.cancel();
		} else if (what == WHTA_ADD_CONTACTER_FAILED) {
			pBar.cancel();
			Toast.makeText(UserDetailActivity.this,
					getString(R.string.ContactExistMsg), Toast.LENGTH_SHORT)
					.show();
		}else if(what == WHAT_PROGRESS_DIALOG_SHOW){
			mpDialog.show();
		}else if(what == WHAT_PROGRESS_DIALOG_DISMISS){
			// The guard makes a dismiss message harmless when the dialog is already closed.
			if(mpDialog!=null && mpDialog.isShowing()){
			mpDialog.dismiss();
			}
		}
	}

	/**
	 * Fills the fields from mBean, then starts the avatar request, either starts the map request
	 * or ends loading, and shows the chat and relation bars only for another person. Arrows are
	 * hidden for an empty number or mail, matching the checks that make those rows do nothing in
	 * onClick.
	 */
	private void showUserInfo() {
		if (mBean.getPhoneNumber() == null || "".equals(mBean.getPhoneNumber())) {
			mArrowPhone.setVisibility(View.GONE);
		}
		if (mBean.getEmail() == null || "".equals(mBean.getEmail())) {
			mArrowEmail.setVisibility(View.GONE);
		}
		if (mBean.getCompanyPhone() == null
				|| "".equals(mBean.getCompanyPhone())) {
			mArrowTel.setVisibility(View.GONE);
		}
		mName.setText(mBean.getName());
		mCountry.setText(mBean.getCompanyCountryC());
		mCountryEn.setText(mBean.getCompanyCountryE());
		mCity.setText(mBean.getCompanyCity());
		mProvince.setText(mBean.getCompanyProvince());
		mOffice.setText(mBean.getJobTitle());
		mClass.setText(mBean.getClassGroupName());
		mClass2.setText(mBean.getClassGroupName());
		mCompany.setText(mBean.getCompanyName());
		mCompanyAddress.setText(mBean.getCompanyAddressC());
		mCompanyAddressEn.setText(mBean.getCompanyAddressE());
		
		mTel.setText(mBean.getCompanyPhone());
		mFax.setText(mBean.getCompanyFax());
		mEmail.setText(mBean.getEmail());
		mPhone.setText(mBean.getPhoneNumber());
		// The label is the person's name followed by the JoinGroup string.
		mIncluJoinGro.setText(new StringBuffer(mBean.getName()).append(
				getString(R.string.JoinGroup).toString()));
		
		// An empty count and "0" both display as "0".
		if(!"".equals(mBean.getHost_counts()) && !"0".equals(mBean.getHost_counts())){
			mIncluJoinGroCounts.setText(mBean.getHost_counts());
		}else{
			mIncluJoinGroCounts.setText("0");
		}
		if(!"".equals(mBean.getUnless_connect_counts())  && !"0".equals(mBean.getUnless_connect_counts())){
			mIncluTvTogCounts.setText(mBean.getUnless_connect_counts());
		}else{
			mIncluTvTogCounts.setText("0");
		}
		

		// Same level-to-label mapping as the favorite reply: 0 and 2 show favorite, 1 shows maybe
		// known, 3 shows already known; a non-numeric level counts as 0.
		int level = DataConversion.parseInt(mBean.getConnect_level(), 0);
		switch (level) {
		case 0://加入收藏
			mIncluTvAdd.setText(R.string.FavoriteAlumni);
			mIncluIvAdd.setImageResource(R.drawable.greenadd_2x);
			break;
		case 1://可能认识
			mIncluTvAdd.setText(R.string.MayBeKnownAlumni);
			mIncluIvAdd.setImageResource(R.drawable.acceptgreen24_2x);
			break;
		case 2://加入收藏
			mIncluTvAdd.setText(R.string.FavoriteAlumni);
			mIncluIvAdd.setImageResource(R.drawable.greenadd_2x);
			break;
		case 3://已认识
			mIncluTvAdd.setText(R.string.HaveKnownAlumni);
			mIncluIvAdd.setImageResource(R.drawable.acceptgreen24_2x);
			break;
		}
		// The description view is hidden when the text is empty.
		if (mBean.getUser_desc() != null && !"".equals(mBean.getUser_desc())) {
			mUser_desc.setText(mBean.getUser_desc());
		} else {
			mUser_desc.setVisibility(View.GONE);
		}
		mSina.setText(mBean.getSina_account());
		mWeixin.setText(mBean.getWeixin_account());
		mLinkedIn.setText(mBean.getLinkedin());

		String url = mBean.getImageUrl();
		imageUrl = url;
		// Without an avatar address, the default image is set and no request is made.
		if (url != null && !"".equals(url)) {
			netBehavior.startGet4Byte(imageUrl, WHAT_AVATAR_GET);
		}else{
			mAvatar.setImageResource(R.drawable.default_user);
		}
		// 如果有地理位置信息返回，显示
		if (SessionApp.isShowAddress) {
			// With an address, loading stays up until the map reply arrives; otherwise it ends
			// here and the favorite button is enabled.
			showAddress();
		}else{
			loadingLayout.setVisibility(View.GONE);
			mIncluLayFavorite.setEnabled(true);
		}
		// The chat and relation bars are shown only when both ids are known and differ, so users
		// never see chat with themselves; a missing id hides both bars.
		if(mBean.getPersonId() != null && SessionApp.personId != null){
			// 判断自己和对方是否是同一人
			if (mBean.getPersonId().equals(SessionApp.personId)) {
				mLayChat.setVisibility(View.GONE);
				mLayRelation.setVisibility(View.GONE);
			} else {
				mLayChat.setVisibility(View.VISIBLE);
				mLayRelation.setVisibility(View.VISIBLE);
			}
		}else{
			mLayChat.setVisibility(View.GONE);
			mLayRelation.setVisibility(View.GONE);
		}

	}

	/**
	 * Reveals the address panel, requests a map image built from SessionApp's current user
	 * longitude and latitude, and fills the activity, place and distance from SessionApp.
	 */
	private void showAddress() {
		mLayAddress.setVisibility(View.VISIBLE);
		String urlMap = URLUtil.getBaiduMapImage(400, 200,
				SessionApp.currentUserLon, SessionApp.currentUserLat, 11);
		netBehavior.startGet4Byte(urlMap, WHAT_GET_ADDRESS_MAP_IMAGE);
		Log.i("urlMap", urlMap);
		String doing = UserDetailActivity.this.getResources().getString(
				R.string.shakeDoing);
		// The text is the shakeDoing string followed by SessionApp.userDoingWhat.
		mIncluWhat.setText(new StringBuilder(doing).append(
				SessionApp.userDoingWhat).toString());
		mIncluWhere.setText(SessionApp.userDoingWhere);
		mIncluDis.setText(String.valueOf(SessionApp.distance));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the favorite overlay if it is shown; only a further back leaves, with
		// the same shared-state cleanup as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mLayAddToContact.isShown()) {
				mLayAddToContact.setVisibility(View.GONE);
			} else {
				SessionApp.avatarBitmap = null;
				finish();
				SessionApp.isShowAddress = false;
				overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
			}
		}

		return false;
	}

	/**
	 * Failed state: a toast is shown, loading is hidden, and the contact rows, avatar, groups and
	 * shared contacts are disabled with their counts and arrows hidden. The favorite button is not
	 * enabled here, so it stays disabled.
	 */
	private void fetchAlumniFailed(){
		Toast.makeText(UserDetailActivity.this, R.string.fetchAlumniFailedMsg,
				Toast.LENGTH_SHORT).show();
		loadingLayout.setVisibility(View.GONE);
		mLayTel.setEnabled(false);
		mLayPhone.setEnabled(false);
		mLayEmail.setEnabled(false);
		mAvatar.setEnabled(false);
		
		mIncluLayJoinGroups.setEnabled(false);
		mIncluLayTogether.setEnabled(false);
		mIncluJoinGroCounts.setVisibility(View.GONE);
		mIncluTvTogCounts.setVisibility(View.GONE);
		mArrowTel.setVisibility(View.GONE);
		mArrowPhone.setVisibility(View.GONE);
		mArrowEmail.setVisibility(View.GONE);
	}
}
