/*
 * Shows a single URL in an in-app WebView, with a title bar whose back or close control is chosen
 * by intent extras. The page URL and the title come from the "url" and "title" extras, and an
 * empty URL shows an error dialog that closes the screen. The WebViewClient keeps links inside the
 * view, sends tel: links to the dialer helper, and starts the login screen when a loaded URL
 * contains "no_page". onPageFinished sets isFinishPage, which the back button and the hardware
 * back key both read to decide between going back in the page history and closing the screen.
 */
package com.wx.icampus.ui.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsanor.lib.ui.BaseActivity;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.login.LoginActivity;

public class UIWebView extends BaseActivity implements View.OnClickListener {
	/**
	 * Boolean extra: when true, the back control is hidden and the close control is shown.
	 */
	public static final String IS_CLOSE_TYPE = "is_close_type";
	/**
	 * Boolean extra, true by default: when false, back closes the screen at once instead of using
	 * the page history.
	 */
	public static final String IS_NEED_GO_BACK = "isNeedGoBack";// 是否要返回上一个页面

	private RelativeLayout mBack;
	private RelativeLayout mClose;
	private TextView mtvTitle;
	private WebView webView;
	private LinearLayout mWebViewLayout;
	/**
	 * True after a page finishes loading with no '#' in its URL; in that case back closes the
	 * screen even if page history exists.
	 */
	private boolean isFinishPage = false;
	private boolean isCloseType = false;
	private boolean isNeedGoBack;
	private LinearLayout loadingLayout;

	@Override
	protected void initWhat() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.common_webview;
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
		isCloseType = getIntent().getBooleanExtra(IS_CLOSE_TYPE, false);
		isNeedGoBack = getIntent().getBooleanExtra(IS_NEED_GO_BACK, true);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {
		loadingLayout = (LinearLayout) findViewById(R.id.view_loading_layout);
		// Shown at first and hidden by the chrome client once progress reaches 100.
		loadingLayout.setVisibility(View.VISIBLE);
		mtvTitle = (TextView) findViewById(R.id.common_webview_tv_title);
		mtvTitle.setText(getIntent().getStringExtra("title"));
		mBack = (RelativeLayout) findViewById(R.id.comon_webview_rl_back);
		mClose = (RelativeLayout) findViewById(R.id.comon_webview_rl_close);
		mWebViewLayout = (LinearLayout) findViewById(R.id.comon_webview_ll_webview);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		mBack.setOnClickListener(this);
		mClose.setOnClickListener(this);
		if (isCloseType) {
			mBack.setVisibility(View.GONE);
			mClose.setVisibility(View.VISIBLE);
		}
		String url = getIntent().getStringExtra("url");
		Log.i("Web_URL", String.valueOf(url));

		// A null or empty URL is never loaded; confirming the dialog finishes the activity.
		if (url == null || "".equals(url)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle(R.string.noteTitle)
					.setMessage(getString(R.string.website_error))
					.setPositiveButton(R.string.sureTitle,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									finish();
								}
							});
			builder.show();
		} else {
			webView.loadUrl(url);
		}
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Any progress below 100 shows the loading overlay again, so it reappears for each
				// new navigation.
				if (progress == 100)
					loadingLayout.setVisibility(View.GONE);
				else
					loadingLayout.setVisibility(View.VISIBLE);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The URL is lower-cased before "tel:" is removed, so "TEL:123" passes "123" to
				// callPhone.
				if (url.toLowerCase().startsWith("tel:")) {
					String number = url.toLowerCase()
							.replaceFirst("tel:", "");
					getMMBehavior().callPhone(number);
				} else {
					view.loadUrl(url);
					Log.e("WebViewClient", "url:  " + url);
				}
				// Returning true means every link is handled here, either dialled or loaded into
				// this same WebView, so no link opens in an outside browser.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// A URL containing "no_page" is treated as an expired session: confirming the
				// dialog closes this screen and opens LoginActivity.
				if (url.indexOf("no_page") != -1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
							.setTitle(R.string.noteTitle)
							.setMessage(getString(R.string.sessionInvalidTitle))
							.setPositiveButton(R.string.sureTitle,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											finish();
											Intent intent = new Intent(
													getActivity(),
													LoginActivity.class);
											startActivity(intent);
										}
									});
					builder.show();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// For example, after ".../list" the flag becomes true, and after ".../list#top" it
				// becomes false.
				if (url.indexOf("#") == -1) {
					isFinishPage = true;
				} else {
					isFinishPage = false;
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
		// Order of checks: with isNeedGoBack false, the screen closes; otherwise a finished page
		// without '#' closes it, page history goes back one step, and with no history it closes;
		// each close plays the zoom animation.
		if (v.equals(mBack)) {
			boolean isgoback = webView.canGoBack();
			if (isNeedGoBack) {
				if (isFinishPage) {
					finish();
					overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
				} else if (isgoback) {
					webView.goBack();
				} else {
					finish();
					overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
				}
			} else {
				finish();
				overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
			}
		} else if (v.equals(mClose)) {
			finish();
			overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key follows the same rules as the on-screen back control; the method
		// returns false for every key, including back after it has been handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean isgoback = webView.canGoBack();
			if (isNeedGoBack) {
				if (isFinishPage) {
					finish();
					overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
				} else if (isgoback) {
					webView.goBack();
				} else {
					finish();
					overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
				}
			} else {
				finish();
				overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
			}
		}

		return false;
	}
}
