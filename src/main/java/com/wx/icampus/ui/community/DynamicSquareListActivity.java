/*
 * Shows a paged feed of posts with two tabs, my groups and all, which differ only in the list_type
 * sent with each request. afterViewInit and each tab switch fetch page 0 under
 * WHAT_GET_ALL_HOST_POST, and that response replaces mListData. The load-more callback fetches the
 * next page under WHAT_GET_MORE_POST_LIST, and that response is appended. Both paths share page
 * and list_type, so a tab switch resets page to 0 before requesting. Tapping a post hands it to
 * NotificationDetailActivity through SessionApp.postBean.
 */
package com.wx.icampus.ui.community;

import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.RefreshListView;
import com.wx.icampus.entity.PostBean;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.post.NotificationDetailActivity;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题广场的页面
 */
public class DynamicSquareListActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{

	private RelativeLayout mLayBack;
	private Button mbtMygroup,mbtAll;//我群、全部
	private DynamicSquareListAdapter mAdapter;
	private RefreshListView mListView;
	private List<PostBean> mListData;
	/**
	 * Holds the last parsed batch and is set to null before each parse. getPageSize reports its
	 * size, or 0 after a failed parse.
	 */
	private List<PostBean> mPostList;
	/**
	 * Page 0 is the first request. Load-more pre-increments, so the pages requested are 0, 1, 2
	 * and so on, each of 30 posts.
	 */
	private int page=0;
	private int WHAT_GET_ALL_HOST_POST, WHAT_GET_MORE_POST_LIST;
	private PostBean mBean;
	/**
	 * Starts at "2" to match the my-groups tab, which initView styles as selected; the all tab
	 * sets "3".
	 */
	private String list_type = "2";
	@Override
	protected void initWhat() {
		WHAT_GET_ALL_HOST_POST = baseBehavior.nextWhat();
		WHAT_GET_MORE_POST_LIST = baseBehavior.nextWhat();
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_square_dynamic;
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
		mListData = new ArrayList<PostBean>();
	}

