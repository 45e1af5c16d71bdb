/*
 * Lets the user pick what they are doing and where they are before a shake, using choices the
 * server returns for the current location. initData sends a GET request tagged with the message id
 * from initWhat. handleAction matches that id, parses the XML into a map of "things" and "places",
 * and builds two radio groups, each with an editable custom entry first. The confirm button stays
 * disabled until both groups exist. onClick then copies the chosen values into SessionApp, opens
 * ShakeListActivity and closes this screen.
 */
package com.wx.icampus.ui.shake;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.WXCheckButton;
import com.melsanor.lib.ui.widget.WXCheckButtonGroup;
import com.melsanor.lib.ui.widget.WXEditTextCheckButton;
import com.melsanor.lib.ui.widget.WXTextCheckButton;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

import java.util.Map;

/**
 * 摇一摇前选择正在做什么、在哪里的页面
 */
public class ShakeWhatWhereActivity extends BaseActivity implements View.OnClickListener{
	
	private RelativeLayout mBack;
	private RelativeLayout mSure;
	private WXCheckButtonGroup groupWhat ;
	private WXCheckButtonGroup groupWhere;
	private WXCheckButton radioWhatEdit;
	private WXCheckButton radioWhat;
	private WXCheckButton radioWhereEdit;
	private WXCheckButton radioWhere;
	private Map<String, String[][]> shake;
	private int WHAT_POST_SHAKE_WHERE_WHAT;
	private LinearLayout loadingLayout;
	private LinearLayout whereLayout;
	private LinearLayout whatEditLayout;
	private LinearLayout whatLayout1;
	private LinearLayout whatLayout2;
	
	@Override
	protected void initWhat() {
		// This id tags the request sent in initData and is how handleAction recognises the reply.
		WHAT_POST_SHAKE_WHERE_WHAT = baseBehavior.nextWhat();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_mylocation;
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
		// get请求获得返回的xml
		String url = URLUtil.getShakeWhereWhat(SessionApp.currentLongitude,SessionApp.currentLatitude);
		netBehavior.startGet4String(url, WHAT_POST_SHAKE_WHERE_WHAT);
	}

	@Override
	protected void initView() {
		
		loadingLayout = (LinearLayout) this.findViewById(R.id.view_loading_layout);
		mBack = (RelativeLayout) this.findViewById(R.id.activity_mylocation_rl_back);
		mBack.setOnClickListener(this);
		mSure = (RelativeLayout) this.findViewById(R.id.activity_mylocation_rl_sure);
		mSure.setOnClickListener(this);
		// Disabled until showWhereView has built both groups, because onClick reads groupWhat and
		// groupWhere, which are null before then.
		mSure.setEnabled(false);
	}

	@Override
	protected void afterViewInit() {
	}

