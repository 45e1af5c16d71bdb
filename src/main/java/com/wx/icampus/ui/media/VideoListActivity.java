/*
 * Shows a paged list of videos that the user can filter by type and sort by a chosen column, and
 * opens the player for a tapped video. Startup first fetches the filter and sort options. Only
 * when that reply reaches handleAction is the first page of 30 videos requested. Every later list
 * reply is appended to mListData, the same list the adapter reads. The footer's more action raises
 * page and fetches the next batch, while a dialog choice goes through freshData, which empties the
 * list and starts again at page 0.
 */
package com.wx.icampus.ui.media;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.RefreshListView;
import com.melsanor.lib.util.LogUtil;
import com.wx.icampus.entity.Video;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.ViewUtils;
import com.wx.icampus.utils.XMLUtil;
import com.wx.icampus.utils.XMLUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 视频列表界面类
 */
public class VideoListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	
	private String TAG = "VideoListActivity";
	
	/** 刷新列表标志 */
	private int WHAT_VIDEO_LIST;
	private int WHAT_VIDEO_FILTER_SORT;
	
	/**
	 * Zero-based page index sent with every list request: the first request uses 0 and each more
	 * click adds one.
	 */
	private int page;
	
	/**
	 * Chosen type and order values; both stay null until the user picks one in a dialog and are
	 * passed to URLUtil.getVideoList as they are.
	 */
	private String video_type;
	
	private String order_value;
	
	/**
	 * Options keyed by "video_types" and "order_by_columns", where each row holds a display name
	 * at index 0 and the request value at index 1; stays null if the options reply fails to parse.
	 */
	private HashMap<String, String[][]> filterSort;
	
	private RefreshListView mListView;
	private VideoListAdapter mAdapter;
	/**
	 * Shared with mAdapter by reference, so the list changes by adding to or clearing this list
	 * and then calling notifyDataSetChanged.
	 */
	private List<Video> mListData = new ArrayList<Video>();
	
	private RelativeLayout mLayVideoType;
	private RelativeLayout mLayVideoOrder;
	private TextView tvVideoType;
	private TextView tvVideoOrder;
	
	/**
	 * Holds only the latest batch from the server, for getPageSize.
	 */
	private List<Video> videoList;
	private int WHAT_VIDEO_CLICK_UPDATE;
	
	private String is_home_page = "0";

	@Override
	protected void initWhat() {
		// handleAction tells replies apart only by comparing msg.what with these three ids.
		WHAT_VIDEO_LIST = baseBehavior.nextWhat();
		WHAT_VIDEO_FILTER_SORT = baseBehavior.nextWhat();
		WHAT_VIDEO_CLICK_UPDATE = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_video_list;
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
		String video_sort_url = URLUtil.getVideoFilterSortUrl();
		netBehavior.startGet4String(video_sort_url, WHAT_VIDEO_FILTER_SORT);
	}

	@Override
	protected void initView() {
		ViewUtils.addHeaderView(this, "", "视频列表", "", null);
		
		mListView = (RefreshListView) findViewById(R.id.video_list);
		mAdapter = new VideoListAdapter(VideoListActivity.this, mListData);
		// Matches the page size of 30 passed in every getVideoList call.
		mListView.setSize(30);
		mListView.setOnMoreClickListener(new RefreshListView.OnMoreClickListener() {
			
			@Override
			public void onMoreClick() {
				// page is raised before the request, so the first more click after a refresh asks
				// for page 1.
				page++;
				netBehavior.startGet4String(URLUtil.getVideoList(video_type, order_value, is_home_page, page, 30), WHAT_VIDEO_LIST);
			}
			
			@Override
			public int getPageSize() {
				// Reports the size of the latest batch rather than the total shown: for example 30
				// for a full page, 12 for a short last one, and 0 before any batch has arrived.
				int vsize = 0;
				if (videoList != null) {
					vsize = videoList.size();
				}
				
				return vsize;
			}
		});
		mListView.setAdapter(mAdapter);
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setOnItemClickListener(this);
		
		mLayVideoType = (RelativeLayout) findViewById(R.id.activity_videolist_rl_filter_type);
		tvVideoType = (TextView) findViewById(R.id.activity_videolist_tv_filter_type);
		mLayVideoOrder = (RelativeLayout) findViewById(R.id.activity_videolist_rl_filter_order);
		tvVideoOrder = (TextView) findViewById(R.id.activity_videolist_tv_filter_order);
		
		mLayVideoType.setOnClickListener(this);
		mLayVideoOrder.setOnClickListener(this);
	}

	@Override
	protected void afterViewInit() {
		
	}

	@Override
	public void handleAction(Message msg) {
		int what = msg.what;
		
		if (what == WHAT_VIDEO_LIST) {
			String resultXML=(String)msg.obj;
			
			try {
				// If parsing throws, only the stack trace is printed; the list and videoList stay
				// unchanged and onMoreClickComplete is not called.
				videoList = XMLUtil.parseList(resultXML, "videos",
						"video", Video.class);
				mListData.addAll(videoList);
				mAdapter.notifyDataSetChanged();
				
				mListView.onMoreClickComplete();
			} catch (WXNetResponseException e) {
				e.printStackTrace();
			}
		} else if (what == WHAT_VIDEO_FILTER_SORT) {
			String resultXML = (String) msg.obj;
			try {
				filterSort = XMLUtils.parseVideoFilterSort(resultXML);
			} catch (WXNetResponseException e) {
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				e.printStackTrace();
			}
			
			// The first list request is sent whether or not the options parsed; on failure
			// filterSort stays null and onClick ignores the filter bars.
			String url = URLUtil.getVideoList(video_type, order_value, is_home_page, page, 30);
			netBehavior.startGet4String(url, WHAT_VIDEO_LIST);
			Log.e("url", url);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Video v =  (Video)mListView.getItemAtPosition(position);
		// The click-count request is sent without waiting; its reply matches neither branch in
		// handleAction, so nothing is done with it.
		netBehavior.startGet4String(URLUtil.getUpdateVideoClicksUrl(v.getId()), WHAT_VIDEO_CLICK_UPDATE);
		
		Intent intent = new Intent(this, PlayerActivity.class);
		// The same URL is sent under both extra names.
		intent.putExtra("file_path", v.getVideo_url());
		intent.putExtra("video_url", v.getVideo_url());
		startActivity(intent);
	}

	private void showVideoTypeDialog() {
		String[][] type = filterSort.get("video_types");
		// Splits the rows into parallel name and value arrays: with three rows both arrays have
		// length 3, and tapping the second entry (which = 1) shows its name and stores its value
		// in video_type.
		String[] typeName = new String[type.length];
		final String[] typeValue = new String[type.length];
		int index= 0;
		for (String[] t : type) {
			typeName[index] = t[0];
			typeValue[index] = t[1];
			index ++;
		}
		
		Dialog dialog = new AlertDialog.Builder(this)
		.setTitle(R.string.pleaseSelectTitle)
		.setItems(typeName, new DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tvVideoType.setText(typeName[which]);
				video_type = typeValue[which];
				LogUtil.createInstance(TAG).makeLogText(
						typeName[which] + " " + typeValue[which]);
				freshData();
			}
		}).create();

		dialog.show();
	}
	
	private void showVideoOrderDialog(){
		// Same steps as the type dialog, but the choice sets order_value and the type filter keeps
		// its current value.
		String[][] order = filterSort.get("order_by_columns");
		String[] orderName = new String[order.length];
		final String[] orderValue = new String[order.length];
		int index= 0;
		for (String[] s : order) {
			orderName[index] = s[0];
			orderValue[index] = s[1];
			index ++;
		}
		
		Dialog dialog = new AlertDialog.Builder(this)
		.setTitle(R.string.pleaseSelectTitle)
		.setItems(orderName, new DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tvVideoOrder.setText(orderName[which]);
				order_value = orderValue[which];
				LogUtil.createInstance(TAG).makeLogText(
						orderName[which] + " " + orderValue[which]);
				freshData();
			}
		}).create();

		dialog.show();
	}
	
	/**
	 * Rows are cleared and the adapter is told at once so no stale videos stay visible; the more
	 * footer is then reset and page returns to 0 before the first page is fetched under the
	 * current filters.
	 */
	private void freshData(){
		mListData.clear();
		mAdapter.notifyDataSetChanged();
		mListView.onMoreRefreshState();
		page = 0;
		String url = URLUtil.getVideoList(video_type, order_value, is_home_page, page, 30);
		netBehavior.startGet4String(url, WHAT_VIDEO_LIST);
	}
	
	@Override
	public void onClick(View v) {
		// Until the options reply has parsed, the dialogs would have nothing to list, so taps do
		// nothing.
		if (filterSort == null) {
			return;
		}
		if (v.equals(mLayVideoType)) {
			showVideoTypeDialog();
		} else if (v.equals(mLayVideoOrder)){
			showVideoOrderDialog();
		}
	}

}
