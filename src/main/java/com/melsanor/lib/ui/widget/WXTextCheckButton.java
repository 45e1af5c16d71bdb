/*
 * An option row with a fixed text label, built with the edit flag off whatever the XML says.
 */
package com.melsanor.lib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 文字选项
 */
public class WXTextCheckButton extends WXCheckButton {

	public WXTextCheckButton(Context context) {
		this(context, null);
	}

	public WXTextCheckButton(Context context, AttributeSet attrs) {
		super(context, attrs, false);
	}
}
