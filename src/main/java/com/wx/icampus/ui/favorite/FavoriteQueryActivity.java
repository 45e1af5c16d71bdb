/*
 * Lets the user search alumni by name and industry. initData reads a comma-separated history from
 * the "history_strs" preferences into the adapter, and initView then attaches that adapter to the
 * auto-complete field, so initData must run first. The industry row opens IndustrySelectActivity,
 * which leaves its choice in SessionApp; onActivityResult then shows that name. The query button
 * first adds the typed text to the history, then builds the request XML into SessionApp and starts
 * UserListActivity.
 */
package com.wx.icampus.ui.favorite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsanor.lib.ui.BaseActivity;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.query.UserListActivity;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

import org.jdom.Document;
import org.jdom.Element;

/**
 * 搜索
 */
public class FavoriteQueryActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout mLayBack;
	private RelativeLayout mLayIndustry;

	private AutoCompleteTextView mAutoTextView;
	private ArrayAdapter<String> adapter;
	private Button mBtQuery;

	private TextView mtvIndustry;
	/**
	 * Request code for the industry picker, taken from baseBehavior.nextWhat() in initWhat. The
	 * same value is matched in onActivityResult, so it must be set before any click.
	 */
	private int WHAT_REQUEST_CODE_INDUSTRY;

	@Override
	protected void initWhat() {
		WHAT_REQUEST_CODE_INDUSTRY = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_favorite_query;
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
		// 取搜索历史数据
		SharedPreferences sp = getSharedPreferences("history_strs",
				Context.MODE_PRIVATE);
		String save_Str = sp.getString("history", "");
		String[] hisArrays;
		// History is stored as entries that each end with a comma. For example, "alice,bob,"
		// splits to [alice, bob], because split drops trailing empty strings. With no history the
		// adapter gets a single empty entry rather than an empty array.
		if (save_Str != null && !"".equals(save_Str)) {
			hisArrays = save_Str.split(",");
		} else {
			hisArrays = new String[] { "" };
		}
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, hisArrays);
	}

	@Override
	protected void initView() {
		mLayBack = (RelativeLayout) findViewById(R.id.activity_favorite_query_rl_back);
		mLayBack.setOnClickListener(this);

		mAutoTextView = (AutoCompleteTextView) findViewById(R.id.activity_favorite_query_autoCompleteText);
		mAutoTextView.setAutoLinkMask(Linkify.WEB_URLS);
		mBtQuery = (Button) findViewById(R.id.activity_favorite_query_bt_query);
		mBtQuery.setOnClickListener(this);

		mAutoTextView.setAdapter(adapter);

		mLayIndustry = (RelativeLayout) findViewById(R.id.activity_favorite_query_rl_industry);
		mLayIndustry.setOnClickListener(this);
		mtvIndustry = (TextView) findViewById(R.id.activity_favorite_query_text_industry);
	}

	@Override
	protected void afterViewInit() {

	}

	@Override
	public void handleAction(Message msg) {

	}

	@Override
	public void onClick(View v) {
		if (v.equals(mLayBack)) {
			FavoriteQueryActivity.this.finish();
		} else if (v.equals(mBtQuery)) {
			// History is saved before the query runs. The adapter was built only once in initData,
			// so the new entry appears in suggestions only after the activity is created again.
			saveHistory();
			query();
		} else if (v.equals(mLayIndustry)) {
			Intent intent = new Intent(this, IndustrySelectActivity.class);
			startActivityForResult(intent, WHAT_REQUEST_CODE_INDUSTRY);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == WHAT_REQUEST_CODE_INDUSTRY
				&& resultCode == RESULT_OK) {
			// The picker writes industry_name to SessionApp before it returns RESULT_OK. A
			// cancelled pick leaves the previous label in place.
			mtvIndustry.setText(SessionApp.industry_name);
		}
	}

	/*
	 * 按输入的姓名和选的行业查询校友（同 QueryActivity，未用的条件为空），结果在 UserListActivity 显示
	 */
	private void query() {
		Element eleCommon = URLUtil.getCommonPart();
		// Unused criteria are sent as empty strings. The name is sent untrimmed, while saveHistory
		// trims it. industry_id is whatever the picker last stored in SessionApp, so it carries
		// over between searches.
		String[][] elements = { { "classId", "" }, { "name", mAutoTextView.getText().toString() }, { "gender", "" },
				{ "nationality", "" }, { "company", "" }, { "companyLocation", "" },
				{ "industry", SessionApp.industry_id }, { "page_size", "30" }, { "page", "1" } };
		for (String[] element : elements) {
			eleCommon.addContent(new Element(element[0]).setText(element[1]));
		}
		// The criteria reach UserListActivity through SessionApp fields rather than Intent extras,
		// so these three must be set before the activity starts.
		SessionApp.query_url_parm = XMLUtils.xml2String(new Document(eleCommon));
		SessionApp.query_user_type = Constants.USER_LIST_TYPE.QUERY;
		SessionApp.alumniListTitle = getString(R.string.alumniTitle);
		startActivity(new Intent(this, UserListActivity.class));
	}

	/*
	 * 将输入的搜索内容保存到搜索历史
	 */
	private void saveHistory() {
		String text = mAutoTextView.getText().toString().trim();
		SharedPreferences sp = getSharedPreferences("history_strs",
				Context.MODE_PRIVATE);
		String save_Str = sp.getString("history", "");
		// The match is exact and case-sensitive, and a repeat returns without writing anything.
		// Empty text with an empty history matches the single "" that "".split(",") gives, so
		// nothing is saved.
		String[] hisArrays = save_Str.split(",");
		for (int i = 0; i < hisArrays.length; i++) {
			if (hisArrays[i].equals(text)) {
				return;
			}
		}
		StringBuffer sb = new StringBuffer(save_Str);
		// Appending text plus a comma keeps the trailing-comma format that initData splits.
		sb.append(text).append(",");
		sp.edit().putString("history", sb.toString()).commit();
	}
}
