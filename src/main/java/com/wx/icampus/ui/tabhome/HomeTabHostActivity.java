/*
 * Hosts the app's five-tab bottom navigation. Each tab launches its own activity, and the Intent
 * for each tab carries the incoming "event_id" and "brand_id" extras. initData reads those extras.
 * initView then registers the tabs, wires the custom tab buttons, shows the unread badges from
 * SessionApp, and sizes a red indicator bar to one fifth of the screen width. setTabShow is the
 * single place that switches tabs: it resets every button, highlights the chosen one, and slides
 * the bar from the old tab's offset to the new one. An event id in the intent shows a cover view
 * and opens the event tab first. When the activity is destroyed, the cached TagBean and
 * ClassGroup2 tables are cleared.
 */
package com.wx.icampus.ui.tabhome;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.melsanor.lib.sqlite.SqlHelperInterface;
import com.melsanor.lib.sqlite.SqliteHelper;
import com.melsanor.lib.ui.BaseTabHostActivity;
import com.melsanor.lib.util.LogUtil;
import com.wx.icampus.entity.ClassGroup2;
import com.wx.icampus.entity.TagBean;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;

import java.sql.SQLException;

/**
 * @ClassName: HomeTabHostActivity.java
 * @Description: 底部导航Activity
 */
public class HomeTabHostActivity extends BaseTabHostActivity implements
        View.OnClickListener {

    /**
     * Number of tabs; the screen width is divided by this to get each tab's width and the bar's
     * step.
     */
    private final int COUNT = 5;

    private String eventId;// 活动id
    private String brand_id;

    private TabHost tabHost;
    private RelativeLayout mLayTabHome;
    private RelativeLayout mLayTabAlumni;
    private RelativeLayout mLayTabActivity;
    private RelativeLayout mLayTabBusiness;
    private RelativeLayout mLayTabMore;
    private ImageView mivHome;
    private TextView mtvHome;
    private ImageView mivAlumni;
    private TextView mtvAlumni;
    private ImageView mivActivity;
    private TextView mtvActivity;
    private ImageView mivBusiness;
    private TextView mtvBusiness;
    private ImageView mivMore;
    private TextView mtvMore;
    private ImageView mTabImg;
    private TextView mtvNumberAlumni;
    private TextView mtvNumberActivity;

    private View imageViewLayout;

    private final int TAB_HOME_INDEX = 0;
    private final int TAB_ALUMNI_INDEX = 1;
    private final int TAB_ACTIVITY_INDEX = 2;
    private final int TAB_BUSINESS_INDEX = 3;
    private final int TAB_MORE_INDEX = 4;

    /**
     * Index of the tab the bar currently sits under; setTabShow reads it as the animation's start
     * and then overwrites it.
     */
    private int currIndex = TAB_HOME_INDEX;// 索引
    /**
     * Always 0, so it gives the same start offset as the literal 0 used in other branches.
     */
    private int zero = 0;// 头标偏移量
    /**
     * Set in initView to the display width divided by COUNT; two, three and four are multiples of
     * it. With a 720 px screen these are 144, 288, 432 and 576.
     */
    private int one;// 单个水平偏移量
    private int two;// 两倍于单个水平偏移量
    private int three;// 三倍于单个水平偏移量
    private int four;// 四倍于单个水平偏移量

    /**
     * Stays false until initView has looked up the badge views, so onResume updates them only
     * after that point.
     */
    private boolean canShowPayText = false;

    @Override
    protected void initWhat() {

    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_tabhost;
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
        // These fields must be set before initView calls addTab, because each tab Intent copies
        // their values at the moment it is built; either may be null.
        eventId = getIntent().getStringExtra("event_id");
        brand_id = getIntent().getStringExtra("brand_id");
    }

    @Override
    public void removeCover() {
        // Hides the cover view that initView makes visible when an event id was passed in.
        imageViewLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {

        imageViewLayout = findViewById(R.id.image_view_layout);

        if (eventId != null && !eventId.equals("")) {
            imageViewLayout.setVisibility(View.VISIBLE);
        } else {
            imageViewLayout.setVisibility(View.GONE);
        }

        // The tab order here fixes the indices, so these five calls must stay in step with the
        // TAB_*_INDEX constants 0 to 4.
        addTab(R.string.Homepage, TabHomeActivity.class);
        addTab(R.string.alumni, TabAlumniActivity.class);
        addTab(R.string.activity, TabEventActivity.class);
        addTab(R.string.BusinessDiscuss, TabBusinessActivity.class);
        addTab(R.string.moreTitle, TabPersonalDetailsActivity.class);
        // find
        tabHost = getTabHost();
        // home
        mLayTabHome = (RelativeLayout) findViewById(R.id.activity_tab_rl_home);
        mivHome = (ImageView) findViewById(R.id.activity_tab_rl_home_image);
        mtvHome = (TextView) findViewById(R.id.activity_tab_rl_home_image_title);
        mLayTabHome.setOnClickListener(this);
        // Alumni
        mLayTabAlumni = (RelativeLayout) findViewById(R.id.activity_tab_rl_alumni);
        mivAlumni = (ImageView) findViewById(R.id.activity_tab_rl_alumni_image);
        mtvAlumni = (TextView) findViewById(R.id.activity_tab_rl_alumni_title);
        mLayTabAlumni.setOnClickListener(this);
        // activity
        mLayTabActivity = (RelativeLayout) findViewById(R.id.activity_tab_rl_activity);
        mivActivity = (ImageView) findViewById(R.id.activity_tab_rl_activity_image);
        mtvActivity = (TextView) findViewById(R.id.activity_tab_rl_activity_title);
        mLayTabActivity.setOnClickListener(this);
        // business
        mLayTabBusiness = (RelativeLayout) findViewById(R.id.activity_tab_rl_business);
        mivBusiness = (ImageView) findViewById(R.id.activity_tab_rl_business_image);
        mtvBusiness = (TextView) findViewById(R.id.activity_tab_rl_business_title);
        mLayTabBusiness.setOnClickListener(this);
        // more
        mLayTabMore = (RelativeLayout) findViewById(R.id.activity_tab_rl_more);
        mivMore = (ImageView) findViewById(R.id.activity_tab_rl_more_image);
        mtvMore = (TextView) findViewById(R.id.activity_tab_rl_more_title);
        mLayTabMore.setOnClickListener(this);

        mTabImg = (ImageView) findViewById(R.id.activity_tab_iv_redbar);

        mtvNumberAlumni = (TextView) findViewById(R.id.activity_tab_number_alumni);
        mtvNumberActivity = (TextView) findViewById(R.id.activity_tab_number_activity);
        mtvNumberAlumni.setVisibility(View.INVISIBLE);

        // A count of 0 makes the badge INVISIBLE, which keeps its layout space; any other value
        // shows the number. The same check is repeated in onResume.
        if (SessionApp.unplayed_event_counts == 0) {
            mtvNumberActivity.setVisibility(View.INVISIBLE);
        } else {
            mtvNumberActivity.setVisibility(View.VISIBLE);
            mtvNumberActivity
                    .setText(String.valueOf(SessionApp.unplayed_event_counts));
        }

        if (SessionApp.all_new_pr_count == 0) {
            mtvNumberAlumni.setVisibility(View.INVISIBLE);
        } else {
            mtvNumberAlumni.setVisibility(View.VISIBLE);
            mtvNumberAlumni.setText(String.valueOf(SessionApp.all_new_pr_count));
        }

        // 动画
        Display currDisplay = getWindowManager().getDefaultDisplay();
        int displayWidth = currDisplay.getWidth();
        int displayHeight = currDisplay.getHeight();
        // Integer division drops the remainder, so with a 1078 px width one is 215 and up to four
        // pixels at the right edge are not covered by any step.
        one = displayWidth / COUNT;
        two = one * 2;
        three = one * 3;
        four = one * 4;

        ViewGroup.LayoutParams para;
        para = mTabImg.getLayoutParams();
        // The red bar is made exactly one tab wide, so shifting it by a multiple of one lines it
        // up under a tab.
        para.width = one;

        mTabImg.setLayoutParams(para);

        // 默认的
        if (eventId != null && !eventId.equals("")) {
            // An incoming event id opens the event tab first; otherwise the home tab opens.
            setTabShow(TAB_ACTIVITY_INDEX);
        } else {
            setTabShow(TAB_HOME_INDEX);
        }

        canShowPayText = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes both badges each time the screen returns, because other screens may have
        // changed the SessionApp counts in the meantime.
        if (canShowPayText) {
            if (SessionApp.unplayed_event_counts == 0) {
                mtvNumberActivity.setVisibility(View.INVISIBLE);
            } else {
                mtvNumberActivity.setVisibility(View.VISIBLE);
                mtvNumberActivity.setText(String
                        .valueOf(SessionApp.unplayed_event_counts));
            }

            if (SessionApp.all_new_pr_count == 0) {
                mtvNumberAlumni.setVisibility(View.INVISIBLE);
            } else {
                mtvNumberAlumni.setVisibility(View.VISIBLE);
                mtvNumberAlumni.setText(String.valueOf(SessionApp.all_new_pr_count));
            }

        }

    }

    private void setTabShow(int index) {
        // Switches the hosted content first. Every button is then reset to its unselected icon,
        // black text and enabled state, so only the switch case below decides which tab looks
        // selected.
        tabHost.setCurrentTab(index);
        mivHome.setImageResource(R.drawable.homeunselected_2x);
        mtvHome.setTextColor(getResources().getColor(R.color.black));
        mivAlumni.setImageResource(R.drawable.alumniunselected_2x);
        mtvAlumni.setTextColor(getResources().getColor(R.color.black));
        mivActivity.setImageResource(R.drawable.eventunselected_2x);
        mtvActivity.setTextColor(getResources().getColor(R.color.black));
        mivBusiness.setImageResource(R.drawable.bizunselected_2x);
        mtvBusiness.setTextColor(getResources().getColor(R.color.black));
        mivMore.setImageResource(R.drawable.moreunselected_2x);
        mtvMore.setTextColor(getResources().getColor(R.color.black));

        mLayTabHome.setEnabled(true);
        mLayTabAlumni.setEnabled(true);
        mLayTabActivity.setEnabled(true);
        mLayTabBusiness.setEnabled(true);
        mLayTabMore.setEnabled(true);

        Animation animation = null;
        switch (index) {
            case TAB_HOME_INDEX:
                // The selected tab's button is disabled, so tapping the tab that is already
                // current does nothing.
                mLayTabHome.setEnabled(false);
                mivHome.setImageResource(R.drawable.homeselected_2x);
                mtvHome.setTextColor(getResources().getColor(R.color.red));
                if (currIndex == 0) {
                    animation = new TranslateAnimation(0, 0, 0, 0);
                } else if (currIndex == 1) {
                    animation = new TranslateAnimation(one, 0, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(two, 0, 0, 0);
                } else if (currIndex == 3) {
                    animation = new TranslateAnimation(three, 0, 0, 0);
                } else if (currIndex == 4) {
                    animation = new TranslateAnimation(four, 0, 0, 0);
                }

                break;
            case TAB_ALUMNI_INDEX:

                mLayTabAlumni.setEnabled(false);
                mivAlumni.setImageResource(R.drawable.alumniselected_2x);
                mtvAlumni.setTextColor(getResources().getColor(R.color.red));
                if (currIndex == 0) {
                    // TranslateAnimation offsets are measured from the bar's laid-out position at
                    // the left edge. Each branch therefore slides from the offset of currIndex to
                    // this tab's offset; for example, going from index 3 to index 1 moves from
                    // three to one.
                    animation = new TranslateAnimation(zero, one, 0, 0);
                } else if (currIndex == 1) {
                    animation = new TranslateAnimation(0, one, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(two, one, 0, 0);
                } else if (currIndex == 3) {
                    animation = new TranslateAnimation(three, one, 0, 0);
                } else if (currIndex == 4) {
                    animation = new TranslateAnimation(four, one, 0, 0);
                }

                break;
            case TAB_ACTIVITY_INDEX:
                mLayTabActivity.setEnabled(false);
                mivActivity.setImageResource(R.drawable.eventselected_2x);
                mtvActivity.setTextColor(getResources().getColor(R.color.red));
                if (currIndex == 0) {
                    animation = new TranslateAnimation(zero, two, 0, 0);
                } else if (currIndex == 1) {
                    animation = new TranslateAnimation(one, two, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(0, two, 0, 0);
                } else if (currIndex == 3) {
                    animation = new TranslateAnimation(three, two, 0, 0);
                } else if (currIndex == 4) {
                    animation = new TranslateAnimation(four, two, 0, 0);
                }

                break;

            case TAB_BUSINESS_INDEX:
                mLayTabBusiness.setEnabled(false);
                mivBusiness.setImageResource(R.drawable.bizselected_2x);
                mtvBusiness.setTextColor(getResources().getColor(R.color.red));
                if (currIndex == 0) {
                    animation = new TranslateAnimation(zero, three, 0, 0);
                } else if (currIndex == 1) {
                    animation = new TranslateAnimation(one, three, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(two, three, 0, 0);
                } else if (currIndex == 3) {
                    animation = new TranslateAnimation(three, three, 0, 0);
                } else if (currIndex == 4) {
                    animation = new TranslateAnimation(four, three, 0, 0);
                }

                break;

            case TAB_MORE_INDEX:
                mLayTabMore.setEnabled(false);
                mivMore.setImageResource(R.drawable.moreselected_2x);
                mtvMore.setTextColor(getResources().getColor(R.color.red));
                if (currIndex == 0) {
                    animation = new TranslateAnimation(zero, four, 0, 0);
                } else if (currIndex == 1) {
                    animation = new TranslateAnimation(one, four, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(two, four, 0, 0);
                } else if (currIndex == 3) {
                    animation = new TranslateAnimation(three, four, 0, 0);
                } else if (currIndex == 4) {
                    animation = new TranslateAnimation(0, four, 0, 0);
                }

                break;

            default:
                break;
        }
        // Recorded only after the switch, because each branch needs the previous index to pick its
        // start offset.
        currIndex = index;
        LogUtil.createInstance("HomeTabHostActivity").makeLogText("" + currIndex);
        // setFillAfter keeps the bar at the end offset after the 300 ms slide, since the bar's
        // layout position itself never moves.
        animation.setFillAfter(true);
        animation.setDuration(300);
        mTabImg.startAnimation(animation);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

    }

    // 添加标签
    private void addTab(int labelId, Class<?> activity) {
        // Every tab's Intent carries the same two extras, so each tab activity can read the event
        // and brand this host was opened with.
        TabHost tabHost = getTabHost();

        Intent intent = new Intent(this, activity);
        intent.putExtra("event_id", eventId);
        intent.putExtra("brand_id", brand_id);

        String label = getString(labelId);

        // The localized label is used both as the tab's tag and as the indicator text.
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(label);
        // Inflated with the tab widget as parent only for its layout params; passing false leaves
        // attaching to addTab.
        View tabIndicator = LayoutInflater.from(this).inflate(
                R.layout.view_tab, getTabWidget(), false);

        TextView title = (TextView) tabIndicator
                .findViewById(R.id.view_tab_item_title);
        title.setText(label);

        ImageView icon = (ImageView) tabIndicator
                .findViewById(R.id.view_tab_item_image);

        tabSpec.setIndicator(tabIndicator);
        tabSpec.setContent(intent);
        tabHost.addTab(tabSpec);
    }

    @Override
    public void handleAction(Message msg) {

    }

    @Override
    public void onClick(View v) {
        // Each custom bottom button maps to its tab index, and all tab changes go through
        // setTabShow.
        if (v.equals(mLayTabHome)) {
            setTabShow(TAB_HOME_INDEX);
        } else if (v.equals(mLayTabAlumni)) {
            setTabShow(TAB_ALUMNI_INDEX);
        } else if (v.equals(mLayTabActivity)) {
            setTabShow(TAB_ACTIVITY_INDEX);
        } else if (v.equals(mLayTabBusiness)) {
            setTabShow(TAB_BUSINESS_INDEX);
        } else if (v.equals(mLayTabMore)) {
            setTabShow(TAB_MORE_INDEX);
        }

    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    protected void onDestroy() {
        Log.e("des", "销毁");
        super.onDestroy();
        // Clears the locally cached TagBean rows when the host is destroyed; deleteAll runs only
        // when findAllData returns non-null.
        SqlHelperInterface<TagBean> dataHelper = (SqliteHelper<TagBean>) SqliteHelper
                .getSqlHelper(this, TagBean.class);
        try {
            if (dataHelper.findAllData() != null)
                dataHelper.deleteAll();
        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        // close() sits outside the try, so the helper is closed even when the lookup or delete
        // throws SQLException. The ClassGroup2 table below is handled the same way.
        dataHelper.close();
        SqlHelperInterface<ClassGroup2> dataClass = (SqliteHelper<ClassGroup2>) SqliteHelper
                .getSqlHelper(this, ClassGroup2.class);
        try {
            if (dataClass.findAllData() != null)
                dataClass.deleteAll();
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        dataClass.close();
    }
}
