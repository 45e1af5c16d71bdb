/*
 * A horizontal option row: a text or one-line edit field taking the spare width, and a check image
 * at the right. Its text and two extra values are what WXCheckButtonGroup reports for a chosen
 * row. Clicks go through toggleByUser: alone the row flips itself; in a group the group decides,
 * so single mode can uncheck the others. The image is re-picked whenever the state or either
 * resource changes.
 */
package com.melsanor.lib.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsanor.lib.ui.R;

/**
 * 单选/多选的一行：左边文字（edit 为 true 时是输入框），右边选中标记。
 * 带两个附加值 value1、value2；加入 WXCheckButtonGroup 后，点击由组决定选中状态。
 * XML 属性见 R.styleable.WXRadioButton。
 */
public class WXCheckButton extends LinearLayout {

	protected TextView textView;
	private ImageView checkView;
	private String value1 = "";
	private String value2 = "";
	private boolean checked;
	private int drawableChecked;
	private int drawableUnchecked;
	/**
	 * Set by WXCheckButtonGroup.addRadio; null while the row stands alone.
	 */
	WXCheckButtonGroup group;

	public WXCheckButton(Context context) {
		this(context, null);
	}

	public WXCheckButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Here the XML edit flag picks the field type; the protected constructor takes it from
		// subclasses instead.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WXRadioButton);
		// init must run before readAttributes, which writes into textView and checkView.
		init(context, a.getBoolean(R.styleable.WXRadioButton_edit, false));
		readAttributes(a);
	}

	/**
	 * 子类固定为文字或输入框
	 */
	protected WXCheckButton(Context context, AttributeSet attrs, boolean edit) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WXRadioButton);
		init(context, edit);
		readAttributes(a);
	}

	private void init(Context context, boolean edit) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		setClickable(true);
		if (edit) {
			textView = new EditText(context);
			textView.setSingleLine(true);
			// 开始输入时选中这一行
			textView.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Only an unchecked row is toggled, so focusing an already chosen row never
					// unchecks it.
					if (hasFocus && !checked) {
						toggleByUser();
					}
				}
			});
		} else {
			textView = new TextView(context);
		}
		// Width 0 with weight 1 gives the text all width the check image does not use.
		addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		checkView = new ImageView(context);
		addView(checkView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	private void readAttributes(TypedArray a) {
		String text = a.getString(R.styleable.WXRadioButton_text);
		if (text != null) {
			textView.setText(text);
		}
		String v1 = a.getString(R.styleable.WXRadioButton_value1);
		if (v1 != null) {
			value1 = v1;
		}
		String v2 = a.getString(R.styleable.WXRadioButton_value2);
		if (v2 != null) {
			value2 = v2;
		}
		drawableChecked = a.getResourceId(R.styleable.WXRadioButton_drawableChecked, 0);
		drawableUnchecked = a.getResourceId(R.styleable.WXRadioButton_drawableUnchecked, 0);
		boolean isChecked = a.getBoolean(R.styleable.WXRadioButton_checked, false);
		a.recycle();
		// Checked state is applied last, after both drawables are read, so the right image shows
		// at once.
		setChecked(isChecked);
	}

	@Override
	public boolean performClick() {
		// Toggling before super.performClick lets an OnClickListener see the new state.
		toggleByUser();
		return super.performClick();
	}

	private void toggleByUser() {
		if (group != null) {
			group.onButtonClick(this);
		} else {
			setChecked(!checked);
		}
	}

	public void setText(String text) {
		textView.setText(text);
	}

	String getText() {
		return textView.getText().toString();
	}

	public void setHint(String hint) {
		textView.setHint(hint);
	}

	public void setValue1(String value1) {
		this.value1 = value1;
	}

	String getValue1() {
		return value1;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}

	String getValue2() {
		return value2;
	}

	public void setDrawableChecked(int resId) {
		drawableChecked = resId;
		refreshDrawable();
	}

	public void setDrawableUnchecked(int resId) {
		drawableUnchecked = resId;
		refreshDrawable();
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		refreshDrawable();
	}

	public boolean isChecked() {
		return checked;
	}

	private void refreshDrawable() {
		// A resource id of 0 means none was given and clears the image.
		int res = checked ? drawableChecked : drawableUnchecked;
		if (res != 0) {
			checkView.setImageResource(res);
		} else {
			checkView.setImageDrawable(null);
		}
	}
}
