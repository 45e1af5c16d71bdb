/*
 * Shows a paged list of events: URLs come from URLUtil, replies are parsed by XMLUtils into
 * EventList rows held in mListData, and EventListAdapter draws them inside a RefreshListView.
 * afterViewInit requests the city list and the first page. Tab buttons and the city dialog change
 * whichSelected or city_id, then call resetData before refreshData so the list and page counter
 * start over. The load-more callback asks for the next 30 rows, and handleAction sends each reply
 * to a branch by its message code and appends the parsed rows. Tapping a row opens
 * EventListDetailsActivity; an OK result updates that row's check-in count from
 * SessionApp.signNumTotal.
 */
package com.wx.icampus.ui.eventlist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.RefreshListView;
import com.melsanor.lib.util.DataConversion;
import com.wx.icampus.entity.EventCity;
import com.wx.icampus.entity.EventList;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

import java.util.ArrayList;
import java.util.List;

public class EventListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	private EventListAdapter mAdapter;
	private TextView mTitle;//title
	private RefreshListView mListView;
	private RelativeLayout mMunu;//后退
	private List<EventList> mListData;
	private	String  title;//传递过来的title
	private	EventList mBean;
	private	int  whichSelected;//区分那个界面显示:1.即将展开;2.全部活动;3.活动回顾(有活动回顾就显示活动回顾)
	/**切换事件的三个按钮**/
	private LinearLayout mLayTab;
	private Button mBtPastEvent,mBtLecture,mBtSharon;
	/**
	 * handleAction matches msg.what against these codes; each stays 0 until initWhat assigns it,
	 * so initWhat must run before any request starts.
	 */
	private int WHAT_POST_EVENTLIST_GET_HOST;
	private int WHAT_REQUEST_CODE_DETAILS;
	/**
	 * Holds the last parsed page and is shared by handleAction and the load-more callback; it is
	 * set to null before each parse and stays null when parsing throws.
	 */
	private List<EventList> data;
	private int WHAT_POST_EVENTLIST_GET_MORE;
	private int WHAT_POST_EVENTLIST_GET_PAST_EVENT;
	private int WHAT_POST_EVENTLIST_GET_LECTURE;
	private int WHAT_POST_EVENTLIST_GET_SHARON;
	/**
	 * Zero-based page index sent with each list request; load-more raises it by one and resetData
	 * puts it back to 0.
	 */
	private int page = 0;
	/**
	 * Read only in the past-event branch of handleAction and cleared once that branch falls back
	 * to screen type 1.
	 */
	private boolean isTheFirst = true;
	public static String SCREEN_TYPE="screen_type";
	
	// 城市选择
	private RelativeLayout mFilter;//正中间的筛选
	private TextView mtvFilter;//筛选的名字
	private int WHAT_GET_EVENTLIST_DATA;
	private int WHAT_GET_EVENTCITY;
	private List<EventCity> cityList;
	/**
	 * Stays 0 until a city is picked in the filter dialog; it is sent as the city argument of the
	 * list requests in refreshData and onMoreClick.
	 */
	private int city_id;
	// 群组或主办方的活动（GroupDynamicListActivity、SponsorDetailActivity 打开时）只取该 host 的
	private String hostId, hostType;
	
	/**
	 * Draws one fresh code per request type from baseBehavior, so replies and the details result
	 * can be told apart.
	 */
	@Override
	protected void initWhat() {
		
		WHAT_POST_EVENTLIST_GET_HOST = baseBehavior.nextWhat();
		WHAT_REQUEST_CODE_DETAILS = baseBehavior.nextWhat();
		WHAT_POST_EVENTLIST_GET_MORE = baseBehavior.nextWhat();
		WHAT_POST_EVENTLIST_GET_PAST_EVENT = baseBehavior.nextWhat();
		WHAT_POST_EVENTLIST_GET_LECTURE = baseBehavior.nextWhat();
		WHAT_POST_EVENTLIST_GET_SHARON = baseBehavior.nextWhat();
		WHAT_GET_EVENTLIST_DATA=baseBehavior.nextWhat();
		WHAT_GET_EVENTCITY=baseBehavior.nextWhat();
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_eventlist;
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
		mListData = new ArrayList<EventList>();
		// The screen type arrives as a string extra and is parsed with 0 passed as the fallback; 0
		// falls into the default tab case in afterViewInit.
		whichSelected = DataConversion.parseInt(getIntent().getStringExtra(SCREEN_TYPE), 0);
		// The list is narrowed to the host stored in SessionApp only when the caller's title
		// equals the club event title; otherwise hostId and hostType stay null when they are
		// handed to URLUtil.
		if (getString(R.string.clubEventTitle).equals(getIntent().getStringExtra("title"))) {
			hostId = SessionApp.currentHostId;
			hostType = SessionApp.currentHostType;
		}
	}

	@Override
	protected void initView() {
		mTitle = (TextView)findViewById(R.id.activity_eventlist_tv_title);
		mLayTab = (LinearLayout)findViewById(R.id.activity_eventlist_ll_threetab);
		mBtPastEvent = (Button)findViewById(R.id.activity_eventlist_bt_today);
		mBtPastEvent.setOnClickListener(this);
		mBtLecture = (Button)findViewById(R.id.activity_eventlist_bt_month);
		mBtLecture.setOnClickListener(this);
		mBtSharon = (Button)findViewById(R.id.activity_eventlist_bt_all);
		mBtSharon.setOnClickListener(this);
		
		mMunu = (RelativeLayout)findViewById(R.id.activity_eventlist_rl_back);//后退
		mFilter = (RelativeLayout)findViewById(R.id.activity_eventlist_rl_filter);
		mtvFilter = (TextView)findViewById(R.id.activity_eventlist_tv_city_title);
		mListView = (RefreshListView)findViewById(R.id.activity_eventlist_lv_listview);
		mMunu.setOnClickListener(this);
		// The adapter gets mListData itself, so clearing or appending here followed by
		// notifyDataSetChanged is what redraws it; its screen type is copied now, so later tab
		// switches do not change it.
		mAdapter = new EventListAdapter(this, mListView, mListData,whichSelected);
		// 30 matches the page size passed in every list URL.
		mListView.setSize(30);
		mListView.setOnItemClickListener(this);
		mFilter.setOnClickListener(this);
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setOnMoreClickListener(new RefreshListView.OnMoreClickListener() {
			
			@Override
			public void onMoreClick() {
				// Raises the shared page counter before requesting, then asks for the next 30 rows
				// with the current screen type, city and host; the reply arrives under
				// WHAT_POST_EVENTLIST_GET_MORE.
				double mLatitude = SessionApp.currentLatitude;
				double mLongitude = SessionApp.currentLongitude;
				String mScreenType = String.valueOf(whichSelected);
				int method=city_id;
				int page = (EventListActivity.this.page+1);
				EventListActivity.this.page = page;
				String url = URLUtil.getEventLists(mLatitude,mLongitude,mScreenType,method,page,30,hostId,hostType);
				netBehavior.startGet4String(url, WHAT_POST_EVENTLIST_GET_MORE);
			}
			
			@Override
			public int getPageSize() {
				// Row count of the last reply, or 0 when none was parsed.
				return (data!=null?data.size():0);
			}
		});
		this.mListView.setAdapter(mAdapter);
	}

	@Override
	protected void afterViewInit() {
		title = getIntent().getStringExtra("title");
		this.mTitle.setText(title);
		
		// The city list is fetched for every screen type; the filter dialog opens only after this
		// reply has been parsed.
		String cityUrl = URLUtil.getEventCitys();
		netBehavior.startGet4String(cityUrl, WHAT_GET_EVENTCITY);
		
		// Screen type 4 hides both the tabs and the city filter, leaving a single fixed list.
		if(whichSelected==4){
			mLayTab.setVisibility(View.GONE);
			mFilter.setVisibility(View.GONE);
		}
		// Highlights the tab for the incoming type: 1 marks mBtLecture, 2 marks mBtSharon, and any
		// other value, including 0, 3 and 4, marks mBtPastEvent.
		switch (whichSelected) {
		case 1:
			changeSelectView(mBtLecture,1);
			changeSelectView(mBtSharon, 0);
			changeSelectView(mBtPastEvent, 0);
			break;
		case 2:
			changeSelectView(mBtLecture,2);
			changeSelectView(mBtSharon, 1);
			changeSelectView(mBtPastEvent, 2);
			break;

		default:
			changeSelectView(mBtLecture,0);
			changeSelectView(mBtSharon, 0);
			changeSelectView(mBtPastEvent,1);
			break;
		}
		refreshData();
	}

	/**
	 * Requests the current page with 30 rows; the reply is appended under WHAT_GET_EVENTLIST_DATA,
	 * so callers clear the list first to keep old and new results apart.
	 */
	private void refreshData(){
		double mLatitude = SessionApp.currentLatitude;
		double mLongitude = SessionApp.currentLongitude;
		String mScreenType = String.valueOf(whichSelected);
		String url = URLUtil.getEventLists(mLatitude,mLongitude,mScreenType,city_id,page,30,hostId,hostType);
		netBehavior.startGet4String(url, WHAT_GET_EVENTLIST_DATA);
	}
	
	/**
	 * Empties the shared rows, redraws, returns the footer to its load-more state and rewinds page
	 * to 0; filter and tab handlers run it before refreshData.
	 */
	private void resetData(){
		mListData.clear();
		mAdapter.notifyDataSetChanged();
		mListView.onMoreRefreshState();
		page = 0;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleAction(Message msg) {
		// The host and Sharon codes follow the same path as load-more: parse, then on success
		// append the rows and end the footer's loading state.
		if(msg.what == WHAT_POST_EVENTLIST_GET_HOST || msg.what == WHAT_POST_EVENTLIST_GET_SHARON){
			try
			{
				this.data=null;
				String json =  (String) msg.obj;
				this.data = XMLUtils.parseEventsListMsg(json);
			}catch (WXNetResponseException e) {
				// On a server error the toast shows SessionApp.parseDesc and the footer is
				// removed, and data stays null so nothing is appended; an invalid session opens
				// SessionInvalidDialog instead.
				ToastUtil.showToast(EventListActivity.this,SessionApp.parseDesc,Toast.LENGTH_LONG);
				mListView.onMoreClickCompleteRemoveFootView();
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			}
			// Only a successful parse reaches here; an empty page still calls onMoreClickComplete.
			if(this.data != null){
				this.mListData.addAll(data);
				this.mAdapter.notifyDataSetChanged();
				this.mListView.onMoreClickComplete();
			}
		}else if(msg.what == WHAT_POST_EVENTLIST_GET_PAST_EVENT){
			try
			{
				this.data=null;
				String json =  (String) msg.obj;
				this.data = XMLUtils.parseEventsListMsg(json);
			}catch (WXNetResponseException e) {
				ToastUtil.showToast(EventListActivity.this,SessionApp.parseDesc,Toast.LENGTH_LONG);
				mListView.onMoreClickCompleteRemoveFootView();
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			}
			if(this.data != null){
				// On the first reply, a non-empty result shows the tabs and calls resetData, which
				// clears the list instead of appending these rows; an empty result switches to
				// screen type 1.
				if(isTheFirst){
					if(this.data.size()!=0){
						mLayTab.setVisibility(View.VISIBLE);
						resetData();
					}else{
						// Example: a first reply with 0 rows sets whichSelected to 1, requests
						// screen type 1 for the current page through getEventList with no city or
						// host, and clears isTheFirst so later past-event replies append.
						whichSelected = 1;
						String url = URLUtil.getEventList("1",page,30);//即将展开
						netBehavior.startGet4String(url, WHAT_POST_EVENTLIST_GET_LECTURE);
						isTheFirst = false;
					}
				}else{
					this.mListData.addAll(data);
					this.mAdapter.notifyDataSetChanged();
					this.mListView.onMoreClickComplete();
				}
			}
		}else if(msg.what == WHAT_POST_EVENTLIST_GET_LECTURE){
			try
			{
				this.data=null;
				String json = (String) msg.obj;
				this.data = XMLUtils.parseEventsListMsg(json);
			}catch (WXNetResponseException e) {
				ToastUtil.showToast(EventListActivity.this,SessionApp.parseDesc,Toast.LENGTH_LONG);
				mListView.onMoreClickCompleteRemoveFootView();
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			}
			if(this.data != null){
				// Marks mBtLecture as selected and the other two as plain, matching the switch to
				// screen type 1, then appends the rows.
				mLayTab.setVisibility(View.VISIBLE);
				changeSelectView(mBtPastEvent,2);
				changeSelectView(mBtLecture,1);
				changeSelectView(mBtSharon, 2);
				this.mListData.addAll(data);
				this.mAdapter.notifyDataSetChanged();
				this.mListView.onMoreClickComplete();
			}
		}
		else if(msg.what == WHAT_POST_EVENTLIST_GET_MORE){
			try
			{
				this.data=null;
				String json =  (String) msg.obj;
				this.data = XMLUtils.parseEventsListMsg(json);
			}catch (WXNetResponseException e) {
				ToastUtil.showToast(EventListActivity.this,SessionApp.parseDesc,Toast.LENGTH_LONG);
				mListView.onMoreClickCompleteRemoveFootView();
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			}
			if(this.data != null){
				this.mListData.addAll(data);
				this.mAdapter.notifyDataSetChanged();
				this.mListView.onMoreClickComplete();
			}
		}
		else if (msg.what==WHAT_GET_EVENTLIST_DATA) {
				try
				{
					this.data=null;
					String json =  (String) msg.obj;
					this.data = XMLUtils.parseEventsListMsg(json);
				}catch (WXNetResponseException e) {
					ToastUtil.showToast(EventListActivity.this,SessionApp.parseDesc,Toast.LENGTH_LONG);
					mListView.onMoreClickCompleteRemoveFootView();
					e.printStackTrace();
				} catch (SessionInvalidException e) {
					SessionInvalidDialog.showDialog(this);
					e.printStackTrace();
				}
				if(this.data != null){
					this.mListData.addAll(data);
					this.mAdapter.notifyDataSetChanged();
					this.mListView.onMoreClickComplete();
				}
		}
		else if(msg.what==WHAT_GET_EVENTCITY){
			String json=(String) msg.obj;
			// Parse failures are only logged; cityList then keeps its earlier value, null before
			// any success, and the filter click does nothing.
			try {
				cityList=XMLUtils.parseCityList(json);
			} catch (WXNetResponseException e) {
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Type 1 disables the button, turns its text red and gives it the selected background, so the
	 * current tab can't be clicked again; types 0 and 2 re-enable it with black text; any other
	 * value leaves it unchanged. Each styled case centres the text with 20 px top padding.
	 */
	private void changeSelectView(Button view , int type){//1变亮;2背景白
		switch (type) {
		case 0:
			view.setEnabled(true);
			view.setTextColor(getResources().getColor(R.color.black));
			view.setBackgroundResource(getResources().getColor(R.color.transparent));
			view.setGravity(Gravity.CENTER_HORIZONTAL);
			view.setPadding(0, 20, 0, 0);
			break;

		case 1:
			view.setEnabled(false);
			view.setTextColor(getResources().getColor(R.color.red));
			view.setBackgroundResource(R.drawable.tabswitch3button_selected);
			view.setGravity(Gravity.CENTER_HORIZONTAL);
			view.setPadding(0, 20, 0, 0);
			break;
		case 2:
			view.setEnabled(true);
			view.setTextColor(getResources().getColor(R.color.black));
			view.setBackgroundResource(getResources().getColor(R.color.transparent));
			view.setGravity(Gravity.CENTER_HORIZONTAL);
			view.setPadding(0, 20, 0, 0);
			break;
		default:
			break;
		}
	}
	
	@Override 
	public void onClick(View v) {
		if(v.equals(mMunu)){
			finish();
			overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
		}else if (v.equals(mFilter)) {// 各项滤镜
			// Dialog items are the getCnName values in cityList order, so the chosen index w maps
			// straight back to cityList.
			if(cityList!=null){
				String[] citys = new String[cityList.size()];
				int i=0;
				for (EventCity city : cityList) {
					citys[i]=city.getCnName();
					i++;
				}
				new AlertDialog.Builder(this).setTitle(
						R.string.noteTitle)
						.setItems( citys, new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int w) {
								// Updates the label and city_id, then clears and reloads from page
								// 0 for that city.
								mtvFilter.setText(cityList.get(w).getCnName());
								city_id=cityList.get(w).getCityId();
								resetData();
								refreshData();
							}
						})
						.create().show();
			}
		}else if (v.equals(mBtLecture)) {
			// Each tab sets its screen type (mBtLecture 1, mBtSharon 2, mBtPastEvent 3), restyles
			// all three buttons, then clears and reloads.
			whichSelected=1;
			changeSelectView(mBtPastEvent,2);
			changeSelectView(mBtLecture,1);
			changeSelectView(mBtSharon, 2);
			resetData();
			refreshData();
		}else if (v.equals(mBtSharon)) {
			whichSelected=2;
			changeSelectView(mBtPastEvent,0);
			changeSelectView(mBtLecture,2);
			changeSelectView(mBtSharon, 1);
			resetData();
			refreshData();
		}else if (v.equals(mBtPastEvent)) {
			whichSelected=3;
			changeSelectView(mBtPastEvent,1);
			changeSelectView(mBtLecture,2);
			changeSelectView(mBtSharon, 0);
			resetData();
			refreshData();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// mBean keeps the clicked row for onActivityResult; the event id goes through SessionApp,
		// event_type carries the screen type as a string, and type 4 gets a different detail
		// title.
		mBean = (EventList) mListView.getItemAtPosition(position);
		SessionApp.eventId=String.valueOf(mBean.getEventId());
		Intent intent = new Intent(this, EventListDetailsActivity.class);
		if(whichSelected==4){
			intent.putExtra("event_type", ""+whichSelected);
			intent.putExtra("TITLE",getString(R.string.ventureprojectsTitle));
		}else{
			intent.putExtra("event_type", ""+whichSelected);
			intent.putExtra("TITLE",getString(R.string.eventDetailTitle));
		}
		this.startActivityForResult(intent, WHAT_REQUEST_CODE_DETAILS);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After an OK return from details, a changed SessionApp.signNumTotal is written into the
		// remembered row's check-in count before the list is redrawn.
		if(requestCode == WHAT_REQUEST_CODE_DETAILS && resultCode == RESULT_OK){
			if(SessionApp.signNumTotal!=null&&!mBean.getCheckinCount().equals(SessionApp.signNumTotal)){
				mBean.setCheckinCount(String.valueOf(SessionApp.signNumTotal));
			}
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with a slide animation and still passes the key on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 后退按钮
			finish();
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
