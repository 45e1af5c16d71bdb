/*
 * Shows one club's detail screen: it requests the club's data, fills the views, and lets the user
 * join, leave, or open related screens. refreshData sends a GET tagged with WHAT_GET_SPONSOR_INFO.
 * handleAction receives the reply, parses it into spBean and calls showView, which fills the views
 * and hides the loading layout. onClick reads spBean to build join and leave requests, whose
 * replies return to handleAction under their own what codes. Some screens it opens get the club
 * through the shared SessionApp.sponsor field rather than an intent extra.
 */
package com.wx.icampus.ui.eventlist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.util.DialogUtils;
import com.melsanor.lib.util.ImageManager;
import com.wx.icampus.entity.Sponsor;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.association.ManagementListActivity;
import com.wx.icampus.ui.common.UIWebView;
import com.wx.icampus.ui.post.NotificationListActivity;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

/**
 * All view clicks go through this one listener, and onClick tells the sources apart by comparing
 * the clicked view with the stored fields.
 */
public class SponsorDetailActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * The three what codes tag network replies so handleAction can tell which request each reply
	 * answers. This one is static, so every instance shares it and each initWhat call overwrites
	 * it.
	 */
	private static int WHAT_GET_SPONSOR_INFO;

	private int WHAT_GET_JOIN;

	private int WHAT_GET_EXIT;

	private RelativeLayout mBack;

	private ImageView mHostImage, mArrowEmail, mArrowTel;

	private TextView mHostName, mBuildTime, mEmail, mWebUrl, mTitle, mHeadof,
			mIntruduction, mCost, mMemberCount, mEventCount,mTel;

	private Button mJoin, mExit,mSendNotice,mManager;

	private RelativeLayout mLayActivitys, mLayEmail, mLayTel, mLayWebUrl, mLayPlan, mLayCouncil,
			mLayArticles,mLayMemberList;

	private LinearLayout loadingLayout;

	private Sponsor spBean;

	private TextView mMemberNum;

	/**
	 * Each nextWhat call yields the next id from the base behaviour, so the three requests get
	 * separate codes.
	 */
	@Override
	protected void initWhat()
	{
		WHAT_GET_JOIN = baseBehavior.nextWhat();
		WHAT_GET_EXIT = baseBehavior.nextWhat();
		WHAT_GET_SPONSOR_INFO = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_sponsor_detail;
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
		Log.e("SponsorDetailActivity","SponsorDetailActivity");
	}

	/**
	 * Finds every view, starts the club request, then registers this activity as the click
	 * listener on each clickable row and button.
	 */
	@Override
	protected void initView()
	{
		// This view must be found before refreshData runs, because refreshData makes it visible
		// straight away.
		loadingLayout = (LinearLayout) findViewById(R.id.view_loading_layout);
		ScrollView mScrollView = (ScrollView) findViewById(R.id.activity_sponsor_detail_scroll);
		mScrollView.setVerticalScrollBarEnabled(false);
		mBack = (RelativeLayout) findViewById(R.id.activity_sponsor_detail_rl_back);
		mHostImage = (ImageView) findViewById(R.id.activity_sponsor_detail_iv_image);
		mHostName = (TextView) findViewById(R.id.activity_sponsor_detail_tv_hostname);
		mBuildTime = (TextView) findViewById(R.id.activity_sponsor_detail_tv_buildtime);
		mTitle = (TextView) findViewById(R.id.activity_sponsor_detail_tv_title);
		// The title comes from the shared session value, so it shows before the club data arrives.
		mTitle.setText(SessionApp.sponsorTitle);
		mJoin = (Button) findViewById(R.id.activity_sponsor_detail_iv_join);
		mExit = (Button) findViewById(R.id.activity_sponsor_detail_bt_exit);
		mManager = (Button) findViewById(R.id.activity_sponsor_detail_bt_management);
		mSendNotice = (Button) findViewById(R.id.activity_sponsor_detail_bt_notification);
		mIntruduction = (TextView) findViewById(R.id.activity_sponsor_detail_tv_content);
		mCost = (TextView) findViewById(R.id.activity_sponsor_detail_tv_cost);
		mEmail = (TextView) findViewById(R.id.activity_sponsor_detail_tv_email);
		mWebUrl = (TextView) findViewById(R.id.activity_sponsor_detail_tv_web);
		mHeadof = (TextView) findViewById(R.id.activity_sponsor_detail_tv_headof);
		mTel = (TextView) findViewById(R.id.activity_sponsor_detail_tv_tel);
		mArrowEmail = (ImageView) findViewById(R.id.activity_sponsor_detail_iv_arrow_email);
		mArrowTel = (ImageView) findViewById(R.id.activity_sponsor_detail_iv_arrow_tel);
		mLayActivitys = (RelativeLayout) findViewById(R.id.activity_sponsor_detail_rl_activitys);
		mLayWebUrl = (RelativeLayout) findViewById(R.id.activity_sponsor_detail_rl_web);
		mLayEmail = (RelativeLayout) findViewById(R.id.activity_sponsor_detail_rl_email);
		mLayTel = (RelativeLayout) findViewById(R.id.activity_sponsor_detail_rl_tel);
		mLayPlan = (RelativeLayout) findViewById(R.id.activity_sponsor_detail_rl_plan);
		mLayCouncil = (RelativeLayout) findViewById(R.id.activity_sponsor_detail_rl_council);
		mLayArticles = (RelativeLayout) findViewById(R.id.activity_sponsor_detail_rl_articles);
		mLayMemberList = (RelativeLayout) findViewById(R.id.activity_sponsor_detail_rl_memberslist);

		mMemberNum = (TextView) findViewById(R.id.activity_sponsor_detail_tv_memberslist);
		mMemberCount = (TextView) findViewById(R.id.activity_sponsor_detail_tv_member);
		mEventCount = (TextView) findViewById(R.id.activity_sponsor_detail_tv_activitys);
		// Only starts the request; the views are filled later, when handleAction receives the
		// reply.
		refreshData();
		/**
		 * 点击事件监听
		 */
		mLayEmail.setOnClickListener(this);
		mLayActivitys.setOnClickListener(this);
		mLayWebUrl.setOnClickListener(this);
		mLayTel.setOnClickListener(this);
		mLayPlan.setOnClickListener(this);
		mLayArticles.setOnClickListener(this);
		mLayCouncil.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mJoin.setOnClickListener(this);
		mExit.setOnClickListener(this);
		mSendNotice.setOnClickListener(this);
		mManager.setOnClickListener(this);
		mLayMemberList.setOnClickListener(this);

	}

	@Override
	protected void afterViewInit()
	{

	}

	/**
	 * Runs for each finished request and branches on msg.what; msg.obj carries the raw reply text
	 * that the XMLUtils parsers read.
	 */
	@Override
	public void handleAction(Message msg)
	{
		int what = msg.what;
		if (what == WHAT_GET_SPONSOR_INFO)
		{
			String text = (String) msg.obj;
			try
			{
				// If parsing throws, spBean keeps its earlier value; on the first load that is
				// null, so showView is skipped and the loading layout stays on screen.
				spBean = XMLUtils.parseSponsorMsg(text);
			}
			catch (WXNetResponseException e)
			{
				ToastUtil.showToast(SponsorDetailActivity.this, SessionApp.parseDesc,
						Toast.LENGTH_LONG);
				e.printStackTrace();
			}
			catch (SessionInvalidException e)
			{
				e.printStackTrace();
				SessionInvalidDialog.showDialog(SponsorDetailActivity.this);
			}

			// A null bean means no usable club data yet, so the views are left as they are.
			if (spBean != null)
			{
				showView();
			}
		}
		else if (what == WHAT_GET_JOIN)
		{
			String text = (String) msg.obj;
			try
			{
				// After this call the branch reads SessionApp.softCheckDesc and softCheckCode, so
				// the dialog text and the count update both follow this reply.
				XMLUtils.parseCheckValid(text);
				TextView tv = new TextView(this);
				tv.setText(SessionApp.softCheckDesc);
				DialogUtils.showDialog(this, getString(R.string.sureTitle), null, getString(R.string.noteTitle),
						null, tv);
				// The dialog above is shown for any code; only "200" changes the count and swaps
				// the join button for the leave button.
				if ("200".equals(SessionApp.softCheckCode))
				{
					// The count is kept as a string, so it is parsed, incremented and turned back
					// into text, e.g. "12" becomes "13". Integer.parseInt needs the stored count
					// to be a plain integer string.
					spBean.setMemberCount(""
							+ (Integer.parseInt(spBean.getMemberCount()) + 1));
					// Both count views are updated so they match the new value without another
					// request.
					mMemberCount.setText(spBean.getMemberCount()+getString(R.string.personCountPost));
					mMemberNum.setText(spBean.getMemberCount());
					mJoin.setVisibility(View.GONE);
					mExit.setVisibility(View.VISIBLE);
				}
			}
			catch (WXNetResponseException e)
			{
				ToastUtil.showToast(SponsorDetailActivity.this, SessionApp.parseDesc,
						Toast.LENGTH_LONG);
				e.printStackTrace();
			}
			catch (SessionInvalidException e)
			{
				e.printStackTrace();
				SessionInvalidDialog.showDialog(SponsorDetailActivity.this);
			}
		}
		else if (what == WHAT_GET_EXIT)
		{
			String text = (String) msg.obj;
			try
			{
				// Unlike the join branch, this shows an AlertDialog whose only button just closes
				// it.
				XMLUtils.parseCheckValid(text);
				new AlertDialog.Builder(SponsorDetailActivity.this)
						.setTitle(R.string.noteTitle)
						.setMessage(SessionApp.softCheckDesc)
						.setPositiveButton(R.string.sureTitle,
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int whichButton)
									{
									}
								}).show();
				// Leaving follows the same rule as joining, e.g. "13" becomes 12. The club with its new
				// count is handed on as SessionApp.sponsor, the name under which this screen shares it.
				if ("200".equals(SessionApp.softCheckCode))
				{
					spBean.setMemberCount(""
							+ (Integer.parseInt(spBean.getMemberCount()) - 1));
					mMemberCount.setText(spBean.getMemberCount()+getString(R.string.personCountPost));
					mMemberNum.setText(spBean.getMemberCount());
					SessionApp.sponsor = spBean;
					mJoin.setVisibility(View.VISIBLE);
					mExit.setVisibility(View.GONE);
				}
			}
			catch (WXNetResponseException e)
			{
				ToastUtil.showToast(SponsorDetailActivity.this, SessionApp.parseDesc,
						Toast.LENGTH_LONG);
				e.printStackTrace();
			}
			catch (SessionInvalidException e)
			{
				e.printStackTrace();
				SessionInvalidDialog.showDialog(SponsorDetailActivity.this);
			}
		}
	}

	/**
	 * 请求主办方详情
	 */
	private void refreshData()
	{
		// The loading layout covers the screen until showView hides it after a successful parse.
		loadingLayout.setVisibility(View.VISIBLE);
		String url = URLUtil.getSponsor();
			Log.e("url", url);
			// The reply comes back to handleAction tagged with WHAT_GET_SPONSOR_INFO.
			netBehavior.startGet4String(url, WHAT_GET_SPONSOR_INFO);
	}

	/**
	 * 填充页面数据
	 */
	private void showView()
	{
		// The membership flag decides which of join and leave is shown; exactly one of them is
		// visible after this block.
		if ("1".equals(spBean.getIfMember()))
		{
			mJoin.setVisibility(View.GONE);
			mExit.setVisibility(View.VISIBLE);
		}
		else
		{
			mJoin.setVisibility(View.VISIBLE);
			mExit.setVisibility(View.GONE);
		}
		
		// Only "0" hides the manager button, and it uses INVISIBLE, so the button keeps its place
		// in the layout.
		if("0".equals(spBean.getIfAdmin()))
		{
			mManager.setVisibility(View.INVISIBLE);
		}
		
		// This runs after the membership check, so host type "3" overrides it. Join is removed
		// from the layout, while leave is hidden but keeps its space.
		if("3".equals(spBean.getHost_type_value()))
		{
			mJoin.setVisibility(View.GONE);
			mExit.setVisibility(View.INVISIBLE);
		}
		// An empty or missing email disables the row and hides its arrow, so a click there opens
		// no mail dialog. The tel row below follows the same rule.
		if (spBean.getEmail() == null || "".equals(spBean.getEmail()))
		{
			mLayEmail.setEnabled(false);
			mArrowEmail.setVisibility(View.GONE);
		}
		if (spBean.getTel() == null || "".equals(spBean.getTel()))
		{
			mLayTel.setEnabled(false);
			mArrowTel.setVisibility(View.GONE);
		}

		String imgUrl = spBean.getImgUrl();
		String sponsor_id = spBean.getSponsorId();
		if (spBean.getManagerMsg() != null && !"".equals(spBean.getManagerMsg()))
		{
			// Manager names come as one string joined by "#". Each part is followed by two spaces,
			// e.g. "A#B" becomes "A  B  ". Without a manager message, the head view keeps its
			// layout text.
			String[] str = spBean.getManagerMsg().split("#");
			String manager = "";
			StringBuffer sb = new StringBuffer();
			if (str != null && str.length > 0)
			{
				for (String s : str)
				{
					sb.append(s);
					sb.append("  ");
				}
				manager = sb.toString();
			}
			mHeadof.setText(manager);
		}
		// The member count appears twice: as a bare number and with the people suffix. The join
		// and leave branches keep both in step.
		mMemberNum.setText(spBean.getMemberCount());
		mMemberCount.setText(spBean.getMemberCount() + getString(R.string.personCountPost));
		mEventCount.setText(spBean.getEventCount() + getString(R.string.CountPost));
		mHostName.setText(spBean.getName());
		mBuildTime.setText(getString(R.string.sortByCreateTimeTitle) +spBean.getCreateTime());
		mIntruduction.setText(spBean.getDesc());
		mCost.setText(spBean.getCharge());
		mEmail.setText(spBean.getEmail());
		mWebUrl.setText(spBean.getWebUrl());
		mTel.setText(spBean.getTel());
		// The default drawable is shown while the image loads or if it cannot be loaded.
		ImageManager.from(SponsorDetailActivity.this).displayImage(mHostImage, imgUrl,
				R.drawable.default_host_2x);
		// The loading layout is hidden only here, so it stays visible until a reply has been
		// parsed.
		loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v)
	{
		// Views are matched with equals against the stored fields, so each branch handles exactly
		// one view.
		if (v.equals(mBack))
		{
			finish();
		}
		else if (v.equals(mJoin))
		{
			// The join address combines this club's id with the session's host type, person id and
			// user type; the reply comes back to handleAction under WHAT_GET_JOIN.
			String joinurl = URLUtil.getSponsorJoin(spBean.getSponsorId(),
					SessionApp.currentHostType, SessionApp.personId,SessionApp.userType);
			netBehavior.startGet4String(joinurl, WHAT_GET_JOIN);
		}
		else if (v.equals(mExit))
		{
			// The leave request is built the same way but from getHostExit, and its reply comes
			// back under WHAT_GET_EXIT.
			String exitUrl = URLUtil.getHostExit(spBean.getSponsorId(),
					SessionApp.currentHostType, SessionApp.personId,SessionApp.userType);
			netBehavior.startGet4String(exitUrl, WHAT_GET_EXIT);
		}
		else if (v.equals(mLayEmail))
		{
			// Asks the user before leaving the app; nothing is sent unless the positive button is
			// pressed.
			new AlertDialog.Builder(SponsorDetailActivity.this).setTitle(R.string.noteTitle).setMessage(R.string.mailActionSheetTitle)
					.setPositiveButton(R.string.sureTitle, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							try
							{
								// The mailto URI puts the club's email in the address field. Any
								// exception from startActivity is caught and a short toast is
								// shown instead.
								Intent in = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"
										+ spBean.getEmail()));
								startActivity(in);
							}
							catch (Exception e)
							{
								e.printStackTrace();
								Toast.makeText(SponsorDetailActivity.this,
										R.string.couldNotSendEmail, Toast.LENGTH_SHORT)
										.show();
							}
						}
					})
					.setNegativeButton(R.string.cancelTitle, new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
						}
					}).show();
		}
		else if (v.equals(mLayTel))
		{
			new AlertDialog.Builder(SponsorDetailActivity.this).setTitle(R.string.noteTitle).setMessage(R.string.callActionSheetTitle)
					.setPositiveButton(R.string.callTitle, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							// ACTION_DIAL opens the dialer with the number filled in; it does not
							// place the call itself.
							Intent in = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
									+ spBean.getTel()));
							startActivity(in);
						}
					})
					.setNegativeButton(R.string.cancelTitle, new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
						}
					}).show();
		}
		else if (v.equals(mLayWebUrl))
		{
			// The club's web address is passed to the in-app web view under the "url" extra.
			Intent in = new Intent(SponsorDetailActivity.this, UIWebView.class);
			in.putExtra("url", spBean.getWebUrl());
			startActivity(in);
		}
		else if (v.equals(mLayActivitys))
		{
			// Only a title extra is passed here; no club id goes with this intent.
			Intent in = new Intent(this, EventListActivity.class);
			in.putExtra("title", this.getString(R.string.clubEventTitle));
			this.startActivity(in);
		}
		else if (v.equals(mManager))
		{
			// The manager, notification and member-list branches store spBean in
			// SessionApp.sponsor before starting, so the next screen gets the current club there.
			// The member list opens the same management screen.
			SessionApp.sponsor = spBean;
			Intent intent = new Intent(this ,ManagementListActivity.class);
			startActivity(intent);
		}
		else if (v.equals(mSendNotice))
		{
			SessionApp.sponsor = spBean;
			Intent intent = new Intent(this ,NotificationListActivity.class);
			startActivity(intent);
		}
		else if (v.equals(mLayMemberList))
		{
			SessionApp.sponsor = spBean;
			Intent intent = new Intent(this ,ManagementListActivity.class);
			startActivity(intent);
		}
		else if (v.equals(mLayPlan))
		{
			// The plan, articles and council rows build the same query on different base
			// addresses. Each parameter is appended with a leading "&", so the base must already
			// hold a query part. The host id comes from SessionApp.currentHostId, not from spBean.
			StringBuffer sb = new StringBuffer(Constants.HOST_SERVICE_PLAN());
			sb.append("&host_id=");
			sb.append(SessionApp.currentHostId);
			sb.append("&user_id=");
			sb.append(SessionApp.userId);
			sb.append("&locale=");
			sb.append(SessionApp.languageCode);
			sb.append("&plat=");
			sb.append("Android");
			sb.append("&version=");
			sb.append("1.5.2");
			sb.append("&sessionId=");
			sb.append(SessionApp.sessionId);
			sb.append("&person_id=");
			sb.append(SessionApp.personId);
			Intent intent = new Intent(this, UIWebView.class);
			intent.putExtra("url", sb.toString());
			// The web view is started with request code 0; the same call is used for articles and
			// council.
			startActivityForResult(intent, 0);
		}
		else if (v.equals(mLayArticles))
		{
			// Same parameters and order as the plan address, only the base differs.
			StringBuffer sb = new StringBuffer(Constants.HOST_ARTICLES());
			sb.append("&host_id=");
			sb.append(SessionApp.currentHostId);
			sb.append("&user_id=");
			sb.append(SessionApp.userId);
			sb.append("&locale=");
			sb.append(SessionApp.languageCode);
			sb.append("&plat=");
			sb.append("Android");
			sb.append("&version=");
			sb.append("1.5.2");
			sb.append("&sessionId=");
			sb.append(SessionApp.sessionId);
			sb.append("&person_id=");
			sb.append(SessionApp.personId);
			Intent intent = new Intent(this, UIWebView.class);
			intent.putExtra("url", sb.toString());
			startActivityForResult(intent, 0);
		}
		else if (v.equals(mLayCouncil))
		{
			// Same parameters and order again, on the council base address.
			StringBuffer sb = new StringBuffer(Constants.HOST_COUNCIL());
			sb.append("&host_id=");
			sb.append(SessionApp.currentHostId);
			sb.append("&user_id=");
			sb.append(SessionApp.userId);
			sb.append("&locale=");
			sb.append(SessionApp.languageCode);
			sb.append("&plat=");
			sb.append("Android");
			sb.append("&version=");
			sb.append("1.5.2");
			sb.append("&sessionId=");
			sb.append(SessionApp.sessionId);
			sb.append("&person_id=");
			sb.append(SessionApp.personId);
			Intent intent = new Intent(this, UIWebView.class);
			intent.putExtra("url", sb.toString());
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onResume()
	{
		// No club data is reloaded on resume; the screen keeps whatever the last reply and join or
		// leave update set.
		super.onResume();
	}

}
