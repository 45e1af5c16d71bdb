/*
 * Shows an event's participation questionnaire and submits the user's answers. Intent extras are
 * read in initData, the header and submit area are built in initView, and afterViewInit starts a
 * GET for the questions. Each server reply comes back through handleAction, which tells the two
 * replies apart by the message ids assigned in initWhat. A successful load hands rendering to
 * QuestionActivity.showInfo. The submit button serializes the answers to XML, URL-encodes them
 * into a query fragment and sends a second GET. When the submit_show extra is "0", the submit area
 * is hidden and a closed-registration notice is shown instead.
 */
package com.wx.icampus.ui.eventlist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.platformtools.Log;
import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.util.DialogUtils;
import com.melsanor.lib.util.ImageManager;
import com.melsanor.lib.util.LogUtil;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.common.QuestionActivity;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.jdom.Document;

/**
 * 活动参与问卷页面
 * 
 */
public class EventParticipationActivity extends QuestionActivity {

	private static final String TAG = "EventParticipationActivity";

	/*
	 * 标题
	 */
	public static String ACTIVITY_TITLE = "activity_title";

	/*
	 * 活动ID
	 */
	public static String EVENT_ID = "event_id";

	/*
	 * 活动标题
	 */
	public static String EVENT_TITLE = "event_title";

	/*
	 * 活动时间
	 */
	public static String EVENT_DATE = "event_date";

	/*
	 * 报名参与是否过期，是否显示提交按钮标记： 0不显示，1显示
	 */
	public static String SUBMIT_SHOW = "submit_show";

	/**
	 * Message ids taken from baseBehavior in initWhat; handleAction compares msg.what against them
	 * to tell the questionnaire reply from the submit reply.
	 */
	private int WHAT_GET_QUESTION_INFO;
	private int WHAT_GET_QUESTION_RESULT;

	/*
	 * 返回按钮
	 */
	private RelativeLayout mMenu;

	/*
	 * 标题
	 */
	private TextView titleView;

	/*
	 * 标题
	 */
	private String activityTitle;

	/*
	 * 活动ID
	 */
	private String eventId;
	/*
	 * 活动标题
	 */
	private String eventTitle;

	/*
	 * 活动时间
	 */
	private String eventDate;

	/*
	 * 报名参与是否过期，是否显示提交按钮标记： 0不显示，1显示
	 */
	private String submit_show;

	private ScrollView scrollView;

	private LinearLayout loadingLayout;

	LogUtil log = LogUtil.createInstance(TAG);

	@Override
	protected void initWhat() {
		WHAT_GET_QUESTION_INFO = baseBehavior.nextWhat();
		WHAT_GET_QUESTION_RESULT = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_event_signup;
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
		// The base class's data setup runs first; the extras read below must be in place before
		// initView uses them for the header texts.
		super.initData();
		activityTitle = getIntent().getStringExtra(ACTIVITY_TITLE);

		eventId = getIntent().getStringExtra(EVENT_ID);

		eventTitle = getIntent().getStringExtra(EVENT_TITLE);

		eventDate = getIntent().getStringExtra(EVENT_DATE);

		// Stays null when the caller omits the extra, which initView treats the same as any value
		// other than "0", so submission stays available.
		submit_show = getIntent().getStringExtra(SUBMIT_SHOW);

	}

