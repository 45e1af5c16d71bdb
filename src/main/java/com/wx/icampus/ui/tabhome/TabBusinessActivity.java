/*
 * Business tab screen listing business items in one ListView, with search and square entries above
 * it. The list is requested once in afterViewInit. handleAction flattens the parsed groups into
 * mListData, which the adapter shares, and then notifies the adapter. A tapped item opens either a
 * share list or a group feed depending on its module value, with the group id passed as an Intent
 * extra.
 */
package com.wx.icampus.ui.tabhome;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.wx.icampus.entity.BusinessBean;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.community.DynamicSquareListActivity;
import com.wx.icampus.ui.community.GroupDynamicListActivity;
import com.wx.icampus.ui.community.QuickQueryActivity;
import com.wx.icampus.ui.share.ShareListActivity;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商务标签：business_discuss_list 的商务话题、群组和热门群组，动态广场和社团搜索
 */
public class TabBusinessActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Message code from baseBehavior.nextWhat; replies are matched on it in handleAction.
	 */
	private int WHAT_GET_BUSINESS_LIST;

	private View mLaySearch;
	private View mLaySquare;
	private ListView mListView;
	private List<BusinessBean> mListData;
	private TabBusinessPublicAdapter mAdapter;

	@Override
	protected void initWhat() {
		WHAT_GET_BUSINESS_LIST = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_tabbusiness;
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
		// Created before initView because the adapter is built around this same list object;
		// replacing the list later would leave the adapter showing the old one.
		mListData = new ArrayList<BusinessBean>();
	}

	@Override
	protected void initView() {
		mLaySearch = findViewById(R.id.activity_tabbusiness_rl_search);
		mLaySquare = findViewById(R.id.activity_tabbusiness_rl_square);
		mListView = (ListView) findViewById(R.id.activity_tabbusiness_lv_listview);
		mAdapter = new TabBusinessPublicAdapter(this, mListView, mListData);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mLaySearch.setOnClickListener(this);
		mLaySquare.setOnClickListener(this);
	}

	@Override
	protected void afterViewInit() {
		// Requested only here and not on resume, so returning to the tab keeps the first result.
		netBehavior.startGet4String(URLUtil.getBusinessList(), WHAT_GET_BUSINESS_LIST);
	}

	@Override
	public void handleAction(Message msg) {
		if (msg.what == WHAT_GET_BUSINESS_LIST) {
			try {
				// A null result leaves the list unchanged, a failure is only logged, and an
				// expired session shows the dialog.
				List<List<BusinessBean>> groups = XMLUtils.parseBusinessList((String) msg.obj);
				if (groups != null) {
					// 商务话题、群组、热门群组依次排列
					for (List<BusinessBean> group : groups) {
						// Items are appended without clearing first, so a second reply under this
						// code would list every entry twice.
						mListData.addAll(group);
					}
					mAdapter.notifyDataSetChanged();
				}
			} catch (WXNetResponseException e) {
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(mLaySearch)) {
			startActivity(new Intent(this, QuickQueryActivity.class));
		} else if (v.equals(mLaySquare)) {
			startActivity(new Intent(this, DynamicSquareListActivity.class));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes mListData directly; this holds because the adapter shows this same list
		// and no header views are added here.
		BusinessBean bean = mListData.get(position);
		Intent intent;
		// Only module "0" opens the share list with title, group_id and type_id; any other value,
		// including null, opens the group feed with just the id.
		if ("0".equals(bean.getModule())) {
			// 商务话题是分享列表
			intent = new Intent(this, ShareListActivity.class);
			intent.putExtra(ShareListActivity.SHARE_TITLE, bean.getGroup_name());
			intent.putExtra("group_id", bean.getGroup_id());
			intent.putExtra("type_id", bean.getType_id());
		} else {
			intent = new Intent(this, GroupDynamicListActivity.class);
			// The group feed receives the id under the key "id", not "group_id".
			intent.putExtra("id", bean.getGroup_id());
		}
		startActivity(intent);
	}
}
