/*
 * Shows one group's page: a header with its name, member count, upcoming events and join or exit
 * buttons, above a paged list of its posts. afterViewInit requests the group details and the tag
 * list together. Only a parsed tag reply enables posting and filtering and asks for the first page
 * of posts, so the post list waits on the tags. Every network reply comes back through
 * handleAction, routed by the message codes set in initWhat. The tag filter lives in SessionApp
 * and is shared with the filter screen; it is cleared on a reload after posting and on destroy.
 * isPrevRefresh marks that membership or posts may have changed, so leaving returns RESULT_OK to
 * the caller.
 */
package com.wx.icampus.ui.community;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.sqlite.SqlHelperInterface;
import com.melsanor.lib.sqlite.SqliteHelper;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.RefreshListView;
import com.melsanor.lib.util.DataConversion;
import com.wx.icampus.entity.Event;
import com.wx.icampus.entity.Host;
import com.wx.icampus.entity.PostBean;
import com.wx.icampus.entity.Sponsor;
import com.wx.icampus.entity.TagBean2;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.association.ManagementListActivity;
import com.wx.icampus.ui.eventlist.EventListActivity;
import com.wx.icampus.ui.eventlist.SponsorDetailActivity;
import com.wx.icampus.ui.share.PublishPostActivity;
import com.wx.icampus.ui.share.ShareAdapter2;
import com.wx.icampus.ui.share.ShareDetailActivity;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Handles clicks on the header views and on post rows itself. Results from the publish, filter and
 * post detail screens come back through onActivityResult.
 */
