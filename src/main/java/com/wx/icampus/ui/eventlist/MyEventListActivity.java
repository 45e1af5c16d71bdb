/*
 * Shows the user's own events in a paged list with two tabs, sent as list type "1" or "2" to
 * URLUtil.getMyEventLists, 30 items per page. afterViewInit requests page 0, and the list's
 * load-more callback requests the following pages. Both kinds of response arrive in handleAction,
 * which parses the XML and appends the items to mListData, the list the adapter was built on.
 * Switching tabs clears the list, resets the page, takes fresh message ids and requests page 0 of
 * the other type. Tapping a row opens the details screen, and on RESULT_OK that row's check-in
 * count is refreshed from SessionApp.
 */
package com.wx.icampus.ui.eventlist;

import android.app.Activity;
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

/**
 * 我的活动列表
 */
public class MyEventListActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Message ids for the two kinds of network response; both are reassigned on each tab switch,
     * so responses to requests from the earlier tab match neither id in handleAction and are
     * dropped.
     */
    private int WHAT_POST_EVENTLIST_GET_MORE;
    private int WHAT_GET_EVENTLIST_DATA;

    private TextView mTitle;
    private RelativeLayout mMunu;
    private RelativeLayout mFilter;
    private LinearLayout mLayTab;
    private Button mBtHaveSignedUp;
    private Button mBtHaveCheckIn;
    private RefreshListView mListView;
    private EventListAdapter mAdapter;
    private List<EventList> mListData;
    /**
     * Row last tapped; onActivityResult writes the updated check-in count back into this same
     * object.
     */
    private EventList mBean;
    /**
     * Zero-based index of the last requested page; the load-more callback pre-increments it, so
     * the first load-more request asks for page 1.
     */
    private int page = 0;
    private int WHAT_REQUEST_CODE_DETAILS;
    /**
     * Items parsed from the latest response, or null when parsing threw; its size is also what
     * getPageSize reports to the list.
     */
    private List<EventList> data;
    private boolean isTheFirst = true;
    private String title;
    /**
     * List type sent in every request: 1 while mBtHaveSignedUp is selected, 2 while mBtHaveCheckIn
     * is selected.
     */
    private int whichSelected = 1;

    @Override
    protected void initWhat() {
        // Each nextWhat call yields a new id from baseBehavior; this one is the request code for
        // the details screen.
        WHAT_REQUEST_CODE_DETAILS = baseBehavior.nextWhat();
        WHAT_POST_EVENTLIST_GET_MORE = baseBehavior.nextWhat();
        WHAT_GET_EVENTLIST_DATA = baseBehavior.nextWhat();
    }

    @Override
    public void removeCover() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myeventlist;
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
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.activity_eventlist_tv_title);
        mLayTab = (LinearLayout) findViewById(R.id.activity_eventlist_ll_tab);
        mBtHaveSignedUp = (Button) findViewById(R.id.activity_eventlist_bt_month);
        mBtHaveSignedUp.setOnClickListener(this);
        mBtHaveCheckIn = (Button) findViewById(R.id.activity_eventlist_bt_all);
        mBtHaveCheckIn.setOnClickListener(this);
        mMunu = (RelativeLayout) findViewById(R.id.activity_eventlist_rl_back);
        mFilter = (RelativeLayout) findViewById(R.id.activity_eventlist_rl_filter);
        mListView = (RefreshListView) findViewById(R.id.activity_eventlist_lv_listview);
        mMunu.setOnClickListener(this);
        mAdapter = new EventListAdapter(this, mListView, mListData,
                whichSelected);
        // 30 matches the page size passed in every request URL below.
        mListView.setSize(30);
        mListView.setOnItemClickListener(this);
        mFilter.setOnClickListener(this);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setOnMoreClickListener(new RefreshListView.OnMoreClickListener() {

            @Override
            public void onMoreClick() {
                String url = URLUtil.getMyEventLists(String
                        .valueOf(whichSelected), ++page, 30);
                netBehavior.startGet4String(url, WHAT_POST_EVENTLIST_GET_MORE);
            }

            @Override
            public int getPageSize() {
                // Size of the last parsed batch; 0 before any response arrives or after a failed
                // parse.
                int size = 0;
                if (data != null) {
                    size = data.size();
                }
                return size;
            }
        });
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void afterViewInit() {
        // Starts with mBtHaveSignedUp highlighted and loads page 0 of type 1, matching the initial
        // whichSelected.
        changeSelectView(mBtHaveSignedUp, 1);
        changeSelectView(mBtHaveCheckIn, 0);
        String url = URLUtil.getMyEventLists(String
                .valueOf(whichSelected), page, 30);
        netBehavior.startGet4String(url, WHAT_GET_EVENTLIST_DATA);
    }

    @Override
    public void handleAction(Message msg) {
        if (msg.what == WHAT_POST_EVENTLIST_GET_MORE) {
            try {
                // Cleared first so that a thrown parse error leaves data null and the append below
                // is skipped.
                data = null;
                String tempData = (String) msg.obj;
                data = XMLUtils.parseEventsListMsg(tempData);

            } catch (WXNetResponseException e) {
                // On a response error the text in SessionApp.parseDesc is shown and the load-more
                // footer is removed; a session error instead opens the session-invalid dialog.
                ToastUtil.showToast(this, SessionApp.parseDesc,
                        Toast.LENGTH_LONG);
                mListView.onMoreClickCompleteRemoveFootView();
                e.printStackTrace();
            } catch (SessionInvalidException e) {
                SessionInvalidDialog.showDialog(this);
                e.printStackTrace();
            }
            if (data != null) {
                // mListData is shared with the adapter, so appending here and notifying is enough
                // to show the new rows.
                mListData.addAll(data);
                mAdapter.notifyDataSetChanged();
                mListView.onMoreClickComplete();
            }

        } else if (msg.what == WHAT_GET_EVENTLIST_DATA) {
            try {
                data = null;
                String tempData = (String) msg.obj;
                data = XMLUtils.parseEventsListMsg(tempData);
            } catch (WXNetResponseException e) {
                ToastUtil.showToast(this, SessionApp.parseDesc,
                        Toast.LENGTH_LONG);
                mListView.onMoreClickCompleteRemoveFootView();
                e.printStackTrace();
            } catch (SessionInvalidException e) {
                SessionInvalidDialog.showDialog(this);
                e.printStackTrace();
            }
            if (data != null) {
                mListData.addAll(data);
                mAdapter.notifyDataSetChanged();
                mListView.onMoreClickComplete();
            }
        }
    }

    private void changeSelectView(Button view, int status) {
        // Status 1 draws the selected tab: disabled so it cannot be tapped again, red text and the
        // selected background; 0 and 2 draw an unselected, enabled tab with black text.
        switch (status) {
        case 0:
            view.setEnabled(true);
            view.setTextColor(getResources().getColor(R.color.black));
            view.setBackgroundResource(getResources().getColor(
                    R.color.transparent));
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
            view.setBackgroundResource(getResources().getColor(
                    R.color.transparent));
            view.setGravity(Gravity.CENTER_HORIZONTAL);
            view.setPadding(0, 20, 0, 0);
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mMunu)) {
            finish();
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        } else if (v.equals(mFilter)) {

        } else if (v.equals(mBtHaveSignedUp)) {
            whichSelected = 1;
            // Fresh ids make any response still in flight for the previous tab fall through
            // handleAction unhandled.
            WHAT_POST_EVENTLIST_GET_MORE = baseBehavior.nextWhat();
            WHAT_GET_EVENTLIST_DATA = baseBehavior.nextWhat();
            changeSelectView(mBtHaveSignedUp, 1);
            changeSelectView(mBtHaveCheckIn, 0);
            // Old rows are cleared and the adapter notified before the new first page arrives, and
            // the page counter restarts at 0.
            mListData.clear();
            mAdapter.notifyDataSetChanged();
            mListView.onMoreRefreshState();
            page = 0;
            String url = URLUtil.getMyEventLists(
                    String.valueOf(whichSelected), page, 30);
            netBehavior.startGet4String(url, WHAT_GET_EVENTLIST_DATA);

        } else if (v.equals(mBtHaveCheckIn)) {
            whichSelected = 2;
            WHAT_POST_EVENTLIST_GET_MORE = baseBehavior.nextWhat();
            WHAT_GET_EVENTLIST_DATA = baseBehavior.nextWhat();
            changeSelectView(mBtHaveSignedUp, 0);
            changeSelectView(mBtHaveCheckIn, 1);
            mListData.clear();
            mAdapter.notifyDataSetChanged();
            mListView.onMoreRefreshState();
            page = 0;
            String url = URLUtil.getMyEventLists(
                    String.valueOf(whichSelected), page, 30);
            netBehavior.startGet4String(url, WHAT_GET_EVENTLIST_DATA);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        mBean = (EventList) mListView.getItemAtPosition(position);
        // The event id reaches the details screen through the shared SessionApp field, not through
        // Intent extras.
        SessionApp.eventId = String.valueOf(mBean.getEventId());

        Intent intent = new Intent(this, EventListDetailsActivity.class);
        startActivityForResult(intent, WHAT_REQUEST_CODE_DETAILS);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == WHAT_REQUEST_CODE_DETAILS
                && resultCode == Activity.RESULT_OK) {

            // The count is copied into the tapped row only when details reported a total that
            // differs from the row's current value; the adapter is notified either way.
            if ((null != SessionApp.signNumTotal)
                    && (!mBean.getCheckinCount().equals(SessionApp.signNumTotal))) {
                mBean.setCheckinCount(String.valueOf(SessionApp.signNumTotal));
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes with the push-left animation, while the mMunu button closes with the
        // zoom animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            this.overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        }
        return super.onKeyDown(keyCode, event);
    }

}
