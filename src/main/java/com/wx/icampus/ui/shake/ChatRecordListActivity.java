/*
 * Shows the conversation list in pages of 30 rows. initData requests page 0, and each "more" click
 * on the RefreshListView requests the next page. Every response arrives in handleAction under the
 * same message id. Parsed batches are appended to mListData, the list shared with
 * ChatRecordListAdapter, and then the adapter is notified. Tapping a row clears its unread count
 * and opens ChatActivity for that person, and onResume refreshes the adapter so the cleared count
 * shows on return.
 */
package com.wx.icampus.ui.shake;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.RefreshListView;
import com.melsanor.lib.ui.widget.RefreshListView.OnMoreClickListener;
import com.wx.icampus.entity.ChatRecordBean;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatRecordListActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener {

	/**
	 * Message id obtained from baseBehavior in initWhat. The first load and every later page are
	 * sent under it, so handleAction treats them the same and simply appends.
	 */
	private int WHAT_GET_CHAT_RECORD_LIST;

	private RelativeLayout mLayBack;
	private RefreshListView mListView;

	/**
	 * The last batch parsed from a response. It is null before any response arrives and after a
	 * failed parse.
	 */
	private List<ChatRecordBean> data;
	/**
	 * Holds every row loaded so far. The adapter is built over this same list object, so rows
	 * added here appear after notifyDataSetChanged.
	 */
	private List<ChatRecordBean> mListData;
	private ChatRecordListAdapter mAdapter;

	private ChatRecordBean mBean;
	/**
	 * Zero-based page index, incremented before each more-load request.
	 */
	private int page = 0;

	@Override
	protected void initWhat() {
		WHAT_GET_CHAT_RECORD_LIST = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_chatrecordlist;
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
		mListData = new ArrayList<ChatRecordBean>();
		// 初始化加载数据
		String url = URLUtil.getChatPersonList(page, 30);
		netBehavior.startGet4String(url, WHAT_GET_CHAT_RECORD_LIST);
	}

	@Override
	protected void initView() {
		mLayBack = (RelativeLayout) findViewById(R.id.activity_chatrecordlist_rl_back);
		mLayBack.setOnClickListener(this);

		mListView = (RefreshListView) findViewById(R.id.activity_chatrecordlist_lv_listview);
		mAdapter = new ChatRecordListAdapter(ChatRecordListActivity.this,
				mListView, mListData);
		mListView.setOnItemClickListener(this);
		// Matches the page size of 30 passed to URLUtil.getChatPersonList.
		mListView.setSize(30);
		mListView.setOnMoreClickListener(new OnMoreClickListener() {

			@Override
			public void onMoreClick() {
				page++;
				String url = URLUtil.getChatPersonList(page, 30);
				netBehavior.startGet4String(url, WHAT_GET_CHAT_RECORD_LIST);

			}

			@Override
			public int getPageSize() {
				// Reports the size of the most recent batch, or 0 when nothing has been parsed yet
				// or the last parse failed.
				int length = 0;
				if (data != null) {
					length = data.size();
				}
				return length;
			}
		});
		mListView.setAdapter(mAdapter);

	}

	@Override
	protected void afterViewInit() {

	}

	@Override
	public void handleAction(Message msg) {
		if (msg.what == WHAT_GET_CHAT_RECORD_LIST) {
			String xml = (String) msg.obj;
			// Cleared first so that a failed parse leaves it null and the previous page is not
			// appended a second time.
			data = null;
			try {
				data = XMLUtils.parseChatRecordList(xml);
			} catch (WXNetResponseException e) {
				// 网络请求异常
				ToastUtil.showToast(ChatRecordListActivity.this,
						SessionApp.parseDesc, Toast.LENGTH_LONG);
				// Only the network error path drops the footer. A session failure leaves the list
				// as it is and shows the session dialog instead.
				mListView.onMoreClickCompleteRemoveFootView();
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				e.printStackTrace();
				//session过期处理
				SessionInvalidDialog.showDialog(ChatRecordListActivity.this);
			}
			if (data != null) {
				mListData.addAll(data);
				mListView.onMoreClickComplete();
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(mLayBack)) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws rows on return from ChatActivity, so an unread count zeroed in onItemClick
		// disappears.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The count is reset on this row's bean in place, so the badge clears without reloading
		// the list.
		mBean = (ChatRecordBean) mListView.getItemAtPosition(position);
		
		//未读消息数重置
		mBean.setNot_read_count(0);
		
		// 跳转至具体聊天记录页面
		Intent intent = new Intent(ChatRecordListActivity.this,
				ChatActivity.class);
		intent.putExtra("currentPersonId", mBean.getPersonId());// 将对方id放入intent
		intent.putExtra("currentPersonType", mBean.getUser_type());// 将用户类型放入intent
		intent.putExtra("currentUserName", mBean.getName());
		intent.putExtra("imageUrl", mBean.getImageUrl());
		// The other side's id, user type, name and avatar URL are passed to ChatActivity under
		// these four keys.
		startActivityForResult(intent, 0);
	}

}