public class GroupDynamicListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView mtvGroDynUpEventContent /* 活动标题 */,
			mtvGroDynMember /* 会员人数 */, mtvGroDynName /* 团队名字 */,
			mtvGroDynUpEvent /* 即将活动 */;

	private Button mbtGroDynJoin /* 加入按钮 */, mbtGroDynExit /* 退出按钮 */;

	private LinearLayout mLayGroDynPost /* 发布动态 */,
			mLayGroDynFilter /* 标签筛选 */, mLayGroDynMember /* 查看会员列表 */;

	private RelativeLayout mLayBack /* 返回键 */,
			mLayGroDynViewDetails /* 查看详情 */,
			mLayGroDynUpcomeEvent /* 即将发生的活动 */;

	private ImageView mivGroDynUpEventArrow /* 箭头 */;

	private LinearLayout loadingLayout/* 加载条目 */;

	private RefreshListView mListView /* 展示朋友圈列表 */;

	/**
	 * mTagList2 is the list handed to the adapter and is only ever appended to. tagList2 holds the
	 * latest tag list parsed from the server.
	 */
	private List<TagBean2> mTagList2, tagList2;

	/**
	 * mListData backs the adapter. mPostList holds only the most recently parsed page, and its
	 * size is what getPageSize reports to the list.
	 */
	private List<PostBean> mListData, mPostList;

	private ShareAdapter2 mAdapter;

	/**
	 * page is the zero-based page index sent with each request of 30 posts. The RESULT_CODE_*
	 * values serve as request codes for startActivityForResult, and the WHAT_* values tag handler
	 * messages.
	 */
	private int page = 0, WHAT_GET_HOST_DETAIL, WHAT_GET_ALL_HOST_POST,
			WHAT_GET_MORE_POST_LIST, RESULT_CODE_POST, WHAT_GET_JOIN,
			WHAT_GET_EXIT, WHAT_PROGRESS_DIALOG_SHOW,
			WHAT_PROGRESS_DIALOG_DISMISS, RESULT_CODE_TAGS, WHAT_GET_TAGS_LIST, RESULT_CODE_DELETE_POST;

	private ProgressDialog mpDialog /* 进度条 */;

	private String host_id /* 团队id */;

	/**
	 * isPrevRefresh decides whether leaving returns RESULT_OK. promptTagsNull is true when the
	 * server returned an empty tag list.
	 */
	private boolean isPrevRefresh = false, promptTagsNull;

	private Host mHostBean;

	/**
	 * SQLite store that caches the group's tags; it is emptied and closed in onDestroy.
	 */
	private SqlHelperInterface<TagBean2> dataHelper2;
	
	/**
	 * Index in mListData of the post last opened, removed if the detail screen reports a deletion.
	 */
	private int deletePosition ;
	
	private PostBean mBean;

	@Override
	protected void initWhat() {
		// handleAction and onActivityResult compare codes by equality against these fields, so
		// each branch depends on these values staying distinct.
		WHAT_GET_HOST_DETAIL = baseBehavior.nextWhat();
		WHAT_GET_ALL_HOST_POST = baseBehavior.nextWhat();
		WHAT_GET_MORE_POST_LIST = baseBehavior.nextWhat();
		RESULT_CODE_POST = baseBehavior.nextWhat();
		WHAT_GET_JOIN = baseBehavior.nextWhat();
		WHAT_GET_EXIT = baseBehavior.nextWhat();
		WHAT_PROGRESS_DIALOG_SHOW = baseBehavior.nextWhat();
		WHAT_PROGRESS_DIALOG_DISMISS = baseBehavior.nextWhat();
		RESULT_CODE_TAGS = baseBehavior.nextWhat();
		WHAT_GET_TAGS_LIST = baseBehavior.nextWhat();
		RESULT_CODE_DELETE_POST = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_group_dynamic;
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
		mTagList2 = new LinkedList<TagBean2>();
		dataHelper2 = SqliteHelper.getSqlHelper(this, TagBean2.class);
		host_id = getIntent().getStringExtra("id");
		SessionApp.currentHostId = host_id;
		SessionApp.currentHostType = "1";
		mpDialog = new ProgressDialog(this);
		mpDialog.setMessage(getString(R.string.progressDialogMessage));
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setCancelable(true);
	}

	@Override
	protected void initView() {
		loadingLayout = (LinearLayout) findViewById(R.id.view_loading_layout);
		// The loading view stays visible until the group details parse, and stays up if they never
		// do.
		loadingLayout.setVisibility(View.VISIBLE);

		mLayBack = (RelativeLayout) findViewById(R.id.activity_group_dynamic_rl_back);
		mLayBack.setOnClickListener(this);
		// The header is inflated without a parent and added as a list header, so list positions
		// count it ahead of the posts.
		View view = getLayoutInflater().inflate(R.layout.group_dynamic_view_top,
				null);
		mLayGroDynViewDetails = (RelativeLayout) view
				.findViewById(R.id.group_dynamic_rl_view_detail);
		mtvGroDynName = (TextView) view.findViewById(R.id.group_dynamic_tv_name);
		mbtGroDynJoin = (Button) view.findViewById(R.id.group_dynamic_bt_join);
		mbtGroDynExit = (Button) view.findViewById(R.id.group_dynamic_bt_exit);
		mLayGroDynViewDetails.setOnClickListener(this);
		mbtGroDynJoin.setOnClickListener(this);
		mbtGroDynExit.setOnClickListener(this);

		mLayGroDynMember = (LinearLayout) view
				.findViewById(R.id.group_dynamic_ll_member);
		mtvGroDynMember = (TextView) view
				.findViewById(R.id.group_dynamic_tv_member);
		mivGroDynUpEventArrow = (ImageView) view
				.findViewById(R.id.group_dynamic_iv_upcoming_arrow);
		mLayGroDynMember.setOnClickListener(this);
		mbtGroDynJoin.setOnClickListener(this);

		mLayGroDynUpcomeEvent = (RelativeLayout) view
				.findViewById(R.id.group_dynamic_rl_upcomingevents);
		mtvGroDynUpEvent = (TextView) view
				.findViewById(R.id.group_dynamic_tv_upcomingevents);
		mtvGroDynUpEventContent = (TextView) view
				.findViewById(R.id.group_dynamic_tv_upcoming_content);
		mLayGroDynPost = (LinearLayout) view
				.findViewById(R.id.group_dynamic_ll_post);
		mLayGroDynFilter = (LinearLayout) view
				.findViewById(R.id.group_dynamic_ll_filter);
		mLayGroDynFilter.setOnClickListener(this);
		// Filtering and posting stay disabled until a tag list arrives, because both depend on
		// knowing whether any tags exist.
		mLayGroDynFilter.setEnabled(false);
		mLayGroDynUpcomeEvent.setOnClickListener(this);
		mLayGroDynPost.setOnClickListener(this);
		mLayGroDynPost.setEnabled(false);

		mListView = (RefreshListView) findViewById(R.id.activity_group_dynamic_lv_listview);

		mAdapter = new ShareAdapter2(this, mListData, mListView, mTagList2);
		// Matches the page size of 30 used in every post-list request.
		mListView.setSize(30);
		mListView.addHeaderView(view);
		mListView.setOnItemClickListener(this);
		mListView.setOnMoreClickListener(new RefreshListView.OnMoreClickListener() {

			@Override
			public void onMoreClick() {
				// page is incremented before the URL is built, so the first load-more after the
				// initial page 0 asks for page 1.
				String queryUrl = URLUtil.getPostListURL(host_id, ++page,
						30, "3", SessionApp.tags_id_filter, "0",
						"0", SessionApp.currentLatitude,
						SessionApp.currentLongitude, "1");
				netBehavior.startGet4String(queryUrl,
						WHAT_GET_MORE_POST_LIST);
			}

			@Override
			public int getPageSize() {
				// Returns the size of the last parsed page. It is 0 before any load or after a
				// failed parse, since handleAction nulls mPostList before parsing.
				int size = 0;
				if (mPostList != null)
					size = mPostList.size();
				return size;
			}
		});
		mListView.setAdapter(mAdapter);

	}

	@Override
	protected void afterViewInit() {
		String groupDynamicQueryUrl = URLUtil.getHostDetailSimpleUrl(host_id);
		netBehavior.startGet4String(groupDynamicQueryUrl,
				WHAT_GET_HOST_DETAIL);
		// This request runs in parallel with the details request; its reply triggers the first
		// post-list request.
		String queryTags2Url = URLUtil.getTagsList("3", host_id);
		netBehavior.startGet4String(queryTags2Url, WHAT_GET_TAGS_LIST);
	}

	@Override
	public void handleAction(Message msg) {
		if (msg.what == WHAT_GET_HOST_DETAIL) {
			String groupDynamic = (String) msg.obj;
			try {
				// Parse errors are only logged, so on failure mHostBean stays null and the else
				// branch disables the membership controls.
				mHostBean = XMLUtils.parseHostDetailSimple(groupDynamic);
			} catch (WXNetResponseException e) {
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				e.printStackTrace();
			}
			if (mHostBean != null) {
				loadingLayout.setVisibility(View.GONE);
				// A count of "0" disables the row and hides its arrow. A non-zero count with a
				// non-empty event list enables it and shows the first event's title. A non-zero
				// count with no events leaves the row as laid out.
				if ("0".equals(mHostBean.getNot_begin_event_count())) {
					mLayGroDynUpcomeEvent.setEnabled(false);
					mivGroDynUpEventArrow.setVisibility(View.GONE);
					mtvGroDynUpEvent
							.setText(new StringBuffer(
									getResources().getString(
											R.string.upcomingEvents))
									.append("(")
									.append(mHostBean
											.getNot_begin_event_count())
									.append(")").toString());
				} else if (null != mHostBean.getEvents()
						&& mHostBean.getEvents().size() > 0) {
					mivGroDynUpEventArrow.setVisibility(View.VISIBLE);
					mLayGroDynUpcomeEvent.setEnabled(true);
					mtvGroDynUpEvent
							.setText(new StringBuffer(
									getResources().getString(
											R.string.upcomingEvents))
									.append("(")
									.append(mHostBean
											.getNot_begin_event_count())
									.append(")").toString());
					mtvGroDynUpEventContent.setText(((Event) mHostBean.getEvents()
							.get(0)).getTitle());
				}
				// Status "1" is treated as already a member, so only the exit button shows.
				if ("1".equals(mHostBean.getMember_status())) {
					mbtGroDynJoin.setVisibility(View.GONE);
					mbtGroDynExit.setVisibility(View.VISIBLE);
				} else {
					mbtGroDynJoin.setVisibility(View.VISIBLE);
					mbtGroDynExit.setVisibility(View.GONE);
				}
				mtvGroDynName.setText(mHostBean.getName());
				mtvGroDynMember.setText(new StringBuffer().append(
						getResources().getString(R.string.memberCount))
						.append(":").append(mHostBean.getMember_count())
						.toString());
			} else {
				// Without details, join, exit and the member list cannot build their requests or
				// screens, so they are disabled.
				mbtGroDynExit.setEnabled(false);
				mbtGroDynJoin.setEnabled(false);
				mLayGroDynMember.setEnabled(false);
			}
		} else if (msg.what == WHAT_GET_ALL_HOST_POST) {
			String queryPost = (String) msg.obj;
			// Cleared first so a failed parse adds nothing to the list and getPageSize reports 0.
			mPostList = null;
			try {
				mPostList = XMLUtils.parsePostList(queryPost);
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc,
						Toast.LENGTH_LONG);
				// On a server error, the footer is removed so the list stops offering more.
				mListView.onMoreClickCompleteRemoveFootView();
				e.printStackTrace();
			}
			if (mPostList != null) {
				// A full load replaces the whole list, unlike the load-more branch below, which
				// appends.
				mListData.clear();
				mListData.addAll(mPostList);
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
				mListView.onMoreClickComplete();
			}
		} else if (msg.what == WHAT_GET_MORE_POST_LIST) {
			String queryPost = (String) msg.obj;
			mPostList = null;
			try {
				mPostList = XMLUtils.parsePostList(queryPost);
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc,
						Toast.LENGTH_LONG);
				mListView.onMoreClickCompleteRemoveFootView();
				e.printStackTrace();
			}
			if (mPostList != null) {
				mListData.addAll(mPostList);
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
				mListView.onMoreClickComplete();
			}
		} else if (msg.what == WHAT_GET_JOIN) {
			// Dismissal goes through the handler, like the show message in onClick.
			baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_DISMISS);
			String joinXml = (String) msg.obj;
			try {
				// The dialog and the success check read SessionApp.softCheckDesc and softCheckCode
				// after parseCheckValid. The dialog shows on every valid reply, but the header
				// changes only when the code is "200".
				XMLUtils.parseCheckValid(joinXml);
				new AlertDialog.Builder(this)
						.setTitle(R.string.noteTitle)
						.setMessage(SessionApp.softCheckDesc)
						.setPositiveButton(R.string.sureTitle,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

									}
								}).show();
				if ("200".equals(SessionApp.softCheckCode)) {
					mbtGroDynJoin.setVisibility(View.GONE);
					mbtGroDynExit.setVisibility(View.VISIBLE);
					// Updates the count locally instead of refetching. For example, "12" becomes
					// "13", and an unparsable count defaults to 0 and becomes "1".
					int i = DataConversion.parseInt(
							mHostBean.getMember_count(), 0);
					i += 1;
					mHostBean.setMember_count(String.valueOf(i));
					mtvGroDynMember
							.setText(new StringBuffer()
									.append(getResources().getString(
											R.string.memberCount))
									.append(":")
									.append(mHostBean.getMember_count())
									.toString());
				}
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc,
						Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				e.printStackTrace();
				SessionInvalidDialog.showDialog(this);
			}
		} else if (msg.what == WHAT_GET_EXIT) {
			baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_DISMISS);
			String exitXml = (String) msg.obj;
			try {
				XMLUtils.parseCheckValid(exitXml);
				new AlertDialog.Builder(this)
						.setTitle(R.string.noteTitle)
						.setMessage(SessionApp.softCheckDesc)
						.setPositiveButton(R.string.sureTitle,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

									}
								}).show();
				if ("200".equals(SessionApp.softCheckCode)) {
					mbtGroDynJoin.setVisibility(View.VISIBLE);
					mbtGroDynExit.setVisibility(View.GONE);
					// Mirror of the join branch. For example, "12" becomes "11", and an unparsable
					// count becomes "-1".
					int i = DataConversion.parseInt(
							mHostBean.getMember_count(), 0);
					i -= 1;
					mHostBean.setMember_count(String.valueOf(i));
					mtvGroDynMember
							.setText(new StringBuffer()
									.append(getResources().getString(
											R.string.memberCount))
									.append(":")
									.append(mHostBean.getMember_count())
									.toString());
				}
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc,
						Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				e.printStackTrace();
				SessionInvalidDialog.showDialog(this);
			}
		} else if (msg.what == WHAT_PROGRESS_DIALOG_SHOW) {
			mpDialog.show();
		} else if (msg.what == WHAT_PROGRESS_DIALOG_DISMISS) {
			// Guarded so that a dismiss after the user has already cancelled the dialog does
			// nothing.
			if (mpDialog.isShowing())
				mpDialog.dismiss();
		} else if (msg.what == WHAT_GET_TAGS_LIST) {
			String queryTags2 = (String) msg.obj;
			try {
				// tagList2 is not reset before parsing. On the first reply, a failed parse leaves
				// it null, so posts are never requested and posting and filtering stay disabled.
				tagList2 = XMLUtils.parseTagsList2(queryTags2);
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc,
						Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			}
			if (tagList2 != null) {
				// An empty tag list still enables the post and filter rows. The filter row then
				// only shows a toast, and the publish screen is told through TAGISNULL.
				if (tagList2.size() == 0) {
					promptTagsNull = true;
				} else
					promptTagsNull = false;
				mLayGroDynFilter.setEnabled(true);
				mLayGroDynPost.setEnabled(true);
				// Appends to the adapter's tag list. afterViewInit makes the only tag request, so
				// this runs at most once per screen.
				mTagList2.addAll(tagList2);
				saveTagsDataBase();
				// The first post page uses the current page value (0 at start) and whatever tag
				// filter is already in SessionApp.
				String queryUrl = URLUtil.getPostListURL(host_id, page,
						30, "3", SessionApp.tags_id_filter, "0",
						"0", SessionApp.currentLatitude,
						SessionApp.currentLongitude, "1");
				netBehavior.startGet4String(queryUrl,
						WHAT_GET_ALL_HOST_POST);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(mLayBack)) {
			// The caller is only told to refresh if a join, exit, post or deletion was attempted
			// here.
			if (isPrevRefresh) {
				setResult(RESULT_OK);
				finish();
				overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
			} else {
				finish();
				overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
			}
		} else if (v.equals(mbtGroDynJoin)) {
			if (mHostBean != null) {
				// Set before the reply arrives, so even a failed join makes the caller refresh.
				isPrevRefresh = true;
				baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_SHOW);
				String joinurl = URLUtil.getSponsorJoin(mHostBean.getId(), "1",
						SessionApp.personId, SessionApp.userType);
				netBehavior.startGet4String(joinurl, WHAT_GET_JOIN);
			}
		} else if (v.equals(mbtGroDynExit)) {
			// Leaving is confirmed first; the request is sent only from the positive button and
			// only if details have loaded.
			new AlertDialog.Builder(this)
					.setTitle(
							getResources().getString(R.string.noteTitle))
					.setMessage(
							getResources().getString(R.string.SureQuit))
					.setPositiveButton(
							getResources().getString(R.string.sureTitle),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									if (mHostBean != null) {
										isPrevRefresh = true;
										baseBehavior
												.sendEmptyMessage(WHAT_PROGRESS_DIALOG_SHOW);
										String exiturl = URLUtil.getHostExit(
												mHostBean.getId(), "1",
												SessionApp.personId,
												SessionApp.userType);
										netBehavior.startGet4String(exiturl,
												WHAT_GET_EXIT);
									}
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.cancelTitle),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create().show();
		} else if (v.equals(mLayGroDynMember)) {
			if (mHostBean != null) {
				// The member list screen takes its group data from SessionApp.sponsor, so it is
				// rebuilt from the current details on each tap.
				SessionApp.sponsor = new Sponsor();
				SessionApp.sponsor.setSponsorId(mHostBean.getId());
				SessionApp.sponsor.setIfAdmin(mHostBean.getIs_admin());
				SessionApp.sponsor.setHost_sub_type_value(mHostBean
						.getHost_subtype_name());
				SessionApp.sponsor.setHost_type_value(mHostBean
						.getHost_type_name());
				SessionApp.sponsor.setName(mHostBean.getName());
				Intent intent = new Intent(this, ManagementListActivity.class);
				startActivity(intent);
			} else {
				ToastUtil.showToast(this,
						getResources().getString(R.string.warning),
						Toast.LENGTH_SHORT);
			}
		} else if (v.equals(mLayGroDynUpcomeEvent)) {
			Intent intent = new Intent(this, EventListActivity.class);
			intent.putExtra(
					"title",
					getString(R.string.clubEventTitle));
			startActivity(intent);
			SessionApp.currentHostId = host_id;
			SessionApp.currentHostType = "1";
		} else if (v.equals(mLayGroDynPost)) {
			Intent intent = new Intent(this, PublishPostActivity.class);
			intent.putExtra(PublishPostActivity.TYPE_ID, "3");
			intent.putExtra(PublishPostActivity.ITEM_ID, host_id);
			// Lets the publish screen know that the group has no tags to choose from.
			intent.putExtra(PublishPostActivity.TAGISNULL, promptTagsNull);
			startActivityForResult(intent, RESULT_CODE_POST);
		} else if (v.equals(mLayGroDynFilter)) {
			if (promptTagsNull) {
				ToastUtil.showToast(
						this,
						getResources()
								.getString(R.string.promptTagsNull),
						Toast.LENGTH_SHORT);
			} else {
				// The filter screen writes its choice into SessionApp. The RESULT_CODE_TAGS branch
				// of onActivityResult then reloads using SessionApp.tags_id_filter.
				Intent intent = new Intent(this, FilterTagsActivity.class);
				intent.putExtra(FilterTagsActivity.ITEM_ID, host_id);
				startActivityForResult(intent, RESULT_CODE_TAGS);
			}
		} else if (v.equals(mLayGroDynViewDetails)) {
			SessionApp.currentHostId = host_id;
			SessionApp.currentHostType = "1";
			Intent in = new Intent(this, SponsorDetailActivity.class);
			SessionApp.sponsorTitle = getString(R.string.clubDetailTitle);
			startActivity(in);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a new post, the tag filter is cleared so the reload shows all posts from page 0.
		// The list is emptied right away while the request runs.
		if (requestCode == RESULT_CODE_POST) {
			if (resultCode == RESULT_OK) {
				isPrevRefresh = true;
				clearValue();
				page = 0;
				String queryUrl = URLUtil.getPostListURL(host_id, page,
						30, "3", SessionApp.tags_id_filter, "0",
						"0", SessionApp.currentLatitude,
						SessionApp.currentLongitude, "1");
				netBehavior.startGet4String(queryUrl,
						WHAT_GET_ALL_HOST_POST);
				mListData.clear();
				mAdapter.notifyDataSetChanged();
				mListView.onMoreRefreshState();
			}
		} else if (requestCode == RESULT_CODE_TAGS) {
			if (resultCode == RESULT_OK) {
				// After filtering, the filter is kept because the URL reads the tag ids the filter
				// screen stored. The load restarts at page 0 with an emptied list.
				page = 0;
				String queryUrl = URLUtil.getPostListURL(host_id, page,
						30, "3", SessionApp.tags_id_filter, "0",
						"0", SessionApp.currentLatitude,
						SessionApp.currentLongitude, "1");
				netBehavior.startGet4String(queryUrl,
						WHAT_GET_ALL_HOST_POST);
				mListData.clear();
				mAdapter.notifyDataSetChanged();
				mListView.onMoreRefreshState();
			}
		}else if(requestCode == RESULT_CODE_DELETE_POST){
			if(resultCode == RESULT_OK){
				isPrevRefresh = true;
				// Uses the index saved in onItemClick. It stays valid as long as mListData is not
				// reloaded while the detail screen is open.
				mListData.remove(deletePosition);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows with no PostBean, such as the header added without data, yield null and are
		// ignored.
		mBean = (PostBean) mListView.getItemAtPosition(position);
		if (mBean == null)
			return;
		// Assumes two rows come before the first post, so position 2 maps to mListData index 0.
		deletePosition = position -2;
		// The detail screen reads the post from SessionApp.postBean, not from an intent extra.
		SessionApp.postBean = mBean;
		Intent intent = new Intent(this, ShareDetailActivity.class);
		startActivityForResult(intent, RESULT_CODE_DELETE_POST);

	}

	/**
	 * Copies the parsed tags into the SQLite cache. A SQL failure is only logged, and the
	 * in-memory lists are unaffected.
	 */
	private void saveTagsDataBase() {
		try {
			dataHelper2.addDataAll(tagList2);
			Log.e("save szie", String.valueOf(dataHelper2.size()));
		} catch (SQLException e) {
			Log.e("SQLException", e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Reloads tagList2 from the cache and reports whether a list came back. A SQL failure leaves
	 * tagList2 as it was.
	 */
	private boolean getTagsDataBase() {
		try {
			tagList2 = dataHelper2.findAllData();
			Log.e("get size", String.valueOf(dataHelper2.size()));
		} catch (SQLException e) {
			Log.e("SQLException", e.toString());
			e.printStackTrace();
		}
		return tagList2 != null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key follows the same result rule as the back button. The method
		// returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isPrevRefresh) {
				setResult(RESULT_OK);
				finish();
				overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
			} else {
				finish();
				overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Empties the tag cache, closes the helper and clears the shared filter, so the next group
		// screen starts unfiltered.
		super.onDestroy();
		try {
			if (dataHelper2.findAllData() != null)
				dataHelper2.deleteAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		dataHelper2.close();
		clearValue();
	}

	/**
	 * Resets the tag filter shared through SessionApp. The post-list URLs and the filter screen
	 * read these values.
	 */
	private void clearValue() {
		SessionApp.FilterTagsCheckedLable = null;
		SessionApp.tags_id_filter = "";
		SessionApp.tags_name_filter = "";
	}

}
