/*
 * Sends whatever is typed into the EditText through WeixinUtils when the button is tapped. The
 * views are looked up in initData, so the layout must already be set when initData runs.
 */
package com.melsanor.lib.demo;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.R;
import com.melsanor.lib.weixin.WeixinUtils;

public class WeixinUseDemoActivity extends BaseActivity{

	@Override
	protected void initWhat() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.weixin_use_demo;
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
		final EditText edit = (EditText)findViewById(R.id.edit_text);
		Button button = (Button)findViewById(R.id.button);
		button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// The API is set up again on every tap, just before sending; the text is read at
				// click time, and the final argument 0 is passed through unchanged.
				WeixinUtils.initWeiXinApi(WeixinUseDemoActivity.this);
				WeixinUtils.sendAppToWeixin(WeixinUseDemoActivity.this, "iAlumin", edit.getText().toString(), 0);
			}
			
		});
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void afterViewInit() {
	}

	@Override
	public void handleAction(Message msg) {
	}

	@Override
	public void removeCover() {
	}
}
