/*
 * Loads the news list from the server once when the view is built, and opens a tapped item's url
 * in UIWebView. initWhat reserves a request id. initView creates the adapter over mListData and
 * calls refreshData, which issues a GET for URLUtil.getNews() tagged with that id. The reply
 * reaches handleAction as an XML string, is parsed by XMLUtils.parseNewsList and is appended to
 * mListData. A parse failure shows a toast or the session-invalid dialog and leaves the list
 * unchanged.
 */
package com.wx.icampus.ui.home;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.RefreshListView;
import com.wx.icampus.entity.News;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.common.UIWebView;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表
 * 
 */
public class NewsListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * This field is static, so the id from the latest initWhat call is the one every instance
	 * compares against in handleAction.
	 */
	private static int WHAT_POST_NEWS_GET;
	private RelativeLayout mMunu;
	private TextView mTvTitle;
	private RefreshListView mListView;
	private NewsListViewAdapter mAdapter;

	private List<News> mListData;
	/**
	 * Holds only the last parsed reply; mListData is the list the adapter actually shows.
	 */
	private List<News> data;

	@Override
	protected void initWhat() {
		// 新闻通知请求
		WHAT_POST_NEWS_GET = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_news;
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
		mListData = new ArrayList<News>();
		data = new ArrayList<News>();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mListData is set in initData and never reassigned. mAdapter must already exist here,
		// which holds once initView has run.
		if (mListData != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initView() {
		mMunu = (RelativeLayout) findViewById(R.id.activity_news_rl_menu);
		mMunu.setOnClickListener(this);
		mListView = (RefreshListView) findViewById(R.id.activity_news_lv_listview);
		mListView.setSize(30);
		mListView.setOnItemClickListener(this);
		mAdapter = new NewsListViewAdapter(this, mListView, mListData);
		mTvTitle = (TextView) findViewById(R.id.activity_news_tv_user);
		mTvTitle.setText(R.string.newsTitle);
		mListView.setOnMoreClickListener(new RefreshListView.OnMoreClickListener() {

			@Override
			public void onMoreClick() {

			}

			@Override
			public int getPageSize() {
				return 1;
			}
		});
		// mListData is already bound to mAdapter at this point, so whatever handleAction later
		// appends shows up after notifyDataSetChanged.
		refreshData();
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void afterViewInit() {

	}

	@Override
	public void handleAction(Message msg) {
		int what = msg.what;
		if (what == WHAT_POST_NEWS_GET) {
			try {
				String xml = (String) msg.obj;
				// If parsing throws, data stays null, and the user sees a toast or the
				// session-invalid dialog.
				data = null;
				data = XMLUtils.parseNewsList(xml);
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc,
						Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				e.printStackTrace();
				SessionInvalidDialog.showDialog(this);
			}
			// Parsed items are added to the rows already there, so each reply grows the list. For
			// example, two replies of 10 items give 20 rows.
			if (data != null) {
				mListData.addAll(data);
				mAdapter.notifyDataSetChanged();
				mListView.onMoreClickComplete();
			}
		}
	}

	/**
	 * 获取新闻的列表
	 */
	private void refreshData() {
		String url = URLUtil.getNews();
		netBehavior.startGet4String(url, WHAT_POST_NEWS_GET);

	}

	@Override
	public void onClick(View v) {
		if (v.equals(mMunu)) {
			finish();
			// 此处覆盖的是目标Activity的切换动画
			overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is looked up through the ListView rather than the adapter, so the list view
		// resolves the position itself, including any header rows.
		News news = (News) mListView.getItemAtPosition(position);
		Intent intent = new Intent(NewsListActivity.this, UIWebView.class);
		intent.putExtra("url", news.getUrl());
		// The page address travels under the "url" extra, with request code 0.
		startActivityForResult(intent, 0);
		overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
	}
}
