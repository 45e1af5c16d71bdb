/*
 * Shows a feedback screen with the contact phone and email, three selectable request rows loaded
 * from the server, and a free-text suggestion box. initView wires the views and calls refreshData.
 * The reply arrives in handleAction as WHAT_GET_INFO, is parsed into mBean and is applied by
 * complete. Tapping a request row toggles its check mark, and tapping the phone or email row asks
 * for confirmation before handing off to the dialer or a mail app. Submit sends the indices of the
 * checked rows and the trimmed suggestion, shows a progress dialog, then shows the server's reply
 * message in a note dialog.
 */
package com.wx.icampus.ui.feedback;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.wx.icampus.entity.Feedback;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout mMunu;
	private LinearLayout loadingLayout;
	private RelativeLayout mLayPhone;
	private RelativeLayout mLayEmail;
	private RelativeLayout mLayRequire1;
	private RelativeLayout mLayRequire2;
	private RelativeLayout mLayRequire3;
	private TextView mPhone;
	private TextView mEmail;
	private TextView mtvRequire1;
	private TextView mtvRequire2;
	private TextView mtvRequire3;
	private TextView mtvCheckMark1;
	private TextView mtvCheckMark2;
	private TextView mtvCheckMark3;
	private TextView mtvWord;
	private EditText mSuggestion;
	private Button mSubmit;
	/**
	 * Starts as an empty Feedback from initData and is replaced once the server reply parses. The
	 * phone and email dialogs read it at tap time, not at load time.
	 */
	private Feedback mBean;
	private ProgressDialog mpDialog;

	/**
	 * These two are static, so each new instance overwrites them in initWhat. The two progress ids
	 * below are per instance.
	 */
	private static int WHAT_GET_INFO;
	private static int WHAT_POST_SUBMIT_INFO;
	private int WHAT_PROGRESS_DIALOG_SHOW;
	private int WHAT_PROGRESS_DIALOG_DISMISS;

	@Override
	protected void initWhat() {
		WHAT_GET_INFO = baseBehavior.nextWhat();
		WHAT_POST_SUBMIT_INFO = baseBehavior.nextWhat();
		WHAT_PROGRESS_DIALOG_SHOW = baseBehavior.nextWhat();
		WHAT_PROGRESS_DIALOG_DISMISS = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_feedback;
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
		mBean = new Feedback();
		mpDialog = new ProgressDialog(this);
		mpDialog.setMessage(getString(R.string.progressDialogMessage));
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setCancelable(true);
	}

	@Override
	protected void initView() {
		loadingLayout = (LinearLayout) findViewById(R.id.view_loading_layout);

		mMunu = (RelativeLayout) findViewById(R.id.activity_feedback_rl_back);

		mLayPhone = (RelativeLayout) findViewById(R.id.activity_feedback_rl_phone);
		mLayEmail = (RelativeLayout) findViewById(R.id.activity_feedback_rl_mail);

		mSuggestion = (EditText) findViewById(R.id.activity_feedback_et_suggestion);

		mSubmit = (Button) findViewById(R.id.activity_feedback_bt_submit);
		mPhone = (TextView) findViewById(R.id.activity_feedback_tv_phone);
		mEmail = (TextView) findViewById(R.id.activity_feedback_tv_mail);

		mLayRequire1 = (RelativeLayout) findViewById(R.id.activity_feedback_rl_require1);
		mLayRequire2 = (RelativeLayout) findViewById(R.id.activity_feedback_rl_require2);
		mLayRequire3 = (RelativeLayout) findViewById(R.id.activity_feedback_rl_require3);
		mtvRequire1 = (TextView) findViewById(R.id.activity_feedback_tv_require1);
		mtvRequire2 = (TextView) findViewById(R.id.activity_feedback_tv_require2);
		mtvRequire3 = (TextView) findViewById(R.id.activity_feedback_tv_require3);
		mtvCheckMark1 = (TextView) findViewById(R.id.activity_feedback_tv_checkmark1);
		mtvCheckMark2 = (TextView) findViewById(R.id.activity_feedback_tv_checkmark2);
		mtvCheckMark3 = (TextView) findViewById(R.id.activity_feedback_tv_checkmark3);

		mtvWord = (TextView) findViewById(R.id.activity_feedback_tv_word);
		// HTML text with two anchors. The LinkMovementMethod set on the next line is what makes
		// the links respond to taps.
		mtvWord.setText(Html.fromHtml(getString(R.string.feedbackMsg)
				+ "<a href=\"http://www.partner-one.example\">"
				+ getString(R.string.feedbackMsgJIT) + "</a> "
				+ getString(R.string.feedbackMsgAND)
				+ "<a href=\"http://www.partner-two.example\">星桥</a> "
				+ getString(R.string.feedbackMsg1)));
		mtvWord.setMovementMethod(LinkMovementMethod.getInstance());
		mSubmit.setOnClickListener(this);
		mMunu.setOnClickListener(this);
		mLayEmail.setOnClickListener(this);
		mLayPhone.setOnClickListener(this);
		mLayRequire1.setOnClickListener(this);
		mLayRequire2.setOnClickListener(this);
		mLayRequire3.setOnClickListener(this);

		// Called last, after every view the reply fills has been found.
		refreshData();
	}

	@Override
	protected void afterViewInit() {
	}

	@Override
	public void handleAction(Message msg) {
		int what = msg.what;
		if (what == WHAT_GET_INFO) {
			String text = (String) msg.obj;
			// A null reply leaves the loading layout shown. On a parse error complete is skipped,
			// but the loading layout is still hidden, so the layout's default texts remain.
			if (text != null) {
				try {
					mBean = XMLUtils.parseFeedback(text);
					complete();
				} catch (WXNetResponseException e1) {
					ToastUtil.showToast(this, SessionApp.parseDesc, Toast.LENGTH_LONG);
					e1.printStackTrace();
				} catch (SessionInvalidException e) {
					e.printStackTrace();
					SessionInvalidDialog.showDialog(this);
				}
				loadingLayout.setVisibility(View.GONE);
			}
		}
		// Written as a separate if rather than else-if. The what values are distinct, so at most
		// one branch runs.
		if (what == WHAT_POST_SUBMIT_INFO) {
			// Queued as a message, so the dismiss happens after this reply has been handled.
			baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_DISMISS);
			String text = (String) msg.obj;
			try {
				// softCheckCode and softCheckDesc are read from SessionApp right after this call.
				XMLUtils.parseCheckValid(text);
				// Both outcomes show softCheckDesc in a note dialog whose single button only
				// closes it.
				if ("200".equals(SessionApp.softCheckCode)) {
					new AlertDialog.Builder(this)
							.setTitle(R.string.noteTitle)
							.setMessage(SessionApp.softCheckDesc)
							.setPositiveButton(R.string.sureTitle,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {

										}
									}).show();

				} else {
					new AlertDialog.Builder(this)
							.setTitle(R.string.noteTitle)
							.setMessage(SessionApp.softCheckDesc)
							.setPositiveButton(R.string.sureTitle,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {

										}
									}).show();
				}

			} catch (WXNetResponseException e1) {
				ToastUtil.showToast(this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				e1.printStackTrace();
			} catch (SessionInvalidException e) {
				e.printStackTrace();
				SessionInvalidDialog.showDialog(this);
			}
		} else if (what == WHAT_PROGRESS_DIALOG_SHOW) {
			mpDialog.show();
		} else if (what == WHAT_PROGRESS_DIALOG_DISMISS) {
			mpDialog.dismiss();
		}
	}

	private void refreshData() {
		// Only starts the request; the result comes back through handleAction under WHAT_GET_INFO.
		String url = URLUtil.getFeedbackUrl();
		netBehavior.startGet4String(url, WHAT_GET_INFO);
	}

	private void complete() {
		String email = mBean.getEmail();
		// Null or empty values keep the text already in the layout.
		if (email != null && !"".equals(email)) {
			mEmail.setText(email);
		}
		String phoneNum = mBean.getTel();
		if (phoneNum != null && !"".equals(phoneNum)) {
			mPhone.setText(phoneNum);
		}

		// sampleMsg holds '#'-separated parts, e.g. "a#b#c" gives three rows.
		// Missing parts keep the text already in the layout. Extra parts are ignored.
		String sampleMsg = mBean.getSampleMsg();
		String[] sample = sampleMsg == null ? new String[0] : sampleMsg.split("#");
		if (sample.length > 0)
			mtvRequire1.setText(sample[0]);
		if (sample.length > 1)
			mtvRequire2.setText(sample[1]);
		if (sample.length > 2)
			mtvRequire3.setText(sample[2]);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(mMunu)) {
			FeedBackActivity.this.finish();
			overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
		} else if (v.equals(mLayRequire1)) {
			// Each request row toggles its own check mark between VISIBLE and INVISIBLE, and
			// INVISIBLE keeps the row's layout unchanged. Submit later reads isShown on these
			// marks to decide which rows are checked.
			mLayRequire1.setEnabled(false);
			if (!mtvCheckMark1.isShown()) {
				mtvCheckMark1.setVisibility(View.VISIBLE);
			} else
				mtvCheckMark1.setVisibility(View.INVISIBLE);
			mLayRequire1.setEnabled(true);
		} else if (v.equals(mLayRequire2)) {
			mLayRequire2.setEnabled(false);
			if (!mtvCheckMark2.isShown()) {
				mtvCheckMark2.setVisibility(View.VISIBLE);
			} else
				mtvCheckMark2.setVisibility(View.INVISIBLE);
			mLayRequire2.setEnabled(true);
		} else if (v.equals(mLayRequire3)) {
			mLayRequire3.setEnabled(false);
			if (!mtvCheckMark3.isShown()) {
				mtvCheckMark3.setVisibility(View.VISIBLE);
			} else
				mtvCheckMark3.setVisibility(View.INVISIBLE);
			mLayRequire3.setEnabled(true);
		}

		else if (v.equals(mLayPhone)) {
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			new AlertDialog.Builder(this)
					.setTitle(R.string.noteTitle)
					.setMessage(getString(R.string.callActionSheetTitle))
					.setPositiveButton(R.string.callTitle,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Intent in = new Intent(
											Intent.ACTION_DIAL,
											Uri.parse("tel:" + mBean.getTel()));
									startActivity(in);
								}
							})
					.setNegativeButton(R.string.cancelTitle,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();
		} else if (v.equals(mLayEmail)) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.noteTitle)
					.setMessage(getString(R.string.mailActionSheetTitle))
					.setPositiveButton(R.string.sendTitle,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									try {
										// If no app can handle the mailto intent, startActivity
										// throws and the catch shows a short toast instead.
										Intent in = new Intent(
												Intent.ACTION_SENDTO, Uri
														.parse("mailto:"
																+ mBean.getEmail()));
										startActivity(in);
									} catch (Exception e) {
										e.printStackTrace();
										Toast.makeText(FeedBackActivity.this,
												R.string.couldNotSendEmail,
												Toast.LENGTH_SHORT).show();
									}
								}
							})
					.setNegativeButton(R.string.cancelTitle,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();
		} else if (v.equals(mSubmit)) {
			// Input made only of whitespace trims to empty and gets the prompt dialog instead of
			// being sent.
			String suggestion = mSuggestion.getText().toString().trim();
			if (suggestion == null || "".equals(suggestion)) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.noteTitle)
						.setMessage(R.string.feedbackPromptTitle)
						.setPositiveButton(R.string.sureTitle,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

									}
								}).show();

			} else {
				// 选中的需求序号，以逗号分隔
				StringBuffer buffer = new StringBuffer();
				// For example, rows 1 and 3 checked give "0,2,", with the trailing comma kept. No
				// rows checked gives an empty string.
				if (mtvCheckMark1.isShown())
					buffer.append("0,");
				if (mtvCheckMark2.isShown())
					buffer.append("1,");
				if (mtvCheckMark3.isShown())
					buffer.append("2,");
				// The progress dialog is dismissed when the WHAT_POST_SUBMIT_INFO reply is
				// handled.
				baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_SHOW);
				String url = URLUtil.getFeedbackSubmit(buffer.toString(),
						suggestion);
				netBehavior.startGet4String(url, WHAT_POST_SUBMIT_INFO);
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables the email and request rows whenever the screen returns to the foreground.
		mLayEmail.setEnabled(true);
		mLayRequire1.setEnabled(true);
		mLayRequire2.setEnabled(true);
		mLayRequire3.setEnabled(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back finishes with the same zoom animation as the back row and returns true to consume
		// the key. Every other key returns false without calling the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			FeedBackActivity.this.finish();
			overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);// 退出时的动画
			flag = true;
		}
		return flag;
	}
}
