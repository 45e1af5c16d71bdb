/*
 * Implements IMMBehavior by building platform intents and starting them from
 * activity.getActivity(), so results come back to that screen's onActivityResult.
 */
package com.melsanor.lib.ui.behavior;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;

import com.melsanor.lib.global.Constants;
import com.melsanor.lib.ui.IWXActivity;

public class MMBehavior implements IMMBehavior {

	private IWXActivity activity;

	public MMBehavior(IWXActivity activity) {
		this.activity = activity;
	}

	/**
	 * 拍照，照片写入 Constants.getCaptureFile()
	 */
	@Override
	public void startCamera4Photo() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full-size photo to the file instead of returning
		// it, which is why BaseActivity reads the path.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(Constants.getCaptureFile()));
		activity.getActivity().startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CAPTURE_BIG);
	}

	/**
	 * 从相册选择图片
	 */
	@Override
	public void startPhotoGallary() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.getActivity().startActivityForResult(intent, Constants.ACTIVITY_REQUEST_PICTURE_PICK);
	}

	@Override
	public void sendSMS(String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		// The smsto: URI has no recipient, so the user picks one; sms_body prefills the text.
		intent.putExtra("sms_body", body);
		activity.getActivity().startActivityForResult(intent, Constants.ACTIVITY_REQUEST_SEND_SMS);
	}

	@Override
	public void sendEmail(String subject, String htmlBody) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/html");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		// The HTML is converted to styled text before it is attached as the body.
		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(htmlBody));
		activity.getActivity().startActivityForResult(intent, Constants.ACTIVITY_REQUEST_SEND_EMAIL);
	}

	/**
	 * 打开拨号界面
	 */
	@Override
	public void callPhone(String number) {
		// ACTION_DIAL only fills in the number and the user still presses call, so no call
		// permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		activity.getActivity().startActivity(intent);
	}
}
