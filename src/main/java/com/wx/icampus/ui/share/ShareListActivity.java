/*
 * Shows a paged list of posts for one group and type, fetched as XML from the server and reloaded
 * when the filter, sort, publish or detail screens return. Startup fetches the tag list first, and
 * that reply caches the tags in SQLite and sends the first post-list request. Every post-list
 * request reads its filter and sort settings from static fields on SessionApp, which SortActivity
 * writes and clearValue resets. Requests go out through netBehavior, and their replies come back
 * to handleAction keyed by the what values set in initWhat.
 */
package com.wx.icampus.ui.share;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.sqlite.SqlHelperInterface;
import com.melsanor.lib.sqlite.SqliteHelper;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.RefreshListView;
import com.melsanor.lib.util.ImageManager;
import com.wx.icampus.entity.PostBean;
import com.wx.icampus.entity.TagBean;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ShareListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private RelativeLayout mBack;
	private TextView mtvTitle;
	private Button mbtFilter;
	private Button mbtSort;
	private RelativeLayout mPost;
	private TextView mtvFilter;
	private TextView mtvSort;
	private RefreshListView mListView;
	private PostBean mBean;
	/**
	 * Backing list handed to the adapter. The code only changes it in place (clear, addAll,
	 * remove) and then calls notifyDataSetChanged, so the adapter sees each change.
	 */
	private List<PostBean> mListData;
	private ShareAdapter mAdapter;
	/**
	 * Latest batch parsed from a post-list reply, or null after a failed parse; getPageSize reads
	 * its size.
	 */
	private List<PostBean> mPostList;
	/**
	 * tagList holds the last parsed tags and decides TAGISNULL for the publish screen; mTagList is
	 * the list shared with the adapter, and parsed tags are appended to it.
	 */
	private List<TagBean> tagList;
	private List<TagBean> mTagList;
	/**
	 * Message what values and activity request codes, all assigned in initWhat, so they must be
	 * set before any request or child screen is started.
	 */
	private int  WHAT_GET_POST_LIST;
	private int  RESULT_CODE_FILTER;
	private int  RESULT_CODE_SORT;
	private int  WHAT_GET_MORE_POST_LIST;
	private int  RESULT_CODE_POST;
	private int  WHAT_GET_TAGS_LIST;
	private int  RESULT_CODE_DELETE_POST;
	private SqlHelperInterface<TagBean> dataHelper;
	private String typeId;
	private String groupId;
	private String title;
	/**
	 * Zero-based page index of the last post-list request. It is reset to 0 on refresh and on
	 * every reload, and incremented before each load-more request.
	 */
	private int page = 0;
	/**
	 * Gates pull-to-refresh; it is set once a tag reply parses or any post-list reply arrives.
	 */
	private boolean isGetTagSuccess = false;
	/**
	 * Index into mListData of the post last opened in the detail screen; that row is removed if
	 * the screen returns RESULT_OK.
	 */
	private int deletePosition;
	/**
	 * Set after a publish or delete, so that leaving this screen reports RESULT_OK to the caller.
	 */
	private boolean isPrevRefresh = false;
	public static String SHARE_TITLE = "title";
	private LinearLayout tagLayout;
	
	@Override
	protected void initWhat() {
		// Each field takes the next value from baseBehavior in this fixed order. The RESULT_CODE_*
		// values double as request codes for startActivityForResult and are matched in
		// onActivityResult.
		WHAT_GET_POST_LIST = baseBehavior.nextWhat();
		RESULT_CODE_FILTER = baseBehavior.nextWhat();
		RESULT_CODE_SORT = baseBehavior.nextWhat();
		WHAT_GET_MORE_POST_LIST = baseBehavior.nextWhat();
		RESULT_CODE_POST = baseBehavior.nextWhat();
		WHAT_GET_TAGS_LIST = baseBehavior.nextWhat();
		RESULT_CODE_DELETE_POST = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_sharelist;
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
		// initView reads title, mListData and mTagList, so these assignments have to happen before
		// it runs.
		title = getIntent().getStringExtra(SHARE_TITLE);
		groupId = getIntent().getStringExtra("group_id");
		typeId = getIntent().getStringExtra("type_id");
		dataHelper = SqliteHelper.getSqlHelper(this, TagBean.class);
		mListData = new ArrayList<PostBean>();
		mBean = new PostBean();
		mTagList = new LinkedList<TagBean>();
		String url =URLUtil.getTagsList(typeId, groupId);
		// Only the tags request starts here; its reply in handleAction sends the first post-list
		// request.
		netBehavior.startGet4String(url, WHAT_GET_TAGS_LIST);
	}

	@Override
	protected void initView() {
		mBack = (RelativeLayout) findViewById(R.id.activity_sharelist_rl_back);
		mtvTitle = (TextView) findViewById(R.id.activity_sharelist_tv_title);
		mtvTitle.setText(title);
		mPost = (RelativeLayout) findViewById(R.id.activity_sharelist_rl_post);
		tagLayout = (LinearLayout) findViewById(R.id.activity_feeds_rl_condition);
		mbtFilter = (Button) findViewById(R.id.activity_share_bt_filter);
		mbtSort = (Button) findViewById(R.id.activity_share_bt_sort);
		mtvFilter = (TextView) findViewById(R.id.activity_share_tv_filter);
		mtvFilter.setText(getString(R.string.filterHeaderTitle)+getString(R.string.sortAll));
		mtvSort = (TextView) findViewById(R.id.activity_share_tv_sort);
		mtvSort.setText(getString(R.string.sortHeaderTitle)+getString(R.string.sortTime));
		mbtFilter.setOnClickListener(this);
		mbtSort.setOnClickListener(this);
		
		
		
		mListView = (RefreshListView) findViewById(R.id.activity_sharelist_lv_listview);
		mBack.setOnClickListener(this);
		mPost.setOnClickListener(this);
		
		// The adapter gets the same mListData and mTagList instances that the reply handlers fill
		// later.
		mAdapter = new ShareAdapter(this, mListData, mListView, mTagList);
		mListView.setSize(30);
		mListView.setonRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				/* 下拉刷新数据 */
				if (isGetTagSuccess) {
					// Refresh restarts from page 0. Until a tag or post reply has arrived, the
					// gesture just ends without a request.
					page = 0;
					// Uses the same filter_* fields on SessionApp as the other requests.
					String url = URLUtil.getPostListURL(groupId, page, 30, typeId, SessionApp.filter_tag_ids,
							SessionApp.filter_distance, SessionApp.filter_is_favorite,
							SessionApp.currentLatitude, SessionApp.currentLongitude, SessionApp.filter_sort_type);
					netBehavior.startGet4String(url, WHAT_GET_POST_LIST);
				}else{
					mListView.onRefreshComplete();
				}
				
			}
		});

		// Load-more pre-increments page, so after the first page (0) the next taps request page 1,
		// then page 2. Their replies append to the list instead of replacing it.
		mListView.setOnMoreClickListener(new RefreshListView.OnMoreClickListener() {
			@Override
			public void onMoreClick() {
				/* 点击Footer加载更多数据 */
				String url = URLUtil.getPostListURL(groupId, ++page, 30, typeId, 
						SessionApp.filter_tag_ids,
						SessionApp.filter_distance,
						SessionApp.filter_is_favorite,
						SessionApp.currentLatitude,
						SessionApp.currentLongitude,
						SessionApp.filter_sort_type);
				netBehavior.startGet4String(url, WHAT_GET_MORE_POST_LIST);
			}

			// Reports how many items the latest batch held: 0 before any reply or after a failed
			// parse.
			@Override
			public int getPageSize() {
				/* 更改Footer显示条数 */
				return mPostList == null ? 0 : mPostList.size();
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
		// Post-list reply: the whole list is replaced with the parsed batch.
		if (msg.what == WHAT_GET_POST_LIST) {
			String string = (String) msg.obj;
			// If parsing throws, mPostList stays null and the list is not refilled.
			mPostList = null;
			try {
				mPostList = XMLUtils.parsePostList(string);
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				mListView.onMoreClickCompleteRemoveFootView();
				e.printStackTrace();
			}
			// Set even when parsing failed, so pull-to-refresh still works after a failed first
			// load.
			isGetTagSuccess = true;
			if (null != mPostList) {
				// An empty batch shows a no-result toast but still clears the list. For example, a
				// filter that matches nothing empties the screen.
				if (mPostList.size() <= 0) {
					Toast.makeText(this, R.string.SearchNoResultMsg, Toast.LENGTH_SHORT).show();
				}
				mListData.clear();
				mListData.addAll(mPostList);
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
				mListView.onMoreClickComplete();
			} else {
				// Failed parse: only the refresh header is closed, and the old rows stay.
				mListView.onRefreshComplete();
			}
		} else if(msg.what == WHAT_GET_MORE_POST_LIST){
			// Load-more reply: the batch is appended to the rows already shown. A failed parse
			// changes nothing beyond what the catch blocks do.
			String string = (String) msg.obj;
			mPostList = null;
			try {
				mPostList = XMLUtils.parsePostList(string);
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				mListView.onMoreClickCompleteRemoveFootView();
				e.printStackTrace();
			}
			if (null != mPostList) {
				if (mPostList.size() <= 0) {
					Toast.makeText(this, R.string.SearchNoResultMsg, Toast.LENGTH_SHORT).show();
				}
				mListData.addAll(mPostList);
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
				mListView.onMoreClickComplete();
			}
		} else if(msg.what == WHAT_GET_TAGS_LIST){
			// Tags reply: whatever the parse outcome, the first post-list request is sent next
			// with the current page.
			String string = (String) msg.obj;
			try {
				tagList = XMLUtils.parseTagsList(string);
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			}	
			String url = URLUtil.getPostListURL(groupId, page, 30, typeId, 
					SessionApp.filter_tag_ids,
					SessionApp.filter_distance,
					SessionApp.filter_is_favorite,
					SessionApp.currentLatitude,
					SessionApp.currentLongitude,
					SessionApp.filter_sort_type);
			netBehavior.startGet4String(url, WHAT_GET_POST_LIST);
			// Parsed tags are appended to the adapter's tag list and replace the SQLite cache. A
			// failed parse leaves both as they were.
			if(tagList!=null){
				isGetTagSuccess = true;
				mTagList.addAll(tagList);
				saveTagsDataBase();
			}
			// No tags, whether from a failed parse or an empty list, hides the tag row.
			if(tagList == null || tagList.size()<=0){
				tagLayout.setVisibility(View.GONE);
			}
		}

	}
	
	/**
	 * Replaces the cached tags with tagList, so the filter and tag screens show this list's tags.
	 * SQL errors are only logged.
	 */
	private void saveTagsDataBase(){
		try {
			dataHelper.deleteAll();
			dataHelper.addDataAll(tagList);
			Log.e("save szie", String.valueOf(dataHelper.size()));
		} catch (SQLException e) {
			Log.e("SQLException", e.toString());
			e.printStackTrace();
		}
	}
	
	private boolean getTagsDataBase(){
		try {
			tagList = dataHelper.findAllData();
			Log.e("get size", String.valueOf(dataHelper.size()));
		} catch (SQLException e) {
			Log.e("SQLException", e.toString());
			e.printStackTrace();
		}
		return tagList==null?false:true;
	}
	

	@Override
	public void onClick(View v) {
		// Title-bar back mirrors the back key: RESULT_OK is sent only after a publish or delete,
		// so the caller can reload.
		if (v.equals(mBack)) {
			if(isPrevRefresh){
				setResult(RESULT_OK);
				finish();
				overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
			}else{
				finish();
				overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
			}
		} else if (v.equals(mPost)) {
			Intent postIntent = new Intent(this, PublishPostActivity.class);
			postIntent.putExtra(PublishPostActivity.TYPE_ID, typeId);
			postIntent.putExtra(PublishPostActivity.ITEM_ID, groupId);
			// TAGISNULL is true when no tags were loaded; a null or empty tagList passes true.
			boolean judge = tagList != null && tagList.size()>0;
			postIntent.putExtra(PublishPostActivity.TAGISNULL, !judge?true:false);
			startActivityForResult(postIntent, RESULT_CODE_POST);
		}else if(v.equals(mbtFilter)){
			// The chosen settings are read from SessionApp in onActivityResult, and a RESULT_OK
			// reply triggers a reload.
			Intent fIntent = new Intent(this, FilterActivity.class);
			startActivityForResult(fIntent, RESULT_CODE_FILTER);
		}else if(v.equals(mbtSort)){
			Intent sIntent = new Intent(this, SortActivity.class);
			startActivityForResult(sIntent, RESULT_CODE_SORT);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Filter and sort results follow one pattern. The rows are emptied, the footer is reset,
		// the header is relabeled from SessionApp text, and page 0 is fetched again with the new
		// SessionApp state.
		if(requestCode == RESULT_CODE_FILTER){
			if( resultCode== RESULT_OK){
				mListData.clear();
				mAdapter.notifyDataSetChanged();
				mListView.onMoreRefreshState();
				mtvFilter.setText(getString(R.string.filterHeaderTitle)+SessionApp.filter_text);
				page = 0;
				String url = URLUtil.getPostListURL(groupId, page, 30, typeId, 
						SessionApp.filter_tag_ids,
						SessionApp.filter_distance,
						SessionApp.filter_is_favorite,
						SessionApp.currentLatitude,
						SessionApp.currentLongitude,
						SessionApp.filter_sort_type);
				netBehavior.startGet4String(url, WHAT_GET_POST_LIST);
			}
		}else if(requestCode == RESULT_CODE_SORT){
			if( resultCode== RESULT_OK){
				mListData.clear();
				mAdapter.notifyDataSetChanged();
				mListView.onMoreRefreshState();
				mtvSort.setText(getString(R.string.sortHeaderTitle)+SessionApp.sort_text);
				page = 0;
				String url = URLUtil.getPostListURL(groupId, page, 30, typeId, 
						SessionApp.filter_tag_ids,
						SessionApp.filter_distance,
						SessionApp.filter_is_favorite,
						SessionApp.currentLatitude,
						SessionApp.currentLongitude,
						SessionApp.filter_sort_type);
				netBehavior.startGet4String(url, WHAT_GET_POST_LIST);
			}
		}else if(requestCode == RESULT_CODE_POST){
			if( resultCode== RESULT_OK){
				isPrevRefresh = true;
				// After a new post, the shared filter state goes back to its defaults before the
				// refetch, so the list is reloaded with default filter and sort values.
				clearValue();
				mListData.clear();
				mAdapter.notifyDataSetChanged();
				mListView.onMoreRefreshState();
				page = 0;
				String url = URLUtil.getPostListURL(groupId, page, 30, typeId, 
						SessionApp.filter_tag_ids,
						SessionApp.filter_distance,
						SessionApp.filter_is_favorite,
						SessionApp.currentLatitude,
						SessionApp.currentLongitude,
						SessionApp.filter_sort_type);
				netBehavior.startGet4String(url, WHAT_GET_POST_LIST);
			}
		}else if (requestCode == RESULT_CODE_DELETE_POST) {
			if( resultCode== RESULT_OK){
				isPrevRefresh = true;
				// Removes the row opened in onItemClick; the list is not fetched again.
				mListData.remove(deletePosition);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked post reaches the detail screen through SessionApp.postBean, not through the
		// intent.
		mBean = (PostBean) mListView.getItemAtPosition(position);
		// The view position is shifted down by one to give the list index; for example, position 3
		// maps to mListData index 2.
		deletePosition = position-1;
		SessionApp.postBean = mBean;
		Intent intent = new Intent(this, ShareDetailActivity.class);
		startActivityForResult(intent, RESULT_CODE_DELETE_POST);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key takes the same exit as title-bar back, and the method returns false for every
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isPrevRefresh){
				setResult(RESULT_OK);
				finish();
				overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
			}else{
				finish();
				overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
			}
		}
		return false;
	}
	
	@Override
	protected void onStop() {
		ImageManager.from(this).stop();
		super.onStop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the foreground redraws the rows from mListData.
		mListView.invalidateViews();
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the tag cache, then resets the shared filter state so that the next list screen
		// starts with defaults.
		dataHelper.close();
		clearValue();
	}
	
	/**
	 * Restores the SessionApp filter and sort fields to defaults. These are sort type "1" (the
	 * value of SortActivity's first button), no tag ids, no distance, favorite "0", and checked
	 * labels of 0 or null.
	 */
	private void clearValue(){
		SessionApp.sortCheckedLable = 0;
		SessionApp.disCheckedLable = 0;
		SessionApp.favCheckedLable = 0;
		SessionApp.tagCheckedLable = null;
		SessionApp.filter_sort_type = "1";
		SessionApp.filter_tag_ids = "";
		SessionApp.filter_distance = "";
		SessionApp.filter_is_favorite = "0";
	}
	
	
}
