/*
 * Shows a paged list of events fetched from the server and opens a tapped event's URL in
 * UIWebView. The first page is requested once the views exist. Each "more" tap on the
 * RefreshListView increments page and requests the next 30 items with the same news_type. Every
 * response reaches handleAction under WHAT_POST_EVENT_GET, is parsed into data, appended to
 * mListData and redrawn through HotNewsListViewAdapter, which is backed by that same list. The
 * back button and the back key both finish the activity with a zoom transition.
 */
package com.wx.icampus.ui.hotnews;

import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.RefreshListView;
import com.melsanor.lib.util.ImageManager;
import com.wx.icampus.entity.Event;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.common.UIWebView;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

import java.util.ArrayList;
import java.util.List;

public class HotNewsActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * Message code obtained in initWhat; handleAction uses it to recognise responses to both the
     * first request and every later page request.
     */
    private static int WHAT_POST_EVENT_GET;

    private RefreshListView mListView;

    private HotNewsListViewAdapter mAdapter;

    private RelativeLayout mLayBack;

    private List<Event> mListData;

    /**
     * Starts at the int default 0: the first request asks for page 0, the first "more" tap for
     * page 1, and so on.
     */
    private int page;

    /**
     * Type filter sent unchanged with every page request.
     */
    private String news_type = "1";

    /**
     * Holds the items parsed from the latest response only, and is null after a failed parse;
     * getPageSize reads it to report the size of the last batch.
     */
    private List<Event> data;

    @Override
    protected void initWhat()
    {
        WHAT_POST_EVENT_GET = baseBehavior.nextWhat();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_hotnews;
    }

    @Override
    protected int getTitleType()
    {
        return 1;
    }

    @Override
    protected int getTitleLayout()
    {
        return 0;
    }

    @Override
    protected void initData()
    {
        mListData = new ArrayList<Event>();
        data = new ArrayList<Event>();
    }

    @Override
    protected void onResume()
    {
        if (mListData != null)
        {
            mAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    protected void initView()
    {
        mListView = (RefreshListView) findViewById(R.id.activity_hotnews_lv_listview);
        mLayBack = (RelativeLayout) findViewById(R.id.activity_hotnews_rl_back);
        // The adapter wraps mListData itself, so appending to that list and calling
        // notifyDataSetChanged is enough to show new rows.
        mAdapter = new HotNewsListViewAdapter(this, mListData, mListView);
        mListView.setOnItemClickListener(this);
        mLayBack.setOnClickListener(this);
        // The size 30 matches the count requested in every URL built below.
        mListView.setSize(30);
        mListView.setOnMoreClickListener(new RefreshListView.OnMoreClickListener()
        {
            @Override
            public void onMoreClick()
            {
                // Advances before building the URL, so each tap fetches the page after the last
                // one requested; page stays advanced even if that request fails.
                page++;
                String url = URLUtil.getWXEvents(page, 30, news_type);
                netBehavior.startGet4String(url, WHAT_POST_EVENT_GET);
            }

            @Override
            public int getPageSize()
            {
                // Reports how many items the last response held: 30 for a full page, fewer for a
                // short final page, and 0 when parsing failed.
                int pagesize = 0;
                if (data != null)
                {
                    pagesize = data.size();
                }
                return pagesize;
            }
        });
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void afterViewInit()
    {
        refreshData();
    }

    private void refreshData()
    {
        String url = URLUtil.getWXEvents(page, 30, news_type);
        netBehavior.startGet4String(url, WHAT_POST_EVENT_GET);
    }

    @Override
    public void handleAction(Message msg)
    {
        int what = msg.what;
        if (what == WHAT_POST_EVENT_GET)
        {
            String text = (String) msg.obj;
            // Cleared first so that a parse exception leaves it null, which skips the append below
            // and makes getPageSize return 0.
            data = null;
            try
            {
                data = XMLUtils.parseWXEventsMsg(text);
            }
            catch (WXNetResponseException e)
            {
                ToastUtil.showToast(this, SessionApp.parseDesc, Toast.LENGTH_LONG);
                // On a server-reported error, shows the text held in SessionApp.parseDesc and
                // removes the list's footer.
                mListView.onMoreClickCompleteRemoveFootView();
                e.printStackTrace();
            }
            catch (SessionInvalidException e)
            {
                SessionInvalidDialog.showDialog(this);
                e.printStackTrace();
            }

            // Appends rather than replaces, so pages accumulate in the order they arrive.
            if (data != null)
            {
                mListData.addAll(data);
                mAdapter.notifyDataSetChanged();
                mListView.onMoreClickComplete();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.equals(mLayBack))
        {
            finish();
            this.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        // getItemAtPosition resolves the position against any header views of the list before
        // reaching the adapter.
        final Event e = (Event) mListView.getItemAtPosition(position);
        Intent intent = new Intent(this, UIWebView.class);
        intent.putExtra("url", e.getUrl());
        startActivityForResult(intent, 0);
        this.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }

    @Override
    protected void onStop()
    {
        ImageManager.from(this).stop();
        super.onStop();
    }
}
