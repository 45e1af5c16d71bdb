/*
 * Shows the members of the current sponsor as a paged list, fetching 30 per request from the host
 * member-list URL and appending each parsed page to mListData, which QueryListAdapter renders in a
 * RefreshListView. initData sends the first request, the list's load-more callback sends the
 * following ones, and handleAction receives each reply under the id set in initWhat. Tapping a row
 * stores the chosen person in SessionApp and opens UserDetailActivity. The add button is hidden
 * when the sponsor's admin flag is "0", and it hands the current list to SimpleQueryActivity
 * through SessionApp.mangerListData, which onDestroy clears.
 */
package com.wx.icampus.ui.association;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanor.lib.exception.SessionAppNullException;
import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.RefreshListView;
import com.melsanor.lib.util.ImageManager;
import com.wx.icampus.entity.Alumni;
import com.wx.icampus.entity.Member;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.query.UserDetailActivity;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

import java.util.ArrayList;
import java.util.List;

public class ManagementListActivity extends BaseActivity
  implements View.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * Message id for member-list replies, taken from baseBehavior.nextWhat() in initWhat;
     * handleAction ignores any message with a different what.
     */
    private static int WHAT_GET_MEMBER_QUERY;
    private QueryListAdapter mAdapter;
    private RelativeLayout mAddMember;
    private RelativeLayout mBack;
    private Member mBean;
    /**
     * Every member loaded so far, in arrival order; the adapter is built on this same list, so
     * appending to it and then calling notifyDataSetChanged is how new rows appear.
     */
    private List<Member> mListData;
    private RefreshListView mListView;
    /**
     * Only the most recent page as parsed, or null when nothing has been parsed yet or the last
     * parse threw.
     */
    private List<Member> mMemberList;
    private TextView mTitle;
    /**
     * Zero-based index of the last page requested; initData asks for page 0 and each load-more
     * raises it by one before building the URL.
     */
    private int page = 0;

    protected void afterViewInit()
    {
        // Only administrators may add members
        if ("0".equals(SessionApp.sponsor.getIfAdmin()))
        {
            mAddMember.setVisibility(View.GONE);
        }
    }

    protected int getLayoutId()
    {
        return R.layout.activity_managelist;
    }

    protected int getTitleLayout()
    {
        return 0;
    }

    protected int getTitleType()
    {
        return 1;
    }

    protected void initData()
    {
        this.mBean = new Member();
        this.mListData = new ArrayList<Member>();
        // Checks SessionApp.sponsor, with a warning string, before its fields are read below to
        // build the URL.
        SessionAppNullException.checkStaticObject(SessionApp.sponsor, this, getResources().getString(R.string.warning));
        String url = URLUtil.getHostMemberList(this.page, 30, SessionApp.sponsor.getSponsorId(),
                "1", SessionApp.sponsor.getHost_type_value(),
                SessionApp.sponsor.getHost_sub_type_value(), SessionApp.sponsor.getName());
        this.netBehavior.startGet4String(url, WHAT_GET_MEMBER_QUERY);
    }

    protected void initView()
    {
        this.mBack = ((RelativeLayout)findViewById(R.id.activity_managelist_rl_back));
        this.mAddMember = ((RelativeLayout)findViewById(R.id.activity_managelist_rl_add));
        this.mListView = ((RefreshListView)findViewById(R.id.activity_managelist_lv_listview));
        this.mTitle = ((TextView)findViewById(R.id.activity_managelist_title));
        this.mTitle.setText(R.string.alumniListTitle);
        this.mBack.setOnClickListener(this);
        this.mAddMember.setOnClickListener(this);
        this.mAdapter = new QueryListAdapter(this, this.mListView, this.mListData);
        // Gives the list the same page size of 30 that every request URL asks for.
        this.mListView.setSize(30);
        this.mListView.setOnMoreClickListener(new RefreshListView.OnMoreClickListener()
        {
            // Reports how many members the latest reply held, which is 0 before the first reply or
            // after a failed parse.
            public int getPageSize()
            {
                int size = 0;
                if (mMemberList != null)
                    size = mMemberList.size();
                return size;
            }

            public void onMoreClick()
            {
                ManagementListActivity activity = ManagementListActivity.this;
                // Example: after the first load page is 0, so this stores 1 and requests page 1;
                // the next tap requests page 2.
                int nextPage = activity.page + 1;
                activity.page = nextPage;
                String url = URLUtil.getHostMemberList(nextPage, 30, SessionApp.sponsor.getSponsorId(),
                        "1", SessionApp.sponsor.getHost_type_value(),
                        SessionApp.sponsor.getHost_sub_type_value(), SessionApp.sponsor.getName());
                netBehavior.startGet4String(url, WHAT_GET_MEMBER_QUERY);
            }
        });
        this.mListView.setOnItemClickListener(this);
        this.mListView.setAdapter(this.mAdapter);
    }

    protected void onDestroy()
    {
        super.onDestroy();
        SessionApp.mangerListData = null;
    }

    public void handleAction(Message msg)
    {
        int what = msg.what;
        if (what == WHAT_GET_MEMBER_QUERY)
        {
            String text = (String)msg.obj;
            // Cleared first so that if parsing throws, mMemberList stays null, nothing is appended
            // and getPageSize reports 0.
            this.mMemberList = null;
            try
            {
                this.mMemberList = XMLUtils.parseHostMemberList(text);
            }
            catch (SessionInvalidException e)
            {
                SessionInvalidDialog.showDialog(this);
                e.printStackTrace();
            }
            catch (WXNetResponseException e)
            {
                ToastUtil.showToast(this, SessionApp.parseDesc, Toast.LENGTH_LONG);
                // Ends the pending load through the foot-view-removing call, because the success
                // block below is skipped when parsing fails.
                this.mListView.onMoreClickCompleteRemoveFootView();
                e.printStackTrace();
            }
            if (this.mMemberList != null)
            {
                // An empty page still runs the rest of this block, so the load-more state is
                // completed even while a toast reports no results.
                if (this.mMemberList.size() <= 0)
                    Toast.makeText(this, R.string.SearchNoResultMsg, Toast.LENGTH_SHORT).show();
                this.mListData.addAll(this.mMemberList);
                this.mAdapter.notifyDataSetChanged();
                this.mListView.onMoreClickComplete();
            }
        }
    }

    protected void initWhat()
    {
        WHAT_GET_MEMBER_QUERY = this.baseBehavior.nextWhat();
    }

    public void onClick(View v)
    {
        if (v.equals(this.mBack))
        {
            finish();
        }
        else if (v.equals(this.mAddMember))
        {
            Intent intent = new Intent(this, SimpleQueryActivity.class);
            // Passes the live list by reference rather than a copy, so the next screen works on
            // the same Member objects; onDestroy drops this reference.
            SessionApp.mangerListData = this.mListData;
            startActivity(intent);
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The chosen person is passed through SessionApp rather than intent extras:
        // query_user_type marks the source list and alumni carries only the user id.
        this.mBean = ((Member)this.mListView.getItemAtPosition(position));
        SessionApp.query_user_type = Constants.USER_LIST_TYPE.MANGEMENTLIST;
        SessionApp.alumni = new Alumni();
        SessionApp.alumni.setPersonId(this.mBean.getUser_id());
        SessionApp.appendLogString("from ManagementListActivity start UserDetailActivity(query_user_type == Constants.USER_LIST_TYPE.MANGELIST)/n");
        Intent intent = new Intent(this, UserDetailActivity.class);
        startActivityForResult(intent, 0);
    }

    protected void onResume()
    {
        super.onResume();
        // Redraws the rows on return, so changes made to the shared list while another screen was
        // in front show up.
        this.mListView.invalidateViews();
        this.mAdapter.notifyDataSetChanged();
    }

    protected void onStop()
    {
        // Stops this activity's image loading before the superclass stop runs.
        ImageManager.from(this).stop();
        super.onStop();
    }
}
