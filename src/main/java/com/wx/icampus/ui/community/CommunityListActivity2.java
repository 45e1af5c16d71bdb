/*
 * Shows a paged list of communities, either as search results filtered by a keyword and two
 * category values or as the groups of the current user or a given user. initData copies the intent
 * extras, initView wires up the list and its load-more callback, and afterViewInit sends the first
 * request. Both first-page and later-page responses arrive in handleAction, which appends each
 * parsed batch to mListData, the list the adapter shows. The mode is chosen by comparing title
 * with the clubTitle string, so title must be read before initView and afterViewInit run.
 */
package com.wx.icampus.ui.community;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.RefreshListView;
import com.wx.icampus.entity.Community;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.share.ShareListActivity;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

import java.util.ArrayList;
import java.util.List;

public class CommunityListActivity2 extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{

	private TextView	mtvTitle;
	private String title;
	private RelativeLayout mLayBack;
	/** 列表 */
	private RefreshListView mListView;
	private CommunityListAdapter mAdapter;
	private List<Community> mListData;
	/**
	 * Zero-based page index. The first request sends 0 and each load-more pre-increments it, so
	 * the pages requested are 0, 1, 2 and so on, each of 30 items.
	 */
	private int page=0;
	/**
	 * Message codes from baseBehavior.nextWhat that tag search responses and group-list responses;
	 * handleAction treats both the same way.
	 */
	private int WHAT_GET_COMMUNITY_LIST_QUERY, WHAT_GET_COMMUNITY_LIST;
	private Community mBean;
	/**
	 * Holds the last parsed batch. It is set to null before each parse, so a failed parse leaves
	 * it null.
	 */
	private List<Community> mCommunityList;
	//keyword: 关键字, host_type门类, host_sub_Type二级门类
	private String only_mine="0", keyword="", host_type_value = "", host_sub_type_value = "";
	/** 用于查看其他人群列表  */
	private String target_user_id, target_user_type;
	
	
	@Override
	protected void initWhat() {
		WHAT_GET_COMMUNITY_LIST_QUERY = baseBehavior.nextWhat();
		WHAT_GET_COMMUNITY_LIST = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_communities2;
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
		mListData = new ArrayList<Community>();
		Intent intent1 = getIntent();
		title = intent1.getStringExtra("title");
		//以下三个是用于查询判断的值（检索）
		keyword = intent1.getStringExtra("keyword");//关键字
		// getStringExtra returns null for a missing extra, so when the caller omits these extras,
		// null replaces the "" defaults of keyword and the category fields.
		host_type_value = intent1.getStringExtra("host_type_value");//一级分类
		host_sub_type_value = intent1.getStringExtra("host_sub_type_value");//二级分类
		//主要用于查其他人群列表
		target_user_id = intent1.getStringExtra("target_user_id");
		target_user_type = intent1.getStringExtra("target_user_type");
	}

	@Override
	protected void initView() {
		mtvTitle = (TextView) findViewById(R.id.activity_communities_tv_title);
		mtvTitle.setText(title);
		mLayBack = (RelativeLayout) findViewById(R.id.activity_communities_rl_back);
		mLayBack.setOnClickListener(this);
		mListView = (RefreshListView) findViewById(R.id.activity_communities_lv_listview);
		mListView.setOnItemClickListener(this);
		mAdapter = new CommunityListAdapter(this, mListView, mListData);
		// The 30 given here matches the page size placed in every request URL.
		mListView.setSize(30);
		mListView.setOnMoreClickListener(new RefreshListView.OnMoreClickListener() {
			
			@Override
			public void onMoreClick() {
				String tempUrl ;
				// Uses the same mode test as afterViewInit, so load-more keeps the request shape
				// of the first load.
				if(title.equals(getResources().getString(R.string.clubTitle))){//检索界面
					tempUrl = URLUtil.getHostListV2Url(keyword,"2",only_mine,host_type_value,host_sub_type_value,++page,30);
					netBehavior.startGet4String(tempUrl, WHAT_GET_COMMUNITY_LIST_QUERY);					
				}else{//我和她/他社团
					tempUrl = URLUtil.getHostListV2Url("","2",only_mine,"","",++page,30,target_user_id,target_user_type);
					netBehavior.startGet4String(tempUrl, WHAT_GET_COMMUNITY_LIST);
				}
			}
			
			@Override
			public int getPageSize() {
				// Size of the last parsed batch, or 0 before any response has arrived or when the last one failed to parse.
				return (mCommunityList == null)?0:mCommunityList.size();
			}
		});
		mListView.setAdapter(mAdapter);
		
	}

	@Override
	protected void afterViewInit() {
		
		if(title.equals(getResources().getString(R.string.clubTitle))){//检索界面
			String tempUrl = URLUtil.getHostListV2Url(keyword,"2",only_mine,host_type_value,host_sub_type_value,page,30);
			netBehavior.startGet4String(tempUrl, WHAT_GET_COMMUNITY_LIST_QUERY);
		}else{//我和她/他社团
			// Set here before the first request and never reset, so every group-mode page,
			// including load-more pages, asks with only_mine "1"; search mode keeps "0".
			only_mine = "1";
			String tempUrl = URLUtil.getHostListV2Url("","2",only_mine,"","",page,30,target_user_id,target_user_type);
			netBehavior.startGet4String(tempUrl, WHAT_GET_COMMUNITY_LIST);
		}
		
	}

	@Override
	public void handleAction(Message msg) {
		if(msg.what == WHAT_GET_COMMUNITY_LIST_QUERY || msg.what == WHAT_GET_COMMUNITY_LIST){
			String xml = (String) msg.obj;
			// Cleared first so that if parsing throws, the batch stays null, getPageSize reports 0
			// and nothing is appended.
			mCommunityList = null;
			try {
				mCommunityList = XMLUtils.parseCommunityList(xml);
			} catch (WXNetResponseException e) {
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				e.printStackTrace();
			}
			if(mCommunityList != null){
				// Appends rather than replaces, because each response carries the next page. The
				// adapter wraps mListData itself, so notifying it shows the new rows.
				mListData.addAll(mCommunityList);
				mAdapter.notifyDataSetChanged();
				mListView.onMoreClickComplete();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v.equals(mLayBack)){
			finish();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Read through the list view, so the list resolves position instead of the code indexing
		// into mListData directly.
		mBean = (Community) mListView.getItemAtPosition(position);
		// An id of exactly "0" opens ShareListActivity, which reads the group, type and title
		// extras; any other id opens GroupDynamicListActivity with the "id" extra.
		if("0".equals(mBean.getId())){
			Intent intent = new Intent(this,ShareListActivity.class);
			intent.putExtra("group_id", mBean.getId());
			intent.putExtra("type_id", mBean.getType_id());
			intent.putExtra(ShareListActivity.SHARE_TITLE, mBean.getHost_name());
			startActivity(intent);
		}else {
			Intent intent = new Intent(this,GroupDynamicListActivity.class);
			intent.putExtra("id", mBean.getId());
			startActivity(intent);
		}
		
	}
	
	@Override
    protected void onResume() {
		
		super.onResume();
		
	}
	@Override
	protected void onPause(){
		super.onPause();
	}
	
}
