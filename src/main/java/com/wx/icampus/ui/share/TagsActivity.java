/*
 * Lets the user tick tags for a post and hands the choice back through SessionApp fields. initData
 * reads post_type and item_id from the intent and picks one of two parallel paths: post_type "5"
 * uses TagBean with dataHelper, and any other value uses TagBean2 with dataHelper2. Each path
 * first reads the local SQLite table; if that yields a list the buttons are built at once,
 * otherwise a GET is started and handleAction parses the reply, stores it, then builds the
 * buttons. Leaving through the back button or the back key runs getFilterCheckedValues, which
 * writes the checked ids and names to SessionApp as comma-joined strings.
 */
package com.wx.icampus.ui.share;

import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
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
import com.wx.icampus.entity.TagBean;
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

public class TagsActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Message codes drawn in initWhat so handleAction can tell the two replies apart; each branch
	 * of initData requests with its own code.
	 */
	private int					WHAT_GET_TAGS_LIST;
	private int					WHAT_GET_TAGS_LIST2;
	/**
	 * Intent extra keys read in initData.
	 */
	public static String		POST_TYPE			= "post_type";
	public static String		ITEM_ID				= "item_id";
	private RelativeLayout		mBack;
	private LinearLayout		tagsLayout1;
	private LinearLayout		tagsLayout2;
	private WXCheckButton		multiTags;
	/**
	 * Null until showTagsView runs; afterViewInit and getFilterCheckedValues both test for that.
	 */
	private WXCheckButtonGroup	groupTags;

	/**
	 * Only the list and helper pair matching post_type is filled for a given screen; the other
	 * pair stays null.
	 */
	private List<TagBean>                         tagList;
	private SqlHelperInterface<TagBean>			  dataHelper;
	private List<TagBean2>                        tagList2;
	private SqlHelperInterface<TagBean2>		  dataHelper2;
	private String								  post_type;
	private String								  item_id;
	
	@Override
	protected void initWhat() {
		WHAT_GET_TAGS_LIST = baseBehavior.nextWhat();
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
		
		post_type = getIntent().getStringExtra(POST_TYPE);
		item_id = getIntent().getStringExtra(ITEM_ID);
		// "5".equals(post_type) is false for null, so a missing extra takes the TagBean2 path.
		if ("5".equals(post_type)) {
			dataHelper = (SqliteHelper) SqliteHelper.getSqlHelper(this, TagBean.class);
			// getTagsDataBase returns true for any non-null list, so a list read from the table,
			// even an empty one, is shown without a request.
			if (this.getTagsDataBase()) {
				this.showTagsView();
			} else {
				// Both branches build the same URL; only the what code differs, and it routes the
				// reply to the matching parser.
				String url = URLUtil.getTagsList(post_type, item_id);
				netBehavior.startGet4String(url, WHAT_GET_TAGS_LIST);
			}
		} else {
			dataHelper2 = (SqliteHelper) SqliteHelper.getSqlHelper(this, TagBean2.class);
			if (this.getTagsDataBase()) {
				this.showTagsView();
			} else {
				String url = URLUtil.getTagsList(post_type, item_id);
				netBehavior.startGet4String(url, WHAT_GET_TAGS_LIST2);
			}
		}
	}
	
	@Override
	protected void initView() {
		mBack = (RelativeLayout) findViewById(R.id.activity_tags_rl_back);
		mBack.setOnClickListener(this);
	}
	
	@Override
	protected void afterViewInit() {
		// groupTags exists here only if showTagsView has already run; tags fetched later are
		// checked in handleAction. The labels stored by getFilterCheckedValues are checked again.
		if (SessionApp.pubTagCheckedLable != null && groupTags != null) {
			groupTags.setMultiChecked(SessionApp.pubTagCheckedLable);
		}
	}
	
	@Override
	public void handleAction(Message msg) {
		int what = msg.what;
		// On a parse or session exception a toast or dialog is shown and tagList keeps its earlier
		// value, so the steps below run only if some list is present.
		if (what == WHAT_GET_TAGS_LIST) {
			String strGetTagsList = (String) msg.obj;
			try {
				tagList = XMLUtils.parseTagsList(strGetTagsList);
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			}
			// Order matters: store the list, build the buttons, which creates groupTags, then
			// rerun afterViewInit so the saved labels can be checked on the new group.
			if (tagList != null) {
				saveTagsDataBase();
				showTagsView();
				afterViewInit();
			}
		} else if (what == WHAT_GET_TAGS_LIST2) {
			String strGetTagsList2 = (String) msg.obj;
			try {
				tagList2 = XMLUtils.parseTagsList2(strGetTagsList2);
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			}
			if (tagList2 != null) {
				saveTagsDataBase();
				showTagsView();
				afterViewInit();
			}
		}
	}
	
	/**
	 * 本地数据存储
	 */
	private void saveTagsDataBase() {
		// Writes the whole fetched list with addDataAll; an SQLException is only logged, and the
		// caller still builds the view from the list in memory.
		if ("5".equals(post_type)) {
			try {
				dataHelper.addDataAll(tagList);
			} catch (SQLException exception) {
				Log.e("SQLException", exception.toString());
				exception.printStackTrace();
			}
		} else {
			try {
				dataHelper2.addDataAll(tagList2);
			} catch (SQLException exception) {
				Log.e("SQLException", exception.toString());
				exception.printStackTrace();
			}
		}
		
	}
	
	/**
	 * 本地数据获取
	 */
	private boolean getTagsDataBase() {
		// If findAllData throws, the field keeps its earlier value, null on the first call, so the
		// method returns false and initData falls back to the network.
		if ("5".equals(post_type)) {
			try {
				tagList = dataHelper.findAllData();// 分享信息分类标签获取
			} catch (SQLException exception) {
				Log.e("SQLException", exception.toString());
				exception.printStackTrace();
			}
			if (tagList == null)
				return false;
			else
				return true;
		} else {
			try {
				tagList2 = dataHelper2.findAllData();
			} catch (SQLException exception) {
				Log.e("SQLException", exception.toString());
				exception.printStackTrace();
			}
			if (tagList2 == null)
				return false;
			else
				return true;
		}
		
	}
	
	private void showTagsView() {
		// A fresh group replaces any earlier one, so only buttons added in this call are tracked.
		groupTags = new WXCheckButtonGroup(2);
		tagsLayout1 = (LinearLayout) findViewById(R.id.tags_tags_layout1);
		tagsLayout2 = (LinearLayout) findViewById(R.id.tags_tags_layout2);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Height 1 pixel: the TextView added after each button acts as a divider line.
		LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		if ("5".equals(post_type)) {
			for (TagBean bean : tagList) {
				multiTags = new WXTextCheckButton(this, null);
				multiTags.setText(bean.getName());
				// The tag id and type id are attached to the button as its two values.
				multiTags.setValue1(bean.getId());
				multiTags.setValue2(bean.getType_id());
				multiTags.setDrawableChecked(R.drawable.selected_2x);
				multiTags.setDrawableUnchecked(R.drawable.unselected_2x);
				multiTags.setChecked(false);
				TextView tvLine = new TextView(this);
				tvLine.setBackgroundColor(getResources().getColor(R.color.line_color));
				// Part "1" goes to the first layout; any other value, including null, goes to the
				// second, each button followed by its divider in the same layout.
				if ("1".equals(bean.getPart())) {
					tagsLayout1.addView(multiTags, params);
					tagsLayout1.addView(tvLine, paramsLine);
				} else {
					tagsLayout2.addView(multiTags, params);
					tagsLayout2.addView(tvLine, paramsLine);
				}
				// Registering with the group is what lets getFilterCheckedValues read the checked
				// values and labels later.
				groupTags.addRadio(multiTags);
			}
		} else {
			for (TagBean2 bean : tagList2) {
				multiTags = new WXTextCheckButton(this, null);
				multiTags.setText(bean.getName());
				multiTags.setValue1(bean.getId());
				multiTags.setValue2(bean.getType_id());
				multiTags.setDrawableChecked(R.drawable.selected_2x);
				multiTags.setDrawableUnchecked(R.drawable.unselected_2x);
				multiTags.setChecked(false);
				TextView tvLine = new TextView(this);
				tvLine.setBackgroundColor(getResources().getColor(R.color.line_color));
				if ("1".equals(bean.getPart())) {
					tagsLayout1.addView(multiTags, params);
					tagsLayout1.addView(tvLine, paramsLine);
				} else {
					tagsLayout2.addView(multiTags, params);
					tagsLayout2.addView(tvLine, paramsLine);
				}
				groupTags.addRadio(multiTags);
			}
		}
		
	}
	
	@Override
	public void onClick(View view) {
		// The back button and the back key both store the selection before finishing with
		// RESULT_OK.
		if (view.equals(mBack)) {
			this.getFilterCheckedValues();
			setResult(RESULT_OK);
			finish();
		}
	}
	
	/**
	 * 点击后退按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.getFilterCheckedValues();
			setResult(RESULT_OK);
			finish();
		}
		// For the back key super.onKeyDown still runs after finish; for any other key it is the
		// only step.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 标签数据处理
	 */
	private void getFilterCheckedValues() {
		// When no buttons were built only tags_name is cleared; tags_id and pubTagCheckedLable
		// keep whatever they held before.
		if (groupTags == null) {
			SessionApp.tags_name = "";
		} else {
			String[][] tags = groupTags.getMultiCheckedValues();
			// 在选择后关闭在此处存储已选择内容，以便下次进入时就行选择；
			SessionApp.pubTagCheckedLable = groupTags.getMultiCheckedLabel();

			if (groupTags.isHaveChecked()) {
				StringBuffer buffer = new StringBuffer();
				StringBuffer buffer_tag_name = new StringBuffer();
				// Column 1 of each row goes to tags_id and column 0 to tags_name; rows {"a","3"}
				// and {"b","7"} give "3,7" and "a,b" once the trailing comma is cut.
				for (int i = 0; i < tags.length; i++) {
					String[] s = tags[i];
					buffer.append(s[1]);
					buffer.append(",");
					buffer_tag_name.append(s[0]).append(",");
				}
				String tagvalue = buffer.toString();
				// The endsWith check leaves an empty buffer as an empty string instead of cutting
				// a character.
				if (tagvalue.endsWith(",")) {
					tagvalue = tagvalue.substring(0, tagvalue.length() - 1);
				}
				SessionApp.tags_id = tagvalue;
				
				String tags_name = buffer_tag_name.toString();
				if (tags_name.endsWith(",")) {
					tags_name = tags_name.substring(0, tags_name.length() - 1);
				}
				SessionApp.tags_name = tags_name;
			} else {
				String tags_name = "";
				SessionApp.tags_id = "";
				SessionApp.tags_name = tags_name;//设置专门的变量管理名字
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper that initData opened for this post_type.
		if ("5".equals(post_type)) {
			dataHelper.close();
		} else {
			dataHelper2.close();
		}
		
	}
	
}
