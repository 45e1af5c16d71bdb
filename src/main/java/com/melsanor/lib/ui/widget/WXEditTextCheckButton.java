/*
 * An option row whose label is a one-line edit field, so the reported text is what the user typed;
 * focusing it selects the row.
 */
package com.melsanor.lib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可以自己输入文字的选项，选中后的文字是输入的内容
 */
public class WXEditTextCheckButton extends WXCheckButton {

	public WXEditTextCheckButton(Context context) {
		this(context, null);
	}

	public WXEditTextCheckButton(Context context, AttributeSet attrs) {
		super(context, attrs, true);
	}
}
