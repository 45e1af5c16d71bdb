/*
 * Shows a screen of checkable filter tags for one item and stores the user's choice in SessionApp
 * fields. Tags come from a local SQLite table, or from a server request when that read yields
 * null; the XML reply is parsed, saved to the table, then rendered. Each tag becomes a check
 * button in one of two layouts, chosen by its part, and all buttons join one check group. On
 * leaving by the back button or back key, the checked ids and names are written to SessionApp as
 * comma-joined strings and RESULT_OK is returned.
 */
package com.wx.icampus.ui.community;

import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.sqlite.SqlHelperInterface;
import com.melsanor.lib.sqlite.SqliteHelper;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.WXCheckButton;
import com.melsanor.lib.ui.widget.WXCheckButtonGroup;
import com.melsanor.lib.ui.widget.WXTextCheckButton;
import com.wx.icampus.entity.TagBean2;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

import java.sql.SQLException;
import java.util.List;

public class FilterTagsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Message code taken from baseBehavior in initWhat; handleAction matches the network reply
	 * against it.
	 */
	private int WHAT_GET_TAGS_LIST2 ;
	/**
	 * Intent extra key whose value initData reads into item_id and sends with the tags request.
	 */
	public static String ITEM_ID="item_id";
	private String item_id;
	private RelativeLayout mBack;

	private SqlHelperInterface<TagBean2> dataHelper2;
	private List<TagBean2> tagList2;
	private WXCheckButtonGroup groupTags;
	private WXCheckButton multiTags;
	private LinearLayout tagsLayout1;
	private LinearLayout tagsLayout2;

	@Override
	protected void initWhat() {
		WHAT_GET_TAGS_LIST2 = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_tags;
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
		item_id=getIntent().getStringExtra(ITEM_ID);
		//获取标签数据库
		dataHelper2 = (SqliteHelper) SqliteHelper.getSqlHelper(this, TagBean2.class);
		// Any non-null result from the table, even an empty list, is shown as is and skips the
		// network request.
		if (getTagsDataBase()) {
			showTagsView();
		} else {
			String url = URLUtil.getTagsList("3",item_id);
			netBehavior.startGet4String(url, WHAT_GET_TAGS_LIST2);
		}

	}

	@Override
	protected void initView() {
		mBack=(RelativeLayout) findViewById(R.id.activity_tags_rl_back);
		mBack.setOnClickListener(this);
	}

	@Override
	protected void afterViewInit() {
		// groupTags stays null until showTagsView runs, so on the network path this does nothing
		// here; handleAction calls it again once the tags are built.
		if(SessionApp.FilterTagsCheckedLable!=null && groupTags!=null){
			groupTags.setMultiChecked(SessionApp.FilterTagsCheckedLable);
		}

	}

	@Override
	public void handleAction(Message msg) {
		if (msg.what == WHAT_GET_TAGS_LIST2) {
			String dataStr = (String) msg.obj;
			try {
				// If parsing throws, tagList2 keeps the null left by getTagsDataBase, so nothing
				// below is saved or shown.
				tagList2 = XMLUtils.parseTagsList2(dataStr);
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(FilterTagsActivity.this,
						SessionApp.parseDesc, 1);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(FilterTagsActivity.this);
				e.printStackTrace();
			}
			if (tagList2!= null) {
				saveTagsDataBase();
				showTagsView();
				afterViewInit();
			}
		}
	}

	/**
	 * 保存数据到数据库
	 */
	private void saveTagsDataBase() {
		try {
			dataHelper2.addDataAll(tagList2);
		} catch (SQLException e) {
			Log.e("SQLException", e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * 从数据库获取数据
	 */
	private boolean getTagsDataBase() {
		try {
			tagList2 = dataHelper2.findAllData();
		} catch (SQLException e) {
			Log.e("SQLException", e.toString());
			e.printStackTrace();
		}
		// Returns false only when findAllData gave null or threw before assigning.
		return tagList2 != null;
	}
	/**
	 * 显示标签1和2，设置布局参数
	 */
	private void showTagsView() {
		// Each call replaces the group, so getFilterCheckedValues only reads buttons from the
		// latest build.
		groupTags = new WXCheckButtonGroup(2);
		tagsLayout1 = (LinearLayout) findViewById(R.id.tags_tags_layout1);
		tagsLayout2 = (LinearLayout) findViewById(R.id.tags_tags_layout2);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Height of 1 pixel, giving a thin divider after each tag.
		LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		//动态ADD标签
		for (TagBean2 tag : tagList2) {
			multiTags = new WXTextCheckButton(this, null);
			multiTags.setText(tag.getName());
			multiTags.setValue1(tag.getId());
			multiTags.setValue2(tag.getType_id());
			multiTags.setDrawableChecked(R.drawable.selected_2x);
			multiTags.setDrawableUnchecked(R.drawable.unselected_2x);
			multiTags.setChecked(false);

			TextView tvLine=new TextView(this);
			tvLine.setBackgroundColor(getResources().getColor(R.color.line_color));

			// Only part "1" goes to the first layout; any other value, including null, goes to the
			// second.
			if ("1".equals(tag.getPart())) {
				tagsLayout1.addView(multiTags, params);
				tagsLayout1.addView(tvLine,paramsLine);
			} else {
				tagsLayout2.addView(multiTags, params);
				tagsLayout2.addView(tvLine,paramsLine);
			}
			groupTags.addRadio(multiTags);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(mBack)) {
			getFilterCheckedValues();
			setResult(RESULT_OK);
			this.finish();
		}

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getFilterCheckedValues();
			setResult(RESULT_OK);
			this.finish();
		}

		// The key still passes to the superclass after finish, including for keys other than back.
		return super.onKeyDown(keyCode, event);
	}

	private void getFilterCheckedValues() {
		if (groupTags == null) {
			return;
		}
		// Each row holds the name at index 0 and the id at index 1. For example, rows {"Art","5"}
		// and {"Music","9"} give tags_id_filter "5,9" and tags_name_filter "Art,Music".
		String[][] tags = groupTags.getMultiCheckedValues();
		// Saved so that afterViewInit can check the same labels when the screen is next opened.
		SessionApp.FilterTagsCheckedLable=groupTags.getMultiCheckedLabel();
		String tagvalue;
		if (groupTags.isHaveChecked()) {
			StringBuffer buffer = new StringBuffer();
			StringBuffer buffer_tag_name = new StringBuffer();
			for (String[] s : tags) {
				buffer.append(s[1]).append(",");
				buffer_tag_name.append(s[0]).append(",");
			}
			tagvalue = buffer.toString();
			// Every entry adds a trailing comma, so the last one is cut off here.
			if (tagvalue.endsWith(",")) {
				tagvalue = tagvalue.substring(0, tagvalue.length() - 1);
			}
			SessionApp.tags_id_filter = tagvalue;
			String tags_name = buffer_tag_name.toString();
			if (tags_name.endsWith(",")) {
				tags_name = tags_name.substring(0, tags_name.length() - 1);
			}
			SessionApp.tags_name_filter = tags_name;
		} else {
			// With nothing checked, both filters are cleared to empty strings.
			tagvalue = "";
			SessionApp.tags_id_filter = tagvalue;
			String tags_name = "";
			SessionApp.tags_name_filter = tags_name;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in initData.
		dataHelper2.close();
	}
}
