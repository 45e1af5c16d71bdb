/*
 * Shows the nearby members returned by a shake-location query so the user can tick some and send
 * their ids in one favorite-status request. afterViewInit issues a first request whose reply only
 * triggers the same page-0 query under the second message id. That second reply is parsed,
 * stripped of the current user's own entry and appended to mListData, which the adapter also
 * displays. Paging, refresh and selection all change that shared list and the selected count
 * item_size. Every network reply and the progress dialog are handled on the message thread through
 * handleAction.
 */
package com.wx.icampus.ui.shake;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.RefreshListView;
import com.wx.icampus.entity.ShakeBean;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.userinfo.ContactsListActivity;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 交换名片列表。
 */
public class ExchangeCardsListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private RelativeLayout mLayBack;
	private RelativeLayout mLayRefresh;
	private RefreshListView mListView;
	// 全选
	private Button mbtSelectAll;
	// 全不选
	private Button mbtSelectNothing;
	// 确认包括
	private Button mbtConfirmInclu;
	
	private Button mbtGotIt;
	private Button mbtLookKnow;
	
	private LinearLayout mLayPrompt;

	/**
	 * Backing list handed to ExchangeListAdapter; rows appear by appending here and calling
	 * notifyDataSetChanged, and refresh clears it.
	 */
	private List<ShakeBean> mListData;
	private ExchangeListAdapter mAdapter;

	/**
	 * Zero-based page index sent as pagecur; refresh resets it to 0 and the load-more callback
	 * pre-increments it, so the first load-more asks for page 1.
	 */
	private int page = 0;
	private ProgressDialog mpDialog;

	// 请求到用户摇一摇的列表
	private int WHAT_GET_MEMBER_SHAKE_LIST_FIRST;
	/**
	 * Message ids assigned in initWhat; handleAction tells replies and dialog requests apart only
	 * by comparing msg.what with these.
	 */
	private int WHAT_GET_MEMBER_SHAKE_LIST_SECOND;
	private int WHAT_GET_FAVORITE_CHANGE_STATUS;
	private int WHAT_PROGRESS_DIALOG_SHOW;
	private int WHAT_PROGRESS_DIALOG_DISMISS;

	/**
	 * Most recent parsed batch, not the accumulated list; it is reset to null before each parse,
	 * so it stays null if parsing throws.
	 */
	private List<ShakeBean> mMemberList;
	private ShakeBean mBean;
	// 用来做对选择的条目进行数量的记录。
	private int item_size;

	@Override
	protected void initWhat() {
		// Each call hands out a fresh id; these must be set before any request starts, since
		// handleAction compares against them.
		WHAT_GET_MEMBER_SHAKE_LIST_FIRST = baseBehavior.nextWhat();
		WHAT_GET_MEMBER_SHAKE_LIST_SECOND = baseBehavior.nextWhat();
		WHAT_GET_FAVORITE_CHANGE_STATUS = baseBehavior.nextWhat();
		WHAT_PROGRESS_DIALOG_SHOW = baseBehavior.nextWhat();
		WHAT_PROGRESS_DIALOG_DISMISS = baseBehavior.nextWhat();

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_exchangecardslist;
	}

	@Override
	protected int getTitleType() {
		return 1;
	}

	/**
	 * 没有标题
	 */
	@Override
	protected int getTitleLayout() {
		return 0;
	}

	@Override
	protected void initData() {
		mListData = new ArrayList<ShakeBean>();
		// Created once and reused; its message is switched between the loading and the progress
		// texts before each show.
		mpDialog = new ProgressDialog(ExchangeCardsListActivity.this);
		mpDialog.setMessage(getString(R.string.ExchangeCardPrompt1));
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setCancelable(true);

	}

	@Override
	protected void initView() {
		mLayBack = (RelativeLayout) findViewById(R.id.activity_exchange_rl_back);
		mLayBack.setOnClickListener(ExchangeCardsListActivity.this);

		mLayRefresh = (RelativeLayout) findViewById(R.id.activity_exchange_rl_refresh);
		mLayRefresh.setOnClickListener(ExchangeCardsListActivity.this);
		
		// 全选
		mbtSelectAll = (Button) findViewById(R.id.view_bt_selectall);
		mbtSelectAll.setOnClickListener(ExchangeCardsListActivity.this);
		
		// 全不选
		mbtSelectNothing = (Button) findViewById(R.id.view_bt_selectnothing);
		mbtSelectNothing.setOnClickListener(ExchangeCardsListActivity.this);
		// 确认包括
		mbtConfirmInclu = (Button) findViewById(R.id.view_bt_confirmIncluding);
		// The label is ConfirmIncluded followed by the count in parentheses, so it starts as
		// ConfirmIncluded(0); the same format is rebuilt wherever item_size changes.
		mbtConfirmInclu.setText(new StringBuffer(getString( R.string.ConfirmIncluded) ).append( "(" ).append( item_size ).append( ")" ).toString() );
		mbtConfirmInclu.setOnClickListener(ExchangeCardsListActivity.this);
		// 数据加载前按钮置灰
		mbtConfirmInclu.setEnabled(false);
		mListView = (RefreshListView) findViewById(R.id.activity_exchange_lv_listview);
		// Page size matches the rows value of 30 sent with every list request.
		mListView.setSize( 30 );
		mAdapter = new ExchangeListAdapter(ExchangeCardsListActivity.this,
				mListData, mListView);
		mListView.setOnMoreClickListener(new RefreshListView.OnMoreClickListener() {
			@Override
			public void onMoreClick() {
				String latitude = String.valueOf(SessionApp.currentLongitude);
				String longitude = String.valueOf(SessionApp.currentLatitude);
				String model = "";
				String brand = "";
				
				String sortkey = "datetime";
				// Pre-increment so the page after the last loaded one is requested; flag 0 and
				// empty model and brand differ from the initial query.
				int pagecur = ++page;
				int rows = 30;
				String flag = "0";
				String sort = "1";
				
				String url = URLUtil.getShakeList(latitude, longitude, model, brand, sortkey, pagecur, rows, flag, sort);
				// Sent straight under the second id, so the reply is parsed and appended just like
				// the first page.
				netBehavior.startGet4String(url, WHAT_GET_MEMBER_SHAKE_LIST_SECOND);
			}

			@Override
			public int getPageSize() {
				
				// Reports how many items the last reply contained, or 0 before any reply or after
				// a failed parse.
				int nSize =0;
				
				if( mMemberList != null )
				{
					nSize = mMemberList.size();
				}
				return nSize;
			}
		});
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);
		
		mLayPrompt = (LinearLayout) findViewById(R.id.activity_exchange_ll_Prompt);
		
		mbtGotIt = (Button) findViewById(R.id.activity_exchange_bt_gotit);
		mbtGotIt.setOnClickListener(ExchangeCardsListActivity.this);
		
		mbtLookKnow = (Button) findViewById(R.id.activity_exchange_bt_view_have);
		mbtLookKnow.setOnClickListener(ExchangeCardsListActivity.this);
	}

	@Override
	protected void afterViewInit() {
		// 获取当前用户摇一摇时的地理位置，来进一步查看该用户摇一摇的列表
		String latitude = String.valueOf(SessionApp.currentLongitude);
		String longitude = String.valueOf(SessionApp.currentLatitude);
		String model = "10";
		String brand = "1000";
		
		String sortkey = "datetime";
		int pagecur = page;
		int rows = 30;
		String flag = "1";
		String sort = "1";
		
		// 请求第一个网络接口
		String url = URLUtil.getShakeList(latitude, longitude, model, brand, sortkey, pagecur, rows, flag, sort);
		// The reply to this first request is not parsed; handleAction answers it by issuing the
		// actual list query.
		netBehavior.startGet4String(url, WHAT_GET_MEMBER_SHAKE_LIST_FIRST);
		// Shown through a message so it runs in handleAction; the second reply dismisses it.
		baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_SHOW);
	}

	@Override
	public void handleAction(Message msg) {
		// Ignores the reply body and reissues the same page-0 query (flag 1, model 10, brand 1000)
		// under the second id; page is not advanced here.
		if (msg.what == WHAT_GET_MEMBER_SHAKE_LIST_FIRST) {
			String latitude = String.valueOf(SessionApp.currentLongitude);
			String longitude = String.valueOf(SessionApp.currentLatitude);
			String model = "10";
			String brand = "1000";
			
			String sortkey = "datetime";
			int pagecur = page;
			int rows = 30;
			String flag = "1";
			String sort = "1";
			
			String url = URLUtil.getShakeList(latitude, longitude, model, brand, sortkey, pagecur, rows,flag, sort);
			
			netBehavior.startGet4String(url, WHAT_GET_MEMBER_SHAKE_LIST_SECOND);

		} else if (msg.what == WHAT_GET_MEMBER_SHAKE_LIST_SECOND) {
			String xml = (String) msg.obj;
			
			// Dismissed before parsing, so the spinner closes even when parsing throws.
			baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_DISMISS);
			
			// Cleared first, so a failed parse leaves null, the block below is skipped and the
			// shown list stays unchanged.
			mMemberList = null;
			try {
				mMemberList = XMLUtils.parseShakeMemberList(xml);
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(ExchangeCardsListActivity.this);
				e.printStackTrace();
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(ExchangeCardsListActivity.this,SessionApp.parseDesc, Toast.LENGTH_LONG);
				// Only a response error removes the footer; a session error shows the session
				// dialog instead.
				mListView.onMoreClickCompleteRemoveFootView();
				e.printStackTrace();
			}
			if (mMemberList != null) {
				// Removes the current user's own entry; the i-- after remove re-examines the index
				// the next element slid into. Example: for [A, self, B], self is removed at i=1, i
				// drops to 0 and then rises to 1, so B is still checked.
				for(int i=0; i < mMemberList.size(); i++){
					if((mMemberList.get(i).getPersonid()).equals(SessionApp.personId)){
						mMemberList.remove(i--);
					}
				}
				// An empty batch only shows a toast; the confirm button keeps whatever enabled
				// state it already had.
				if(mMemberList.size() == 0){
					ToastUtil.showToast(ExchangeCardsListActivity.this, getString(R.string.ExchangeCardPrompt2), 0 );
				}else{
					mbtConfirmInclu.setEnabled( true );
				}
				mListData.addAll(mMemberList);
				mAdapter.notifyDataSetChanged();
				mListView.onMoreClickComplete();
				mListView.onRefreshComplete();
			}

		} else if (msg.what == WHAT_GET_FAVORITE_CHANGE_STATUS) {
			String xml = (String) msg.obj;
		
			baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_DISMISS);
			
			try {
				// A true result means the selected members were updated, so the prompt panel with
				// its got-it and view buttons is shown.
				boolean result = XMLUtils.parseCheckValid( xml );
				if( result ) {
					mLayPrompt.setVisibility( View.VISIBLE );
				}else {
					ToastUtil.showToast(ExchangeCardsListActivity.this, getString( R.string.actionFaildMsg ), 0 );
				}
				
			} catch ( WXNetResponseException e ) {
				ToastUtil.showToast(ExchangeCardsListActivity.this,SessionApp.parseDesc, Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch ( SessionInvalidException e ) {
				SessionInvalidDialog.showDialog(ExchangeCardsListActivity.this);
				e.printStackTrace();
			}
		} else if (msg.what == WHAT_PROGRESS_DIALOG_SHOW){
			mpDialog.show();
		} else if (msg.what == WHAT_PROGRESS_DIALOG_DISMISS) {
			// The guard makes a dismiss message harmless when the dialog is not showing.
			if (mpDialog != null && mpDialog.isShowing()) {
				mpDialog.dismiss();
			}
		}

	}

	@Override
	public void onClick(View v) {
		if (v.equals(mLayBack)) {
			finish();

		} else if (v.equals(mLayRefresh)) {
			// Refresh resets paging, the selection count and the data before asking again for page
			// 0.
			page = 0;
			item_size = 0;
			mListData.clear();
			mAdapter.notifyDataSetChanged();
			mListView.onMoreRefreshState();
			//刷新界面的时候
			mbtConfirmInclu.setText(new StringBuffer(getString( R.string.ConfirmIncluded) ).append( "(" ).append( item_size ).append( ")" ).toString() );
			// 获取当前用户摇一摇时的地理位置，来进一步查看该用户摇一摇的列表
			String latitude = String.valueOf(SessionApp.currentLongitude);
			String longitude = String.valueOf(SessionApp.currentLatitude);
			String model = "10";
			String brand = "1000";
			
			String sortkey = "datetime";
			int pagecur = page;
			int rows = 30;
			String flag = "1";
			String sort = "1";
			
			// 刷新时不再调用第一个接口，直接从第一页重新请求
			String url = URLUtil.getShakeList(latitude, longitude, model, brand, sortkey, pagecur, rows, flag, sort);
			netBehavior.startGet4String(url, WHAT_GET_MEMBER_SHAKE_LIST_SECOND);
			mpDialog.setMessage(getString(R.string.ExchangeCardPrompt1));
			baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_SHOW);
			
		} else if (v.equals(mbtSelectAll)) {
			// Marks every loaded bean selected; item_size becomes the full list size so the label
			// and the confirm check agree.
			for ( ShakeBean mBean : mListData ) {
				// 执行全部选择
				mBean.setStatus( "1" );
			}
			item_size = mListData.size();
			mAdapter.notifyDataSetChanged();
			mbtConfirmInclu.setText(new StringBuffer(getString( R.string.ConfirmIncluded) ).append( "(" ).append( mListData.size() ).append( ")" ).toString() );
			
		} else if (v.equals(mbtSelectNothing)) {
			for ( ShakeBean mBean : mListData ) {
				// 执行全部不选择
				mBean.setStatus( "0" );
			}
			item_size = 0;
			mAdapter.notifyDataSetChanged();
			mbtConfirmInclu.setText(new StringBuffer(getString( R.string.ConfirmIncluded) ).append( "(" ).append( 0 ).append( ")" ).toString() );
		
		} else if (v.equals(mbtConfirmInclu)) {
			// Sends only when the counter is non-zero; the ids actually sent are those whose
			// status is 1.
			if( item_size != 0)
			{
				// 返回用户 选择好友的ID
				String personId = getUserPersonId();
				Log.e("", personId);
				// Requests status 1 for all selected ids in one call; the reply arrives as the
				// favorite-change message.
				String url = URLUtil.getFavoriteStatusChange(personId, "1");
				netBehavior.startGet4String(url, WHAT_GET_FAVORITE_CHANGE_STATUS);
				
				mpDialog.setMessage(getString(R.string.progressDialogMessage));
				baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_SHOW);
			}
			else
			{
				ToastUtil.showToast(ExchangeCardsListActivity.this, getString( R.string.pleaseSelectAlumni ), 0 );
			}
		} else if (v.equals(mbtGotIt)) {
			mLayPrompt.setVisibility( View.GONE );
		} else if (v.equals(mbtLookKnow)) {
			mLayPrompt.setVisibility( View.GONE );
			
			// Sets the session-wide contacts type to HAVEKNOW just before opening the contacts
			// list.
			SessionApp.contacts_type = Constants.CONTACTS_TYPE.HAVEKNOW;
			Intent intent = new Intent( ExchangeCardsListActivity.this, ContactsListActivity.class );
			startActivity( intent );
		}
	}
	
	// 获取添加成好友的personId来传给后台调用修改状态接口。
	private String getUserPersonId( )
	{
		StringBuffer personId = new StringBuffer( );
		for ( ShakeBean mBean : mListData ) {
			
			if( "1".equals( mBean.getStatus() ) )
			{
				personId.append( "," );
				personId.append( mBean.getPersonid() );
			}
		}
		// Each selected id is prefixed with a comma and then the first comma is dropped: ids 12
		// and 34 give ",12,34" and then "12,34"; with no selection the result is empty.
		return personId.toString().replaceFirst(",", "");
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// 获取条目被点击的那一项的数据对象
		mBean = mListData.get(position - 1);
		// The list position was reduced by one to index mListData, so row 1 maps to the first
		// bean. A null or "0" status becomes "1" and raises item_size; a status of "1" becomes "0"
		// and lowers it.
		if (mBean.getStatus() == null || "0".equals(mBean.getStatus())) {
			// 执行被点击后变为选中的状态
			mBean.setStatus("1");
			item_size ++;
			
		} else if ("1".equals(mBean.getStatus())) {
			// 执行被点击后恢复的状态
			mBean.setStatus("0");
			item_size --;
		}
		mbtConfirmInclu.setText(new StringBuffer(getString( R.string.ConfirmIncluded) ).append( "(" ).append( item_size ).append( ")" ).toString() );
		mAdapter.notifyDataSetChanged();
	}

}
