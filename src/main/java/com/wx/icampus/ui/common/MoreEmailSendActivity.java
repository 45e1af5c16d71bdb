/*
 * Lists the addresses passed in the "email" extra, one row each, and opens a mail composer for the
 * tapped address. initData reads the extra. initView splits it on the full-width comma and
 * inflates one row per address into mLayEmail, with one-pixel divider views between rows.
 */
package com.wx.icampus.ui.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanor.lib.ui.BaseActivity;
import com.wx.icampus.ui.R;

public class MoreEmailSendActivity extends BaseActivity implements View.OnClickListener {

	// 控件
	private RelativeLayout mLayBack;
	private LinearLayout mLayEmail;

	private View everyEmail;

	// 数据
	private String email;

	@Override
	protected void initWhat() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_more_email_send;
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
		email = getIntent().getStringExtra("email");
	}

	@Override
	protected void initView() {
		mLayBack = (RelativeLayout) findViewById(R.id.activity_more_email_rl_back);
		mLayBack.setOnClickListener(this);

		mLayEmail = (LinearLayout) findViewById(R.id.activity_more_email_ll_mail);

		LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		String[] array = email.split("，");
		for (int i = 0; i < array.length; i++) {
			// A divider goes before every row except the first, so n addresses get n-1 lines.
			if (i != 0) {
				TextView line = new TextView(this);
				line.setLayoutParams(paramsLine);
				line.setBackgroundColor(getResources().getColor(
						R.color.line_color));
				mLayEmail.addView(line);
			}
			final ViewHolder holder = new ViewHolder();
			everyEmail = getLayoutInflater().inflate(R.layout.view_mail_item,
					null);
			holder.layEmail = (RelativeLayout) everyEmail
					.findViewById(R.id.view_mail_item_layout);
			holder.textEmail = (TextView) everyEmail
					.findViewById(R.id.view_mail_item_text);

			holder.textEmail.setText(array[i]);
			// Captured per pass so each listener mails its own address; everyEmail itself is
			// overwritten on every pass.
			final String content = array[i];// 邮箱内容
			everyEmail.setTag(holder);
			holder.layEmail.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						Intent in = new Intent(Intent.ACTION_SENDTO, Uri
								.parse("mailto:" + content));
						startActivity(in);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(MoreEmailSendActivity.this,
								R.string.couldNotSendEmail, Toast.LENGTH_SHORT)
								.show();
					}
				}
			});
			mLayEmail.addView(everyEmail);
		}

	}

	public class ViewHolder {
		public RelativeLayout layEmail;
		public TextView textEmail;
	}

	@Override
	protected void afterViewInit() {

	}

	@Override
	public void handleAction(Message msg) {

	}

	@Override
	public void onClick(View v) {
		if (v.equals(mLayBack)) {
			finish();
		}
	}

}
