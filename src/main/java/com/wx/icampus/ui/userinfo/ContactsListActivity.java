/*
 * Lists alumni of one of four kinds picked by SessionApp.contacts_type: known, maybe known, known
 * in common with SessionApp.target_user_id, or taking part in SessionApp.currentEventId.
 * afterViewInit sets the title and requests page 0, and each "more" click on the RefreshListView
 * requests the next page. handleAction parses every reply, appends it to mListData, re-sorts the
 * whole list and tells the adapter, which was built on that same list. Tapping a row stores the
 * chosen person in SessionApp and opens UserDetailActivity, which gets no Intent extras.
 */
package com.wx.icampus.ui.userinfo;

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
import com.wx.icampus.entity.Alumni;
import com.wx.icampus.entity.ContactsBean;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.query.UserDetailActivity;
import com.wx.icampus.utils.ContactsSort;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.WordSort;
import com.wx.icampus.utils.XMLUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 校友列表界面，有四类列表--类型保存在SessionApp中
 * 一类是我认识的校友，一类是可能认识的，一类是共同认识的
 * 最后一类是活动界面的参与人列表
 *
 */
public class ContactsListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	private RelativeLayout mLayBack;//返回
	private TextView mTvTitle;//标题  
	private RefreshListView mListView;
	/**
	 * Rows of the last parsed page only, or null after a failed parse; getPageSize reports its
	 * size.
	 */
	private List<ContactsBean> contactsList;//请求全部的校友列表
	/**
	 * All rows loaded so far across pages; the adapter holds this same list, so addAll followed by
	 * notifyDataSetChanged is enough to show new rows.
	 */
	private List<ContactsBean> mListData;
	private ContactsListAdapter mAdapter;	
	private ContactsBean mBean;
	
	/**
	 * Index of the last page requested; the first load uses 0 and onMoreClick raises it before
	 * building the URL, so the first "more" click asks for page 1.
	 */
	private int page = 0;//初始页数
	private int page_size = 100;
	
	private int WHAT_GET_CONTACTS_LIST;

	@Override
	protected void initWhat() {
		WHAT_GET_CONTACTS_LIST = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_alreadyknowlist;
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
		mListData = new ArrayList<ContactsBean>();
	}

	@Override
	protected void initView() {
		mLayBack = (RelativeLayout) findViewById(R.id.activity_alreadyknow_rl_back);
		mLayBack.setOnClickListener(this);
		mTvTitle = (TextView) findViewById(R.id.activity_alreadyknow_title);
		mListView = (RefreshListView) findViewById(R.id.activity_alreadyknow_lv_listview);
		mAdapter = new ContactsListAdapter(this, mListData, mListView);
		// The list view is given the same page size that every request URL carries.
		mListView.setSize(page_size);
		mListView.setOnMoreClickListener(new RefreshListView.OnMoreClickListener() {
			
			@Override
			public void onMoreClick() {
				String url = "";
				// Only the branch that matches contacts_type advances page, so page moves by one
				// per click.
				if(SessionApp.contacts_type == Constants.CONTACTS_TYPE.HAVEKNOW){//认识的校友
					url = URLUtil.getAlredayKnowList(page_size, ++page);
				} else if(SessionApp.contacts_type == Constants.CONTACTS_TYPE.WANTKNOW){//可能认识的校友
					url = URLUtil.getWantKnowList(page_size, ++page);
				} else if(SessionApp.contacts_type == Constants.CONTACTS_TYPE.TOGETHERKNOW){//共同认识的校友
					String target_user_id = SessionApp.target_user_id;
					url = URLUtil.getTogetherKnowList(target_user_id, page_size, ++page);
				} else if(SessionApp.contacts_type == Constants.CONTACTS_TYPE.PARTICIPATE){//活动参与的校友
					String event_id = SessionApp.currentEventId;
					url = URLUtil.getEventParicipationList(event_id, page_size, ++page);
				}
				netBehavior.startGet4String(url, WHAT_GET_CONTACTS_LIST);
			}
			
			@Override
			public int getPageSize() {//获得本次请求返回的数据数量
				int size = 0;
				if(contactsList != null){
					size = contactsList.size();
				}
				return size;
			}
		});
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);		
	}

	@Override
	protected void afterViewInit() {
		// Same four branches as onMoreClick, but page is used unchanged and the title is set for
		// the chosen kind.
		String url = "";
		if(SessionApp.contacts_type == Constants.CONTACTS_TYPE.HAVEKNOW){//认识的校友
			url = URLUtil.getAlredayKnowList(page_size, page);
			mTvTitle.setText(getResources().getString(R.string.HaveKnownAlumni));
		} else if(SessionApp.contacts_type == Constants.CONTACTS_TYPE.WANTKNOW){//可能认识的校友
			mTvTitle.setText(getResources().getString(R.string.MayBeKnownAlumni));
			url = URLUtil.getWantKnowList(page_size, page);
		} else if(SessionApp.contacts_type == Constants.CONTACTS_TYPE.TOGETHERKNOW){//共同认识的校友
			mTvTitle.setText(getResources().getString(R.string.CommonUnderstandingAlumni));
			url = URLUtil.getTogetherKnowList(SessionApp.target_user_id, page_size, page);
		} else if(SessionApp.contacts_type == Constants.CONTACTS_TYPE.PARTICIPATE){//活动参与的校友
			mTvTitle.setText(getResources().getString(R.string.ParticipationAlumni));
			url = URLUtil.getEventParicipationList(SessionApp.currentEventId, page_size, page);
		}
		netBehavior.startGet4String(url, WHAT_GET_CONTACTS_LIST);
	}

	@Override
	public void handleAction(Message msg) {
		int what = msg.what;
		if(what == WHAT_GET_CONTACTS_LIST){
			String body = (String) msg.obj;
			// Reset before parsing so a failed reply neither re-adds the previous page's rows nor
			// makes getPageSize report that page.
			contactsList = null;
			try {
				contactsList = XMLUtils.parseConstantsList(body);
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(ContactsListActivity.this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				// Only a response error removes the footer here; after an invalid session the
				// dialog is shown and the footer is left as it was.
				mListView.onMoreClickCompleteRemoveFootView();//数据获取失败的影藏ListView 的footer
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			}
			if(contactsList != null){
				// The whole accumulated list is re-sorted, not just the new page, so with 100 rows
				// shown and 100 new ones all 200 are ordered together and earlier rows may move.
				mListData.addAll(contactsList);
				if(SessionApp.contacts_type == Constants.CONTACTS_TYPE.TOGETHERKNOW){//共同认识的校友
					Collections.sort(mListData, new ContactsSort());
				} else {//非共同认识的校友
					Collections.sort(mListData, new WordSort());
				}
				mListView.onMoreClickComplete();//数据加载完毕，隐藏ListView的footer
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row is read through the list view at the tapped position rather than straight from
		// mListData.
		mBean = (ContactsBean) mListView.getItemAtPosition(position);
		//直接点击进入用户详细资料界面
		SessionApp.alumni = new Alumni();
		SessionApp.alumni.setPersonId(mBean.getPersonid());
		SessionApp.query_user_type = Constants.USER_LIST_TYPE.CONTACTS;
		SessionApp.appendLogString("from ContactsListActivity start UserDetailActivity(query_user_type == Constants.USER_LIST_TYPE.CONTACTS)/n");
		Intent detailIntent = new Intent(ContactsListActivity.this, UserDetailActivity.class);
		// Request code 0; this class does not handle a result from the detail screen.
		startActivityForResult(detailIntent, 0);
	}

	@Override
	public void onClick(View v) {
		if(v.equals(mLayBack)){
			finish();
		}
	}

}
