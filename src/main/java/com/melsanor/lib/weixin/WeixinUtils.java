/*
 * Sends app messages to WeChat through the SDK's IWXAPI, kept in one static field. Every public
 * method funnels into send(). send() registers the API on first use, wraps the title, the
 * description and an optional extInfo in a WXAppExtendObject message, attaches a scaled thumbnail,
 * and sends a SendMessageToWX request for the given scene.
 */
package com.melsanor.lib.weixin;

import android.app.Activity;
import android.graphics.Bitmap;

import com.melsanor.lib.global.Constants;
import com.melsanor.lib.util.CommonUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

/**
 * 微信分享：initWeiXinApi 注册应用，sendApp... 把消息发给微信好友。
 * 好友打开带 extInfo 的消息时，微信把 extInfo 交回应用（WXEntryActivity）。
 */
public class WeixinUtils {

	/**
	 * 缩略图的最大边长
	 */
	private static final int THUMB_SIZE = 100;
	private static IWXAPI api;

	public static void initWeiXinApi(Activity activity) {
		// Replaces the shared api with one created from this activity, so a second call creates it
		// again.
		api = WXAPIFactory.createWXAPI(activity, Constants.WEIXIN_APP_ID, true);
		api.registerApp(Constants.WEIXIN_APP_ID);
	}

	/**
	 * 分享应用：标题和描述；scene 0 为好友会话，1 为朋友圈
	 */
	public static void sendAppToWeixin(Activity activity, String title, String description, int scene) {
		sendAppToWeixin(activity, title, description, null, scene);
	}

	/**
	 * 分享应用，带缩略图（可为 null）
	 */
	public static void sendAppToWeixin(Activity activity, String title, String description, Bitmap thumb, int scene) {
		send(activity, title, description, null, thumb, scene);
	}

	/**
	 * 分享应用数据：extInfo 在好友打开消息时交回应用
	 */
	public static void sendAppDataToWeixin(Activity activity, String title, String description, String extInfo,
			Bitmap thumb) {
		// Messages that carry extInfo always go to scene 0.
		send(activity, title, description, extInfo, thumb, 0);
	}

	private static void send(Activity activity, String title, String description, String extInfo, Bitmap thumb,
			int scene) {
		if (api == null) {
			initWeiXinApi(activity);
		}
		WXAppExtendObject appObject = new WXAppExtendObject();
		// extInfo stays null for the plain app shares.
		appObject.extInfo = extInfo;
		WXMediaMessage msg = new WXMediaMessage(appObject);
		msg.title = title;
		msg.description = description;
		if (thumb != null) {
			Bitmap small = CommonUtils.ImageScale(thumb, THUMB_SIZE, THUMB_SIZE);
			// 缩小后的是新图，可以回收；未缩小时是原图，界面还在用
			msg.thumbData = CommonUtils.bmpToByteArray(small, small != thumb);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		// scene is passed to the request unchanged.
		req.scene = scene;
		api.sendReq(req);
	}
}
