/*
 * Shows the signed-in user's profile tab: name and class from SessionApp, an avatar downloaded as
 * bytes, rows that open account pages in UIWebView, feedback, sharing and sign-out. initWhat
 * reserves the message codes that afterViewInit, handleAction and onActivityResult share:
 * afterViewInit starts the avatar download, and handleAction decodes the reply that arrives under
 * that code. Tapping the avatar row offers camera or gallery, and the capture and pick callbacks
 * pass the photo to AvatarSetActivity. A RESULT_OK from that activity starts a fresh download of
 * SessionApp.imageUrl.
 */
package com.wx.icampus.ui.tabhome;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.util.DialogUtils;
import com.melsanor.lib.util.FileUtils;
import com.melsanor.lib.weixin.WeixinUtils;
import com.wx.icampus.entity.Image;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.common.UIWebView;
import com.wx.icampus.ui.feedback.FeedBackActivity;
import com.wx.icampus.ui.login.LoginActivity;
import com.wx.icampus.ui.userinfo.AvatarSetActivity;
import com.wx.icampus.utils.SessionInvalidDialog;

public class TabPersonalDetailsActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout mLayAvatar;
	private RelativeLayout mLayPersonalDetails;
	private RelativeLayout mLayAddress;
	private RelativeLayout mLayCompany;
	private RelativeLayout mLayMore;
	private RelativeLayout mLayFeedback;
	private RelativeLayout mLayLogout;

	private RelativeLayout mLayFollowingUs;
	private RelativeLayout mLayShareToFriends;

	private ImageView mivAvatar;
	private TextView mtvName;
	private TextView mtvClass;

	private TextView mtvVersion;
	private TextView mtvInfo;
	/**
	 * Last decoded avatar, kept so that tapping the avatar image can show it enlarged in a dialog;
	 * it is reset to null before each decode.
	 */
	private Bitmap bitmap;
	private ProgressBar progressBar;

	/**
	 * Both codes come from baseBehavior.nextWhat in initWhat. The first tags the avatar download
	 * reply, and the second is used as the request code for AvatarSetActivity so that
	 * onActivityResult can recognise that activity's result.
	 */
	private int WHAT_GET_USER_AVATAR;
	private int WHAT_REQUEST_CODE_AVATAR_SET;

	@Override
	protected void initWhat() {
		WHAT_GET_USER_AVATAR = baseBehavior.nextWhat();
		WHAT_REQUEST_CODE_AVATAR_SET = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_tabpersonaldetails;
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
		ScrollView scrollView = (ScrollView) findViewById(R.id.activity_personaldetails_scrollView);
		scrollView.setVerticalScrollBarEnabled(false);

		mLayAvatar = (RelativeLayout) findViewById(R.id.activity_personaldetails_rl_image);
		mLayPersonalDetails = (RelativeLayout) findViewById(R.id.activity_personaldetails_rl_personaldetails);
		mLayAddress = (RelativeLayout) findViewById(R.id.activity_personaldetails_rl_address);
		mLayCompany = (RelativeLayout) findViewById(R.id.activity_personaldetails_rl_company);
		mLayMore = (RelativeLayout) findViewById(R.id.activity_personaldetails_rl_sina);
		mivAvatar = (ImageView) findViewById(R.id.activity_personaldetails_iv_image);
		mivAvatar.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progress_small);

		mtvName = (TextView) findViewById(R.id.activity_personaldetails_tv_name);
		// Name and class are read from SessionApp once, when the view is built, so later changes
		// to the session are not shown here.
		mtvName.setText(SessionApp.userName);
		mtvClass = (TextView) findViewById(R.id.activity_personaldetails_tv_class);
		mtvClass.setText(SessionApp.classGroupId);

		mLayFollowingUs = (RelativeLayout) findViewById(R.id.activity_personaldetails_rl_followingUs);
		mLayShareToFriends = (RelativeLayout) findViewById(R.id.activity_personaldetails_rl_Shareialumni);
		mLayFollowingUs.setOnClickListener(this);
		mLayShareToFriends.setOnClickListener(this);

		mLayLogout = (RelativeLayout) findViewById(R.id.activity_personaldetails_rl_logout);
		mLayFeedback = (RelativeLayout) findViewById(R.id.activity_personaldetails_rl_feedback);
		mtvVersion = (TextView) findViewById(R.id.activity_more_tv_version);
		mtvInfo = (TextView) findViewById(R.id.activity_more_tv_info);

		mtvVersion.setText("Version 1.5.2");
		mtvInfo.setText(R.string.allRightsReserved);

		mLayLogout.setOnClickListener(this);
		mLayFeedback.setOnClickListener(this);

		mLayAvatar.setOnClickListener(this);
		mLayPersonalDetails.setOnClickListener(this);
		mLayAddress.setOnClickListener(this);
		mLayCompany.setOnClickListener(this);
		mLayMore.setOnClickListener(this);

	}

	@Override
	protected void afterViewInit() {
		// Skips the download when the stored avatar URL is null or empty, which leaves the avatar
		// view as the layout declares it.
		String url = SessionApp.imageUrl;
		if (url != null && !"".equals(url)) {
			netBehavior.startGet4Byte(url, WHAT_GET_USER_AVATAR);
		}

	}

	@Override
	public void handleAction(Message msg) {
		if (msg.what == WHAT_GET_USER_AVATAR) {
			// Hides the spinner that onActivityResult shows and makes the avatar visible again,
			// whatever the outcome of the download.
			progressBar.setVisibility(View.GONE);
			byte[] bytes = (byte[]) msg.obj;
			bitmap = null;
			if (bytes != null) {
				// decodeByteArray returns null instead of throwing for bytes it can't decode, so
				// the null check below covers that case as well as a missing reply.
				try {
					bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			mivAvatar.setVisibility(View.VISIBLE);
			if (bitmap != null) {
				mivAvatar.setImageBitmap(bitmap);
			} else {
				// A missing or undecodable avatar is handled by showing SessionInvalidDialog.
				SessionInvalidDialog.showDialog(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the stored fields; a click on any other view falls
		// through every branch and does nothing.
		if (v.equals(mLayAvatar)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.pleaseSelectTitle);
			builder.setItems(new String[] { getString(R.string.takePhotoTitle), getString(R.string.chooseExistingPhotoTitle) },
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							// Item 0 is the take-photo entry and item 1 the choose-existing entry,
							// in the same order as the strings array above.
							if (item == 0) {
								mmBehavior.startCamera4Photo();
							} else if (item == 1) {
								mmBehavior.startPhotoGallary();
							}
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		} else if (v.equals(mLayPersonalDetails)) {
			// The four info rows differ only in the Constants page they load; createUrl appends
			// the session parameters before UIWebView receives the result in the "url" extra.
			String url = createUrl(Constants.CEIBS_PERSONAL_BASIC_INFORMATION());
			Intent intent = new Intent(this, UIWebView.class);
			intent.putExtra("url", url);
			startActivity(intent);
		} else if (v.equals(mLayAddress)) {
			String url = createUrl(Constants.CEIBS_HOME_CONTACT());
			Intent intent = new Intent(this, UIWebView.class);
			intent.putExtra("url", url);
			startActivity(intent);
		} else if (v.equals(mLayCompany)) {
			String url = createUrl(Constants.CEIBS_COMPANY_CONTACT());
			Intent intent = new Intent(this, UIWebView.class);
			intent.putExtra("url", url);
			startActivity(intent);
		} else if (v.equals(mLayMore)) {
			String url = createUrl(Constants.CEIBS_MORE_CONTACT());
			Intent intent = new Intent(this, UIWebView.class);
			intent.putExtra("url", url);
			startActivity(intent);
		} else if (v.equals(mLayFeedback)) {
			Intent intent = new Intent(this, FeedBackActivity.class);
			startActivity(intent);
			// overridePendingTransition must come right after startActivity for the zoom
			// animations to apply to this transition.
			overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
		} else if (v.equals(mLayLogout)) {
			new AlertDialog.Builder(this).setTitle(R.string.noteTitle).setMessage(getString(R.string.signOutNotifyMsg))
					.setPositiveButton(R.string.sureTitle, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							// Confirming sign-out sets RESULT_OK for the caller, opens
							// LoginActivity with is_signout set to true, and finishes this screen
							// so that it is removed from the back stack.
							setResult(RESULT_OK);
							Intent intent = new Intent(TabPersonalDetailsActivity.this, LoginActivity.class);
							intent.putExtra("is_signout", true);
							startActivity(intent);
							finish();
						}
					}).setNegativeButton(R.string.cancelTitle, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).show();
		}

		else if (v.equals(mLayFollowingUs)) {
			Uri uri = Uri.parse("http://weixin.qq.com/r/EXU6NX3Eg0P8h2xWnyA1");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}

		else if (v.equals(mLayShareToFriends)) {
			// The share text comes from the "recommend" entry of the save_info preferences and is
			// empty when none is stored; the dialog sends it as the SMS body or passes it to
			// WeixinUtils.sendAppToWeixin.
			SharedPreferences prefs = getSharedPreferences("save_info", MODE_PRIVATE);
			final String recommendText = prefs.getString("recommend", "");

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.noteTitle));
			builder.setItems(new String[] { getString(R.string.shareBySMS), getString(R.string.shareByWeixin),
					getString(R.string.cancelTitle) }, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// Item 2, cancel, matches no branch, so choosing it only closes the dialog.
					if (item == 0) {
						// startActivity throws ActivityNotFoundException when no app handles
						// smsto:, and the catch turns that into a toast.
						try {
							// Open the system SMS composer with no recipient
							Uri smsToUri = Uri.parse("smsto:");
							Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
							mIntent.putExtra("sms_body", recommendText);
							startActivity(mIntent);
						} catch (Exception ex) {
							ex.printStackTrace();
							Toast.makeText(TabPersonalDetailsActivity.this, R.string.couldNotSendEmail, Toast.LENGTH_SHORT).show();
						}
					} else if (item == 1) {
						WeixinUtils.sendAppToWeixin(TabPersonalDetailsActivity.this, "推荐一个方便校友联络和拓展商机的应用！", recommendText,
								0);
					}
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}

		else if (v.equals(mivAvatar)) {
			// The enlarged view is offered only after a download has produced a bitmap.
			if (bitmap != null) {
				ImageView img = new ImageView(this);
				img.setImageBitmap(bitmap);
				DialogUtils.showDialog(this, getResources().getString(R.string.closeTitle), null, null, null, img);
			}
		}
	}

	@Override
	protected void onCaptureFinish(String photoPath, Bitmap image) {
		super.onCaptureFinish(photoPath, image);
		if (photoPath != null && !"".equals(photoPath)) {
			Intent intent = new Intent(this, AvatarSetActivity.class);
			intent.putExtra("from", "filePath");
			intent.putExtra("photo", photoPath);
			startActivityForResult(intent, WHAT_REQUEST_CODE_AVATAR_SET);
		}
		if (image != null) {
			Image imagBitmap = new Image();
			imagBitmap.setBitmap(image);
			Intent intent = new Intent(this, AvatarSetActivity.class);
			intent.putExtra("from", "image");
			intent.putExtra("photo", imagBitmap);
			startActivityForResult(intent, WHAT_REQUEST_CODE_AVATAR_SET);
		}
	}

	@Override
	protected void onPicturenPichFinish(Uri mImageUri) {
		super.onPicturenPichFinish(mImageUri);
		// FileUtils.uriToString turns the picked URI into a path string, which is sent with "from"
		// set to "uri".
		String photoPath = FileUtils.uriToString(this, mImageUri);
		Intent intent = new Intent(this, AvatarSetActivity.class);
		intent.putExtra("from", "uri");
		intent.putExtra("photo", photoPath);
		startActivityForResult(intent, WHAT_REQUEST_CODE_AVATAR_SET);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from AvatarSetActivity reloads the avatar; the spinner stands in for
		// the image until handleAction receives the new bytes.
		if (requestCode == WHAT_REQUEST_CODE_AVATAR_SET && resultCode == RESULT_OK) {
			String url = SessionApp.imageUrl;
			if (url != null) {
				mivAvatar.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				netBehavior.startGet4Byte(SessionApp.imageUrl, WHAT_GET_USER_AVATAR);
			}
		}
	}

	// Appends the session parameters to the given action URL
	private String createUrl(String url) {
		// Each parameter is prefixed with "&", so the URL passed in is expected to contain a "?"
		// already; for example, "page?a=1" becomes "page?a=1&user_id=…&locale=…" followed by plat,
		// version, sessionId and person_id.
		StringBuffer strBuf = new StringBuffer(url);
		strBuf.append("&user_id=").append(SessionApp.userId);
		strBuf.append("&locale=").append(SessionApp.languageCode);
		strBuf.append("&plat=").append(SessionApp.plat);
		strBuf.append("&version=").append(SessionApp.version);
		strBuf.append("&sessionId=").append(SessionApp.sessionId);
		strBuf.append("&person_id=").append(SessionApp.personId);
		return strBuf.toString();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens a confirmation dialog, and finish runs from that dialog's confirm
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this).setTitle(R.string.noteTitle).setMessage(getString(R.string.SureQuit))
					.setPositiveButton(R.string.sureTitle, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}
					}).setNegativeButton(R.string.cancelTitle, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
		}
		// Returns false for every key, back included, without calling the superclass handler.
		return false;
	}
}
