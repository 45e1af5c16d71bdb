/*
 * Opens the page named by the "url" extra in an in-app WebView, with the "title" extra as the
 * header title. The url field tracks the last page loaded through loadUrl or a followed link, and
 * the Refresh button reloads from it. loadUrl shows a spinner dialog, which onPageFinished
 * dismisses. Back, from either the key or the left header button, steps back through the WebView
 * history while there is any and leaves the screen only after that.
 */
package com.wx.icampus.ui.nearby;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melsanor.lib.ui.BaseActivity;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class NearbyWebView extends BaseActivity {

	
	/**
	 * Going back in history does not change this value, so Refresh reloads the last page loaded or
	 * linked to rather than the page on screen.
	 */
	public String url ;
	private Map<Integer, String> urlMap;
	private LinearLayout webLayout;
	private RelativeLayout tipsLayout;
	private WebView webView;
	private int level;
	ProgressDialog dialog;
	public static final String URL="url";
	public static final String TITLE="title";

	@Override
	protected void initWhat() {}

	@Override
	protected int getLayoutId() {
		return R.layout.nearby_web;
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
		urlMap = new HashMap<Integer, String>();
		
	}

	@Override
	protected void initView() {

		// The dialog must exist before the first loadUrl call below, because loadUrl shows it.
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setMessage(getResources().getString(R.string.progressDialogMessage));

		Intent in = getIntent();
		// This local variable shadows the field; the field is only set once loadUrl runs.
		String url = in.getStringExtra("url");
		String title = in.getStringExtra("title");
		
		String leftTitle = getResources().getString(R.string.backBtnTitle);
		String centerTitle=title; 
		ViewUtils.addHeaderView(this, leftTitle, centerTitle, "Refresh",
				new ViewUtils.OnHeaderClickListener() {

					@Override
					public boolean onRightClick(View v) {
						loadUrl(webView,NearbyWebView.this.url);
						return false;
					}

					@Override
					public boolean onLeftClick(View v) {
							// Returns false after stepping back in the page history, and true when
							// there is nothing to go back to.
							boolean flag = true;
							if (webView.canGoBack()) {
								webView.goBack();// 返回前一个页面
									flag = false;
							}
						return flag;
					}
				});

		webLayout = (LinearLayout) findViewById(R.id.web_layout);

		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				NearbyWebView.this.url=url;
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				dialog.dismiss();
			}
		});
		
		loadUrl(webView, url);
		
		webLayout.addView(webView);

	}

	
	@Override
	protected void afterViewInit() {
	
	
	}

	@Override
	public void handleAction(Message what) {

	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();// 返回前一个页面
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Loads the page, records it as current, shows the spinner and then reloads the view.
	 */
	public void loadUrl(WebView v, String url) {
		v.loadUrl(url);
		this.url = url;
		dialog.show();
		v.reload();
	}


}
