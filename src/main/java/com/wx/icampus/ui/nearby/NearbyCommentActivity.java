/*
 * Lists the comments for a provider, service or channel and posts new comments to it. initData
 * picks the list URL from the type and id extras, starts the first load and shows a spinner
 * dialog, while initView wires the list view, adapter, count label and send button. Sending goes
 * through CommentSubmit, and its reply triggers a refresh on the same URL. A first-load reply
 * appends to the shown list, and a refresh reply replaces it. mListData is the list the adapter
 * wraps, so it is changed in place and followed by notifyDataSetChanged.
 */
package com.wx.icampus.ui.nearby;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.RefreshListView;
import com.melsanor.lib.util.LogUtil;
import com.wx.icampus.adapter.NearbyCommentAdapter;
import com.wx.icampus.entity.NearbyCommentBean;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.CommentSubmit;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.ViewUtils;
import com.wx.icampus.utils.XMLUtil;

import java.util.ArrayList;
import java.util.List;

public class NearbyCommentActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	LogUtil log = LogUtil.createInstance(NearbyCommentActivity.class);
	/**
	 * Intent extra key; the three constants below are the values initData accepts for it.
	 */
	public static final String COMMENT_TYPE = "comment_type";
	public static final String COMMENT_TYPE_PROVIDER = "comment_type_provider";
	public static final String COMMENT_TYPE_CHANNEL = "comment_type_channel";
	public static final String COMMENT_TYPE_SERVICE = "comment_type_service";

	public static final String SERVICE_ID = "service_id";
	public static final String CHANNEL_ID = "channel_id";

	/**
	 * Message codes for the first load, the refresh after a submit, and the submit reply, assigned
	 * in initWhat.
	 */
	private static int WHAT_GET_COMMENT_SHAKE_QUERY,
			WHAT_GET_COMMENT_SHAKE_REFRESH_QUERY,  WHAT_SUBMIT_COMMENT;

	private TextView countView;

	private EditText valueEdit;

	private RefreshListView mListView;

	/**
	 * Backing list handed to the adapter; it must stay the same instance, which is why the
	 * handlers clear and add to it instead of replacing it.
	 */
	private List<NearbyCommentBean> mListData;
	/**
	 * Last parsed batch; it is null before the first reply and keeps its old value when a later
	 * parse throws.
	 */
	private List<NearbyCommentBean> mCommentList;
	private NearbyCommentAdapter mAdapter;
	private int page = 0;
	private int page_size = 20;

	private int count = 0;

	private RelativeLayout sendView;
	/**
	 * Built once in initData and reused for the refresh request after each submit.
	 */
	String url = "";
	ProgressDialog dialog;
	String select_type, servicet_id, channel_id;

	/**
	 * Submit action name passed to CommentSubmit; initData sets the same value for every comment
	 * type.
	 */
	public String action;

	@Override
	protected void initWhat() {
		WHAT_GET_COMMENT_SHAKE_QUERY = baseBehavior.nextWhat();
		WHAT_GET_COMMENT_SHAKE_REFRESH_QUERY = baseBehavior.nextWhat();
		WHAT_SUBMIT_COMMENT = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_comment;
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

		select_type = getIntent().getStringExtra(COMMENT_TYPE);
		servicet_id = getIntent().getStringExtra(SERVICE_ID);
		channel_id = getIntent().getStringExtra(CHANNEL_ID);
		action = "service_comment_submit";
		// A missing type falls back to provider. Provider and service build the URL from
		// service_id and channel builds it from channel_id.
		if (select_type == null) {
			select_type = COMMENT_TYPE_PROVIDER;
		}
		// Any other type value leaves url unchanged from its initial value.
		if (select_type.equals(COMMENT_TYPE_PROVIDER) || select_type.equals(COMMENT_TYPE_SERVICE)) {
			url = URLUtil.selectCommentList(servicet_id, select_type);
		} else if (select_type.equals(COMMENT_TYPE_CHANNEL)) {
			url = URLUtil.selectCommentList(channel_id, select_type);

		}
		log.makeLogText(url);
		 netBehavior.startGet4String(url,
		 WHAT_GET_COMMENT_SHAKE_QUERY);

		// The adapter built in initView wraps this list, so it must exist before initView runs.
		mListData = new ArrayList<NearbyCommentBean>();

		
		// One dialog serves both the first load and later submits; each query branch of
		// handleAction cancels it.
		dialog = new ProgressDialog(NearbyCommentActivity.this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设定风格   
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setMessage("请等待");//设置内容  
		
		dialog.show();
	}

	@Override
	protected void initView() {
		ViewUtils.addHeaderView(this, "", "", "", null);
		countView = (TextView) findViewById(R.id.comment_count);
		mListView = (RefreshListView) findViewById(R.id.comment_listview);
		sendView = (RelativeLayout) findViewById(R.id.comment_send);
		valueEdit = (EditText) findViewById(R.id.comment_value);
		mAdapter = new NearbyCommentAdapter(this, mListData, mListView);
		// Starts at zero comments; handleAction later rewrites this label with a literal
		// "Reviews(" prefix instead of the string resource.
		countView.setText(new StringBuilder(getResources().getString(
				R.string.reviews)).append("(").append(count).append(")")
				.toString());

		mListView.setSize(page_size);

		mListView
				.setonRefreshListener(new RefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
					}
				});
		mListView.setOnMoreClickListener(new RefreshListView.OnMoreClickListener() {
			@Override
			public void onMoreClick() {

				page++;
			}

			@Override
			public int getPageSize() {
				// Reports the size of the last parsed batch, or 0 before any reply has arrived.
				return mCommentList != null ? mCommentList.size() : 0;
			}
		});

		mListView.setOnItemClickListener(this);

		mListView.setAdapter(mAdapter);

		sendView.setOnClickListener(this);
	}

	@Override
	protected void afterViewInit() {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	public void onClick(View v) {
		if (v.equals(sendView)) {
			// Only when submitComments returns true is the dialog shown and the keyboard hidden;
			// the refresh reply cancels the dialog.
			boolean b = CommentSubmit.submitComments(this, netBehavior,
					valueEdit.getText().toString(), action, channel_id,servicet_id,
					WHAT_SUBMIT_COMMENT);
			if (b) {
				dialog.show();
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

				im.hideSoftInputFromWindow(getCurrentFocus()
						.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	public void handleAction(Message msg) {
		// The first load appends the parsed batch to whatever mListData already holds.
		if (msg.what == WHAT_GET_COMMENT_SHAKE_QUERY) {
			String info = (String) msg.obj;
			try {

				mCommentList = XMLUtil.parseList(info, "comments", "comment",
						NearbyCommentBean.class);

			} catch (WXNetResponseException e) {

				e.printStackTrace();
			}
			// The label shows the size of the batch just parsed; after a failed parse it shows the
			// previous batch's size, or 0 if there was none.
			count = mCommentList != null ? mCommentList.size() : 0;
			countView.setText("Reviews(" + count + ")");
			if (mCommentList != null) {

				int size = mCommentList.size();

				mListData.addAll(mCommentList);

				mAdapter.notifyDataSetChanged();
				// Both completion callbacks are called so the list view ends whichever loading
				// state it is in.
				mListView.onMoreClickComplete();
				mListView.onRefreshComplete();
			}
			// Runs even when parsing failed, so the spinner never stays open after a reply.
			dialog.cancel();

		} else if (msg.what == WHAT_GET_COMMENT_SHAKE_REFRESH_QUERY) {
			String info = (String) msg.obj;
			try {

				mCommentList = XMLUtil.parseList(info, "comments", "comment",
						NearbyCommentBean.class);

			} catch (WXNetResponseException e) {

				e.printStackTrace();
			}
			count = mCommentList != null ? mCommentList.size() : 0;
			countView.setText("Reviews(" + count + ")");
			if (mCommentList != null) {

				int size = mCommentList.size();
				// Clearing before adding makes the refresh replace the list; e.g. 5 shown plus a
				// reply of 6 leaves 6, not 11.
				mListData.clear();
				mListData.addAll(mCommentList);

				mAdapter.notifyDataSetChanged();

				mListView.onRefreshComplete();
			}
			dialog.cancel();
		} else if (msg.what == WHAT_SUBMIT_COMMENT) {

			String str = (String) msg.obj;

			// The submit reply is only logged; the refresh is requested whatever it contains.
			log.makeLogText(str);

			 netBehavior.startGet4String(url,
					 WHAT_GET_COMMENT_SHAKE_REFRESH_QUERY);
			// The input box is cleared once the submit reply arrives, not when the button is
			// pressed.
			valueEdit.setText("");
		}

	}

}