	@Override
	protected void initView() {
		mLayBack = (RelativeLayout) findViewById(R.id.activity_square_dynamic_rl_back);
		mbtMygroup = (Button) findViewById(R.id.activity_square_dynamic_bt_mygroup);
		mbtAll = (Button) findViewById(R.id.activity_square_dynamic_bt_all);
		
		// community_05 marks the selected tab and community_07 the other one; onClick swaps them
		// in the same way.
		mbtMygroup.setBackgroundResource(R.drawable.community_05);
		mbtAll.setBackgroundResource(R.drawable.community_07);
		mbtAll.setGravity(Gravity.CENTER_HORIZONTAL);
		mbtMygroup.setGravity(Gravity.CENTER_HORIZONTAL);
		mbtAll.setPadding(0, 20, 0, 0);
		mbtMygroup.setPadding(0, 20, 0, 0);
		
		mLayBack.setOnClickListener(this);
		mbtMygroup.setOnClickListener(this);
		mbtAll.setOnClickListener(this);
		mAdapter = new DynamicSquareListAdapter(this, mListView, mListData);
		mListView = (RefreshListView) findViewById(R.id.activity_square_dynamic_lv_listview);
		// The 30 given here matches the page size in every post-list URL.
		mListView.setSize(30);
		mListView.setOnMoreClickListener(new RefreshListView.OnMoreClickListener() {
			
			@Override
			public void onMoreClick() {
				String tempUrl = URLUtil.getPostListURL("1", "",++page, 30,list_type);
				netBehavior.startGet4String(tempUrl, WHAT_GET_MORE_POST_LIST);
			}
			
			@Override
			public int getPageSize() {
				return (mPostList == null)?0:mPostList.size();
			}
		});
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void afterViewInit() {
		String tempUrl = URLUtil.getPostListURL("1", "",page, 30,list_type);
		netBehavior.startGet4String(tempUrl, WHAT_GET_ALL_HOST_POST);
	}

	@Override
	public void handleAction(Message msg) {
		// A first-page or tab-switch response replaces the shown rows instead of appending to
		// them.
		if(msg.what == WHAT_GET_ALL_HOST_POST){
			String xml = (String) msg.obj;
			mPostList = null;
			try {
				mPostList = XMLUtils.parsePostList(xml);
			} catch (SessionInvalidException e) {
				// A session error shows the session dialog and leaves mPostList null, so the block
				// below is skipped.
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			} catch (WXNetResponseException e) {
				// Any other response error shows SessionApp.parseDesc and removes the list footer
				// instead of completing the load.
				ToastUtil.showToast(this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				mListView.onMoreClickCompleteRemoveFootView();
				e.printStackTrace();
			}
			if(mPostList != null){
				// An empty batch still clears the list and completes both refresh states after the
				// no-result toast.
				if(mPostList.size() <= 0){
					Toast.makeText(this, R.string.SearchNoResultMsg, Toast.LENGTH_SHORT).show();
				}
				mListData.clear();
				mListData.addAll(mPostList);
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
				mListView.onMoreClickComplete();
			}
		}else if(msg.what == WHAT_GET_MORE_POST_LIST){
			String xml = (String) msg.obj;
			mPostList = null;
			try {
				mPostList = XMLUtils.parsePostList(xml);
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				mListView.onMoreClickCompleteRemoveFootView();
				e.printStackTrace();
			}
			if(mPostList != null){
				if(mPostList.size() <= 0){
					Toast.makeText(this, R.string.SearchNoResultMsg, Toast.LENGTH_SHORT).show();
				}
				mListData.addAll(mPostList);
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
				mListView.onMoreClickComplete();
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		if(v.equals(mLayBack)){
			finish();
		}else if(v.equals(mbtMygroup)){
			// Disabling the tapped tab stops a repeat tap from refetching the tab already shown.
			mbtMygroup.setEnabled(false);
			mbtAll.setEnabled(true);
			
			mbtMygroup.setBackgroundResource(R.drawable.community_05);
			mbtAll.setBackgroundResource(R.drawable.community_07);
			mbtAll.setGravity(Gravity.CENTER_HORIZONTAL);
			mbtAll.setPadding(0, 20, 0, 0);
			mbtMygroup.setGravity(Gravity.CENTER_HORIZONTAL);
			mbtMygroup.setPadding(0, 20, 0, 0);
			
			// Reset list_type and page, clear the rows and call onMoreRefreshState before fetching
			// page 0, so the WHAT_GET_ALL_HOST_POST response fills an empty list.
			list_type = "2";
			page = 0;
			mListData.clear();
			mAdapter.notifyDataSetChanged();
			mListView.onMoreRefreshState();
			String tempUrl = URLUtil.getPostListURL("1", "",page,30,list_type);
			netBehavior.startGet4String(tempUrl, WHAT_GET_ALL_HOST_POST);
		}else if(v.equals(mbtAll)){
			mbtAll.setEnabled(false);
			mbtMygroup.setEnabled(true);
			
			mbtMygroup.setBackgroundResource(R.drawable.community_07);
			mbtAll.setBackgroundResource(R.drawable.community_05);
			mbtAll.setGravity(Gravity.CENTER_HORIZONTAL);
			mbtAll.setPadding(0, 20, 0, 0);
			mbtMygroup.setGravity(Gravity.CENTER_HORIZONTAL);
			mbtMygroup.setPadding(0, 20, 0, 0);
			
			list_type = "3";
			page = 0;
			mListData.clear();
			mAdapter.notifyDataSetChanged();
			mListView.onMoreRefreshState();
			String tempUrl = URLUtil.getPostListURL("1", "",page,30,list_type);
			netBehavior.startGet4String(tempUrl, WHAT_GET_ALL_HOST_POST);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mBean = (PostBean) mListView.getItemAtPosition(position);
		// The post is handed over through the shared static SessionApp.postBean rather than
		// through intent extras.
		SessionApp.postBean = mBean;
		Intent intent = new Intent(this,NotificationDetailActivity.class);
		startActivity(intent);
	}

}
