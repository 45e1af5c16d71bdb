/*
 * Shows the discussion posts of one event in a pull-to-refresh list that loads 30 posts per page,
 * and opens screens for writing a post and for reading one. Refresh and load-more build the same
 * list URL with different page numbers and request codes. handleAction parses each XML response
 * and either replaces the rows in mListData or appends to them. Every request depends on the
 * message ids that initWhat assigns. A compose or detail screen started with request code 0 that
 * returns RESULT_OK makes onActivityResult reload page 0.
 */
package com.wx.icampus.ui.event;

import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.RefreshListView;
import com.melsanor.lib.util.DialogUtils;
import com.melsanor.lib.util.LogUtil;
import com.melsanor.lib.util.XmlUtils;
import com.wx.icampus.entity.PostBean;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.post.SendSMSActivity;
import com.wx.icampus.ui.query.UserListActivity;
import com.wx.icampus.ui.share.ShareAdapter;
import com.wx.icampus.ui.share.ShareDetailActivity;
import com.wx.icampus.ui.signin.SigninDetailActivity;
import com.wx.icampus.utils.PopupWindowUtils;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.ViewUtils;
import com.wx.icampus.utils.XMLUtils;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

/**
 *Description:活动贴子列表Activity
 */
public class EventDiscussActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Read from the EVENT_ID intent extra. It goes into every list URL and is passed on to the
     * compose and check-in screens.
     */
    private String event_id;
    private ShareAdapter mAdapter;
    /**
     * mListData is the list the adapter shows and is changed in place. mPostList holds only the
     * most recently parsed page and is null after a parse failure.
     */
    private List<PostBean> mListData, mPostList;
    private PostBean mBean;
    private RefreshListView mListView;
    /**
     * Zero-based index of the last requested page. Refresh and onActivityResult reset it to 0, and
     * load-more increments it before each request.
     */
    private int page;
    public static String EVENT_ID = "event_id";
    LogUtil log = LogUtil.createInstance(EventDiscussActivity.class);
    PopupWindowUtils pop;
    private boolean isPopup = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_discuss_list;
    }

    @Override
    protected int getTitleType() {
        return 1;
    }

    @Override
    protected int getTitleLayout() {
        return 0;
    }

    /**
     * Each nextWhat call yields a distinct message id, which lets handleAction tell a refresh
     * response from a load-more response.
     */
    @Override
    protected void initWhat() {
    	// 加载更多
        WHAT_GET_MORE_POST_LIST = baseBehavior.nextWhat();
        // 刷新
        WHAT_GET_POST_LIST = baseBehavior.nextWhat();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        event_id = intent.getStringExtra(EVENT_ID);

        mListData = new ArrayList<PostBean>();

        // The first request asks for page 0 with 30 posts, the same size used by every later
        // request.
        String url = URLUtil.getPostListURL(event_id, 0, 30);
        log.makeLogText(url);
        netBehavior.startGet4String(url, WHAT_GET_POST_LIST);

        // This dialog is cancelled only in the WHAT_GET_POST_LIST branch of handleAction, whether
        // or not parsing succeeds.
        DialogUtils.showProgressDialog(this, getResources().getString(R.string.progressDialogMessage));
    }

    @Override
    protected void initView() {
        // The right header action opens SendSMSActivity with request code 0, so a send that
        // returns OK reloads the list.
        ViewUtils.addHeaderView(this, "", getResources().getString(R.string.liveDiscussion),
                getResources().getString(R.string.postTitle), new ViewUtils.OnHeaderClickListener() {
                    @Override
                    public boolean onRightClick(View v) {
                        Intent intent = new Intent(EventDiscussActivity.this, SendSMSActivity.class);
                        intent.putExtra(SendSMSActivity.EVENT_ID, event_id);
                        intent.putExtra(SendSMSActivity.ALLOW_SMS, SessionApp.allow_sms);
                        intent.putExtra(SendSMSActivity.FROM_WHERE, 0);
                        startActivityForResult(intent, 0);
                        return false;
                    }

                    @Override
                    public boolean onLeftClick(View v) {
                        return true;
                    }
                });
        // Puts a listener directly on the header's right container that starts the same compose
        // screen, also with request code 0.
        RelativeLayout right_button = (RelativeLayout) findViewById(R.id.activity_header_rl_right);
        right_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(EventDiscussActivity.this, SendSMSActivity.class);
                intent.putExtra(SendSMSActivity.EVENT_ID, event_id);
                intent.putExtra(SendSMSActivity.ALLOW_SMS, SessionApp.allow_sms);
                intent.putExtra(SendSMSActivity.FROM_WHERE, 0);
                startActivityForResult(intent, 0);
            }
        });
        
        mListView = (RefreshListView) findViewById(R.id.activity_event_listview);
        mAdapter = new ShareAdapter(this, mListData, mListView, null);

    	//初始化listview，包括刷新请求
		mListView.setSize(30);
        // setSize(30) matches the page size of 30 in every list URL.
        mListView.setonRefreshListener(new RefreshListView.OnRefreshListener() 
        {
			@Override
			public void onRefresh() {
				// Resetting to 0 means the next load-more asks for page 1.
				page = 0;
				String url = URLUtil.getPostListURL(event_id, page, 30);
                netBehavior.startGet4String(url, WHAT_GET_POST_LIST);
			}
        });
    	mListView.setOnMoreClickListener(new RefreshListView.OnMoreClickListener() {
			
			@Override
			public void onMoreClick() {
                // Uses pre-increment, so after a refresh (page 0) the first tap requests page 1,
                // the next requests page 2, and so on.
                String url = URLUtil.getPostListURL(event_id, ++page, 30);
                netBehavior.startGet4String(url, WHAT_GET_MORE_POST_LIST);
			}

			@Override
			public int getPageSize() {
				int size = 0;
				if (mPostList != null){
					size = mPostList.size();
				}
					
				return size;
			}
		});
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {

    }

    private int WHAT_GET_POST_LIST,WHAT_GET_MORE_POST_LIST;
    @Override
    public void handleAction(Message msg) {
        int what = msg.what;
        // Refresh branch: a successfully parsed page replaces every row.
        if (what == WHAT_GET_POST_LIST) {
            String responseString = (String) msg.obj;
            try {
				mPostList = XmlUtils.parseList(responseString, "posts", "post", PostBean.class);
			} catch (WXNetResponseException e) {
				mPostList = null;
				ToastUtil.showToast(this,SessionApp.parseDesc,Toast.LENGTH_LONG);
				mListView.onMoreClickCompleteRemoveFootView();
				e.printStackTrace();
			}
			
            if (mPostList != null) {
            	// An empty page still clears the list, so an empty result leaves an empty list
            	// together with the no-result toast.
            	if(mPostList.size() <= 0)
    				Toast.makeText(this, R.string.SearchNoResultMsg, Toast.LENGTH_SHORT).show();
            	mListData.clear();
                mListData.addAll(mPostList);
                mAdapter.notifyDataSetChanged();
                mListView.onRefreshComplete();
                mListView.onMoreClickComplete();
            }
            DialogUtils.cancelProgressDialog();
        } else if(what == WHAT_GET_MORE_POST_LIST){
			String responseString = (String)msg.obj;
			try {
				mPostList = XmlUtils.parseList(responseString, "posts", "post",PostBean.class);
			} catch (WXNetResponseException e) {
				mPostList = null;
				ToastUtil.showToast(this,SessionApp.parseDesc,Toast.LENGTH_LONG);
				mListView.onMoreClickCompleteRemoveFootView();
				e.printStackTrace();
			}
			if (mPostList != null) {
				if (mPostList.size() <= 0)
					Toast.makeText(this, R.string.SearchNoResultMsg,
							Toast.LENGTH_SHORT).show();
				mListData.addAll(mPostList);
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
				mListView.onMoreClickComplete();
			}
		}
    }

    /**
     * ListView里item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {

        // Takes the row from the list view rather than indexing mListData, then hands the post to
        // the detail screen through the shared SessionApp.postBean field instead of an intent
        // extra.
        mBean = (PostBean) mListView.getItemAtPosition(positon);
        SessionApp.postBean = mBean;
        Intent intent = new Intent(this, ShareDetailActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onPause() {
		super.onPause();
		// pop is created only in onResume when isPopup is set, so it may still be null here.
		if(pop != null)
			pop.close();
	}

    @Override
    protected void onResume() {
    	super.onResume();
    	//插入签到按钮
    	if(isPopup){
    		LinearLayout poplayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.checkin_popwindow, null);
	    	pop = new PopupWindowUtils(EventDiscussActivity.this,poplayout, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,R.id.poplayout,Gravity.BOTTOM|Gravity.RIGHT);
			pop.showPopupWindow();
			poplayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(EventDiscussActivity.this, SigninDetailActivity.class);
			        intent.putExtra(SigninDetailActivity.EVENT_ID, event_id);
			        startActivity(intent);    
		            finish(); 
				}
			});
    	}
    	
    }
     
    /**
     * Builds an XML query on top of URLUtil.getCommonPart with this event id, page size 30,
     * is_get_checkin 1 and page 0. It stores the serialized query in SessionApp.query_url_parm for
     * UserListActivity, opens that screen with isPopup true and finishes this one.
     */
    public void getUserList(){
        Element rootNode = URLUtil.getCommonPart();
        Element event = new Element("event_id").setText(event_id);
        Element size = new Element("page_size").setText("30");
        Element isGetCheckIn = new Element("is_get_checkin").setText("1");
        Element page = new Element("page").setText("0");
        rootNode.addContent(event);
        rootNode.addContent(size);
        rootNode.addContent(isGetCheckIn);
        rootNode.addContent(page);
        Document doc = new Document(rootNode);
        
        SessionApp.query_url_parm = XMLUtils.xml2String(doc);
        Intent intent = new Intent(this, UserListActivity.class);
        intent.putExtra("isPopup", true);
        intent.putExtra("event_id", event_id);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity started here with request code 0 that returns OK triggers a reload of
        // page 0 with the progress dialog.
        if (resultCode == RESULT_OK) {
            // Resetting page here keeps load-more numbering in step with the freshly loaded first
            // page.
            page = 0;
            String url = URLUtil.getPostListURL(event_id, 0, 30);
            netBehavior.startGet4String(url, WHAT_GET_POST_LIST);
            DialogUtils.showProgressDialog(this, getResources().getString(R.string.progressDialogMessage));
        }
    }
}
