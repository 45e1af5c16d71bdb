/*
 * Lets the user pick one of three post sort orders and writes the choice to SessionApp for
 * ShareListActivity to use. initView builds three check buttons carrying sort values "1", "2" and
 * "3", each followed by a one-pixel divider, and registers them in one group. afterViewInit then
 * restores the last saved choice. Leaving by the title bar or the back key stores the checked
 * values and label and returns RESULT_OK, which makes the list screen reload.
 */
package com.wx.icampus.ui.share;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.WXCheckButton;
import com.melsanor.lib.ui.widget.WXCheckButtonGroup;
import com.melsanor.lib.ui.widget.WXTextCheckButton;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;

public class SortActivity extends BaseActivity implements
		View.OnClickListener{

	private RelativeLayout mBack;
	private WXCheckButtonGroup groupSort;
	private LinearLayout sortLayout;
	/**
	 * Reused for each button as it is built. After initView it refers to the last button, while
	 * the group holds all three.
	 */
	private WXCheckButton radioSort;

	@Override
	protected void initWhat() {
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_sort;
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
	}

	@Override
	protected void initView() {
		mBack = (RelativeLayout) findViewById(R.id.activity_sort_rl_title);
		mBack.setOnClickListener(this);
		groupSort= new WXCheckButtonGroup(1);
		sortLayout = (LinearLayout) findViewById(R.id.sort_sort_layout);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,  android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Divider rows are full width and one pixel high.
		LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,  1);

		
		String sortTime = getResources().getString(R.string.sortTime);
		radioSort = new WXTextCheckButton(this, null);
		radioSort.setText(sortTime);
		radioSort.setValue1("1");
		radioSort.setValue2("");
		radioSort.setDrawableChecked(R.drawable.radiobutton_2x);
		radioSort.setDrawableUnchecked(R.drawable.unselected_2x);
		// The first button starts checked; afterViewInit then applies the saved label over this
		// default.
		radioSort.setChecked(true);
		sortLayout.addView(radioSort, params);
		TextView tvLine = new TextView(this);
		tvLine.setBackgroundColor(getResources().getColor(R.color.line_color));
		sortLayout.addView(tvLine, paramsLine);
		groupSort.addRadio(radioSort);
		
		String sortComments= getResources().getString(R.string.sortComments);
		radioSort = new WXTextCheckButton(this, null);
		radioSort.setText(sortComments);
		radioSort.setValue1("2");
		radioSort.setValue2("");
		radioSort.setDrawableChecked(R.drawable.radiobutton_2x);
		radioSort.setDrawableUnchecked(R.drawable.unselected_2x);
		radioSort.setChecked(false);
		sortLayout.addView(radioSort, params);
		TextView tvLine1 = new TextView(this);
		tvLine1.setBackgroundColor(getResources().getColor(R.color.line_color));
		sortLayout.addView(tvLine1, paramsLine);
		groupSort.addRadio(radioSort);
		
		String sortCoolCount = getResources().getString(R.string.sortCoolCount);
		radioSort = new WXTextCheckButton(this, null);
		radioSort.setText(sortCoolCount);
		radioSort.setValue1("3");
		radioSort.setValue2("");
		radioSort.setDrawableChecked(R.drawable.radiobutton_2x);
		radioSort.setDrawableUnchecked(R.drawable.unselected_2x);
		radioSort.setChecked(false);
		sortLayout.addView(radioSort, params);
		TextView tvLine2 = new TextView(this);
		tvLine2.setBackgroundColor(getResources().getColor(R.color.line_color));
		sortLayout.addView(tvLine2, paramsLine);
		groupSort.addRadio(radioSort);
	}

	@Override
	protected void afterViewInit() {
		// Runs after the buttons are added in initView, so the group already holds all three when
		// the saved label is applied.
		groupSort.setChecked(SessionApp.sortCheckedLable);
	}

	@Override
	public void handleAction(Message msg) {
		
	}

	@Override
	public void onClick(View v) {
		if (v.equals(mBack)) {
			// Element 1 of the checked values becomes the sort type sent with list requests, and
			// element 0 becomes the header text shown on the list screen.
			String[] sort = groupSort.getCheckedValues();
			SessionApp.sortCheckedLable = groupSort.getCheckedLabel();
			SessionApp.filter_sort_type = sort[1];
			SessionApp.sort_text = sort[0];
			setResult(RESULT_OK);
			finish();
		}
	}

	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event)  { 
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 // Same save-and-return as title-bar back; afterwards the event still goes to the
			 // superclass handler.
			 String[] sort = groupSort.getCheckedValues();
			 SessionApp.sortCheckedLable = groupSort.getCheckedLabel();
			 SessionApp.filter_sort_type = sort[1];
			 SessionApp.sort_text = sort[0];
			 setResult(RESULT_OK);
			 finish();
		 } 
		 return super.onKeyDown(keyCode, event);
	 }
}
