/*
 * Shows two switchable nearby lists, each paged 30 rows at a time: shake records (ShakeBean) in
 * mListView and channel entries (NearbyEnterprise) in mListView2. Every load goes through
 * netBehavior.startGet4String with a what id, and handleAction routes the returned string by that
 * id. The plain query ids append the parsed page to the list data, while the refresh ids clear it
 * first. The page counters, the three filter values and the showWinner flag are shared between the
 * click handlers, the filter dialogs and handleAction. Tapping a shake row copies its data into
 * SessionApp static fields before UserDetailActivity is opened.
 */
package com.wx.icampus.ui.shake;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.RefreshListView;
import com.melsanor.lib.util.ImageManager;
import com.wx.icampus.adapter.NearbyEnterpriseAdapter;
import com.wx.icampus.entity.Alumni;
import com.wx.icampus.entity.NearbyEnterprise;
import com.wx.icampus.entity.ShakeBean;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.common.UIWebView;
import com.wx.icampus.ui.nearby.NearbyActivity;
import com.wx.icampus.ui.nearby.NearbyEnterpriseDetail;
import com.wx.icampus.ui.query.UserDetailActivity;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtil;
import com.wx.icampus.utils.XMLUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShakeListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Channel-tab adapter, bound to mListData2 and mListView2 in initView.
	 */
	private NearbyEnterpriseAdapter mAdapter2;
	private RefreshListView mListView2;
	private List<NearbyEnterprise> mListData2;// list的数据源
	/**
	 * getPageSize of mListView2 reports this list's size, and it is null after a failed parse.
	 */
	private List<NearbyEnterprise> mMemberList2;// 服务器返回数据
	private Button mbtAlumni, mbtWelfare;
	private RelativeLayout mLayNearbyShop;
	private RelativeLayout mBack, mRefresh;
	private RelativeLayout mLayWinner, mLayFilDistance, mLayFilTime,
			mLayFilSort, mLayProvideWelfare;
	private RefreshListView mListView;
	private TextView mTitle, mtvWinnerText, mtvDistance, mtvTime, mtvSort;
	/**
	 * mListData backs mAdapter and accumulates pages; mMemberList holds only the latest parsed
	 * page and is null after a failed parse.
	 */
	private List<ShakeBean> mListData, mMemberList;
	private ShakeListAdapter mAdapter;
	private ShakeBean mBean;

	/**
	 * Request code handed to ShakeListAdapter and matched in onActivityResult; unlike the what ids
	 * below, it is an instance field.
	 */
	private int WHAT_REQUEST_CODE_WHERE_WHAT;
	/**
	 * Page counter for the channel list. It starts at 0 and onMoreClick on mListView2 increments it;
	 * the tab switch and a refresh start again from page 0.
	 */
	private int index = 0;
	/**
	 * Page counter for the shake list. It starts at 0 and onMoreClick on mListView increments it;
	 * a request that replaces the list starts again from page 0.
	 */
	private int page = 0;

	/**
	 * Filter values sent with every shake request; initView may replace the distance with the last
	 * configured entry, and each dialog overwrites its own value.
	 */
	private String select_distance_value = "";
	private String select_time_value = "";
	private String select_sort_value = "datetime";

	/**
	 * Labels and values of whichever filter dialog opened last, kept in parallel so that position
	 * which in one matches the other.
	 */
	private String filter_name[];
	private String filter_value[];

	/**
	 * Read when a shake response arrives to decide whether mLayWinner is shown; the alumni tab
	 * sets it true and the welfare tab sets it false.
	 */
	private boolean showWinner = true;
	
	/**
	 * Response ids are static, so they are shared by all instances and reassigned by initWhat;
	 * handleAction tells requests apart only by these values, so each must be distinct.
	 */
	private static int WHAT_GET_MEMBER_SHAKE_QUERY,
			WHAT_GET_MEMBER_SHAKE_PULLDOWN_QUERY, WHAT_CHANNEL_LIST,WHAT_CHANNEL_REFRESH_LIST;

	/**
	 * Takes five consecutive ids from baseBehavior; requests and handleAction compare against
	 * them, so they must be set before any request starts.
	 */
	@Override
	protected void initWhat() {
		WHAT_GET_MEMBER_SHAKE_QUERY = baseBehavior.nextWhat();
		WHAT_GET_MEMBER_SHAKE_PULLDOWN_QUERY = baseBehavior.nextWhat();
		WHAT_REQUEST_CODE_WHERE_WHAT = baseBehavior.nextWhat();
		WHAT_CHANNEL_LIST = baseBehavior.nextWhat();
		WHAT_CHANNEL_REFRESH_LIST = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_shakelist;
	}

	@Override
	protected int getTitleType() {
		return 1;
	}

	@Override
	protected int getTitleLayout() {
		return 0;
	}

	/**
	 * mListData must exist before initView, which hands it to ShakeListAdapter.
	 */
	@Override
	protected void initData() {
		mBean = new ShakeBean();
		mListData = new ArrayList<ShakeBean>();
	}

	@Override
	protected void initView() {
		mBack = (RelativeLayout) findViewById(R.id.activity_shakelist_rl_back);
		mRefresh = (RelativeLayout) findViewById(R.id.activity_shakelist_rl_refresh);
		mListView = (RefreshListView) findViewById(R.id.activity_shakelist_lv_listview);
		mTitle = (TextView) findViewById(R.id.activity_shakelist_title);
		mTitle.setText(R.string.Nearby);
		mBack.setOnClickListener(this);
		mRefresh.setOnClickListener(this);
		mLayNearbyShop=(RelativeLayout) findViewById(R.id.activity_shakelist_rl_nearby);
		mLayNearbyShop.setOnClickListener(this);
		//切换按钮
		
		mbtAlumni=(Button) findViewById(R.id.activity_shakelist_bt_alumni);
		// Switches to the shake tab and reloads it from page 0; mLayProvideWelfare, mListView2 and
		// mAdapter2 are assigned further down in initView and are read only when the button is
		// clicked.
		mbtAlumni.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showWinner=true;
				mLayProvideWelfare.setVisibility(View.GONE);
				mLayWinner.setVisibility(View.VISIBLE);			
				changeSelectView(mbtAlumni, 1);
				changeSelectView(mbtWelfare, 0);
				mLayNearbyShop.setVisibility(View.GONE);
				mRefresh.setVisibility(View.VISIBLE);
				mListView2.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				// Passes "1" as the eighth argument, like afterViewInit and onActivityResult,
				// whereas the pull-down, more and filter requests pass "0".
				page = 0;
				String url=URLUtil.getShakeList(String.valueOf(SessionApp.currentLongitude),
						String.valueOf(SessionApp.currentLatitude),
						select_distance_value, select_time_value,
						select_sort_value, page, 30, "1", "0");
				netBehavior.startGet4String(url,
						WHAT_GET_MEMBER_SHAKE_QUERY);
				// Clearing before the response arrives lets the append in handleAction leave only
				// the new page.
				mListData.clear();
				mAdapter.notifyDataSetChanged();
				mListView.onMoreRefreshState();
			}
		});
		mbtWelfare=(Button) findViewById(R.id.activity_shakelist_bt_Welfare);
		// Switches to the channel tab: it hides the shake list, the refresh button and the winner
		// bar, shows the nearby-shop entry and the welfare bar, and reloads channels from index 0.
		mbtWelfare.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showWinner=false;
				mLayProvideWelfare.setVisibility(View.VISIBLE);
				mLayWinner.setVisibility(View.GONE);
				changeSelectView(mbtAlumni, 0);
				changeSelectView(mbtWelfare, 1);
				mRefresh.setVisibility(View.GONE);
				mLayNearbyShop.setVisibility(View.VISIBLE);
				//校友商圈列表显示
				mListView.setVisibility(View.GONE);
				mListView2.setVisibility(View.VISIBLE);
				// selectChannelList takes latitude before longitude, the reverse of getShakeList.
				index = 0;
				String url = URLUtil.selectChannelList("",
						index+"", "30", ""+SessionApp.currentLatitude, ""+SessionApp.currentLongitude);
				netBehavior.startGet4String(url,
						WHAT_CHANNEL_LIST);
				// As on the shake tab, the old rows are dropped now and the WHAT_CHANNEL_LIST
				// handler appends the fresh page.
				mListData2.clear();
				mAdapter2.notifyDataSetChanged();
				mListView2.onMoreRefreshState();
			}
		});
		mLayFilDistance = (RelativeLayout) findViewById(R.id.activity_shakelist_rl_filter_distance);
		mLayFilTime = (RelativeLayout) findViewById(R.id.activity_shakelist_rl_filter_time);
		mLayFilSort = (RelativeLayout) findViewById(R.id.activity_shakelist_rl_filter_sort);
		mLayFilDistance.setOnClickListener(this);
		mLayFilTime.setOnClickListener(this);
		mLayFilSort.setOnClickListener(this);
		mtvDistance = (TextView) findViewById(R.id.activity_shakelist_tv_filter_distance);
		mtvTime = (TextView) findViewById(R.id.activity_shakelist_tv_filter_time);
		mtvSort = (TextView) findViewById(R.id.activity_shakelist_tv_filter_sort);
		mLayWinner = (RelativeLayout) findViewById(R.id.activity_shakelist_ll_winner);
		mLayWinner.setOnClickListener(this);
		mLayWinner.setVisibility(View.GONE);
		mtvWinnerText = (TextView) findViewById(R.id.activity_shakelist_tv_winnertext);
		mLayProvideWelfare=(RelativeLayout) findViewById(R.id.activity_shakelist_rl_provideWelfare);
		mLayProvideWelfare.setOnClickListener(this);
		mLayProvideWelfare.setVisibility(View.GONE);
		
		// 默认视图数据信息
		if (SessionApp.list_map_distance != null
				&& SessionApp.list_map_distance.size() > 1) {
			// With more than one configured distance, the last entry becomes the default for both
			// label and value; with three entries, index 2 is used. A list with a single entry is
			// left alone.
			mtvDistance
					.setText(SessionApp.list_map_distance.get(
							SessionApp.list_map_distance.size() - 1).get(
							"distance_name"));
			select_distance_value = SessionApp.list_map_distance.get(
					SessionApp.list_map_distance.size() - 1).get(
					"distance_value");
		}

		// Only the labels are taken from the first time and sort entries; select_time_value and
		// select_sort_value keep their initial values until a dialog picks one.
		if (SessionApp.list_map_time != null
				&& SessionApp.list_map_time.size() > 1) {
			mtvTime.setText(SessionApp.list_map_time.get(0).get("time_name"));
		}

		if (SessionApp.list_map_sorts != null
				&& SessionApp.list_map_sorts.size() > 1) {
			mtvSort.setText(SessionApp.list_map_sorts.get(0).get("sort_name"));
		}
		// Created once mListView is found, so the adapter receives the list view together with the
		// request code.
		mAdapter = new ShakeListAdapter(this, mListView, mListData,
				WHAT_REQUEST_CODE_WHERE_WHAT);

		mListView.setSize(30);
		// Pull-down reloads page 0 under the pull-down id, whose handler clears mListData before
		// adding the new rows.
		mListView.setonRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				page = 0;
				String url = URLUtil.getShakeList(
						SessionApp.currentLongitude + "",
						SessionApp.currentLatitude + "", select_distance_value,
						select_time_value, select_sort_value, page, 30, "0",
						"0");
				netBehavior.startGet4String(url,
						WHAT_GET_MEMBER_SHAKE_PULLDOWN_QUERY);

			}
		});
		mListView.setOnMoreClickListener(new RefreshListView.OnMoreClickListener() {

			@Override
			public void onMoreClick() {
				// The page advances before the URL is built, so the first "more" after a reset
				// asks for page 1, and its response is appended.
				++page;
				String url = URLUtil.getShakeList(
						SessionApp.currentLongitude + "",
						SessionApp.currentLatitude + "", select_distance_value,
						select_time_value, select_sort_value, page, 30, "0",
						"0");
				netBehavior.startGet4String(url,
						WHAT_GET_MEMBER_SHAKE_QUERY);

			}

			// Size of the last parsed page, or 0 when nothing has been parsed yet or the last
			// parse failed.
			@Override
			public int getPageSize() {
				if (null == mMemberList)
					return 0;
				else
					return mMemberList.size();
			}
		});

		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);
		
		//附近商圈列表数据
		mListData2 = new ArrayList<NearbyEnterprise>();

		mListView2 = (RefreshListView) findViewById(R.id.enterprise_list);
		mListView2.setSize(30);

		// Channel pull-down resets index and uses the refresh id, whose handler replaces
		// mListData2.
		mListView2.setonRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				index = 0;
				String url = URLUtil.selectChannelList("",
						index+"", "30", ""+SessionApp.currentLatitude,""+ SessionApp.currentLongitude);
				netBehavior.startGet4String(url,
						WHAT_CHANNEL_REFRESH_LIST);
			}
		});
		mListView2.setOnMoreClickListener(new RefreshListView.OnMoreClickListener() {

			@Override
			public void onMoreClick() {
				// Same pre-increment as the shake list: after index 0, the next request asks for
				// index 1.
				++index;
				String url = URLUtil.selectChannelList("",
						index+"", "30", ""+SessionApp.currentLatitude, ""+SessionApp.currentLongitude);
				netBehavior.startGet4String(url,
						WHAT_CHANNEL_LIST);
			}

			@Override
			public int getPageSize() {
				return mMemberList2 == null ? 0 : mMemberList2.size();
			}
		});

		mAdapter2 = new NearbyEnterpriseAdapter(this, mListData2, mListView2);
		mListView2.setAdapter(mAdapter2);
		// The anonymous listener below replaces this registration at once, because an AdapterView
		// holds one item click listener; the activity's onItemClick therefore serves only
		// mListView.
		mListView2.setOnItemClickListener(this);
		mListView2
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int postion, long id) {
						Intent intent = new Intent(
								ShakeListActivity.this,
								NearbyEnterpriseDetail.class);
						// Row positions here are one ahead of mListData2, so position 1 opens
						// element 0.
						intent.putExtra("channel_id", mListData2
								.get(postion-1).getId());
						startActivity(intent);
					}
				});

		
		
	}

	@Override
	protected void afterViewInit() {

		// The first load uses page 0 and the defaults set in initView; mLayWinner stays hidden
		// until this response arrives.
		String url = URLUtil.getShakeList(
				String.valueOf(SessionApp.currentLongitude),
				String.valueOf(SessionApp.currentLatitude),
				select_distance_value, select_time_value,
				select_sort_value, page, 30, "1", "0");
		netBehavior.startGet4String(url,
				WHAT_GET_MEMBER_SHAKE_QUERY);
	}

	@Override
	public void handleAction(Message msg) {
		
		// Appending handler, used by the first load, the tab switch, the filters, "more" and
		// onActivityResult; callers that want a fresh list clear mListData beforehand.
		if (msg.what == WHAT_GET_MEMBER_SHAKE_QUERY) {
			String str = (String) msg.obj;
			// Reset so that a thrown exception leaves it null and the update block below is
			// skipped.
			mMemberList = null;
			try {
				mMemberList = XMLUtils.parseShakeMemberList(str);

			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc,
						Toast.LENGTH_LONG);
				mListView.onMoreClickCompleteRemoveFootView();
				e.printStackTrace();
			}

			// On a session or response error nothing below runs, and only the response error
			// removes the footer.
			if (mMemberList != null) {

				mtvWinnerText.setText(SessionApp.Winner_text);
				
				// The winner bar follows showWinner as it stands when the response arrives, so a
				// tab switch made while the request was pending is respected.
				if(showWinner){
					mLayWinner.setVisibility(View.VISIBLE);
				}else{
					mLayWinner.setVisibility(View.GONE);
				}

				// An empty page shows a short no-result toast and still goes through the
				// completion calls below.
				if (mMemberList.size() <= 0) {
					Toast.makeText(this, R.string.SearchNoResultMsg,
							Toast.LENGTH_SHORT).show();
				}
				
				// Appends rather than replaces, so page n lands after pages 0 to n-1.
				mListData.addAll(mMemberList);
				mAdapter.notifyDataSetChanged();
				mListView.onMoreClickComplete();
				mListView.onRefreshComplete();
			}
		} else if (msg.what == WHAT_GET_MEMBER_SHAKE_PULLDOWN_QUERY) {
			String str = (String) msg.obj;
			mMemberList = null;

			try {
				mMemberList = XMLUtils.parseShakeMemberList(str);

			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc,
						Toast.LENGTH_LONG);
				mListView.onRefreshComplete();
				e.printStackTrace();
			}

			// Replaces the list only on success; on failure clear is skipped and the existing rows
			// stay, and only the response-error branch has called onRefreshComplete.
			if (mMemberList != null) {

				if (mMemberList.size() <= 0) {
					Toast.makeText(this, R.string.SearchNoResultMsg,
							Toast.LENGTH_SHORT).show();
				}
				mListData.clear();
				mListData.addAll(mMemberList);
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
			}

		} else if (msg.what ==WHAT_CHANNEL_LIST) {
			// A parse error leaves mMemberList2 null, so nothing is added, yet the adapter is
			// still notified and the more state is completed.
			String result = (String) msg.obj;
			mMemberList2 = null;
			try {
				mMemberList2 =XMLUtil.parseList(result, "channels", "channel",
						NearbyEnterprise.class);
			} catch (WXNetResponseException e) {
				e.printStackTrace();
			}

			if (mMemberList2 != null) {
				mListData2.addAll(mMemberList2);
			}
			mAdapter2.notifyDataSetChanged();
			mListView2.onMoreClickComplete();
		} else if (msg.what == WHAT_CHANNEL_REFRESH_LIST) {
			String result = (String) msg.obj;
			mMemberList2 = null;
			try {
				mMemberList2 =XMLUtil.parseList(result, "channels", "channel",
						NearbyEnterprise.class);
			} catch (WXNetResponseException e) {
				e.printStackTrace();
			}

			// A failed refresh keeps the rows already shown, because clear runs only after a
			// successful parse.
			if (mMemberList2 != null) {
				mListData2.clear();
				mListData2.addAll(mMemberList2);
			}
			// Both the refresh state and the more state are completed after every refresh
			// response, whether or not it parsed.
			mAdapter2.notifyDataSetChanged();
			mListView2.onRefreshComplete();
			mListView2.onMoreClickComplete();
		}

	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the stored fields; the tab buttons have their own
		// listeners and never reach here.
		if (v.equals(mBack)) {
			finish();
		} else if (v.equals(mLayFilDistance)) {
			// Each filter dialog opens only when SessionApp holds a list for it; otherwise the tap
			// does nothing.
			if (SessionApp.list_map_distance != null)
				showFilterDistanceDialog(SessionApp.list_map_distance);
		} else if (v.equals(mLayFilTime)) {
			if (SessionApp.list_map_time != null)
				showFilterTimeDialog(SessionApp.list_map_time);
		} else if (v.equals(mLayFilSort)) {
			if (SessionApp.list_map_sorts != null)
				showSortDialog(SessionApp.list_map_sorts);
		} else if (v.equals(mRefresh)) {
			// The refresh button reuses the pull-down path, requesting page 0 under the pull-down
			// id, so the list is replaced when the response arrives.
			mListView.onPullDownRefreshState();
			mListView.setSelection(0);

			page = 0;
			String url = URLUtil.getShakeList(
					SessionApp.currentLongitude + "",
					SessionApp.currentLatitude + "", select_distance_value,
					select_time_value, select_sort_value, page, 30, "0", "0");
			netBehavior.startGet4String(url,
					WHAT_GET_MEMBER_SHAKE_PULLDOWN_QUERY);
		} else if (v.equals(mLayWinner)) {
			// Opens the winner page in UIWebView, built from the current position and
			// SessionApp.Winner_type.
			String url = URLUtil.getShakeWinnerWap(SessionApp.currentLatitude,
					SessionApp.currentLongitude, SessionApp.Winner_type);
			Log.e("Winner_URL", url);
			Intent intent = new Intent(this, UIWebView.class);
			intent.putExtra("title", getResources().getString(R.string.shakeOutPrizes) );
			intent.putExtra("url", url);
			startActivity(intent);
		} else if (v.equals(mLayNearbyShop)) {
			Intent intent = new Intent(this, NearbyActivity.class);
			startActivity(intent);
		} else if (v.equals(mLayProvideWelfare)) {
			// UIWebView receives the extras isNeedGoBack set to false and is_close_type set to
			// true.
			String url = URLUtil.getVisitCoopertionSuggest();
			Intent intent = new Intent(this, UIWebView.class);
			intent.putExtra("url", url);
			intent.putExtra("title", getString(R.string.provideAwelfare));
			intent.putExtra("isNeedGoBack", false);
			intent.putExtra("is_close_type", true);
			startActivity(intent);
		} 

	}

	/**
	 * Builds parallel name and value arrays from the distance maps and shows them as a pick list.
	 * Picking an entry resets to page 0, clears the rows and requests the shake list with the new
	 * distance, keeping the other two filters as they are.
	 */
	private void showFilterDistanceDialog(
			final List<Map<String, String>> list_map) {

		// Arrays are sized from the list, so four maps give four labels and four values; a map
		// without the key yields a null entry.
		filter_name = new String[list_map.size()];
		filter_value = new String[list_map.size()];
		int i = 0;
		for (Map<String, String> map : list_map) {
			filter_name[i] = map.get("distance_name");
			filter_value[i] = map.get("distance_value");
			i++;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.pleaseSelectTitle).setItems(filter_name,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The 'which' argument contains the index position
						// of the selected item
						select_distance_value = filter_value[which];
						// A new filter starts again from page 0; otherwise "more" would go on
						// counting from the previous filter's pages.
						page = 0;
						String url = URLUtil.getShakeList(
								SessionApp.currentLongitude + "",
								SessionApp.currentLatitude + "",
								select_distance_value, select_time_value,
								select_sort_value, page, 30, "0", "0");
						netBehavior.startGet4String(url,
								WHAT_GET_MEMBER_SHAKE_QUERY);

						mtvDistance.setText(filter_name[which]);

						mListData.clear();
						mAdapter.notifyDataSetChanged();
						mListView.onMoreRefreshState();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Same flow as the distance dialog, reading time_name and time_value and updating
	 * select_time_value.
	 */
	private void showFilterTimeDialog(final List<Map<String, String>> list_map) {
		filter_name = new String[list_map.size()];
		filter_value = new String[list_map.size()];
		int i = 0;
		for (Map<String, String> map : list_map) {
			filter_name[i] = map.get("time_name");
			filter_value[i] = map.get("time_value");
			i++;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.pleaseSelectTitle).setItems(filter_name,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The 'which' argument contains the index position
						// of the selected item
						select_time_value = filter_value[which];
						page = 0;
						String url = URLUtil.getShakeList(
								SessionApp.currentLongitude + "",
								SessionApp.currentLatitude + "",
								select_distance_value, select_time_value,
								select_sort_value, page, 30, "0", "0");
						netBehavior.startGet4String(url,
								WHAT_GET_MEMBER_SHAKE_QUERY);

						mtvTime.setText(filter_name[which]);

						mListData.clear();
						mAdapter.notifyDataSetChanged();
						mListView.onMoreRefreshState();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Same flow again, reading sort_name and sort_value into select_sort_value.
	 */
	private void showSortDialog(final List<Map<String, String>> list_map) {
		filter_name = new String[list_map.size()];
		filter_value = new String[list_map.size()];
		int i = 0;
		for (Map<String, String> map : list_map) {
			filter_name[i] = map.get("sort_name");
			filter_value[i] = map.get("sort_value");
			i++;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.pleaseSelectTitle).setItems(filter_name,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The 'which' argument contains the index position
						// of the selected item
						select_sort_value = filter_value[which];
						page = 0;
						String url = URLUtil.getShakeList(
								SessionApp.currentLongitude + "",
								SessionApp.currentLatitude + "",
								select_distance_value, select_time_value,
								select_sort_value, page, 30, "0", "0");
						netBehavior.startGet4String(url,
								WHAT_GET_MEMBER_SHAKE_QUERY);
						mtvSort.setText(filter_name[which]);
						
						mListData.clear();
						mAdapter.notifyDataSetChanged();
						mListView.onMoreRefreshState();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long l) {
		// The row object is read through the list view rather than by indexing mListData.
		mBean = (ShakeBean) mListView.getItemAtPosition(position);

		// The intent carries no extras; the tapped row's person id, position, distance and what
		// and where text are handed over through SessionApp static fields set here.
		SessionApp.alumni = new Alumni();
		SessionApp.alumni.setPersonId(mBean.getPersonid());
		SessionApp.currentUserLat = mBean.getLatitude();
		SessionApp.currentUserLon = mBean.getLongitude();
		SessionApp.isShowAddress = true;
		SessionApp.distance = mBean.getDistance();
		SessionApp.userDoingWhat = mBean.getShake_what();
		SessionApp.userDoingWhere = mBean.getShake_where();

		SessionApp.query_user_type = Constants.USER_LIST_TYPE.SHAKELIST;// 用户情况信息来自ShakeListActivity
		SessionApp
				.appendLogString("from ShakeListActivity start UserDetailActivity(query_user_type == Constants.USER_LIST_TYPE.SHAKELIST)/n");

		final Intent intent = new Intent(ShakeListActivity.this,
				UserDetailActivity.class);
		// Request code 0 differs from WHAT_REQUEST_CODE_WHERE_WHAT, so returning from this screen
		// does not trigger the reload in onActivityResult.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only for the request code given to ShakeListAdapter together with RESULT_OK, and
		// clears first so that the appending handler yields a fresh list.
		if (requestCode == WHAT_REQUEST_CODE_WHERE_WHAT
				&& resultCode == RESULT_OK) {
			mListData.clear();
			mAdapter.notifyDataSetChanged();
			mListView.onMoreRefreshState();

			page = 0;
			String url = URLUtil.getShakeList(
					String.valueOf(SessionApp.currentLongitude),
					String.valueOf(SessionApp.currentLatitude),
					select_distance_value, select_time_value,
					select_sort_value, page, 30, "1", "0");
			netBehavior.startGet4String(url,
					WHAT_GET_MEMBER_SHAKE_QUERY);
		}
	}

	@Override
	protected void onStop() {
		// The ImageManager for this context is stopped before super.onStop runs.
		ImageManager.from(this).stop();
		super.onStop();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the visible rows on return without fetching data again.
		mListView.invalidateViews();
	}
	
	/**
	 * Styles a tab button: 1 disables it with red text and the selected background, while 0 and 2
	 * re-enable it with black text and a transparent background; any other value changes nothing.
	 */
	private void  changeSelectView(Button view,int status)
	{
		switch (status) {
		case 0:
			view.setEnabled(true);
			view.setTextColor(getResources().getColor(R.color.black));
			view.setBackgroundResource(R.color.transparent);
			view.setGravity(Gravity.CENTER_HORIZONTAL);
			view.setPadding(0, 10, 0, 0);
			break;
		case 1:
			view.setEnabled(false);
			view.setTextColor(getResources().getColor(R.color.red));
			view.setBackgroundResource(R.drawable.tabswitch3button_selected);
			view.setGravity(Gravity.CENTER_HORIZONTAL);
			view.setPadding(0, 10, 0, 0);

			break;
		case 2:
			view.setEnabled(true);
			view.setTextColor(getResources().getColor(R.color.black));
			view.setBackgroundResource(R.color.transparent);
			view.setGravity(Gravity.CENTER_HORIZONTAL);
			view.setPadding(0, 10, 0, 0);
			break;

		default:
			break;
		}
	
		
	}

}
