/*
 * Loads one survey over the network, hands the parsed questions to QuestionActivity to render
 * inside a scroll view, then submits the user's answers and reports the outcome. afterViewInit
 * starts the flow: refreshData sends a GET tagged WHAT_GET_SURVEY_INFO, and handleAction parses
 * the reply and calls showInfo. The submit button validates the answers, serializes them as XML
 * into a query parameter, and sends a second GET tagged WHAT_GET_SURVEY_RESULT. Both requests read
 * SessionApp.questionId, and parse errors surface SessionApp.parseDesc in a toast.
 */
package com.wx.icampus.ui.survey;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import org.jdom.Element;

/**
 * 调查问卷
 */
public class SurveyActivity extends QuestionActivity {

	private static final String TAG = "QuestionnaireActivity";

	private int WHAT_GET_SURVEY_INFO;
	private int WHAT_GET_SURVEY_RESULT;

	LogUtil log = LogUtil.createInstance(TAG);

	@Override
	protected void initWhat() {
		// Each code comes from nextWhat, so the two requests get distinct codes, and handleAction
		// tells their replies apart by these values.
		WHAT_GET_SURVEY_INFO = baseBehavior.nextWhat();
		WHAT_GET_SURVEY_RESULT = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {

		return R.layout.activity_questionnaire;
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

		super.initData();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		log.makeLogText("onPause");
		// Stops image loading that ImageManager is doing for this activity while it is not in the
		// foreground.
		ImageManager.from(this).stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		log.makeLogText("onDestroy");
		// Clears the shared static location in SessionApp when the survey screen is destroyed, so
		// later screens see 0.00 rather than a stale position.
		SessionApp.currentUserLat = 0.00;
		SessionApp.currentUserLon = 0.00;
	}

    private LinearLayout loadingLayout;

	@Override
	protected void initView() {
		
		loadingLayout = (LinearLayout)findViewById(R.id.view_loading_layout);

		// mMenu and scrollView are assigned before super.initView(), while titleLayout and
		// totalLayout come from the parent and are used only after it returns.
		mMenu = (RelativeLayout) findViewById(R.id.activity_query_rl_back);
		mMenu.setOnClickListener(this);

		scrollView = (ScrollView)findViewById(R.id.scrollView);

		super.initView();

		titleLayout.setVisibility(View.GONE);
		scrollView.addView(totalLayout);
	}

	private RelativeLayout mMenu;// 返回
	private ScrollView scrollView;// ScrollView

	@Override
	protected void afterViewInit() {

		refreshData();
	}

	@Override
	public void handleAction(Message msg) {

		if (msg.what == WHAT_GET_SURVEY_INFO) {
			String xml = (String) msg.obj;

			try {
				// A true result means the detail XML parsed into question data that showInfo can
				// render; false leads to a dialog whose OK button closes the screen.
				if (XMLUtils.parseQuestionDetailMsg(xml)) {
					super.showInfo();

				} else {
					new AlertDialog.Builder(this)
							.setTitle(R.string.noteTitle)
							.setMessage(R.string.noData)
							.setPositiveButton(R.string.sureTitle,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											finish();
											overridePendingTransition(
													R.anim.zoom_in,
													R.anim.zoom_out);
										}
									}).show();
				}
                // This runs only when parsing does not throw; if either exception is caught, the
                // loading view keeps its current visibility.
                loadingLayout.setVisibility(View.GONE);
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				e.printStackTrace();
				SessionInvalidDialog.showDialog(this);
			}

		}

		if (msg.what == WHAT_GET_SURVEY_RESULT) {

			String xml = (String) msg.obj;
			// The progress dialog from onClick is cancelled before parsing, so it closes whatever
			// the outcome is.
			DialogUtils.cancelProgressDialog();
			try {
				if (XMLUtils.parseQuestionResultMsg(xml)) {
					new AlertDialog.Builder(this)
							.setTitle(R.string.noteTitle)
							.setMessage(R.string.submitSuccess)
							.setPositiveButton(R.string.sureTitle,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											finish();
											overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
										}
									}).show();

				} else {
					// The failure dialog's button does nothing, so the user stays on the filled-in
					// survey and can submit again.
					new AlertDialog.Builder(this)
							.setTitle(R.string.noteTitle)
							.setMessage(R.string.submitFailure)
							.setPositiveButton(R.string.sureTitle,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {

										}
									}).show();
				}
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				e.printStackTrace();
				SessionInvalidDialog.showDialog(this);
			}

		}
	}

	private void refreshData() {

		loadingLayout.setVisibility(View.VISIBLE);
		String GETUpdateIconURL = URLUtil
				.getSurveyDetail(SessionApp.questionId);
		// 调用者给出的问卷地址（qurl）优先
		String qurl = getIntent().getStringExtra("qurl");
		// A non-empty "qurl" intent extra replaces the URL built from SessionApp.questionId; null
		// or "" keeps the default.
		if (qurl != null && !"".equals(qurl))
			GETUpdateIconURL = qurl;
		netBehavior.startGet4String(GETUpdateIconURL, WHAT_GET_SURVEY_INFO);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(mMenu)) {
			finish();
			overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
		}

		if (v == submitBut) {

			// When validation fails, alertCheckResult is shown and no request is sent.
			if (!super.checkSubmitVal()) {
				super.alertCheckResult();
			} else {
				StringBuffer buffer = new StringBuffer("&question_results=");

				Element root = getQuestionContent();
				Document doc = new Document(root);
				// The answer tree from getQuestionContent is wrapped in a Document so it can be
				// turned into one XML string.
				String docStr = XMLUtils.xml2String(doc);

				String submitMsg = "";

				log.makeLogText("docStr = " + docStr);

				try {
					Log.i("encoderDocStr", URLEncoder.encode(
							docStr, "UTF-8"));
					// The XML is URL-encoded as UTF-8 because it travels in a query string. For
					// example, "<a b>" becomes "%3Ca+b%3E", which gives
					// "&question_results=%3Ca+b%3E".
					submitMsg = buffer.append(
							URLEncoder.encode(docStr, "UTF-8")).toString();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				log.makeLogText("submitMsg = " + submitMsg);

				String url = URLUtil.getSurveyResult(SessionApp.questionId,
						submitMsg);

				log.makeLogText("url = " + url);

				DialogUtils.showProgressDialog(getActivity(),
						getString(R.string.progressDialogMessage));
				netBehavior.startGet4String(url, WHAT_GET_SURVEY_RESULT);
			}

		}
	}

	// 判断当页面按下的是后退键的时候 关闭页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key closes the screen with the same zoom transition as the menu button, and
		// returning true consumes the event. Any other key returns false without going to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
			overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
			return true;
		}
		return false;
	}
}
