/*
 * Receives callbacks from the WX app through IWXAPI and turns a shared message into a launch of
 * WelcomeActivity. Both onCreate and onNewIntent hand the current intent to api.handleIntent,
 * which calls back onReq or onResp on this activity. onReq reads the extInfo string of the
 * app-extend object and picks an event or brand id out of it. For events it also sets
 * SessionApp.eventType, then starts WelcomeActivity with the id as an extra. Both callbacks finish
 * this activity, so it never stays on screen.
 */
package com.wx.icampus.ui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.melsanor.lib.util.LogUtil;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.login.WelcomeActivity;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Created in onCreate and reused by onNewIntent, which only reaches an instance that has
	 * already been created.
	 */
	private IWXAPI api;
	LogUtil log = LogUtil.createInstance(WXEntryActivity.class);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this new intent instead of the one the
		// activity was first created with.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onReq(BaseReq req) {
		// Assumes a ShowMessageFromWX.Req carrying a WXAppExtendObject; the casts throw
		// ClassCastException for anything else.
		ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
        WXMediaMessage wxMsg = showReq.message;		
        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
        String wx_info = obj.extInfo;
        if (wx_info != null) { 
	        // Event links look like event_id||42^^1, where the last character selects the event
	        // type, here 1. Replacing ^^ with ## and splitting on ## gives event_id||42 as the
	        // first piece. substring(10) then drops the ten-character prefix, leaving 42.
	        if (wx_info.startsWith("event_id||") && wx_info.endsWith("1")) { 
	            wx_info = wx_info.replace("^^", "##");
	            String[] eventIds = wx_info.split("##");
	            // 去掉 "event_id||" 前缀
	            String eventId = eventIds[0].substring(10);
	            Intent intent = new Intent(WXEntryActivity.this,
	    				WelcomeActivity.class);
	            //设置活动类型
	            SessionApp.eventType="1";
	    		intent.putExtra("event_id", eventId);
	    		startActivity(intent);
	    		
	        } else if (wx_info.startsWith("event_id||") && wx_info.endsWith("4")) {
	        	wx_info = wx_info.replace("^^", "##");
	            String[] eventIds = wx_info.split("##");
	            String eventId = eventIds[0].substring(10);
	            Intent intent = new Intent(WXEntryActivity.this,
	    				WelcomeActivity.class);
	    		intent.putExtra("event_id", eventId);
	    		SessionApp.eventType="4";
	    		startActivity(intent);
	        } else if (wx_info.startsWith("brand_id||")) { // 品牌id
	        	String brand_id = wx_info.substring(10);
	            Intent intent = new Intent(WXEntryActivity.this,
	    				WelcomeActivity.class);
	    		intent.putExtra("brand_id", brand_id);
	    		startActivity(intent);
	        }
        }
		// Runs for every request, including a null extInfo or an unmatched prefix, so the activity
		// closes whether or not WelcomeActivity was started.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses carry nothing to act on here, so the activity just closes.
		finish();
	}
	
}
