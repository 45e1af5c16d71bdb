/*
 * Shows a paged list of alumni: a search result, a post's like list or an event's user list. The
 * kind of list and the request parameters come from shared SessionApp fields, while the launching
 * intent supplies only the event id and the popup flag. initData requests the first page and the
 * list's more-click callback requests each later one. handleAction parses every response and
 * appends it to mListData, which UserListAdapter displays. When launched with isPopup, the screen
 * also offers shortcuts to the event's discussion and sign-in screens, showing a popup on each
 * resume and closing it on pause.
 */
package com.wx.icampus.ui.query;

import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.RefreshListView;
import com.melsanor.lib.util.ImageManager;
import com.melsanor.lib.util.LogUtil;
import com.wx.icampus.entity.Alumni;
import com.wx.icampus.exception.QueryMaxException;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.association.SimpleQueryActivity;
import com.wx.icampus.ui.event.EventDiscussActivity;
import com.wx.icampus.ui.signin.SigninDetailActivity;
import com.wx.icampus.utils.PopupWindowUtils;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

import java.util.ArrayList;
import java.util.List;

public class UserListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private final String TAG = "UserListActivity";
	private RelativeLayout mBack, mAssistSign;
	private RefreshListView mListView;
	/**
	 * Message id shared by every page request, assigned in initWhat from baseBehavior so
	 * handleAction can pick these responses out from other messages.
	 */
	private static int WHAT_GET_ALUMNI_QUERY;
	private UserListAdapter mAdapter;
	private List<Alumni> mAlumni, mListData;
	private TextView mTitle;
	/**
	 * Paging counters: the QUERY and event branches of onMoreClick rewrite the <page> tag in
	 * SessionApp.query_url_parm with them, and COOLLIST uses page alone.
	 */
	private int pageIndex = 1;
	private int page = 0;
	private int page_ceibs = 1;
	PopupWindowUtils pop;
	private boolean isPopup = false;
	private String eventId;
	private Constants.USER_LIST_TYPE listType;

	@Override
	protected void initWhat() {
		WHAT_GET_ALUMNI_QUERY = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_userlist;
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		eventId = intent.getStringExtra("event_id");
		isPopup = intent.getBooleanExtra("isPopup", false);
		// Captured once at start so the list kind can be reinstated after a detail screen has
		// changed the shared field.
		listType = SessionApp.query_user_type;
		mListData = new ArrayList<Alumni>();
		String url;
		// QUERY and event lists wrap the stored parameter in a URL, while for COOLLIST the stored
		// value is already the complete URL.
		if (SessionApp.query_user_type == Constants.USER_LIST_TYPE.QUERY) {
			url = URLUtil.getAlumniQuery(SessionApp.query_url_parm);
		} else if (SessionApp.query_user_type == Constants.USER_LIST_TYPE.COOLLIST) {
			url = SessionApp.query_url_parm;
		} else {
			url = URLUtil.getEventUserList(SessionApp.query_url_parm);
		}
		// The response comes back through handleAction under WHAT_GET_ALUMNI_QUERY.
		netBehavior.startGet4String(url, WHAT_GET_ALUMNI_QUERY);
		LogUtil.createInstance(TAG).makeLogText(url);
	}

	@Override
	protected void initView() {
		mBack = (RelativeLayout) findViewById(R.id.activity_userlist_rl_back);
		mAssistSign = (RelativeLayout) findViewById(R.id.activity_userlist_rl_assist_sign);
		mListView = (RefreshListView) findViewById(R.id.activity_userlist_lv_listview);
		mTitle = (TextView) findViewById(R.id.activity_userlist_title);
		mTitle.setText(SessionApp.alumniListTitle);
		
		if ("1".equals(SessionApp.alumniListIfAdmin)) { // 状态不为null且为1的时候显示协助签到
			mAssistSign.setVisibility(View.VISIBLE);
		} else {
			mAssistSign.setVisibility(View.GONE);
		}
		// isPopup 决定最终是否显示协助签到
		if (isPopup) {
			mAssistSign.setVisibility(View.VISIBLE);
		} else {
			mAssistSign.setVisibility(View.GONE);
		}
		mBack.setOnClickListener(this);
		mAssistSign.setOnClickListener(this);
		// The adapter is built over mListData itself, so rows appended in handleAction appear
		// after notifyDataSetChanged.
		mAdapter = new UserListAdapter(UserListActivity.this, mListView,
				mListData);
		if (SessionApp.query_user_type == Constants.USER_LIST_TYPE.QUERY) {
			mListView.setSize(30);
		} else {
			mListView.setSize(30);
		}
		mListView.setOnMoreClickListener(new RefreshListView.OnMoreClickListener() {

			@Override
			public void onMoreClick() {
				// 加载更多
				String temp;
				String url;
				// With page_ceibs and pageIndex both 1, <page>1</page> becomes <page>2</page> and
				// both counters reach 2. The rewritten parameter is stored back, so the next call
				// looks for <page>2</page>. The old tag must match page_ceibs exactly, because
				// replace changes nothing when the text is absent.
				if (SessionApp.query_user_type == Constants.USER_LIST_TYPE.QUERY) {
					temp = SessionApp.query_url_parm;
					temp = temp.replace("<page>" + page_ceibs + "</page>",
							"<page>" + (++pageIndex) + "</page>");
					page_ceibs++;
					url = URLUtil.getAlumniQuery(temp);
					SessionApp.query_url_parm = temp;
				} else if (SessionApp.query_user_type == Constants.USER_LIST_TYPE.COOLLIST) {
					// page starts at 0, so the first more-click asks for like-list page 1, with 30
					// rows per page.
					url = URLUtil.getPostLikeList(SessionApp.postId,
							++page, 30);
				} else {
					// Here the old tag uses page and the new one uses pageIndex before its
					// increment. Starting from page 0 and pageIndex 1, <page>0</page> becomes
					// <page>1</page>, leaving page at 1 and pageIndex at 2.
					temp = SessionApp.query_url_parm;
					temp = temp.replace("<page>" + page + "</page>",
							"<page>" + (pageIndex++) + "</page>");
					page++;
					url = URLUtil.getEventUserList(temp);
					SessionApp.query_url_parm = temp;
				}
				netBehavior.startGet4String(url, WHAT_GET_ALUMNI_QUERY);

			}

			@Override
			public int getPageSize() {
				// Reports how many rows the latest response held. It is 0 before the first
				// response and after a parse that threw, because handleAction resets mAlumni.
				int size = 0;
				if (mAlumni != null) {
					size = mAlumni.size();
				}
				return size;
			}
		});

		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);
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
	protected void afterViewInit() {
		// Do nothing
	}

	@Override
	public void handleAction(Message msg) {
		if (msg.what == WHAT_GET_ALUMNI_QUERY) {
			String text = (String) msg.obj;
			// Reset so that a parse which throws leaves null and nothing is appended; each catch
			// block settles the footer itself.
			mAlumni = null;
			// Only QUERY results go through parseAlumniListMsg, while like lists and event lists
			// share parseEventDetailAlumniListMsg. Either parser can signal a query limit, an
			// invalid session or a response error, and each gets its own feedback.
			if (SessionApp.query_user_type == Constants.USER_LIST_TYPE.QUERY) {
				try {
					mAlumni = XMLUtils.parseAlumniListMsg(text);
				} catch (QueryMaxException e) {
					Toast.makeText(UserListActivity.this,
							R.string.queryLimitMsg, Toast.LENGTH_SHORT).show();
					mListView.onMoreClickComplete();
				} catch (SessionInvalidException e) {
					SessionInvalidDialog.showDialog(this);
					e.printStackTrace();
				} catch (WXNetResponseException e) {
					ToastUtil.showToast(this, SessionApp.parseDesc, Toast.LENGTH_LONG);
					mListView.onMoreClickCompleteRemoveFootView();
					e.printStackTrace();
				}
			} else {
				try {
					mAlumni = XMLUtils.parseEventDetailAlumniListMsg(text);
				} catch (WXNetResponseException e) {
					ToastUtil.showToast(this, SessionApp.parseDesc, Toast.LENGTH_LONG);
					mListView.onMoreClickCompleteRemoveFootView();
					e.printStackTrace();
				} catch (QueryMaxException e) {
					Toast.makeText(UserListActivity.this,
							R.string.queryLimitMsg, Toast.LENGTH_SHORT).show();
					mListView.onMoreClickComplete();
					e.printStackTrace();
				} catch (SessionInvalidException e) {
					e.printStackTrace();
					SessionInvalidDialog.showDialog(this);
				}
			}
			// An empty page still counts as a success: the no-result toast shows, nothing is added
			// and the footer is completed.
			if (mAlumni != null) {
				if (mAlumni.size() <= 0) {
					Toast.makeText(UserListActivity.this,
							R.string.SearchNoResultMsg, Toast.LENGTH_SHORT)
							.show();
				}
				mListData.addAll(mAlumni);
				mAdapter.notifyDataSetChanged();
				mListView.onMoreClickComplete();
			}

		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(mBack))
			finish();
		else if (v.equals(mAssistSign)) {
			// With isPopup the button opens the event's discussion screen and closes this list;
			// otherwise it opens SimpleQueryActivity and this list stays beneath it.
			if (isPopup) {
				Intent intent = new Intent(UserListActivity.this,
						EventDiscussActivity.class);
				intent.putExtra(EventDiscussActivity.EVENT_ID, eventId);
				UserListActivity.this.startActivity(intent);
				UserListActivity.this.finish();
			} else {
				Intent in = new Intent(UserListActivity.this,
						SimpleQueryActivity.class);
				startActivity(in);
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The detail screen reads the chosen alumnus and the USERLIST type from SessionApp rather
		// than from the intent.
		SessionApp.query_user_type = Constants.USER_LIST_TYPE.USERLIST;
		SessionApp.alumni = (Alumni) mListView.getItemAtPosition(position);
		SessionApp
				.appendLogString("from UserListActivity start UserDetailActivity(query_user_type == Constants.USER_LIST_TYPE.USERLIST)/n");
		Intent intent = new Intent(UserListActivity.this,
				UserDetailActivity.class);
		startActivityForResult(intent, 0);
	}

	// 返回更新数据
	@Override
	protected void onResume() {
		super.onResume();
		// A row tap switches query_user_type for the detail screen; it is put back here, so that
		// paging and XMLUtils' decryption follow this list again.
		SessionApp.query_user_type = listType;
		// 显示签到的快捷键
		if (isPopup) {
			// The popup is rebuilt on every resume and closed in onPause, so it is shown only
			// while this screen is in front.
			LinearLayout poplayout =  (LinearLayout) LayoutInflater.from(this).inflate(R.layout.checkin_popwindow, null);
			pop = new PopupWindowUtils(this,
					poplayout, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, R.id.poplayout,
					Gravity.RIGHT | Gravity.BOTTOM);
			pop.showPopupWindow();
			// Tapping the popup opens the event's sign-in detail screen with the same eventId and
			// closes this list.
			poplayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(UserListActivity.this, SigninDetailActivity.class);
					intent.putExtra(SigninDetailActivity.EVENT_ID, eventId);
					UserListActivity.this
							.startActivity(intent);
					UserListActivity.this.finish();
				}
			});
		}
		// Redraws the visible rows each time the screen returns to the front.
		mListView.invalidateViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (pop != null)
			pop.close();
	}

	@Override
	protected void onStop() {
		// 停止ImageManager
		ImageManager.from(UserListActivity.this).stop();

		// The shared ImageManager, which UserListAdapter uses for avatars, is stopped before the
		// base class handles onStop.
		super.onStop();
	}

}
