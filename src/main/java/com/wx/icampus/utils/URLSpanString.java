/*
 * Turns web addresses inside a text into clickable spans. A subclass supplies onURLClick.
 * convertToURLSpanText scans the text with URL_PATTERN and wraps every match in a ClickableSpan
 * whose click calls that method with the address.
 */
package com.wx.icampus.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类描述: 文本中的网址变为可点击的链接 <br/>
 * 功能详细描述: convertToURLSpanText 把 http(s):// 或 www. 开头的网址标成链接，点击时调用
 * onURLClick（www. 开头的补上 http://）。TextView 需设置 LinkMovementMethod 才能响应点击。
 */
public abstract class URLSpanString {

	private static final Pattern URL_PATTERN = Pattern.compile(
			"(https?://|www\\.)[A-Za-z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]+");

	private final String text;

	public URLSpanString(String text) {
		// Null text is treated as empty, so conversion then returns an empty spannable.
		this.text = text == null ? "" : text;
	}

	/**
	 * 点击链接
	 */
	protected abstract void onURLClick(Context context, String url);

	public CharSequence convertToURLSpanText() {
		SpannableString spannable = new SpannableString(text);
		Matcher matcher = URL_PATTERN.matcher(text);
		while (matcher.find()) {
			String found = matcher.group();
			final String url = found.startsWith("www.") ? "http://" + found : found;
			// Exclusive bounds keep text later inserted at either edge of a match out of the link.
			spannable.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					onURLClick(widget.getContext(), url);
				}
			}, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}
}
