/*
 * Shows the personal settings page inside a WebView that is built in code and added to a layout
 * container, with a loading overlay driven by page progress. When each page finishes loading, its
 * URL sets isBackHome: no "#" means the home page. That flag then picks which toolbar control
 * shows and what the shared back logic does. The menu icon, the back label and the hardware back
 * key all run that logic: on the home page they close the activity with a zoom transition,
 * otherwise they step back in WebView history and close only when no history is left. A page URL
 * containing "no_page" raises a dialog that closes this screen and opens the login screen.
 */
package com.wx.icampus.ui.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsanor.lib.ui.BaseActivity;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.login.LoginActivity;
import com.wx.icampus.utils.URLUtil;

/**
 * 设置页面Activity，以网页形式加载设置页
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	/*--------------------数据-------------------------------*/
	// 当前页面是否为首页（地址中不含"#"）
	private boolean isBackHome = false;

	/*-------------------控件-------------------------------*/
	private TextView mBack;
	/**
	 * Visible only while isBackHome is true; tapping it runs the same branch as tapping mBack.
	 */
	private ImageView mMunu;
	private LinearLayout mWebViewLayout;
	/**
	 * Created here rather than found in the layout, and appended to mWebViewLayout as the last
	 * step of initView.
	 */
	private WebView webView;
	private LinearLayout loadingLayout;

	@Override
	protected void initWhat() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting;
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

	}

	@Override
	protected void initView() {
		loadingLayout = (LinearLayout) findViewById(R.id.view_loading_layout);
		// The overlay is visible from the start and is hidden only when progress reaches 100.
		loadingLayout.setVisibility(View.VISIBLE);
		mMunu = (ImageView) findViewById(R.id.activity_setting_rl_back);
		mWebViewLayout = (LinearLayout) findViewById(R.id.activity_setting_ll_webview);
		mBack = (TextView) findViewById(R.id.activity_setting_tv_back);
		webView = new WebView(this);
		mMunu.setOnClickListener(this);
		mBack.setOnClickListener(this);
		// 加载设置网页
		webView.loadUrl(URLUtil.getPersonSettingUrl());
		// 设置缩放
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// JavaScript is switched on for every page this view loads.
		webView.getSettings().setJavaScriptEnabled(true);
		// 根据加载进度显示或隐藏等待界面
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Any later navigation that reports progress below 100 shows the overlay again.
				if (newProgress == 100) {
					// 网页加载完成
					loadingLayout.setVisibility(View.GONE);

				} else {
					// 加载中
					loadingLayout.setVisibility(View.VISIBLE);

				}
			}
		});
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in this same view and returning true keeps link navigation
				// inside the WebView, so those pages enter the history that goBack walks.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Matches "no_page" anywhere in the URL, not just in its path.
				if (url.indexOf("no_page") != -1) {
					new AlertDialog.Builder(getActivity())
					.setTitle(R.string.noteTitle)
					.setMessage(getString(R.string.sessionInvalidTitle))
					.setPositiveButton(R.string.sureTitle,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// Finishing before starting the login screen leaves
											// this page off the back stack.
											finish();
											// 切换到登录界面
											Intent intent = new Intent(getActivity(), LoginActivity.class);
											startActivity(intent);
										}
									}
					).show();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The flag changes only when a page finishes, so it stays false until the first
				// load completes. For example, a URL with a "#" fragment sets it false, and back
				// steps through history instead of closing.
				if (url.indexOf("#") == -1) {
					isBackHome = true;
				} else {
					isBackHome = false;
				}
				// 首页显示菜单按钮，其余页面显示返回按钮
				if (isBackHome) {
					mMunu.setVisibility(View.VISIBLE);
					mBack.setVisibility(View.GONE);
				} else {
					mMunu.setVisibility(View.GONE);
					mBack.setVisibility(View.VISIBLE);
				}
			}
		});
		mWebViewLayout.addView(webView);
	}

	@Override
	protected void afterViewInit() {
	}

	@Override
	public void handleAction(Message msg) {
	}

	@Override
	public void onClick(View v) {
		// Both controls run the same logic; only one of them is visible at a time.
		if (v.equals(mMunu)) {
			boolean isgoback = webView.canGoBack();
			if(isBackHome) {
				finish();
				overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
			} else{
				if (isgoback) {
					webView.goBack();
				} else {
					finish();
					overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
				}
			}
		}
		else if (v.equals(mBack)) {
			boolean isgoback = webView.canGoBack();
			if(isBackHome){
				finish();
				overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
			} else{
				if (isgoback) {
					webView.goBack();
				} else {
					finish();
					overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean endEvent = false;
		// Back is always consumed by returning true, which skips the default finish. Any other key
		// returns false without calling the superclass method.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			boolean isgoback = webView.canGoBack();
				if(isBackHome){
					finish();
					overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
				} else{
					if(isgoback){
						webView.goBack();
					} else {
						finish();
						overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
					}
				}
			endEvent = true;
		} 
		return endEvent;
	}
	
	
	
}
