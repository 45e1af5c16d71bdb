/*
 * Shows a private conversation with one other user, named by intent extras, and sends text
 * messages to that user. The three request ids from initWhat tag the requests made through
 * netBehavior, and handleAction routes each XML reply by msg.what. A first load, a manual refresh
 * and a successful send all reset paging and replace the list. A pull-down requests another page
 * with page_turning 1 and inserts the results at the top. mListData is the same list ChatAdapter
 * displays, so edits to it followed by notifyDataSetChanged redraw the rows. A failed parse shows
 * either a toast or the session-invalid dialog.
 */
package com.wx.icampus.ui.shake;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.DropRefreshListView;
import com.melsanor.lib.util.DialogUtils;
import com.wx.icampus.entity.ChatBean;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.jpush.MyReceiver;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChatActivity extends BaseActivity implements View.OnClickListener {

	/*-----------------------网络---------------------------*/
	private int WHAT_GET_CHAT_MESSAGE_LIST;
	private int WHAT_SUBMIT_MESSAGE;
	private int WHAT_GET_CHAT_MORE_MESSAGE_LIST;

	/*--------------------数据-------------------------------*/
	private ChatAdapter mAdapter;
	private List<ChatBean> mListData;
	private String currentPersonId; //对方ID
	private String currentPersonType;//对方用户类型
	/**
	 * Holds the most recently parsed batch, not the whole conversation; it is null after a failed
	 * parse. Its first element gives the id sent with the next pull-down request.
	 */
	private List<ChatBean> data;
	private String imageUrl;
	//以下为分页请求参数
	private int id = 0;
	/**
	 * Paging state: 0 for full reloads and 1 for pull-down pages. Every full reload sets it and id
	 * back to 0.
	 */
	private int page_turning = 0;
	/**
	 * Each request asks for 10 messages.
	 */
	private final int page_size = 10;

	/*-------------------控件-------------------------------*/
	private Dialog sendPrompt;
	private TextView mtvTitle;//标题
	private String currentUserName;
	private RelativeLayout mLayBack;
	private RelativeLayout mLayRefresh;
	/** 查看消息列表,持有下拉刷新控件的listview */
	private DropRefreshListView mListView;
	/** 内容输入框  */
	private EditText metContent;
	/** 清除按钮 */
	private ImageView mivDelete;
	/** 发送信息按钮*/
	private Button mbtSend;

	private LinearLayout mIncluLayPrompt;
	private TextView mInclutvPrompt;

	@Override 
	protected void initWhat() {
		// These ids must be assigned before any request goes out, because handleAction compares
		// msg.what against them.
		WHAT_GET_CHAT_MESSAGE_LIST = baseBehavior.nextWhat();
		WHAT_SUBMIT_MESSAGE = baseBehavior.nextWhat();
		WHAT_GET_CHAT_MORE_MESSAGE_LIST = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_chat;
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
		mListData = new ArrayList<ChatBean>();
		Intent intent = getIntent();
		currentPersonId = intent.getStringExtra("currentPersonId");
		currentPersonType = intent.getStringExtra("currentPersonType");
		currentUserName = intent.getStringExtra("currentUserName");
		imageUrl = intent.getStringExtra("imageUrl");
	}

	@Override
	protected void initView() {
		// This dialog is cancelled when a first-page reply arrives, whether or not it parses.
		DialogUtils.showProgressDialog(this, getString(R.string.pleaseWaiting));
		// Built once, shown after each send, and dismissed when the submit reply arrives.
		sendPrompt = new AlertDialog.Builder(this)
		.setTitle(R.string.noteTitle)
		.setMessage(R.string.sendPleaseWaiting)
		.create();
		mInclutvPrompt = (TextView) findViewById(R.id.view_chat_no_message_bt_prompt);
		mIncluLayPrompt = (LinearLayout) findViewById(R.id.view_chat_no_message_notifi);// 没有信息提示
		mLayBack = (RelativeLayout) findViewById(R.id.activity_chat_rl_back);
		mLayRefresh = (RelativeLayout) findViewById(R.id.activity_chat_rl_refresh);
		mListView = (DropRefreshListView) findViewById(R.id.activity_chat_lv_chat);
		mtvTitle = (TextView) findViewById(R.id.activity_chat_tv_title);
		mtvTitle.setText(currentUserName);
		metContent = (EditText) findViewById(R.id.activity_chatpage_et_edit);
		mivDelete = (ImageView) findViewById(R.id.activity_chatpage_iv_delete_content);
		mbtSend = (Button) findViewById(R.id.activity_chatpage_bt_send);
		//绑定listview适配器
		mAdapter = new ChatAdapter(this, mListView, mListData, imageUrl,
				currentPersonId);
		mListView.setonRefreshListener(new DropRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 下拉更新，即获取当前用户之前的聊天记录
				page_turning = 1;
				// If no batch has been parsed yet, or the last batch was empty, id keeps its
				// previous value, which starts at 0.
				if (data != null && data.size() != 0) {
					id = data.get(0).getId();
				}
				String url = URLUtil.getChatMessage(currentPersonId,
						currentPersonType, id, page_turning, page_size);
				netBehavior.startGet4String(url, WHAT_GET_CHAT_MORE_MESSAGE_LIST);
			}
		});
		mLayBack.setOnClickListener(this);
		mLayRefresh.setOnClickListener(this);
		mivDelete.setOnClickListener(this);
		mbtSend.setOnClickListener(this);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void afterViewInit() {
		String url = URLUtil.getChatMessage(currentPersonId,
				currentPersonType, id, page_turning, page_size);
		// The first request uses id 0, page_turning 0 and page size 10, the same values used by a
		// refresh and after a send.
		netBehavior.startGet4String(url, WHAT_GET_CHAT_MESSAGE_LIST);
	}

	@Override
	public void handleAction(Message msg) {
		if (msg.what == WHAT_GET_CHAT_MESSAGE_LIST) {
			String text = (String) msg.obj;
			// If parsing throws, data stays null, so nothing below runs.
			data = null;
			try {
				data = XMLUtils.parseChatMessageList(text);
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(ChatActivity.this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				e.printStackTrace();
			}
			catch (SessionInvalidException e) {
				e.printStackTrace();
				SessionInvalidDialog.showDialog(ChatActivity.this);
			}

			DialogUtils.cancelProgressDialog(); //调用取消等待方法
			if(data != null){
				// The list is cleared and refilled in place rather than replaced, because the
				// adapter holds this same list object.
				mListData.clear();
				mListData.addAll(data);
				mListView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				// Selecting position size, one past the last item, scrolls the list to its end.
				mListView.setSelection(mListData.size());

				// An empty first page hides the list and shows a prompt. The prompt is Chinese
				// when the default locale language is "zh" and English otherwise.
				if(data.size() == 0){
					mListView.setVisibility(View.INVISIBLE);
					mIncluLayPrompt.setVisibility(View.VISIBLE);
					String language = Locale.getDefault().getLanguage();
					if ("zh".equals(language)) {
						mInclutvPrompt.setText("您与"+currentUserName+"还没有任何私聊记录，点击底部的输入框向TA打个招呼吧。");
					}else{
						mInclutvPrompt.setText("No chat record with "+currentUserName+" so far. " +
								"You can say hi to him/her by pressing input box at bottom.");
					}
				}else{
					mListView.setVisibility(View.VISIBLE);
				}

			}

		} else if (msg.what == WHAT_GET_CHAT_MORE_MESSAGE_LIST) {
			String text = (String) msg.obj;
			// Reset first so that a failed parse leaves nothing to insert, instead of inserting
			// the previous batch again.
			data = null;
			try {
				data = XMLUtils.parseChatMessageList(text);
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(ChatActivity.this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				e.printStackTrace();
			}
			catch (SessionInvalidException e) {
				e.printStackTrace();
				SessionInvalidDialog.showDialog(ChatActivity.this);
			}

			if(data != null){
				// New messages go in at index 0. For example, with 10 rows shown and 10 arriving
				// there are 20 rows, and selecting position 10 keeps the row that was first in
				// view.
				mListData.addAll(0, data);
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
				mListView.setSelection(data.size());
			}

		} else if (msg.what == WHAT_SUBMIT_MESSAGE) {
			String text = (String) msg.obj;
			// Dismissed before parsing, so the prompt closes even when parsing throws.
			sendPrompt.dismiss();
			try {
				boolean isSuccess = XMLUtils.parseCheckValid(text);
				if (isSuccess) {
					// Resetting paging makes the reload fetch the same first page that
					// afterViewInit requests.
					id = 0;
					page_turning =0;
					DialogUtils.showProgressDialog(this, getString(R.string.pleaseWaiting));
					String url = URLUtil.getChatMessage(currentPersonId, currentPersonType, id, page_turning, page_size);
					netBehavior.startGet4String(url,WHAT_GET_CHAT_MESSAGE_LIST);
				} else {
					Toast.makeText(this, R.string.sendMessageFailedMsg, Toast.LENGTH_SHORT).show();
				}
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(ChatActivity.this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				e.printStackTrace();
			}
			catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(ChatActivity.this);
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onClick(View v) {
		if (v.equals(mLayBack)) {
			finish();
		}else if (v.equals(mLayRefresh)) {
			id = 0;
			page_turning =0;
			String url = URLUtil.getChatMessage(currentPersonId, currentPersonType, id, page_turning, page_size);
			netBehavior.startGet4String(url,WHAT_GET_CHAT_MESSAGE_LIST);
			DialogUtils.showProgressDialog(this, getString(R.string.pleaseWaiting));
		} else if(v.equals(mivDelete)){
			metContent.setText("");
		} else if (v.equals(mbtSend)) {
			String message = metContent.getText().toString().trim();
			// The text is trimmed first, so input made only of whitespace is also rejected.
			if ("".equals(message)) {
				Toast.makeText(this, "输入内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			String url = URLUtil.submitChatMessage(currentPersonId, currentPersonType, message);

			Log.e("url", url);
			netBehavior.startGet4String(url, WHAT_SUBMIT_MESSAGE);
			// The input is cleared as soon as the request is sent, before the reply, so a failed
			// send does not put the text back.
			metContent.setText("");
			sendPrompt.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 在此处暂不支持消息接收
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MyReceiver.canceledReceiverListener();
	}



}
