/*
 * Shows the session's stored messages as a plain list with no paging, and closes with a slide-down
 * animation. initData points mListData at SessionApp.messageList when that is set, and otherwise
 * at a new empty list. initView then hands that same list to MessageAdapter, so the rows are the
 * session list's entries in order. No request is made and handleAction ignores every message. The
 * back row and the back key both finish the screen the same way.
 */
package com.wx.icampus.ui.home;

import android.app.Activity;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.RefreshListView;
import com.wx.icampus.entity.MessageBean;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mLayBack;
    private RefreshListView mListView;
    private MessageAdapter mAdapter;
    private List<MessageBean> mListData;

    @Override
    protected int getLayoutId() {
	return R.layout.activity_message;
    }

    @Override
    protected void initWhat() {

    }

    @Override
    protected void initData() {
	// Starting empty means the adapter always gets a non-null list. When the session list exists
	// it replaces this one by reference, not as a copy.
	mListData = new ArrayList<MessageBean>();
	if (SessionApp.messageList != null) {
	    mListData = SessionApp.messageList;
	}
    }

    @Override
    protected void initView() {
	mLayBack = (RelativeLayout) findViewById(R.id.activity_message_rl_back);
	mLayBack.setOnClickListener(this);
	mListView = (RefreshListView) findViewById(R.id.activity_message_lv_listview);
	mAdapter = new MessageAdapter(this, mListView, mListData);
	mListView.setSize(20);
	// The more-click listener does nothing and reports a page size of 0.
	// onMoreClickCompleteRemoveFootView is called right after the adapter is set, so this list
	// offers no paging.
	mListView.setOnMoreClickListener(new RefreshListView.OnMoreClickListener() {

	    @Override
	    public void onMoreClick() {

	    }

	    @Override
	    public int getPageSize() {
		return 0;
	    }
	});
	mListView.setAdapter(mAdapter);
	mListView.onMoreClickCompleteRemoveFootView();
    }

    @Override
    protected void afterViewInit() {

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
    public void handleAction(Message msg) {

    }

    @Override
    public void onClick(View v) {
	if (v.equals(mLayBack)) {
	    finish();
	    // 此处覆盖的是目标Activity的切换动画
	    overridePendingTransition(R.anim.slide_down_in, R.anim.slide_down_out);
	}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// After finishing and setting the transition, the key still goes on to super.onKeyDown, so the
	// base handling of the back key also runs.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    finish();
	    // 此处覆盖的是目标Activity的切换动画
	    overridePendingTransition(R.anim.slide_down_in, R.anim.slide_down_out);
	}
	return super.onKeyDown(keyCode, event);
    }

    // 消息通知适配器
    public class MessageAdapter extends ArrayAdapter<MessageBean> {

	Activity mActivity;
	MessageBean mBean;

	public MessageAdapter(Activity activity, ListView listView,
		List<MessageBean> listData) {
	    // The resource id 0 is never used, because getView inflates listview_message itself.
	    super(activity, 0, listData);
	    mActivity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

	    ViewHolder vh;

	    // Only new rows are inflated, with their TextView cached in a ViewHolder tag. Recycled
	    // rows reuse the holder, so each bind costs one setText.
	    if (convertView == null) {
		vh = new ViewHolder();
		convertView = mActivity.getLayoutInflater().inflate(
			R.layout.listview_message, null);
		vh.mtvMessage = (TextView) convertView
			.findViewById(R.id.listview_message_tv_message);
		convertView.setTag(vh);
	    } else {
		vh = (ViewHolder) convertView.getTag();
	    }
	    // mBean only keeps the item bound last; every call overwrites it.
	    mBean = getItem(position);
	    vh.mtvMessage.setText(mBean.getMessage_text());

	    return convertView;
	}

	public class ViewHolder {
	    public TextView mtvMessage;

	}
    }
}
