/*
 * Collects and posts user comments on services, providers and channels. sendComments shows a
 * dialog with a text box and, when Send is pressed, passes the text to submitComments.
 * submitComments either warns about an empty comment or builds a multipart form with the action,
 * the text, the target ids and session values from SessionApp. It posts that form to
 * hostURL/phone_controller through the caller's INetBehavior, which receives the what code so the
 * reply can be told apart.
 */
package com.wx.icampus.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.melsanor.lib.ui.behavior.INetBehavior;
import com.melsanor.lib.util.HttpUtil;
import com.melsanor.lib.util.LogUtil;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * 类描述:　提交评论　<br/>
 * 功能详细描述: 提交对服务商、服务、频道的评论信息 
 */
public class CommentSubmit {

	/**
	 * Form field names for the target id; which one is sent depends on the action, as chosen in
	 * submitComments.
	 */
	public static final String COMMENT_FIELD_TYPE_SERVICE = "service_id";
	public static final String COMMENT_FIELD_TYPE_PROVIDER = "service_provider_id";
	public static final String COMMENT_FIELD_TYPE_CHANNEL = "channel_id";
	/**
	 * Values sent in the action field; only the provider value changes which id field name is
	 * used.
	 */
	public static final String COMMENT_ANTION_TYPE_SERVICE = "service_comment_submit";
	public static final String COMMENT_ANTION_TYPE_PROVIDER = "service_provider_comment_submit";
	public static LogUtil log = LogUtil.createInstance(CommentSubmit.class);

	/**
	 * 提交评论 
	 * @return 是否发送了评论信息
	 */
	public static boolean submitComments(final Context context, INetBehavior net, String message, String action, String channel_id, String select_id, int what) {
		// Returns false, with an alert and no request, only when message is exactly empty;
		// whitespace-only text counts as non-empty and is posted. A true result means the post has
		// only been started, and its reply reaches net's callback under the what code.
		boolean result;
		if(message.equals("")) {
			result = false;
			//评论内容为空，提示输入评论
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle(context.getResources().getString(R.string.pleaseEnterComment));
			alert.setNegativeButton(context.getResources().getString(R.string.sureTitle),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			alert.create();
			alert.show();
		} else {
			result = true;
			String url = SessionApp.hostURL + "/phone_controller";
			MultipartEntity entity = HttpUtil.getEntityForPost();
			// 请求动作
			HttpUtil.addPart(entity, "action", action);
			HttpUtil.addPart(entity, "message", message);
			// 服务评论的时候才需要传入service_id（服务商评论时是service_provider_id）
			if (select_id != null) {
				// Example: action service_provider_comment_submit with select_id 12 sends
				// service_provider_id=12, while any other action, such as service_comment_submit,
				// sends service_id=12. A null select_id leaves this part out.
				HttpUtil.addPart(entity, COMMENT_ANTION_TYPE_PROVIDER.equals(action) ? COMMENT_FIELD_TYPE_PROVIDER : COMMENT_FIELD_TYPE_SERVICE, select_id);
			}
			HttpUtil.addPart(entity, COMMENT_FIELD_TYPE_CHANNEL, channel_id);
			// Appending to an empty string turns personId into its text form for the form part.
			HttpUtil.addPart(entity, "person_id", SessionApp.personId+"");
			HttpUtil.addPart(entity, "user_name", SessionApp.userName);
			HttpUtil.addPart(entity, "session", SessionApp.sessionId);
			HttpUtil.addPart(entity, "locale", SessionApp.languageCode);
			HttpUtil.addPart(entity, "plat", SessionApp.plat);
			HttpUtil.addPart(entity, "version", SessionApp.version);
			//发送post请求
			net.startPost4String(url, what, entity);
		}
		return result;
	}

	/**
	 * 发送评论框
	 */
	public static void sendComments(final Context context, final INetBehavior net, final String action, final String channel_id, final String select_id, final int what) {
		// Final so the click listener can read the text when Send is pressed rather than when the
		// dialog is built.
		final EditText send_edit = new EditText(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(R.string.pleaseEnterComment));
		builder.setView(send_edit);
		builder.setPositiveButton(
			context.getResources().getString(R.string.sendTitle), 
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The return value is dropped; for empty text, submitComments opens its own
					// alert, and this dialog is cancelled either way.
					submitComments(context, net, send_edit.getText().toString(), action, channel_id, select_id, what);
					dialog.cancel();
				}
		});
		builder.create();
		builder.show();
	}

}