	@Override
	protected void onStart() {
		super.onStart();
		log.makeLogText("onStart");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		log.makeLogText("onRestart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		log.makeLogText("onStop");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		log.makeLogText("onPause");
		// Stops ImageManager's work for this context while the screen is not in the foreground.
		ImageManager.from(this).stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		log.makeLogText("onDestroy");
		// 清除当前用户位置
		SessionApp.currentUserLat = 0;
		SessionApp.currentUserLon = 0;
	}

	@Override
	protected void initView() {
		loadingLayout = (LinearLayout) findViewById(R.id.view_loading_layout);

		mMenu = (RelativeLayout) findViewById(R.id.activity_query_rl_back);
		mMenu.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(activityTitle);

		scrollView = (ScrollView) findViewById(R.id.scrollView);

		// titleLayout, totalLayout, submitLayout and submitBut used below are fields of
		// QuestionActivity, and they are touched only after this call returns.
		super.initView();

		// 填充活动标题、日期
		TextView titleTV = new TextView(this);
		titleTV.setText(eventTitle);
		titleTV.setPadding(10, 10, 10, 10);
		titleTV.setTextSize(18);
		titleTV.setTextColor(Color.rgb(53, 53, 53));
		titleLayout.addView(titleTV);

		TextView dateTV = new TextView(this);
		// The date line is the dateTitle string, a space, then eventDate; a missing date extra
		// appends the text "null", because StringBuffer.append prints a null String that way.
		StringBuffer sb = new StringBuffer(getString(R.string.dateTitle));
		sb.append(" ");
		sb.append(eventDate);
		dateTV.setText(sb.toString());
		dateTV.setPadding(10, 10, 10, 10);
		dateTV.setTextSize(16);
		dateTV.setTextColor(Color.rgb(102, 99, 100));
		titleLayout.addView(dateTV);

		// totalLayout, which now holds the header views, becomes the ScrollView's child; a
		// ScrollView accepts only one direct child.
		scrollView.addView(totalLayout);

		// Comparing from the literal side keeps a null extra from throwing; only the exact string
		// "0" hides submission.
		if ("0".equals(submit_show)) {
			submitLayout.setVisibility(View.GONE);
			new AlertDialog.Builder(this).setTitle(R.string.noteTitle)
					.setMessage("报名参与已截止，问卷不能再修改")
					.setPositiveButton(R.string.GotIt, new DialogInterface.OnClickListener() {

						// The button has no action of its own and only dismisses the notice,
						// leaving the questionnaire readable.
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
		} else {
			submitLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void afterViewInit() {
		refreshData();
	}

	@Override
	public void handleAction(Message msg) {
		if (msg.what == WHAT_GET_QUESTION_INFO) {
			String backStr = (String) msg.obj;
			try {
				// parseQuestionDetailMsg returning false means there is nothing to show; the
				// noData dialog's OK button then closes the screen.
				if (XMLUtils.parseQuestionDetailMsg(backStr)) {
					super.showInfo();
					loadingLayout.setVisibility(View.GONE);
				} else {
					new AlertDialog.Builder(this)
							.setTitle(R.string.noteTitle)
							.setMessage(R.string.noData)
							.setPositiveButton(R.string.sureTitle,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											finish();
											EventParticipationActivity.this
													.overridePendingTransition(
															R.anim.zoom_in,
															R.anim.zoom_out);
										}
									}).show();
					loadingLayout.setVisibility(View.GONE);
				}
			} catch (WXNetResponseException e) {
				// The toast text is the shared static SessionApp.parseDesc, not a message taken
				// from the exception.
				ToastUtil.showToast(this, SessionApp.parseDesc,
						Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				e.printStackTrace();
				// An invalid session leads to the shared session-expired dialog instead of a
				// toast.
				SessionInvalidDialog.showDialog(this);
			}
		}

		if (msg.what == WHAT_GET_QUESTION_RESULT) {
			String backStr = (String) msg.obj;
			// The progress dialog opened in onClick is dismissed before parsing, so it closes on
			// success, on failure and in both caught exceptions.
			DialogUtils.cancelProgressDialog();
			try {
				if (XMLUtils.parseQuestionResultMsg(backStr)) {
					new AlertDialog.Builder(this)
					.setTitle(R.string.noteTitle)
					.setMessage(R.string.submitSuccess)
					.setPositiveButton(R.string.sureTitle,
							new DialogInterface.OnClickListener() {
					
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
									EventParticipationActivity.this
											.overridePendingTransition(
													R.anim.zoom_in,
													R.anim.zoom_out);
								}
							}).show();
				} else {
					// On a failed submit the dialog only dismisses, so the screen stays open and
					// the user can press submit again.
					new AlertDialog.Builder(this)
					.setTitle(R.string.noteTitle)
					.setMessage(R.string.submitFailure)
					.setPositiveButton(R.string.sureTitle,
							new DialogInterface.OnClickListener() {
					
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
										
								}
							}).show();
				}
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc,
						Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				e.printStackTrace();
				SessionInvalidDialog.showDialog(this);
			}
		}
	}

	/**
	 * 请求数据
	 * */
	private void refreshData() {
		// The loading overlay stays visible until handleAction hides it after parsing the reply.
		loadingLayout.setVisibility(View.VISIBLE);
		String url = URLUtil.getQuestionParticipation(eventId);
		netBehavior.startGet4String(url, WHAT_GET_QUESTION_INFO);
	}

	/**
	 * 
	 * OnClick event
	 * */
	@Override
	public void onClick(View v) {
		// Not exclusive with the submit branch below; each click is checked against both views.
		if (v.equals(mMenu)) {
			finish();
			overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
		}

		if (v == submitBut) {
			// On failed validation alertCheckResult reports the problem and no request is sent.
			if (!super.checkSubmitVal()) {
				super.alertCheckResult();
			} else {
				// Builds a fragment of the form "&question_results=<encoded XML>" that is passed
				// to URLUtil with the event id; for example an XML string "<r/>" encodes to
				// "%3Cr%2F%3E", giving "&question_results=%3Cr%2F%3E".
				StringBuffer sb = new StringBuffer("&");
				sb.append("question_results=");

				Document doc = new Document(getQuestionContent());
				String docStr = XMLUtils.xml2String(doc);
				String msg = "";
				log.makeLogText("docStr = " + docStr);
				try {
					// Every Java platform must support UTF-8, so the catch below is not expected
					// to run; if it did, msg would stay empty.
					String encoderDocStr = URLEncoder.encode(docStr, "UTF-8");
					Log.i("encoderDocStr", encoderDocStr);
					sb.append(encoderDocStr);
					msg = sb.toString();
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}

				log.makeLogText("submitMsg = " + msg);

				String url = URLUtil.getQuestionParticipationResult(eventId, msg);

				log.makeLogText("url = " + url);

				// Shown just before the request; the WHAT_GET_QUESTION_RESULT branch of
				// handleAction cancels it.
				DialogUtils.showProgressDialog(getActivity(),
						getString(R.string.progressDialogMessage));

				netBehavior.startGet4String(url, WHAT_GET_QUESTION_RESULT);
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the same zoom transition as the back button; true consumes
		// the key, while false leaves other keys unhandled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);

			return true;
		}
		return false;
	}
}
