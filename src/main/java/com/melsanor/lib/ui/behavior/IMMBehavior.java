/*
 * Only the two photo calls lead to a routed result; SMS, email and dialing just open the matching
 * system screen.
 */
package com.melsanor.lib.ui.behavior;

/**
 * 多媒体行为：拍照、相册、短信、邮件、电话。
 * 拍照和相册的结果由 BaseActivity.onActivityResult 交给 onCaptureFinish / onPicturenPichFinish。
 */
public interface IMMBehavior {
	public void startCamera4Photo();

	public void startPhotoGallary();

	public void sendSMS(String body);

	public void sendEmail(String subject, String htmlBody);

	public void callPhone(String number);
}
