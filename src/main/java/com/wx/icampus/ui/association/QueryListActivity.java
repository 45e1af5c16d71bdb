/*
 * Shows the result of a stored member query as a paged list, sending the XML query in
 * SessionApp.queryClubMember to the user-query URL and appending each parsed reply to mListData,
 * which QueryListAdapter renders. initData sends the query as stored. Each load-more bumps the
 * page field and rewrites the query's page element in place before resending it, so after any
 * load-more SessionApp.queryClubMember holds the last page requested. Replies come back through
 * handleAction under the id from initWhat, and tapping a row opens UserDetailActivity for that
 * member with the list type set to QUERYLIST.
 */
package com.wx.icampus.ui.association;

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

public class QueryListActivity extends BaseActivity
    implements View.OnClickListener, AdapterView.OnItemClickListener
{
    private static int WHAT_GET_MEMBER_QUERY;
    private QueryListAdapter mAdapter;
    private RelativeLayout mBack;
    private Member mBean;
    /**
     * All members received so far; the adapter holds this same list, so addAll followed by
     * notifyDataSetChanged adds rows.
     */
    private List<Member> mListData;
    private RefreshListView mListView;
    private List<Member> mMemberList;
    private TextView mTitle;
    /**
     * Must match the number inside the stored query's page element; the first request sends the
     * query unchanged, so it is expected to hold page 0.
     */
    private int page = 0;

    protected void afterViewInit()
    {
    }

    protected int getLayoutId()
    {
        return R.layout.activity_querylist;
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
        // The first request sends the stored query as it is, with whatever page value it already
        // carries.
        String url = URLUtil.createWXQueryURL(Constants.QUERY_CEIBS_USER(), SessionApp.queryClubMember);
        this.netBehavior.startGet4String(url, WHAT_GET_MEMBER_QUERY);
    }

    protected void initView()
    {
        this.mBack = ((RelativeLayout)findViewById(R.id.activity_querylist_rl_back));
        this.mListView = ((RefreshListView)findViewById(R.id.activity_querylist_lv_listview));
        this.mTitle = ((TextView)findViewById(R.id.activity_querylist_title));
        this.mTitle.setText(R.string.membersTitle);
        this.mBack.setOnClickListener(this);
        this.mAdapter = new QueryListAdapter(this, this.mListView, this.mListData);
        this.mListView.setSize(30);
        this.mListView.setOnMoreClickListener(new RefreshListView.OnMoreClickListener()
        {
            // Count of members in the latest reply, 0 before any reply or after a parse failure.
            public int getPageSize()
            {
                int size = 0;
                if (mMemberList != null)
                    size = mMemberList.size();
                return size;
            }

            public void onMoreClick()
            {
                // Rewrite the <page> element of the stored query for the next request
                String query = SessionApp.queryClubMember;
                int oldPage = QueryListActivity.this.page;
                // Exact tag text to find, e.g. "<page>0</page>" when page is 0; the stored query
                // must contain exactly this text, otherwise replace finds nothing and the same
                // page is requested again.
                String oldPageTag = "<page>" + oldPage + "</page>";
                QueryListActivity activity = QueryListActivity.this;
                int newPage = activity.page + 1;
                activity.page = newPage;
                // Writes the rewritten query back to SessionApp, e.g. <page>0</page> becomes
                // <page>1</page>, so the next load-more searches for <page>1</page>.
                SessionApp.queryClubMember = query.replace(oldPageTag, "<page>" + newPage + "</page>");
                String url = URLUtil.createWXQueryURL(Constants.QUERY_CEIBS_USER(),
                    SessionApp.queryClubMember);
                netBehavior.startGet4String(url, WHAT_GET_MEMBER_QUERY);
            }
        });
        this.mListView.setOnItemClickListener(this);
        this.mListView.setAdapter(this.mAdapter);
    }

    public void handleAction(Message msg)
    {
        int what = msg.what;
        if (what == WHAT_GET_MEMBER_QUERY)
        {
            String text = (String)msg.obj;
            // Reset before parsing so that a throw leaves it null and the append below is skipped.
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
                // Parse errors end the pending load here, because the success block below needs a
                // non-null list.
                this.mListView.onMoreClickCompleteRemoveFootView();
                e.printStackTrace();
            }
            if (this.mMemberList != null)
            {
                // An empty reply shows a no-results toast but still reaches onMoreClickComplete.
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
            finish();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        this.mBean = ((Member)this.mListView.getItemAtPosition(position));
        // The detail screen's inputs travel through SessionApp: QUERYLIST as the source type and a
        // new Alumni holding only the user id.
        SessionApp.query_user_type = Constants.USER_LIST_TYPE.QUERYLIST;
        SessionApp.alumni = new Alumni();
        SessionApp.alumni.setPersonId(this.mBean.getUser_id());
        SessionApp.appendLogString("from QueryListActivity start UserDetailActivity(query_user_type == Constants.USER_LIST_TYPE.MANGELIST)/n");
        Intent intent = new Intent(this, UserDetailActivity.class);
        startActivityForResult(intent, 0);
    }

    protected void onResume()
    {
        super.onResume();
        // Refreshes the rows when this screen comes back to the front.
        this.mListView.invalidateViews();
        this.mAdapter.notifyDataSetChanged();
    }

    protected void onStop()
    {
        // Stops image loading for this activity before the superclass stop.
        ImageManager.from(this).stop();
        super.onStop();
    }
}
