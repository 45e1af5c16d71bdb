/*
 * Shows a single-choice list of industries and returns the picked one to the caller through
 * SessionApp. afterViewInit first reads industries from a local SQLite table. Only when that read
 * yields null does it request the list from the server; handleAction then parses the reply, stores
 * it in the table and builds the list. A progress dialog is queued in initData and dismissed at
 * the end of showIndustry. Tapping an option writes its label, name and id to SessionApp, sets
 * RESULT_OK and finishes.
 */
package com.wx.icampus.ui.favorite;

import android.app.ProgressDialog;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.sqlite.SqlHelperInterface;
import com.melsanor.lib.sqlite.SqliteHelper;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.WXCheckButton;
import com.melsanor.lib.ui.widget.WXCheckButtonGroup;
import com.melsanor.lib.ui.widget.WXTextCheckButton;
import com.wx.icampus.entity.Industry;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

import java.sql.SQLException;
import java.util.List;

public class IndustrySelectActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout mLayBack;
	private LinearLayout mLayIndustry;
	private List<Industry> industryData;
	private WXCheckButtonGroup groupIndustry;
	/**
	 * Reused for each option as showIndustry builds them, so after the loop it holds the last one.
	 */
	private WXCheckButton radioIndus;

	private ProgressDialog mpDialog;

	private int WHAT_GET_ALUMNI_INDUSTRY;
	private int WHAT_PROGRESS_DIALOG_SHOW;
	private int WHAT_PROGRESS_DIALOG_DISMISS;
	/**
	 * Created in afterViewInit and closed in onDestroy.
	 */
	private SqlHelperInterface<Industry> dataHelper;

	@Override
	protected void initWhat() {
		WHAT_GET_ALUMNI_INDUSTRY = baseBehavior.nextWhat();
		WHAT_PROGRESS_DIALOG_SHOW = baseBehavior.nextWhat();
		WHAT_PROGRESS_DIALOG_DISMISS = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_industry;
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
		mpDialog = new ProgressDialog(this);
		mpDialog.setMessage(getString(R.string.progressDialogMessage));
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setCancelable(true);
		// Sent as a message rather than shown directly, so the dialog appears when the handler
		// processes the message.
		baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_SHOW);
	}

	@Override
	protected void initView() {
		mLayBack = (RelativeLayout) findViewById(R.id.activity_industry_rl_back);
		mLayBack.setOnClickListener(this);
		mLayIndustry = (LinearLayout) findViewById(R.id.activity_industry_layout);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void afterViewInit() {
		dataHelper = (SqlHelperInterface<Industry>) SqliteHelper.getSqlHelper(this, Industry.class);
		// Any non-null result from the table counts as cached, even an empty list. In that case no
		// network request is made and the list is shown as read.
		if (getTagsDataBase()) {
			showIndustry(industryData);
		} else {
			String alIndustry = URLUtil.getAlumniIndustry();
			netBehavior.startGet4String(alIndustry, WHAT_GET_ALUMNI_INDUSTRY);
		}

	}

	@Override
	public void handleAction(Message msg) {
		int what = msg.what;
		if (what == WHAT_GET_ALUMNI_INDUSTRY) {
			String text = (String) msg.obj;
			try {
				// If parsing throws, industryData keeps the null from the failed cache read, so
				// the block below neither saves nor shows anything.
				industryData = XMLUtils.parseFavoriteIndustryList(text, this);
			} catch (WXNetResponseException e1) {
				ToastUtil.showToast(this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				e1.printStackTrace();
			} catch (SessionInvalidException e1) {
				SessionInvalidDialog.showDialog(this);
				e1.printStackTrace();
			}
			if (industryData != null) {
				saveTagsDataBase();
				showIndustry(industryData);
			}
		} else if (what == WHAT_PROGRESS_DIALOG_SHOW) {
			mpDialog.show();
		} else if (what == WHAT_PROGRESS_DIALOG_DISMISS) {
			if (mpDialog != null && mpDialog.isShowing())
				mpDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(mLayBack)) {
			IndustrySelectActivity.this.finish();
		}
	}

	/**
	 * Holds the option's position. Positions follow the order in which showIndustry adds radios to
	 * the group, so setChecked(id) selects the tapped one.
	 */
	public class onRadioClickListener implements View.OnClickListener {
		private int id;

		public onRadioClickListener(int id) {
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			groupIndustry.setChecked(id);
			SessionApp.industryCheckedLable = groupIndustry.getCheckedLabel();
			String[] induArray = groupIndustry.getCheckedValues();
			// Element 0 of the checked values is taken as the name and element 1 as the id.
			SessionApp.industry_name = induArray[0];
			SessionApp.industry_id = induArray[1];
			Log.e("Industry_select", SessionApp.industry_name + ","
					+ SessionApp.industry_id);

			// FavoriteQueryActivity reads SessionApp.industry_name when it gets RESULT_OK, so the
			// fields above must be set before this call.
			setResult(RESULT_OK);
			finish();
		}
	}

	@SuppressWarnings("deprecation")
	private void showIndustry(List<Industry> induList) {
		groupIndustry = new WXCheckButtonGroup(1);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 1);
		// Counts the options so each listener gets its group index.
		int i = 0;
		// Both loops build the same rows; only the shown name differs, English or Chinese by
		// locale. Each row is followed by a TextView 1 pixel high that serves as a divider.
		if (SessionApp.localeisEn()) {
			for (Industry e : industryData) {
				radioIndus = new WXTextCheckButton(this, null);
				radioIndus.setText(e.getEnName());
				radioIndus.setValue1(e.getIndustryId());
				radioIndus.setDrawableChecked(R.drawable.radiobutton_2x);
				radioIndus.setDrawableUnchecked(R.drawable.unselected_2x);
				radioIndus.setChecked(false);
				radioIndus.setOnClickListener(new onRadioClickListener(i));
				mLayIndustry.addView(radioIndus, params);
				TextView tvLine = new TextView(IndustrySelectActivity.this);
				tvLine.setBackgroundColor(getResources().getColor(
						R.color.line_color));
				mLayIndustry.addView(tvLine, paramsLine);
				groupIndustry.addRadio(radioIndus);
				i++;
			}
		} else {

			for (Industry e : industryData) {
				radioIndus = new WXTextCheckButton(this, null);
				radioIndus.setText(e.getCnName());
				radioIndus.setValue1(e.getIndustryId());
				radioIndus.setDrawableChecked(R.drawable.radiobutton_2x);
				radioIndus.setDrawableUnchecked(R.drawable.unselected_2x);
				radioIndus.setChecked(false);
				radioIndus.setOnClickListener(new onRadioClickListener(i));
				mLayIndustry.addView(radioIndus, params);
				TextView tvLine = new TextView(IndustrySelectActivity.this);
				tvLine.setBackgroundColor(getResources().getColor(
						R.color.line_color));
				mLayIndustry.addView(tvLine, paramsLine);
				groupIndustry.addRadio(radioIndus);
				i++;
			}
		}
		// This is the only place the dismiss message is sent.
		baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_DISMISS);
		// Restores the label chosen on an earlier visit. It runs after every radio has been added
		// to the group, so any of them can match.
		groupIndustry.setChecked(SessionApp.industryCheckedLable);
	}

	private void saveTagsDataBase() {
		try {
			// Stores the fetched list so the next visit reads it from the table instead of the
			// server.
			dataHelper.addDataAll(industryData);
		} catch (SQLException e) {
			Log.e("SQLException", e.toString());
			e.printStackTrace();
		}
	}

	private boolean getTagsDataBase() {
		try {
			industryData = dataHelper.findAllData();
		} catch (SQLException e) {
			Log.e("SQLException", e.toString());
			e.printStackTrace();

		}
		// A SQLException is logged and leaves industryData as it was before the call.
		return industryData != null;
	}

	protected void onDestroy() {
		super.onDestroy();
		dataHelper.close();
	}
}