	@Override
	public void handleAction(Message msg) {
		int what = msg.what;
		if (what == WHAT_POST_SHAKE_WHERE_WHAT) {
			String text = (String) msg.obj;
			try {
				// If parsing throws, shake keeps its previous value, which is null on the first
				// reply, so no choices are built and the loading view stays up.
				shake = XMLUtils.parseShakeWhereWhatList(text);
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(ShakeWhatWhereActivity.this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				e.printStackTrace();
			}catch (SessionInvalidException e) {
				e.printStackTrace();
				SessionInvalidDialog.showDialog(ShakeWhatWhereActivity.this);
			}
			if(shake != null){
				showWhatView();
			}
			
		}

	}
	// 显示 正在做什么的视图
	private void showWhatView() {
		groupWhat = new WXCheckButtonGroup(1);
		whatLayout1 = (LinearLayout) this.findViewById(R.id.filter_what_layout1);
		whatLayout2 = (LinearLayout) this.findViewById(R.id.filter_what_layout2);
		whatEditLayout = (LinearLayout) this.findViewById(R.id.filter_what_edit_layout);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		// 获得正在做什么的数据
		String things[][] = shake.get("things");
		//自己输入
		radioWhatEdit = new WXEditTextCheckButton(ShakeWhatWhereActivity.this, null);
		radioWhatEdit.setDrawableChecked(R.drawable.radiobutton_2x);
		radioWhatEdit.setDrawableUnchecked(R.drawable.unselected_2x);
		radioWhatEdit.setText("");
		String hint = getResources().getString(R.string.shakeWhatHint);
		radioWhatEdit.setHint(hint);
		whatEditLayout.addView(radioWhatEdit, params);
		TextView line = new TextView(ShakeWhatWhereActivity.this);
		line.setBackgroundColor(getResources().getColor(R.color.line_color));
		whatEditLayout.addView(line, paramsLine);
		// The custom entry joins the group before any server entry, so it is always the group's
		// first member.
		groupWhat.addRadio(radioWhatEdit);
		for(int i = 0 ;i < things.length ;i++){
			String arr[] = things[i];
			for(int j = 0;j < arr.length;j++){
				// Rows at even indexes of things go to whatLayout1 and odd rows to whatLayout2,
				// and every string in a row becomes a button. For example, [["a","b"],["c"]] puts
				// a and b in layout 1 and c in layout 2, and the group order is custom, a, b, c.
				if (i % 2 == 0) {
					radioWhat = new WXTextCheckButton(ShakeWhatWhereActivity.this, null);
					radioWhat.setText("" + arr[j]);
					radioWhat.setValue1("city1");
					radioWhat.setValue2("distance1");
					radioWhat.setDrawableChecked(R.drawable.radiobutton_2x);
					radioWhat.setDrawableUnchecked(R.drawable.unselected_2x);
					radioWhat.setChecked(false);
					whatLayout1.addView(radioWhat, params);
					TextView tvLine = new TextView(ShakeWhatWhereActivity.this);
					tvLine.setBackgroundColor(getResources().getColor(R.color.line_color));
					whatLayout1.addView(tvLine, paramsLine);
					groupWhat.addRadio(radioWhat);
				} else {
					radioWhat = new WXTextCheckButton(ShakeWhatWhereActivity.this);
					radioWhat.setText("" + arr[j]);
					radioWhat.setValue1("city1");
					radioWhat.setValue2("distance1");
					radioWhat.setDrawableChecked(R.drawable.radiobutton_2x);
					radioWhat.setDrawableUnchecked(R.drawable.unselected_2x);
					radioWhat.setChecked(false);
					whatLayout2.addView(radioWhat, params);
					TextView tvLine = new TextView(ShakeWhatWhereActivity.this);
					tvLine.setBackgroundColor(getResources().getColor(R.color.line_color));
					whatLayout2.addView(tvLine, paramsLine);
					groupWhat.addRadio(radioWhat);
				}
			}
		}
		// 如果是第一次摇一摇 默认选择自定义，否则默认选择第一个
		if ("0".equals(SessionApp.is_have_shakewhere_history)) {
			radioWhatEdit.setChecked(true);
		}else if ("1".equals(SessionApp.is_have_shakewhere_history)) {
			radioWhatEdit.setChecked(false);
			groupWhat.setChecked(1);
		}
		// 显示正在哪里的视图
		showWhereView();
	}
	// 显示正在哪里的视图
	private void showWhereView() {
			// Builds the place choices with the same layout as showWhatView, but in a single
			// column.
			groupWhere = new WXCheckButtonGroup(1);
			whereLayout = (LinearLayout) this.findViewById(R.id.filter_where_layout);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
			// 获得 正在哪里 的数据
			String places[][] = shake.get("places");
			// 自定义
			radioWhereEdit = new WXEditTextCheckButton(ShakeWhatWhereActivity.this);
			radioWhereEdit.setDrawableChecked(R.drawable.radiobutton_2x);
			radioWhereEdit.setDrawableUnchecked(R.drawable.unselected_2x);
			radioWhereEdit.setText("");
			String hint = getResources().getString(R.string.shakeWhereHint);
			radioWhereEdit.setHint(hint);
			whereLayout.addView(radioWhereEdit, params);
			TextView line = new TextView(ShakeWhatWhereActivity.this);
			line.setBackgroundColor(getResources().getColor(R.color.line_color));
			whereLayout.addView(line, paramsLine);
			groupWhere.addRadio(radioWhereEdit);
			for (int i = 0; i < places.length; i++) {
				String arr[] = places[i];
				radioWhere = new WXTextCheckButton(ShakeWhatWhereActivity.this);
				// Only element 1 of each places row is shown, so every row needs at least two
				// elements.
				radioWhere.setText("" + arr[1]);
				radioWhere.setValue1("city1");
				radioWhere.setValue2("distance1");
				radioWhere.setDrawableChecked(R.drawable.radiobutton_2x);
				radioWhere.setDrawableUnchecked(R.drawable.unselected_2x);
				radioWhere.setChecked(false);
				whereLayout.addView(radioWhere, params);
				TextView tvLine = new TextView(ShakeWhatWhereActivity.this);
				tvLine.setBackgroundColor(getResources().getColor(R.color.line_color));
				whereLayout.addView(tvLine, paramsLine);
				groupWhere.addRadio(radioWhere);
			}
			// 如果是第一次摇一摇 默认选择自定义，否则默认选择第一个
			if ("0".equals(SessionApp.is_have_shakewhere_history)) {
				radioWhereEdit.setChecked(true);
			}else if ("1".equals(SessionApp.is_have_shakewhere_history)) {
				radioWhereEdit.setChecked(false);
				groupWhere.setChecked(1);
			}
			
			// The loading view is hidden and confirm is enabled only here, after both groups are
			// complete.
			loadingLayout.setVisibility(View.GONE);
			mSure.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		if(v.equals(mBack)){
			finish();
		}else if(v.equals(mSure)){
			String[] values = groupWhere.getCheckedValues();
			String[] values2  =groupWhat.getCheckedValues();
			// Logs the first three checked values of each group.
			Log.e("shakeWhatWhere", values[0]+","+values[1]+","+values[2]+";"+values2[0]+","+values2[1]+","+values2[2]);
			// The first checked value becomes the activity, or an empty string when nothing in the
			// group is checked. The place is chosen the same way below.
			if(groupWhat.isHaveChecked()){
				SessionApp.doingWhat = values2[0];
			}else{
				SessionApp.doingWhat = "";
			}
			if(groupWhere.isHaveChecked()){
				SessionApp.doingWhere = values[0];
			}else{
				SessionApp.doingWhere = "";
			}
			// Opens the result list and finishes this screen, so pressing back from the list skips
			// it.
			Intent intent = new Intent(ShakeWhatWhereActivity.this,ShakeListActivity.class);
			startActivity(intent);
			finish();
		}
	}

	

}
