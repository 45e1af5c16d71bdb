/*
 * Shows a paged, pull-to-refresh list of channels near the device and opens a detail screen for a
 * tapped item. Every request goes through URLUtil.selectChannelList with the page index, a page
 * size of 20 and the coordinates held in SessionApp. Pull-to-refresh resets the index to 0, and
 * "more" advances it by one. Results return through handleAction keyed by the message ids
 * allocated in initWhat. A list result appends to the shared mListData, while a refresh result
 * replaces it.
 */
package com.wx.icampus.ui.nearby;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.RefreshListView;
import com.melsanor.lib.util.CurrentLocationListener;
import com.melsanor.lib.util.DialogUtils;
import com.melsanor.lib.util.LogUtil;
import com.wx.icampus.adapter.NearbyEnterpriseAdapter;
import com.wx.icampus.entity.NearbyEnterprise;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.ViewUtils;
import com.wx.icampus.utils.XMLUtil;

import java.util.ArrayList;
import java.util.List;

public class NearbyEnterpriseActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	LogUtil log = LogUtil.createInstance(NearbyEnterpriseActivity.class);
	
	private List<NearbyEnterprise> mListData;
	private NearbyEnterpriseAdapter mAdapter;
	private RefreshListView mListView;
	/**
	 * The most recently parsed page; getPageSize reports its size to the list view.
	 */
	private List<NearbyEnterprise> mMemberList;
	
	/**
	 * Assigned from baseBehavior.nextWhat() in initWhat; being static, they are rewritten each
	 * time an instance initialises.
	 */
	private static int WHAT_CHANNEL_LIST;
	private static int WHAT_CHANNEL_REFRESH_LIST;
	
	/**
	 * index is the page number sent to the server and count the page size, also passed to
	 * mListView.setSize.
	 */
	private int index = 0;
	private int count = 20;
	@Override
	protected void initWhat() {
		WHAT_CHANNEL_LIST = baseBehavior.nextWhat();
		WHAT_CHANNEL_REFRESH_LIST = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_enterprise;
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
		
	}

	@Override
	protected void initView() {
		
		ViewUtils.addHeaderView(this,getResources().getString(R.string.backBtnTitle),"校友优惠",getResources().getString(R.string.nearbyTitle),new ViewUtils.OnHeaderClickListener() {
			
			@Override
			public boolean onRightClick(View v) {
				Intent intent=new Intent(NearbyEnterpriseActivity.this, NearbyActivity.class);
		 		startActivity(intent);
				return false;
			}
			
			@Override
			public boolean onLeftClick(View v) {
				return true;
			}
		});
		mListData	= new ArrayList<NearbyEnterprise>();
		mListView	= (RefreshListView)findViewById(R.id.enterprise_list);
		mListView.setSize(count);
		mListView.setonRefreshListener(new RefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Refresh restarts at page 0 and uses the refresh id, so the result replaces the
				// list instead of appending.
				index = 0;
				String url = URLUtil.selectChannelList("", index+"", count+"", SessionApp.currentLatitude+"", SessionApp.currentLongitude+"");
				netBehavior.startGet4String(url, WHAT_CHANNEL_REFRESH_LIST);
			}
		});
		mListView.setOnMoreClickListener(new RefreshListView.OnMoreClickListener() {
			
			@Override
			public void onMoreClick() {
				// The index is advanced before the request, e.g. after the first page (index 0)
				// the first tap requests index 1; it stays advanced even if that request fails.
				index++;
				String url = URLUtil.selectChannelList("", index+"", count+"", SessionApp.currentLatitude+"", SessionApp.currentLongitude+"");
				netBehavior.startGet4String(url, WHAT_CHANNEL_LIST);
				
			}
			
			@Override
			public int getPageSize() {
				int size = 0;
				if(mMemberList != null)
					size = mMemberList.size();
				return size;
			}
		});
		// The adapter shares mListData, so every change to it is followed by notifyDataSetChanged.
		mAdapter	= new NearbyEnterpriseAdapter(this, mListData,this.mListView);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void afterViewInit() {
		
	}

	@Override
	public void handleAction(Message msg) {
		int what	= msg.what;
		String result	= (String)msg.obj;
		if(what == WHAT_CHANNEL_LIST){
			
			try {
				// If parsing fails, mMemberList becomes an empty page.
				mMemberList = XMLUtil.parseList(result, "channels", "channel", NearbyEnterprise.class);
			} catch (WXNetResponseException e) {
				e.printStackTrace();
				mMemberList = new ArrayList<NearbyEnterprise>();
			}
			// A failed parse appends nothing, but still ends the "more" indicator.
			mListData.addAll(mMemberList);
			mAdapter.notifyDataSetChanged();
			mListView.onMoreClickComplete();
		}
		else if(what == WHAT_CHANNEL_REFRESH_LIST){
			// On a parse failure the old rows are kept and only the refresh and "more" indicators
			// are ended.
			try {
				mMemberList = XMLUtil.parseList(result, "channels", "channel", NearbyEnterprise.class);
			} catch (WXNetResponseException e) {
				e.printStackTrace();
				mListView.onRefreshComplete();
				mListView.onMoreClickComplete();
				return;
			}
			
			mListData.clear();
			mListData.addAll(mMemberList);
			mAdapter.notifyDataSetChanged();
			mListView.onRefreshComplete();
			mListView.onMoreClickComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(NearbyEnterpriseActivity.this, NearbyEnterpriseDetail.class);
		// List positions are offset by one, so position 1 maps to mListData index 0.
		intent.putExtra("channel_id", mListData.get(position - 1).getId());
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		log.makeLogText("onResume");
		DialogUtils.showProgressDialog(NearbyEnterpriseActivity.this, getResources().getString(R.string.progressDialogMessage));
		
		// Each resume waits for a location fix and then reloads the first page, using the fresh
		// coordinates from SessionApp.
		locationBehavior.startLocation(new CurrentLocationListener() {
			
			@Override
			public void dealCurrentLocation(Location location) {
				// Location is stopped on the first fix, so each resume triggers a single reload.
				locationBehavior.stopLocation();
				index = 0;
				SessionApp.currentLatitude	= location.getLatitude();
				SessionApp.currentLongitude	= location.getLongitude();
				String url = URLUtil.selectChannelList("", index+"", count+"", SessionApp.currentLatitude+"", SessionApp.currentLongitude+"");
				log.makeLogText(url);
				netBehavior.startGet4String(url, WHAT_CHANNEL_LIST);
				// Old rows are cleared so that the appending WHAT_CHANNEL_LIST result starts from
				// an empty list.
				mListData.clear();
				mAdapter.notifyDataSetChanged();
				DialogUtils.cancelProgressDialog();
			}
		}, 0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		log.makeLogText("onPause");
		// Location updates are stopped while the screen is not in the foreground.
		locationBehavior.stopLocation();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		log.makeLogText("onCreate");
	}

	@Override
	protected void onStart() {
		super.onStart();
		log.makeLogText("onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		log.makeLogText("onStop");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		log.makeLogText("onRestart");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		log.makeLogText("onDestroy");
	}
	
	@Override
	public void removeCover() {
		mListView.onMoreClickComplete();
		locationBehavior.stopLocation();
		DialogUtils.cancelProgressDialog();
	}
}
