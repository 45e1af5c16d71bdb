/*
 * Lists the vote pools of one event and opens a pool's voting screen when the user taps it. Every
 * load calls the same event_id URL with one of two message codes. handleAction parses the "pools"
 * XML into mPoolList and copies it into mListData, which the adapter displays. Tapping a pool
 * checks its open and submitted flags before it starts EventVoteDetailActivity for a result. A
 * RESULT_OK return reloads the list, so the new vote state shows.
 */
package com.wx.icampus.ui.event;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.RefreshListView;
import com.melsanor.lib.util.DialogUtils;
import com.melsanor.lib.util.LogUtil;
import com.melsanor.lib.util.XmlUtils;
import com.wx.icampus.adapter.EventVoteItemAdapter;
import com.wx.icampus.entity.EventPool;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class EventVoteListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private String event_id;
	private RefreshListView mListView;
	/**
	 * mPoolList holds the last parsed reply, and mListData is the list the adapter shows; they are
	 * separate lists, and mListData is changed only in place.
	 */
	private List<EventPool> mPoolList,mListData;
	private EventVoteItemAdapter mAdapter;
	private Button refresh;
	/**
	 * WHAT_VOTE_LIST marks a full load or reload, and WHAT_MORE_VOTE_LIST marks a load started
	 * from the list's "more" footer.
	 */
	private int WHAT_VOTE_LIST,WHAT_MORE_VOTE_LIST;
	LogUtil log  = LogUtil.createInstance(EventVoteListActivity.class);

    @Override
    protected void initWhat() {
        WHAT_VOTE_LIST = baseBehavior.nextWhat();
        WHAT_MORE_VOTE_LIST = baseBehavior.nextWhat();
    }

	@Override
	protected int getLayoutId() {
		return R.layout.activity_event_votelist;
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
		mListData = new ArrayList<EventPool>();
		event_id = getIntent().getStringExtra("event_id");
		String url = URLUtil.eventVoteList(event_id);
		netBehavior.startGet4String(url, WHAT_VOTE_LIST);
		DialogUtils.showProgressDialog(this, getResources().getString(R.string.progressDialogMessage));
	}

	@Override
	protected void initView() {
		ViewUtils.addHeaderView(this, "",
				getResources().getString(R.string.liveVoting), "", null);
		refresh = (Button) findViewById(R.id.refresh_button);
		mListView = (RefreshListView) findViewById(R.id.activity_eventvote_listview);
		// The adapter keeps mListData itself, so every later change clears and refills that same
		// list and then calls notifyDataSetChanged.
		mAdapter = new EventVoteItemAdapter(this, mListData, mListView);
		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rows are emptied at once, before the reply arrives.
				mListData.clear();
				mAdapter.notifyDataSetChanged();
				String url = URLUtil.eventVoteList(event_id);
				netBehavior.startGet4String(url, WHAT_VOTE_LIST);
				DialogUtils.showProgressDialog(EventVoteListActivity.this, getResources().getString(R.string.progressDialogMessage));
			}
		});
		mListView.setSize(30);
		mListView.setOnMoreClickListener(new RefreshListView.OnMoreClickListener() {

			@Override
			public void onMoreClick() {
				String url = URLUtil.eventVoteList(event_id);
				netBehavior.startGet4String(url, WHAT_MORE_VOTE_LIST);
				DialogUtils.showProgressDialog(EventVoteListActivity.this, getResources().getString(R.string.progressDialogMessage));
			}

			@Override
			public int getPageSize() {
				// Reports the row count of the last reply, or 0 before any reply has been parsed.
				int size=0;
				if(mPoolList!=null){
					size=mPoolList.size();
				}
				return size;
			}
		});
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void afterViewInit() {
	}

	@Override
	public void handleAction(Message msg) {
		if(msg.what==WHAT_VOTE_LIST){
			String text = (String)msg.obj;
			try {
				// If parsing throws, the assignment is skipped and mPoolList keeps the previous
				// reply, so the block below shows that older list again.
				mPoolList = XmlUtils.parseList(text, "pools", "pool", EventPool.class);
			} catch (WXNetResponseException e) {
				e.printStackTrace();
				ToastUtil.showToast(this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				mListView.onMoreClickCompleteRemoveFootView();
			}
			if(mPoolList!=null){
				if(mPoolList.size()<=0){
					// An empty reply still goes on to clear the rows, so the list ends up empty
					// and the toast explains why.
					Toast.makeText(this, R.string.SearchNoResultMsg, Toast.LENGTH_SHORT).show();
				}
				// A full load replaces the data.
				mListData.clear();
				mListData.addAll(mPoolList);
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
				mListView.onMoreClickComplete();
			}
		}else if(msg.what==WHAT_MORE_VOTE_LIST){
			String text = (String)msg.obj;
			try {
				mPoolList = XmlUtils.parseList(text, "pools", "pool", EventPool.class);
			} catch (WXNetResponseException e) {
				e.printStackTrace();
				ToastUtil.showToast(this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				mListView.onMoreClickCompleteRemoveFootView();
			}
			if(mPoolList!=null){
				if(mPoolList.size()<=0){
					Toast.makeText(this, R.string.SearchNoResultMsg, Toast.LENGTH_SHORT).show();
				}
				// pool_list is not paged: "more" gets the whole list again, which replaces the rows.
				mListData.clear();
				mListData.addAll(mPoolList);
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
				mListView.onMoreClickComplete();
			}
		}
		// Runs after either reply, including parse failures, so every progress dialog opened by a
		// load gets closed.
		DialogUtils.cancelProgressDialog();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Click positions sit one above mListData indices, so position 1 maps to the first pool.
		String status = mListData.get(arg2 - 1).getStatus();
		String submit = mListData.get(arg2 - 1).getSubmit_status();
		// Status "0" means voting is closed ("投票已关闭"), and submit status "1" means this user has
		// already voted ("已投票"), so neither case opens the detail screen.
		if ("0".equals(status)) {
			Toast.makeText(this, "投票已关闭", Toast.LENGTH_SHORT).show();
		} else {
			if ("1".equals(submit)) {
				Toast.makeText(this, "已投票", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, EventVoteDetailActivity.class);
				intent.putExtra("pool_id", mListData.get(arg2 - 1).getId());
				startActivityForResult(intent, 0);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK return reloads, whatever the request code; the detail screen sets it only
		// after a vote is accepted.
		if(resultCode==RESULT_OK){
			String url = URLUtil.eventVoteList(event_id);
			netBehavior.startGet4String(url, WHAT_VOTE_LIST);
			DialogUtils.showProgressDialog(this, getResources().getString(R.string.progressDialogMessage));
		}
	}
	

}
