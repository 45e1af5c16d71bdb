/*
 * Shows a paged list of posts for the current host, using the host id and type held in SessionApp.
 * Initial load, load-more, pull-to-refresh and a successful return from SendSMSActivity each call
 * netBehavior.startGet4String with a message code. handleAction then parses the XML reply by that
 * code, copies it into the adapter's backing list and closes the list view's refresh or footer
 * state. Tapping a row hands its PostBean to NotificationDetailActivity through
 * SessionApp.postBean.
 */
package com.wx.icampus.ui.post;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.RefreshListView;
import com.melsanor.lib.util.ImageManager;
import com.wx.icampus.entity.PostBean;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private RelativeLayout mBack;
	private RelativeLayout mPost;
	private RefreshListView mListView;

	private PostBean mBean;
	/**
	 * Codes come from baseBehavior.nextWhat in initWhat; since they are static, each new instance
	 * of this activity reassigns them.
	 */
	private static int WHAT_GET_POST_LIST;
	private static int WHAT_GET_POST_REFRESH;
	private static int RESULT_CODE_SENDSMS;
	/**
	 * Holds the most recently parsed page; getPageSize reports its size.
	 */
	private List<PostBean> mPostList;
	/**
	 * The adapter keeps this list, so it is cleared and refilled in place rather than replaced.
	 */
	private List<PostBean> mListData;
	private NotificationAdapter mAdapter;

	/**
	 * Zero-based page index sent with every request; only load-more changes it, and refresh does
	 * not reset it.
	 */
	private int page = 0;

	@Override
	protected void initWhat() {
		WHAT_GET_POST_LIST = baseBehavior.nextWhat();
		WHAT_GET_POST_REFRESH = baseBehavior.nextWhat();
		RESULT_CODE_SENDSMS = baseBehavior.nextWhat();
	}

	protected int getLayoutId() {
		return R.layout.activity_notificationlist;
	}

	protected int getTitleType() {
		return 1;
	}

	protected int getTitleLayout() {
		return 0;
	}

	protected void initData() {
		mBean = new PostBean();
		mListData = new ArrayList<PostBean>();
	}

	protected void initView() {
		mBack = (RelativeLayout) findViewById(R.id.activity_notificationlist_rl_back);
		mPost = (RelativeLayout) findViewById(R.id.activity_notificationlist_rl_post);
		mListView = (RefreshListView) findViewById(R.id.activity_notificationlist_lv_listview);
		mBack.setOnClickListener(this);
		mPost.setOnClickListener(this);
		mAdapter = new NotificationAdapter(NotificationListActivity.this, mListData,mListView);
		// Matches the page size of 30 passed in every URL.
		mListView.setSize(30);
		mListView.setonRefreshListener(new RefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// Refetches the current page number, so after two load-mores a refresh asks for
				// page 2, not page 0.
				String url = URLUtil.getPostListURL(SessionApp.currentHostId,
						SessionApp.currentHostType, page,
						30);
				netBehavior
						.startGet4String(url, WHAT_GET_POST_REFRESH);

			}
		});
		mListView.setOnMoreClickListener(new RefreshListView.OnMoreClickListener() {

			@Override
			public void onMoreClick() {
				// Pre-increment: the first load-more after the initial page 0 requests page 1.
				String url = URLUtil.getPostListURL(SessionApp.currentHostId,
						SessionApp.currentHostType, ++page,
						30);
				netBehavior
						.startGet4String(url, WHAT_GET_POST_LIST);
			}

			// Returns the item count of the last parsed response, or 0 before any response has
			// arrived.
			@Override
			public int getPageSize() {
				int count = 0;
				if (mPostList != null) {
					count = mPostList.size();
				}
				return count;
			}
		});
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);
	}

	protected void afterViewInit() {
		String url = URLUtil.getPostListURL(SessionApp.currentHostId,
				SessionApp.currentHostType, page, 30);
		netBehavior.startGet4String(url, WHAT_GET_POST_LIST);
	}

	public void handleAction(Message msg) {
		if (msg.what == WHAT_GET_POST_LIST) {
			String val = (String) msg.obj;
			// If parsing throws, mPostList keeps its previous value and the block below still runs
			// with it.
			try {
				mPostList = XMLUtils.parsePostList(val);
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(NotificationListActivity.this);
				e.printStackTrace();
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(NotificationListActivity.this,
						SessionApp.parseDesc, Toast.LENGTH_LONG);
				// Removes the load-more footer so a failed page does not leave it spinning.
				mListView.onMoreClickCompleteRemoveFootView();
				e.printStackTrace();
			}
			if (mPostList != null) {
				if (mPostList.size() <= 0) {
					Toast.makeText(NotificationListActivity.this,
							R.string.SearchNoResultMsg, Toast.LENGTH_SHORT)
							.show();
				}
				// The shown list is replaced rather than appended, so after a load-more of page 1
				// only page 1's posts are listed.
				mListData.clear();
				mListData.addAll(mPostList);
				mAdapter.notifyDataSetChanged();
				mListView.onMoreClickComplete();
			}
		} else if (msg.what == WHAT_GET_POST_REFRESH) {

			String val = (String) msg.obj;
			try {
				mPostList = XMLUtils.parsePostList(val);
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(NotificationListActivity.this);
				e.printStackTrace();
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(NotificationListActivity.this,
						SessionApp.parseDesc, Toast.LENGTH_LONG);
				// Both header and footer are closed on failure, because either gesture may have
				// started this request.
				mListView.onRefreshComplete();
				mListView.onMoreClickCompleteRemoveFootView();
				e.printStackTrace();
			}
			if (mPostList != null) {
				if (mPostList.size() <= 0) {
					Toast.makeText(NotificationListActivity.this,
							R.string.SearchNoResultMsg, Toast.LENGTH_SHORT)
							.show();
				}
				mListData.clear();
				mListData.addAll(mPostList);
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
				mListView.onMoreClickComplete();
			}
		}

	}

	public void onClick(View v) {
		if (v.equals(mBack)) {
			finish();
		} else if (v.equals(mPost)) {
			Intent intent = new Intent(this, SendSMSActivity.class);
			intent.putExtra(SendSMSActivity.ALLOW_SMS, SessionApp.allow_sms);
			intent.putExtra(SendSMSActivity.FROM_WHERE, 1);
			// The request code is checked in onActivityResult, where RESULT_OK reloads the current
			// page.
			startActivityForResult(intent, RESULT_CODE_SENDSMS);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_CODE_SENDSMS && resultCode == RESULT_OK) {
			String url = URLUtil.getPostListURL(SessionApp.currentHostId,
					SessionApp.currentHostType, page, 30);
			netBehavior.startGet4String(url, WHAT_GET_POST_LIST);
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The bean goes to the detail screen through the shared SessionApp.postBean field rather
		// than as an intent extra.
		mBean = (PostBean) mListView.getItemAtPosition(position);
		SessionApp.postBean = mBean;
		Intent intent = new Intent(this, NotificationDetailActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onStop() {
		// Stops pending image loads while the screen is hidden.
		ImageManager.from(this).stop();
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows each time the screen returns to the front.
		mListView.invalidateViews();
		mAdapter.notifyDataSetChanged();
	}

}
